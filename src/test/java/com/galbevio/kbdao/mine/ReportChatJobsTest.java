/*
 * Checks the score report and the AI chat, both opened from the home tab. homeWithLostScore signs
 * a member in, adds knowledge 1003 to their plan and records its question as right but guessed. It
 * then launches again so the home tab loads that state. Each test starts from this state with its
 * own phone, and the chat tests ask through ask and wait on the chat's text.
 */
package com.galbevio.kbdao.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.galbevio.kbdao.AppFlow;
import com.galbevio.kbdao.home.activity.MainActivity;
import com.galbevio.kbdao.question.knowledge.study.Questions_KnowledgeActivity;
import com.galbevio.kbdao.tiku.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import kbdao.server.Server;

@RunWith(RobolectricTestRunner.class)
public class ReportChatJobsTest {
    static Server server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppFlow.startServer(0);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.shutdown();
    }

    static List<String> texts(Activity a) {
        return AppFlow.texts(a.getWindow().getDecorView());
    }

    /** A member with 会计要素 in the plan and its 母题 answered right but marked 蒙对 (no score), on the home tab. */
    static MainActivity homeWithLostScore(String phone) {
        // The activity from sign-in is dropped; the launch at the end is what makes the home tab
        // read the plan and answer seeded in between.
        AppFlow.loginBySms(AppFlow.launch(), server, phone);
        MineFlow.call(server, "POST", "course-service/api/v1/plan/course/add", "[{\"knowledgeId\":1003}]");
        MineFlow.call(server, "POST", "kbdao-exam/api/v1/exam/chapter/question/answer/batch",
                "{\"userQuestionAnswers\":[{\"examChapterQuestionId\":10003,\"rightFlag\":1,\"guessRightFlag\":1,\"userAnswer\":\"A,B,D\"}]}");
        return (MainActivity) AppFlow.launch();
    }

    /**
     * Tapping the title hides the item's content and tapping again shows it. The second wait also
     * needs a height above zero, so the content must be laid out and not just visible. 进入 must
     * open practice for knowledge 1003.
     */
    @Test
    public void scoreReportListsLostPointsAndOpensPractice() {
        MainActivity main = homeWithLostScore("13800000061");
        Activity report = MineFlow.open(main, R.id.ll_miss_score);
        AppFlow.waitFor(() -> texts(report).contains("1. 会计要素（1.00分）"));
        assertTrue(texts(report).containsAll(Arrays.asList("今日补分", "0.00分", "待补分数", "1.00分", "母题练习", "进入")));
        View row = report.findViewById(R.id.rl_title);
        View content = report.findViewById(R.id.rl_content);
        row.performClick();
        AppFlow.waitFor(() -> content.getVisibility() == View.GONE);
        row.performClick();
        AppFlow.waitFor(() -> content.getVisibility() == View.VISIBLE && content.getHeight() > 0);
        report.findViewById(R.id.tv_roottest_makeup_score).performClick();
        android.content.Intent practice = shadowOf(report).getNextStartedActivity();
        assertEquals(Questions_KnowledgeActivity.class.getName(), practice.getComponent().getClassName());
        assertEquals(1003, practice.getIntExtra(Questions_KnowledgeActivity.EXTRA_KNOWLEDGE_ID, 0));
    }

    @Test
    public void aiChatAnswersAndKeepsHistory() {
        MainActivity main = homeWithLostScore("13800000062");
        Activity chat = MineFlow.open(main, main.homeFragment.ai_window.iconView);
        ask(chat, "什么是会计要素？");
        AppFlow.waitFor(() -> texts(chat).stream().anyMatch(t -> t.startsWith("【会计要素】")));
        // Each answer carries a sender line with the date and the time to the second.
        assertTrue(texts(chat).stream().anyMatch(t -> t.matches("AI助教 \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d")));
        chat.findViewById(R.id.tv_close).performClick();
        // Close is checked without a wait, so finish() must be called within the click.
        assertTrue(chat.isFinishing());
        Activity again = MineFlow.open(main, main.homeFragment.ai_window.iconView);
        // A new chat screen shows the earlier question, so the history outlives the closed
        // activity.
        AppFlow.waitFor(() -> texts(again).containsAll(Arrays.asList("什么是会计要素？")));
    }

    /**
     * Ten questions are answered. Each waits for its question to show and for the loading view to
     * hide before the next is sent, so the answers do not overlap. The eleventh question gets the
     * quota message.
     */
    @Test
    public void aiChatQuotaRunsOutWithoutVip() {
        MainActivity main = homeWithLostScore("13800000063");
        Activity chat = MineFlow.open(main, main.homeFragment.ai_window.iconView);
        for (int i = 1; i <= 10; i++) {
            ask(chat, "借贷记账法" + i);
            String asked = "借贷记账法" + i;
            AppFlow.waitFor(() -> texts(chat).contains(asked) && chat.findViewById(R.id.chat_loading).getVisibility() != View.VISIBLE);
        }
        ask(chat, "会计要素");
        AppFlow.waitFor(() -> texts(chat).contains("你好,同学,您的10次AI实时答疑次数已经用完,开通VIP后,可享无限次提问"));
    }

    /**
     * Sets the text inside the input widget's tv_content and taps send without waiting; callers
     * wait for the outcome.
     */
    static void ask(Activity chat, String question) {
        ((EditText) chat.findViewById(R.id.ai_input).findViewById(R.id.tv_content)).setText(question);
        chat.findViewById(R.id.tv_send).performClick();
    }
}
