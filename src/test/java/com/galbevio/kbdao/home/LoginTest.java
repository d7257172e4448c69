/*
 * Drives the app's login screens end to end under Robolectric, against a local server that the
 * class starts once and stops after its last test. Each test launches the app through AppFlow,
 * taps views through Ui and follows each newly started activity with AppFlow.next. SMS codes are
 * read back from the server rather than from a phone, and the server's members/me answer checks
 * which number the account ended up with. The one-tap login's SIM number comes from a system
 * property that must be set before the launch and that the @After hook clears after every test.
 */
package com.galbevio.kbdao.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.galbevio.kbdao.AppFlow;
import com.galbevio.kbdao.data.model.User;
import com.galbevio.kbdao.home.activity.CodeLoginActivity;
import com.galbevio.kbdao.home.activity.LoginFastActivity;
import com.galbevio.kbdao.home.activity.MainActivity;
import com.galbevio.kbdao.home.activity.WechatLoginActivity;
import com.galbevio.kbdao.tiku.R;
import com.galbevio.kbdao.wxapi.WXEntryActivity;
import com.galbevio.kbdao.wxapi.WXPayEntryActivity;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.common.SpObjectStore;
import app.dialog.WelcomeDialog;
import app.init.ActivityLauncher;
import kbdao.server.Server;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    static Server server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Tests never assume a port; they read the address back through server.url().
        server = AppFlow.startServer(0);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        // Stopping here lets the next test class start its own server.
        server.shutdown();
    }

    @After
    public void noSim() throws Exception {
        // Clears the SIM number so a value set by one test can't reach the next; the fallback test
        // shows that an empty value sends LoginFastActivity to the SMS screen.
        System.setProperty(PhoneNumberAuthHelper.PHONE_PROPERTY, "");
        // Runs the app's delayed work out so it can't fire inside the next test's app.
        Ui.settle();
    }

    /**
     * Throws if the id is missing from the activity or isn't a TextView, so a wrong id fails the
     * test at once.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Types the phone, has the server send a code, types it and logs in. */
    static void enterCode(Activity code, String phone) {
        ((EditText) code.findViewById(R.id.et_phone)).setText(phone);
        // The code is sent asynchronously, so the server is polled until it has recorded one for
        // this phone before it is typed.
        Ui.tap(code, R.id.tv_get_code_wait);
        AppFlow.waitFor(() -> server.smsCode(phone) != null);
        ((EditText) code.findViewById(R.id.et_code)).setText(server.smsCode(phone));
        // Callers check the outcome themselves, because the same helper serves login, phone change
        // and WeChat binding.
        Ui.tap(code, R.id.btn_login);
    }

    /** The login screen: agreement and privacy pages, the consent gate, login without WeChat. */
    @Test
    public void consentGateAndAgreementPages() {
        Activity login = AppFlow.launch();
        assertEquals("手机号登录", text(login, R.id.login_text));
        // The agreement and privacy taps below run only once the launch has stored sp_app_info in
        // SpObjectStore.
        AppFlow.waitFor(() -> SpObjectStore.getObject(login, "sp_app_info") != null);
        Ui.tap(login, R.id.ysxy);
        Activity agreement = AppFlow.next(login);
        assertTrue(AppFlow.texts(agreement.getWindow().getDecorView()).contains("用户协议"));
        // The agreement page is given inline HTML through loadDataWithBaseURL, while the privacy
        // page below loads a URL on the test server, so each needs a different shadow check.
        assertTrue(shadowOf(Ui.find(agreement, WebView.class)).getLastLoadDataWithBaseURL().data.contains("欢迎使用本应用"));
        Ui.tap(login, R.id.yhzc);
        Activity privacy = AppFlow.next(login);
        assertTrue(AppFlow.texts(privacy.getWindow().getDecorView()).contains("隐私政策"));
        assertEquals(server.url() + "/private.html", shadowOf(Ui.find(privacy, WebView.class)).getLastLoadedUrl());
        // Without consent, the WeChat tap shows a dialog instead of opening a screen.
        Ui.tap(login, R.id.wechat_login);
        Dialog dialog = ShadowDialog.getLatestDialog();
        Ui.tap(dialog.findViewById(R.id.tv_cancel));
        assertFalse(dialog.isShowing());
        // A cancelled dialog must leave nothing started, so this queue is empty.
        assertNull(shadowOf(login).getNextStartedActivity());
        // The consent flag defaults to false when nothing has been stored under
        // is_agree_ys_and_xy.
        assertFalse((boolean) SpObjectStore.getPrimitive(login, "is_agree_ys_and_xy", false));
        Ui.tap(login, R.id.img_agree);
        assertTrue((boolean) SpObjectStore.getPrimitive(login, "is_agree_ys_and_xy", false));
        // With consent stored, the same tap now starts the phone login screen.
        Ui.tap(login, R.id.wechat_login);
        Activity code = AppFlow.next(login);
        assertTrue(code instanceof CodeLoginActivity);
        assertEquals("手机号登录", text(code, R.id.tv_title));
    }

    /** SMS-code login with its error paths, then changing the bound phone (verify the old one, bind a new one). */
    @Test
    public void smsLoginThenPhoneChange() throws Exception {
        Activity login = AppFlow.launch();
        Ui.tap(login, R.id.ll_other_login);
        // Confirming the dialog that ll_other_login shows is what lets the code screen start.
        Ui.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        Activity code = AppFlow.next(login);
        ((EditText) code.findViewById(R.id.et_phone)).setText("12345678901");
        // The hint appears as soon as the text is set, without any tap; the number that follows is
        // a valid one.
        assertEquals("手机号无效/有误", text(code, R.id.tv_hint));
        ((EditText) code.findViewById(R.id.et_phone)).setText("13800000021");
        Ui.tap(code, R.id.tv_get_code_wait);
        AppFlow.waitFor(() -> server.smsCode("13800000021") != null);
        ((EditText) code.findViewById(R.id.et_code)).setText("000000".equals(server.smsCode("13800000021")) ? "111111" : "000000");
        Ui.tap(code, R.id.btn_login);
        // Verification is asynchronous, so the test polls the latest dialog until its text carries
        // the error.
        AppFlow.waitFor(() -> AppFlow.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("验证码错误或已过期"));
        ((EditText) code.findViewById(R.id.et_code)).setText(server.smsCode("13800000021"));
        Ui.tap(code, R.id.btn_login);
        Activity main = AppFlow.next(code);
        assertTrue(main instanceof MainActivity);
        // Ui.get sends the token the app stored at login, so this shows the account the app is
        // logged in as.
        assertTrue(Ui.get(server, "kbdao-ums/app-api/v1/members/me").contains("\"mobile\":\"13800000021\""));

        // The phone change runs in two stages on a single activity: verify the old number, then
        // bind a new one.
        ActivityLauncher.openCodeLoginRegister(main);
        Activity change = AppFlow.next(main);
        assertEquals("验证原手机号", text(change, R.id.tv_title));
        enterCode(change, "13800000021");
        // The screen switches stages in place and clears the phone field instead of starting a new
        // activity.
        AppFlow.waitFor(() -> "验证新手机号并绑定".equals(text(change, R.id.tv_title)));
        assertEquals("", text(change, R.id.et_phone));
        enterCode(change, "13800000022");
        // The activity finishing is the only signal that binding ended.
        AppFlow.waitFor(change::isFinishing);
        assertTrue(Ui.get(server, "kbdao-ums/app-api/v1/members/me").contains("\"mobile\":\"13800000022\""));
    }

    /** One-tap login with the SIM's number; when the token fails the SMS screen takes over. */
    @Test
    public void oneTapLoginAndFallbackToSms() throws Exception {
        // Must be set before the launch, because the login screen picks the one-tap path from the
        // number present at that point.
        System.setProperty(PhoneNumberAuthHelper.PHONE_PROPERTY, "13900000031");
        Activity login = AppFlow.launch();
        Ui.tap(login, R.id.ll_other_login);
        Ui.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        Activity fast = AppFlow.next(login);
        assertTrue(fast instanceof LoginFastActivity);
        // No taps are needed: LoginFastActivity goes straight to the main screen once it has a
        // number.
        Activity main = AppFlow.next(fast);
        assertTrue(main instanceof MainActivity);
        assertEquals("13900000031", SpObjectStore.getPrimitive(main, "sp_user_phone", ""));
        assertTrue(Ui.get(server, "kbdao-ums/app-api/v1/members/me").contains("\"mobile\":\"13900000031\""));

        // A second LoginFastActivity is built directly with the "state" extra set to 3, with the
        // SIM number cleared first so its token fails.
        Intent again = new Intent(main, LoginFastActivity.class).putExtra("state", 3);
        System.setProperty(PhoneNumberAuthHelper.PHONE_PROPERTY, "");
        Activity failed = Robolectric.buildActivity(LoginFastActivity.class, again).setup().get();
        Activity code = AppFlow.next(failed);
        assertTrue(code instanceof CodeLoginActivity);
        assertEquals("手机号登录", text(code, R.id.tv_title));
        // Besides starting the SMS screen, the failed one-tap screen finishes itself.
        assertTrue(failed.isFinishing());
    }

    /** WeChat's auth callback: a new WeChat user binds a phone by SMS and is welcomed. */
    @Test
    public void wechatAuthCallback() throws Exception {
        SendAuth.Resp cancelled = new SendAuth.Resp();
        // A response with errCode -2 and no code only has to end the entry activity; nothing is
        // started from it.
        cancelled.errCode = -2;
        // Ui.fromWechat produces the intent through the WeChat SDK's own sender, so the entry
        // activity parses it as it would a real callback.
        Activity none = Robolectric.buildActivity(WXEntryActivity.class, Ui.fromWechat(cancelled, "WXEntryActivity")).setup().get();
        assertTrue(none.isFinishing());

        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "auth-code-1";
        resp.state = "wechat_sdk";
        Activity entry = Robolectric.buildActivity(WXEntryActivity.class, Ui.fromWechat(resp, "WXEntryActivity")).setup().get();
        Activity bind = AppFlow.next(entry);
        assertTrue(bind instanceof CodeLoginActivity);
        // A first-time WeChat user is sent to the binding stage of the code screen instead of
        // straight to the main screen.
        assertEquals("手机号绑定", text(bind, R.id.tv_title));
        enterCode(bind, "13800000041");
        Activity main = AppFlow.next(bind);
        assertTrue(main instanceof MainActivity);
        // The member id stored after binding is what the welcome dialog is expected to show.
        String memberId = ((User) SpObjectStore.getObject(main, "sp_user_token_bean")).memberId;
        AppFlow.waitFor(() -> MainTest.shown(WelcomeDialog.class) != null);
        assertTrue(AppFlow.texts(MainTest.shown(WelcomeDialog.class).getWindow().getDecorView()).contains(memberId));
        String me = Ui.get(server, "kbdao-ums/app-api/v1/members/me");
        // The server names a new WeChat user with the fixed prefix and four word characters, e.g.
        // "微信用户ab12", and the regex also requires the bound mobile right after it in the JSON.
        assertTrue(me.matches(".*\"username\":\"微信用户\\w{4}\",\"mobile\":\"13800000041\".*"));
    }

    /** WeChat Pay's callback: a cancelled payment says so and stays unpaid; a paid one is recorded. */
    @Test
    public void wechatPayCallback() {
        PayResp cancelled = new PayResp();
        cancelled.errCode = -2;
        Activity pay = Robolectric.buildActivity(WXPayEntryActivity.class, Ui.fromWechat(cancelled, "WXPayEntryActivity")).setup().get();
        // paySuccess is static and so outlives each activity; checking the cancelled case first
        // means the true value below can come only from the paid response.
        assertFalse(WXPayEntryActivity.paySuccess);
        // Ui.toast reads the app's own toast layout when there is one.
        assertEquals("取消支付", Ui.toast());
        assertTrue(pay.isFinishing());
        PayResp paid = new PayResp();
        paid.errCode = 0;
        Activity pay2 = Robolectric.buildActivity(WXPayEntryActivity.class, Ui.fromWechat(paid, "WXPayEntryActivity")).setup().get();
        // The same static flag now reads true, set by the entry activity that handled the paid
        // response.
        assertTrue(WXPayEntryActivity.paySuccess);
        assertTrue(pay2.isFinishing());
    }
}
