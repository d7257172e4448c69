/*
 * Handles JPush broadcasts by comparing the intent action against four fixed strings. Registration
 * only reads the id, and received messages and notifications are logged. An opened notification
 * goes to handleNotificationOpened, which relaunches the app with the extras when it is not on
 * top, or parses them when it is. The NotificationManager is fetched on the first onReceive and
 * kept in the field afterwards.
 */
package com.galbevio.kbdao.jpush;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.util.List;

import org.json.JSONObject;

/**
 * 自定义接收器，处理极光推送广播
 */
public class MyReceiver extends BroadcastReceiver {

    public NotificationManager notificationManager;


    /**
     * app当前是否在前台显示
     */
    public final boolean isAppForeground(Context context) {
        // Only the single most recent task is requested; the app counts as foreground when that
        // task's top activity belongs to this package. A null context gives false.
        if (context != null) {
            //得到活动管理器
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            //返回一个任务列表的相关信息
            List<ActivityManager.RunningTaskInfo> taskInfos = am.getRunningTasks(1);
            RunningTaskInfo runningTaskInfo = taskInfos.get(0);
            //获得最上层的activity
            ComponentName componentName = runningTaskInfo.topActivity;
            //获取包名
            String topActivityPackageName = componentName.getPackageName();
            if (!TextUtils.isEmpty(topActivityPackageName) && topActivityPackageName.equals(context.getPackageName())) {//在前台
                return true;
            }
        }
        return false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        Bundle bundle = intent.getExtras();

        Log.e("MyReceiver", "onReceive - " + intent.getAction() + "");

        // The constant is on the left of equals, so a null action falls through to the final else
        // and is logged as unhandled.
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");


        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            logMessageReceived(context, bundle); //打印消息内容

        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            logNotificationReceived(context, bundle);//打印Notification内容

        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Log.e("MyReceiver","用户点击打开了通知-----");
            handleNotificationOpened(context, bundle);//处理click

        } else {
            Log.e("MyReceiver", "Unhandled intent - " + intent.getAction());
        }
    }

    //得到点击信息
    public final void handleNotificationOpened(Context context, Bundle bundle) {
        try {
            JSONObject json;
            //意图extras
            String extras = bundle.getString("cn.jpush.android.EXTRA");
            //打印
            Log.e("MyReceiver", "extras : " + extras);
            //判断是否在前端
            if (!isAppForeground(context)) {//不在前台
                Log.e("MyReceiver", "isForeground=false");
                //启动应用，附带MainActivity读取的"JMessageExtra"（n_extras）
                Intent it = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                it.putExtra("JMessageExtra", new JSONObject().put("n_extras", extras == null ? "" : extras).toString());
                context.startActivity(it);

            } else {
                // In the foreground, empty or null extras end handling without parsing.
                if(TextUtils.isEmpty(extras)){
                    return;
                }
                json = new JSONObject(extras);
                // optInt yields 0 when "type" is absent or not numeric, and converts a numeric
                // string such as "3" to 3.
                int type = json.optInt("type");
                Log.e("MyReceiver","type:"+type);
            }


        } catch (Exception e) {
            // Any exception in the try block, whether from JSON parsing or from starting the
            // activity, ends with this same log line.
            Log.e("MyReceiver", "Unexpected: extras is not a valid json");
            return;
        }
    }


    //log打印消息内容
    public final void logMessageReceived(Context context, Bundle bundle) {
        //获取意图extras
        String extras = bundle.getString("cn.jpush.android.EXTRA");
        //获取标题
        String title = bundle.getString("cn.jpush.android.TITLE");
        //获取内容
        String message = bundle.getString("cn.jpush.android.MESSAGE");

        //自定义打印
        Log.e("MyReceiver","title:"+title+",message:"+message+",extras:"+extras);
    }


    //打印通知内容
    public final void logNotificationReceived(Context context, Bundle bundle) {

        // Each value is read from the bundle by its JPush key, and an absent key logs as null.
        Log.e("MyReceiver", " title : " + bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE"));
        Log.e("MyReceiver", "message : " + bundle.getString("cn.jpush.android.ALERT"));
        Log.e("MyReceiver", "extras : " + bundle.getString("cn.jpush.android.EXTRA"));
    }
}
