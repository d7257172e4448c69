/*
 * Robolectric tests of real paper 1 of course 1. They cover a timed sitting with marks, favourites
 * and the answer sheet, and the report with its retest, redo and analysis screens. They also cover
 * study of wrong and favourite questions, automatic hand-in when time runs out, and handing in
 * again after a failed offline attempt. papers and exam reach the test screen from the main
 * screen. sat posts a sitting straight to the server, so the report tests start from known
 * answers. Steps.server and Steps.reset are shared with the other question tests.
 */
package com.galbevio.kbdao.questions;

import static com.galbevio.kbdao.questions.Steps.api;
import static com.galbevio.kbdao.questions.Steps.shown;
import static com.galbevio.kbdao.questions.Steps.tap;
import static com.galbevio.kbdao.questions.Steps.tapIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.galbevio.kbdao.AppFlow;
import com.galbevio.kbdao.question.paper.study.Questions_PaperActivity;
import com.galbevio.kbdao.question.paper.test.PaperQuestions_TestModeActivity;
import com.galbevio.kbdao.question.paper.test.PaperReport_Activity;
import com.galbevio.kbdao.question.view.ReplyStatusViewGroup;
import com.galbevio.kbdao.tiku.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.init.ActivityLauncher;

@RunWith(RobolectricTestRunner.class)
public class PaperExamTest {
    /**
     * Report endpoint whose counts must match what the report screen shows.
     */
    static final String REPORT = "kbdao-paper/api/paper-user-answer/v1/report";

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

    /** The real papers of course 1, from the supplement tab. */
    static Activity papers(Activity main) throws Exception {
        tap(main, "历年真题");
        Activity list = Steps.next(main);
        AppFlow.waitFor(() -> shown(list).contains("2024年初级会计实务真题（节选）"));
        return list;
    }

    /** Starts paper 1 from its list: the first group's introduction, then its questions. */
    static Activity exam(Activity list) throws Exception {
        // Pager item 0 is the introduction of the first group, so the questions start at item 1.
        tap(list, "开始考试");
        Activity t = Steps.next(list);
        AppFlow.waitFor(() -> shown(t).contains("一、单项选择题, 每题2分"));
        return t;
    }

    static ViewPager2 pager(Activity a) {
        return a.findViewById(R.id.vp_content);
    }

    /** Submits a sitting of paper 1 for the member: question 1 right, question 4 wrong. */
    static void sat() throws Exception {
        // Posts the sitting with submitType 1 for the signed-in member. One right answer and one
        // wrong answer give the report 2.0 of 9.
        api("kbdao-paper/api/paper-user-answer/v1/submit", "{\"paperId\":1,\"uniqueId\":\"7\",\"doTime\":90,\"submitType\":1,"
                + "\"answerInfos\":[{\"questionId\":1,\"answers\":[\"A\"]},{\"questionId\":4,\"answers\":[\"C\"]}]}");
    }

    @Test
    public void timedTestWithMarksFavouritesAnswerSheetAndSubmit() throws Exception {
        Activity t = exam(papers(Steps.mainWithPlan("13800000401")));
        ViewPager2 vp = pager(t);
        // The 30-minute clock may already have ticked, so the first display reads either 30:xx or
        // 29:xx.
        assertTrue(((TextView) t.findViewById(R.id.tv_time)).getText().toString().matches("(29|30):\\d\\d"));
        // Item 1 is question 1, coming after the group introduction at item 0.
        vp.setCurrentItem(1);
        tapIn(Steps.page(t, 1), "A");
        AppFlow.waitFor(() -> vp.getCurrentItem() == 2); // a single choice goes on by itself
        assertTrue(shown(t).contains("单项选择题, 2/5"));
        ImageView mark = t.findViewById(R.id.iv_mark);
        mark.performClick();
        // Marking a question tints the mark icon.
        assertNotNull(mark.getImageTintList());
        t.findViewById(R.id.iv_collect).performClick();
        AppFlow.waitFor(() -> t.findViewById(R.id.iv_collect).getTag() == null);
        // After favouriting, the course's paper favourites count is 1.
        assertTrue(api("kbdao-paper/api/paper-user-question-favorite/v1/paper/page", "{\"courseId\":1}").contains("\"count\":\"1\""));
        tapIn(Steps.page(t, 2), "B");

        // the answer sheet jumps to the multiple choice of the second group
        t.findViewById(R.id.iv_replys).performClick();
        Dialog sheet = Steps.dialogAfter(null);
        // Each group heading is followed by its question numbers. In the pager every group
        // introduction also takes a slot.
        assertTrue(shown(sheet.getWindow().getDecorView()).contains("一、单项选择题, 1, 2, 二、多项选择题, 3, 4, 三、判断题, 5"));
        tap(sheet, "3");
        // Cell 3 lands on item 4: items 0 and 3 hold the first two group introductions, so
        // question 3 comes after them.
        AppFlow.waitFor(() -> vp.getCurrentItem() == 4);
        View p4 = Steps.page(t, 4);
        tapIn(p4, "A");
        tapIn(p4, "B");

        // handing in from the sheet, though unfinished
        t.findViewById(R.id.iv_replys).performClick();
        AppFlow.waitFor(sheet::isShowing); // the same sheet again
        // Questions 4 and 5 are still unanswered, so handing in asks for confirmation first.
        tap(sheet, "交卷");
        Dialog confirm = Steps.dialogAfter(sheet);
        assertTrue(shown(confirm.getWindow().getDecorView()).contains("你的试卷尚未答完，确定要交卷吗？"));
        tap(confirm, "交卷");
        Activity report = Steps.next(t);
        assertTrue(report instanceof PaperReport_Activity);
        // Questions 1 and 2 are right at 2 points each, giving 4; the half-right multiple choice
        // A,B adds 1, for 5.0 of 9.
        AppFlow.waitFor(() -> shown(report).contains("5.0, /9"));
        assertTrue(shown(report).contains("共5题, 2, 全对, 1, 半对, 0, 错误, 2, 未答"));
        assertTrue(api(REPORT, "{\"paperId\":1}").contains("\"allRightNum\":2,\"partRightNum\":1,\"errorNum\":0,\"nodoNum\":2"));
    }

    @Test
    public void reportRetestRedoWrongAnalysisAndJumpToAQuestion() throws Exception {
        Activity main = Steps.mainWithPlan("13800000402");
        sat();
        Activity list = papers(main);
        tap(list, "查看报告");
        Activity report = Steps.next(list);
        // Only question 1 is right, giving 2.0 of 9. The sitting's doTime of 90 seconds is shown
        // as 1min.
        AppFlow.waitFor(() -> shown(report).contains("2.0, /9, 用时：1min"));
        assertTrue(shown(report).contains("共5题, 1, 全对, 0, 半对, 1, 错误, 3, 未答"));
        // a cell of the first group opens the whole paper's analysis at that question
        ViewGroup grid = null;
        ViewGroup replies = report.findViewById(R.id.ll_replys);
        // Finds the first ReplyStatusViewGroup inside ll_replys, which is the first group's grid
        // of cells.
        for (int i = 0; grid == null; i++) if (replies.getChildAt(i) instanceof ReplyStatusViewGroup) grid = (ViewGroup) replies.getChildAt(i);
        grid.getChildAt(1).performClick();
        Activity at = Steps.next(report);
        // The analysis opened from a cell must have fromType 7 and no introduction pages. Cell 1
        // therefore opens item 1, the second question, which shows the reply C from the sitting.
        assertEquals(7, ((Questions_PaperActivity) at).fromType);
        AppFlow.waitFor(() -> shown(at).contains("单项选择题, 2/5"));
        assertEquals("C", ((TextView) Steps.page(at, 1).findViewById(R.id.tv_my)).getText().toString());
        // redo the wrong questions; their analysis
        tap(report, "重做错题");
        Activity redo = Steps.next(report);
        // Redo holds only the one wrong question, and its answer stays hidden until it is
        // answered.
        AppFlow.waitFor(() -> shown(redo).contains("1/1, 高频下列各项中，不属于企业资产的是（ ）。"));
        assertFalse(Steps.page(redo, 0).findViewById(R.id.tv_right).isShown());
        tap(report, "错题解析");
        Activity analysis = Steps.next(report);
        // The wrong-question analysis shows the answer at once, together with the reply C from the
        // sitting.
        AppFlow.waitFor(() -> Steps.page(analysis, 0).findViewById(R.id.tv_right).isShown());
        assertEquals("C", ((TextView) Steps.page(analysis, 0).findViewById(R.id.tv_my)).getText().toString());
        // sit the paper again
        tap(report, "重新答题");
        // The confirmation dialog's own 重新答题 button starts a new test screen and finishes the
        // report.
        tap(Steps.dialogAfter(null), "重新答题");
        assertTrue(Steps.next(report) instanceof PaperQuestions_TestModeActivity);
        assertTrue(report.isFinishing());
    }

    @Test
    public void paperStudyOfWrongQuestionsFavouritesAndTheWholePaper() throws Exception {
        Activity main = Steps.mainWithPlan("13800000403");
        sat();
        // opType 1 favourites question 3, so the favourites screen below holds just that one
        // question.
        api("kbdao-paper/api/paper-user-question-favorite/v1/op", "{\"questionId\":3,\"opType\":1}");
        // the wrong book of the paper (as the wrong-questions list opens it): answered right now, then taken out
        ActivityLauncher.startPaperStudyQuick(main, 1, true);
        Activity wrong = Steps.next(main);
        View p0 = Steps.page(wrong, 0);
        // Answering B reveals the analysis. The delete icon then takes the question out of the
        // wrong book, and the emptied screen finishes.
        tapIn(p0, "B");
        AppFlow.waitFor(() -> p0.findViewById(R.id.tv_right).isShown());
        assertEquals("B", ((TextView) p0.findViewById(R.id.tv_my)).getText().toString());
        wrong.findViewById(R.id.iv_delete).performClick();
        tap(Steps.dialogAfter(null), "确定");
        AppFlow.waitFor(wrong::isFinishing);
        assertTrue(api("kbdao-paper/api/paper-user-answer-error/v1/paper/page", "{\"courseId\":1}").contains("\"total\":0"));
        // the favourites of the paper (as the favourites list opens them): taken out
        ActivityLauncher.startPaperMode6(main, 1);
        Activity fav = Steps.next(main);
        AppFlow.waitFor(() -> shown(fav).contains("1/1, 高频下列各项中，属于反映企业财务状况的会计要素有（ ）。"));
        // Captured so that dialogAfter skips any dialog that was showing before the unfavourite
        // tap.
        Dialog before = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        fav.findViewById(R.id.iv_collect).performClick();
        tap(Steps.dialogAfter(before), "确定");
        AppFlow.waitFor(fav::isFinishing);
        assertTrue(api("kbdao-paper/api/paper-user-question-favorite/v1/paper/page", "{\"courseId\":1}").contains("\"total\":0"));
        // the whole paper, from its third question on
        ActivityLauncher.startPaperMode7((androidx.fragment.app.FragmentActivity) main, 1, 2);
        Activity whole = Steps.next(main);
        AppFlow.waitFor(() -> shown(whole).contains("多项选择题, 3/5"));
        View p2 = Steps.page(whole, 2); // not answered in the sitting: the answer, and a blank reply
        assertEquals("A,B,D", ((TextView) p2.findViewById(R.id.tv_right)).getText().toString());
        // Question 3 had no answer in the sitting, so its reply is blank while the right answer
        // A,B,D is shown.
        assertEquals("", ((TextView) p2.findViewById(R.id.tv_my)).getText().toString());
        pager(whole).setCurrentItem(4);
        AppFlow.waitFor(() -> shown(whole).contains("判断题, 5/5"));
    }

    @Test
    public void handsInByItselfWhenTheTimeIsUp() throws Exception {
        Activity t = exam(papers(Steps.mainWithPlan("13800000404")));
        pager(t).setCurrentItem(1);
        tapIn(Steps.page(t, 1), "A");
        // 1801 seconds is one second past the 30-minute limit, so the screen hands itself in and
        // opens the report.
        Steps.pass(Duration.ofSeconds(1801));
        Activity report = Steps.next(t);
        assertTrue(shown(Steps.dialogAfter(null).getWindow().getDecorView()).contains("考试时间结束，已自动帮你交卷，请直接查看考试报告"));
        // Only question 1 was answered, so the report shows 2.0.
        AppFlow.waitFor(() -> shown(report).contains("2.0, /9"));
        assertTrue(t.isFinishing());
    }

    @Test
    public void handsInAgainAfterAFailedHandIn() throws Exception {
        Activity list = papers(Steps.mainWithPlan("13800000405"));
        Activity t = exam(list);
        pager(t).setCurrentItem(1);
        tapIn(Steps.page(t, 1), "A");
        // With the server offline, the hand-in from the back dialog cannot reach it. The flag is
        // reset in finally so that later tests can reach the server.
        Steps.server.offline = true;
        try {
            t.findViewById(R.id.iv_back).performClick();
            tap(Steps.dialogAfter(null), "交卷");
            Steps.gone(t);
        } finally {
            Steps.server.offline = false;
        }
        // The server has no sitting on record for this member.
        assertTrue(api(REPORT, "{\"paperId\":1}").contains("还没有交卷记录"));
        // the next start offers to hand in the stored answers
        Activity again = exam(list);
        // Starting the paper again finds the stored answers that were never sent and offers to
        // hand them in.
        Dialog offer = Steps.dialogAfter(null);
        assertTrue(shown(offer.getWindow().getDecorView()).contains("检测到你上次考试未交卷成功，是否重新交卷"));
        tap(offer, "交卷");
        Activity report = Steps.next(again);
        assertTrue(report instanceof PaperReport_Activity);
        // The resent answers give the same 2.0 as question 1 alone.
        AppFlow.waitFor(() -> shown(report).contains("2.0, /9"));
    }
}
