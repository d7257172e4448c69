/*
 * Checks question-screen behaviour that depends on server state: a failed load that a retry
 * recovers, the wrong-question book, an exam hand-in that fails, the lists when there is no plan,
 * and clearing the answer card. A test makes the server unreachable by setting
 * Steps.server.offline, and resets it in a finally block. Each test reads the server's own records
 * through Steps.api before and after the taps, so both the screen and the stored state are
 * checked. Dialogs are picked up with Steps.dialogAfter, which waits for a dialog other than the
 * one given.
 */
package com.galbevio.kbdao.questions;

import static com.galbevio.kbdao.questions.Steps.api;
import static com.galbevio.kbdao.questions.Steps.shown;
import static com.galbevio.kbdao.questions.Steps.tap;
import static com.galbevio.kbdao.questions.Steps.tapIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.galbevio.kbdao.AppFlow;
import com.galbevio.kbdao.home.activity.MainActivity;
import com.galbevio.kbdao.tiku.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

import app.init.ActivityLauncher;

@RunWith(RobolectricTestRunner.class)
public class QuestionRulesTest {
    /**
     * The server's per-chapter count of wrong answers for a course, read before and after the
     * wrong book is emptied.
     */
    static final String WRONG = "kbdao-course/api/v1/user/planed/chapter/error/pages";

    @BeforeClass
    public static void startServer() throws Exception {
        Steps.server = AppFlow.startServer(0);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        Steps.server.shutdown();
    }

    @After
    public void reset() throws Exception {
        Steps.reset();
    }

    @Test
    public void practiceThatFailsToLoadShowsTheErrorAndRetryLoadsIt() throws Exception {
        Activity main = Steps.mainWithPlan("13800000501");
        tap(main, "根测试");
        Activity units = Steps.next(main);
        AppFlow.waitFor(() -> shown(units).contains("第二章 会计基础（答题0/2）"));
        // Going offline only after the list has loaded means only the question fetch fails. The
        // finally block restores the server even if the wait times out, so later tests still reach
        // it.
        Steps.server.offline = true;
        Activity q;
        try {
            tap(units, "第二章 会计基础（答题0/2）");
            q = Steps.next(units);
            View retry = q.findViewById(R.id.tv_retry);
            AppFlow.waitFor(retry::isShown);
        } finally {
            Steps.server.offline = false;
        }
        q.findViewById(R.id.tv_retry).performClick();
        // Once the server is back, the retry loads the first of chapter two's two questions.
        AppFlow.waitFor(() -> shown(q).contains("多项选择题, 1/2"));
    }

    @Test
    public void aWrongAnswerGoesToTheWrongBookWhereItCanBeTakenOut() throws Exception {
        Activity main = Steps.mainWithPlan("13800000502");
        tap(main, "章节测试");
        Activity tests = Steps.next(main);
        AppFlow.waitFor(() -> shown(tests).contains("第二章 会计基础"));
        // A plain tap would hit the first row's button, so the second row, chapter two, is picked
        // explicitly.
        tapIn(((RecyclerView) tests.findViewById(R.id.rv_content)).getChildAt(1), "去测试");
        Activity q = Steps.next(tests);
        View p0 = Steps.page(q, 0);
        AppFlow.waitFor(() -> shown(p0).contains("不属于企业资产"));
        // An exact match is needed here, because a contains-match on "A" would hit any text that
        // holds that letter.
        tapIn(p0, "A");
        // A single-choice answer is judged on the tap itself; the multiple-choice page below needs
        // both options and then the confirm button.
        AppFlow.waitFor(() -> p0.findViewById(R.id.tv_right).isShown());
        assertEquals("A", ((TextView) p0.findViewById(R.id.tv_my)).getText().toString());
        ((ViewPager2) q.findViewById(R.id.vp_content)).setCurrentItem(1);
        View p1 = Steps.page(q, 1);
        for (String key : new String[] {"A", "B", "确定"}) tapIn(p1, key);
        AppFlow.waitFor(() -> p1.findViewById(R.id.tv_right).isShown());
        // Both answers were wrong, so chapter 102 now holds two wrong questions on the server.
        assertTrue(api(WRONG, "{\"courseId\":1}").contains("\"chapterId\":102,\"chapterName\":\"第二章 会计基础\",\"courseId\":1,\"errorCount\":2"));
        // the wrong-questions list opens the chapter's wrong book: taking out the last one shows
        // the one before it, taking out that one closes the book
        ActivityLauncher.startKnowledgeQuiz(main, 1, 102, new ArrayList<>(Arrays.asList("1003", "1004")));
        Activity book = Steps.next(main);
        AppFlow.waitFor(() -> shown(book).contains("1/2"));
        ViewPager2 pager = book.findViewById(R.id.vp_content);
        pager.setCurrentItem(1);
        AppFlow.waitFor(() -> shown(book).contains("2/2"));
        // Keeping the current latest dialog lets dialogAfter wait for the delete dialog instead of
        // returning an older one.
        Dialog before = ShadowDialog.getLatestDialog();
        book.findViewById(R.id.iv_delete).performClick();
        Dialog first = Steps.dialogAfter(before);
        tap(first, "确定");
        // Removing item 2 of 2 leaves 1/1, and the pager falls back to position 0, which shows the
        // remaining question.
        AppFlow.waitFor(() -> shown(book).contains("1/1"));
        assertEquals(0, pager.getCurrentItem());
        assertTrue(shown(book).contains("不属于企业资产"));
        book.findViewById(R.id.iv_delete).performClick();
        // A dialog other than the first must show, because the first has already been used.
        tap(Steps.dialogAfter(first), "确定");
        AppFlow.waitFor(book::isFinishing);
        // Emptying the book in the app also empties the server's wrong-question list.
        assertTrue(api(WRONG, "{\"courseId\":1}").contains("\"data\":[]"));
    }

    @Test
    public void anUntouchedExamEndsWithoutHandingInAndARestartDropsAFailedHandIn() throws Exception {
        Activity list = PaperExamTest.papers(Steps.mainWithPlan("13800000503"));
        Activity t = PaperExamTest.exam(list);
        t.findViewById(R.id.iv_back).performClick();
        // The finishing screen is destroyed as the host would destroy it, so its close-time
        // behaviour runs before the server is asked for a report.
        Steps.gone(t);
        assertTrue(api(PaperExamTest.REPORT, "{\"paperId\":1}").contains("还没有交卷记录"));

        Activity failed = PaperExamTest.exam(list);
        PaperExamTest.pager(failed).setCurrentItem(1);
        tapIn(Steps.page(failed, 1), "A");
        Steps.server.offline = true;
        try {
            failed.findViewById(R.id.iv_back).performClick();
            // Because the server is offline, this hand-in fails; the screen still finishes, and
            // the next test checks whether the failed hand-in is kept.
            tap(Steps.dialogAfter(null), "交卷");
            Steps.gone(failed);
        } finally {
            Steps.server.offline = false;
        }
        Activity again = PaperExamTest.exam(list);
        // The failed hand-in outlived its screen, so reopening the paper offers it; tapping the
        // restart option drops it.
        Dialog offer = Steps.dialogAfter(null);
        tap(offer, "重新考试");
        assertFalse(offer.isShowing());
        assertTrue(again.findViewById(R.id.tv_time).isShown());
        again.findViewById(R.id.iv_back).performClick(); // nothing chosen in this sitting: no hand-in
        Steps.gone(again);
        assertTrue(api(PaperExamTest.REPORT, "{\"paperId\":1}").contains("还没有交卷记录"));
        Activity fresh = PaperExamTest.exam(list);
        AppFlow.waitFor(() -> fresh.findViewById(R.id.tv_time).isShown());
        // The latest dialog is still the old offer, which proves that opening the paper again
        // showed no new dialog.
        assertSame(offer, ShadowDialog.getLatestDialog()); // the dropped hand-in is not offered again
    }

    @Test
    public void withoutAPlanTheListsAreEmptyAndNoReviewIsDue() throws Exception {
        Activity main = Steps.main("13800000504");
        // Steps.main does not open the supplement tab by itself, unlike mainWithPlan, so it is
        // tapped here.
        main.findViewById(R.id.rb_supple_score).performClick();
        tap(main, "闪记卡复习");
        Activity cards = Steps.next(main);
        AppFlow.waitFor(() -> shown(cards).contains("你还未选择学习计划，建议先去首页添加学习计划"));
        ((MainActivity) main).homeFragment.showFastMemoryCards(1);
        Activity review = Steps.next(main);
        AppFlow.waitFor(review::isFinishing);
        assertEquals("暂无遗忘点", Steps.toast());
    }

    @Test
    public void clearingTheAnswerCardStartsThePracticeAfresh() throws Exception {
        Activity q = KnowledgePracticeTest.rootTest("13800000505");
        // Records an earlier answer on the server, so the clear below must also undo answers the
        // app did not make in this sitting.
        api("kbdao-exam/api/v1/exam/chapter/question/answer/batch", "{\"userQuestionAnswers\":[{\"examChapterQuestionId\":10005,\"userAnswer\":\"A\",\"rightFlag\":0}]}");
        View p0 = Steps.page(q, 0);
        for (String key : new String[] {"A", "B", "确定"}) tapIn(p0, key);
        AppFlow.waitFor(() -> p0.findViewById(R.id.tv_right).isShown());
        q.findViewById(R.id.iv_replys).performClick();
        Dialog card = Steps.dialogAfter(null);
        tap(card, "清空重做");
        tap(Steps.dialogAfter(card), "确定");
        // Clearing the card puts the first page back to unanswered, so the judged answer
        // disappears.
        AppFlow.waitFor(() -> !p0.findViewById(R.id.tv_right).isShown());
        assertTrue(shown(p0).contains("不确定"));
        // The server's done count for chapter 102 also returns to 0, which shows the clear reached
        // the server and was not only local.
        assertTrue(api("kbdao-course/api/v1/exam/planed/chapter/pages/", "{\"courseId\":1,\"typeId\":2}").contains("\"chapterId\":102,\"chapterName\":\"第二章 会计基础\",\"courseId\":1,\"doneCount\":0"));
    }
}
