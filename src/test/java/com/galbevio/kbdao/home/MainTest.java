/*
 * Exercises the main screen after an SMS login: tab switching and back-to-exit, recreation, the
 * update download, the notification prompt, a push tap and the course switch. Each test logs in
 * with its own phone number against the class-wide server, so the plans and settings one test adds
 * stay out of the others' accounts. installedVersion sets the version code the package manager
 * reports for the app; tests set it before launching so that the update check either shows its
 * dialog (0) or doesn't (1). shown finds a visible dialog by type, and LoginTest uses it too.
 */
package com.galbevio.kbdao.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galbevio.kbdao.AppFlow;
import com.galbevio.kbdao.home.activity.MainActivity;
import com.galbevio.kbdao.home.fragment.HomeFragment;
import com.galbevio.kbdao.jpush.MyReceiver;
import com.galbevio.kbdao.question.fastmemory.FastmemoryCardsActivity;
import com.galbevio.kbdao.tiku.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import app.common.SpObjectStore;
import app.ui.widget.NotifyPromptDialog;
import app.update.UpdateDialog;
import kbdao.server.Server;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    /**
     * One server for every test in the class, started and stopped by the static hooks.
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

    @After
    public void settle() throws Exception {
        // Lets delayed refreshes and requests end before the next test starts its app.
        Ui.settle();
    }

    /** The shown dialog of the type, or null. */
    static <T extends Dialog> T shown(Class<T> type) {
        // The shadow's list also keeps dialogs shown earlier, so isShowing filters out those
        // dismissed since; the first visible match in list order is returned.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) {
                return type.cast(d);
            }
        }
        return null;
    }

    /**
     * Must run before the launch, because the update check reads the version the package manager
     * reports at that time.
     */
    static void installedVersion(int code) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Changes the package info Robolectric's package manager hands back for this app, so the
        // app's own version lookup sees the code.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = code;
    }

    /** The three tabs, and back twice to leave. */
    @Test
    public void tabsAndBackTwice() throws Exception {
        // With version 1 the update dialog stays away, as the check further down confirms, and
        // can't cover the tabs.
        installedVersion(1);
        AppFlow.loginBySms(AppFlow.launch(), server, "13800000051");
        // Adds a plan for knowledgeId 1002 on the server with the stored token; the main screen
        // launched next loads it.
        Ui.post(server, "course-service/api/v1/plan/course/add", "[{\"knowledgeId\":1002}]");
        MainActivity main = (MainActivity) AppFlow.launch();
        // The plan list fills asynchronously, so the test waits for more than two items before
        // touching the tabs.
        AppFlow.waitFor(() -> ((RecyclerView) main.findViewById(R.id.recycler_myplan)).getAdapter().getItemCount() > 2);
        assertTrue(main.liner_bar.isShown());
        assertNull(shown(UpdateDialog.class));
        Ui.tap(main, R.id.rb_supple_score);
        assertTrue(main.testFragment.isVisible());
        assertFalse(main.homeFragment.isVisible());
        AppFlow.waitFor(() -> AppFlow.texts(main.testFragment.getView()).contains("近三年1套"));
        assertTrue(AppFlow.texts(main.testFragment.getView()).containsAll(java.util.Arrays.asList("初级会计实务", "0/1", "模糊 0")));
        Ui.tap(main, R.id.rb_mine);
        assertTrue(main.mineFragment.isVisible());
        AppFlow.waitFor(() -> AppFlow.texts(main.mineFragment.getView()).containsAll(java.util.Arrays.asList("学员0051", "开通会员", "20:00")));
        Ui.tap(main, R.id.rb_addsource);
        assertTrue(main.homeFragment.isVisible());

        // Only ACTION_DOWN events are sent: the first shows the toast and keeps the activity, the
        // second finishes it.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再次点击退出", Ui.toast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    /** A recreated main screen (a rotation) shows the restored home page, not a second one. */
    @Test
    public void recreatedMainKeepsOneHomePage() throws Exception {
        installedVersion(1);
        AppFlow.loginBySms(AppFlow.launch(), server, "13800000056");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Recreation restores the fragments from saved state, so if the activity also added its
        // own HomeFragment the count below would be 2.
        main.recreate();
        assertEquals(1, main.get().getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof HomeFragment).count());
    }

    /** A release newer than the installed app offers the update; allowing installs starts the download, cancelling ends it. */
    @Test
    public void updateCheckDownloadsTheRelease() throws Exception {
        // Version 0 makes the server's release newer than the app, so the update dialog appears
        // after login.
        installedVersion(0);
        MainActivity main = (MainActivity) AppFlow.loginBySms(AppFlow.launch(), server, "13800000052");
        AppFlow.waitFor(() -> shown(UpdateDialog.class) != null);
        UpdateDialog update = shown(UpdateDialog.class);
        assertTrue(AppFlow.texts(update.getWindow().getDecorView()).contains("发现新版本"));
        Ui.tap(update.findViewById(R.id.tv_update));
        Dialog allow = ShadowDialog.getLatestDialog();
        // Installs are not yet allowed for the app, so the update tap first asks to go and allow
        // them.
        assertTrue(AppFlow.texts(allow.getWindow().getDecorView()).contains("去开启安装权限"));
        Ui.tap(allow.findViewById(R.id.tv_confirm));
        // The settings screen is started for a result, and its data names this package.
        Intent settings = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("package:" + main.getPackageName(), settings.getDataString());
        // Allowed before the result is delivered, so the handler that runs on the result sees the
        // permission.
        shadowOf(main.getPackageManager()).setCanRequestPackageInstalls(true);
        // Turned on only while the result is handled and the looper runs, and cleared in finally
        // so later tests run without it even if delivery throws.
        System.setProperty("robolectric.bindRealServices", "true");
        try {
            shadowOf(main).receiveResult(settings, Activity.RESULT_OK, null);
            // Runs the work the result posted to the main looper, which is where the download gets
            // enqueued.
            shadowOf(android.os.Looper.getMainLooper()).idle();
        } finally {
            System.clearProperty("robolectric.bindRealServices");
        }
        DownloadManager dm = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        // Exactly one request, for the APK the test server serves under /static/app.apk.
        assertEquals(1, shadowOf(dm).getRequestCount());
        assertEquals(server.url() + "/static/app.apk", shadowOf(shadowOf(dm).getRequest(0)).getUri().toString());
        assertEquals(View.VISIBLE, update.findViewById(R.id.rl_progress).getVisibility());
        // a cancelled download lets go of the service
        update.cancel();
        // Cancelling the dialog must unbind the connection the dialog holds, so it shows up among
        // the application's unbound connections.
        assertTrue(shadowOf(main.getApplication()).getUnboundServiceConnections().contains(update.serviceConnection));
    }

    /** The weekly prompt to turn notifications on, and its "don't ask again". */
    @Test
    public void notificationPrompt() throws Exception {
        installedVersion(1);
        MainActivity main = (MainActivity) AppFlow.loginBySms(AppFlow.launch(), server, "13800000053");
        // The first main screen after login shows no prompt.
        assertNull(shown(NotifyPromptDialog.class));
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(nm).setNotificationsEnabled(false);
        // With notifications off and sp_main_notify_dialog stored as true, the next launch shows
        // the prompt.
        SpObjectStore.putPrimitive(main, "sp_main_notify_dialog", true);
        AppFlow.launch();
        NotifyPromptDialog prompt = shown(NotifyPromptDialog.class);
        assertEquals("开启通知", ((android.widget.TextView) prompt.findViewById(R.id.tv_title)).getText().toString());
        Ui.tap(prompt.findViewById(R.id.tv_confirm));
        // Confirming opens the system's notification settings for the app.
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        AppFlow.launch();
        // Relaunching right after the prompt was shown gives none, because the stored last-shown
        // time is recent.
        assertNull(shown(NotifyPromptDialog.class));

        // Stored in seconds, not milliseconds: now/1000 minus 8 × 86400 = 691200 s, eight days
        // back and past a weekly interval.
        long eightDaysAgo = System.currentTimeMillis() / 1000 - 8 * 86400;
        SpObjectStore.putPrimitive(main, "sp_show_notify_last_time", eightDaysAgo);
        AppFlow.launch();
        prompt = shown(NotifyPromptDialog.class);
        assertNotNull(prompt);
        Ui.tap(prompt.findViewById(R.id.cb_never));
        Ui.tap(prompt.findViewById(R.id.tv_cancel));
        // Ticking "never" and then cancelling still stores the opt-out.
        assertTrue((boolean) SpObjectStore.getPrimitive(main, "sp_never_notify_dialog", false));
        SpObjectStore.putPrimitive(main, "sp_show_notify_last_time", eightDaysAgo);
        AppFlow.launch();
        // Even with the last-shown time set eight days back again, the opt-out keeps the prompt
        // away.
        assertNull(shown(NotifyPromptDialog.class));
    }

    /** A tap on a push while the app is in the background opens today's review cards. */
    @Test
    public void pushTapOpensReviewCards() throws Exception {
        installedVersion(1);
        Activity main = AppFlow.loginBySms(AppFlow.launch(), server, "13800000054");
        ActivityManager.RunningTaskInfo home = new ActivityManager.RunningTaskInfo();
        home.topActivity = new ComponentName("com.android.launcher", "com.android.launcher.Home");
        // The only running task has the launcher on top, which is how the receiver sees the app as
        // in the background.
        shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(home));
        // A JPush "notification opened" broadcast whose extra JSON carries type "1" and courseId
        // "1".
        Intent opened = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").putExtra("cn.jpush.android.EXTRA", "{\"type\":\"1\",\"courseId\":\"1\"}");
        new MyReceiver().onReceive(main, opened);
        // The receiver starts the launcher activity rather than the cards; the test builds it from
        // that intent and follows launcher → main → cards.
        Intent launch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity launcher = org.robolectric.Robolectric.buildActivity(com.galbevio.kbdao.LauncherActivity.class, launch).setup().get();
        Activity main2 = AppFlow.next(launcher);
        Activity cards = AppFlow.next(main2);
        assertTrue(cards instanceof FastmemoryCardsActivity);
        // The cards screen is told it was opened with "from" set to 4.
        assertEquals(4, cards.getIntent().getIntExtra("from", 0));
    }

    /** The course switch from the 记测 tab: a course without a plan is refused, one with a plan is applied. */
    @Test
    public void courseSwitchFromTestTab() throws Exception {
        installedVersion(1);
        AppFlow.loginBySms(AppFlow.launch(), server, "13800000055");
        Ui.post(server, "course-service/api/v1/plan/course/add", "[{\"knowledgeId\":1002}]");
        MainActivity main = (MainActivity) AppFlow.launch();
        // The test waits for both courses, because the switch dialog below lists the courses the
        // home page loaded.
        AppFlow.waitFor(() -> main.homeFragment.getCourseList().size() == 2);
        Ui.tap(main, R.id.rb_supple_score);
        Ui.tap(main.testFragment.getView().findViewById(R.id.choose_course));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Row 1 is the second course, which has no plan yet, so the switch is refused and the
        // course label stays unchanged.
        Ui.tap(((RecyclerView) dialog.findViewById(R.id.rv_content)).getChildAt(1));
        assertEquals("您尚未添加此科目学习计划，请先到首页切换科目添加，再进行记测学习。", Ui.toast());
        assertEquals("初级会计实务", ((android.widget.TextView) main.testFragment.getView().findViewById(R.id.course)).getText().toString());

        // Adds a plan for knowledgeId 2002 so the second course becomes switchable.
        Ui.post(server, "course-service/api/v1/plan/course/add", "[{\"knowledgeId\":2002}]");
        // Puts the stored course back to the first one, so the relaunched screen starts there and
        // the switch below is a real change.
        SpObjectStore.putObject(main, "sp_course_bean", main.homeFragment.getCourseList().get(0));
        MainActivity again = (MainActivity) AppFlow.launch();
        // Waits until the reloaded list marks the second course as planned, else the dialog would
        // refuse it again.
        AppFlow.waitFor(() -> again.homeFragment.getCourseList().size() == 2 && again.homeFragment.getCourseList().get(1).getUserPlanedFlag());
        Ui.tap(again, R.id.rb_supple_score);
        Ui.tap(again.testFragment.getView().findViewById(R.id.choose_course));
        Ui.tap(((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rv_content)).getChildAt(1));
        assertEquals("切换成功", Ui.toast());
        assertEquals("经济法基础", ((android.widget.TextView) again.testFragment.getView().findViewById(R.id.course)).getText().toString());
        // The switch made from the 记测 tab also changes the home page's current course id.
        assertEquals(2, again.homeFragment.getCurrentCourseId());
    }
}
