/*
 * Robolectric tests that drive the settings, reminder, WeChat-guide and login screens against a
 * local server, which is started once for the class. Most tests sign in with their own phone
 * number through MineFlow.mine and open screens with open. They then wait with AppFlow.waitFor for
 * content loaded from the server, and assert on views, dialogs, toasts, started intents and server
 * state. The static server and the bindRealServices property are shared by the whole class. Device
 * settings that a test changes are put back in finally blocks.
 */
package com.galbevio.kbdao.mine;

import static com.galbevio.kbdao.mine.MineFlow.content;
import static com.galbevio.kbdao.mine.MineFlow.open;
import static com.galbevio.kbdao.mine.MineFlow.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.galbevio.kbdao.AppFlow;
import com.galbevio.kbdao.home.activity.CodeLoginActivity;
import com.galbevio.kbdao.home.activity.WechatLoginActivity;
import com.galbevio.kbdao.home.fragment.HomeFragment;
import com.galbevio.kbdao.tiku.R;
import com.wx.wheelview.widget.WheelView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import app.common.SpObjectStore;
import app.common.UserSession;
import kbdao.server.Server;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DownloadManagerHost.class)
public class SettingsJobsTest {
    /**
     * Started before any test and shut down after all of them. Each test signs in with a different
     * phone number, so their accounts on it stay apart.
     */
    static Server server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppFlow.startServer(0);
        // Android binds the app's own service: Robolectric creates it and hands its binder over.
        System.setProperty("robolectric.bindRealServices", "true");
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.shutdown();
        // Cleared so that the real-service binding set in startServer does not carry over to later
        // test classes running in the same JVM.
        System.clearProperty("robolectric.bindRealServices");
    }

    /**
     * Expects the page to put its WebView as the first child of fl_content; any other child makes
     * the cast throw ClassCastException.
     */
    static WebView web(Activity page) {
        return (WebView) ((ViewGroup) page.findViewById(R.id.fl_content)).getChildAt(0);
    }

    /**
     * Reads the message of the confirm dialogs used here, which show it in tv_hint.
     */
    static String hint(Dialog d) {
        return ((TextView) d.findViewById(R.id.tv_hint)).getText().toString();
    }

    @Test
    public void settingsShowBindingsAndOpenAgreementPages() {
        Activity main = MineFlow.mine(server, "13800000031");
        Activity settings = open(main, R.id.setting);
        // Both rows are filled asynchronously from the member's profile. The phone is masked
        // except for its first three and last four digits, so 13800000031 shows as 138****0031.
        AppFlow.waitFor(() -> content(settings, R.id.bd_wechat).equals("去绑定") && content(settings, R.id.bd_phone_number).equals("138****0031"));
        settings.findViewById(R.id.bd_wechat).performClick();
        // The Robolectric device has no WeChat client, so tapping the unbound WeChat row produces
        // a toast rather than a binding flow.
        assertEquals("您还未安装微信客户端", MineFlow.toast());
        settings.findViewById(R.id.bd_phone_number).performClick();
        assertEquals("是否去修改绑定的手机号", hint(ShadowDialog.getLatestDialog()));
        // tv_right is the button that goes ahead; it starts the code login screen to change the
        // bound number.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        assertEquals(CodeLoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // Each agreement row must open WebViewActivity2 and load HTML into it as data rather than
        // from a URL.
        for (int row : new int[] {R.id.agreement, R.id.privacy_agreement, R.id.collection_checklist_userinfo, R.id.collection_checklist_otherinfo}) {
            Activity page = open(settings, row);
            assertTrue(page instanceof WebViewActivity2);
            // The page gets its title under the extra key "5". That same string must appear both
            // on the page and among the settings texts.
            String title = page.getIntent().getStringExtra("5");
            assertTrue(texts(page).contains(title));
            assertTrue(texts(settings).contains(title));
            assertTrue(shadowOf(web(page)).getLastLoadDataWithBaseURL().data.contains("</p>"));
        }
    }

    @Test
    public void versionUpdateAsksInstallPermissionThenDownloadsAndInstalls() throws Exception {
        // an installed build older than the server's release
        Context app = RuntimeEnvironment.getApplication();
        // Setting the installed versionCode to 0 makes the server's release newer, so the version
        // row offers an update.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
        Activity main = MineFlow.mine(server, "13800000035");
        Activity settings = open(main, R.id.setting);
        AppFlow.waitFor(() -> content(settings, R.id.version_code).endsWith("（新版本，点击更新）"));
        settings.findViewById(R.id.version_code).performClick();
        // With install permission not yet granted, confirming the update first sends the user to
        // the system screen for this package.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        Intent ask = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, ask.getAction());
        assertEquals("package:" + settings.getPackageName(), ask.getDataString());
        // Permission is granted before the result is delivered, so that on return the app finds
        // installs allowed.
        shadowOf(settings.getPackageManager()).setCanRequestPackageInstalls(true);
        byte[] apk;
        try {
            shadowOf(settings).receiveResult(ask, Activity.RESULT_OK, null);
            // completeDownloads finishes the shadowed download and returns the bytes it served;
            // these are compared below with the file saved on disk.
            apk = MineFlow.completeDownloads(settings);
        } finally {
            shadowOf(settings.getPackageManager()).setCanRequestPackageInstalls(false); // the setting outlives the test
        }
        // A one-element array lets the lambda, which can only capture effectively final locals,
        // pass the started intent back out.
        Intent[] install = new Intent[1];
        AppFlow.waitFor(() -> (install[0] = shadowOf(settings).getNextStartedActivity()) != null);
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The install intent points through the app's FileProvider at apk/galbevio.apk. That file
        // in the external files dir must hold exactly the downloaded bytes.
        assertEquals("content://" + settings.getPackageName() + ".fileprovider/apk/galbevio.apk", install[0].getDataString());
        assertTrue(Arrays.equals(apk, Files.readAllBytes(new File(settings.getExternalFilesDir(null), "galbevio.apk").toPath())));
    }

    @Test
    public void logOutReturnsToLogin() {
        Activity main = MineFlow.mine(server, "13800000032");
        Activity settings = open(main, R.id.setting);
        View quit = settings.findViewById(R.id.quit_account);
        // The quit row may not have its listener right away; waiting for it avoids a click that
        // does nothing.
        AppFlow.waitFor(quit::hasOnClickListeners);
        quit.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        // Confirming logs out: the settings screen finishes and the session's user is cleared.
        assertTrue(settings.isFinishing());
        assertNull(UserSession.getInstance().getUser());
        // Main started settings for a result. Delivering RESULT_OK to main makes it open the
        // WeChat login screen.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertTrue(AppFlow.next(main) instanceof WechatLoginActivity);
    }

    @Test
    public void deleteAccountNeedsConsentThenRemovesItOnServer() {
        Activity main = MineFlow.mine(server, "13800000033");
        Activity settings = open(main, R.id.setting);
        // Saved before the account is deleted, because deleting signs the member out. It is
        // restored below so the server can still be asked about this member.
        String token = HomeFragment.userToken;
        Activity delete = open(settings, R.id.close_account);
        // Confirming before rb_agree is ticked only brings a hint dialog, which is then dismissed
        // before the second attempt.
        delete.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请阅读并勾选同意以上内容", hint(ShadowDialog.getLatestDialog()));
        ShadowDialog.getLatestDialog().dismiss();
        delete.findViewById(R.id.rb_agree).performClick();
        delete.findViewById(R.id.tv_confirm).performClick();
        // In the delete confirmation tv_left is the button that goes ahead, unlike the logout
        // dialog, where tv_right confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_left).performClick();
        AppFlow.waitFor(delete::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(delete).getResultCode());
        assertNull(UserSession.getInstance().getUser());
        HomeFragment.userToken = token;
        // With the old token restored, the member endpoint must answer with code A0230, which
        // shows the account was removed on the server.
        assertTrue(MineFlow.call(server, "GET", "kbdao-ums/app-api/v1/members/me", null).contains("A0230"));
    }

    @Test
    public void pushTimeIsSavedOnServer() {
        Activity main = MineFlow.mine(server, "13800000034");
        Activity push = open(main, R.id.remind);
        // For this member the screen must show 20:00 and the enabled label once both the time and
        // the notification state have loaded.
        AppFlow.waitFor(() -> content(push, R.id.kvio_push_time).equals("20:00") && texts(push).contains("已打开"));
        push.findViewById(R.id.kvio_push_time).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((WheelView<?>) dialog.findViewById(R.id.wheelview)).setSelection(32);
        dialog.findViewById(R.id.tv_confirm).performClick();
        AppFlow.waitFor(() -> content(push, R.id.kvio_push_time).equals("08:00"));
        // A fresh screen opened from main reloads the time, so seeing 08:00 here shows the value
        // was stored, not only drawn.
        Activity again = open(main, R.id.remind);
        AppFlow.waitFor(() -> content(again, R.id.kvio_push_time).equals("08:00"));
    }

    @Test
    public void notificationsOffAskToTurnThemOnInSystemSettings() {
        Activity main = MineFlow.mine(server, "13800000037");
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // With notifications off, the reminder screen shows its prompt as soon as it opens.
        shadowOf(nm).setNotificationsEnabled(false);
        try {
            Activity push = open(main, R.id.remind);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(AppFlow.texts(dialog.getWindow().getDecorView()).contains("系统通知已关闭"));
            dialog.findViewById(R.id.tv_confirm).performClick();
            Intent settings = shadowOf(push).getNextStartedActivity();
            assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
            assertEquals(push.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
            // While notifications are off, the tip row cl_tip also gets a click handler.
            assertTrue(push.findViewById(R.id.cl_tip).hasOnClickListeners());
        } finally {
            shadowOf(nm).setNotificationsEnabled(true); // the setting outlives the test
        }
    }

    @Test
    public void wechatGuideCopiesTheAccountNameAndOpensWechat() {
        Activity main = MineFlow.mine(server, "13800000036");
        Activity guide = open(open(main, R.id.remind), R.id.kio_wx);
        guide.findViewById(R.id.tv_gotowx).performClick();
        ClipboardManager cm = (ClipboardManager) guide.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("学友湾", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("weixin://", shadowOf(guide).getNextStartedActivity().getDataString());
    }

    @Test
    public void loginScreenOpensAgreementAndPrivacyPages() {
        Activity login = AppFlow.launch();
        // The launch screen stores app info under sp_app_info after loading; the links are tapped
        // only once it is there.
        AppFlow.waitFor(() -> SpObjectStore.getObject(login, "sp_app_info") != null);
        Activity agreement = open(login, R.id.ysxy);
        assertTrue(texts(agreement).contains("用户协议"));
        // The user agreement is loaded as HTML data, while the privacy policy below is loaded by
        // URL from the local server.
        assertTrue(shadowOf(web(agreement)).getLastLoadDataWithBaseURL().data.contains("欢迎使用本应用"));
        Activity privacy = open(login, R.id.yhzc);
        assertTrue(texts(privacy).contains("隐私政策"));
        assertEquals(server.url() + "/private.html", shadowOf(web(privacy)).getLastLoadedUrl());
    }
}
