/*
 * Holds the state of a paged question-practice screen and turns the user's answers into requests.
 * init stores course, chapter and mode, creates pageHelper over the given data source, builds the
 * first request from practiceMode and starts loading. Every other method reads
 * pageHelper.getData(), so init must run first. The screen sets currentIndex, which chooses the
 * question that submitAnswer, markUnsure and submitGuess change in place; the first two also
 * record its examChapterQuestionId in answeredIds, and buildSubmitBean later sends only those.
 * Remote calls go through the repository from AppManager and come back as Completable values that
 * the caller must subscribe to.
 */
package app.practice.page;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import com.galbevio.kbdao.data.model.Question;
import com.galbevio.kbdao.data.model.QuestionType;
import com.galbevio.kbdao.data.net.http.sapi.RequestBean;

import app.AppManager;
import app.common.UserSession;
import app.core.ui.ApiRepository;
import app.data.model.ReplyAnswer;
import app.html.QuestionAnswerUtils;
import app.paging.DataSource2;
import app.paging.QuestionPageDataHelper;

import com.elvishew.xlog.XLog;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.functions.Action;

import java.util.ArrayList;
import java.util.List;

public class QuestionPresenter {


    /**
     * Selects the request categories, entry ids and flags in init, buildRequestBeans and
     * submitHistory; the code handles the values 0 to 6.
     */
    public int practiceMode;

    public QuestionPageDataHelper.QuestionListPageHelper pageHelper;
    public int chapterId;
    public int courseId;
    public String openId;
    /**
     * examChapterQuestionId values of questions confirmed through submitAnswer or markUnsure;
     * answering a question twice adds it twice, which buildSubmitBean's contains check tolerates.
     * resetAnswers empties it.
     */
    public List<Integer> answeredIds = new ArrayList<>();
    public boolean ready;
    /**
     * Not bounds-checked here; getQuestionAt copes with indexes past the loaded data, but
     * submitAnswer, markUnsure and submitGuess call List.get directly.
     */
    public int currentIndex;
    public ViewPager2 viewPager;
    public List<String> planKnowledgeIds;

    public void setCurrentIndex(int index) {
        currentIndex = index;
    }

    /**
     * Goes through getCurrentQuestion, so an index past the loaded data writes to a throwaway
     * placeholder and the change is lost.
     */
    public void setFavorite(int isFavorite) {
        getCurrentQuestion().isFavorite = isFavorite;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setViewPager(ViewPager2 viewPager) {
        this.viewPager = viewPager;
    }

    /**
     * Builds one entry per loaded question, not per total question, and does the work at call
     * time; Single.just only wraps the finished list.
     */
    public Single<List<ReplyAnswer>> loadAnswerSheet() {
        List<ReplyAnswer> list = new ArrayList<>();
        for (int i = 0; i < pageHelper.getData().size(); i++) {
            XLog.e(pageHelper.getData().size() + "个");
            Question question = pageHelper.getData().get(i);
            ReplyAnswer answer = new ReplyAnswer();
            answer.replyText = QuestionAnswerUtils.getReplyDisplay(question);
            answer.answerText = question.correct;
            list.add(answer);
        }
        return Single.just(list);
    }

    /**
     * Throws IndexOutOfBoundsException for an index past the loaded data; submitAnswer calls it
     * for wrong answers, markUnsure for unsure ones and submitGuess for right guesses.
     */
    public final Completable saveAnswerAt(int index) {
        Question question = pageHelper.getData().get(index);
        return AppManager.getInstance().getDictionaryRepository().submitExamRecord(this.chapterId, this.courseId,
                question.examChapterQuestionId, question.knowledgeId, question.questionCategory, question.questionId, question.sort, question.title);
    }

    /**
     * Stores 1 or 0 in guessRightFlag, which buildRequestBeans later copies; only a right guess
     * sends a record, and a wrong one completes without a request.
     */
    public Completable submitGuess(boolean isRight) {
        Question question = pageHelper.getData().get(currentIndex);
        question.guessRightFlag = isRight ? 1 : 0;
        if (isRight) {
            return saveAnswerAt(currentIndex);
        } else {
            if (question.errorId != null && question.errorId > 0) {
                return Completable.complete();
            }
            return Completable.complete();
        }
    }


    /**
     * resetAnswers runs only if submitHistory completes without error; for modes that send nothing
     * it completes at once, so the reset still happens.
     */
    public Completable submitAndReset() {
        return submitHistory()
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        resetAnswers();
                    }
                });
    }

    /**
     * Clears the confirm flag, the unsure flag and every option choice, but keeps rightFlag,
     * userAnswer and guessRightFlag, which buildRequestBeans still reads.
     */
    public final void resetAnswers() {
        for (int i = 0; i < pageHelper.getData().size(); i++) {
            Question question = pageHelper.getData().get(i);
            question.isConfirmReply = false;
            question.nosureFlag = 0;
            for (int j = 0; j < question.items.size(); j++) {
                Question.ItemsDTO option = question.items.get(j);
                XLog.e(option.prefix);
                option.isChoose = false;
            }
        }
        answeredIds.clear();
    }

    public final Completable submitHistory() {
        RequestBean requestBean = new RequestBean();
        requestBean.courseId = courseId;
        requestBean.planKnowledgeIds = planKnowledgeIds;
        // Category 2 for modes 0 and 5, 3 for mode 1; every other mode skips the request and
        // completes at once.
        switch (practiceMode) {
            case 0:
            case 5:
                requestBean.questionCategory = 2;
                break;
            case 1:
                requestBean.questionCategory = 3;
                break;
            default:
                return Completable.complete();
        }
        return getApi().submitNote(requestBean);
    }


    public boolean isFavorite() {
        return getCurrentQuestion().isFavorite >= 1;
    }

    /**
     * Sends the current question's errorId to markAsRead; the placeholder from getQuestionAt has
     * no errorId set here.
     */
    public Completable addToErrorBook() {
        XLog.i(getCurrentQuestion());
        return getApi().markAsRead(getCurrentQuestion().errorId);
    }

    public List<Question> getQuestions() {
        return pageHelper.getData();
    }


    public int getChapterId() {
        return chapterId;
    }

    public int getCourseId() {
        return courseId;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public Question getCurrentQuestion() {
        return getQuestionAt(currentIndex);
    }

    public final ApiRepository getApi() {
        return AppManager.getInstance().getDictionaryRepository();
    }

    /**
     * Builds one bean per loaded question; entryEnumId is 5 for mode 1, 2 for modes 0 and 5, 3 for
     * mode 2, and stays unset otherwise. With force set, userAnswer is sent as null instead of the
     * joined choices.
     */
    @NonNull
    public ArrayList<RequestBean> buildRequestBeans(boolean force) {
        ArrayList<RequestBean> requestBeans = new ArrayList<>();
        Integer zero = 0;
        for (int i = 0; i < pageHelper.getData().size(); i++) {
            Question question = pageHelper.getData().get(i);
            RequestBean save = new RequestBean();
            save.chapterId = chapterId;
            save.courseId = courseId;
            save.planKnowledgeIds = planKnowledgeIds;
            save.doTime = zero;
            switch (practiceMode) {
                case 1:
                    save.entryEnumId = 5;
                    break;
                case 0:
                case 5:
                    save.entryEnumId = 2;
                    break;
                case 2:
                    save.entryEnumId = 3;
                    break;
            }
            if (practiceMode == 3 || practiceMode == 4) {
                save.supplyFlag = 1;
            } else {
                save.supplyFlag = zero;
            }
            save.examChapterQuestionId = question.examChapterQuestionId;
            save.fullScore = question.score;
            save.guessRightFlag = question.guessRightFlag;
            save.knowledgeId = question.knowledgeId;
            // Parsed on every pass; a member id that isn't a number throws NumberFormatException.
            save.memberId = Integer.valueOf(UserSession.getInstance().getMemberId());
            save.nosureFlag = question.nosureFlag;
            save.questionCategory = question.questionCategory;
            save.questionId = question.questionId;
            save.questionSeqNo = question.seqNo;
            save.rightFlag = question.rightFlag;
            save.sort = question.sort;
            if (force) {
                save.userAnswer = null;
            } else {
                save.userAnswer = QuestionAnswerUtils.joinChosenPrefixes(question);
            }
            // The score delta replaces the question's previous final score with the new one
            save.userFinallyScore = save.rightFlag == 0 ? 0 : save.fullScore;
            // Example: fullScore 2 and rightFlag 1 give userFinallyScore 2; with a previous final
            // score of 0 and userScore 1, userScore becomes 2 - 0 + 1 = 3. A wrong answer after a
            // previous final score of 2 with userScore 0 gives -2, which buildSubmitBean raises to
            // 0.
            save.userScore = save.userFinallyScore - question.userFinallyScore + question.userScore;
            requestBeans.add(save);
        }
        return requestBeans;
    }

    /**
     * Returns the loaded question, or for an index past the loaded data a new, unstored
     * MUCH_OPTION question with an empty item list, so callers can walk its items without null
     * checks.
     */
    public Question getQuestionAt(int index) {
        // Load more when fewer than 6 loaded questions remain after the requested one
        if (pageHelper.getData().size() < getTotalCount() && pageHelper.getData().size() - index < 6) {
            pageHelper.resetPageSize();
            pageHelper.loadMore();
        }
        if (index >= pageHelper.getData().size()) {
            XLog.e("获取题目角标超出:" + pageHelper.getData().size() + ",只有：" + index);
            Question question = new Question();
            question.items = new ArrayList<>();
            question.questionType = QuestionType.MUCH_OPTION;
            return question;
        } else {
            return pageHelper.getData().get(index);
        }
    }

    /**
     * Every question is taken to carry the same startSeq, so the first one is read; with nothing
     * loaded it returns 0.
     */
    public int getStartSeq() {
        if (pageHelper.getData().size() > 0) {
            return pageHelper.getData().get(0).startSeq;
        } else {
            return 0;
        }
    }

    /**
     * The supplyFlag argument decides each answer's flag, replacing the mode-based one from
     * buildRequestBeans. The top-level questionCategory is taken from the last answered question;
     * with none answered, the answer list is empty and the category stays unset.
     */
    @NonNull
    public RequestBean buildSubmitBean(boolean supplyFlag) {
        RequestBean requestBean = new RequestBean();
        requestBean.openId = openId;
        requestBean.courseId = courseId;
        requestBean.memberId = Integer.valueOf(UserSession.getInstance().getMemberId());
        requestBean.planKnowledgeIds = planKnowledgeIds;
        requestBean.userQuestionAnswers = new ArrayList<>();
        ArrayList<RequestBean> requestBeans = buildRequestBeans(false);
        for (int i = 0; i < requestBeans.size(); i++) {
            if (answeredIds.contains(requestBeans.get(i).examChapterQuestionId)) {
                requestBean.questionCategory = requestBeans.get(i).questionCategory;
                RequestBean.UserQuestionAnswer answer = new RequestBean.UserQuestionAnswer();
                answer.chapterId = requestBeans.get(i).chapterId;
                answer.doTime = requestBeans.get(i).doTime;
                answer.examChapterQuestionId = requestBeans.get(i).examChapterQuestionId;
                answer.fullScore = requestBeans.get(i).fullScore;
                answer.guessRightFlag = requestBeans.get(i).guessRightFlag;
                answer.knowledgeId = requestBeans.get(i).knowledgeId;
                answer.nosureFlag = requestBeans.get(i).nosureFlag;
                answer.questionCategory = requestBeans.get(i).questionCategory;
                answer.questionId = requestBeans.get(i).questionId;
                answer.rightFlag = requestBeans.get(i).rightFlag;
                if (supplyFlag) {
                    answer.supplyFlag = 1;
                } else {
                    answer.supplyFlag = 0;
                }
                answer.userAnswer = requestBeans.get(i).userAnswer;
                answer.userFinallyScore = requestBeans.get(i).userFinallyScore;
                answer.userScore = requestBeans.get(i).userScore;
                // A negative userScore is sent as 0, while zero and positive values pass through
                // unchanged.
                if (answer.userScore < 0) {
                    answer.userScore = 0.0F;
                }
                requestBean.userQuestionAnswers.add(answer);
            }
        }
        return requestBean;
    }

    public int getTotalCount() {
        return pageHelper.getTotal();
    }

    public ViewPager2 getViewPager() {
        return viewPager;
    }

    /**
     * Example for the page size: if getPageSize returns 10, chapterSize 23 gives (2 + 1) * 10 =
     * 30, and an exact 20 also gives 30, because the size is always rounded up by one more page.
     */
    public void init(int practiceMode, int courseId, int chapterId, int knowledgeId, int chapterSize, List<String> planKnowledgeIds, String openId, boolean randomMode, DataSource2 source) {
        this.courseId = courseId;
        this.chapterId = chapterId;
        this.openId = openId;
        this.planKnowledgeIds = planKnowledgeIds;
        this.practiceMode = practiceMode;
        pageHelper = new QuestionPageDataHelper.QuestionListPageHelper(source);
        pageHelper.setType(practiceMode);
        pageHelper.setMarkUnanswered(randomMode);
        pageHelper.setPageSize2(((chapterSize / pageHelper.getPageSize()) + 1) * pageHelper.getPageSize());
        RequestBean requestBean = new RequestBean();
        // planedKnowledgeIds always gets the argument; for modes 3 and 4 both the request's
        // planKnowledgeIds and the field are replaced by a one-item list, for example knowledgeId
        // 42 giving ["42"], which later requests then send.
        requestBean.planedKnowledgeIds = planKnowledgeIds;
        if (practiceMode == 3 || practiceMode == 4) {
            this.planKnowledgeIds = new ArrayList<>();
            this.planKnowledgeIds.add(knowledgeId + "");
            requestBean.planKnowledgeIds = this.planKnowledgeIds;
        }
        // courseId is left out for mode 6 and chapterId for modes 3 and 4.
        if (practiceMode != 6) {
            requestBean.courseId = courseId;
        }
        if (practiceMode != 3 && practiceMode != 4) {
            requestBean.chapterId = chapterId;
        }
        // Category 2 for modes 0, 3 and 5, 3 for modes 1 and 4; modes 2 and 6 leave it unset.
        switch (practiceMode) {
            case 5:
            case 0:
            case 3:
                requestBean.questionCategory = 2;
                break;
            case 4:
            case 1:
                requestBean.questionCategory = 3;
                break;
        }
        // Modes 3, 4 and 5 send the given knowledgeId, mode 1 sends 0 explicitly, and the rest
        // leave it unset.
        if (practiceMode == 3 || practiceMode == 4 || practiceMode == 5) {
            requestBean.knowledgeId = knowledgeId;
        } else if (practiceMode == 1) {
            requestBean.knowledgeId = 0;
        }
        // The request must be set before refresh2 so that the first load uses it.
        pageHelper.setRequest(requestBean);
        pageHelper.refresh2();
    }

    /**
     * Compares against the loaded count, not the total, so it is true at the end of a loaded page
     * even when more remain; with no data it is true for any index of 0 or more.
     */
    public boolean isLast() {
        return currentIndex >= pageHelper.getData().size() - 1;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * True for every mode from 0 to 6 and false for any other value.
     */
    public boolean supportsAnswerMode() {
        return practiceMode == 0 ||
                practiceMode == 2
                || practiceMode == 1 ||
                practiceMode == 5 || practiceMode == 3 || practiceMode == 4
                || practiceMode == 6;
    }

    /**
     * Joins the chosen option prefixes and compares them exactly with correct, so both must use
     * the same order and format. Only a wrong answer sends a record; a right one just sets
     * rightFlag to 1.
     */
    public Completable submitAnswer() {
        Question question = pageHelper.getData().get(currentIndex);
        question.isConfirmReply = true;
        question.nosureFlag = 0;
        question.userAnswer = QuestionAnswerUtils.joinChosenPrefixes(question);
        answeredIds.add(question.examChapterQuestionId);
        if (!question.correct.equals(question.userAnswer)) {
            question.rightFlag = 0;
            return saveAnswerAt(currentIndex);
        } else {
            question.rightFlag = 1;
        }
        return Completable.complete();
    }

    /**
     * Counts the question as wrong with an empty answer and clears its choices, so a later
     * buildRequestBeans also joins no prefixes; the record is always sent.
     */
    public Completable markUnsure() {
        Question question = pageHelper.getData().get(currentIndex);
        question.nosureFlag = 1;
        question.isConfirmReply = true;
        question.userAnswer = "";
        question.rightFlag = 0;
        answeredIds.add(question.examChapterQuestionId);
        for (int i = 0; i < question.items.size(); i++) {
            Question.ItemsDTO option = question.items.get(i);
            option.isChoose = false;
        }
        return saveAnswerAt(currentIndex);
    }

}
