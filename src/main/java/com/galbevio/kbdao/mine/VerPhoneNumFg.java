/*
 * Runs a phone-number verification screen. The user types a mobile number, requests an SMS code,
 * enters the six-digit code and confirms. The state argument picks the backend call that confirm
 * makes and what happens after it succeeds. Every edit in either field runs one shared watcher,
 * which recomputes the confirm button, the clear icons, the send-code button and the warning hint
 * from the current text. Verifying the original number stacks a state-2 instance to bind the new
 * one, and state 5 saves the returned user and reports it through the host's callback.
 */
package com.galbevio.kbdao.mine;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.jiguang.joperate.api.JOperateInterface;

import com.galbevio.kbdao.MyObserver;
import com.galbevio.kbdao.UnDealException;
import com.galbevio.kbdao.data.model.User;
import com.galbevio.kbdao.home.activity.LoginActivity;
import com.galbevio.kbdao.tiku.R;
import com.galbevio.kbdao.vm.BaseFragment;
import com.lib.ui.view.SendCodeView;
import com.umeng.analytics.MobclickAgent;

import app.common.LogUtil;
import app.common.DeviceInfo;
import app.common.SpObjectStore;
import app.common.StringValidator;
import app.common.UserSession;
import app.core.page.ViewStyleListener;
import app.dialog.DialogHelper;
import app.dialog.HintDialog;
import app.dialog.LoadingDialog;

import io.reactivex.Single;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONObject;

public class VerPhoneNumFg extends BaseFragment implements View.OnClickListener, ViewStyleListener {
    /**
     * Tag used when onLoginSuccess adds the state-2 instance.
     */
    static String fragmentTag = "1";
    /**
     * Static, so the title written in onViewCreated is shared by every instance and read back in
     * applyTextStyle. State 5 writes no title of its own, so it shows whatever value is current.
     */
    private static String titleText = "手机号绑定";

    private View rootView;
    private TextView tvTitle;
    private EditText etPhone;
    private ImageView ivClearPhone;
    private EditText etCode;
    private SendCodeView sendCodeView;
    private ImageView ivClearCode;
    private TextView btnConfirm;
    private TextView tvAreaCode;
    private TextView tvHint;
    /**
     * Set only when the send-code request succeeds and never cleared in this class, so from then
     * on both the back key and the toolbar arrow ask before leaving.
     */
    private boolean isGettingCode = false;

    // state：0验证手机号并绑定；1验证原手机号；2验证新手机号并换绑；5通过openid注册登录

    public static VerPhoneNumFg newInstance(int s, String s2) {
        // s becomes the state argument and s2 the openid argument. onCreate reads both back, and
        // openid is read only by the state-5 registration call.
        VerPhoneNumFg fragment = new VerPhoneNumFg();
        Bundle bundle = new Bundle();
        bundle.putInt("state", s);
        bundle.putString("openid", s2);
        fragment.setArguments(bundle);
        return fragment;
    }

    private Activity act;
    private int state;
    private String openId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act = getActivity();
        // The callback is assigned only when the host is LoginActivity, and that host must
        // implement LoginCallback for the cast to succeed. The state-5 success path calls it, so
        // that state needs this host.
        if (act instanceof LoginActivity) {
            callback = (LoginCallback) getActivity();
        }
        // With no arguments, state stays 0 and openId stays null.
        if(getArguments()!=null) {
            state = getArguments().getInt("state");
            openId = getArguments().getString("openid");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_login_by_code, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTitle = view.findViewById(R.id.tv_title);
        etPhone = view.findViewById(R.id.et_phone);
        ivClearPhone = view.findViewById(R.id.iv_delete);
        etCode = view.findViewById(R.id.et_code);
        sendCodeView = view.findViewById(R.id.scv_get_code);
        ivClearCode = view.findViewById(R.id.iv_get_delete);
        btnConfirm = view.findViewById(R.id.tv_confirm);
        tvAreaCode = view.findViewById(R.id.tv_area_code);
        tvHint = view.findViewById(R.id.tv_hint);
        // Only states 0, 1 and 2 set a title and button text here; any other value keeps the
        // layout's button text.
        if(state==0) {
            titleText ="验证手机号并绑定";
            btnConfirm.setText("绑定");
        }else if(state==1) {
            titleText ="验证原手机号";
            btnConfirm.setText("验证");
        }else if(state==2) {
            titleText ="验证新手机号并绑定";
            btnConfirm.setText("绑定");
        }
        tvTitle.setText(titleText);
        // Order matters: setOnClickListener marks the confirm button clickable, and
        // refreshConfirmButton below is what turns that off again until both inputs are valid.
        bindListeners();
        refreshClearIcons();
        refreshConfirmButton();
        refreshPhoneHint();
        loadUserPhone();
        //软键盘弹出
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard(etPhone);
            }
        }, 1000);
    }

    private void bindListeners() {
        // The shared phoneWatcher is added to both fields, so an edit in either one re-evaluates
        // every dependent control.
        etPhone.addTextChangedListener(phoneWatcher);
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Focus moves to the code field as soon as the phone text passes isMobilePhone,
                // with the cursor placed after any code already typed.
                if (StringValidator.isMobilePhone(s.toString())) {
                    //自动跳转到验证码输入框
                    etCode.requestFocus();
                    etCode.setSelection(etCode.getText().length());
                }
            }
        });
        etCode.addTextChangedListener(phoneWatcher);
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The keyboard closes only under the same condition that enables the confirm
                // button: a valid phone number and exactly six code characters.
                if (StringValidator.isMobilePhone(etPhone.getText().toString()) && s.length() == 6) {
                    //自动关闭软键盘
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etCode.getWindowToken(), 0);
                }
            }
        });
        ivClearPhone.setOnClickListener(this::onClick);
        btnConfirm.setOnClickListener(this::onClick);
        ivClearCode.setOnClickListener(this::onClick);
        tvAreaCode.setOnClickListener(this::onClick);
        sendCodeView.setCallBack(new SendCodeView.SendCodeCallback() {
            @Override
            public void onCountdownFinished() {
                // When the countdown ends, the phone field becomes editable again and the send
                // button follows the current number's validity.
                etPhone.setEnabled(true);
                refreshSendCodeButton();
            }

            @Override
            public boolean canSendCode() {
                // Returning false shows a message and sends nothing. Returning true reports that a
                // request has started, before its result is known.
                if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    DialogHelper.getInstance().showMessage(getActivity(), "请输入手机号码");
                    return false;
                }
                if (!StringValidator.isMobilePhone(etPhone.getText().toString())) {
                    DialogHelper.getInstance().showMessage(getActivity(), "手机号码输入有误");
                    return false;
                }
                // The number is locked while the request runs, so the code goes to the number
                // shown. On error the send view is reset with finishSending; the field itself is
                // unlocked by the countdown end or the clear icon.
                etPhone.setEnabled(false);
                //发送验证码
                getComponent().resetPassword(etPhone.getText().toString().trim())
                        .subscribe(new MyObserver() {
                            @Override
                            public void complete() {
                                super.complete();
                                // Only a successful request sets the flag and starts the
                                // countdown.
                                isGettingCode = true;
                                sendCodeView.startWaiting();
                                DialogHelper.getInstance().showMessage(getActivity(), "发送成功");
                            }

                            @Override
                            public void error(UnDealException e) throws Exception {
                                sendCodeView.finishSending();
                                DialogHelper.getInstance().showMessage(getActivity(), e.getErrorText());
                            }
                        });
                return true;
            }
        });
    }

    private void loadUserPhone(){
        // Only state 1 prefills the field. It shows the current account's mobile number from
        // refreshUserInfo, locks the field and hides its clear icon, because that is the number
        // being verified.
        if(state==1){
            getComponent().refreshUserInfo().subscribe(new MyObserver<User>() {
                @Override
                public void success(User user) throws Exception {
                    etPhone.setText(user.mobile);
                    etPhone.setEnabled(false);
                    etPhone.setFocusable(false);
                    etPhone.setFocusableInTouchMode(false);
                    ivClearPhone.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Attached to both inputs, so any edit in either field recomputes all the derived UI.
     */
    private TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            refreshConfirmButton();
            refreshClearIcons();
            refreshSendCodeButton();
            refreshPhoneHint();
            // refreshClearIcons has just shown the phone clear icon for any non-empty text, so
            // state 1 hides it again to keep the prefilled number unremovable.
            if(state==1){
                ivClearPhone.setVisibility(View.GONE);
            }
        }
    };

    private void refreshSendCodeButton() {
        if (StringValidator.isMobilePhone(etPhone.getText().toString())) {
            sendCodeView.setIsCanSendCode(true);
        } else {
            sendCodeView.setIsCanSendCode(false);
        }
    }

    private void refreshPhoneHint() {
        // Flags partial input early. Non-empty text that doesn't start with 1 is flagged at once,
        // for example "2", and so is text starting with 12. Other prefixes such as "13" are
        // flagged only when all 11 digits fail isMobilePhone. Any other input resets the colour
        // and clears the hint.
        if (!etPhone.getText().toString().startsWith("1") && etPhone.getText().toString().length() > 0) {
            etPhone.setTextColor(getResources().getColor(R.color.warn));
            tvHint.setText("手机号无效/有误");
            return;
        }else if (etPhone.getText().toString().startsWith("12")){
            etPhone.setTextColor(getResources().getColor(R.color.warn));
            tvHint.setText("手机号无效/有误");
            return;
        } else if (etPhone.getText().toString().length() == 11 && !StringValidator.isMobilePhone(etPhone.getText().toString())) {
            etPhone.setTextColor(getResources().getColor(R.color.warn));
            tvHint.setText("手机号无效/有误");
            return;
        }
        etPhone.setTextColor(getResources().getColor(R.color.font2));
        tvHint.setText("");
    }

    private void refreshClearIcons() {
        if (etPhone.getText().toString().length() > 0) {
            ivClearPhone.setVisibility(View.VISIBLE);
        } else {
            ivClearPhone.setVisibility(View.GONE);
        }
        if (etCode.getText().toString().length() > 0) {
            ivClearCode.setVisibility(View.VISIBLE);
        } else {
            ivClearCode.setVisibility(View.GONE);
        }
    }

    private void refreshConfirmButton() {
        // The button is clickable only for a valid mobile number plus exactly six code characters.
        // The text stays white in both branches, so only the background shows the state.
        if (StringValidator.isMobilePhone(etPhone.getText().toString())
                && etCode.getText().toString().length() == 6) {
            btnConfirm.setClickable(true);
            btnConfirm.setTextColor(getContext().getColor(R.color.white));
            btnConfirm.setBackgroundResource(R.drawable.bg_1234_large_noside_high3);
        } else {
            btnConfirm.setClickable(false);
            btnConfirm.setTextColor(getContext().getColor(R.color.white));
            btnConfirm.setBackgroundResource(R.drawable.shape_dark_button3);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_delete:
                // Clearing the phone also resets the send-code view and unlocks the field, so a
                // different number can be entered.
                etPhone.setText("");
                sendCodeView.reset();
                etPhone.setEnabled(true);
                break;
            case R.id.iv_get_delete:
                etCode.setText("");
                break;
            case R.id.tv_confirm:
                // Only the openid registration flow records a click event.
                if (state == 5 )
                    trackLoginEvent("new_other_click_login");
                // The field holds the newest dialog, so this attempt's observer updates the dialog
                // it opened.
                loadingDialog = new LoadingDialog(getActivity(), false, null);
                loadingDialog.showWithHint("正在验证");
                requestLogin(etPhone.getText().toString(), etCode.getText().toString()).subscribe(new MyObserver<User>() {
                    @Override
                    public void error(UnDealException e) throws Exception {
                        // On error the server's text shows for 1000 ms and the dialog closes; the
                        // inputs keep their values for another try.
                        loadingDialog.showHintAndDismissAfter(e.getErrorText(), 1000);
                    }

                    @Override
                    public void success(User user) throws Exception {
                        // The next step runs from the dialog's success callback, so navigation
                        // happens only after the success hint.
                        loadingDialog.showSuccess("验证成功", new Runnable() {
                            @Override
                            public void run() {
                                onLoginSuccess(user);
                            }
                        });
                    }
                });
                break;
        }
    }

    private void trackLoginEvent(String id) {
        // The same device id goes to both analytics SDKs: under key deviceid in the JSON payload
        // and under deviceId in the map.
        JSONObject data = new JSONObject();
        // JSONObject.put declares JSONException. A failure is only printed, and the event is still
        // sent with an empty payload.
        try {
            data.put("deviceid", DeviceInfo.deviceId);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        JOperateInterface.getInstance(getActivity()).onEvent(id, data);

        Map<String, Object> m = new HashMap<>();
        m.put("deviceId", DeviceInfo.deviceId);
        MobclickAgent.onEventObject(getActivity(), id, m);
    }

    public Single<User> requestLogin(String phone, String code) {
        // Maps state to a backend call. States 0 and 2 use login, state 1 uses bindAccount, and
        // state 5 uses registerUser with the literal type "openid" and the stored openId. Any
        // other state gets null.
        if (state == 0) {
            return getComponent().login(phone, code);
        } else if (state == 1) {
            // bindAccount's result becomes a Single that emits a new empty User, so state 1's
            // success carries no user data; onLoginSuccess doesn't read it for that state.
            return getComponent().bindAccount(phone, code).toSingle(new Callable<User>() {
                @Override
                public User call() throws Exception {
                    LogUtil.log("user");
                    return new User();
                }
            });
        } else if (state == 2) {
            return getComponent().login(phone, code);
        }else if (state == 5) {
            return getComponent().registerUser(phone, code, "openid", openId, "");
        }
        return null;
    }

    LoadingDialog loadingDialog;

    private void onLoginSuccess(User user) {
        if (state == 0) {
            getActivity().finish();
        } else if (state == 1) {//验证原手机号后进入新手机号绑定
            // This uses add, not replace, so this instance stays underneath the new state-2
            // instance in fl_content. The new one gets an empty openid because state 2 never reads
            // it.
            getActivity().getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_content, VerPhoneNumFg.newInstance(2, ""), VerPhoneNumFg.fragmentTag)
                    .commit();
        } else if (state == 2) {//重新绑定成功
            getActivity().finish();
        }else if (state == 5) {//通过openid注册登录
            // The session is saved and the callback notified before the activity finishes.
            UserSession.getInstance().saveUser(getActivity(),user);
            MobclickAgent.onProfileSignIn(user.mobile, user.memberId);
            callback.onPhoneBound(etPhone.getText().toString(),user.memberId);
            // finish() only schedules the activity's teardown, so the preference writes below
            // still run in this same call.
            getActivity().finish();
            // The token is stored as tokenType, a space, then accessToken. For example, type T and
            // token X give "T X".
            SpObjectStore.putPrimitive(getContext(), "sp_user_token",user.tokenType + " " + user.accessToken);
            SpObjectStore.putObject(getContext(), "sp_user_token_bean",user);
            SpObjectStore.putPrimitive(getContext(), "sp_user_phone",user.mobile);
        }
    }

    public boolean isGettingCode() {
        return isGettingCode;
    }

    @Override
    public void applyTextStyle(TextView tvTitle) {
        // Uses the static title, so it shows whatever onViewCreated last wrote.
        tvTitle.setText(titleText);
    }

    @Override
    public void applyImageStyle(ImageView ivLeft) {
        // The toolbar arrow follows the same rule as the back key in shouldInterceptBack.
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isGettingCode()) {
                    showExitConfirm();
                } else {
                    getActivity().onBackPressed();
                }
            }
        });
    }

    @Override
    public boolean shouldInterceptBack() {
        // Returning true consumes the back press and shows the prompt instead.
        if (isGettingCode()) {
            showExitConfirm();
            return true;
        }
        return false;
    }

    private void showExitConfirm() {
        HintDialog hintDialog = new HintDialog(getActivity(), true, null);
        hintDialog.showHint("确定中断验证吗?", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming closes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });
        hintDialog.show();
    }

    @Override
    public void applyLayoutStyle(LinearLayout llRoot) {

    }

    private LoginCallback callback;

    /**
     * Implemented by the host activity. After state-5 registration it receives the typed phone
     * number and the returned member id.
     */
    public interface LoginCallback {
        void onPhoneBound(String phone,String id);
    }
}
