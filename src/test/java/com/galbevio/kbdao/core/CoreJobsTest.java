/*
 * Tests the application-wide jobs against a local server that runs for the whole class. They cover
 * consent before the push and analytics SDKs start, paper type lookups with caching, clearing the
 * session on an expired token, how server and connection errors reach a screen's observer, paged
 * loading with a retried page, and paper scoring. Direct API calls subscribe a Seen observer and
 * block until it holds a value or an error, so each assertion reads a settled result. Before each
 * test AppFlow drops state left by earlier tests, and tests that leave requests open wait in
 * quiet() until the server has seen none for 300 ms.
 */
package com.galbevio.kbdao.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galbevio.kbdao.AppFlow;
import com.galbevio.kbdao.BaseApplication;
import com.galbevio.kbdao.HandleableException;
import com.galbevio.kbdao.MyObserver;
import com.galbevio.kbdao.UnDealException;
import com.galbevio.kbdao.data.net.http.sapi.RequestBean;
import com.galbevio.kbdao.home.activity.CodeLoginActivity;
import com.galbevio.kbdao.home.activity.MainActivity;
import com.galbevio.kbdao.home.activity.WechatLoginActivity;
import com.galbevio.kbdao.mine.downfiles.ChapterFilesActivity;
import com.galbevio.kbdao.mine.downfiles.DownloadServise;
import com.galbevio.kbdao.question.paper.model.PaperReport;
import com.galbevio.kbdao.tiku.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.AppManager;
import app.common.SpObjectStore;
import app.common.UserSession;
import app.core.ui.ApiRepository;
import app.dialog.AgreementDialog;
import app.dialog.LoadingDialog;
import app.init.ActivityLauncher;
import app.network.api.ServerAddress;
import cn.jiguang.analytics.android.api.JAnalyticsInterface;
import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.JPushInterface;
import io.reactivex.Single;
import kbdao.server.Server;

/** The application-level jobs and the shared layers' rules: consent, type lookup, session, gateway errors, paging. */
@RunWith(RobolectricTestRunner.class)
public class CoreJobsTest {
    /**
     * Shared by every test in the class, so state it keeps, such as issued SMS codes, carries
     * over; the tests sign in with distinct phone numbers.
     */
    static Server server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppFlow.startServer(0);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.shutdown();
    }

    /** A MyObserver that keeps what reaches the screen's hooks. */
    static class Seen<T> extends MyObserver<T> {
        /**
         * Set by success, as error is set by error; await stops once either is non-null.
         */
        T value;
        UnDealException error;
        /**
         * Counts needNetWork calls rather than flagging them, so a test can check the hook ran
         * exactly once.
         */
        int needNetwork;

        @Override
        public void success(T result) {
            value = result;
        }

        @Override
        public void error(UnDealException e) {
            error = e;
        }

        @Override
        public void needNetWork() {
            needNetwork++;
        }

        /**
         * Polls through AppFlow.waitFor until success or error has run; if the Single answered
         * during subscribe, it returns at once.
         */
        Seen<T> await() {
            AppFlow.waitFor(() -> value != null || error != null);
            return this;
        }
    }

    static <T> Seen<T> call(Single<T> single) {
        Seen<T> seen = new Seen<>();
        single.subscribe(seen);
        return seen.await();
    }

    /**
     * Runs before each test so that singletons and stored settings from a previous test do not
     * leak into this one.
     */
    @Before
    public void freshProcess() {
        AppFlow.forgetEarlierTests();
    }

    /** Waits until the screens' requests are answered (none for 300 ms), so no answer outlives the test. */
    static void quiet() {
        // One-element arrays because the lambda can only capture effectively final locals; seen
        // starts at -1 so the first poll records the count and starts the clock.
        int[] seen = {-1};
        long[] since = {0};
        AppFlow.waitFor(() -> {
            if (seen[0] != server.requestCount()) {
                seen[0] = server.requestCount();
                since[0] = System.currentTimeMillis();
            }
            // True only after the count has stayed the same for over 300 ms; for example, requests
            // at 0 and 200 ms reset the clock twice, so it returns at the first poll after 500 ms.
            return System.currentTimeMillis() - since[0] > 300;
        });
    }

    static ApiRepository api() {
        // The user-session repository serves as the API client for the direct calls in these
        // tests.
        return AppManager.getInstance().getDataManager().getUserSession();
    }

    @Test
    public void sdksStartOnlyOnConsentAndTheAgreementLinksOpenTheirPages() {
        // Cleared first so the asserts below show whether this test's consent started the push
        // SDK.
        JPushInterface.initialized = false;
        Activity login = AppFlow.launch();
        // Nothing has been agreed yet, so data collection is not authorised on the login screen.
        assertFalse(JCollectionAuth.auth);
        login.findViewById(R.id.ll_other_login).performClick();
        AgreementDialog dialog = (AgreementDialog) ShadowDialog.getLatestDialog();
        Spanned text = (Spanned) dialog.agreementText.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        AppFlow.waitFor(() -> SpObjectStore.getObject(login, "sp_app_info") != null);
        // The first link opens the user agreement page, with its title in extra "5" and its body
        // in extra "6"; the second opens the privacy page, whose URL on the test server is in
        // extra "1".
        links[0].onClick(dialog.agreementText);
        Intent agreement = shadowOf(login).getNextStartedActivity();
        assertEquals("用户协议", agreement.getStringExtra("5"));
        assertTrue(agreement.getStringExtra("6").contains("欢迎使用本应用"));
        links[1].onClick(dialog.agreementText);
        assertEquals(server.url() + "/private.html", shadowOf(login).getNextStartedActivity().getStringExtra("1"));

        // Declining closes the dialog and leaves the SDKs off and the consent flag false.
        dialog.cancelButton.performClick();
        assertFalse(dialog.isShowing());
        assertFalse(JPushInterface.initialized);
        assertFalse((boolean) SpObjectStore.getPrimitive(login, "is_agree_ys_and_xy", false));

        // Asking again and confirming stores consent, starts push, authorises collection, tags
        // analytics with the app's channel and moves on to the code login screen.
        login.findViewById(R.id.ll_other_login).performClick();
        ((AgreementDialog) ShadowDialog.getLatestDialog()).confirmButton.performClick();
        assertTrue((boolean) SpObjectStore.getPrimitive(login, "is_agree_ys_and_xy", false));
        assertTrue(JPushInterface.initialized);
        assertTrue(JCollectionAuth.auth);
        assertEquals(BaseApplication.channel, JAnalyticsInterface.channel);
        assertTrue(AppFlow.next(login) instanceof CodeLoginActivity);
    }

    @Test
    public void paperTypesComeFromTheServersEnumsAndAreKeptAfterTheFirstLookup() {
        AppManager app = AppManager.getInstance();
        // The name is looked up in the server's enum list and mapped to its value, here 2.
        assertEquals(2, (int) call(app.getPaperTypeValue("不定项题特训")).value);
        Seen<Integer> cached = new Seen<>();
        // There is no await: the value is already set when subscribe returns, which shows that
        // this lookup uses the enums kept from the lookup above instead of waiting on the server.
        app.getPaperSubmitTypeValue("时间结束交卷").subscribe(cached);
        assertEquals(2, (int) cached.value);
        // A name missing from the enums fails as business error 555, whose text names the enum and
        // the missing name.
        UnDealException e = call(app.getPaperTypeValue("模拟卷")).error;
        assertEquals(555, e.getCode());
        assertEquals("typeEnum.paperType未找到：模拟卷", e.getErrorText());
    }

    @Test
    public void anExpiredTokenOnAScreenLandsOnLoginWithTheSessionCleared() {
        Activity main = AppFlow.loginBySms(AppFlow.launch(), server, "13800000021");
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences("galbevio", Context.MODE_PRIVATE);
        assertTrue(UserSession.getInstance().isLoggedIn(app) && prefs.contains("CurrentLoginUser"));
        // Called so that a review helper exists; the logout must drop it, as asserted below.
        AppManager.getInstance().getDataManager().getReviewHelper();
        // Lets the main screen's pending requests finish with a valid token, so that only the
        // collect screen's request meets the expired one.
        quiet();
        server.expireTokens();
        // Opening the collect screen sends a request that now fails on the expired token.
        ActivityLauncher.openCollect((FragmentActivity) main);
        AppFlow.next(main);
        Intent[] jump = new Intent[1];
        // The jump to login comes only after the failed response arrives, so the test polls for
        // it.
        AppFlow.waitFor(() -> (jump[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(WechatLoginActivity.class.getName(), jump[0].getComponent().getClassName());
        // Exactly NEW_TASK with CLEAR_TASK: the login screen replaces the whole back stack instead
        // of sitting on top of it.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, jump[0].getFlags());
        assertEquals("登录过期，请重新登录", ShadowToast.getTextOfLatestToast());
        // Each stored session key is removed, along with the in-memory login state, the member id
        // and the review helper.
        for (String key : new String[] {"sp_user_token", "sp_user_token_bean", "sp_user_phone", "CurrentLoginUser"}) {
            assertFalse(key, prefs.contains(key));
        }
        assertFalse(UserSession.getInstance().isLoggedIn(app));
        assertNull(UserSession.getInstance().getMemberId());
        assertNull(AppManager.getInstance().getDataManager().reviewHelper);
        // No session remains, so the next launch starts at login; quiet then drains requests so
        // that none is answered during the next test.
        assertTrue(AppFlow.launch() instanceof WechatLoginActivity);
        quiet();
    }

    @Test
    public void serverErrorsReachTheScreenWithTheServersMessage() {
        Activity login = AppFlow.launch();
        login.findViewById(R.id.ll_other_login).performClick();
        ((AgreementDialog) ShadowDialog.getLatestDialog()).confirmButton.performClick();
        CodeLoginActivity code = (CodeLoginActivity) AppFlow.next(login);
        String phone = "13800000031";
        ((EditText) code.findViewById(R.id.et_phone)).setText(phone);
        code.findViewById(R.id.tv_get_code_wait).performClick();
        // The server records the code it sent, so waiting for it means the code request has
        // finished.
        AppFlow.waitFor(() -> server.smsCode(phone) != null);
        String sms = server.smsCode(phone);
        ((EditText) code.findViewById(R.id.et_code)).setText(sms.equals("000000") ? "000001" : "000000");
        code.findViewById(R.id.btn_login).performClick();
        // The loading dialog shows the server's message as its hint, then closes.
        LoadingDialog loading = code.loadingDialog;
        AppFlow.waitFor(() -> loading.hintView.getText().toString().equals("验证码错误或已过期"));
        AppFlow.waitFor(() -> !loading.isShowing());

        ((EditText) code.findViewById(R.id.et_code)).setText(sms);
        code.findViewById(R.id.btn_login).performClick();
        assertTrue(AppFlow.next(code) instanceof MainActivity);
        // the code is spent: a second sign-in with it is a business error (code 555, the server's msg)
        UnDealException spent = call(api().registerUser(phone, sms, "sms_code", "", "")).error;
        assertEquals(555, spent.getCode());
        assertEquals("验证码错误或已过期", spent.getErrorText());
        Seen<Object> done = new Seen<>();
        // Another business error: marking an unknown item, id 999, fails with the server's own
        // text.
        api().markAsRead(999).subscribe(done);
        assertEquals("错题不存在", done.await().error.getErrorText());

        // a WeChat user with no account yet: HTTP 400 "A0201 ..." -> NEED_NO_USER; each code is its own WeChat user
        String openId = call(api().getWechatInfo("code-1")).value.openId;
        assertEquals(openId, call(api().getWechatInfo("code-1")).value.openId);
        assertFalse(openId.equals(call(api().getWechatInfo("code-2")).value.openId));
        // Signing in by an openId that has no account comes back as NEED_NO_USER rather than as a
        // generic error.
        UnDealException noUser = call(api().registerUser("", "", "openid", openId, "")).error;
        assertEquals(HandleableException.NEED_NO_USER, noUser.getCode());
    }

    @Test
    public void aRefusedConnectionIsToldApartByTheNetworkState() {
        // The client reads the server address from this property when it is built, so the property
        // points at a closed local port only while getService builds the client, then is restored
        // for everything else.
        String url = System.getProperty(ServerAddress.PROPERTY);
        System.setProperty(ServerAddress.PROPERTY, "http://127.0.0.1:1");
        ApiRepository offline = new ApiRepository();
        offline.getService();
        System.setProperty(ServerAddress.PROPERTY, url);
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network, the failure is reported once through needNetWork and as
        // NEED_NETWORK.
        shadowOf(cm).setActiveNetworkInfo(null);
        Seen<?> seen = call(offline.getUserType());
        assertEquals(1, seen.needNetwork);
        assertEquals(HandleableException.NEED_NETWORK, seen.error.getCode());
        // With the network back, the same refused connection is a plain CONNECT_EXCEPTION, and
        // needNetWork is not called.
        shadowOf(cm).setActiveNetworkInfo(network);
        seen = call(offline.getUserType());
        assertEquals(0, seen.needNetwork);
        assertEquals(UnDealException.CONNECT_EXCEPTION, seen.error.getCode());
    }

    @Test
    public void aPagedListLoadsMoreRetriesAFailedPageAndEnds() {
        Activity main = AppFlow.loginBySms(AppFlow.launch(), server, "13800000041");
        Application app = RuntimeEnvironment.getApplication();
        // The chapter files screen binds the download service, so Robolectric is told to answer
        // that bind with the binder of a service built here with task type 1.
        Intent bind = new Intent(app, DownloadServise.class).putExtra("task type", 1);
        shadowOf(app).setComponentNameAndServiceForBindService(bind.getComponent(), Robolectric.buildService(DownloadServise.class, bind).create().get().onBind(bind));
        // Opens the file list for course "1"; the first refresh loads both lectures and shows the
        // end-of-list row.
        ActivityLauncher.openChapterFiles(main, "1", "0", "0");
        ChapterFilesActivity files = (ChapterFilesActivity) AppFlow.next(main);
        RecyclerView list = files.findViewById(R.id.rv_content);
        AppFlow.waitFor(() -> !files.refreshLayout.isRefreshing());
        assertEquals(Arrays.asList("第一章 会计概述讲义.pdf 1KB", "第二章 会计基础讲义.pdf 1KB", "—— 哎呀，到底啦 ——"), rows(list));
        // the course has two lectures: pages of one make two pages
        files.filePresenter.setPageSize2(1);
        // Reloads with a page size of one, which shows one lecture plus the load-more row.
        files.refreshListener.onRefresh();
        AppFlow.waitFor(() -> rows(list).size() == 2 && rows(list).get(1).equals("点击继续加载"));
        // A failed next page turns the footer into a retry row; clicking it once the server is
        // back loads the page and ends the list.
        server.offline = true;
        list.getChildAt(1).performClick();
        AppFlow.waitFor(() -> rows(list).get(1).equals("加载错误，点击重试"));
        server.offline = false;
        list.getChildAt(1).performClick();
        AppFlow.waitFor(() -> rows(list).size() == 3);
        assertEquals(Arrays.asList("第一章 会计概述讲义.pdf 1KB", "第二章 会计基础讲义.pdf 1KB", "—— 哎呀，到底啦 ——"), rows(list));
    }

    static List<String> rows(RecyclerView list) {
        // Reads only the attached child views, not every adapter item, giving one string per row
        // with that row's texts joined by spaces.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(String.join(" ", AppFlow.texts(list.getChildAt(i))));
        }
        return out;
    }

    @Test
    public void aPaperIsScoredFromTheStoredAnswersOnce() {
        AppFlow.loginBySms(AppFlow.launch(), server, "13800000051");
        // Submits answers to paper 1 under the attempt id "attempt-1"; multi-choice answers are
        // split on commas into separate options.
        RequestBean submit = new RequestBean();
        submit.paperId = 1;
        submit.submitType = 1;
        submit.uniqueId = "attempt-1";
        submit.answerInfos = new ArrayList<>();
        Object[][] given = {{1, "A"}, {4, "A"}, {3, "A,B"}, {6, "A,C"}};
        for (Object[] g : given) {
            RequestBean.AnswerInfo a = new RequestBean.AnswerInfo();
            a.questionId = (int) g[0];
            a.answers = Arrays.asList(((String) g[1]).split(","));
            submit.answerInfos.add(a);
        }
        assertTrue(call(api().updateCollectFlag(submit)).value);
        // the same attempt sent again (a retried submit) is not scored twice
        submit.answerInfos.get(1).answers = Arrays.asList("B");
        assertTrue(call(api().updateCollectFlag(submit)).value);
        RequestBean ask = new RequestBean();
        ask.paperId = 1;
        // After both submits, the report scores 3.0, with 1 fully right, 1 partly right, 2 wrong
        // and 1 not done.
        PaperReport report = call(api().getPaperDetail(ask)).value.info;
        assertEquals(3.0, report.score, 0.001);
        assertEquals(Arrays.asList(1, 1, 2, 1), Arrays.asList(report.allRightNum, report.partRightNum, report.errorNum, report.nodoNum));
    }
}
