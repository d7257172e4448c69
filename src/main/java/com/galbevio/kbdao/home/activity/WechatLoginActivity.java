/*
 * Shows a login screen that offers WeChat authorization when the WeChat app is installed and a
 * phone login page otherwise, and lets either path go ahead only after the user agrees to the
 * terms. Consent lives in agreeState and is mirrored to the "is_agree_ys_and_xy" preference. A tap
 * made while agreeState is 0 opens an AgreementDialog, whose confirm records consent, initialises
 * the SDKs and then continues the chosen action. loginWithWechat registers the app and hands off
 * to sendWechatAuthRequest, or falls back to openLoginPage, which picks fast login or code login.
 * Analytics page timers run only when consent was already stored at onCreate, because only then is
 * operateInterface created.
 */
package com.galbevio.kbdao.home.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;
import cn.jiguang.joperate.api.JOperateInterface;

import com.galbevio.kbdao.BaseApplication;
import com.galbevio.kbdao.MyObserver;
import com.galbevio.kbdao.home.bean.AppInfoBean;
import com.galbevio.kbdao.tiku.R;
import com.galbevio.kbdao.vm.BaseActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import app.common.ActivityManager2;
import app.common.DeviceInfo;
import lib.app.common.data.util.LoginHelper;
import app.common.SpObjectStore;
import app.ui.widget.Toaster;
import app.init.ActivityLauncher;
import app.dialog.AgreementDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WechatLoginActivity extends BaseActivity {
    /**
     * Replaced in onCreate and again on each loginWithWechat call, so the refresh receiver and
     * sendWechatAuthRequest always use the latest instance.
     */
    public IWXAPI wxApi;
    /**
     * Non-null only if consent was stored before onCreate; confirming in the dialog does not set
     * it, so a later onResume in the same instance still skips the page timers.
     */
    public JOperateInterface operateInterface;
    /**
     * onPause ends the page timers only while this is true.
     */
    public boolean pageTimerActive;
    /**
     * Lower-cased simple class name, "wechatloginactivity", used as the page and timer key for
     * both JOperate and Umeng.
     */
    public String pageName4;
    /**
     * 0 means not agreed and 1 means agreed. It starts at 0 in every new instance whatever the
     * stored preference holds, so the first login tap shows the dialog unless the checkbox was
     * ticked first.
     */
    public int agreeState = 0;

    @BindView(R.id.img_agree)
    public ImageView img_agree;

    @BindView(R.id.ll_other_login)
    public LinearLayout llOtherLogin;

    @BindView(R.id.iv_wechat)
    public ImageView ivWechat;

    @BindView(R.id.login_text)
    public TextView tvLogin;

    public AgreementDialog agreementDialog;
    public BroadcastReceiver wxRefreshReceiver;


    @OnClick({R.id.wechat_login, R.id.ysxy, R.id.yhzc, R.id.img_agree, R.id.ll_other_login})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.wechat_login: {
                // Once agreed, the tap continues straight to the login; otherwise the tap is held
                // until the dialog is confirmed.
                if (agreeState == 0) {
                    getFragmentActivity();
                    AgreementDialog.AgreementListener listener = new AgreementDialog.AgreementListener() {
                        @Override
                        public void onCancel() {
                            // Cancelling only closes the dialog; agreeState stays 0, so the next
                            // tap shows the dialog again.
                            agreementDialog.dismiss();
                        }

                        @Override
                        public void onConfirm() {
                            // Consent is recorded before the SDKs are initialised, since initSdks
                            // reads it, and before the login continues.
                            SpObjectStore.putPrimitive(WechatLoginActivity.this, "is_agree_ys_and_xy", true);
                            BaseApplication.getInstance().initSdks();
                            agreeState = 1;
                            img_agree.setImageResource(R.drawable.ic_sele);
                            loginWithWechat();
                        }
                    };
                    // Each tap while not agreed builds a new dialog and overwrites this reference;
                    // onPause dismisses only the latest one.
                    agreementDialog = new AgreementDialog(this, listener);
                    agreementDialog.show();
                } else {
                    loginWithWechat();
                }
                break;
            }
            case R.id.ysxy:
                ActivityLauncher.openAgreementWebView(this, 0);
                break;
            case R.id.yhzc:
                ActivityLauncher.openPrivacyPolicy(this);
                break;
            // Ticking the checkbox stores consent but, unlike confirming the dialog, does not call
            // initSdks.
            case R.id.img_agree: {
                if (agreeState == 0) {
                    agreeState = 1;
                    img_agree.setImageResource(R.drawable.ic_sele);
                    SpObjectStore.putPrimitive(WechatLoginActivity.this, "is_agree_ys_and_xy", true);
                } else {
                    agreeState = 0;
                    img_agree.setImageResource(R.drawable.ic_nor);
                    SpObjectStore.putPrimitive(WechatLoginActivity.this, "is_agree_ys_and_xy", false);
                }
                break;
            }
            case R.id.ll_other_login: {

                // Same consent gate as wechat_login, but it continues to openLoginPage instead of
                // the WeChat flow.
                if (agreeState == 0) {
                    getFragmentActivity();
                    AgreementDialog.AgreementListener listener = new AgreementDialog.AgreementListener() {
                        @Override
                        public void onCancel() {
                            agreementDialog.dismiss();
                        }

                        @Override
                        public void onConfirm() {
                            SpObjectStore.putPrimitive(WechatLoginActivity.this, "is_agree_ys_and_xy", true);
                            BaseApplication.getInstance().initSdks();
                            agreeState = 1;
                            img_agree.setImageResource(R.drawable.ic_sele);
                            openLoginPage();
                        }
                    };
                    agreementDialog = new AgreementDialog(this, listener);
                    agreementDialog.show();
                } else {
                    openLoginPage();
                }
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wechat_login);
        ButterKnife.bind(this);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.light_main_color));
        // setSystemUiVisibility replaces every flag with the light-status-bar one, giving dark
        // icons on the light bar colour.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        ActivityManager2.getInstance().register(this);


        // String concatenation turns a missing "JMessageExtra" extra into "null" rather than failing.
        Log.e("notification_message=", "" + getIntent().getStringExtra("JMessageExtra"));
        pageName4 = WechatLoginActivity.class.getSimpleName().toLowerCase();
        getFragmentActivity();
        // The stored value is unboxed to boolean, and false is the default when the key is absent.
        if ((boolean) SpObjectStore.getPrimitive(WechatLoginActivity.this, "is_agree_ys_and_xy", false)) {
            operateInterface = JOperateInterface.getInstance(this);
        }

        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        // The WeChat icon and the other-login row show only when WeChat is installed; without it,
        // the main button's text changes and the login tap falls back to openLoginPage.
        if (wxApi.isWXAppInstalled()) {
            ivWechat.setVisibility(View.VISIBLE);
            tvLogin.setText(getString(R.string.wechat_login));
            llOtherLogin.setVisibility(View.VISIBLE);
        } else {
            ivWechat.setVisibility(View.GONE);
            tvLogin.setText(getString(R.string.login_text));
            llOtherLogin.setVisibility(View.GONE);
        }
        // Cleared each time the screen is created.
        SpObjectStore.putPrimitive(this, "is_bind_wechat", false);
        // The user agreement page (ysxy) shows the first agreement of the stored app info.
        getComponent().getAppInfo().subscribe(new MyObserver<AppInfoBean>() {
            @Override
            public void success(AppInfoBean info) throws Exception {
                SpObjectStore.putObject(WechatLoginActivity.this, "sp_app_info", info);
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (wxRefreshReceiver != null) {
            unregisterReceiver(wxRefreshReceiver);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The dialog is dismissed on pause unless the activity is finishing.
        if (agreementDialog != null && !isFinishing()) {
            agreementDialog.dismiss();
        }
        if (pageTimerActive) {
            getFragmentActivity();
            JAnalyticsInterface.onPageEnd(this, WechatLoginActivity.class.getCanonicalName());
            operateInterface.onEventTimerEnd(pageName4);
            MobclickAgent.onPageEnd(pageName4);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check limits page tracking to instances created after consent was stored.
        if (operateInterface != null) {
            JAnalyticsInterface.onPageStart(this, WechatLoginActivity.class.getCanonicalName());
            operateInterface.onEventTimerStart(pageName4);
            MobclickAgent.onPageStart(pageName4);
        }
    }

    /**
     * 事件打点
     */
    public final void trackEvent(String event) {
        getFragmentActivity();
        MobclickAgent.onEvent(this, event);
        JOperateInterface.getInstance(this).onEvent(event, null);
    }

    public final void trackEventWithDevice(String event) {
        JSONObject jsonObject = new JSONObject();
        try {
            // If put throws, the error is printed and the event is still sent, with an object that
            // lacks the device id.
            jsonObject.put("deviceid", DeviceInfo.deviceId);
        } catch (Throwable t) {
            t.printStackTrace();
        }

        JOperateInterface.getInstance(this).onEvent(event, jsonObject);
        Map<String, Object> event_id_map = new HashMap<>();
        // Umeng gets the same device id under "deviceId", while JOperate uses "deviceid".
        event_id_map.put("deviceId", DeviceInfo.deviceId);
        MobclickAgent.onEventObject(this, event, event_id_map);
    }

    public final void loginWithWechat() {
        // This creates a fresh API instance and registers the app id. The receiver, registered
        // once and removed in onDestroy, registers it again whenever WeChat broadcasts
        // ACTION_REFRESH_WXAPP.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        if (wxApi.isWXAppInstalled()) {
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
            // The receiver is built only once per instance, so repeated login taps never register
            // it twice.
            if (wxRefreshReceiver == null) {
                wxRefreshReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        wxApi.registerApp("YOUR_WECHAT_APP_ID");
                    }
                };
                registerReceiver(wxRefreshReceiver, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
            }
            sendWechatAuthRequest();
        } else {
            // Without WeChat, the same tap opens the phone login page instead.
            openLoginPage();
        }
    }

    public final void openLoginPage() {
        Intent intent;
        // Fast login is used when LoginHelper reports it available; otherwise the code (SMS) login
        // opens.
        boolean isLogin = LoginHelper.isFastLoginAvailable(this);
        if (isLogin) {
            intent = new Intent(this, LoginFastActivity.class);
        } else {
            intent = new Intent(this, CodeLoginActivity.class);
        }
        intent.putExtra("state", 3);
        startActivity(intent);
    }

    public void sendWechatAuthRequest() {
        // The check is repeated here because this method is public and can be called without going
        // through loginWithWechat.
        if (!wxApi.isWXAppInstalled()) {
            new Toaster(this, "您还未安装微信客户端").show();
            return;
        }
        // Both events fire before the request is sent, so they count attempts rather than
        // completed logins.
        this.trackEvent("wechat_login");
        this.trackEventWithDevice("new_wechat_login");

        SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo asks for access to the user's profile; WeChat returns the state string
        // unchanged in its auth response.
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk";
        wxApi.sendReq(req);
    }

}
