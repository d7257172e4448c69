/*
 * Robolectric tests of the knowledge practice screen, opened on chapter 2's root test with two
 * questions. They cover answering and scoring, analysis and video, error reports, notes,
 * favourites, the answer card, reading settings, leaving with save, and the built-in calculator.
 * rootTest signs in a member with a plan and returns the screen once the 1/2 counter shows.
 * Steps.page gets a question's view from the ViewPager2, and tapIn clicks a view inside it by its
 * text. Results are checked on screen and through server endpoints.
 */
package com.galbevio.kbdao.questions;

import static com.galbevio.kbdao.questions.Steps.api;
import static com.galbevio.kbdao.questions.Steps.shown;
import static com.galbevio.kbdao.questions.Steps.tap;
import static com.galbevio.kbdao.questions.Steps.tapIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.galbevio.kbdao.AppFlow;
import com.galbevio.kbdao.tiku.R;
import com.galbevio.kbdao.video.TestVideoPlayActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import app.AppManager;

@RunWith(RobolectricTestRunner.class)
public class KnowledgePracticeTest {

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

    /** The root test of chapter 2: its two 母题 in the practice screen. */
    static Activity rootTest(String phone) throws Exception {
        Activity main = Steps.mainWithPlan(phone);
        tap(main, "根测试");
        Activity units = Steps.next(main);
        tap(units, "第二章 会计基础（答题0/2）");
        Activity q = Steps.next(units);
        AppFlow.waitFor(() -> shown(q).contains("1/2"));
        return q;
    }

    static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void practiceAnswersReportsNotesFavouritesAndSubmitsOnLeaving() throws Exception {
        Activity q = rootTest("13800000201");
        View p0 = Steps.page(q, 0);
        // a multiple choice: three options and 确定; the answer and analysis open, then 蒙对 zeroes the score
        tapIn(p0, "A");
        tapIn(p0, "B");
        tapIn(p0, "D");
        tapIn(p0, "确定");
        // The answer and analysis views appear only after 確定 is accepted, so tv_right becoming
        // visible marks a submitted answer.
        AppFlow.waitFor(() -> p0.findViewById(R.id.tv_right).isShown());
        assertEquals("A,B,D", text(p0, R.id.tv_right));
        assertEquals("A,B,D", text(p0, R.id.tv_my));
        // Choosing A, B and D matches the right answer and earns the full score of 1.00.
        assertEquals("1.00", text(p0, R.id.tv_score222));
        // the analysis, and the knowledge point's video
        assertTrue(Shadows.shadowOf((WebView) p0.findViewById(R.id.wv_jiexi)).getLastLoadDataWithBaseURL().data.contains("资产、负债和所有者权益反映财务状况"));
        AppFlow.waitFor(() -> p0.findViewById(R.id.cl_video_kaohe).isShown());
        p0.findViewById(R.id.cl_video_kaohe).performClick();
        assertEquals(TestVideoPlayActivity.class.getName(), Shadows.shadowOf(q).getNextStartedActivity().getComponent().getClassName());
        // Marking 蒙对 replaces the shown reply and sets the score to 0.00, even though the choices
        // were right.
        p0.findViewById(R.id.rb_meng).performClick();
        assertEquals("蒙对", text(p0, R.id.tv_my));
        assertEquals("0.00", text(p0, R.id.tv_score222));
        // error report through the input dialog
        p0.findViewById(R.id.tv_hint_jiucuo).performClick();
        // null means there is no earlier dialog to pass over, so the dialog this tap opens is the
        // report input.
        Dialog report = Steps.dialogAfter(null);
        Steps.edit(report.getWindow().getDecorView()).setText("解析少了利润");
        tap(report, "提交");
        AppFlow.waitFor(() -> "提交成功，感谢您的反馈~".equals(Steps.toast()));
        // a note, shown in the notes list once published
        ((EditText) p0.findViewById(R.id.et_fb)).setText("资产负债所有者权益是静态要素");
        p0.findViewById(R.id.tv_fb).performClick();
        // The note appears in the page's notes list once the server has accepted it.
        AppFlow.waitFor(() -> shown(p0).contains("资产负债所有者权益是静态要素"));
        assertEquals("发布成功", Steps.toast());
        // favourite
        q.findViewById(R.id.iv_collect).performClick();
        // The wait ends when iv_collect's tag becomes null. The exam favourites for course 1 must
        // then include chapter 102.
        AppFlow.waitFor(() -> q.findViewById(R.id.iv_collect).getTag() == null);
        assertTrue(api("kbdao-exam/api/exam-user-question-favorite/v1/exam/page", "{\"courseId\":1}").contains("\"chapterId\":102"));

        // the second question, not sure
        ((ViewPager2) q.findViewById(R.id.vp_content)).setCurrentItem(1);
        View p1 = Steps.page(q, 1);
        assertTrue(shown(p1).contains("甲公司2024年6月发生如下业务"));
        tapIn(p1, "不确定");
        AppFlow.waitFor(() -> p1.findViewById(R.id.tv_right).isShown());
        assertEquals("不确定", text(p1, R.id.tv_my));

        // answer card jumps back to the first question
        q.findViewById(R.id.iv_replys).performClick();
        // The report dialog is passed so that the answer card, not the earlier dialog, is taken.
        Dialog card = Steps.dialogAfter(report);
        assertTrue(shown(card.getWindow().getDecorView()).contains("答题卡"));
        // Cell 1 of the card is the first question, which is pager item 0.
        tap(card, "1");
        assertEquals(0, ((ViewPager2) q.findViewById(R.id.vp_content)).getCurrentItem());

        // reading settings: night and the large font are kept and applied
        float size = ((TextView) p0.findViewById(R.id.wv_question)).getTextSize();
        q.findViewById(R.id.iv_setting).performClick();
        PopupWindow settings = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tapIn(settings.getContentView(), "夜间");
        tapIn(settings.getContentView(), "大");
        // The data manager keeps both choices: night is stored as 2 and the large font as 3.
        assertEquals(2, AppManager.getInstance().getDataManager().getNightOrDay());
        assertEquals(3, AppManager.getInstance().getDataManager().getFontSize());
        assertTrue(((TextView) p0.findViewById(R.id.wv_question)).getTextSize() > size);
        // a heading's colour comes from its style: night takes its twin, day brings the plain one back
        TextView heading = p0.findViewById(R.id.tv_dddddd);
        // In night mode the heading takes font1_night; switching to 白天 brings back font1.
        assertEquals(q.getColor(R.color.font1_night), heading.getCurrentTextColor());
        tapIn(settings.getContentView(), "白天");
        assertEquals(q.getColor(R.color.font1), heading.getCurrentTextColor());

        // leaving on the first question asks, then saves both answers
        q.findViewById(R.id.iv_back).performClick();
        Dialog leave = Steps.dialogAfter(card);
        tap(leave, "保存进度并离开");
        AppFlow.waitFor(q::isFinishing);
        // Saving on leaving submits both answers, so chapter 102 reports a doneCount of 2.
        assertTrue(api("kbdao-course/api/v1/exam/planed/chapter/pages/", "{\"courseId\":1,\"typeId\":2}")
                .contains("\"chapterId\":102,\"chapterName\":\"第二章 会计基础\",\"courseId\":1,\"doneCount\":2"));
    }

    @Test
    public void calculatorComputesWhatIsKeyed() throws Exception {
        Activity q = rootTest("13800000202");
        View calc = q.findViewById(R.id.calculator);
        // The compute icon makes the calculator view visible; keys are then clicked by their text.
        q.findViewById(R.id.iv_compute).performClick();
        assertEquals(View.VISIBLE, calc.getVisibility());
        TextView result = calc.findViewById(R.id.tv_result);
        // Multiplication binds first: 3 × 2 = 6, plus 12 gives 18, not (12 + 3) × 2 = 30. The
        // expression line echoes the keys with spaces between them.
        for (String key : new String[] {"1", "2", "+", "3", "×", "2", "="}) tapIn(calc, key);
        assertEquals("18", result.getText().toString());
        assertEquals("12 + 3 × 2 =", ((TextView) calc.findViewById(R.id.tv_expression)).getText().toString());
        // Dividing the result 18 by 0 shows an error text instead of a number.
        for (String key : new String[] {"÷", "0", "="}) tapIn(calc, key);
        assertEquals("被零除", result.getText().toString());
        // Percent takes 5 % of the first operand 200 and shows 10. Pressing = then adds it: 200 +
        // 10 = 210.
        for (String key : new String[] {"2", "0", "0", "+", "5", "%"}) tapIn(calc, key);
        assertEquals("10", result.getText().toString());
        tapIn(calc, "=");
        assertEquals("210", result.getText().toString());
        // ± negates the entry typed so far, so 7.5 becomes -7.5.
        for (String key : new String[] {"7", ".", "5", "±"}) tapIn(calc, key);
        assertEquals("-7.5", result.getText().toString());
        // Pressed through Steps.press. It removes the last character, which leaves -7.
        Steps.press(calc.findViewById(R.id.iv_delete));
        assertEquals("-7.", result.getText().toString());
        tapIn(calc, "AC");
        assertEquals("0", result.getText().toString());
        // iv_dismiss hides the calculator with GONE.
        calc.findViewById(R.id.iv_dismiss).performClick();
        assertEquals(View.GONE, calc.getVisibility());
    }
}
