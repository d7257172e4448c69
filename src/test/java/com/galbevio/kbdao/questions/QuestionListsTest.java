/*
 * Runs the course's list screens end to end under Robolectric against one local server that the
 * whole class shares through Steps.server. Each test logs in with its own phone number and plans
 * course 1. It taps entries on the main screen by their text and opens each started screen with
 * Steps.next. It then waits for the texts that the server's data should produce. The second test
 * also changes server state directly through Steps.api, by paying an order and handing in a paper,
 * and then checks how the lists show it.
 */
package com.galbevio.kbdao.questions;

import static com.galbevio.kbdao.questions.Steps.api;
import static com.galbevio.kbdao.questions.Steps.shown;
import static com.galbevio.kbdao.questions.Steps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.galbevio.kbdao.AppFlow;
import com.galbevio.kbdao.question.fastmemory.FastmemoryCardsActivity;
import com.galbevio.kbdao.question.knowledge.study.Questions_KnowledgeActivity;
import com.galbevio.kbdao.question.multioption.MultiOptionActivity;
import com.galbevio.kbdao.question.multioption.YaTiPaperActivity;
import com.galbevio.kbdao.question.paper.test.PaperQuestions_TestModeActivity;
import com.galbevio.kbdao.question.paper.test.PaperReport_Activity;
import com.galbevio.kbdao.tiku.R;
import com.galbevio.kbdao.user.vip.VIPInfoActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuestionListsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Steps.api and the switches the tests flip, such as offline and markPaid, reach the
        // server through this static field, so it must be set before any test runs.
        Steps.server = AppFlow.startServer(0);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        Steps.server.shutdown();
    }

    @After
    public void reset() throws Exception {
        // Destroys every screen opened through Steps.next and clears the paid flag and the paper
        // sessions, so one test's screens and process state do not leak into the next.
        Steps.reset();
    }

    @Test
    public void chapterListsOfACourseForCardsRootTestsAndChapterTests() throws Exception {
        Activity main = Steps.mainWithPlan("13800000301");
        tap(main, "闪记卡复习");
        // Each Steps.next takes one pending start from the given screen, so every tap that opens a
        // screen is paired with exactly one next.
        Activity cards = Steps.next(main);
        // The list fills in asynchronously, so the test waits for one row and then checks its
        // sibling at once. The counts start at 0 because the member is new.
        AppFlow.waitFor(() -> shown(cards).contains("第二章 会计基础（0/2）"));
        assertTrue(shown(cards).contains("第一章 会计概述（0/1）"));
        tap(cards, "模糊本");
        // The mode field records which book the card screen opened in; this entry must give 2.
        assertEquals(2, ((FastmemoryCardsActivity) Steps.next(cards)).mode);

        tap(main, "根测试");
        Activity roots = Steps.next(main);
        AppFlow.waitFor(() -> shown(roots).contains("第二章 会计基础（答题0/2）"));
        assertTrue(shown(roots).contains("第一章 会计概述（答题0/1）"));

        tap(main, "章节测试");
        Activity tests = Steps.next(main);
        AppFlow.waitFor(() -> shown(tests).contains("第二章 会计基础, 答题：0/2, 推荐用时：3min, 去测试"));
        assertTrue(shown(tests).contains("第一章 会计概述, 答题：0/1, 推荐用时：1min"));
        // A plain tap takes the first visible match in a depth-first walk, here the first
        // chapter's button, so the quiz that opens has a single question (1/1).
        tap(tests, "去测试");
        Activity q = Steps.next(tests);
        assertEquals(1, ((Questions_KnowledgeActivity) q).type);
        AppFlow.waitFor(() -> shown(q).contains("判断题, 1/1, 高频会计主体不一定是法律主体"));
    }

    @Test
    public void papersByTypeStartAndReport() throws Exception {
        Activity main = Steps.mainWithPlan("13800000302");
        tap(main, "历年真题");
        Activity real = Steps.next(main);
        AppFlow.waitFor(() -> shown(real).contains("2024年初级会计实务真题（节选）"));
        // No paper has been handed in yet, so the last score shows dashes instead of a number.
        assertTrue(shown(real).contains("上次得分 — —"));
        tap(real, "开始考试");
        assertTrue(Steps.next(real) instanceof PaperQuestions_TestModeActivity);

        // the special trainings are for VIP members
        tap(main, "多选题");
        // Without a paid order the special training opens the VIP screen instead.
        assertTrue(Steps.next(main) instanceof VIPInfoActivity);
        String order = api("kbdao-oms/api/v1/order/create", "{\"productType\":\"1\",\"payType\":\"1\"}");
        // The regex keeps only the digits of orderNo; for a body like {"orderNo":"42"} it yields
        // "42". Because "." does not cross line breaks, this works only on a single-line body.
        assertTrue(Steps.server.markPaid(order.replaceAll(".*\"orderNo\":\"(\\d+)\".*", "$1")));
        // The same tap now opens the training itself, because the order was marked paid.
        tap(main, "多选题");
        Activity multi = Steps.next(main);
        assertTrue(multi instanceof MultiOptionActivity);
        AppFlow.waitFor(() -> shown(multi).contains("不定项选择题特训（一）"));
        tap(main, "压题卷");
        Activity yati = Steps.next(main);
        assertTrue(yati instanceof YaTiPaperActivity);
        AppFlow.waitFor(() -> shown(yati).contains("考前押题卷（一）"));

        // a submitted paper shows its last score and opens its report
        api("kbdao-paper/api/paper-user-answer/v1/submit", "{\"paperId\":1,\"uniqueId\":\"1\",\"doTime\":60,\"submitType\":1,"
                + "\"answerInfos\":[{\"questionId\":1,\"answers\":[\"A\"]},{\"questionId\":4,\"answers\":[\"B\"]}]}");
        // Reopening the list after the hand-in makes it load again, so the new score appears.
        tap(main, "历年真题");
        Activity again = Steps.next(main);
        AppFlow.waitFor(() -> shown(again).contains("上次得分 4.0分"));
        tap(again, "查看报告");
        Activity report = Steps.next(again);
        assertTrue(report instanceof PaperReport_Activity);
        // The doTime of 60 seconds from the hand-in is what the report shows as 1min.
        AppFlow.waitFor(() -> shown(report).contains("4.0, /9, 用时：1min"));
    }
}
