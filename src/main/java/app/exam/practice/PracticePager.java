/*
 * Drives a paged practice screen on top of a QuestionPageDataHelper.ExamQuestionPageHelper that
 * init configures with the mode, paper id and an initial page size reaching startSeq; every
 * question access goes through that helper's data list, so init must run first. currentIndex
 * tracks the visible question, and answerCurrent or skipCurrent records the response on it and
 * adds its examChapterQuestionId to answeredIds. buildRequestBeans converts all loaded questions
 * into request objects, and buildSubmitBean keeps only the answered ones. saveAnswers posts a
 * request chosen by mode, after which resetAfterRequest clears choices and answeredIds; completeAt
 * and submitPaper do no network work and complete at once.
 */
package app.exam.practice;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import com.elvishew.xlog.XLog;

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

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.functions.Action;

import java.util.ArrayList;
import java.util.List;

/**
 * 做题页面的管理者
 */
public class PracticePager {

    /**
     * Mode code from init; it picks the category in saveAnswers, entryEnumId and supplyFlag in
     * buildRequestBeans, and the result of isShowAnswer.
     */
    public int  paperMode;
    /**
     * examChapterQuestionIds answered or skipped since the last clearAnswers; answering a question
     * twice adds its id twice, and buildSubmitBean tests membership only.
     */
    public List<Integer> answeredIds = new ArrayList<>();
    public int              currentIndex;

    public boolean isPractice;
    public boolean finished;
    public QuestionPageDataHelper.ExamQuestionPageHelper pageHelper;

    public ViewPager2       pager;

    public PracticePager() {

    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setPager(ViewPager2 pager) {
        this.pager = pager;
    }

    public Single<List<ReplyAnswer>> getAnswerItems(){
        List<ReplyAnswer> replyAnswers = new ArrayList<>();

        // One ReplyAnswer per loaded question, pairing its reply display with the correct answer;
        // the list is built immediately and wrapped with Single.just.
        for (int i = 0; i < pageHelper.getData().size(); i++) {
            XLog.e(pageHelper.getData().size()+ "个");
            Question question = pageHelper.getData().get(i);
            ReplyAnswer replyAnswer = new ReplyAnswer();
            replyAnswer.replyText = QuestionAnswerUtils.getReplyDisplay(question);
            replyAnswer.answerText = question.correct;
            replyAnswers.add(replyAnswer);
        }
        return Single.just(replyAnswers);
    }

    /**
     * 单题完成后不做提交，直接完成
     */
    public final Completable completeAt(int index) {
        return Completable.complete();
    }

    /**
     * 不做提交，直接完成
     */
    public Completable submitPaper(boolean toReview) {
        return Completable.complete();
    }

    /**
     * 清理点选痕迹
     */
    public Completable resetAfterRequest() {
        // clearAnswers runs only after saveAnswers completes, so on an error the selections and
        // answeredIds stay as they were.
        return saveAnswers().doOnComplete(new Action() {
            @Override
            public void run() throws Exception {
                clearAnswers();
            }
        });
    }

    public final void clearAnswers() {
        /* 清理题目选择和答案 */
        for (int i = 0; i < pageHelper.getData().size(); i++) {
            Question question = pageHelper.getData().get(i);
            question.isConfirmReply = false;
            question.nosureFlag = 0;
            // Every loaded question must have a non-null items list here.
            for (int j = 0; j < question.items.size(); j++) {
                Question.ItemsDTO items = question.items.get(j);
                XLog.e(items.prefix);
                items.isChoose = false;
            }
        }
        answeredIds.clear();
    }


    public final Completable saveAnswers() {
        RequestBean bean = new RequestBean();
        bean.courseId = 0;
        bean.planKnowledgeIds = null;
        // Modes 0 and 5 send category 2, mode 1 sends category 3, and any other mode completes
        // without a request. The bean carries only courseId, category and a null planKnowledgeIds.
        switch (paperMode) {
            case 0:
            case 5:
                bean.questionCategory = 2;
                return getApi().submitNote(bean);
            case 1:
                bean.questionCategory = 3;
                return getApi().submitNote(bean);
        }
        return Completable.complete();
    }



    public boolean isFavorite() {
        return getCurrentQuestion().isFavorite >= 1;
    }

    public Completable unfavorite() {
        XLog.i(getCurrentQuestion());
        // Requires a current question and uses its questionId with removeWrongQuestion.
        return getApi().removeWrongQuestion(getCurrentQuestion().questionId);
    }

    public List<Question> getQuestions() {
        return pageHelper.getData();
    }

    public int getIndex() {
        return currentIndex;
    }

    public Question getCurrentQuestion() {
        return getQuestion(currentIndex);
    }

    public final ApiRepository getApi() {
        return AppManager.getInstance().getDictionaryRepository();
    }

    /**
     * @param practice 为 true 时不填写用户答案
     */
    public @NonNull ArrayList<RequestBean> buildRequestBeans(boolean practice) {
        // One bean per loaded question; practice true leaves userAnswer null.
        ArrayList<RequestBean> arrayList = new ArrayList<>();
        Integer zero = 0;
        for (int i = 0; i < pageHelper.getData().size(); i++) {
            Question question = pageHelper.getData().get(i);
            RequestBean requestBean = new RequestBean();
            requestBean.chapterId = zero;
            requestBean.courseId = zero;
            requestBean.planKnowledgeIds = null;
            /* 做题耗时 */
            requestBean.doTime = zero;

            // entryEnumId: modes 0 and 5 give 2, mode 1 gives 5, mode 2 gives 3; other modes leave
            // it unset.
            switch (paperMode) {
                case 0:
                case 5:
                    requestBean.entryEnumId = 2;
                    break;
                case 1:
                    requestBean.entryEnumId = 5;
                    break;
                case 2:
                    requestBean.entryEnumId = 3;
                    break;

            }
            // supplyFlag is 1 for modes 3 and 4 and 0 otherwise.
            switch (paperMode) {
                case 3:
                case 4:
                    requestBean.supplyFlag = 1;
                    break;
                default:
                    requestBean.supplyFlag = zero;
                    break;
            }
            requestBean.examChapterQuestionId = question.examChapterQuestionId;
            requestBean.fullScore = question.score;
            requestBean.guessRightFlag = question.guessRightFlag;
            requestBean.knowledgeId = question.knowledgeId;
            // The member id string is parsed with Integer.valueOf, which throws
            // NumberFormatException if it is not numeric.
            requestBean.memberId = Integer.valueOf(UserSession.getInstance().getMemberId());
            requestBean.nosureFlag = question.nosureFlag;
            requestBean.questionCategory = question.questionCategory;
            requestBean.questionId = question.questionId;
            requestBean.questionSeqNo = question.seqNo;
            requestBean.rightFlag = question.rightFlag;
            requestBean.sort = question.sort;
            if (practice) {
                requestBean.userAnswer = null;
            } else {
                requestBean.userAnswer = QuestionAnswerUtils.joinChosenPrefixes(question);
            }
            // userFinallyScore becomes 0 when wrong, else fullScore, and userScore is that minus
            // the question's previous final score plus its previous score. Example: fullScore 2,
            // right, previous 1 and 0.5 give 2 and 1.5; wrong with previous 2 and 0 gives -2,
            // which buildSubmitBean raises to 0.
            requestBean.userScore = (requestBean.userFinallyScore = requestBean.rightFlag==0?0:requestBean.fullScore) - question.userFinallyScore + question.userScore;
            arrayList.add(requestBean);
        }
        return arrayList;
    }

    public Question getQuestion(int index) {
        // 剩余题目不足时预加载下一页
        if(pageHelper.getData().size() < getTotalCount() && pageHelper.getData().size()-index<6){
            pageHelper.loadMore();
        }
        // An out-of-range index yields an empty multi-option placeholder instead of null, so
        // callers always get an object with a non-null items list.
        if(index >= pageHelper.getData().size()){
            XLog.e("\u83b7\u53d6\u9898\u76ee\u89d2\u6807\u8d85\u51fa");
            Question question = new Question();
            question.items = new ArrayList<>();
            question.questionType = QuestionType.MUCH_OPTION;
            return question;
        }

        return pageHelper.getData().get(index);
    }

    public int getStartSeq() {
        // Taken from the first loaded question; 0 when nothing is loaded.
        if(pageHelper.getData().size()>0)
            return pageHelper.getData().get(0).startSeq;
        else {
            return 0;
        }
    }

    public @NonNull RequestBean buildSubmitBean(boolean practice) {
        RequestBean requestBean = new RequestBean();
        requestBean.openId = "";
        requestBean.courseId = 0;
        requestBean.memberId = Integer.valueOf(UserSession.getInstance().getMemberId());
        requestBean.planKnowledgeIds = null;
        requestBean.userQuestionAnswers = new ArrayList<>();
        // Beans are always built with user answers; the practice flag only decides supplyFlag
        // below.
        ArrayList<RequestBean> beans = buildRequestBeans(false);

        for (int i = 0; i < beans.size(); i++) {
            if(answeredIds.contains(beans.get(i).examChapterQuestionId)){
                // Each included answer overwrites the request's category, so the last answered
                // question's category wins.
                requestBean.questionCategory = beans.get(i).questionCategory;
                RequestBean.UserQuestionAnswer userQuestionAnswer = new RequestBean.UserQuestionAnswer();
                userQuestionAnswer.chapterId = beans.get(i).chapterId;
                userQuestionAnswer.doTime = beans.get(i).doTime;
                userQuestionAnswer.examChapterQuestionId = beans.get(i).examChapterQuestionId;
                userQuestionAnswer.fullScore = beans.get(i).fullScore;
                userQuestionAnswer.guessRightFlag = beans.get(i).guessRightFlag;
                userQuestionAnswer.knowledgeId = beans.get(i).knowledgeId;
                userQuestionAnswer.nosureFlag = beans.get(i).nosureFlag;
                userQuestionAnswer.questionCategory = beans.get(i).questionCategory;
                userQuestionAnswer.questionId = beans.get(i).questionId;
                userQuestionAnswer.rightFlag = beans.get(i).rightFlag;
                if(practice){
                    userQuestionAnswer.supplyFlag = 1;
                }else {
                    userQuestionAnswer.supplyFlag = 0;
                }
                userQuestionAnswer.userAnswer = beans.get(i).userAnswer;
                userQuestionAnswer.userFinallyScore = beans.get(i).userFinallyScore;
                userQuestionAnswer.userScore = beans.get(i).userScore;
                // Negative scores are sent as 0; zero and positive values pass through.
                if(userQuestionAnswer.userScore<0){
                    userQuestionAnswer.userScore = 0.0F;
                }
                requestBean.userQuestionAnswers.add(userQuestionAnswer);
            }

        }
        return requestBean;
    }

    public int getTotalCount() {
        return pageHelper.getTotal();
    }

    public ViewPager2 getPager() {
        return pager;
    }

    public boolean isSwipeEnabled() {
        return true;
    }

    /**
     * 标记蒙对（与 QuestionPresenter.submitGuess 对应），单题不做提交
     */
    public io.reactivex.Completable setGuessRight(boolean isRight) {
        // Writes straight into the data list, so currentIndex must be within the loaded questions
        // or get throws.
        pageHelper.getData().get(currentIndex).guessRightFlag = isRight ? 1 : 0;
        return completeAt(currentIndex);
    }

    /**
     * 作答后是否显示答案解析：ExamQuestionPageHelper 能加载的模式都显示
     */
    public boolean isShowAnswer() {
        return paperMode == 2 || paperMode == 6 || paperMode == 7 || paperMode == 8;
    }

    public void init(int recommendPapaer, int paperId, boolean practice, boolean showAnswer, int startSeq, DataSource2 dataSource2) {
        isPractice = practice;
        paperMode = recommendPapaer;

        pageHelper = new QuestionPageDataHelper.ExamQuestionPageHelper(dataSource2);
        pageHelper.setType(paperMode);
        pageHelper.setMarkUnanswered(showAnswer);
        pageHelper.setHideAnswers(isPractice);
        // Rounds the first load up to whole pages past startSeq: page size 20 and startSeq 45 give
        // (2 + 1) * 20 = 60; startSeq 40 also gives 60.
        pageHelper.setPageSize2((startSeq/pageHelper.getPageSize()+1)*pageHelper.getPageSize());//加载指定数量的题目
        RequestBean requestBean = new RequestBean();
        requestBean.paperId = paperId;
        pageHelper.setRequest(requestBean);
        pageHelper.refresh2();
    }

    public void setIndex(int pos) {
        currentIndex = pos;
    }


    public boolean isLastQuestion() {
        // Compared with the loaded list, not the total; with no loaded data this returns true.
        return currentIndex >= pageHelper.getData().size() - 1;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFavorite(int isFavorite) {
        getCurrentQuestion().isFavorite = isFavorite;
    }

    public Completable answerCurrent() {
        // Requires question.correct to be non-null; correctness is exact string equality between
        // it and the joined chosen prefixes.
        Question question = pageHelper.getData().get(currentIndex);
        question.isConfirmReply = true;
        question.nosureFlag = 0;
        question.userAnswer = QuestionAnswerUtils.joinChosenPrefixes(question);
        answeredIds.add(question.examChapterQuestionId);
        if (!question.correct.equals(question.userAnswer)) {
            question.rightFlag = 0;
            // Both branches complete immediately, because completeAt does no work.
            return completeAt(currentIndex);
        } else {
            question.rightFlag = 1;
        }
        return Completable.complete();
    }

    public Completable skipCurrent() {
        // A skipped question counts as answered but wrong and unsure with an empty answer and
        // cleared choices, so buildSubmitBean still includes it.
        final Question question = pageHelper.getData().get(currentIndex);
        question.nosureFlag = 1;
        question.isConfirmReply = true;
        question.userAnswer = "";
        question.rightFlag = 0;
        answeredIds.add(question.examChapterQuestionId);
        for (int i = 0; i < question.items.size(); i++) {
            Question.ItemsDTO items = question.items.get(i);
            items.isChoose = false;
        }
        return completeAt(currentIndex);
    }
}
