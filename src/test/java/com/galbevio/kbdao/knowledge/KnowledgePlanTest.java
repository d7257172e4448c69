/*
 * Exercises the home page's exam guides and a course's knowledge library against a local test
 * server. A member logs in and opens the library from the add-plan entry. Points are checked by
 * score chip, by row, through their basis point or by whole chapter, then imported into the plan
 * through the confirm popup. The helpers read state off the first of the library's three
 * KnowledgeTabFragment tabs, so library must have seen loaded rows before row, tab or confirmPopup
 * are used. A failed import is produced twice: first by pointing the app's server address property
 * at another local port, then by expiring the server's tokens.
 */
package com.galbevio.kbdao.knowledge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galbevio.kbdao.AppFlow;
import com.galbevio.kbdao.tiku.R;
import com.galbevio.kbdao.work.knowledeg.activity.GuideActivity;
import com.galbevio.kbdao.work.knowledeg.activity.KnowledgeListActivity;
import com.galbevio.kbdao.work.knowledeg.fragment.KnowledgeTabFragment;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.constant.ActivityResultCodes;
import app.network.api.ServerAddress;
import kbdao.server.Server;

/** The exam guide pages, the knowledge library of a course and importing points into the plan. */
@RunWith(RobolectricTestRunner.class)
public class KnowledgePlanTest {
    /**
     * Shared by every test in the class: started before the first test and shut down after the
     * last.
     */
    static Server server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppFlow.startServer(0);
    }

    @After
    public void settle() {
        // lets the calls in flight land and runs what the last tap posted (ButterKnife re-enables
        // clicks on the main looper), so nothing of this test runs in the next one
        long end = System.currentTimeMillis() + 500;
        AppFlow.waitFor(() -> System.currentTimeMillis() > end);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.shutdown();
    }

    static Activity home(String phone) {
        Activity main = AppFlow.loginBySms(AppFlow.launch(), server, phone);
        // The how_plan label gains its loaded text once the home page has drawn its content.
        AppFlow.waitFor(() -> ((TextView) main.findViewById(R.id.how_plan)).getText().toString().startsWith("2分钟了解初会"));
        return main;
    }

    /** Opens the library from the home page's add-plan entry and waits for the first tab's rows. */
    static KnowledgeListActivity library(Activity main) {
        main.findViewById(R.id.empty_add_plan).performClick();
        KnowledgeListActivity list = (KnowledgeListActivity) AppFlow.next(main);
        // Waits for the three tabs, for the first tab's points both in data and on screen, and for
        // the score chips.
        AppFlow.waitFor(() -> list.fragments.size() == 3 && tab(list, 0).knowledgePoints.size() > 0
                && tab(list, 0).pullToRefreshRecyclerView.getChildCount() > 0 && list.rv_filter.getChildCount() > 0);
        return list;
    }

    static KnowledgeTabFragment tab(KnowledgeListActivity list, int i) {
        // Tab order follows the titles: 0 is 全部, 1 is 未选, 2 is 已选.
        return (KnowledgeTabFragment) list.fragments.get(i);
    }

    /** The row of the first tab that shows the point, scrolled into view. */
    static View row(KnowledgeListActivity list, String name) {
        RecyclerView rv = tab(list, 0).pullToRefreshRecyclerView;
        // Finds the point's data position, scrolls it into view, then matches the on-screen child
        // by text, because child indices differ from data positions after scrolling.
        for (int i = 0; i < tab(list, 0).knowledgePoints.size(); i++) {
            if (tab(list, 0).knowledgePoints.get(i).getKnowledgeName().equals(name)) {
                rv.scrollToPosition(i);
                // An always-true condition just lets the looper lay out the scrolled list.
                AppFlow.waitFor(() -> true);
                for (int c = 0; c < rv.getChildCount(); c++) {
                    if (AppFlow.texts(rv.getChildAt(c)).toString().contains(name)) {
                        return rv.getChildAt(c);
                    }
                }
            }
        }
        // Fails the test when the first tab holds no such point.
        throw new AssertionError(name);
    }

    static List<String> tabTitles(KnowledgeListActivity list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.tabLayout.getTabCount(); i++) {
            out.add(String.valueOf(list.tabLayout.getTabAt(i).getText()));
        }
        return out;
    }

    static PopupWindow confirmPopup(KnowledgeListActivity list) {
        // confrim_daoru opens the fragment's confirm popup.
        tab(list, 0).confrim_daoru.performClick();
        AppFlow.waitFor(() -> tab(list, 0).popupWindow != null && tab(list, 0).popupWindow.isShowing());
        return tab(list, 0).popupWindow;
    }

    /** The text of the app's latest toast (a Toaster's custom view). */
    static String toast() {
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tips)).getText().toString();
    }

    static String html(Activity guide) {
        // The guide page renders its HTML into a WebView, the first child of ll_web.
        WebView web = (WebView) ((GuideActivity) guide).ll_web.getChildAt(0);
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void guidePagesShowTheExamIntroductionAndThePlanGuide() {
        Activity main = home("13800000101");
        main.findViewById(R.id.know_subject).performClick();
        Activity intro = AppFlow.next(main);
        assertEquals("致新入岛民的一封信", ((TextView) intro.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(html(intro).contains("机考，时长2小时"));
        intro.findViewById(R.id.im_back).performClick();
        assertTrue(intro.isFinishing());
        // Lets the finish go through before the next tap on the home page.
        AppFlow.waitFor(() -> true);

        main.findViewById(R.id.how_plan).performClick();
        Activity guide = AppFlow.next(main);
        assertEquals("2分钟了解初会备考", ((TextView) guide.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(html(guide).contains("先把高分值考点加入计划"));
    }

    @Test
    public void libraryFiltersByScoreAndImportsCheckedPointsIntoThePlan() {
        Activity main = home("13800000102");
        KnowledgeListActivity list = library(main);
        assertEquals("初级会计实务知识点库", list.title.getText().toString());
        // Before any import, all four points count as unselected.
        assertEquals(Arrays.asList("全部（4）", "未选（4）", "已选（0）"), tabTitles(list));
        assertTrue(AppFlow.texts(list.rv_filter).containsAll(Arrays.asList("5分", "9分", "12分", "13分")));
        // the sort guide over the score chips, once
        AppFlow.waitFor(() -> list.getWindow().getDecorView().findViewById(R.id.tv_confirm) != null);
        list.getWindow().getDecorView().findViewById(R.id.tv_confirm).performClick();
        // Confirming removes the guide overlay from the window.
        assertNull(list.getWindow().getDecorView().findViewById(R.id.tv_confirm));

        // the 9-point chip checks the two highest-scoring points and shows the server's tips
        list.rv_filter.getChildAt(1).findViewById(R.id.plan_filter).performClick();
        AppFlow.waitFor(() -> list.filter_tips.getText().length() > 0);
        assertEquals(View.VISIBLE, list.ll_filter_tips.getVisibility());
        assertEquals("已选2个考点，共9.0分，考点视频约17分钟", list.filter_tips.getText().toString());
        assertTrue(tab(list, 0).yixuan.getText().toString().startsWith("已选2个，共9.0分"));
        // plan_filter_sel clears the chip: the tips hide and the selection drops to 0.
        list.rv_filter.getChildAt(1).findViewById(R.id.plan_filter_sel).performClick();
        assertEquals(View.GONE, list.ll_filter_tips.getVisibility());
        assertTrue(tab(list, 0).yixuan.getText().toString().startsWith("已选0个"));

        row(list, "会计的概念与目标").findViewById(R.id.check_item).performClick();
        // One point gives 1.0 score and 0.08 hours of video.
        assertEquals("已选1个，共1.0分，视频时长0.08小时", tab(list, 0).yixuan.getText().toString());
        PopupWindow popup = confirmPopup(list);
        assertTrue(AppFlow.texts(popup.getContentView()).contains("已选1个考点，共1.0分，其中考点视频时长0.08小时，母题0道，章测试0道，是否确定加入学习计划？"));
        // del is the popup's confirm here: it imports the point and closes the library with the
        // ADD_PLAN result.
        popup.getContentView().findViewById(R.id.del).performClick();
        AppFlow.waitFor(list::isFinishing);
        assertEquals(ActivityResultCodes.ADD_PLAN, shadowOf(list).getResultCode());

        // the server now holds the point in the plan: the library shows it as selected
        KnowledgeListActivity again = library(main);
        assertEquals(Arrays.asList("全部（4）", "未选（3）", "已选（1）"), tabTitles(again));
        // The selection line reports no new points and one point in total.
        assertTrue(tab(again, 0).yixuan.getText().toString().startsWith("新增0个，累计1个，共1.0分"));
    }

    @Test
    public void relatedAndChapterChecksAndAFailedImport() {
        Activity main = home("13800000103");
        KnowledgeListActivity list = library(main);
        // a point's basis point is checked with it
        row(list, "借贷记账法").findViewById(R.id.check_item).performClick();
        assertEquals("1为基础关联必学点，已帮你同步勾选～", toast());
        assertTrue(tab(list, 0).yixuan.getText().toString().startsWith("已选2个，共9.0分"));
        // the chapter box checks the whole chapter
        row(list, "会计的概念与目标").findViewById(R.id.check_chapters).performClick();
        // The chapter box raises the selection from 2 to 4 points, and the score from 9.0 to 13.0.
        assertTrue(tab(list, 0).yixuan.getText().toString().startsWith("已选4个，共13.0分"));
        // the score chips belong to the 全部 tab only
        list.tabLayout.getTabAt(1).select();
        AppFlow.waitFor(() -> true);
        assertEquals(View.GONE, list.findViewById(R.id.rela_sort).getVisibility());
        list.tabLayout.getTabAt(0).select();
        AppFlow.waitFor(() -> true);

        PopupWindow popup = confirmPopup(list);
        String address = System.getProperty(ServerAddress.PROPERTY);
        // The app reads its server address from this property, so the import goes elsewhere and
        // fails. The old value is put back in finally so later calls reach the test server again.
        System.setProperty(ServerAddress.PROPERTY, "http://127.0.0.1:9");
        try {
            popup.getContentView().findViewById(R.id.del).performClick();
            AppFlow.waitFor(() -> "计划加入失败，请重新操作".equals(toast()));
        } finally {
            System.setProperty(ServerAddress.PROPERTY, address);
        }
        // A failed import keeps the library open.
        assertFalse(list.isFinishing());
        // an import that the server refuses fails as well
        PopupWindow again = confirmPopup(list);
        server.expireTokens();
        // The first failure left the same toast text behind, so the toast is reset before the
        // second wait, which could otherwise pass at once.
        ShadowToast.reset();
        again.getContentView().findViewById(R.id.del).performClick();
        AppFlow.waitFor(() -> "计划加入失败，请重新操作".equals(toast()));
        assertFalse(list.isFinishing());
    }
}
