/*
 * Checks the Mine tab's record screens against a shared test server: favourites, downloads, notes,
 * wrong questions and feedback. Each test signs in with its own phone and seeds data as that
 * member through MineFlow.call. It then opens the screen and checks the rows and the intents that
 * taps start, without running the started screens. DownloadManagerHost makes queued downloads
 * report their sizes as Android does, and MineFlow.completeDownloads plays the system's part. Real
 * service binding is switched on before the tests and cleared after them, because a system
 * property holds for the whole JVM.
 */
package com.galbevio.kbdao.mine;

import static com.galbevio.kbdao.mine.MineFlow.call;
import static com.galbevio.kbdao.mine.MineFlow.open;
import static com.galbevio.kbdao.mine.MineFlow.text;
import static com.galbevio.kbdao.mine.MineFlow.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.galbevio.kbdao.AppFlow;
import com.galbevio.kbdao.mine.opinion.OpinionActivity;
import com.galbevio.kbdao.question.knowledge.study.Questions_KnowledgeActivity;
import com.galbevio.kbdao.tiku.R;
import com.luck.picture.lib.config.SelectorConfig;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import app.init.ActivityLauncher;
import kbdao.server.Server;

/**
 * The shadow applies to every test in this class, not only to the download test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DownloadManagerHost.class)
public class RecordsJobsTest {
    static Server server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppFlow.startServer(0);
        // Android binds the app's own service: Robolectric creates it and hands its binder over.
        System.setProperty("robolectric.bindRealServices", "true");
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.shutdown();
        // The property is cleared so that later test classes in the same JVM do not bind real
        // services.
        System.clearProperty("robolectric.bindRealServices");
    }

    /** The list row that holds the text. */
    static View row(Activity a, String label) {
        // text waits for a visible view that shows exactly this label; the loop then climbs to the
        // child held by the RecyclerView, so the label must sit inside one.
        View v = text(a.getWindow().getDecorView(), label);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /**
     * Only waits for the label to show; the view it finds is not used.
     */
    static void waitForText(Activity a, String label) {
        text(a.getWindow().getDecorView(), label);
    }

    /**
     * Three favourites are seeded: knowledge 1003, chapter question 10003, and paper 1 question 1.
     * The paper list shows first, and the video and chapter tabs are reached by their tab views.
     * Each row is checked by the intent it starts.
     */
    @Test
    public void favouritesShowVideosPapersAndChaptersByCourse() {
        Activity main = MineFlow.mine(server, "13800000041");
        call(server, "POST", "kbdao-ums/api/v1/members/collect/knowledge/collectOrNoCollect", "{\"knowledgeId\":1003}");
        call(server, "POST", "kbdao-exam/api/exam-user-question-favorite/v1/op", "{\"examChapterQuestionId\":10003,\"opType\":1}");
        call(server, "POST", "kbdao-paper/api/paper-user-question-favorite/v1/op", "{\"paperId\":1,\"questionId\":1,\"opType\":1}");
        Activity collect = open(main, R.id.collect);
        row(collect, "2024年初级会计实务真题（节选）（1道）").performClick();
        // getNextStartedActivity removes the intent it returns, so each check sees only the tap
        // just before it.
        assertEquals(1, shadowOf(collect).getNextStartedActivity().getIntExtra("paperID", 0));
        assertTrue(texts(collect).containsAll(Arrays.asList("初级会计实务", "经济法基础")));
        collect.findViewById(R.id.tv_video).performClick();
        row(collect, "会计要素").performClick();
        // knowledgeId travels as a String extra, unlike paperID and the chapter id, so it is
        // compared with "1003".
        assertEquals("1003", shadowOf(collect).getNextStartedActivity().getStringExtra("knowledgeId"));
        collect.findViewById(R.id.tv_other_test).performClick();
        row(collect, "第二章 会计基础（1）").performClick();
        assertEquals(102, shadowOf(collect).getNextStartedActivity().getIntExtra(Questions_KnowledgeActivity.EXTRA_CHAPTER_ID, 0));
    }

    /**
     * Opens the lecture list for the ids given, then taps the download button once the list has
     * given it a listener. completeDownloads fetches and stores the file and broadcasts
     * completion, after which 查看 appears.
     */
    @Test
    public void lectureDownloadsThenShowsInDownloadsAndOpens() throws Exception {
        Activity main = MineFlow.mine(server, "13800000042");
        ActivityLauncher.openChapterFiles(main, "1", "101", "1001");
        Activity files = AppFlow.next(main);
        View down = row(files, "第一章 会计概述讲义.pdf").findViewById(R.id.iv_down_state);
        AppFlow.waitFor(down::hasOnClickListeners);
        down.performClick();
        // Only one download is queued, so the bytes returned are those of this PDF.
        byte[] pdf = MineFlow.completeDownloads(files);
        Activity see = open(files, text(files.getWindow().getDecorView(), "查看"));
        // The file is looked up in the external files dir under the fileName extra plus .pdf, and
        // it must hold exactly the bytes the server sent.
        File file = new File(see.getExternalFilesDir(null), see.getIntent().getStringExtra("fileName") + ".pdf");
        assertTrue(Arrays.equals(pdf, Files.readAllBytes(file.toPath())));
        Activity downloads = open(main, R.id.download);
        waitForText(downloads, "初级会计实务");
        // Opening the row from Downloads must give the same fileName as the viewer opened from the
        // lecture list.
        Activity again = open(downloads, row(downloads, "第一章 会计概述讲义.pdf"));
        assertEquals(see.getIntent().getStringExtra("fileName"), again.getIntent().getStringExtra("fileName"));
    }

    /**
     * Seeds a chapter note and a paper note, then likes a note from course 1 type 1. Paper notes
     * show first and the chapter tab shows only the chapter note. The popup's rl_2 entry switches
     * to 我的点赞, where the liked note appears.
     */
    @Test
    public void notesAndLikesByCourse() {
        Activity main = MineFlow.mine(server, "13800000043");
        call(server, "POST", "kbdao-ums/api/v1/members/note/publish", "{\"examChapterQuestionId\":10003,\"content\":\"借贷必相等\"}");
        call(server, "POST", "kbdao-ums/api/v1/members/paper/note/publish", "{\"paperId\":1,\"questionId\":1,\"content\":\"真题要多做\"}");
        String page = call(server, "POST", "kbdao-ums/api/v1/members/note/pages", "{\"courseId\":1,\"typeId\":1}");
        // The greedy leading .* makes replaceFirst capture the last noteId in the page body.
        call(server, "GET", "kbdao-ums/api/v1/members/note/praise/" + page.replaceFirst(".*\"noteId\":(\\d+).*", "$1"), null);
        Activity notes = open(main, R.id.note);
        waitForText(notes, "真题要多做");
        notes.findViewById(R.id.tv_chapter).performClick();
        waitForText(notes, "借贷必相等");
        assertFalse(texts(notes).contains("真题要多做"));
        notes.findViewById(R.id.tv_choose_note_type).performClick();
        // The popup is found through the application's shadow, which records the latest
        // PopupWindow shown.
        PopupWindow popup = ((ShadowApplication) Shadow.extract(notes.getApplication())).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.rl_2).performClick();
        waitForText(notes, "我的点赞");
        assertTrue(texts(notes).contains("借贷必相等"));
    }

    @Test
    public void wrongQuestionsByCourseAndPaper() {
        Activity main = MineFlow.mine(server, "13800000044");
        call(server, "GET", "kbdao-exam/api/v1/exam/chapter/question/error/add?examChapterQuestionId=10003", null);
        // Answer B on paper 1 question 1 is counted as wrong, which gives the paper row (1) and
        // 初级会计实务（1）.
        call(server, "POST", "kbdao-paper/api/paper-user-answer/v1/submit", "{\"paperId\":1,\"answerInfos\":[{\"questionId\":1,\"answers\":[\"B\"]}]}");
        Activity wrong = open(main, R.id.wrong_question);
        row(wrong, "2024年初级会计实务真题（节选）（1）").performClick();
        assertEquals(1, shadowOf(wrong).getNextStartedActivity().getIntExtra("paperID", 0));
        assertTrue(texts(wrong).containsAll(Arrays.asList("初级会计实务（1）", "经济法基础（0）")));
        wrong.findViewById(R.id.tv_other_test).performClick();
        row(wrong, "第二章 会计基础（1）").performClick();
        assertEquals(102, shadowOf(wrong).getNextStartedActivity().getIntExtra(Questions_KnowledgeActivity.EXTRA_CHAPTER_ID, 0));
    }

    /**
     * The counter shows 5/500 for " 太短了 ", counting both spaces, yet confirm still refuses it, so
     * the five-character rule does not count those spaces.
     */
    @Test
    public void feedbackNeedsFiveCharactersAndSendsImages() throws Exception {
        Activity main = MineFlow.mine(server, "13800000045");
        Activity opinion = open(main, R.id.feedback);
        waitForText(opinion, "Hi，学员0045");
        EditText text = opinion.findViewById(R.id.et_content_word);
        text.setText(" 太短了 ");
        assertTrue(texts(opinion).contains("5/500"));
        opinion.findViewById(R.id.tv_confirm).performClick();
        assertEquals("最少输入5个文字", MineFlow.toast());
        text.setText("希望增加夜间模式");
        // Granted before the add cell is tapped, so the picker can be started from it.
        shadowOf(opinion.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        RecyclerView grid = opinion.findViewById(R.id.mgv_images);
        // The grid starts with one cell, the add cell; a picked image makes it two.
        AppFlow.waitFor(() -> grid.getChildCount() == 1);
        grid.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        assertTrue(shadowOf(opinion).getNextStartedActivity().getComponent().getClassName().startsWith("com.luck.picture.lib"));
        // The gallery's part: the user picks an image; the gallery compresses it with the app's engine and hands it back.
        File png = new File(opinion.getCacheDir(), "pick.png");
        try (FileOutputStream os = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        // The picker screen is not run. The test builds the LocalMedia itself and drives the
        // selector's own compress engine and result listener.
        LocalMedia media = new LocalMedia();
        media.setPath(png.getAbsolutePath());
        media.setMimeType("image/png");
        SelectorConfig config = SelectorProviders.getInstance().getSelectorConfig();
        config.compressEngine.onStartCompress(opinion, new ArrayList<>(Collections.singletonList(media)), config.onResultCallListener::onResult);
        AppFlow.waitFor(() -> grid.getChildCount() == 2);
        // a rotation keeps the picked image
        Bundle saved = new Bundle();
        ((OpinionActivity) opinion).onSaveInstanceState(saved);
        // A new OpinionActivity restored from the saved bundle must show both cells; the original
        // activity is still the one that sends.
        Activity rotated = Robolectric.buildActivity(OpinionActivity.class).setup(saved).get();
        AppFlow.waitFor(() -> ((RecyclerView) rotated.findViewById(R.id.mgv_images)).getChildCount() == 2);
        opinion.findViewById(R.id.tv_confirm).performClick();
        // The first activity finishes only after the upload and submit are done, so
        // server.feedback() is read after this wait.
        AppFlow.waitFor(opinion::isFinishing);
        String sent = server.feedback();
        assertTrue(sent.contains("\"content\":\"希望增加夜间模式\""));
        String image = sent.replaceFirst(".*\"imgs\":\"([^\"]+)\".*", "$1");
        try (okhttp3.Response r = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(image).build()).execute()) {
            // PNG files begin with 0x89, so a first byte of 0xFF shows that the uploaded file is
            // not the picked PNG as it was.
            assertEquals(0xFF, r.body().bytes()[0] & 0xFF); // the compressed JPEG, as uploaded
        }
    }
}
