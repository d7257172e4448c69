/*
 * Turns question pages from several API calls into normalized Question rows and forwards
 * page-state callbacks to an optional DataSource2. normalizeQuestion derives questionType, marks
 * the correct and the chosen options, decides isConfirmReply and puts the tag in front of the
 * title or the material as HTML. normalizeQuestionPage applies it to every row of a page and gives
 * each row the page's start sequence. The two nested helpers pick an API call in fetchPage from
 * their type field and post-process the result in map or flatMap before returning it as a Single.
 */
package app.paging;

import android.text.TextUtils;

import com.galbevio.kbdao.data.model.Question;
import com.galbevio.kbdao.data.model.QuestionType;
import com.galbevio.kbdao.data.net.http.sapi.RequestBean;
import com.galbevio.kbdao.question.paper.model.PaperGroup;
import com.galbevio.kbdao.question.paper.model.PaperOverview;
import com.galbevio.kbdao.vm.pagebase.PageDataHelper;

import app.html.HtmlUtils;
import app.network.api.PagedList;

import com.elvishew.xlog.XLog;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * 题目列表分页数据获取
 */
public abstract class QuestionPageDataHelper<T> extends PageDataHelper<T> {
    public DataSource2 listener;

    /**
     * A null dataSource leaves listener null, and every forwarding callback below checks for that.
     */
    public QuestionPageDataHelper(DataSource2 dataSource) {
        if (dataSource != null) {
            this.listener = dataSource;
        }
    }

    /**
     * 规范化处理题目数据
     */
    public static void normalizeQuestion(Question data) {
        //根据题目类型，转换questionType
        if (data.questionTypeX == 1) {
            // questionTypeX values 1 to 6 each map to one QuestionType; any other value, such as 0
            // or 7, ends in UNKNOWN below.
            data.questionType = QuestionType.ONE_OPTION;//单选题
        } else if (data.questionTypeX == 2) {
            data.questionType = QuestionType.MUCH_OPTION;//多选题
        } else if (data.questionTypeX == 3) {
            data.questionType = QuestionType.SWITCH;//判断题
        } else if (data.questionTypeX == 4) {
            data.questionType = QuestionType.BANK;//填空题
        } else if (data.questionTypeX == 5) {
            data.questionType = QuestionType.REPLY_TEXT;//问答题
        } else if (data.questionTypeX == 6) {
            data.questionType = QuestionType.ONE_OR_MANY;//不定项
        } else {
            data.questionType = QuestionType.UNKNOWN;//暂未知
        }
        //遍历选择项，筛选对应的选项哪个是正确的
        //这里主要做两件事情
        //第一：将正确答案录入
        //第二：对答案进行格式化
        for (int i = 0; i < data.items.size(); i++) {
            // Matching is a case-insensitive substring test against the whole correct string. With
            // correct 'A','C', stripping the quotes leaves A,C, so the options with prefix A and C
            // are marked, and an empty prefix would match every option. This method only ever sets
            // isAnswer to true, so a flag that is already true stays true.
            Question.ItemsDTO temp = data.items.get(i);
            //去除干扰符号 eg:"A","B"
            data.correct = data.correct.replace("'", "");//去除单引号
            data.correct = data.correct.replace("\"", "");//去掉双引号
            //匹配正确答案
            if (data.correct.toLowerCase().contains(temp.prefix.toLowerCase())) {
                temp.isAnswer = true;
            }
        }
        //第三：用户是否作答或者未作答
        if (!TextUtils.isEmpty(data.userAnswer)) {//已经作答
            // A non-empty userAnswer counts as submitted, and each option's isChoose is recomputed
            // with the same substring test, so userAnswer BD selects B and D and clears the rest.
            data.isConfirmReply = true;//提交
            for (int i = 0; i < data.items.size(); i++) {
                Question.ItemsDTO temp = data.items.get(i);
                if (data.userAnswer.toLowerCase().contains(temp.prefix.toLowerCase())) {
                    temp.isChoose = true;//选择
                } else {
                    temp.isChoose = false;
                }
            }
        } else {//未作答
            // With no answer, nosureFlag 1 still counts as replied and every option is unchosen;
            // any other flag value marks the question unreplied and leaves isChoose as it was.
            if (data.nosureFlag == 1) {
                data.isConfirmReply = true;//不确定
                for (int i = 0; i < data.items.size(); i++) {
                    data.items.get(i).isChoose = false;
                }
            } else {//完全未作答
                data.isConfirmReply = false;
            }
        }

        // Turning null into an empty string keeps the literal text null out of the concatenated
        // HTML.
        if (data.tag == null) {
            data.tag = "";
        }
        //题干信息前面加上Tag，后面加上题干信息
        //有材料的题目，Tag加在材料前面
        if (!TextUtils.isEmpty(data.multipleQuestionMaterial)) {
            // When shared material exists, the tag span goes before the material and titleHtml is
            // the bare title; otherwise the span goes before the title. Each call adds another
            // span, so normalize a question only once.
            data.multipleQuestionMaterial = "<span style=\";font-family:宋体;font-size:15px\">" + data.tag + "</span>" + data.multipleQuestionMaterial;
            data.titleHtml = data.title;
        } else {
            data.titleHtml = "<span style=\";font-family:宋体;font-size:15px\">" + data.tag + "</span>" + data.title;
        }

        // analyzeText and knowledgeText are wrapped without an emptiness check, while examMethod
        // and relationKnowledge below are wrapped only when non-empty.
        data.analyzeText = HtmlUtils.wrapHtml(data.analyzeText);
        data.knowledgeText = HtmlUtils.wrapHtml(data.knowledgeText);

        //考法 需要转换html
        if (!TextUtils.isEmpty(data.examMethod)) {
            data.examMethod = HtmlUtils.wrapHtml(data.examMethod);
        }
        //关联知识 需要转换html
        if (!TextUtils.isEmpty(data.relationKnowledge)) {
            data.relationKnowledge = HtmlUtils.wrapHtml(data.relationKnowledge);
        }
    }

    /**
     * 规范化处理题目分页数据
     */
    public static void normalizeQuestionPage(PagedList<Question> data) {
        // A null list is replaced with an empty one so the loop and later callers can iterate it;
        // each row gets the page's startSeq before it is normalized.
        if (data.getList() == null) {
            data.setList(new ArrayList<Question>());
        }
        for (int i = 0; i < data.getList().size(); i++) {
            Question data1 = data.getList().get(i);
            //序号
            data1.startSeq = data.getStartSeq();
            normalizeQuestion(data1);
        }
    }

    /**
     * Does not forward to the listener, unlike the other callbacks.
     */
    @Override
    public void release() {

    }

    @Override
    public void showLoadError() {
        if (null != listener) {
            listener.showLoadError();
        }
    }

    @Override
    public void showNextPage() {
        if (null != listener) {
            listener.showNextPage();
        }
    }

    @Override
    public void resetItems() {
        if (null != listener) {
            listener.resetItems();
        }
    }

    @Override
    public void showFootError() {
        if (null != listener) {
            listener.showFootError();
        }
    }

    @Override
    public void showContentState() {
        if (null != listener) {
            listener.showContentState();
        }
    }

    @Override
    public void showLoadAllFoot() {
        if (null != listener) {
            listener.showLoadAllFoot();
        }
    }

    @Override
    public void showEmpty() {
        if (null != listener) {
            listener.showEmpty();
        }
    }

    @Override
    public void showRefreshFailed() {
        if (null != listener) {
            listener.showRefreshFailed();
        }
    }

    @Override
    public void clearItems() {
        if (null != listener) {
            listener.clearItems();
        }
    }

    @Override
    public void showToast(String msg) {
        if (null != listener) {
            listener.showToast(msg);
        }
    }

    @Override
    public void showEmptyState() {
        if (null != listener) {
            listener.showEmptyState();
        }
    }

    @Override
    public void showMorePage() {
        if (null != listener) {
            listener.showMorePage();
        }
    }

    @Override
    public void showErrorState() {
        if (null != listener) {
            listener.showErrorState();
        }
    }

    @Override
    public void showLoadingFoot() {
        if (null != listener) {
            listener.showLoadingFoot();
        }
    }

    @Override
    public void showLoadAllState() {
        if (null != listener) {
            listener.showLoadAllState();
        }
    }

    /**
     * 习题列表
     */
    public static class QuestionListPageHelper extends QuestionPageDataHelper<Question> {
        /**
         * Chooses the API in fetchPage: 6, 2, 3 or 4, and 5 each have a branch, and any other
         * value, including the default 0, uses the practice call.
         */
        public int type;
        public RequestBean request;
        /**
         * Read only in the type 5 branch, where it wipes answers before normalization.
         */
        public boolean markUnanswered;

        public void setMarkUnanswered(boolean markUnanswered) {
            this.markUnanswered = markUnanswered;
        }

        public QuestionListPageHelper(DataSource2 dataSource) {
            super(dataSource);
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setRequest(RequestBean request) {
            this.request = request;
        }

        @Override
        public Single<PagedList<Question>> fetchPage(int index, int pageSize) {

            // request must be set before fetchPage, because every branch reads the same
            // RequestBean and some of them write into it.
            if (this.type == 6) {
                request.pageSize = pageSize;
                request.pageNum = index;
                return getApi().getRelatedQuestions(request)
                        .map(new Function<PagedList<Question>, PagedList<Question>>() {
                            @Override
                            public PagedList<Question> apply(PagedList<Question> data)
                                    throws Exception {
                                QuestionPageDataHelper.normalizeQuestionPage(data);

                                if (data.getList() == null) {
                                    data.setList(new ArrayList<Question>());
                                }

                                // Every row on this page gets isFavorite 1 after normalization,
                                // whatever the server sent.
                                for (int i = 0; i < data.getList().size(); i++) {
                                    //所有的记录都标注为已收藏
                                    data.getList().get(i).isFavorite = 1;
                                }

                                return data;
                            }
                        });
            }

            // Same paging as type 6, but nothing is marked after normalization.
            if (this.type == 2) {
                request.pageSize = pageSize;
                request.pageNum = index;

                return getApi().getHistoryQuestions(request)
                        .map(new Function<PagedList<Question>, PagedList<Question>>() {
                            @Override
                            public PagedList<Question> apply(PagedList<Question> data)
                                    throws Exception {
                                QuestionPageDataHelper.normalizeQuestionPage(data);
                                return data;
                            }
                        });
            }

            // Types 3 and 4 send request without setting pageNum or pageSize, so whatever values
            // it already holds go with every call.
            if (this.type == 3 || this.type == 4) {
                return getApi().getExamQuestionsPage(request)
                        .map(new Function<PagedList<Question>, PagedList<Question>>() {
                            @Override
                            public PagedList<Question> apply(PagedList<Question> data)
                                    throws Exception {
                                QuestionPageDataHelper.normalizeQuestionPage(data);
                                return data;
                            }
                        });
            }

            // Like types 3 and 4, this branch leaves the paging fields untouched.
            if (this.type == 5) {
                return getApi().getMockQuestions(request)
                        .map(new Function<PagedList<Question>, PagedList<Question>>() {
                            @Override
                            public PagedList<Question> apply(PagedList<Question> data)
                                    throws Exception {
                                if (data.getList() == null) {
                                    data.setList(new ArrayList<Question>());
                                }

                                // Clearing userAnswer and nosureFlag before normalizing sends
                                // every row down the fully unanswered path: isConfirmReply false,
                                // isChoose untouched.
                                if (markUnanswered) {
                                    for (int i = 0; i < data.getList().size(); i++) {
                                        Question item = data.getList().get(i);
                                        item.userAnswer = "";
                                        item.nosureFlag = 0;
                                    }
                                }
                                QuestionPageDataHelper.normalizeQuestionPage(data);

                                return data;
                            }
                        });
            }
            // Fallback for any other type, including the default 0.
            request.pageSize = pageSize;
            request.pageNum = index;

            return getApi().getPracticeQuestions(request)
                    .map(new Function<PagedList<Question>, PagedList<Question>>() {
                        @Override
                        public PagedList<Question> apply(PagedList<Question> data)
                                throws Exception {
                            QuestionPageDataHelper.normalizeQuestionPage(data);
                            return data;
                        }
                    });

        }

        @Override
        public void resetPageSize() {
            // Sets pageSize2, which is inherited from PageDataHelper, to 400.
            this.pageSize2 = 400;
        }

    }


    /**
     * 考试习题列表
     */
    public static class ExamQuestionPageHelper extends QuestionPageDataHelper<Question> {
        public int type;
        /**
         * When true, types 8 and 2 null each user answer before normalizing, so those rows start
         * unanswered.
         */
        public boolean hideAnswers;
        public RequestBean request;
        /**
         * In types 8 and 2, rows that still have no answer after normalization get nosureFlag 1
         * and are treated as replied.
         */
        public boolean markUnanswered;

        public ExamQuestionPageHelper(DataSource2 dataSource) {
            super(dataSource);
        }

        public void setHideAnswers(boolean hideAnswers) {
            this.hideAnswers = hideAnswers;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setRequest(RequestBean request) {
            this.request = request;
        }

        public void setMarkUnanswered(boolean markUnanswered) {
            this.markUnanswered = markUnanswered;
        }

        @Override
        public Single<PagedList<Question>> fetchPage(int index, int pageSize) {
            // Type 8 loads the whole list in one call, ignoring index and pageSize, and wraps it
            // as one page whose total equals its size.
            if (this.type == 8) {
                return getApi().getQuestionList(request).flatMap(new Function<List<Question>, SingleSource<? extends PagedList<Question>>>() {
                    @Override
                    public SingleSource<? extends PagedList<Question>> apply(List<Question> questions) throws Exception {
                        if (hideAnswers) {
                            //清空已答
                            for (int i = 0; i < questions.size(); i++) {
                                questions.get(i).userAnswer = null;
                            }
                        }

                        // The unsure marking runs after normalizeQuestion, so it overrides
                        // isConfirmReply for unanswered rows and leaves their isChoose as
                        // normalization set it.
                        for (int i = 0; i < questions.size(); i++) {
                            QuestionPageDataHelper.normalizeQuestion(questions.get(i));
                            if (markUnanswered && TextUtils.isEmpty(questions.get(i).userAnswer)) {
                                questions.get(i).nosureFlag = 1;
                                questions.get(i).isConfirmReply = true;
                            }
                        }

                        // Rows keep their own startSeq, because this branch calls
                        // normalizeQuestion directly rather than normalizeQuestionPage.
                        PagedList<Question> tempReusltPaper1 = new PagedList<>();
                        tempReusltPaper1.setList(questions);
                        tempReusltPaper1.setTotal(questions.size());
                        tempReusltPaper1.setStartSeq(0);

                        return Single.just(tempReusltPaper1);
                    }
                });
            }
            if (this.type == 2) {
                request.pageSize = pageSize;
                request.pageNum = index;

                return getApi().getWrongQuestions(request)
                        .map(new Function<PagedList<Question>, PagedList<Question>>() {
                            @Override
                            public PagedList<Question> apply(PagedList<Question> data)
                                    throws Exception {

                                // Answers are cleared before normalizeQuestionPage, so isChoose
                                // and isConfirmReply are derived from the emptied answer.
                                if (hideAnswers) {
                                    //清空已答
                                    if (data.getList() == null) {
                                        data.setList(new ArrayList<Question>());
                                    }

                                    for (int i = 0; i < data.getList().size(); i++) {
                                        Question item = data.getList().get(i);
                                        item.userAnswer = null;
                                    }
                                }
                                QuestionPageDataHelper.normalizeQuestionPage(data);

                                if (markUnanswered) {
                                    //未作答的题目标记为不确定
                                    if (data.getList() == null) {
                                        data.setList(new ArrayList<Question>());
                                    }

                                    for (int i = 0; i < data.getList().size(); i++) {
                                        Question item = data.getList().get(i);
                                        if (TextUtils.isEmpty(item.userAnswer)) {
                                            item.nosureFlag = 1;
                                            item.setConfirmReply(true);
                                        }
                                    }
                                }
                                return data;
                            }
                        });
            }

            // Same paging and favorite marking as the type 6 branch of QuestionListPageHelper, but
            // through getKnowledgeQuestions.
            if (this.type == 6) {
                request.pageSize = pageSize;
                request.pageNum = index;
                return getApi().getKnowledgeQuestions(request)
                        .map(new Function<PagedList<Question>, PagedList<Question>>() {
                            @Override
                            public PagedList<Question> apply(PagedList<Question> data)
                                    throws Exception {
                                QuestionPageDataHelper.normalizeQuestionPage(data);

                                if (data.getList() == null) {
                                    data.setList(new ArrayList<Question>());
                                }

                                for (int i = 0; i < data.getList().size(); i++) {
                                    //所有的记录都标注为已收藏
                                    data.getList().get(i).isFavorite = 1;
                                }

                                return data;
                            }
                        });
            }

            // Type 7 builds one page from a paper: it fetches the overview, then the questions of
            // each group, and reassembles them in group order. allQuestions and overviewHolder are
            // new for each fetchPage call and are captured by the stages below; the one-element
            // array lets later stages reach the overview stored by the first.
            if (this.type == 7) {
                List<Question> allQuestions = new ArrayList<>();//全部

                PaperOverview[] overviewHolder = new PaperOverview[1];

                return getApi().getPaperOverview(request)
                        .flatMapObservable(new Function<PaperOverview, ObservableSource<PaperGroup>>() {
                            @Override
                            public ObservableSource<PaperGroup> apply(final PaperOverview paperOverview) throws Exception {
                                paperOverview.paperId = request.paperId;
                                // Later stages run only after this emits, so the holder is already
                                // filled when they read it.
                                overviewHolder[0] = paperOverview;
                                return Observable.fromIterable(paperOverview.groups);
                            }
                        })
                        .flatMap(new Function<PaperGroup, ObservableSource<List<Question>>>() {
                            @Override
                            public ObservableSource<List<Question>> apply(PaperGroup group) throws Exception {
                                XLog.i(group.groupId);

                                // A group with no questions emits an empty list, so count still
                                // sees one item for each group; group.questions is nulled either
                                // way so that only fetched lists fill it later.
                                if (group.questions == null || group.questions.size() == 0) {//没有题目的分组直接返回空列表
                                    XLog.i(group.questionType + "数量为0");
                                    group.questions = null;

                                    return Observable.just(new ArrayList<>());
                                }
                                group.questions = null;
                                // The new RequestBean carries only paperId and groupId, and no
                                // paging fields from request.
                                RequestBean recomendQuestion = new RequestBean();
                                recomendQuestion.paperId = request.paperId;
                                recomendQuestion.groupId = group.groupId;

                                // flatMap may interleave these requests and emit them in
                                // completion order, which is why results are placed by groupId
                                // rather than by arrival.
                                return getApi().getRecommendQuestions(recomendQuestion).toObservable();
                            }
                        })
                        .doOnNext(new Consumer<List<Question>>() {
                            @Override
                            public void accept(List<Question> questions) throws Exception {
                                // A list finds its group through the groupId of its first
                                // question, and every group with an equal groupId receives it; an
                                // empty list is dropped, so that group's questions stay null.
                                if (questions.size() > 0) {
                                    Question temp = questions.get(0);
                                    XLog.i(temp);
                                    //设置到对应的分组
                                    for (int i = 0; i < overviewHolder[0].groups.size(); i++) {

                                        if (overviewHolder[0].groups.get(i).groupId == temp.groupId) {
                                            overviewHolder[0].groups.get(i).questions = questions;
                                        }
                                    }
                                }
                            }
                        })
                        .count()
                        .toMaybe()
                        .flatMapSingle(new Function<Long, SingleSource<? extends PagedList<Question>>>() {
                            // count().toMaybe() serves only to wait until every group stream has
                            // completed; an overview with no groups gives a count of 0 and an
                            // empty page.
                            @Override
                            public SingleSource<? extends PagedList<Question>> apply(Long aLong) throws Exception {
                                //当所有题目获取完了之后，在来进行组织塞入进去
                                for (int i = 0; i < overviewHolder[0].groups.size(); i++) {
                                    // Walking the groups in overview order keeps the questions in
                                    // the order the paper lists them, however the requests
                                    // finished.
                                    List<Question> temp = overviewHolder[0].groups.get(i).questions;
                                    if (temp != null) {
                                        allQuestions.addAll(temp);
                                    }
                                }

                                //规范化处理
                                for (int i = 0; i < allQuestions.size(); i++) {
                                    // Unlike type 8, every unanswered row here is marked unsure
                                    // without checking markUnanswered.
                                    QuestionPageDataHelper.normalizeQuestion(allQuestions.get(i));

                                    if (TextUtils.isEmpty(allQuestions.get(i).userAnswer)) {
                                        allQuestions.get(i).nosureFlag = 1;
                                        allQuestions.get(i).isConfirmReply = true;
                                    }
                                }

                                // total equals the number of rows collected, so the result is one
                                // complete page that starts at sequence 0.
                                PagedList<Question> title = new PagedList<>();
                                title.setTotal(allQuestions.size());
                                title.setStartSeq(0);
                                title.setList(allQuestions);

                                return Single.just(title);
                            }
                        });
            }

            return null;
        }

        @Override
        public void resetPageSize() {
            // Same 400-row page size as QuestionListPageHelper.
            this.pageSize2 = 400;
        }

    }

}
