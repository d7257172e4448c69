/*
 * Lets the user manage push reminders: the system notification permission, a push time kept in a
 * shared UserConfig, and the wxItem entry. onCreate finds the views, starts from a fresh
 * UserConfig, renders wxItem and prompts once if system notifications are off. Each onResume,
 * including a return from system settings, re-reads the permission into the switch, re-renders the
 * push time and reloads UserConfig from the component. Success or failure of that load re-renders
 * from whatever userConfig then holds. Picking a time in the dialog saves it to userConfig,
 * re-renders it, and sends it to two analytics SDKs.
 */
package com.galbevio.kbdao.mine;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import cn.jiguang.joperate.api.JOperateInterface;

import com.galbevio.kbdao.MyObserver;
import com.galbevio.kbdao.UnDealException;
import com.galbevio.kbdao.data.model.UserConfig;
import com.galbevio.kbdao.tiku.R;
import com.galbevio.kbdao.vm.BaseActivity;
import com.lib.ui.KeyValueItemOne;
import com.lib.ui.ToolbarOne;
import com.sd.lib.switchbutton.FSwitchButton;
import com.sd.lib.switchbutton.SwitchButton;
import com.umeng.analytics.MobclickAgent;

import app.init.ActivityLauncher;
import app.init.DisplayUtil;
import app.dialog.DialogHelper;
import app.dialog.HintTwoButtonDialog;
import app.dialog.TimeDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SettingPushActivity extends BaseActivity {

    public ToolbarOne toolbar;
    public FSwitchButton pushSwitch;

    public KeyValueItemOne pushTimeItem;
    public KeyValueItemOne wxItem;

    public RelativeLayout tipLayout;

    public UserConfig userConfig;
    public HintTwoButtonDialog hintDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_push);

        initViews();
        // A placeholder object exists so the render methods have something to read before
        // loadUserConfig (started in onResume) replaces it.
        userConfig = new UserConfig();
        refreshWxItem();
        // This prompt runs only on creation. onResume refreshes the switch but never re-shows the
        // dialog.
        showNotificationDialog();
    }

    public final void initViews() {
        toolbar = findViewById(R.id.toolbar);
        TextView tvTitle = findViewById(R.id.tv_title);
        pushSwitch = findViewById(R.id.sb_tongzhi);
        pushTimeItem = findViewById(R.id.kvio_push_time);
        wxItem = findViewById(R.id.kio_wx);

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.white));
        //设置状态栏字体颜色
        final View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        tipLayout = findViewById(R.id.cl_tip);
        bindFinishClick(toolbar.getIvBack());
    }

    /**
     * Reads the system-level permission for this app. Any exception from the check counts as
     * disabled, so callers then offer the settings page.
     */
    public final boolean isNotificationEnabled() {
        // false未开启，true已开启
        boolean enabled = true;
        try {
            NotificationManagerCompat notification = NotificationManagerCompat.from(this);
            enabled = notification.areNotificationsEnabled();
        } catch (Exception e) {
            e.printStackTrace();
            enabled = false;
        }
        return enabled;

    }


    /**
     * The dialog is stored in hintDialog so its own confirm listener can dismiss it before leaving
     * for system settings.
     */
    public final void showNotificationDialog() {
        hintDialog = new HintTwoButtonDialog(this, true, null);
        hintDialog.setContent(
                "系统通知已关闭",
                "开启以后可接受复习推送提醒",
                "开启通知",
                R.color.main_color,
                R.drawable.selector_hint_dialog2_bt_confirm2,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hintDialog.dismiss();
                        openNotificationSettings();
                    }
                });

        // The dialog is always built but shown only when notifications are off. When they are on,
        // it is just dismissed without ever appearing.
        if (isNotificationEnabled()) {
            hintDialog.dismiss();
        } else {
            hintDialog.show();
        }
    }

    /**
     * Because onResume also runs after returning from the settings page, a permission changed
     * there is picked up here.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshSwitch();
        refreshPushTimeItem();
        loadUserConfig();
    }

    public final void refreshSwitch() {
        if (isNotificationEnabled()) {
            pushSwitch.setChecked(true, false, false);
            // The tip row is clickable only while notifications are off. Passing null clears a
            // listener left by an earlier resume.
            tipLayout.setOnClickListener(null);
        } else {
            pushSwitch.setChecked(false, false, false);
            tipLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openNotificationSettings();
                }
            });
        }

        // The callback is registered after the programmatic setChecked calls above. Any user
        // toggle, on or off, just opens the system notification page.
        pushSwitch.setOnCheckedChangeCallback(new SwitchButton.OnCheckedChangeCallback() {
            @Override
            public void onCheckedChanged(boolean isChecked, SwitchButton view) {
                openNotificationSettings();
            }
        });
    }

    public final void refreshPushTimeItem() {
        // The content label gets 10 dp side padding and 6 dp top and bottom padding, converted to
        // pixels.
        int left = DisplayUtil.dpToPx(getActivityContext(), 10);
        int top = DisplayUtil.dpToPx(getActivityContext(), 6);
        pushTimeItem.getmTv_content().setPadding(left, top, left, top);

        // An empty or missing time hides the label. Otherwise its background shows whether the
        // reminder can fire: the high style when notifications are on, the dark style when off.
        if (userConfig == null || TextUtils.isEmpty(userConfig.pushTime)) {
            pushTimeItem.getmTv_content().setVisibility(View.GONE);
        } else {
            pushTimeItem.getmTv_content().setVisibility(View.VISIBLE);
            if (isNotificationEnabled()){
                pushTimeItem.getmTv_content().setBackgroundResource(R.drawable.bg_1234_limit_high);
            }else {
                pushTimeItem.getmTv_content().setBackgroundResource(R.drawable.bg_1234_limit_dark);
            }

        }
        pushTimeItem.getmTv_content().setText(userConfig.pushTime);
        // Re-set on every refresh. Tapping the row always opens the time picker.
        pushTimeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker();
            }
        });
    }

    public final void refreshWxItem() {
        // A null config or a false pushFlag shows the pending text in font4. A true pushFlag shows
        // the opened text in main_color.
        if (userConfig == null || !userConfig.pushFlag) {
            wxItem.getmTv_content().setText("待打开");
            wxItem.getmTv_content().setTextColor(getColor(R.color.font4));
        } else {
            wxItem.getmTv_content().setText("已打开");
            wxItem.getmTv_content().setTextColor(getColor(R.color.main_color));
        }
        wxItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The same event name goes to both analytics SDKs before the guide screen opens.
                MobclickAgent.onEvent(getFragmentActivity(), "setting_click_push_switch");

                JOperateInterface.getInstance(SettingPushActivity.this).onEvent("setting_click_push_switch",null);
                ActivityLauncher.openWxGuide(getFragmentActivity());
            }
        });
    }

    /**
     * Both callbacks re-render both items. On error, the existing userConfig stays in place and a
     * message with the error is shown.
     */
    public final void loadUserConfig() {
        getComponent().getUserConfig()
                .subscribe(new MyObserver<UserConfig>() {
                    @Override
                    public void success(UserConfig userConfig) {
                        SettingPushActivity.this.userConfig = userConfig;
                        refreshPushTimeItem();
                        refreshWxItem();
                    }

                    @Override
                    public void error(UnDealException e) throws Exception {
                        DialogHelper.getInstance().dismissMessage(getActivityContext(), "拉取时间失败：" + e);
                        refreshPushTimeItem();
                        refreshWxItem();
                    }
                });
    }

    public final void showTimePicker() {
        TimeDialog.TimeSelectListener listener = new TimeDialog.TimeSelectListener() {
            @Override
            public void onTimeSelected(String time) {
                savePushTime(time);
                reportPushTime(time);
            }
        };
        TimeDialog dialog = new TimeDialog(getActivityContext(), listener);
        // Preselects the current time, or passes null when there is no config.
        String time = userConfig == null ? null : userConfig.pushTime;
        dialog.showWithSelection(time);
    }

    /**
     * The same time is sent twice under swapped names. The first event is "pushtime" with key
     * "setting_push_time", and the second is "setting_push_time" with key "pushtime".
     */
    public final void reportPushTime(String time) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("setting_push_time",time);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // A failed put is only logged, so the event is still sent, possibly with an empty object.
        JOperateInterface.getInstance(SettingPushActivity.this).onEvent("pushtime",jsonObject);

        Map<String, Object> extras = new HashMap<>();
        extras.put("pushtime", time);
        MobclickAgent.onEventObject(SettingPushActivity.this, "setting_push_time", extras);
    }

    /**
     * Both outcomes store the chosen time in userConfig and re-render it, so the label shows the
     * new time even when the request fails. Failure additionally shows a "setting failed" message.
     */
    public final void savePushTime(final String pushTime) {
        getComponent().removeFavorite(pushTime)
                .subscribe(new MyObserver() {
                    @Override
                    public void complete() {
                        userConfig.pushTime = pushTime;
                        refreshPushTimeItem();
                    }

                    @Override
                    public void error(UnDealException e) throws Exception {
                        userConfig.pushTime = pushTime;
                        refreshPushTimeItem();
                        DialogHelper.getInstance().showMessageWithContext(getActivityContext(), "设置失败");
                    }
                });
    }

    /**
     * 打开应用通知设置页面
     */
    public final void openNotificationSettings() {
        Intent intent = new Intent();
        // 适用于Android API 26及以上
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
        }
        // 适用于Android API 21-25
        else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra("app_package", getPackageName());
            intent.putExtra("app_uid", getApplicationInfo().uid);
        }
        // 适用于Android API 20及以下
        else {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(android.net.Uri.fromParts("package", getPackageName(), null));
        }
        // NEW_TASK lets the settings screen open as its own task. The user comes back through
        // onResume, which re-reads the permission.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
