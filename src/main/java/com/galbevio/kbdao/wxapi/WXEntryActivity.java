/*
 * Handles the WeChat login callback. The SDK receives the intent in handleWechatIntent and calls
 * back onResp, and a successful auth response passes its code to fetchWechatInfo. That request
 * stores the returned WechatInfo and then either logs in through loginByPhone or hands the openId
 * to a login screen. loginByPhone uses the saved phone when the bound flag is set, otherwise the
 * mobile in the response. Login state is shared with other screens through SpObjectStore keys.
 */
package com.galbevio.kbdao.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galbevio.kbdao.MyObserver;
import com.galbevio.kbdao.UnDealException;
import com.galbevio.kbdao.data.model.User;
import com.galbevio.kbdao.data.model.WechatInfo;
import com.galbevio.kbdao.home.activity.CodeLoginActivity;
import com.galbevio.kbdao.home.activity.LoginFastActivity;
import com.galbevio.kbdao.home.activity.MainActivity;
import com.galbevio.kbdao.mine.SettingsActivity;
import com.galbevio.kbdao.tiku.R;
import com.galbevio.kbdao.vm.BaseActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.common.LogUtil;
import app.common.ActivityManager2;
import lib.app.common.data.util.LoginHelper;
import app.common.SpObjectStore;

/**
 * 微信登录后 授权跳转界面
 */

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    @BindView(R.id.img_agree)
    public ImageView img_agree;

    @BindView(R.id.login_text)
    public TextView login_text;

    @BindView(R.id.yy)
    public EditText yy;

    /**
     * Counts failed registerUser calls in loginByPhone. It starts at 0 and no shown code lowers
     * it, so the activity retries at most twice over its lifetime.
     */
    public int retryCount = 0;

    private IWXAPI wxApi;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat_login);
        ButterKnife.bind(this);

        img_agree.setImageResource(R.drawable.ic_sele);
        login_text.setText("微信授权登录中");

        ActivityManager2.getInstance().register(this);
        // Must be created before handleWechatIntent runs, since that method dereferences wxApi.
        // onNewIntent reuses this same instance.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        handleWechatIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent() pointing at the newest WeChat callback
        // when the activity instance is reused.
        setIntent(intent);
        handleWechatIntent(getIntent());
    }

    public final void handleWechatIntent(Intent intent) {
        // handleIntent returns false when the SDK cannot handle the intent, and the screen then
        // closes instead of waiting for a callback.
        if (!wxApi.handleIntent(intent, this)) {
            finish();
        }
    }

    /**
     * @param code 请求微信资料
     */
    public final void fetchWechatInfo(String code) {
        // Requests the WeChat profile for the authorization code. The outcome is handled in the
        // observer's success and error methods below.
        getComponent().getWechatInfo(code)
                .subscribe(new MyObserver<WechatInfo>() {
                    @Override
                    public void error(UnDealException err) throws Exception {
                        LogUtil.error("WXEntryActivity获取数据失败");
                        Toast.makeText(WXEntryActivity.this, "获取数据失败:" + err.toString(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void success(WechatInfo response) throws Exception {
                        if (response == null) {
                            LogUtil.error("WXEntryActivity获取数据失败");
                            Toast.makeText(WXEntryActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The profile is cached under this key before any branch, so it is stored
                        // on every non-null success, whichever route follows.
                        SpObjectStore.putObject(WXEntryActivity.this, "sp_wechat_bean", response);
                        //已绑定微信时，使用保存的手机号登录
                        Boolean isBind = (Boolean) SpObjectStore.getPrimitive(WXEntryActivity.this, "is_bind_wechat", false);
                        // With the bound flag set, the saved phone is used (an empty string when
                        // none was stored) and isBindWechat is true, so a successful login opens
                        // SettingsActivity.
                        if (isBind) {
                            String phone = (String) SpObjectStore.getPrimitive(WXEntryActivity.this, "sp_user_phone", "");
                            loginByPhone(phone, response.getOpenId(), true);
                        } else {
                            //通过手机登录
                            if (!TextUtils.isEmpty(response.getMobile())) {
                                loginByPhone(response.getMobile(), response.getOpenId(), false);
                                return;
                            }
                            Intent it;
                            // Without a mobile number, the user goes to a login screen carrying
                            // state 5 and the openId. The fast login screen is chosen when
                            // LoginHelper reports it available, and the code login screen
                            // otherwise.
                            if (LoginHelper.isFastLoginAvailable(WXEntryActivity.this)) {
                                it = new Intent(WXEntryActivity.this, LoginFastActivity.class);

                            } else {
                                it = new Intent(WXEntryActivity.this, CodeLoginActivity.class);
                            }
                            it.putExtra("state", 5);
                            it.putExtra("openId", response.getOpenId());
                            startActivity(it);
                            finish();
                        }
                    }
                });
    }

    /**
     * @param isBindWechat 是否绑定微信
     */
    public final void loginByPhone(final String phone, final String response, final boolean isBindWechat) {
        Log.i("WXEntryActivity", "phone:" + phone);
        //登录前，清除历史会话
        SpObjectStore.putPrimitive(getActivityContext(), "sp_user_token", "");
        // Registers or logs in with the phone and openId. In this method the parameter named
        // response carries the openId, not a server reply.
        getComponent().registerUser(phone, "", "openid", response, "")
                .subscribe(new MyObserver<User>() {
                    @Override
                    public void error(UnDealException err) throws Exception {
                        Log.i("WXEntryActivity", "loginByPhoneCode error:" + err);
                        Toast.makeText(WXEntryActivity.this, "Login Error:" + err.toString(), Toast.LENGTH_SHORT).show();
                        //重试
                        if (retryCount < 2) {
                            retryCount++;
                            loginByPhone(phone, response, isBindWechat);
                        }
                    }

                    @Override
                    public void success(User response) throws Exception {
                        Log.i("WXEntryActivity", "loginByPhoneCode success");
                        // Stores the token as tokenType, a space, then accessToken; for tokenType
                        // "Bearer" and accessToken "abc" the value is "Bearer abc".
                        SpObjectStore.putPrimitive(WXEntryActivity.this.getActivityContext(), "sp_user_token", response.tokenType + " " + response.accessToken);
                        SpObjectStore.putObject(WXEntryActivity.this.getActivityContext(), "sp_user_token_bean", response);
                        SpObjectStore.putPrimitive(WXEntryActivity.this.getActivityContext(), "sp_user_phone", phone);

                        // Finishes the activities registered with ActivityManager2, including this
                        // one registered in onCreate, before the next screen starts.
                        ActivityManager2.getInstance().finishAll();
                        if (isBindWechat) {
                            startActivity(new Intent(WXEntryActivity.this, SettingsActivity.class));
                        } else {
                            startActivity(new Intent(WXEntryActivity.this, MainActivity.class));
                        }
                    }
                });
    }

    @Override
    public void onReq(BaseReq baseReq) {
        //参数req为微信终端向第三方程序发起请求，要求第三方程序响应。第三方程序需要按照请求类型填写对应的应答参数，然后调用sendResp返回给微信
        Log.d("onReq:------ ", baseReq.toString());
    }

    @Override
    public void onResp(BaseResp baseResp) {
        //用于接受微信终端发送到第三方程序的消息处理结果，由微信发送的应答消息触发。该函数在第三方程序进程内被调用
        //参数resp为微信终端发送给第三方程序的消息对象，具体类型取决于请求时的req
        Log.e("微信登录----》", "onResponResponResponResp");
        // Only a SendAuth response with ERR_OK proceeds. Any other response type or error code
        // closes the screen.
        if (baseResp instanceof SendAuth.Resp && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            SendAuth.Resp resp = (SendAuth.Resp) baseResp;
            //登录成功
            yy.setText(resp.code);
            fetchWechatInfo(resp.code);
        } else {
            finish();
        }
    }
}
