/*
 * Tests the home screen against a local server shared by the class. It covers a new user's empty
 * home with its countdown and guides, switching course, the plan list with opening and deleting
 * points, the header's dialogs, report, review and learning bar, and retrying course loads. Each
 * test signs in a new phone number through home(), which can add plan points on the server, then
 * relaunches the main screen and waits for the plan list to fill. The row helper scrolls a
 * position into view before reading it, and Ui.settle runs after each test.
 */
package com.galbevio.kbdao.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galbevio.kbdao.AppFlow;
import com.galbevio.kbdao.home.activity.MainActivity;
import com.galbevio.kbdao.tiku.R;
import com.kennyc.view.MultiStateView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import app.AppManager;
import kbdao.server.Server;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Shared by every test in the class, so each test uses its own phone number to get its own
     * user.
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
        Ui.settle();
    }

    /** Logs a new user in, gives them plans on the server, and opens the main screen anew. */
    static MainActivity home(String phone, String plan) throws Exception {
        // Signs in by SMS first, so that the plan is posted for this user.
        AppFlow.loginBySms(AppFlow.launch(), server, phone);
        if (plan != null) {
            // The body is a JSON list of knowledge ids to add to the plan.
            Ui.post(server, "course-service/api/v1/plan/course/add", plan);
        }
        // Relaunched so that the home screen loads after the plan exists.
        MainActivity main = (MainActivity) AppFlow.launch();
        RecyclerView list = main.findViewById(R.id.recycler_myplan);
        // Ready once the plan list holds more than one item (more than two when a plan was added),
        // the fragment's planAdapter is set and at least one row is attached.
        AppFlow.waitFor(() -> list.getAdapter().getItemCount() > (plan == null ? 1 : 2) && main.homeFragment.planAdapter != null && list.getChildCount() > 0);
        return main;
    }

    static RecyclerView list(Activity main) {
        return main.findViewById(R.id.recycler_myplan);
    }

    /** The row at the adapter position, scrolled into view. */
    static View row(Activity main, int position) {
        RecyclerView list = list(main);
        // findViewHolderForAdapterPosition is null for a row that is not laid out, so the row is
        // scrolled to and waited for.
        list.scrollToPosition(position);
        AppFlow.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static PopupWindow popup() {
        // The most recent popup window shown anywhere in the application.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A new user's empty home: the exam countdown, the one-time guide, the exam guides, and adding a plan. */
    @Test
    public void emptyHomeGuidesAndAddPlan() throws Exception {
        MainActivity main = home("13800000061", null);
        View head = row(main, 0);
        // The expected countdown is computed from today's date, so it changes daily; the header
        // must show the days left until the exam date fixed here.
        long days = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse("2027-05-16"));
        assertEquals(String.valueOf(days), text(head, R.id.restDays));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_empty).getVisibility());
        // With no plan, the empty view shows and the bar stays hidden.
        assertFalse(main.liner_bar.isShown());
        // The one-time course-switch guide shows on the first visit and tv_confirm dismisses it;
        // after the relaunch below it stays hidden.
        assertTrue(AppFlow.texts(main.getWindow().getDecorView()).contains("点击这里切换科目"));
        Ui.tap(main, R.id.tv_confirm);
        assertFalse(AppFlow.texts(main.getWindow().getDecorView()).contains("点击这里切换科目"));

        Ui.tap(main, R.id.know_subject);
        Activity intro = AppFlow.next(main);
        // The exam introduction screen gets type 1 and the introduction text as extras.
        assertEquals(1, intro.getIntent().getIntExtra("type", 0));
        assertTrue(AppFlow.texts(intro.getWindow().getDecorView()).contains("致新入岛民的一封信"));
        assertTrue(intro.getIntent().getStringExtra("examIntroduction").startsWith("机考，时长2小时"));
        Ui.tap(main, R.id.how_plan);
        Activity guide = AppFlow.next(main);
        assertTrue(AppFlow.texts(guide.getWindow().getDecorView()).contains("2分钟了解初会备考"));
        assertTrue(guide.getIntent().getStringExtra("examPlanGuide").contains("先把高分值考点加入计划"));
        // Adding a plan from the empty view opens the knowledge list for course 1.
        Ui.tap(main, R.id.empty_add_plan);
        Activity add = AppFlow.next(main);
        assertEquals("KnowledgeListActivity", add.getClass().getSimpleName());
        assertEquals(1, add.getIntent().getIntExtra("courseId", 0));

        MainActivity again = (MainActivity) AppFlow.launch();
        AppFlow.waitFor(() -> again.findViewById(R.id.ll_empty).isShown());
        assertFalse(AppFlow.texts(again.getWindow().getDecorView()).contains("点击这里切换科目"));
    }

    /** The header's course choice switches the whole home to the other course and keeps it. */
    @Test
    public void courseChoice() throws Exception {
        MainActivity main = home("13800000062", null);
        // The header's course picker lists both courses; picking the second switches the header
        // course, shows a toast and changes the guide link text and the countdown.
        Ui.tap(row(main, 0).findViewById(R.id.choose_course));
        Dialog choice = ShadowDialog.getLatestDialog();
        assertEquals("初级会计实务", text(choice.getWindow().getDecorView(), R.id.course1));
        Ui.tap(choice.findViewById(R.id.course2));
        AppFlow.waitFor(() -> "经济法基础".equals(text(row(main, 0), R.id.course)));
        assertEquals("切换成功", Ui.toast());
        assertEquals("2分钟了解经济法备考>", text(main.getWindow().getDecorView(), R.id.how_plan));
        // The second course counts down to its own exam date.
        long days = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse("2027-05-17"));
        assertEquals(String.valueOf(days), text(row(main, 0), R.id.restDays));
        // The choice of course survives a relaunch.
        MainActivity again = (MainActivity) AppFlow.launch();
        AppFlow.waitFor(() -> list(again).getChildCount() > 0 && "经济法基础".equals(text(row(again, 0), R.id.course)));
    }

    /** The plan list opens a point and a chapter test; deleting a point renumbers the rest and drops its chapter's test with the last point. */
    @Test
    public void planListAndDelete() throws Exception {
        MainActivity main = home("13800000063", "[{\"knowledgeId\":1002},{\"knowledgeId\":1003},{\"knowledgeId\":1004}]");
        // The bar shows once there is a plan.
        assertTrue(main.liner_bar.isShown());
        assertEquals(7, list(main).getAdapter().getItemCount());
        assertEquals("会计基本假设", text(row(main, 1), R.id.chapter_title).trim());
        // Tapping a point row opens its detail with the knowledge id as a string extra; the next
        // row is a chapter test with chapterId 101.
        Ui.tap(row(main, 1));
        Activity point = AppFlow.next(main);
        assertEquals("KnowledgeDetailActivity", point.getClass().getSimpleName());
        assertEquals("1002", point.getIntent().getStringExtra("knowledgeId"));
        Ui.tap(row(main, 2));
        Activity test = AppFlow.next(main);
        assertEquals("Questions_KnowledgeActivity", test.getClass().getSimpleName());
        assertEquals(101, test.getIntent().getIntExtra("chapterId", 0));

        // A long press opens a popup menu; its first item asks for confirmation, and del removes
        // the point.
        row(main, 1).performLongClick();
        Ui.tap(popup().getContentView().findViewById(R.id.menu_item1));
        assertEquals("确定将该知识点移出学习计划吗？", text(popup().getContentView(), R.id.tv_content));
        Ui.tap(popup().getContentView().findViewById(R.id.del));
        // Two items go: the point and its chapter's test row, since the point was the chapter's
        // last.
        AppFlow.waitFor(() -> list(main).getAdapter().getItemCount() == 5);
        assertEquals("移除成功", Ui.toast());
        // The remaining rows shift up and are renumbered.
        assertEquals("2.", text(row(main, 1), R.id.chapter_title_no));
        assertEquals("会计要素", text(row(main, 1), R.id.chapter_title).trim());
        // the point now in the deleted test's row is drawn
        assertTrue(row(main, 2).findViewById(R.id.ll_chapter).isShown());
        assertEquals("借贷记账法", text(row(main, 2), R.id.chapter_title).trim());
        // The server's plan list agrees: the first chapter is gone and two points are left.
        String plan = Ui.get(server, "course/api/v1/home/course/knowledge/planed/list/1");
        assertFalse(plan.contains("第一章"));
        assertTrue(plan.contains("\"userPlanedKnowledgeTotal\":2"));
    }

    /** The header: the ring's help, the report, today's review, and the now-learning bar. */
    @Test
    public void headerReviewAndLearningBar() throws Exception {
        MainActivity main = home("13800000064", "[{\"knowledgeId\":1002}]");
        // The progress ring opens a help dialog, which its confirm button closes.
        Ui.tap(row(main, 0).findViewById(R.id.circle_progress));
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(AppFlow.texts(help.getWindow().getDecorView()).contains("圆环显示已选考点的分数和今日学习进度"));
        Ui.tap(help.findViewById(R.id.bt_confirm));
        assertFalse(help.isShowing());
        // a report that fails to load shows the error, and its retry loads it
        server.offline = true;
        MultiStateView state;
        try {
            Ui.tap(row(main, 0).findViewById(R.id.ll_miss_score));
            Activity report = AppFlow.next(main);
            assertEquals("ReportActivity", report.getClass().getSimpleName());
            assertEquals(1, report.getIntent().getIntExtra("courseid", 0));
            state = report.findViewById(R.id.msv_knowledge_points);
            AppFlow.waitFor(() -> state.getViewState() == MultiStateView.ViewState.ERROR);
        } finally {
            server.offline = false;
        }
        // The retry on the error view reloads the report now that the server answers.
        Ui.tap(state.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.tv_retry));
        AppFlow.waitFor(() -> state.getViewState() == MultiStateView.ViewState.CONTENT);
        // With nothing due, confirming today's review dialog shows a no-forgotten-points toast.
        Ui.tap(row(main, 0).findViewById(R.id.today_plan));
        Dialog hint = ShadowDialog.getLatestDialog();
        assertEquals("今日即将遗忘", text(hint.getWindow().getDecorView(), R.id.tv_title));
        Ui.tap(hint.findViewById(R.id.tv_right));
        assertEquals("暂无遗忘点", Ui.toast());

        // Records a full watch of point 1002, then moves the server a day on, so the next launch
        // shows the point as being learned and counts one item in the header.
        Ui.post(server, "kbdao-course/api/v1/knowledge/video/play", "{\"knowledgeId\":1002,\"userPlayVideoPeriod\":\"0-420\",\"userCurrentPosSeconds\":420,\"userPlayEndFlag\":1}");
        server.advanceDays(1);
        MainActivity again = (MainActivity) AppFlow.launch();
        AppFlow.waitFor(() -> again.findViewById(R.id.bottom_learning).isShown());
        assertEquals("1.会计基本假设", text(again.getWindow().getDecorView(), R.id.learning_title));
        AppFlow.waitFor(() -> "1个".equals(text(row(again, 0), R.id.selScore)));
        assertTrue(row(again, 0).findViewById(R.id.red_point).isShown());
        Ui.tap(row(again, 0).findViewById(R.id.today_plan));
        Activity cards = AppFlow.next(again);
        assertEquals("FastmemoryCardsActivity", cards.getClass().getSimpleName());
        // The review cards open with from 4, go_learn resumes point 1002 at page 1, and
        // close_learning hides the bar.
        assertEquals(4, cards.getIntent().getIntExtra("from", 0));
        Ui.tap(again, R.id.go_learn);
        Activity learn = AppFlow.next(again);
        assertEquals("1002", learn.getIntent().getStringExtra("knowledgeId"));
        assertEquals(1, learn.getIntent().getIntExtra("pageNo", 0));
        Ui.tap(again, R.id.close_learning);
        assertFalse(again.findViewById(R.id.bottom_learning).isShown());
    }

    /** Courses that fail to load are tried three more times, then the error page's retry loads them. */
    @Test
    public void coursesRetryThenErrorPage() throws Exception {
        AppFlow.loginBySms(AppFlow.launch(), server, "13800000065");
        // Points the API at a local port where every course request fails.
        System.setProperty(app.network.api.ServerAddress.PROPERTY, "http://127.0.0.1:9");
        MainActivity main;
        try {
            AppManager.getInstance().dataManager = null; // the API client takes the server setting when made
            // The launch retries the course load, then shows the error page with its retry button.
            main = (MainActivity) AppFlow.launch();
            AppFlow.waitFor(() -> main.findViewById(R.id.tv_retry) != null && main.findViewById(R.id.tv_retry).isShown());
        } finally {
            System.setProperty(app.network.api.ServerAddress.PROPERTY, server.url());
        }
        // The fragment counted three retries before it gave up.
        assertEquals(3, main.homeFragment.retryCount);
        // Cleared again so that the retry builds a client with the real server address restored
        // above.
        AppManager.getInstance().dataManager = null;
        Ui.tap(main, R.id.tv_retry);
        AppFlow.waitFor(() -> main.findViewById(R.id.ll_empty).isShown());
        // The retry loads the empty home for the first course.
        assertEquals("初级会计实务", text(row(main, 0), R.id.course));
    }
}
