/*
 * Checks what the 记测 and Mine tabs show and which screen each of their rows opens, the order
 * form's area picker and the push service's broadcasts. tab logs in with the given phone, adds a
 * plan for knowledgeId 1002, relaunches the main screen, waits for its two courses and taps the
 * given tab. opens taps a view and reduces the started intent to its simple class name, so each
 * check costs one line. row is polled by waitFor until the picker shows the wanted name.
 */
package com.galbevio.kbdao.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.galbevio.kbdao.AppFlow;
import com.galbevio.kbdao.area.AreasView;
import com.galbevio.kbdao.home.activity.MainActivity;
import com.galbevio.kbdao.home.activity.WechatLoginActivity;
import com.galbevio.kbdao.home.fragment.HomeFragment;
import com.galbevio.kbdao.jpush.MyJPushMessageService;
import com.galbevio.kbdao.order.OrderEditActivity;
import com.galbevio.kbdao.order.VGItemInfoChoose;
import com.galbevio.kbdao.tiku.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import cn.jpush.android.api.CustomMessage;
import kbdao.server.Server;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {
    /**
     * Shared by every test in the class; started and stopped by the static hooks.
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
        // Lets delayed refreshes and requests end before the next test's app starts.
        Ui.settle();
    }

    /**
     * Each caller passes its own phone, so every test works on a fresh account.
     */
    static MainActivity tab(String phone, int tab) throws Exception {
        AppFlow.loginBySms(AppFlow.launch(), server, phone);
        Ui.post(server, "course-service/api/v1/plan/course/add", "[{\"knowledgeId\":1002}]");
        MainActivity main = (MainActivity) AppFlow.launch();
        // Both courses must be loaded before the tab is tapped, since the tabs show the current
        // course's data.
        AppFlow.waitFor(() -> main.homeFragment.getCourseList().size() == 2);
        Ui.tap(main, tab);
        return main;
    }

    /** The opened screen's class name after the tap. */
    static String opens(Activity from, View view) {
        Ui.tap(view);
        // Taking the intent also removes it from the queue, so each call sees only its own tap; if
        // the tap started nothing this is null and the next line throws.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Keeps what follows the last dot, e.g. ".order.OrdersActivity" becomes "OrdersActivity".
        return started.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    /** The 记测 tab: the course's card and test counts, and the practice screens it opens. */
    @Test
    public void testTabOpensPractice() throws Exception {
        MainActivity main = tab("13800000071", R.id.rb_supple_score);
        View tab = main.testFragment.getView();
        AppFlow.waitFor(() -> AppFlow.texts(tab).containsAll(Arrays.asList("初级会计实务", "0/1", "已熟记 0", "模糊 0", "近三年1套")));
        Ui.tap(tab.findViewById(R.id.tv_vagues));
        // With no cards marked, the vague book shows a toast instead of opening a screen.
        assertEquals("模糊本是空的", Ui.toast());
        assertEquals("FastMemoryUnitsActivity", opens(main, tab.findViewById(R.id.tv_fastmemory_card)));
        assertEquals("RootTestUnitsActivity", opens(main, tab.findViewById(R.id.item_root_test)));
        assertEquals("ChapterTestUnitsActivity", opens(main, tab.findViewById(R.id.item_test)));
        assertEquals("PapersByCourseActivity", opens(main, tab.findViewById(R.id.item_paper)));
        Ui.tap(tab.findViewById(R.id.item_mul_option));
        // This row is followed with AppFlow.next rather than opens, so the started activity itself
        // is checked.
        Activity vip = AppFlow.next(main);
        assertEquals("VIPInfoActivity", vip.getClass().getSimpleName());
    }

    /** The Mine tab: the profile and reminder, its rows, and logging out from Settings. */
    @Test
    public void mineTab() throws Exception {
        MainActivity main = tab("13800000072", R.id.rb_mine);
        View tab = main.mineFragment.getView();
        AppFlow.waitFor(() -> AppFlow.texts(tab).containsAll(Arrays.asList("学员0072", "开通会员", "20:00")));
        assertEquals("ContactServiceActivity", opens(main, tab.findViewById(R.id.contact_service)));
        assertEquals("MakeMoneyActivity", opens(main, tab.findViewById(R.id.rl_make_money_info)));
        assertEquals("OrdersActivity", opens(main, tab.findViewById(R.id.orders)));
        assertEquals("OpinionActivity", opens(main, tab.findViewById(R.id.feedback)));
        assertEquals("MyNotesActivity", opens(main, tab.findViewById(R.id.note)));
        assertEquals("CollectActivity", opens(main, tab.findViewById(R.id.collect)));
        assertEquals("DownedFilesActivity", opens(main, tab.findViewById(R.id.download)));
        assertEquals("WrongTestsActivity", opens(main, tab.findViewById(R.id.wrong_question)));
        // HomeFragment.resumeAction is static, so its value after the row taps above can be read
        // straight off the class.
        assertEquals(4, HomeFragment.resumeAction);
        assertEquals("VIPInfoActivity", opens(main, tab.findViewById(R.id.rl_vip_info)));
        assertEquals("SettingPushActivity", opens(main, tab.findViewById(R.id.remind)));

        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(nm).setNotificationsEnabled(false);
        // Called directly so the tab re-reads the notification state without a new launch.
        main.mineFragment.onResume();
        AppFlow.waitFor(() -> AppFlow.texts(tab).contains("未设置"));

        Ui.tap(tab.findViewById(R.id.setting));
        // Settings is started for a result, so it is read from the activity's for-result queue
        // rather than the application's.
        Intent settings = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("SettingsActivity", settings.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        // An OK result from Settings logs out: the main screen starts the WeChat login screen and
        // finishes.
        shadowOf(main).receiveResult(settings, Activity.RESULT_OK, null);
        assertTrue(AppFlow.next(main) instanceof WechatLoginActivity);
        assertTrue(main.isFinishing());
    }

    /** The delivery area picker of the order form: province, city, county. */
    @Test
    public void areaPicker() throws Exception {
        AppFlow.loginBySms(AppFlow.launch(), server, "13800000073");
        // The order form is built directly with orderType 1 once the login has stored a token.
        OrderEditActivity order = Robolectric.buildActivity(OrderEditActivity.class, new Intent().putExtra("orderType", 1)).setup().get();
        Ui.tap(order, R.id.item_choose_address);
        android.app.Dialog picker = ShadowDialog.getLatestDialog();
        // Each level's rows load asynchronously, so every name is waited for before its tap moves
        // the list on to the next level.
        for (String name : new String[] {"广东省", "广州市", "天河区"}) {
            AppFlow.waitFor(() -> row(picker, name) != null);
            Ui.tap(row(picker, name));
        }
        // The picker closes itself after the county tap and writes the three names joined with no
        // separator.
        assertFalse(picker.isShowing());
        assertEquals("广东省广州市天河区", ((VGItemInfoChoose) order.findViewById(R.id.item_choose_address)).getContent());
    }

    /** The row of the area list that shows the name, or null. */
    static View row(android.app.Dialog picker, String name) {
        AreasView list = Ui.find(picker.getWindow().getDecorView(), AreasView.class);
        // Returns null while the list is missing or hidden, so waitFor keeps polling instead of
        // tapping a stale row.
        if (list == null || !list.isShown()) {
            return null;
        }
        // The rows are children of the list's first child, not of the list itself.
        ViewGroup rows = (ViewGroup) list.getChildAt(0);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Matches on any text inside the row, so a row is found even when the name sits in a
            // nested view.
            if (AppFlow.texts(rows.getChildAt(i)).contains(name)) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }

    /** The push service hands a custom message and the registration id on to the app as a broadcast. */
    @Test
    public void pushService() {
        Context app = RuntimeEnvironment.getApplication();
        CustomMessage message = new CustomMessage();
        message.message = "该复习了";
        message.extra = "{\"type\":\"1\",\"courseId\":\"1\"}";
        // The service is only created; onMessage and onRegister are called directly without any
        // push SDK.
        MyJPushMessageService service = Robolectric.buildService(MyJPushMessageService.class).create().get();
        service.onMessage(app, message);
        service.onRegister(app, "rid-1");
        List<Intent> sent = shadowOf((android.app.Application) app).getBroadcastIntents();
        // Broadcasts come back in the order sent, so index 0 is the message and index 1 the
        // registration id.
        assertEquals("com.galbevio.kbdao.message", sent.get(0).getAction());
        assertEquals("该复习了", sent.get(0).getStringExtra("msg"));
        assertEquals("rid-1", sent.get(1).getStringExtra("rid"));
        // The broadcast names the app's package, so it reaches the app itself.
        assertEquals(app.getPackageName(), sent.get(0).getPackage());
        // an empty extra is no JSON to read, and the message is still told
        message.extra = "";
        service.onMessage(app, message);
        // A third broadcast means the message went out even though its extra is empty.
        assertEquals(3, shadowOf((android.app.Application) app).getBroadcastIntents().size());
    }
}
