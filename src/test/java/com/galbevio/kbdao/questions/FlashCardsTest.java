/*
 * Robolectric test that follows one member's memory cards through four stages: a chapter, the
 * course's fuzzy book, a single knowledge point and the next day's review. After each stage it
 * checks the counts the server reports at COUNT. Steps holds the server, which is started once for
 * the class, and Steps.reset runs after each test. cardsShown is the wait used before any
 * interaction with a card screen.
 */
package com.galbevio.kbdao.questions;

import static com.galbevio.kbdao.questions.Steps.api;
import static com.galbevio.kbdao.questions.Steps.shown;
import static com.galbevio.kbdao.questions.Steps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.galbevio.kbdao.AppFlow;
import com.galbevio.kbdao.home.activity.MainActivity;
import com.galbevio.kbdao.question.fastmemory.CardChapterFragment;
import com.galbevio.kbdao.question.fastmemory.FastmemoryCardsActivity;
import com.galbevio.kbdao.question.knowledge.study.Questions_KnowledgeActivity;
import com.galbevio.kbdao.tiku.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.init.ActivityLauncher;

@RunWith(RobolectricTestRunner.class)
public class FlashCardsTest {
    /**
     * Counts endpoint read after each stage. Its doneCount, masterCount and fuzzyCount must follow
     * the marks made on screen.
     */
    static final String COUNT = "kbdao-course/api/v1/exam/planed/home/memorycard/count/1";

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

    /** The screen's counter shows the text and every card page built so far has its card. */
    static void cardsShown(Activity a, String counter) {
        // Card pages fill their card asynchronously, so the wait requires every
        // CardChapterFragment to have a card. shown(a) must also begin with the counter, for
        // example "[1/2".
        AppFlow.waitFor(() -> {
            for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments())
                if (f instanceof CardChapterFragment && ((CardChapterFragment) f).getCard() == null) return false;
            return shown(a).startsWith("[" + counter);
        });
    }

    static void leave(Activity cards) {
        // Leaves through the back icon and waits until the screen is finishing before any counts
        // are checked.
        cards.findViewById(R.id.iv_back).performClick();
        AppFlow.waitFor(cards::isFinishing);
    }

    @Test
    public void chapterCardsFuzzyBookKnowledgeCardAndDailyReviewKeepProgress() throws Exception {
        Activity main = Steps.mainWithPlan("13800000101");
        // 1: a chapter's cards, answer shown, one mastered, one vague; a vague card cannot become mastered
        tap(main, "闪记卡复习");
        Activity units = Steps.next(main);
        tap(units, "第二章 会计基础（0/2）");
        Activity cards = Steps.next(units);
        cardsShown(cards, "1/2");
        assertTrue(shown(cards).contains("会计要素"));
        tap(cards, "显示答案");
        tap(cards, "记住了");
        cardsShown(cards, "2/2");
        tap(cards, "显示答案");
        tap(cards, "模糊");
        // Once a card is marked fuzzy, tapping 记住了 is refused with a toast. The counts stay at 1
        // mastered and 1 fuzzy out of 2 done.
        AppFlow.waitFor(() -> shown(cards).contains("已标模糊"));
        tap(cards, "记住了");
        assertEquals("不能更改状态哦", Steps.toast());
        leave(cards);
        // The response is passed as the assertion message, so it is printed when the match fails.
        assertTrue(api(COUNT, null), api(COUNT, null).contains("\"doneCount\":2,\"masterCount\":1,\"fuzzyCount\":1"));

        // 2: the fuzzy book of the course; remembering its only card empties it and closes the screen
        main.findViewById(R.id.rb_addsource).performClick();
        // After the two tab clicks, the main screen must show one card in the fuzzy book, 模糊 1.
        main.findViewById(R.id.rb_supple_score).performClick();
        AppFlow.waitFor(() -> shown(main).contains("模糊 1"));
        tap(main, "模糊本");
        Activity fuzzy = Steps.next(main);
        cardsShown(fuzzy, "1/1");
        assertTrue(shown(fuzzy).contains("借贷记账法"));
        tap(fuzzy, "显示答案");
        tap(fuzzy, "记住了");
        // Mastering the book's only card leaves it empty, so the screen finishes by itself.
        // masterCount rises from 1 to 2 and fuzzyCount falls to 0.
        AppFlow.waitFor(fuzzy::isFinishing);
        assertTrue(api(COUNT, null).contains("\"masterCount\":2,\"fuzzyCount\":0"));

        // 3: one knowledge point's card (from the report), marked vague again
        ActivityLauncher.openFastmemoryChapter(main, 1, 102, 1003);
        Activity one = Steps.next(main);
        cardsShown(one, "1/1");
        assertTrue(shown(one).contains("会计要素"));
        // its point's questions: a member with free views left goes in, VIP or not
        AppFlow.waitFor(((FastmemoryCardsActivity) one).actionView::hasOnClickListeners);
        ((FastmemoryCardsActivity) one).actionView.performClick();
        // The action view's click must start Questions_KnowledgeActivity.
        assertTrue(Steps.next(one) instanceof Questions_KnowledgeActivity);
        tap(one, "显示答案");
        tap(one, "模糊");
        leave(one);
        // Re-marking the mastered card as fuzzy lowers masterCount from 2 to 1.
        assertTrue(api(COUNT, null).contains("\"masterCount\":1"));

        // 4: the next day's review of the card put in the fuzzy book yesterday
        Steps.server.advanceDays(1);
        ((MainActivity) main).homeFragment.showFastMemoryCards(1);
        Activity review = Steps.next(main);
        assertEquals(4, ((FastmemoryCardsActivity) review).mode);
        cardsShown(review, "1/1");
        assertTrue(shown(review).contains("借贷记账法"));
        tap(review, "显示答案");
        tap(review, "记住了");
        leave(review);
        // Remembering the only due card empties the course review list, so total is 0.
        assertTrue(api("kbdao-course/api/v1/home/course/push/review/v2/pages", "{\"courseId\":1}").contains("\"total\":0"));
    }
}
