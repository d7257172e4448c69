/*
 * Drives the knowledge-point detail screen end to end under Robolectric, against a local test
 * server that is started once for the class. Each test logs a member in, adds points to that
 * member's plan through the server API and opens one of them from the home page's plan list. It
 * then taps through the tabs, the video page, the player, and the player that a question opens.
 * open must come before videoTab, play or any tap on the detail's views, and questionVideo chains
 * open, the fourth tab and the question screen. Each test signs in its own member, and
 * freshProcess clears the cached app data and the detail's running flag before each test, so
 * plans, scores and settings stay apart.
 */
package com.galbevio.kbdao.knowledge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galbevio.kbdao.AppFlow;
import com.galbevio.kbdao.home.fragment.HomeFragment;
import com.galbevio.kbdao.mine.downfiles.ChapterFilesActivity;
import com.galbevio.kbdao.question.knowledge.study.Questions_KnowledgeActivity;
import com.galbevio.kbdao.tiku.R;
import com.galbevio.kbdao.user.vip.VIPInfoActivity;
import com.galbevio.kbdao.video.TestVideoPlayActivity;
import com.galbevio.kbdao.work.knowledeg.activity.KnowledgeDetailActivity;
import com.galbevio.kbdao.work.knowledeg.fragment.FlashCardFragment;
import com.galbevio.kbdao.work.knowledeg.fragment.MotifFragment;
import com.galbevio.kbdao.work.knowledeg.fragment.VideoFragment;
import com.lib.videoplayer.BaseVideoPlayer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.AppManager;
import app.kbd.videoplay.RatingPopup;
import app.ui.widget.NotifyPromptDialog;
import app.video.player.VideoUtils;
import kbdao.server.Server;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** A knowledge point's detail: its tabs, the video page and the player. */
@RunWith(RobolectricTestRunner.class)
public class KnowledgeDetailTest {
    /**
     * Shared by every test in the class: created before the first test and shut down after the
     * last. Its url() is the base for both the API calls and the video files that the media shadow
     * registers.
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
        // waitFor gets a condition that turns true only after 500 ms of wall time, so it keeps
        // polling for at least that long.
        AppFlow.waitFor(() -> System.currentTimeMillis() > end);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.shutdown();
    }

    static void idle(long ms) {
        // Moves the main looper's clock forward by ms and runs the tasks due in that span. Player
        // progress and the popup timers move with it: idle(5000) after play lets the position
        // reach 5000.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Logs in, puts the points into the plan on the server, and opens the named plan item from the home page. */
    static KnowledgeDetailActivity open(String phone, boolean wifi, String name, int... plan) {
        // The activity returned here serves as the Context for system services and media sources.
        // The detail screen is reached from the second launch further down.
        Activity main = AppFlow.loginBySms(AppFlow.launch(), server, phone);
        StringBuilder body = new StringBuilder("[");
        for (int id : plan) {
            // Builds a JSON array such as [{"knowledgeId":1001},{"knowledgeId":1002}]. A comma is
            // added only once the builder holds more than "[", so the first entry gets none. With
            // no ids the body is "[]".
            body.append(body.length() > 1 ? "," : "").append("{\"knowledgeId\":").append(id).append('}');
        }
        // call sends the token stored by the login above, so the points join this member's plan.
        call("course-service/api/v1/plan/course/add", body + "]");
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // WiFi or mobile decides whether the video page shows the mobile-data warning, as
        // mobileDataWarningAndTheResumeHint checks.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                wifi ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        for (int id : plan) {
            for (String q : new String[] {"", "-hd"}) {
                // Registers both the plain and the "-hd" file of each point, each 60000 ms long
                // with a 100 ms preparation delay. The 80% scoring point is then 48000 ms, which
                // the scoring tests assert.
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(main, Uri.parse(server.url() + "/static/video/" + id + q + ".mp4"), null),
                        new ShadowMediaPlayer.MediaInfo(60000, 100));
            }
        }
        // A fresh home page loads the plan from the server, so it includes the points added above.
        Activity home = AppFlow.launch();
        RecyclerView rows = home.findViewById(R.id.recycler_myplan);
        // A one-element array, because the lambda cannot assign a local variable. If several rows
        // match, the last one wins.
        View[] item = new View[1];
        AppFlow.waitFor(() -> {
            for (int i = 0; i < rows.getChildCount(); i++) {
                if (AppFlow.texts(rows.getChildAt(i)).toString().contains(name)) {
                    item[0] = rows.getChildAt(i);
                }
            }
            return item[0] != null;
        });
        item[0].performClick();
        // The cast fails if the tapped row starts anything other than the detail activity.
        KnowledgeDetailActivity detail = (KnowledgeDetailActivity) AppFlow.next(home);
        // Tabs and fragments exist only once the detail data has loaded, so callers can assert on
        // them right away.
        AppFlow.waitFor(() -> detail.fragments.size() > 0);
        return detail;
    }

    static String toast() {
        // The app's toasts use a custom view, so the text is read from its tips view. Returns null
        // when no toast has been shown since the last reset.
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tips)).getText().toString();
    }

    static String html(WebView web) {
        // Content pages render through loadDataWithBaseURL, so assertions read the HTML passed to
        // that call.
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    static List<String> tabs(KnowledgeDetailActivity d) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < d.tabLayout.getTabCount(); i++) {
            // String.valueOf turns a missing tab label into "null" rather than throwing.
            out.add(String.valueOf(d.tabLayout.getTabAt(i).getText()));
        }
        return out;
    }

    /** A call on the server as the signed-in member (GET, or POST with the JSON body): the answer. */
    static String call(String path, String body) {
        // HomeFragment.userToken belongs to whoever logged in last, so the answer is for that
        // member.
        Request.Builder rq = new Request.Builder().url(server.url() + "/" + path).addHeader("Authorization", HomeFragment.userToken);
        if (body != null) {
            // A null body leaves the request as a GET.
            rq.post(RequestBody.create(MediaType.parse("application/json"), body));
        }
        // The call blocks the test thread, not the main looper. try-with-resources closes the
        // response after its body has been read.
        try (okhttp3.Response r = new OkHttpClient().newCall(rq.build()).execute()) {
            return r.body().string();
        } catch (java.io.IOException e) {
            // Unchecked, so call can be used inside the waitFor conditions.
            throw new java.io.UncheckedIOException(e);
        }
    }

    static Dialog dialog() {
        // The latest dialog shown anywhere. Tests read it right after the tap that opens one.
        return ShadowDialog.getLatestDialog();
    }

    /** The video page with its player, shown by tapping the 学什么 tab. */
    static BaseVideoPlayer videoTab(KnowledgeDetailActivity d) {
        // Index 1 is the second tab both in the four-tab layout and in the two-tab layout that
        // some points have.
        d.tabLayout.getTabAt(1).select();
        // A non-null playerController means the video page has built its player, so videoPlay is
        // ready.
        AppFlow.waitFor(() -> d.videoFragment.playerController != null);
        return d.videoFragment.videoPlay;
    }

    static void play(KnowledgeDetailActivity d, BaseVideoPlayer player) {
        // center_start is hidden while the mobile-data warning shows, so play is used only on WiFi
        // pages.
        d.findViewById(R.id.center_start).performClick();
        AppFlow.waitFor(player::isPlaying);
    }

    @Before
    public void freshProcess() {
        // each test is a new start of the app: no navigator cache from another member
        AppManager.getInstance().getDataManager().clear();
        // A static flag outlives activities within the test JVM, so it is reset to false before
        // each test.
        KnowledgeDetailActivity.isRunning = false;
    }

    @Test
    public void detailTabsShowWhyToLearnTheFlashCardAndHowItIsExamined() {
        KnowledgeDetailActivity d = open("13800000201", true, "会计基本假设", 1002);
        assertEquals("1.会计基本假设", d.title.getText().toString());
        assertEquals(Arrays.asList("为什么学", "学什么", "怎么记", "怎么考"), tabs(d));
        // The first tab's page is held in testSituationFragment, and its WebView exists only once
        // that page has loaded.
        AppFlow.waitFor(() -> d.testSituationFragment.webView != null);
        assertTrue(html(d.testSituationFragment.webView).contains("会计基本假设每年必考"));

        d.tabLayout.getTabAt(2).select();
        FlashCardFragment card = d.flashCardFragment;
        AppFlow.waitFor(() -> card.webView != null);
        assertTrue(html(card.webView).contains("会计基本假设包括____"));
        // Reveals the answer in the same WebView and turns the button label to 隐藏.
        card.fl_answer_bt.performClick();
        assertEquals("隐藏", card.button.getText().toString());
        assertTrue(html(card.webView).contains("会计主体；货币计量"));

        d.tabLayout.getTabAt(3).select();
        MotifFragment motif = d.motifFragment;
        // The button shows an answered/total count, e.g. (0/1) before any answer, once the count
        // has loaded.
        AppFlow.waitFor(() -> motif.start_test.getText().toString().contains("/"));
        assertEquals("母题练习（0/1)", motif.start_test.getText().toString());
        assertTrue(html(motif.webView).contains("常考四个假设"));
        motif.start_test.performClick();
        // getNextStartedActivity only reads the intent. The question activity is not created here.
        assertEquals(Questions_KnowledgeActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void videoPageTakesARatingAndUnderstandingAndShowsTheTranscriptAndCourseware() {
        KnowledgeDetailActivity d = open("13800000202", true, "会计要素", 1003);
        videoTab(d);
        VideoFragment page = d.videoFragment;
        // The score starts at 0.0 before this member rates.
        AppFlow.waitFor(() -> "0.0".equals(page.tv_score.getText().toString()));
        page.tv_evaluate.performClick();
        Dialog rate = dialog();
        ((ViewGroup) rate.findViewById(R.id.star)).getChildAt(3).performClick();
        // a paste past 300 characters is cut back to 300, the cursor after what is kept
        EditText comment = rate.findViewById(R.id.et_comment);
        // Worked case: 298 characters plus 5 inserted is 303, so the last 3 are dropped, "一二"
        // stays and the cursor lands at 300.
        comment.setText("好".repeat(298));
        comment.setSelection(298);
        comment.getText().insert(298, "一二三四五");
        assertEquals("好".repeat(298) + "一二", comment.getText().toString());
        assertEquals(300, comment.getSelectionStart());
        // A short comment replaces the long one before submitting with the fourth star, the child
        // at index 3.
        comment.setText("讲得清楚");
        rate.findViewById(R.id.submit).performClick();
        // Four stars bring the shown score to 4.0. Afterwards the rating entry is hidden.
        AppFlow.waitFor(() -> "4.0".equals(page.tv_score.getText().toString()));
        assertEquals("评价成功", toast());
        assertEquals(View.GONE, page.tv_evaluate.getVisibility());

        page.img_dong.performClick();
        AppFlow.waitFor(() -> "操作成功".equals(toast()));
        page.img_budong.performClick();
        // Only the server is checked here: after both taps, understandFlag reads 1 in
        // whatLearn/1003.
        AppFlow.waitFor(() -> call("kbdao-course/api/v1/knowledge/whatLearn/1003", null).contains("\"understandFlag\":1"));

        // Swaps the video area for the transcript. The transcript's WebView is the first child of
        // ll_web.
        page.tv_text.performClick();
        assertEquals(View.VISIBLE, page.ll_text.getVisibility());
        assertEquals(View.GONE, page.nsvVideo.getVisibility());
        assertTrue(html((WebView) page.ll_web.getChildAt(0)).contains("会计要素分为六类"));

        page.imageDown.performClick();
        // rl_1 is the dialog entry that starts ChapterFilesActivity.
        dialog().findViewById(R.id.rl_1).performClick();
        assertEquals(ChapterFilesActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void playerPlaysPausesSeeksAndSwitchesDefinitionSpeedFullScreenLockAndCollect() {
        KnowledgeDetailActivity d = open("13800000203", true, "会计基本假设", 1002);
        BaseVideoPlayer player = videoTab(d);
        play(d, player);
        idle(5000);
        // The 5000 ms of looper time move the position by at least as much.
        assertTrue(player.getCurrentPosition() >= 5000);
        d.findViewById(R.id.restart_or_pause).performClick();
        assertTrue(player.isPaused());
        d.findViewById(R.id.restart_or_pause).performClick();
        assertTrue(player.isPlaying());
        SeekBar seek = d.findViewById(R.id.seek);
        seek.setProgress(50);
        // setProgress from code does not end a drag, so onStopTrackingTouch is called to make the
        // seek happen. The wait for 30000 ms is half the registered 60000 ms length.
        d.videoFragment.playerController.getPlayerController().onStopTrackingTouch(seek);
        AppFlow.waitFor(() -> player.getCurrentPosition() >= 30000);

        d.findViewById(R.id.tv_definition).performClick();
        // Selecting rb_gq reloads the player with the "-hd" file registered in open, and the
        // player starts again.
        dialog().findViewById(R.id.rb_gq).performClick();
        AppFlow.waitFor(player::isPlaying);
        assertTrue(player.getUrl().endsWith("/1002-hd.mp4"));
        assertEquals("高清", ((TextView) d.findViewById(R.id.tv_definition)).getText().toString());
        d.findViewById(R.id.tv_speed).performClick();
        dialog().findViewById(R.id.rb_15).performClick();
        // The chosen speed is stored in the data manager, which freshProcess clears before the
        // next test.
        assertEquals(1.5f, AppManager.getInstance().getDataManager().getSpeed(), 0);

        d.findViewById(R.id.full_screen).performClick();
        assertTrue(player.isFullScreen());
        // The first tap on iv_suo hides the play/pause control and the second tap shows it again.
        d.findViewById(R.id.iv_suo).performClick();
        assertEquals(View.GONE, d.findViewById(R.id.restart_or_pause).getVisibility());
        d.findViewById(R.id.iv_suo).performClick();
        assertEquals(View.VISIBLE, d.findViewById(R.id.restart_or_pause).getVisibility());
        d.findViewById(R.id.iv_setting).performClick();
        Dialog settings = dialog();
        ((CheckBox) settings.findViewById(R.id.cb_collect)).setChecked(true);
        // setChecked fires the box's listener, which adds the point to the member's collection on
        // the server. The list endpoint takes an empty JSON body.
        AppFlow.waitFor(() -> call("kbdao-ums/api/v1/members/collect/knowledge/list", "{}").contains("会计基本假设"));
        settings.findViewById(R.id.fb_lianxu).performClick();
        assertTrue(VideoUtils.isContinuouslyPlay(d));
        settings.dismiss();
        // back leaves full screen, so the player returns to the normal view.
        d.findViewById(R.id.back).performClick();
        assertTrue(player.isNormal());
        d.findViewById(R.id.iv_collect).performClick();
        // iv_collect in the normal view removes the same point from the collection.
        AppFlow.waitFor(() -> !call("kbdao-ums/api/v1/members/collect/knowledge/list", "{}").contains("会计基本假设"));
    }

    /** The hint text of the popup shown last over the player. */
    static String popupHint() {
        // Returns "" when there is no popup or it has no tv_hint, so the polling loops can call
        // contains on the result.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TextView hint = popup == null ? null : popup.getContentView().findViewById(R.id.tv_hint);
        return hint == null ? "" : hint.getText().toString();
    }

    @Test
    public void playerScoresAt80PercentAndAsksForARating() {
        KnowledgeDetailActivity d = open("13800000204", true, "会计要素", 1003);
        BaseVideoPlayer player = videoTab(d);
        // Full screen is entered before playing. In the normal view, the next test gets a dialog
        // instead of this popup.
        d.findViewById(R.id.full_screen).performClick();
        play(d, player);
        // Steps one looper second at a time, for at most 60 seconds, until the score hint appears.
        for (int s = 0; s < 60 && !popupHint().contains("+0.5分"); s++) {
            idle(1000);
        }
        assertEquals("恭喜你，视频学习得分+0.5分", popupHint());
        // 80% of the registered 60000 ms is 48000 ms.
        assertTrue(player.getCurrentPosition() >= 48000);
        AppFlow.waitFor(() -> call("kbdao-course/api/v1/knowledge/whatLearn/1003", null).contains("\"userVideoScore\":0.5"));
        // Eight more seconds bring up the rating popup.
        idle(8000);
        PopupWindow rating = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(rating instanceof RatingPopup);
        // fewer than five stars: the comment dialog opens with the stars given
        ((ViewGroup) rating.getContentView().findViewById(R.id.star)).getChildAt(3).performClick();
        AppFlow.waitFor(() -> d.videoFragment.scoreDialog != null && d.videoFragment.scoreDialog.isShowing());
        // Opening the comment dialog brings the player back from full screen.
        assertTrue(player.isNormal());
        // Submitting with the four stars carried over sets the score to 4.0.
        d.videoFragment.scoreDialog.findViewById(R.id.submit).performClick();
        AppFlow.waitFor(() -> "4.0".equals(d.videoFragment.tv_score.getText().toString()));
    }

    /** Scored in the normal view with notifications off: the prompt's confirm opens the notification settings. */
    @Test
    public void playerScoresInTheNormalViewAndOffersToTurnNotificationsOn() {
        KnowledgeDetailActivity d = open("13800000209", true, "会计要素", 1003);
        NotificationManager nm = (NotificationManager) d.getSystemService(Context.NOTIFICATION_SERVICE);
        // Turned off so the scoring prompt offers the notification settings. It is restored in
        // finally even when an assertion fails.
        shadowOf(nm).setNotificationsEnabled(false);
        try {
            BaseVideoPlayer player = videoTab(d);
            play(d, player);
            // Polls for up to 60 seconds until the prompt dialog is showing.
            for (int s = 0; s < 60 && !(dialog() instanceof NotifyPromptDialog && dialog().isShowing()); s++) {
                idle(1000);
            }
            while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
            // The loop above drained the queue of started activities, so the next one read is the
            // intent this confirm sends.
            dialog().findViewById(R.id.tv_confirm).performClick();
            assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        } finally {
            shadowOf(nm).setNotificationsEnabled(true);
        }
    }

    @Test
    public void episodeListAndNextVideoSwitchThePoint() {
        // The plan holds three points, and the detail opens on the first.
        KnowledgeDetailActivity d = open("13800000205", true, "会计的概念与目标", 1001, 1002, 1003);
        // This point has only two tabs.
        assertEquals(Arrays.asList("为什么学", "学什么"), tabs(d));
        BaseVideoPlayer player = videoTab(d);
        play(d, player);
        idle(3000);
        d.findViewById(R.id.full_screen).performClick();
        d.findViewById(R.id.tv_xuanji).performClick();
        Dialog list = dialog();
        RecyclerView rows = list.findViewById(R.id.rv_content);
        AppFlow.waitFor(() -> rows.getChildCount() > 0);
        List<String> names = AppFlow.texts(rows);
        // The list interleaves chapter headers with point rows, so the child at index 2 is the row
        // of point 1002.
        assertEquals(Arrays.asList("第一章 会计概述", "1. 会计的概念与目标", "2. 会计基本假设", "第二章 会计基础", "4. 会计要素"), names);
        rows.getChildAt(2).performClick();
        AppFlow.waitFor(() -> "2.会计基本假设".equals(d.title.getText().toString()) && player.isPlaying());
        assertTrue(player.getUrl().endsWith("/1002.mp4"));
        assertEquals(Arrays.asList("为什么学", "学什么", "怎么记", "怎么考"), tabs(d));
        AppFlow.waitFor(() -> html(d.testSituationFragment.webView).contains("会计基本假设每年必考"));
        // the played part of the first point reached the server (its 3 s, and what the list took to show)
        AppFlow.waitFor(() -> call("kbdao-course/api/v1/knowledge/whatLearn/1001", null).matches("(?s).*\"learnedVideoDuration\":[3-9],.*"));

        idle(2000);
        // iv_next moves to the next point in the list, 1003, and starts its video.
        d.findViewById(R.id.iv_next).performClick();
        AppFlow.waitFor(() -> "4.会计要素".equals(d.title.getText().toString()) && player.isPlaying());
        assertTrue(player.getUrl().endsWith("/1003.mp4"));
    }

    @Test
    public void mobileDataWarningAndTheResumeHint() {
        // false sets up mobile data, so the warning shows and the play button is hidden.
        KnowledgeDetailActivity d = open("13800000206", false, "会计基本假设", 1002);
        BaseVideoPlayer player = videoTab(d);
        assertEquals(View.VISIBLE, d.findViewById(R.id.cl_net_state).getVisibility());
        assertTrue(AppFlow.texts(d.findViewById(R.id.cl_net_state)).contains("当前为移动网络，继续播放将消耗流量"));
        assertEquals(View.GONE, d.findViewById(R.id.center_start).getVisibility());
        d.findViewById(R.id.tv_continue_video).performClick();
        AppFlow.waitFor(player::isPlaying);
        assertEquals(View.GONE, d.findViewById(R.id.cl_net_state).getVisibility());
        // Ten seconds are played, and the resume hint below reads them back as 00:10.
        idle(10000);
        // leaving the video tab pauses and keeps the place
        d.tabLayout.getTabAt(0).select();
        AppFlow.waitFor(player::isPaused);

        ConnectivityManager cm = (ConnectivityManager) d.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Back on WiFi, the reopened page shows no warning.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Activity home = AppFlow.launch();
        RecyclerView rows = home.findViewById(R.id.recycler_myplan);
        AppFlow.waitFor(() -> rows.getChildCount() > 1);
        // Opens the second visible row of the plan list, by position and not by name as open does.
        rows.getChildAt(1).performClick();
        KnowledgeDetailActivity again = (KnowledgeDetailActivity) AppFlow.next(home);
        AppFlow.waitFor(() -> again.fragments.size() > 0);
        BaseVideoPlayer player2 = videoTab(again);
        assertEquals(View.GONE, again.findViewById(R.id.cl_net_state).getVisibility());
        play(again, player2);
        // The new page resumes at the kept place of at least 10000 ms.
        assertTrue(player2.getCurrentPosition() >= 10000);
        assertEquals("上次播放到 00:10", popupHint());
    }

    /**
     * The video that the answered 母题 of 会计基本假设 opens from the given entry of its page (the 解析视频 button or the
     * point's video row), for a member with the given plays of non-free points behind.
     */
    static TestVideoPlayActivity questionVideo(String phone, int entry, int... played) {
        KnowledgeDetailActivity d = open(phone, true, "会计基本假设", 1002);
        for (int id : played) {
            // Each reported play uses up one of the member's free views: three plays leave 0 and
            // one play leaves 2, as the two callers assert.
            call("kbdao-course/api/v1/knowledge/video/play", "{\"knowledgeId\":" + id + ",\"userPlayVideoPeriod\":\"0-1000\",\"userCurrentPosSeconds\":1}");
        }
        // The analysis video needs its own registered length, the same 60000 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(d, Uri.parse(server.url() + "/static/video/analyze-1.mp4"), null),
                new ShadowMediaPlayer.MediaInfo(60000, 100));
        d.tabLayout.getTabAt(3).select();
        AppFlow.waitFor(() -> d.motifFragment.start_test.getText().toString().contains("/"));
        d.motifFragment.start_test.performClick();
        Activity q = AppFlow.next(d);
        AppFlow.waitFor(() -> q.findViewById(R.id.cl_options) != null && ((ViewGroup) q.findViewById(R.id.cl_options)).getChildCount() > 0);
        ((ViewGroup) q.findViewById(R.id.cl_options)).getChildAt(0).performClick();
        TextView analysis = q.findViewById(R.id.tv_video_jiexi_goto);
        AppFlow.waitFor(() -> q.findViewById(R.id.cl_video_kaohe).isShown() && analysis.isShown() && "免费试看".equals(analysis.getText().toString()));
        // entry is either the analysis button or the point's video row.
        q.findViewById(entry).performClick();
        TestVideoPlayActivity player = (TestVideoPlayActivity) AppFlow.next(q);
        AppFlow.waitFor(player.videoPlayer::isPlaying);
        return player;
    }

    @Test
    public void questionsPointVideoScoresAndClosesBehindTheVipGateOnceTheFreeViewsAreUsed() {
        TestVideoPlayActivity player = questionVideo("13800000207", R.id.cl_video_kaohe, 1003, 1004, 2003);
        assertTrue(call("kbdao-ums/app-api/v1/members/free/times", null).contains("\"data\":0"));
        // the video being watched stays open until it ends
        assertEquals(View.GONE, player.vipMask.getVisibility());
        for (int s = 0; s < 60 && !popupHint().contains("+0.5分"); s++) {
            idle(1000);
        }
        assertEquals("恭喜你，视频学习得分+0.5分", popupHint());
        AppFlow.waitFor(() -> call("kbdao-course/api/v1/knowledge/whatLearn/1002", null).contains("\"userVideoScore\":0.5"));
        // Once the video has scored, the mask shows and the controls are hidden. actionText then
        // opens VIPInfoActivity and closes the player.
        AppFlow.waitFor(() -> player.vipMask.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, player.controlLayout.getVisibility());
        player.actionText.performClick();
        assertEquals(VIPInfoActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
        assertTrue(player.isFinishing());
    }

    @Test
    public void analysisVideoPlaysFromItsEntryAndStaysOpenWhileFreeViewsAreLeft() {
        TestVideoPlayActivity player = questionVideo("13800000208", R.id.tv_video_jiexi_goto, 1003);
        assertTrue(call("kbdao-ums/app-api/v1/members/free/times", null).contains("\"data\":2"));
        player.startPauseButton.performClick();
        assertTrue(player.videoPlayer.isPaused());
        player.startPauseButton.performClick();
        // Up to 70 seconds, which covers the 60 s video plus the time lost to the pause, until the
        // player is idle at the end.
        for (int s = 0; s < 70 && !player.videoPlayer.isIdle(); s++) {
            idle(1000);
        }
        // played to the end: the free play is spent, and the gate is asked again
        assertTrue(player.getSharedPreferences("videoPlayHistory", 0).getString("playOneTimesVideos", "").contains("analyze-1.mp4yes"));
        long t = System.currentTimeMillis();
        // Waits one second of wall time so any recheck of the free views can land before the
        // asserts.
        AppFlow.waitFor(() -> System.currentTimeMillis() - t > 1000);
        assertEquals(View.GONE, player.vipMask.getVisibility());
        assertEquals(View.VISIBLE, player.controlLayout.getVisibility());
    }
}
