/*
 * Receives JPush callbacks and mostly logs them. onMessage and onRegister both broadcast the
 * action "com.galbevio.kbdao.message", limited to this app's package. A custom message puts its
 * text under "msg" and a registration puts its id under "rid", so a receiver tells them apart by
 * the extra key. onMessage then parses the message extra into JExtraBean through
 * handleCustomExtra.
 */
package com.galbevio.kbdao.jpush;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageService;

import com.google.gson.Gson;
import app.common.LogUtil;

public class MyJPushMessageService extends JPushMessageService {


    /**
     * 处理自定义消息
     * @param message 自定义消息
     */
    public final void handleCustomExtra(CustomMessage message) {
        // Logged before the null check, so a missing extra still appears in the log as null.
        LogUtil.log("通知栏信息---->" + message.extra);
        if (message.extra != null) {
            Gson gson = new Gson();
            // Gson returns null for an empty string, hence the check below; malformed JSON makes
            // fromJson throw, and that is not caught in this method.
            JExtraBean extBean = gson.fromJson(message.extra, JExtraBean.class);
            if (extBean != null) {
                LogUtil.log("bean------>>>" + extBean.getType());
            }
        }
    }

    /**
     * The alias, tag, mobile-number and tag-check result callbacks only delegate to the
     * superclass.
     */
    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        String logs = "[onCommandResult] " + cmdMessage;
        Log.e("PushMessageService", logs);

    }

    @Override
    public void onConnected(Context context, boolean b) {
        String logs = "[onConnected] " + b;
        Log.e("PushMessageService", logs);
    }

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        String logs = "这里是消息[onMessage]-- " + customMessage;
        Log.e("PushMessageService", logs);

        //发送广播
        Intent intent = new Intent("com.galbevio.kbdao.message");
        // setPackage keeps the broadcast inside this app, so only its own receivers get it.
        intent.putExtra("msg", customMessage.message);
        intent.setPackage(context.getPackageName());
        // The broadcast is sent before the extra is parsed below, so it goes out even if parsing
        // throws.
        context.sendBroadcast(intent);

        //处理自定义消息
        handleCustomExtra(customMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    /**
     * Logs which notification button was tapped by matching its extra against three fixed values;
     * any other value is logged as undefined.
     */
    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        String logs = "[onMultiActionClicked] 用户点击了通知栏按钮";
        Log.e("PushMessageService", logs);

        //意图extras
        Bundle nBundle = intent.getExtras();
        //得到按钮附带的数据
        String nActionExtra = nBundle.getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");
        // With no button value, the method returns after a debug log.
        if (nActionExtra == null) {
            Log.d("PushMessageService", "ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null");
            return;
        }

        if (nActionExtra.equals("my_extra1")) {
            String extraOne = "[onMultiActionClicked] 用户点击通知栏按钮一";
            Log.e("PushMessageService", extraOne);

        } else if (nActionExtra.equals("my_extra2")) {
            String extraTwo = "[onMultiActionClicked] 用户点击通知栏按钮二";
            Log.e("PushMessageService", extraTwo);

        } else if (nActionExtra.equals("my_extra3")) {
            String extraThree = "[onMultiActionClicked] 用户点击通知栏按钮三";
            Log.e("PushMessageService", extraThree);

        } else {
            String logotherActionstr = "[onMultiActionClicked] 用户点击通知栏按钮未定义";
            Log.e("PushMessageService", logotherActionstr);
        }
    }


    @Override
    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
        // The superclass runs first, then the state and source are logged.
        super.onNotificationSettingsCheck(context, isOn, source);
        String log = "[onNotificationSettingsCheck] isOn:" + isOn + ",source:" + source;
        Log.e("PushMessageService", log);
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        String logs = "[onNotifyMessageArrived] " + notificationMessage;
        Log.e("PushMessageService", logs);
    }


    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage notificationMessage) {
        String logs = "[onNotifyMessageDismiss] " + notificationMessage;
        Log.e("PushMessageService", logs);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        String logs = "[onNotifyMessageOpened] " + notificationMessage;
        Log.e("PushMessageService", logs);

    }

    @Override
    public void onRegister(Context context, String s) {
        String logs = "[onRegister] " + s;
        Log.e("PushMessageService", logs);

        //发送广播
        Intent intent = new Intent("com.galbevio.kbdao.message");
        // Same action as onMessage but with "rid" instead of "msg", so one receiver can handle
        // both.
        intent.putExtra("rid", s);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onTagOperatorResult(context, jPushMessage);
    }


}
