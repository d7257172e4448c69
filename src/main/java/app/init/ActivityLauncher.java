/*
 * Builds and fires the explicit Intents that open the app's screens, one static method per entry
 * point, so callers pass typed ids and flags instead of filling extras by hand. Several methods
 * start the same activity and differ only in the integer put under EXTRA_FROM: the question screen
 * gets modes 0 to 6 and the paper screen gets modes 2, 6, 7 and 8. The web-view launchers share
 * bare string keys. Key "1" carries an address, "5" a title, "6" content, and "2" and "3" boolean
 * flags. Methods that use startActivityForResult return through the caller's onActivityResult with
 * a given or fixed request code. The class holds no fields, so no call depends on an earlier one.
 */
package app.init;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.galbevio.kbdao.chat.gpt.ChatgptActivity;
import com.galbevio.kbdao.data.model.Chapter;
import com.galbevio.kbdao.home.activity.CodeLoginActivity;
import com.galbevio.kbdao.home.bean.AppInfoBean;
import com.galbevio.kbdao.home.fragment.ContactServiceActivity;
import com.galbevio.kbdao.home.fragment.MakeMoneyActivity;
import com.galbevio.kbdao.mine.DeleteAccountActivity;
import com.galbevio.kbdao.mine.SettingPushActivity;
import com.galbevio.kbdao.mine.WXGuideActivity;
import com.galbevio.kbdao.mine.WebViewActivity;
import com.galbevio.kbdao.mine.WebViewActivity2;
import com.galbevio.kbdao.mine.collect.CollectActivity;
import com.galbevio.kbdao.mine.downfiles.ChapterFilesActivity;
import com.galbevio.kbdao.mine.downfiles.DownedFilesActivity;
import com.galbevio.kbdao.mine.downfiles.SeeFileActivity;
import com.galbevio.kbdao.mine.note.MyNotesActivity;
import com.galbevio.kbdao.mine.opinion.OpinionActivity;
import com.galbevio.kbdao.mine.wrongtest.WrongTestsActivity;
import com.galbevio.kbdao.order.Order;
import com.galbevio.kbdao.order.OrderDetailActivity;
import com.galbevio.kbdao.order.OrderEditActivity;
import com.galbevio.kbdao.order.OrdersActivity;
import com.galbevio.kbdao.order.PayResultActivity;
import com.galbevio.kbdao.question.fastmemory.FastmemoryCardsActivity;
import com.galbevio.kbdao.question.knowledge.study.Questions_KnowledgeActivity;
import com.galbevio.kbdao.question.multioption.MultiOptionActivity;
import com.galbevio.kbdao.question.multioption.YaTiPaperActivity;
import com.galbevio.kbdao.question.paper.model.PaperOverview;
import com.galbevio.kbdao.question.paper.study.Questions_PaperActivity;
import com.galbevio.kbdao.question.paper.test.PaperQuestions_TestModeActivity;
import com.galbevio.kbdao.question.paper.test.PaperReport_Activity;
import com.galbevio.kbdao.user.vip.VIPInfoActivity;
import com.galbevio.kbdao.video.TestVideoPlayActivity;
import com.galbevio.kbdao.work.knowledeg.activity.KnowledgeDetailActivity;
import com.lib.videoplayer.kbd.modul.KBDVideo;

import app.common.SpObjectStore;
import app.network.api.ServerAddress;

import java.util.ArrayList;
import java.util.List;

public class ActivityLauncher {

    /**
     * Opens the paper screen in mode 2. The Integer paperId matches the Serializable overload of
     * putExtra, so a null id is stored as null rather than rejected. The two booleans go under a
     * literal string key and EXTRA_SET_NO_SURE, the same pair that startPaperMode8 sends.
     * startPaperStudyQuick reaches this method with resetAnswerDB false.
     */
    public static void startPaperStudy(Context context, Integer paperId, boolean cleanPaperUserAnswer, boolean resetAnswerDB) {
        Intent intent = new Intent(context, Questions_PaperActivity.class);
        intent.putExtra(Questions_PaperActivity.EXTRA_FROM, 2);
        intent.putExtra("paperID", paperId);
        intent.putExtra("初始化数据后是否清除用户答案", cleanPaperUserAnswer);
        intent.putExtra(Questions_PaperActivity.EXTRA_SET_NO_SURE, resetAnswerDB);
        context.startActivity(intent);
    }

    /**
     * Mode 0 of the question screen, with questionType placed in EXTRA_POSITION.
     */
    public static void startKnowledgeStudy(FragmentActivity activity, Integer courseId, int chapterId, Integer questionType, List<String> knowledgeIds) {
        Intent intent = new Intent(activity, Questions_KnowledgeActivity.class);
        intent.putExtra(Questions_KnowledgeActivity.EXTRA_FROM, 0);
        intent.putExtra(Questions_KnowledgeActivity.EXTRA_COURSE_ID, courseId);
        intent.putExtra(Questions_KnowledgeActivity.EXTRA_CHAPTER_ID, chapterId);
        intent.putExtra(Questions_KnowledgeActivity.EXTRA_POSITION, questionType);
        // putStringArrayListExtra accepts only ArrayList, hence the cast. Callers must pass an
        // ArrayList or null, because any other List implementation throws ClassCastException here,
        // before the activity starts.
        intent.putStringArrayListExtra(Questions_KnowledgeActivity.EXTRA_PLANED_KNOWLEDGE_IDS, (ArrayList<String>) knowledgeIds);
        activity.startActivity(intent);
    }
    /**
     * Mode 5 with EXTRA_POSITION fixed at 4. The same ArrayList requirement on knowledgeIds
     * applies as in startKnowledgeStudy.
     */
    public static void startKnowledgeStudyWithTitle(FragmentActivity activity, Integer courseId, int chapterId, Integer questionType, List<String> knowledgeIds,String title) {
        Intent intent = new Intent(activity, Questions_KnowledgeActivity.class);
        intent.putExtra(Questions_KnowledgeActivity.EXTRA_FROM, 5);
        intent.putExtra(Questions_KnowledgeActivity.EXTRA_COURSE_ID, courseId);
        intent.putExtra(Questions_KnowledgeActivity.EXTRA_CHAPTER_ID, chapterId);
        intent.putExtra(Questions_KnowledgeActivity.EXTRA_POSITION, 4);
        intent.putStringArrayListExtra(Questions_KnowledgeActivity.EXTRA_PLANED_KNOWLEDGE_IDS, (ArrayList<String>) knowledgeIds);
        activity.startActivity(intent);
    }

    /**
     * The file name travels under the plain key "fileName", and no result is requested.
     */
    public static void openFileViewer(Context context, String fileName) {
        Intent intent = new Intent(context, SeeFileActivity.class);
        intent.putExtra("fileName", fileName);
        context.startActivity(intent);
    }

    /**
     * Only paperId is read from the overview, so paperOverview must not be null. submit goes under
     * a literal string key.
     */
    public static void openPaperReport(FragmentActivity context, PaperOverview paperOverview, boolean submit) {
        Intent intent = new Intent(context, PaperReport_Activity.class);
        intent.putExtra("paperID", paperOverview.paperId);
        intent.putExtra("提醒自动交卷", submit);
        context.startActivity(intent);
    }

    /**
     * Started from the Fragment, so request code 888 comes back to that fragment's
     * onActivityResult. The fragment must be attached, because getContext() supplies the Intent's
     * context.
     */
    public static void openTestVideoForResult(Fragment context, KBDVideo video, float currentScore) {
        Intent intent = new Intent(context.getContext(), TestVideoPlayActivity.class);
        intent.putExtra("video", video);
        intent.putExtra("score", currentScore);
        context.startActivityForResult(intent, 888);
    }

    /**
     * Same extras and ArrayList requirement as startKnowledgeStudy, but mode 1.
     */
    public static void startKnowledgeReview(FragmentActivity activity,
                                            Integer courseId,
                                            int chapterId,
                                            Integer questionType,
                                            List<String> knowledgeIds) {
        Intent intent = new Intent(activity, Questions_KnowledgeActivity.class);
        intent.putExtra(Questions_KnowledgeActivity.EXTRA_FROM, 1);
        intent.putExtra(Questions_KnowledgeActivity.EXTRA_COURSE_ID, courseId);
        intent.putExtra(Questions_KnowledgeActivity.EXTRA_CHAPTER_ID, chapterId);
        intent.putExtra(Questions_KnowledgeActivity.EXTRA_POSITION, questionType);
        intent.putStringArrayListExtra(Questions_KnowledgeActivity.EXTRA_PLANED_KNOWLEDGE_IDS, (ArrayList<String>) knowledgeIds);
        activity.startActivity(intent);
    }

    /**
     * Shortcut for openVipInfo with type 4.
     */
    public static void openVipPage(Context context) {
       openVipInfo(context,4);
    }

    /**
     * type is passed through unchanged under the key "choose type", which contains a space.
     */
    public static void openVipInfo(Context context, int type) {
        Intent intent = new Intent(context, VIPInfoActivity.class);
        intent.putExtra("choose type", type);
        context.startActivity(intent);
    }

    /**
     * Course-level entry to the card screen, mode 2 under "from". openFastmemoryChapter uses mode
     * 3 and sends a Chapter object instead of a bare course id.
     */
    public static void  openFastmemoryCourse(FragmentActivity activity,int courseId) {
        Intent intent = new Intent(activity, FastmemoryCardsActivity.class);
        intent.putExtra("from", 2);
        intent.putExtra("courseId", courseId);
        activity.startActivity(intent);
    }

    public static void openWxGuide(Context context) {
        Intent intent = new Intent(context, WXGuideActivity.class);
        context.startActivity(intent);

    }

    /**
     * The three ids arrive as strings and are parsed with Integer.valueOf, so each must be decimal
     * integer text. For example, "12" becomes 12, while null or "12a" throws NumberFormatException
     * before any activity starts.
     */
    public static void openChapterFiles(Context context,String courseId, String chapterID, String knowledgeID) {
        Intent intent = new Intent(context, ChapterFilesActivity.class);
        intent.putExtra("courseID", Integer.valueOf(courseId));
        intent.putExtra("chapterID", Integer.valueOf(chapterID));
        intent.putExtra("knowledgeId", Integer.valueOf(knowledgeID));
        context.startActivity(intent);
    }


    /**
     * The caller supplies the title (key "5"), the content (key "6") and the request code. Key "2"
     * is always false on this path.
     */
    public static void openWebViewForResult(Activity activity, String title, String content, int result) {
        Intent intent1 = new Intent(activity, WebViewActivity2.class);
        intent1.putExtra("2", false);
        intent1.putExtra("5", title);
        intent1.putExtra("6", content);
        activity.startActivityForResult(intent1, result);
    }

    /**
     * Mode 2 with EXTRA_POSITION fixed at 0. knowledgeIds must be an ArrayList or null for the
     * cast.
     */
    public static void startKnowledgeQuiz(Context context,Integer courseId, int chapterId, List<String> knowledgeIds) {
        Intent intent = new Intent(context, Questions_KnowledgeActivity.class);
        intent.putExtra(Questions_KnowledgeActivity.EXTRA_FROM, 2);
        intent.putExtra(Questions_KnowledgeActivity.EXTRA_COURSE_ID, courseId);
        intent.putExtra(Questions_KnowledgeActivity.EXTRA_CHAPTER_ID, chapterId);
        intent.putExtra(Questions_KnowledgeActivity.EXTRA_POSITION, 0);
        intent.putStringArrayListExtra(Questions_KnowledgeActivity.EXTRA_PLANED_KNOWLEDGE_IDS, (ArrayList<String>) knowledgeIds);
        context.startActivity(intent);

    }

    public static void openWrongTests(FragmentActivity activity) {
        activity.startActivity(new Intent(activity, WrongTestsActivity.class));
    }

    /**
     * Fills the title and content from the first agreement entry of the AppInfoBean cached under
     * "sp_app_info". When nothing is cached, or that entry or one of its fields is null, the
     * matching extra is left out and the page still opens. Keys "2" and "3" are set false in every
     * case. The result returns with the caller's requestCode.
     */
    public static void openAgreementWebView(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        if (SpObjectStore.getObject(activity, "sp_app_info") != null) {
            AppInfoBean appInfoBean = (AppInfoBean) SpObjectStore.getObject(activity, "sp_app_info");
            if (appInfoBean != null) {
                // A non-null agreement list must hold at least one entry, because get(0) runs
                // without a size check.
                if (appInfoBean.getAgreementList() != null && appInfoBean.getAgreementList().get(0) != null) {
                    if (((AppInfoBean.AgreementListBean) appInfoBean.getAgreementList().get(0)).getDetail() != null) {
                        intent.putExtra("6",  ((AppInfoBean.AgreementListBean) appInfoBean.getAgreementList().get(0)).getDetail());
                    }
                    // Title and detail are checked separately, so an entry with only one of them
                    // set still passes that one to key "5" or "6".
                    if (((AppInfoBean.AgreementListBean) appInfoBean.getAgreementList().get(0)).getTitle() != null) {
                        intent.putExtra("5",  ((AppInfoBean.AgreementListBean) appInfoBean.getAgreementList().get(0)).getTitle());
                    }
                }
            }
        }
        intent.putExtra("2", false);
        intent.putExtra("3", false);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Unlike the agreement page, this page gets an address under key "1", built by
     * ServerAddress.of from a fixed page path, instead of inline content under "6". The title is a
     * fixed string.
     */
    public static void openPrivacyPolicy(Context context) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("1", ServerAddress.of("https://www.study-app.example/private.html"));
        intent.putExtra("2", false);
        intent.putExtra("3", false);
        intent.putExtra("5", "隐私政策");
        context.startActivity(intent);
    }

    /**
     * courseId goes under the lower-case key "courseid", the same key that openMultiOption uses.
     */
    public static void openYaTiPaper(FragmentActivity activity, Integer courseId) {
        Intent intent = new Intent(activity, YaTiPaperActivity.class);
        intent.putExtra("courseid", courseId);
        activity.startActivity(intent);
    }

    /**
     * Mode 7 of the paper screen. orderNo is placed in EXTRA_POSITION, and no answer-clearing
     * flags are sent.
     */
    public static void startPaperMode7(FragmentActivity context, int paperId, int orderNo) {
        Intent intent = new Intent(context, Questions_PaperActivity.class);
        intent.putExtra(Questions_PaperActivity.EXTRA_FROM, 7);
        intent.putExtra("paperID", paperId);
        intent.putExtra(Questions_PaperActivity.EXTRA_POSITION, orderNo);
        context.startActivity(intent);
    }

    /**
     * The request code is chosen by the caller.
     */
    public static void openSettingPush(Activity activity, int result) {
        Intent intent = new Intent(activity, SettingPushActivity.class);
        activity.startActivityForResult(intent, result);
    }

    public static void openChatgpt(Context context) {
        Intent intent = new Intent(context, ChatgptActivity.class);
        context.startActivity(intent);
    }

    /**
     * Sends state 1, where openCodeLogin sends 0. That number is the only difference between the
     * two launches.
     */
    public static void openCodeLoginRegister(Context context) {
        Intent intent = new Intent(context, CodeLoginActivity.class);
        intent.putExtra("state", 1);
        context.startActivity(intent);
    }

    public static void openCodeLogin(Context context) {
        Intent intent = new Intent(context, CodeLoginActivity.class);
        intent.putExtra("state", 0);
        context.startActivity(intent);
    }

    public static void openCollect(FragmentActivity activity) {
        activity.startActivity(new Intent(activity, CollectActivity.class));

    }

    public static void openContactService(FragmentActivity activity) {
        activity.startActivity(new Intent(activity, ContactServiceActivity.class));
    }

    /**
     * Uses the fixed request code 22, so the caller's onActivityResult must test for 22 to see the
     * outcome.
     */
    public static void openDeleteAccount(Activity activity) {
        activity.startActivityForResult(new Intent(activity, DeleteAccountActivity.class), 22);
    }

    public static void openDownedFiles(Activity activity) {
        activity.startActivity(new Intent(activity, DownedFilesActivity.class));
    }

    /**
     * Builds a fresh Chapter that sets only chapterId and courseId and sends it whole under
     * "chapter". The knowledge id goes separately as an int under "knowledge".
     */
    public static void openFastmemoryChapter(Context context, int courseId, int chapterId, int knowledgeId) {

        Intent intent = new Intent(context, FastmemoryCardsActivity.class);
        intent.putExtra("from", 3);
        Chapter chapter1 = new Chapter();
        chapter1.setChapterId(chapterId);
        chapter1.setCourseId(courseId);
        intent.putExtra("chapter", chapter1);
        intent.putExtra("knowledge", knowledgeId);
        context.startActivity(intent);
    }
    /**
     * Mode 4. The course and chapter ids are parsed from strings, so non-numeric text throws
     * NumberFormatException. Only the single EXTRA_KNOWLEDGE_ID is sent, with no planned-id list.
     */
    public static void startKnowledgeMode4(Context context,String courseid,String chapter,int knowledgeid) {
        Intent intent = new Intent(context, Questions_KnowledgeActivity.class);
        intent.putExtra(Questions_KnowledgeActivity.EXTRA_FROM, 4);
        intent.putExtra(Questions_KnowledgeActivity.EXTRA_COURSE_ID, Integer.valueOf(courseid));
        intent.putExtra(Questions_KnowledgeActivity.EXTRA_CHAPTER_ID, Integer.valueOf(chapter));
        intent.putExtra(Questions_KnowledgeActivity.EXTRA_KNOWLEDGE_ID, knowledgeid);
        intent.putExtra(Questions_KnowledgeActivity.EXTRA_POSITION, 0);
        context.startActivity(intent);
    }

    /**
     * Same extras and parsing rule as startKnowledgeMode4, but mode 3.
     */
    public static void startKnowledgeMode3(Context context,String courseid,String chapter,int knowledgeid) {
        Intent intent = new Intent(context, Questions_KnowledgeActivity.class);
        intent.putExtra(Questions_KnowledgeActivity.EXTRA_FROM, 3);
        intent.putExtra(Questions_KnowledgeActivity.EXTRA_COURSE_ID, Integer.valueOf(courseid));
        intent.putExtra(Questions_KnowledgeActivity.EXTRA_CHAPTER_ID, Integer.valueOf(chapter));
        intent.putExtra(Questions_KnowledgeActivity.EXTRA_KNOWLEDGE_ID, knowledgeid);
        intent.putExtra(Questions_KnowledgeActivity.EXTRA_POSITION, 0);
        context.startActivity(intent);

    }
    public static void openMakeMoney(FragmentActivity activity) {
        Intent intent = new Intent(activity, MakeMoneyActivity.class);
        activity.startActivity(intent);
    }

    /**
     * The key "courseid" matches openYaTiPaper.
     */
    public static void openMultiOption(FragmentActivity activity, Integer courseId) {
        Intent intent = new Intent(activity, MultiOptionActivity.class);
        intent.putExtra("courseid",courseId);
        activity.startActivity(intent);
    }

    public static void openMyNotes(Activity activity) {
        activity.startActivity(new Intent(activity, MyNotesActivity.class));
    }

    public static void openOpinion(Activity activity) {
        activity.startActivity(new Intent(activity, OpinionActivity.class));
    }

    /**
     * The whole Order object is passed under "order".
     */
    public static void openOrderDetail(FragmentActivity activity, Order order) {
        Intent intent = new Intent(activity, OrderDetailActivity.class);
        intent.putExtra("order", order);
        activity.startActivity(intent);
    }

    /**
     * type is forwarded unchanged under "orderType".
     */
    public static void openOrderEdit(FragmentActivity activity,int type) {
        Intent intent = new Intent(activity, OrderEditActivity.class);
        intent.putExtra("orderType", type);
        activity.startActivity(intent);

    }

    public static void openOrders(FragmentActivity activity) {
        activity.startActivity(new Intent(activity, OrdersActivity.class));

    }

    public static void openPayResult(Activity activity) {
        activity.startActivity(new Intent(activity, PayResultActivity.class));
    }

    /**
     * Unlike the other ids, knowledgeId is sent as a String, so 42 becomes "42". questionType goes
     * under "pageNo", and "seqNo" is always 3.
     */
    public static void openKnowledgeDetail(Context context,int knowledgeId, int courseId, int chapterId, int questionType) {


        Intent intent = new Intent(context, KnowledgeDetailActivity.class);
        intent.putExtra("knowledgeId", knowledgeId + "");
        intent.putExtra("courseId", courseId);
        intent.putExtra("chapterId", chapterId);
        intent.putExtra("pageNo", questionType);
        intent.putExtra("seqNo", 3);
        context.startActivity(intent);
    }

    /**
     * Sets only the mode and the chapter id, so the course, knowledge, position and planned-id
     * extras are absent.
     */
    public static void startKnowledgeMode6(Context context, Integer chapterId) {
        Intent intent = new Intent(context, Questions_KnowledgeActivity.class);
        intent.putExtra(Questions_KnowledgeActivity.EXTRA_FROM, 6);
        intent.putExtra(Questions_KnowledgeActivity.EXTRA_CHAPTER_ID, chapterId );
        context.startActivity(intent);
    }

    /**
     * The paper id is sent under EXTRA_PAPER_ID, the only extra this screen gets from either
     * launcher.
     */
    public static void openPaperTestMode(FragmentActivity activity, int id) {
        Intent intent = new Intent(activity, PaperQuestions_TestModeActivity.class);
        intent.putExtra(PaperQuestions_TestModeActivity.EXTRA_PAPER_ID, id);
        activity.startActivity(intent);
    }

    /**
     * Same launch as openPaperTestMode, with the id read from the overview, which must be
     * non-null.
     */
    public static void openPaperTestModeFor(FragmentActivity activity, PaperOverview zhenTi) {
        Intent intent = new Intent(activity, PaperQuestions_TestModeActivity.class);
        intent.putExtra(PaperQuestions_TestModeActivity.EXTRA_PAPER_ID, zhenTi.paperId);
        activity.startActivity(intent);

    }

    /**
     * Mode 6 with only the paper id. Neither answer flag is sent.
     */
    public static void startPaperMode6(Context context, Integer paperId) {
        Intent intent = new Intent(context, Questions_PaperActivity.class);
        intent.putExtra(Questions_PaperActivity.EXTRA_FROM, 6);
        intent.putExtra("paperID", paperId);
        context.startActivity(intent);
    }

    /**
     * The single id is sent twice: as EXTRA_KNOWLEDGE_ID and as a one-element EXTRA_PLANED_KNOWLEDGE_IDS
     * list. This way receivers reading either key see it, for example 42 and ["42"].
     */
    public static void startKnowledgeWithFlag(Context context, int courseId, int chapterId, int knowledgeTitleId, boolean fromChecked) {
        ArrayList<String> strings = new ArrayList<String>();
        strings.add(String.valueOf(knowledgeTitleId));
        Intent intent = new Intent(context, Questions_KnowledgeActivity.class);
        intent.putExtra(Questions_KnowledgeActivity.EXTRA_FROM, 5);
        intent.putExtra(Questions_KnowledgeActivity.EXTRA_COURSE_ID, courseId);
        intent.putExtra(Questions_KnowledgeActivity.EXTRA_CHAPTER_ID, chapterId);
        intent.putExtra(Questions_KnowledgeActivity.EXTRA_KNOWLEDGE_ID, knowledgeTitleId);
        intent.putExtra(Questions_KnowledgeActivity.EXTRA_POSITION, 0);
        // fromChecked is forwarded as EXTRA_CLEAR_USER_ANSWER.
        intent.putExtra(Questions_KnowledgeActivity.EXTRA_CLEAR_USER_ANSWER, fromChecked);
        intent.putStringArrayListExtra(Questions_KnowledgeActivity.EXTRA_PLANED_KNOWLEDGE_IDS, strings);
        context.startActivity(intent);
    }

    /**
     * Same extras as startPaperStudy, but mode 8.
     */
    public static void startPaperMode8(Context context, Integer paperId, boolean cleanPaperUserAnswer, boolean resetAnswerDB) {
        Intent intent = new Intent(context, Questions_PaperActivity.class);
        intent.putExtra(Questions_PaperActivity.EXTRA_FROM, 8);
        intent.putExtra("paperID", paperId);
        intent.putExtra("初始化数据后是否清除用户答案", cleanPaperUserAnswer);
        intent.putExtra(Questions_PaperActivity.EXTRA_SET_NO_SURE, resetAnswerDB);
        context.startActivity(intent);
    }

    /**
     * Delegates with resetAnswerDB false, so EXTRA_SET_NO_SURE is always false on this path.
     */
    public static void startPaperStudyQuick(Context context, Integer paperId, boolean cleanPaperUserAnswer) {
        startPaperStudy(context, paperId, cleanPaperUserAnswer, false);
    }
}
