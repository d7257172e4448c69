/*
 * Holds one exam paper per paper id in a shared static map, loads the paper overview and each
 * group's questions through the API, and flattens them into one list in which every group is
 * preceded by an entry that carries only an introduction. loadPaper must complete before the
 * methods that read questions, numbering or overview are used. It fetches the overview, requests
 * questions per group, attaches each returned list to its group by groupId, then builds the flat
 * list and starts the timer. A failed submission is kept as JSON in the "paperAnswer" preferences
 * under the paper id, where hasSubmitFailure, retrySubmitFailure, clearSubmitFailure and restart
 * read or clear it.
 */
package app.exam.paper;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.viewpager2.widget.ViewPager2;

import com.galbevio.kbdao.data.model.Question;
import com.galbevio.kbdao.data.net.http.sapi.RequestBean;
import com.galbevio.kbdao.data.net.http.sapi.SAPIDataException;
import com.galbevio.kbdao.question.paper.model.Introduction;
import com.galbevio.kbdao.question.paper.model.PaperGroup;
import com.galbevio.kbdao.question.paper.model.PaperOverview;

import app.AppManager;
import app.core.ui.ApiRepository;
import app.html.QuestionAnswerUtils;
import app.paging.QuestionPageDataHelper;

import com.elvishew.xlog.XLog;
import com.google.gson.Gson;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.SingleSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PaperSession {
    /**
     * Sessions keyed by paper id, created lazily by getInstance, so every caller asking for the
     * same id shares one session's state until removeInstance or release drops it.
     */
    public static HashMap<Integer, PaperSession> instances;
    public final  Integer                        paperId;
    public PaperOverview overview;
    /**
     * Epoch millis set when loading finishes or on restart; submitPaper derives the elapsed
     * seconds from it.
     */
    public long          startTime;
    /**
     * Index into the flat questions list, header entries included; -1 means no page has been
     * selected yet.
     */
    public int           currentPos   = -1;

    /**
     * Flat list in which an entry with a non-null introduction is a group header, not an
     * answerable question; every loop below skips those headers.
     */
    public List<Question> questions;
    public ViewPager2     pager;

    public PaperSession(Integer paperId) {
        new ArrayList<>();
        this.paperId = paperId;
    }

    public static void removeInstance(Integer paperId) {
        if (instances != null) {
            instances.remove(paperId);
        }
    }

    /**
     * Looks up the cached session and creates and registers one only when the id is absent, so
     * repeated calls return the same object.
     */
    public static PaperSession getInstance(Integer paperId) {
        if (instances == null) instances = new HashMap<>();
        PaperSession session = instances.get(paperId);
        if (session == null) {
            session = new PaperSession(paperId);
            instances.put(paperId, session);
        }
        return session;
    }

    public int getQuestionCount() {
        return overview == null?0:questions.size();
    }

    public ViewPager2 getPager() {
        return pager;
    }

    /**
     * Example: group A with 2 questions and group B with 3 give 7 entries, [headerA, a1, a2,
     * headerB, b1, b2, b3].
     */
    public final void buildQuestions() {
        if(overview == null)
            questions = null;
        questions = new ArrayList<>();

        for (int i = 0; i < overview.groups.size(); i++) {
            final PaperGroup paperGroup = overview.groups.get(i);
            Question group = new Question();
            // The header entry carries only the group name and score rule.
            group.introduction = new Introduction(paperGroup.name, paperGroup.scoreRule);

            questions.add(group);
            if (paperGroup.questions != null) {
                questions.addAll(paperGroup.questions);
            }
        }
        // Second pass over real questions only: userAnswer is reset to empty and each question is
        // normalized, so any answer text that arrived with the data is discarded.
        for(int i = 0;i<questions.size();i++){
            if(questions.get(i).introduction == null) {
                questions.get(i).userAnswer = "";
                QuestionPageDataHelper.normalizeQuestion(questions.get(i));
            }
        }
    }


    /**
     * 初始化试题的对应的答案内容
     */
    public final void prepareAnswers() {
        // No-op until buildQuestions has run; afterwards each real question's replay is refilled
        // from its current state, which isAllAnswered and hasReplayAnswers depend on.
        if(questions == null)
            return;
        for (int i = 0; i < questions.size(); i++) {
            if (questions.get(i).introduction == null) {
                QuestionAnswerUtils.fillReplay(questions.get(i));
            }
        }
    }

    public void setCurrentPos(int pos) {
        currentPos = pos;
    }

    public void setFavorite(int isFavorite) {
        getCurrentQuestion().isFavorite = isFavorite;

    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setPager(ViewPager2 pager) {
        this.pager = pager;
    }


    public Completable initQuestions() {
        // prepareAnswers runs when this method is called, not when the returned Completable is
        // subscribed.
        prepareAnswers();
        return Completable.complete();
    }

    /**
     * 加载试卷概要及各分组的试题
     *
     * @return 加载结果
     */
    public Completable loadPaper(Bundle args) {
        XLog.i("\u8bf7\u6c42\u7684\u5f00\u59cb\u65f6\u95f4\uff1a" + System.currentTimeMillis());
        // An already loaded overview short-circuits, so the network is used once per session until
        // release or a load error clears the overview.
        if (overview != null) {
            return Completable.complete();
        }
        RequestBean bean = new RequestBean();
        bean.paperId = paperId;
        // Chain: overview, then one emission per group, then one question list per group, then a
        // count checked against the group count.
        return getApi().getPaperOverview(bean).flatMapObservable(new Function<PaperOverview, ObservableSource<PaperGroup>>() {
            @Override
            public ObservableSource<PaperGroup> apply(PaperOverview paperOverview) throws Exception {
                // The overview gets this session's paper id and is stored before the groups are
                // streamed, so the doOnNext step below can find groups through it.
                paperOverview.paperId = getPaperIdOf(PaperSession.this);
                setOverview(PaperSession.this, paperOverview);
                return Observable.fromIterable(paperOverview.groups);
            }
        }).flatMap(new Function<PaperGroup, ObservableSource<List<Question>>>() {
            @Override
            public ObservableSource<List<Question>> apply(PaperGroup paperGroup) throws Exception {
                XLog.i(paperGroup.groupId);
                // Only groups that listed questions in the overview get a fetch; the overview's
                // own list is cleared in both branches, so only fetched lists end up in the
                // groups. Empty groups emit an empty list so the count still includes them.
                if (paperGroup.questions != null && paperGroup.questions.size() != 0) {
                    //清空试题
                    paperGroup.questions = null;
                    RequestBean bean = new RequestBean();
                    bean.paperId = getPaperIdOf(PaperSession.this);
                    bean.groupId = paperGroup.groupId;

                    return getApiOf(PaperSession.this).getRecommendQuestions(bean).toObservable();
                } else {
                    XLog.i(paperGroup.questionType+"\u6570\u91cf\u4e3a0");
                    paperGroup.questions = null;
                    return Observable.just(new ArrayList<Question>());
                }
            }
        }).doOnNext(new Consumer<List<Question>>() {
            @Override
            public void accept(List<Question> questions) throws Exception {
                // Each list is attached to the group whose groupId matches its first question; an
                // empty list leaves that group's questions null.
                if (questions.size() > 0) {
                    Question question = questions.get(0);
                    XLog.i(question);
                    for (int i = 0; i < getOverview(PaperSession.this).groups.size(); i++) {
                        if (getOverview(PaperSession.this).groups.get(i).groupId == question.groupId) {
                            getOverview(PaperSession.this).groups.get(i).questions = questions;

                        }
                    }
                }
            }
        }).count().flatMapCompletable(new Function<Long, CompletableSource>() {
            @Override
            public CompletableSource apply(Long aLong) throws Exception {
                // The flat list is built before the count is checked, so it exists even when the
                // result is an error.
                buildQuestionsOf(PaperSession.this);
                startTime = System.currentTimeMillis();
                // One list is emitted per group, so the count must equal the group count: 3 groups
                // emitting 3 lists complete, anything else errors.
                return aLong == (getOverview(PaperSession.this).groups == null ? 0 : getOverview(PaperSession.this).groups.size()) ? Completable.complete() : Completable.error(new IllegalArgumentException("\u83b7\u53d6\u8bd5\u5377\u5206\u7ec4\u8bd5\u9898\u5931\u8d25"));
            }
        }).doOnError(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Clearing the overview lets the next loadPaper call fetch again instead of
                // returning early.
                PaperSession.setOverview(PaperSession.this, null);
            }
        });
    }

    /**
     * Static accessors used by the anonymous RxJava callbacks in loadPaper and submitPaper to
     * reach this session's fields and methods.
     */
    public static List getQuestionsOf(PaperSession paperSession) {
        return paperSession.questions;
    }
    public static ApiRepository getApiOf(PaperSession paperSession) {
        return paperSession.getApi();
    }
    public static Integer getPaperIdOf(PaperSession paperSession) {
        return paperSession.paperId;
    }

    public static void buildQuestionsOf(PaperSession paperSession) {
        paperSession.buildQuestions();
    }

    public static PaperOverview setOverview(PaperSession paperSession, PaperOverview overview) {
        paperSession.overview = overview;
        return overview;
    }

    public static PaperOverview getOverview(PaperSession paperSession) {
        return paperSession.overview;
    }

    public Completable retrySubmitFailure() {
        // Reads the JSON that submitPaper's error handler stored, so this is only meaningful when
        // hasSubmitFailure returns true.
        String answerInfos = AppManager.getInstance().getApplication().getSharedPreferences("paperAnswer", Context.MODE_PRIVATE).getString(String.valueOf(paperId), null);

        final RequestBean request = new Gson().fromJson(answerInfos, RequestBean.class);
        // Resends the stored request through the same call submitPaper uses; a true reply clears
        // the stored copy, a false reply becomes an error and keeps it.
        return getApi().updateCollectFlag(request).flatMapCompletable(new Function<Boolean, CompletableSource>() {
            @Override
            public CompletableSource apply(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    clearSubmitFailure();
                    return Completable.complete();
                } else {
                    return Completable.error(new SAPIDataException("false", "\u4ea4\u5377\u8fd4\u56defalse"));
                }
            }
        });
    }

    /**
     * @param submitType 指定交卷方式  对应的交卷选项此处不做判断
     *
     * @return 交卷结果，失败时答案保存在本地
     */
    public Completable submitPaper(String submitType) {
        // Created outside the chain so the error handler below can persist the same object that
        // was being filled.
        final RequestBean request = new RequestBean();
        return AppManager.getInstance().getPaperSubmitTypeValue(submitType).flatMap(new Function<Integer, SingleSource<Boolean>>() {
            @Override
            public SingleSource<Boolean> apply(Integer type) throws Exception {
                // Elapsed whole seconds since startTime; for example 90500 ms elapsed gives 90,
                // because the division truncates.
                request.doTime = (int) ((System.currentTimeMillis() - startTime) / 1000);
                request.paperId = getPaperIdOf(PaperSession.this);
                request.submitType = type;
                // Requires a loaded overview, since the unique id comes from its server timestamp.
                request.uniqueId = String.valueOf(getOverview(PaperSession.this).serverTimestamp);

                request.answerInfos = new ArrayList<>();
                // One AnswerInfo per real question with its chosen option prefixes; header entries
                // are skipped.
                for (int i = 0; i < getQuestionsOf(PaperSession.this).size(); i++) {
                    if (((Question) getQuestionsOf(PaperSession.this).get(i)).introduction == null) {
                        RequestBean.AnswerInfo answerInfo = new RequestBean.AnswerInfo();
                        answerInfo.questionId = ((Question) getQuestionsOf(PaperSession.this).get(i)).questionId;
                        answerInfo.answers = QuestionAnswerUtils.getChosenPrefixes((Question) getQuestionsOf(PaperSession.this).get(i));
                        request.answerInfos.add(answerInfo);
                    }
                }

                return getApiOf(PaperSession.this).updateCollectFlag(request);
            }
        }).flatMapCompletable(new Function<Boolean, CompletableSource>() {
            @Override
            public CompletableSource apply(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    return Completable.complete();
                } else {
                    return Completable.error(new SAPIDataException("false", "\u4ea4\u5377\u8fd4\u56defalse"));
                }
            }
        }).doOnError(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Any error, including a false reply, saves the request as JSON under the paper
                // id, replacing any earlier saved copy.
                AppManager.getInstance().getApplication().getSharedPreferences("paperAnswer", Context.MODE_PRIVATE).edit().putString(String.valueOf(getPaperIdOf(PaperSession.this)), new Gson().toJson(request)).apply();
            }
        });
    }

    public void toggleMark() {
        // Requires a current question; with currentPos at -1 or out of range, getCurrentQuestion
        // returns null.
        getCurrentQuestion().mark = !getCurrentQuestion().mark;
    }

    public boolean hasSubmitFailure() {
        String answerInfos = AppManager.getInstance().getApplication().getSharedPreferences("paperAnswer", Context.MODE_PRIVATE).getString(String.valueOf(paperId), null);
        XLog.i("checkIsHaveSubmitFailure:" + paperId + ":" + answerInfos);
        // TextUtils.isEmpty treats both a missing value and an empty string as no stored failure.
        return !TextUtils.isEmpty(answerInfos);

    }

    public boolean isAllAnswered() {
        prepareAnswers();
        // Returns true only if every real question has a non-empty replay; with no real questions
        // it returns true.
        for (int i = 0; i < questions.size(); i++) {
            if (questions.get(i).introduction == null) {
                if (TextUtils.isEmpty(questions.get(i).replay)) {
                    return false;
                }
            }
        }
        return true;
    }

    public boolean hasReplayAnswers() {
        if(questions == null)
            return false;
        prepareAnswers();
        for (int i = 0; i < questions.size(); i++) {
            if (questions.get(i).introduction == null) {
                if (!TextUtils.isEmpty(questions.get(i).replay)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void clearSubmitFailure() {
        // Writing null through the SharedPreferences editor removes the key, which
        // hasSubmitFailure then reads as no failure.
        AppManager.getInstance().getApplication().getSharedPreferences("paperAnswer", Context.MODE_PRIVATE).edit().putString(String.valueOf(paperId), null).apply();
        XLog.i("clearSubmitFailure:" + paperId);
    }

    /**
     * 放弃未交成功的答卷，重新开始考试
     */
    public void restart() {
        // Drops the stored failed submission, restarts the timer and clears choices and replay on
        // real questions that have items; marks, favorites and userAnswer are left as they are.
        clearSubmitFailure();
        startTime = System.currentTimeMillis();
        for (int i = 0; questions != null && i < questions.size(); i++) {
            Question question = questions.get(i);
            if (question.introduction == null && question.items != null) {
                for (Question.ItemsDTO item : question.items) {
                    item.isChoose = false;
                }
                question.replay = null;
            }
        }
    }

    /**
     * 清空实例
     */
    public void release() {
        // Only the map entry and the overview are cleared; a later getInstance call for the id
        // builds a fresh session.
        removeInstance(paperId);
        overview = null;
    }

    public boolean isFavorite() {
        return getCurrentQuestion().isFavorite >= 1;
    }

    public boolean isMarked() {
        return getCurrentQuestion().mark;
    }

    public int getCurrentPos() {
        return currentPos;
    }

    /**
     * 计算当前位于第几道题序号
     */
    public int getCurrentNumber() {
        // Result is the zero-based position among real questions: for [headerA, a1, a2, headerB,
        // b1] and currentPos 4, two headers precede it, giving 2. A header position returns the
        // same number as the question after it; -1 means nothing selected and Integer.MAX_VALUE
        // means past the end.
        if (currentPos == -1) {
            return -1;
        } else if(currentPos >= questions.size()){
            return Integer.MAX_VALUE;
        } else {
            int groupNum = 0;
            for (int i = 0; i < currentPos; i++) {
                if (questions.get(i).introduction != null) {
                    groupNum++;
                }
            }

            return currentPos - groupNum;
        }
    }

    public Question getCurrentQuestion() {
        // Null when no position is selected or the position is beyond the list, so callers that
        // dereference the result need a valid currentPos.
        return getCurrentPos()==-1?null:getQuestion(getCurrentPos());
    }

    public final ApiRepository getApi() {
        return AppManager.getInstance().getDictionaryRepository();
    }

    /**
     * 统计到指定分组中指定题目为止的条目数（含分组介绍）
     */
    public int countItemsBefore(int groupIndex, int itemIndex) {
        // Each group before groupIndex adds its question count plus one for its header, then
        // itemIndex + 1 is added and the loop stops. Example: groups of 2 and 3 questions,
        // groupIndex 1, itemIndex 0 gives (2 + 1) + 1 = 4. A groupIndex past the last group gives
        // all groups with their headers and adds nothing for itemIndex.
        int count = 0;
        for (int i = 0; i < overview.groups.size(); i++) {
            if (i < groupIndex) {// 已经获得的题目总量
                count += (overview.groups.get(i).questions == null ? 0 : overview.groups.get(i).questions.size()) + 1;
            } else {
                count += itemIndex + 1;
                break;
            }
        }
        return count;
    }

    public PaperOverview getOverviewValue() {
        return overview;
    }

    public Question getQuestion(int index) {
        if(questions == null)
            return null;
        else if(index >= questions.size()){
            XLog.e("\u83b7\u53d6\u9898\u76ee\u89d2\u6807\u8d85\u51fa");
            return null;
        }else {
            return questions.get(index);

        }
    }

    public int getIntroCount() {
        // Flat list size minus one header per group, which is the number of real questions; 7
        // entries over 2 groups give 5.
        return questions.size()-overview.groups.size();
    }

    /**
     * 统计所有分组中的题目总数
     */
    public Integer getTotalQuestions() {
        Integer total=0;
        // Sums each group's question list, counting null lists as 0, and returns 0 before an
        // overview is loaded.
        if(overview == null)
            return total;
        for(int i = 0;i<overview.groups.size();i++){
            total = total+(overview.groups.get(i).questions == null ? 0:overview.groups.get(i).questions.size());
        }
        return total;
    }

    public long getStartTime() {
        return startTime;
    }
}
