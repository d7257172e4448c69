/*
 * Drives a one-tap phone-number login: on creation it configures the phone auth SDK, asks it for a
 * login token, and reacts through a single TokenResultListener. A success code turns the token
 * into JSON on a background executor, then on the UI thread into a phone number, which registers
 * or signs in the user; the credentials are stored in SpObjectStore before MainActivity starts.
 * Failure codes other than 700000 hand off to CodeLoginActivity. The shared requestBean gets the
 * member ID at login and the device fields in the ActivityLauncher.Callback method onDeviceNo,
 * which also reports device data to an ad activation endpoint.
 */
package com.galbevio.kbdao.home.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.widget.EditText;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;
import cn.jiguang.joperate.api.JOperateInterface;

import com.galbevio.kbdao.MyObserver;
import com.galbevio.kbdao.UnDealException;
import com.galbevio.kbdao.data.model.User;
import com.galbevio.kbdao.data.model.WechatInfo;
import com.galbevio.kbdao.data.net.http.sapi.RequestBean;
import com.galbevio.kbdao.home.bean.OPPOBean;
import com.galbevio.kbdao.home.bean.OneKeyLoginBean;
import com.galbevio.kbdao.tiku.R;
import com.galbevio.kbdao.vm.BaseActivity;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.umeng.analytics.MobclickAgent;

import app.constant.ActivityResultCodes;
import app.network.api.ServerAddress;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import app.common.ActivityLauncher;
import app.common.ActivityManager2;
import app.common.AesCrypto;
import app.common.DeviceInfo;
import app.common.LogUtil;
import app.common.SpObjectStore;
import app.ui.widget.AuthPageConfig;
import auth.token.OneTapTokenBuilder;
import lib.app.base.login.token.TokenExecutor;
import app.util.CommonUtils;

import java.security.GeneralSecurityException;

import okhttp3.Call;

/**
 * @Description 一键登录界面
 */

public class LoginFastActivity extends BaseActivity implements ActivityLauncher.Callback {

    /**
     * Set in onCreate and never cleared in this class; getInstance returns it.
     */
    private static LoginFastActivity instance;
    private static final String tag = LoginFastActivity.class.getSimpleName();
    /**
     * Lower-cased simple class name, used as the key for both analytics timers, so onResume and
     * onPause always start and end the same timer.
     */
    private String pageName3;
    private String sourceTag = "msaoaidsec";
    /**
     * Replaced in initAuthHelper by an instance obtained with the application context; both
     * instances are built with the same authListener.
     */
    private PhoneNumberAuthHelper authHelper;
    private TokenResultListener authListener;
    private AuthPageConfig loginManager;
    private EditText resultView;
    private JOperateInterface operateApi2;
    private String openId;
    /**
     * Defaults to 5 when the intent has no "state" extra; only state 3 or a non-empty openId let a
     * fetched phone number lead to login.
     */
    private int state;
    /**
     * Shared state: loginWithPhone fills memberId and onDeviceNo fills the device fields and sends
     * it, while fetchPhoneNumber builds its own local bean.
     */
    private RequestBean requestBean = new RequestBean();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_fast);
        instance = this;
        pageName3 = LoginFastActivity.class.getSimpleName().toLowerCase();
        operateApi2 = JOperateInterface.getInstance(this);

        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first, because init has already created loginManager
        // by then.
        if (loginManager != null) {
            loginManager.release();
        }
        JAnalyticsInterface.onPageStart(this, LoginFastActivity.class.getCanonicalName());
        operateApi2.onEventTimerStart(pageName3);
        MobclickAgent.onPageStart(pageName3);
    }


    @Override
    public void onPause() {
        super.onPause();
        JAnalyticsInterface.onPageEnd(getFragmentActivity(), LoginFastActivity.class.getCanonicalName());
        operateApi2.onEventTimerEnd(pageName3);
        MobclickAgent.onPageEnd(pageName3);
    }

    private void init() {
        Intent intent = getIntent();
        openId = intent.getStringExtra("openId");
        state = intent.getIntExtra("state", 5);

        resultView = findViewById(R.id.tv_result);
        String authInfo = "AUTH_SDK_INFO_PLACEHOLDER";
        // Order matters: initPhoneAuth must create authListener and authHelper before create2
        // receives authHelper and before initAuthHelper reuses the listener.
        initPhoneAuth(authInfo);
        loginManager = AuthPageConfig.create2(1, this.openId, this.state, this, authHelper);
        initAuthHelper();
        ActivityManager2.getInstance().register(this);
    }

    public void initPhoneAuth(String phoneAuth) {
        authListener = new TokenResultListener() {

            @Override
            public void onTokenSuccess(String s) {
                Log.e(getTag(), "获取token成功3");
                try {
                    TokenRet ret = TokenRet.fromJson(s);
                    // Code 600001 is only logged; the login flow moves on only when a callback
                    // carries 600000.
                    if ("600001".equals(ret.getCode())) {
                        Log.i(getTag(), "唤起授权页成功：" + s);
                    }
                    if ("600000".equals(ret.getCode())) {
                        Log.i(getTag(), "获取token成功");
                        decodeAndExtractToken(ret.getToken());
                        // With the listener detached, later results from this helper no longer
                        // reach this callback.
                        authHelper.setAuthListener(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTokenFailed(String s) {
                Log.e(getTag(), "获取token失败：" + s);
                authHelper.hideLoginLoading();
                try {
                    TokenRet ret = TokenRet.fromJson(s);
                    String code = ret.getCode();
                    // Every failure code except 700000 opens code login with the same state and
                    // openId; if parsing throws, no intent is sent, but the page still quits and
                    // the activity finishes.
                    if (!"700000".equals(code)) {
                        //验证码登录
                        Intent intent = new Intent(LoginFastActivity.this, CodeLoginActivity.class);
                        intent.putExtra("state", state);
                        intent.putExtra("openId", openId);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                authHelper.quitLoginPage();
                authHelper.setAuthListener(null);
                finish();
            }
        };
        authHelper = PhoneNumberAuthHelper.getInstance(this, authListener);
        authHelper.getReporter().setLoggerEnable(true);
        authHelper.setAuthSDKInfo(phoneAuth);
    }

    private void initAuthHelper() {
        // Also called from onActivityResult on retry, which repeats the environment check, page
        // configuration and the token request.
        authHelper = PhoneNumberAuthHelper.getInstance(getApplicationContext(), authListener);
        authHelper.checkEnvAvailable();
        loginManager.configure();

        authHelper.userControlAuthPageCancel();

        authHelper.keepAuthPageLandscapeFullSreen(true);
        authHelper.expandAuthPageCheckedScope(true);

        // The token request's result comes back through authListener as onTokenSuccess or
        // onTokenFailed.
        requestLoginToken(5000);
    }

    public void decodeAndExtractToken(final String token) {

        // buildTokenJson runs off the UI thread; its result is handed back with runOnUiThread
        // because the view and the following request are used from there.
        TokenExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final String tokenJson = OneTapTokenBuilder.buildTokenJson(token);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.log("登陆成功：2----->");
                        resultView.setMovementMethod(ScrollingMovementMethod.getInstance());
                        if (tokenJson != null) {
                            OneKeyLoginBean tokenBean = new Gson().fromJson(tokenJson, OneKeyLoginBean.class);
                            // A null JSON string, null bean, or null or empty token ends the flow
                            // here with no phone lookup.
                            if (tokenBean != null && tokenBean.getToken() != null && !tokenBean.getToken().isEmpty()) {
                                LoginFastActivity.this.token = tokenBean.getToken();
                                fetchPhoneNumber(LoginFastActivity.this.token);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Holds the token last extracted by decodeAndExtractToken; only written on the UI thread.
     */
    private String token;

    private void fetchPhoneNumber(String token) {
        RequestBean requestBean = new RequestBean();
        requestBean.token = token;
        Log.i("LoginFastActivity", "获取手机号");
        // getShareUrl is the call that exchanges the token for the phone number delivered to
        // success.
        getComponent().getShareUrl(requestBean).subscribe(new MyObserver<String>() {
            @Override
            public void error(UnDealException unDealException) throws Exception {
                Log.i("LoginFastActivity", "获取手机号失败");
            }

            @Override
            public void success(String phone) throws Exception {
                Log.i("LoginFastActivity", "获取手机号成功");
                //直接登录
                if (state == 3 || !TextUtils.isEmpty(openId)) {
                    loginWithPhone(phone, state);
                    // The cached WechatInfo, if present, gets its mobile replaced and is written
                    // back under the same key so it matches the new number.
                    if (SpObjectStore.getObject(LoginFastActivity.this, "sp_wechat_bean") != null) {
                        //更新本地微信绑定手机号
                        WechatInfo wechatInfo = (WechatInfo) SpObjectStore.getObject(LoginFastActivity.this, "sp_wechat_bean");
                        wechatInfo.setMobile(phone);
                        SpObjectStore.putObject(LoginFastActivity.this, "sp_wechat_bean", wechatInfo);
                    }
                }
            }
        });
    }

    /**
     * @Description 一键登录
     */
    private void loginWithPhone(String phone, int state) {

        getActivityContext();
        // The stored token is blanked before the request, so a failed registerUser leaves no
        // previous token in place.
        SpObjectStore.putPrimitive(this, "sp_user_token", "");
        // State 3 sends grant type sms_code with a fixed code and no openId; any other state sends
        // grant type openid, an empty code and the stored openId, e.g. state 5 with openId "abc"
        // gives ("", "openid", "abc").
        String code = state == 3 ? "666666" : "";
        String grantType = state == 3 ? "sms_code" : "openid";
        String loginOpenId = state == 3 ? "" : openId;
        getComponent().registerUser(phone, code, grantType, loginOpenId, "").subscribe(new MyObserver<User>() {
            @Override
            public void error(UnDealException unDealException) throws Exception {
                Log.i("LoginFastActivity", "获取用户失败---》" + unDealException.toString());

            }

            @Override
            public void success(User user) throws Exception {
                Log.i("LoginFastActivity", "LoginFastActivity获取用户信息---》");
                // Stored as tokenType, a space, then accessToken, e.g. "Bearer" and "x1" give
                // "Bearer x1".
                SpObjectStore.putPrimitive(getActivityContext(), "sp_user_token", user.tokenType + " " + user.accessToken);
                SpObjectStore.putObject(getActivityContext(), "sp_user_token_bean", user);
                SpObjectStore.putPrimitive(getActivityContext(), "sp_user_phone", phone);
                new ActivityLauncher(LoginFastActivity.this, sourceTag).launch(LoginFastActivity.this, true, false, false);
                // parseInt needs memberId to be a decimal integer string; otherwise it throws and
                // none of the later steps in success run.
                requestBean.memberId = Integer.parseInt(user.memberId);
                MobclickAgent.onProfileSignIn(user.mobile, user.memberId);
                // init registered this activity with ActivityManager2, so it is part of the set
                // handled by finishAll.
                ActivityManager2.getInstance().finishAll();
                authHelper.quitLoginPage();
                startActivity(new Intent(LoginFastActivity.this, MainActivity.class));
                // The welcome-dialog flag is true only for state 5, the default.
                SpObjectStore.putPrimitive(getFragmentActivity(), "sp_show_welcome_dialog", state == 5 ? true : false);
            }
        });
    }

    // Reports the activation to the OPPO ad platform, signed with the timestamp
    private void uploadOppoAdData(String token) {
        // One timestamp feeds the bean, the signature string and the timestamp header, so all
        // three agree.
        long timestamp = System.currentTimeMillis();
        OPPOBean oppoBean = new OPPOBean();
        oppoBean.setChannel(1);
        oppoBean.setDataType(2);
        oppoBean.setTimestamp(timestamp);
        // A null or empty argument falls back to the device ID, sent as type 1 in imei; otherwise
        // the argument itself is sent as type 2 in ouid. A null device ID is encrypted as empty
        // bytes.
        if (token == null || token.isEmpty()) {
            String imei = DeviceInfo.getDeviceId(LoginFastActivity.this);
            oppoBean.setType(1);
            String encodeIMEI = "";
            try {
                encodeIMEI = AesCrypto.encryptAes((imei == null ? "" : imei).getBytes(), "OPPO_AES_KEY_PLACEHOLDER");
            } catch (GeneralSecurityException e) {
                // An encryption failure is rethrown unchecked, leaving the method before any
                // request is built.
                throw new RuntimeException(e);
            }
            oppoBean.setImei(encodeIMEI);
        } else {
            oppoBean.setType(2);
            String encodeIMEI = "";
            try {
                encodeIMEI = AesCrypto.encryptAes(token.getBytes(), "OPPO_AES_KEY_PLACEHOLDER");
            } catch (GeneralSecurityException e) {
                throw new RuntimeException(e);
            }
            oppoBean.setOuid(encodeIMEI);
        }

        String jsonParam = new Gson().toJson(oppoBean);
        // The signature is the lower-case MD5 of the exact JSON body, then the timestamp in
        // decimal, then a fixed salt; e.g. body {"a":1} at timestamp 1234 hashes {"a":1}1234 plus
        // the salt, so the body sent must be this same jsonParam.
        String signStr = jsonParam + timestamp + "OPPO_SIGN_SALT_PLACEHOLDER";
        String oppoSign = CommonUtils.md5(signStr);
        oppoSign = oppoSign.toLowerCase();
        // Asynchronous; both outcomes are only logged and nothing is retried.
        OkHttpUtils.postString()
                .url(ServerAddress.of("https://api.ads.heytapmobi.com/api/uploadActiveData"))
                .addHeader("signature", oppoSign)
                .addHeader("timestamp", timestamp + "")
                .addHeader("Content-Type", "application/json")
                .content(jsonParam)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        LogUtil.log("OPPO渠道广告投送数据失败---->" + e.toString());
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        LogUtil.logError("OPPO渠道广告投放成功--" + s);
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.log("requestCode--->" + requestCode + "..." + resultCode);
        switch (requestCode) {
            // Only request code 1002 is handled: result 1 shows the returned "result" text,
            // RESULT_RETRY restarts the auth flow, and any other result goes to finishAll.
            case 1002:
                if (resultCode == 1) {
                    String loginResult = data.getStringExtra("result");
                    resultView.setText("登陆成功：1" + loginResult);
                    resultView.setMovementMethod(ScrollingMovementMethod.getInstance());
                    ActivityManager2.getInstance().finishAll();
                } else if (resultCode == ActivityResultCodes.RESULT_RETRY) {
                    initAuthHelper();
                } else {
                    ActivityManager2.getInstance().finishAll();
                }
                break;
            default:
                break;
        }

    }

    public static LoginFastActivity getInstance() {
        return instance;
    }

    public static String getTag() {
        return tag;
    }

    @Override
    public void onDeviceNo(String deviceNo) {
        try {
            String imei = DeviceInfo.getDeviceId(LoginFastActivity.this);
            // Priority: a non-empty device number other than the all-zero ID, then the device ID,
            // then the all-zero ID itself, so deviceNo is never left null.
            if (deviceNo != null && !deviceNo.isEmpty() && !deviceNo.equals("00000000-0000-0000-0000-000000000000")) {
                requestBean.deviceNo = deviceNo;
            } else if (imei != null && !imei.isEmpty()) {
                requestBean.deviceNo = imei;
            } else {
                requestBean.deviceNo = "00000000-0000-0000-0000-000000000000";
            }
            // Brand, model and release joined with "|", e.g. brand X, model Y, release 12 give
            // "X|Y|Android版本12".
            requestBean.deviceInfo = Build.BRAND + "|" + Build.MODEL + "|Android版本" + Build.VERSION.RELEASE;
            LogUtil.log("infoBean---" + requestBean.toString());
            // Sends requestBean with whatever memberId loginWithPhone stored; both outcomes are
            // only logged.
            getComponent().getCorrectAnswer(requestBean).subscribe(new MyObserver<String>() {
                @Override
                public void error(UnDealException unDealException) throws Exception {
                    LogUtil.log("updateDeviceno---失败");

                }

                @Override
                public void success(String s) throws Exception {
                    LogUtil.log("updateDeviceno---成功");

                }
            });
        } catch (Exception e) {

        }
        // Runs even if the block above threw and receives the raw callback argument, so an
        // all-zero ID takes the type 2 path while a null or empty one falls back to the device ID.
        uploadOppoAdData(deviceNo);
    }

    /**
     * 请求loginToken
     */
    public void requestLoginToken(int timeout) {
        // Passes this activity as the context, although initAuthHelper obtained the helper with
        // the application context.
        authHelper.getLoginToken(this, timeout);
    }

    public void closeLoginPages() {
        // The quit step is skipped when authHelper was never created; the ActivityManager2 calls
        // run in either case.
        if (authHelper != null) {
            authHelper.quitLoginPage();
        }
        ActivityManager2.getInstance().finishAllExcept(WechatLoginActivity.class);
        ActivityManager2.getInstance().finishAll();
    }
}
