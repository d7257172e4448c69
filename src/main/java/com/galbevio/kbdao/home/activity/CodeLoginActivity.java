/*
 * Runs a phone-number-plus-SMS-code screen whose int state, read from the launching Intent,
 * decides the title, which backend call the login button makes and what happens after success.
 * Text watchers re-check the input after every edit and update the delete icons, the send-code
 * button, the login button and a hint line. The send-code callback checks the number, locks the
 * phone field, asks the server to send a code and starts a countdown; when the countdown ends the
 * field is unlocked. Login shows a loading dialog and subscribes to the Single chosen by
 * requestLogin, then processLoginResult either finishes, moves on to a second verification step,
 * or saves the session and opens the main screen. A separate method posts a signed
 * device-activation record to an ad endpoint when an id result arrives.
 */
package com.galbevio.kbdao.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jiguang.joperate.api.JOperateInterface;

import com.galbevio.kbdao.MyObserver;
import com.galbevio.kbdao.UnDealException;
import com.galbevio.kbdao.data.model.User;
import com.galbevio.kbdao.data.model.WechatInfo;
import com.galbevio.kbdao.home.bean.OPPOBean;
import com.galbevio.kbdao.tiku.R;
import com.galbevio.kbdao.vm.BaseActivity;
import com.lib.ui.view.SendCodeView;
import com.umeng.analytics.MobclickAgent;

import app.common.ActivityLauncher;
import app.common.AesCrypto;
import app.common.DeviceInfo;
import app.common.SpObjectStore;
import app.common.StringValidator;
import app.common.UserSession;
import app.dialog.LoadingDialog;
import app.util.CommonUtils;

import com.google.gson.Gson;
import app.common.LogUtil;
import app.network.api.ServerAddress;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.reactivex.Single;

import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Implements LaunchCallback so that the id result arrives in onIdResult.
 */
public class CodeLoginActivity extends BaseActivity implements View.OnClickListener, ActivityLauncher.LaunchCallback {


    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.tv_hint)
    public TextView tvHint;
    @BindView(R.id.et_phone)
    public EditText etPhone;
    @BindView(R.id.iv_phone_delete)
    public ImageView ivPhoneDelete;
    @BindView(R.id.btn_get_code)
    public SendCodeView btnGetCode;
    @BindView(R.id.et_code)
    public EditText etCode;
    @BindView(R.id.iv_code_delete)
    public ImageView ivCodeDelete;
    @BindView(R.id.btn_login)
    public Button btnLogin;
    public LoadingDialog loadingDialog;
    /**
     * Flow mode: 0, 1, 2, 3 and 5 are handled. It changes while the screen is open only from 1 to
     * 2, after the original number is verified.
     */
    public int state;
    /**
     * Read only by the state 5 request, which sends it along with the phone number and code.
     */
    public String openId;
    public boolean codeSent;


    /**
     * Views must be bound before anything touches them, and the extras must be read before
     * updateTitle, because the title depends on state.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code_login);
        ButterKnife.bind(this);
        setupStatusBar();
        readIntentExtras();
        updateTitle();
        setupListeners();
    }

    public final void readIntentExtras() {
        // With no extra the default is 5, so a plain launch takes the openid register path with a
        // null openId.
        state = getIntent().getIntExtra("state", 5);
        openId = getIntent().getStringExtra("openId");
    }

    public final void setupListeners() {
        ivBack.setOnClickListener(this);
        ivPhoneDelete.setOnClickListener(this);
        ivCodeDelete.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        etPhone.addTextChangedListener(phoneWatcher);
        etCode.addTextChangedListener(codeWatcher);
        btnGetCode.setCallBack(new SendCodeView.SendCodeCallback() {

            @Override
            public void onCountdownFinished() {
                // The phone field was locked when the code was requested; unlock it and re-check
                // the send button against the current number.
                etPhone.setEnabled(true);
                CodeLoginActivity.this.updateSendCodeButton();
            }

            // Returns only the result of the local check. It returns true as soon as the request
            // is subscribed, before the server answers; a server failure is reported later through
            // error.
            @Override
            public boolean canSendCode() {
                //判断手机号码输入是否正确
                if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    Toast.makeText(CodeLoginActivity.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                    return false;
                }
                if (!StringValidator.isMobilePhone(etPhone.getText().toString())) {
                    Toast.makeText(CodeLoginActivity.this, "手机号码输入有误", Toast.LENGTH_SHORT).show();
                    return false;
                }
                //发送验证码
                etPhone.setEnabled(false);
                // The field is disabled first, so the number cannot be edited while the request is
                // in flight; the trimmed text is sent.
                CodeLoginActivity.this.getComponent().resetPassword(etPhone.getText().toString().trim()).subscribe(new MyObserver<Object>() {
                    @Override
                    public void complete() {
                        super.complete();
                        // The countdown starts only after the server has accepted the request, not
                        // when the button is tapped.
                        CodeLoginActivity.this.codeSent = true;
                        CodeLoginActivity.this.btnGetCode.startWaiting();
                        Toast.makeText(CodeLoginActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void error(UnDealException e) throws Exception {
                        // On failure the button leaves its sending state and the server's error
                        // text is shown.
                        CodeLoginActivity.this.btnGetCode.finishSending();
                        Toast.makeText(CodeLoginActivity.this, e.getErrorText(), Toast.LENGTH_SHORT).show();
                    }
                });

                return true;
            }
        });
    }

    /**
     * States 0 and 5 share a title, and any other value keeps the current title. It ends by
     * refreshing the login button, because processLoginResult calls this after switching state.
     */
    public final void updateTitle() {
        if (state == 0) {
            tvTitle.setText("手机号绑定");
        } else if (state == 1) {
            tvTitle.setText("验证原手机号");
        } else if (state == 2) {
            tvTitle.setText("验证新手机号并绑定");
        } else if (state == 3) {
            tvTitle.setText("手机号登录");
        } else if (state == 5) {
            tvTitle.setText("手机号绑定");
        }
        updateLoginButton();
    }

    /**
     * Maps state to the call whose result doLogin subscribes to: 0 and 2 log in, 1 verifies the
     * current number, 3 registers with the code type and 5 registers with the openid type and
     * openId.
     */
    public Single<User> requestLogin(String phone, String code) {
        if (state == 0) {          //绑定手机号
            return getComponent().login(phone, code);
        } else if (state == 1) {                                            //验证原手机号
            // The bind call yields no user, so toSingle emits a blank User; processLoginResult
            // reads no user fields in state 1.
            return getComponent().bindAccount(phone, code).toSingle(new Callable<User>() {
                @Override
                public User call() throws Exception {
                    LogUtil.log("user");
                    User user = new User();
                    return user;
                }
            });
        } else if (state == 2) {
            return getComponent().login(phone, code);
        } else if (state == 3) {
            return getComponent().registerUser(phone, code, "sms_code", "", "");
        } else if (state == 5) {
            // The openid path sends the typed code along with the openId.
            return getComponent().registerUser(phone, code, "openid", openId, "");
        }
        return null;
    }

    public TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {

            // Once the text matches a full mobile number, focus jumps to the code field with the
            // caret at its end.
            if (StringValidator.isMobilePhonePattern(s.toString())) {
                etCode.requestFocus();
                etCode.setSelection(etCode.getText().length());
            }

            if (etPhone.getText().toString().length() > 0) {
                ivPhoneDelete.setVisibility(View.VISIBLE);
            } else {
                ivPhoneDelete.setVisibility(View.GONE);
            }
            // Both buttons and the hint are refreshed on every phone edit, including edits made by
            // setText in onClick and processLoginResult.
            updateLoginButton();
            updateSendCodeButton();
            validatePhone();
        }
    };

    public TextWatcher codeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // With a complete number and a 6-character code nothing is left to type, so the
            // keyboard is hidden.
            if (StringValidator.isMobilePhonePattern(etPhone.getText().toString()) && s.length() == 6) {
                InputMethodManager imm = (InputMethodManager) getSystemService(getFragmentActivity().INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etCode.getWindowToken(), 0);
            }
            if (etCode.getText().toString().length() > 0) {
                ivCodeDelete.setVisibility(View.VISIBLE);
            } else {
                ivCodeDelete.setVisibility(View.GONE);
            }
            updateLoginButton();
        }
    };

    /**
     * Closes the fast-login pages if that activity instance is still alive, then starts the
     * launcher task. It also copies the typed number into any stored WeChat info, before opening
     * the main screen and finishing this one.
     */
    public final void navigateToMain() {
        if (LoginFastActivity.getInstance() != null) {
            LoginFastActivity.getInstance().closeLoginPages();
        }
        new ActivityLauncher(this, "msaoaidsec").launch(this, true, false, false);

        // Skipped when nothing is stored under that key; otherwise the stored object is read
        // again, updated and written back.
        if (SpObjectStore.getObject(this, "sp_wechat_bean") != null) {
            WechatInfo wechatInfo = (WechatInfo) SpObjectStore.getObject(this, "sp_wechat_bean");
            wechatInfo.setMobile(etPhone.getText().toString().trim());
            SpObjectStore.putObject(this, "sp_wechat_bean", wechatInfo);
        }
        // The welcome-dialog flag is true only for the openid path: state 5 stores true, state 3
        // stores false.
        SpObjectStore.putPrimitive(getFragmentActivity(), "sp_show_welcome_dialog", state == 5);
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Forwards the reported id, which may be null or empty, to the activation upload.
     */
    @Override
    public void onIdResult(String uuid) {
        uploadOppoActiveData(uuid);
    }

    /**
     * OPPO广告数据回传
     */
    public final void uploadOppoActiveData(String uuid) {
        // One timestamp is used for the body, the signature and the header, so all three match.
        long timestamp = System.currentTimeMillis();
        OPPOBean bean = new OPPOBean();
        bean.setChannel(1);
        bean.setDataType(2);
        bean.setTimestamp(timestamp);
        // A missing or empty id falls back to the device id: type 1 with it encrypted in imei, or
        // an empty string if that is null too. Otherwise type 2 is used, with the id encrypted in
        // ouid.
        if (uuid == null || uuid.isEmpty()) {
            String deviceId = DeviceInfo.getDeviceId(this);
            bean.setType(1);
            try {
                bean.setImei(AesCrypto.encryptAes((deviceId == null ? "" : deviceId).getBytes(), "YOUR_OPPO_AES_KEY"));
            } catch (GeneralSecurityException e) {
                // Encryption failure is rethrown unchecked, so it propagates to whoever called
                // onIdResult.
                throw new RuntimeException(e);
            }
        } else {
            bean.setType(2);
            try {
                bean.setOuid(AesCrypto.encryptAes(uuid.getBytes(), "YOUR_OPPO_AES_KEY"));
            } catch (GeneralSecurityException e) {
                throw new RuntimeException(e);
            }
        }
        String json = new Gson().toJson(bean);
        // The signature is the lowercase MD5 of the JSON text, then the timestamp's decimal
        // digits, then the signing key, all joined with no separators.
        String md5 = CommonUtils.md5(json + timestamp + "YOUR_OPPO_SIGN_KEY").toLowerCase();
        OkHttpUtils.postString().url(ServerAddress.of("https://api.ads.heytapmobi.com/api/uploadActiveData"))
                .addHeader("signature", md5)
                .addHeader("timestamp", timestamp + "")
                .addHeader("Content-Type", "application/json")
                .content(json)
                .build().execute(new StringCallback() {
                    // Both outcomes are ignored, so the upload is sent once and never retried or
                    // reported.
                    @Override
                    public void onResponse(String response, int id) {

                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                });
    }

    /**
     * Checks the prefix as the user types: "2…" or "12…" is flagged at once, and an empty field
     * fails the first test too. At exactly 11 characters the full pattern must also match; a
     * shorter number with a valid prefix clears the hint.
     */
    public final void validatePhone() {
        if (!etPhone.getText().toString().startsWith("1") || etPhone.getText().toString().startsWith("12")) {
            etPhone.setTextColor(getResources().getColor(R.color.warn));
            tvHint.setText("手机号无效/有误");
            return;
        }

        if (etPhone.getText().toString().length() == 11 && !StringValidator.isMobilePhonePattern(etPhone.getText().toString())) {
            etPhone.setTextColor(getResources().getColor(R.color.warn));
            tvHint.setText("手机号无效/有误");
            return;
        }

        etPhone.setTextColor(getResources().getColor(R.color.font2));
        tvHint.setText("");
    }


    /**
     * The button is clickable only with a full-pattern number and a code of exactly 6 characters.
     * The text stays white in both cases; only clickability and the background change.
     */
    public final void updateLoginButton() {
        if (StringValidator.isMobilePhonePattern(etPhone.getText().toString()) && etCode.getText().toString().length() == 6) {
            btnLogin.setClickable(true);
            btnLogin.setTextColor(getActivityContext().getColor(R.color.white));
            btnLogin.setBackgroundResource(R.drawable.bg_1234_large_noside_high3);
        } else {
            btnLogin.setClickable(false);
            btnLogin.setTextColor(getActivityContext().getColor(R.color.white));
            btnLogin.setBackgroundResource(R.drawable.shape_dark_button3);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Clearing the number also resets the send-code button and unlocks the field, which
            // drops any running countdown.
            case R.id.iv_phone_delete:
                etPhone.setText("");
                btnGetCode.reset();
                etPhone.setEnabled(true);
                break;
            case R.id.iv_code_delete:
                etCode.setText("");
                break;
            case R.id.btn_login:
                doLogin();
                break;
        }

    }

    public final void updateSendCodeButton() {
        btnGetCode.setIsCanSendCode(StringValidator.isMobilePhonePattern(etPhone.getText().toString()));
    }

    /**
     * The analytics event fires only for state 5. A new loading dialog is made for each attempt;
     * on error it shows the message and closes after 1000 ms.
     */
    public final void doLogin() {
        if (state == 5) {
            trackEvent("new_other_click_login");
        }
        loadingDialog = new LoadingDialog(getFragmentActivity(), false, null);
        loadingDialog.showWithHint("正在验证");
        requestLogin(etPhone.getText().toString(), etCode.getText().toString()).subscribe(new MyObserver<User>() {

            @Override
            public void error(UnDealException e) {
                loadingDialog.showHintAndDismissAfter(e.getErrorText(), 1000);
                Log.i("CodeLoginActivity", "Check Phone Error:" + e.toString());
            }

            @Override
            public void success(final User user) {
                // processLoginResult runs from the dialog's success callback, not straight after
                // the response.
                loadingDialog.showSuccess("验证成功", new Runnable() {
                    @Override
                    public void run() {
                        processLoginResult(user);
                    }
                });

            }
        });
    }

    /**
     * State 1 turns into state 2 and clears the screen so a new number can be verified; that
     * second pass calls login and then finishes.
     */
    public final void processLoginResult(User user) {
        if (state == 0 || state == 2) {
            finish();
        } else if (state == 1) {//验证原手机号
            state = 2;
            updateTitle();
            etCode.setText("");
            etPhone.setText("");
            tvHint.setText("");
            etPhone.setEnabled(true);
            etPhone.requestFocus();
            btnGetCode.reset();
            updateLoginButton();
        } else if (state == 5 || state == 3) {
            // Saves the session and signs the user in to analytics before navigating.
            // navigateToMain calls finish, but this method still goes on to run the writes below.
            UserSession.getInstance().saveUser(getFragmentActivity(), user);
            MobclickAgent.onProfileSignIn(user.mobile, user.memberId);
            navigateToMain();
            // The stored token is the token type, a space, then the access token, so type "T" and
            // token "X" store "T X".
            SpObjectStore.putPrimitive(getActivityContext(), "sp_user_token", user.tokenType + " " + user.accessToken);
            SpObjectStore.putObject(getActivityContext(), "sp_user_token_bean", user);
            if (!TextUtils.isEmpty(user.mobile)) {
                SpObjectStore.putPrimitive(getActivityContext(), "sp_user_phone", user.mobile);
            }
        }
    }

    public final void setupStatusBar() {
        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // A white status bar needs the light-status-bar flag below so its icons are drawn dark.
        window.setStatusBarColor(getResources().getColor(R.color.white));
        //浅色状态栏，深色图标
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * Sends the same event name and device id to two analytics SDKs. If putting the device id
     * fails, the error is printed and the event is still sent without it.
     */
    public final void trackEvent(String eventName) {
        JSONObject eventData = new JSONObject();
        try {
            eventData.put("deviceid", DeviceInfo.deviceId);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        JOperateInterface.getInstance(getFragmentActivity()).onEvent(eventName, eventData);

        Map<String, Object> map = new HashMap();
        map.put("deviceId", DeviceInfo.deviceId);
        MobclickAgent.onEventObject(getFragmentActivity(), eventName, map);
    }

}
