/*
 * Wraps a Retrofit service in RxJava 2 calls for the app's course, question, flash-card, note and
 * account features. configureClient installs an auth interceptor and an error interceptor on the
 * OkHttp builder, and buildService creates the KbdaoApi proxy, whose calls subscribe on the io
 * scheduler. Most public methods call one service method and then reduce its ServerResult-wrapped
 * reply: UserResultTransformer or ListResultTransformer turn it into the payload, and
 * ResultToCompletable turns it into a Completable. Many methods first get the member id or the
 * User from UserSession through getMemberId or getCurrentUser, write it into the caller's
 * RequestBean, and only then send the request. When no member id is stored, those chains never
 * emit. Completables and a few Singles switch to the Android main thread before delivery; the
 * other Singles deliver on the background thread that produced them.
 */
package app.core.ui;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import app.AppManager;
import app.common.UserSession;
import app.data.model.ChatMessage;
import app.data.model.FastMemoryCard;
import app.data.model.FileLink;
import app.data.model.Note;
import app.data.model.ScoreSupplement;
import app.net.api.base.HttpApiBase;
import app.network.api.KbdaoApi;
import app.network.api.ServerAddress;
import app.network.api.AuthInterceptor;
import app.network.api.ErrorResponseInterceptor;
import app.network.api.PagedList;
import app.network.api.ServerResult;
import app.html.model.ProgressCounts;
import app.data.release.ReleaseChannel;

import com.galbevio.kbdao.TypeEnum;
import com.galbevio.kbdao.UnDealException;
import com.galbevio.kbdao.data.model.AppConfig;
import com.galbevio.kbdao.data.model.Chapter;
import com.galbevio.kbdao.data.model.Collect;
import com.galbevio.kbdao.data.model.Course;
import com.galbevio.kbdao.data.model.Knowledge;
import com.galbevio.kbdao.data.model.PDF;
import com.galbevio.kbdao.data.model.Question;
import com.galbevio.kbdao.data.model.User;
import com.galbevio.kbdao.data.model.UserConfig;
import com.galbevio.kbdao.data.model.WechatInfo;
import com.galbevio.kbdao.data.net.http.sapi.RequestBean;
import com.galbevio.kbdao.data.net.http.sapi.SAPIDataException;
import com.galbevio.kbdao.home.bean.AppInfoBean;
import com.galbevio.kbdao.home.bean.CourseBean;
import com.galbevio.kbdao.home.bean.LearningBean;
import com.galbevio.kbdao.home.bean.MyPlanStatisBean;
import com.galbevio.kbdao.question.paper.model.PaperOverview;
import com.galbevio.kbdao.question.paper.model.PapersOverview;
import com.galbevio.kbdao.work.knowledeg.bean.AddKnowledgeBean;
import com.galbevio.kbdao.work.knowledeg.bean.FilterTipsBean;
import com.galbevio.kbdao.work.knowledeg.bean.FlashCardBean;
import com.galbevio.kbdao.work.knowledeg.bean.KnowledgeDetailBean;
import com.galbevio.kbdao.work.knowledeg.bean.KnowledgeFiltersBean;
import com.galbevio.kbdao.work.knowledeg.bean.MotifBean;
import com.galbevio.kbdao.work.knowledeg.bean.RemindAddBean;
import com.galbevio.kbdao.work.knowledeg.bean.VideoCommentInfoBean;
import com.galbevio.kbdao.work.knowledeg.bean.WhatLearnBean;
import com.luck.picture.lib.entity.LocalMedia;

import com.elvishew.xlog.XLog;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Path;

/**
 * Extends HttpApiBase, which provides the getService() and httpClient members used below. The type
 * argument makes KbdaoApi the service that buildService creates.
 */
public class ApiRepository extends HttpApiBase<KbdaoApi> {

    /**
     * Kept as fields so that setAuthToken can reach the same AuthInterceptor instance the client
     * was built with. Both fields stay null until configureClient runs.
     */
    public AuthInterceptor tokenInterceptor;
    public ErrorResponseInterceptor networkInterceptor;

    @Override
    public void configureClient(OkHttpClient.Builder builder) {
        // Each call creates new interceptors and replaces the fields. setAuthToken therefore
        // affects only the instance created by the latest configureClient call.
        tokenInterceptor = new AuthInterceptor();
        networkInterceptor = new ErrorResponseInterceptor();
        // addInterceptor registers an application interceptor that runs once per call.
        // addNetworkInterceptor runs for each request OkHttp actually sends over the network,
        // redirects included, and is skipped for responses served from cache.
        builder.addInterceptor(tokenInterceptor);
        builder.addNetworkInterceptor(networkInterceptor);
    }

    /**
     * Precondition: configureClient must already have run. Before that tokenInterceptor is null,
     * and this call throws a NullPointerException.
     */
    public void setAuthToken(String token) {
        this.tokenInterceptor.setToken(token);
    }

    @Override
    public KbdaoApi buildService() {
        Retrofit.Builder client = new Retrofit.Builder();
        // Uses the inherited httpClient, so the client holding the interceptors from
        // configureClient must exist before the Retrofit instance is built.
        client.client(httpClient);
        client.addConverterFactory(GsonConverterFactory.create());
        // Every service call subscribes on Schedulers.io(), so callers need no subscribeOn.
        // Replies arrive on that background thread unless a method below adds observeOn for the
        // main thread.
        client.addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()));
        client.baseUrl(ServerAddress.of("https://www.exam-service.example/prod-api/"));
        return client.build().create(KbdaoApi.class);
    }

    /**
     * 登录
     */
    public Single<User> login(String phone, String pwd) {
        // Hands phone and pwd to the service's bindMobile call. The transformer reduces the
        // wrapped reply to its User payload.
        return getService().bindMobile(phone, pwd).compose(new UserResultTransformer<>());
    }

    /**
     * 注册
     */
    public Single<User> registerUser(String open_id, String phone, String username, String pwd, String verification_code) {
        // Forwards all five arguments, unchanged and in the same order, to the service's getToken
        // call.
        return getService().getToken(open_id, phone, username, pwd, verification_code).compose(new UserResultTransformer<>());
    }

    public Single<String> queryString(@Body RequestBean requestBean) {
        // Posts the bean through the recordPushMemoryCard service call and emits its String
        // payload.
        return getService().recordPushMemoryCard(requestBean).compose(new UserResultTransformer<>());
    }

    public Single<TypeEnum> getUserType() {
        // Emits the TypeEnum payload of the service's getEnumList call.
        return getService().getEnumList().compose(new UserResultTransformer<>());
    }

    public Single<List<Chapter>> getChapterList(int courseId) {
        // Builds chapters from a JSON object keyed by chapter name, where each value is an array
        // of Knowledge objects. Example: {"A":[k1,k2],"B":[]} gives two Chapters in the object's
        // entry order, A with two Knowledge items and B with an empty list. A null payload gives
        // an empty list. A value that is not a JSON array makes getAsJsonArray throw, which fails
        // the Single.
        return getService().getPlannedKnowledgeList(courseId).compose(new UserResultTransformer<JsonObject>()).map(new Function<JsonObject, List<Chapter>>() {
            @Override
            public List<Chapter> apply(JsonObject json) throws Exception {
                ArrayList<Chapter> list = new ArrayList<>();
                if (json != null) {
                    Iterator<Map.Entry<String, JsonElement>> iterator = json.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Chapter chapter = new Chapter();
                        Map.Entry<String, JsonElement> next = iterator.next();
                        chapter.setChapterName(next.getKey());
                        ArrayList<Knowledge> temp = new ArrayList<>();
                        // The list is attached before it is filled, and every item added below
                        // appears in the chapter.
                        chapter.setKnowledgeList(temp);
                        Iterator<JsonElement> knowledgeIt = next.getValue().getAsJsonArray().iterator();
                        while (knowledgeIt.hasNext()) {
                            // A new Gson decodes each element on its own. One element that fails
                            // to decode throws and fails the whole Single.
                            temp.add(new Gson().fromJson(knowledgeIt.next(), Knowledge.class));
                        }
                        list.add(chapter);
                    }

                }
                return list;
            }
        });
    }

    public Single<KnowledgeDetailBean> getKnowledgeDetail(int courseId, int knowledgeId) {
        // Passes courseId and knowledgeId to getKnowledgeWhyLearn and emits the detail payload.
        return getService().getKnowledgeWhyLearn(courseId, knowledgeId).compose(new UserResultTransformer<>());
    }

    public Single<PagedList<Knowledge>> getKnowledgeList(RequestBean requestBean) {
        // Posts the bean as given, with no member id added, and emits the paged Knowledge payload.
        return getService().getKnowledgeReportPage(requestBean).compose(new UserResultTransformer<>());
    }

    public Single<PagedList<Question>> getRelatedQuestions(RequestBean requestBean) {
        // Waits for the session member id, writes it into the caller's bean, then requests the
        // page through getExamFavoriteQuestionPage. The caller's RequestBean is changed in place.
        // With no stored member id, no request is sent and the Single never completes.
        return getMemberId().flatMap(new Function<Integer, SingleSource<? extends PagedList<Question>>>() {
            @Override
            public SingleSource<? extends PagedList<Question>> apply(Integer memberId) throws Exception {
                requestBean.memberId = memberId;
                return getService().getExamFavoriteQuestionPage(requestBean).compose(new UserResultTransformer<>());
            }
        });

    }

    public Single<KnowledgeFiltersBean> getKnowledgeFilters(Integer knowledgeId) {
        // Emits the filter payload of getPlanCourseFilters for the given id. The id may be null,
        // because the parameter is a boxed Integer.
        return getService().getPlanCourseFilters(knowledgeId).compose(new UserResultTransformer<>());
    }

    /**
     * 获取知识点过滤标签选项数据
     */
    public Single<FilterTipsBean> getFilterTips(Integer leibie, String searchKey) {
        // Passes leibie and searchKey straight to getQuickFilterResult.
        return getService().getQuickFilterResult(leibie, searchKey).compose(new UserResultTransformer<>());
    }

    public Single<Knowledge> getKnowledge(int knowledgeId) {
        // Emits the Knowledge payload of the getVideoProgress service call for knowledgeId.
        return getService().getVideoProgress(knowledgeId).compose(new UserResultTransformer<>());
    }

    public Single<MotifBean> getMotif(int courseId) {
        // Emits the MotifBean payload of getKnowledgeHowExam for courseId.
        return getService().getKnowledgeHowExam(courseId).compose(new UserResultTransformer<>());
    }

    public Single<Boolean> isFavorite(RequestBean requestBean) {
        // Fills the member id into the caller's bean, then posts it through operateExamFavorite
        // and emits the Boolean payload.
        return getMemberId().flatMap(new Function<Integer, SingleSource<? extends Boolean>>() {
            @Override
            public SingleSource<? extends Boolean> apply(Integer memberId) throws Exception {
                requestBean.memberId = memberId;
                return getService().operateExamFavorite(requestBean).compose(new UserResultTransformer<>());
            }
        });
    }

    public Single<Boolean> toggleFavorite(RequestBean requestBean) {
        // Skips the result transformers and decides from the reply message alone. The message for
        // a successful add maps to true, the message for a successful cancel maps to false, and
        // any other message fails with a SAPIDataException.
        return getMemberId().flatMap(new Function<Integer, SingleSource<ServerResult<String>>>() {
            @Override
            public SingleSource<ServerResult<String>> apply(Integer memberId) throws Exception {
                requestBean.memberId = memberId;
                return getService().toggleKnowledgeCollect(requestBean);
            }
        }).flatMap(new Function<ServerResult<String>, SingleSource<? extends Boolean>>() {
            @Override
            public SingleSource<? extends Boolean> apply(ServerResult<String> result) throws Exception {
                // Logs the raw reply before it is interpreted, so a message that matches neither
                // case can be seen in the log.
                XLog.enableBorder().d(result);
                // A null or empty message skips both comparisons and ends in the error below. The
                // reply's code is not consulted.
                if (!TextUtils.isEmpty(result.getMsg())) {
                    if (result.getMsg().equals("收藏成功")) {
                        return Single.just(true);
                    } else if (result.getMsg().equals("取消收藏成功")) {
                        return Single.just(false);
                    }
                }
                return Single.error(new SAPIDataException("789", "收藏功能数据返回异常"));
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<String> getExplanation(@Body RequestBean requestBean) {
        // Posts the bean through the addFuzzyReviewItem service call and emits its String payload.
        return getService().addFuzzyReviewItem(requestBean).compose(new UserResultTransformer<>());
    }

    public Single<String> getCorrectAnswer(RequestBean requestBean) {
        // Posts the bean through the updateDeviceNo service call and emits its String payload.
        return getService().updateDeviceNo(requestBean).compose(new UserResultTransformer<>());
    }

    public Single<PagedList<Question>> getMockQuestions(RequestBean requestBean) {
        return getMemberId().flatMap(new Function<Integer, SingleSource<? extends PagedList<Question>>>() {
            @Override
            public SingleSource<? extends PagedList<Question>> apply(Integer memberId) throws Exception {
                requestBean.memberId = memberId;
                // Fills the member id into the caller's bean, then emits the paged payload of
                // getKnowledgeQuestionPages.
                return getService().getKnowledgeQuestionPages(requestBean).compose(new UserResultTransformer<PagedList<Question>>());
            }
        });

    }

    public Single<PagedList<Question>> getKnowledgeQuestions(RequestBean requestBean) {
        return getMemberId().flatMap(new Function<Integer, SingleSource<? extends PagedList<Question>>>() {
            @Override
            public SingleSource<? extends PagedList<Question>> apply(Integer memberId) throws Exception {
                requestBean.memberId = memberId;
                // Same member-id pattern, with getPaperFavoriteQuestionPage as the request.
                return getService().getPaperFavoriteQuestionPage(requestBean).compose(new UserResultTransformer<PagedList<Question>>());
            }
        });
    }

    /**
     * 上传文件
     */
    public Single<String> uploadImage(String filePath) {
        // The file is only wrapped here. Its bytes are read when OkHttp writes the request body,
        // so a missing file fails the upload, not this method call.
        File file = new File(filePath);
        // Every file is labeled image/jpg and sent as the form part named multipart, under its own
        // file name.
        RequestBody body = RequestBody.create(MediaType.parse("image/jpg"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("multipart", file.getName(), body);
        // Reduces the FileLink payload to its url string, which is what uploadImages collects.
        return getService().uploadImage(part).compose(new UserResultTransformer<FileLink>()).map(new Function<FileLink, String>() {
            @Override
            public String apply(FileLink fileLink) throws Exception {
                return fileLink.url;
            }
        });
    }

    /**
     * 上传collect状态
     */
    public Single<Boolean> updateCollectFlag(RequestBean requestBean) {
        // Fills the member id into the caller's bean, posts it through submitPaperAnswers and
        // emits the Boolean payload.
        return getMemberId().flatMap(new Function<Integer, SingleSource<? extends Boolean>>() {
            @Override
            public SingleSource<? extends Boolean> apply(Integer memberId) throws Exception {
                requestBean.memberId = memberId;
                return getService().submitPaperAnswers(requestBean).compose(new UserResultTransformer<Boolean>());
            }
        });
    }

    /**
     * 上传考试信息
     */
    public Completable submitExamRecord(int courseId, int knowledgeId, int paperId, int typeId, int spendTime, int rightCount, int allCount, String answer) {
        // Sends the scalar arguments plus the session member id as separate service parameters; no
        // bean is involved. ResultToCompletable then turns the reply into completion or an error
        // on the main thread.
        return getMemberId().flatMap(new Function<Integer, SingleSource<ServerResult<String>>>() {
            @Override
            public SingleSource<ServerResult<String>> apply(Integer memberId) throws Exception {
                return getService().addChapterQuestionError(courseId, knowledgeId, paperId, typeId, memberId, spendTime, rightCount, allCount, answer);
            }
        }).flatMapCompletable(new ResultToCompletable<>()).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<List<Question>> getRecommendQuestions(RequestBean requestBean) {
        return getMemberId().flatMap(new Function<Integer, SingleSource<? extends List<Question>>>() {
            @Override
            public SingleSource<? extends List<Question>> apply(Integer memberId) throws Exception {
                requestBean.memberId = memberId;
                // ListResultTransformer is used here, so the payload arrives as a plain List
                // rather than a paged wrapper.
                return getService().getPaperGroupQuestionList(requestBean).compose(new ListResultTransformer<Question>());
            }
        });
    }

    /**
     * 上传答案
     */
    public Completable saveAnswerInfo(RequestBean requestBean) {
        // Takes the member id from the session User rather than from getMemberId. Integer.valueOf
        // throws NumberFormatException for a non-numeric memberId string, which fails the
        // Completable.
        return getCurrentUser().flatMap(new Function<User, SingleSource<ServerResult<String>>>() {
            @Override
            public SingleSource<ServerResult<String>> apply(User user) throws Exception {
                requestBean.memberId = Integer.valueOf(user.memberId);
                return getService().publishNote(requestBean);
            }
        }).flatMapCompletable(new ResultToCompletable<String>()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 保存笔记
     */
    public Completable submitNote(RequestBean requestBean) {
        // Fills in the member id, posts the bean through clearBatchAnswers and completes once
        // ResultToCompletable accepts the reply.
        return getMemberId().flatMap(new Function<Integer, SingleSource<ServerResult<String>>>() {
            @Override
            public SingleSource<ServerResult<String>> apply(Integer memberId) throws Exception {
                requestBean.memberId = memberId;
                return getService().clearBatchAnswers(requestBean);
            }
        }).flatMapCompletable(new ResultToCompletable<String>()).observeOn(AndroidSchedulers.mainThread());
    }

    public Completable saveRecord(RequestBean requestBean) {
        // Same member-id pattern, with reportVideoPlay as the request.
        return getMemberId().flatMap(new Function<Integer, SingleSource<ServerResult<String>>>() {
            @Override
            public SingleSource<ServerResult<String>> apply(Integer memberId) throws Exception {
                requestBean.memberId = memberId;
                return getService().reportVideoPlay(requestBean);
            }
        }).flatMapCompletable(new ResultToCompletable<String>()).observeOn(AndroidSchedulers.mainThread());
    }

    public Completable submitAnswerRecord(RequestBean requestBean) {
        // Same member-id pattern, with addVideoScore as the request.
        return getMemberId().flatMap(new Function<Integer, SingleSource<ServerResult<String>>>() {
            @Override
            public SingleSource<ServerResult<String>> apply(Integer memberId) throws Exception {
                requestBean.memberId = memberId;
                return getService().addVideoScore(requestBean);
            }
        }).flatMapCompletable(new ResultToCompletable<String>()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 提交前延迟 2 秒
     */
    public Completable submitLearnRecord(RequestBean requestBean) {
        // The delay comes after the request. The bean is sent at once, and a successful reply is
        // held for two seconds on the computation scheduler before ResultToCompletable checks it.
        // With RxJava's default delay, an error from the request is passed on without waiting.
        return getMemberId().flatMap(new Function<Integer, SingleSource<ServerResult<String>>>() {
            @Override
            public SingleSource<ServerResult<String>> apply(Integer memberId) throws Exception {
                requestBean.memberId = memberId;
                return getService().submitVideoEvaluation(requestBean);
            }
        }).delay(2L, TimeUnit.SECONDS).flatMapCompletable(new ResultToCompletable<String>()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * reviewIds 为空时直接完成
     */
    public final Completable submitReviewIds(RequestBean bean) {
        // TextUtils.isEmpty treats null and "" alike, so a bean with no review ids completes at
        // once without a request. The branch is chosen when this method is called, not when the
        // Completable is subscribed.
        if (TextUtils.isEmpty(bean.reviewIds)) {
            return Completable.complete();
        } else {
            // No observeOn here. The callers that chain this with andThen add their own switch to
            // the main thread.
            return getService().addFuzzyReview(bean).flatMapCompletable(new ResultToCompletable<>());
        }
    }

    public Single<List<Question>> getQuestionList(RequestBean requestBean) {
        return getMemberId().flatMap(new Function<Integer, SingleSource<? extends List<Question>>>() {
            @Override
            public SingleSource<? extends List<Question>> apply(Integer memberId) throws Exception {
                requestBean.memberId = memberId;
                // Fills in the member id and emits the plain List payload of
                // getPaperAnswerErrorList.
                return getService().getPaperAnswerErrorList(requestBean).compose(new UserResultTransformer<List<Question>>());
            }
        });

    }

    public Single<String> fetchSearchKeyword(String keyword) {
        // The map returns its input unchanged, so the result is the String payload of the
        // getOpenId call made with keyword.
        return getService().getOpenId(keyword).compose(new UserResultTransformer<String>()).map(new Function<String, String>() {
            @Override
            public String apply(String s) throws Exception {
                return s;
            }
        });
    }

    public Single<FastMemoryCard> getTodayRecord(@Body RequestBean knowledgeQaId) {
        // Changes the caller's bean at call time: one card per page, and the member id read from
        // the session now rather than at subscription. Integer.valueOf throws
        // NumberFormatException here, before any Single exists, if the stored id is null, empty or
        // non-numeric.
        knowledgeQaId.pageSize = 1;
        knowledgeQaId.memberId = Integer.valueOf(UserSession.getInstance().getMemberId());
        return getService().getExamMemoryCardPages(knowledgeQaId).compose(new UserResultTransformer<PagedList<FastMemoryCard>>()).
                map(new Function<PagedList<FastMemoryCard>, FastMemoryCard>() {
                    @Override
                    public FastMemoryCard apply(PagedList<FastMemoryCard> question_card_vo) throws Exception {
                        // Because pageSize is 1, pageNum picks which card comes back. An empty or
                        // null list throws UnDealException with that pageNum in its message; for
                        // example, page 3 with no cards fails with a message naming page 3.
                        if (question_card_vo.getList() == null || question_card_vo.getList().size() == 0) {
                            throw new UnDealException(44, "没有获取到课程的第" + knowledgeQaId.pageNum + "页闪记卡", null);
                        }

                        return question_card_vo.getList().get(0);
                    }
                }).map(new Function<FastMemoryCard, FastMemoryCard>() {
                    @Override
                    public FastMemoryCard apply(FastMemoryCard fastMemoryCard) throws Exception {
                        // Passes the card through unchanged.
                        return fastMemoryCard;
                    }
                });
    }

    /**
     * 回顾模糊本
     */
    public Single<FastMemoryCard> getBlurRecord(RequestBean requestBean) {
        // Forces a one-card page and delegates to getRecordPage. That method reads memberId,
        // courseId, pageNum and pageSize from the bean, so the caller must already have set
        // memberId; nothing here fills it in.
        requestBean.pageSize = 1;
        return getRecordPage(requestBean).
                map(new Function<PagedList<FastMemoryCard>, FastMemoryCard>() {
                    @Override
                    public FastMemoryCard apply(PagedList<FastMemoryCard> question_card_vo) throws Exception {
                        if (question_card_vo.getList() == null || question_card_vo.getList().size() == 0) {
                            // Same empty-page rule as getTodayRecord, with pageNum from the
                            // caller's bean in the message.
                            throw new UnDealException(44, "没有获取到模糊本的第" + requestBean.pageNum + "页闪记卡", null);
                        }

                        return question_card_vo.getList().get(0);
                    }
                }).map(new Function<FastMemoryCard, FastMemoryCard>() {
                    @Override
                    public FastMemoryCard apply(FastMemoryCard fastMemoryCard) throws Exception {
                        return fastMemoryCard;
                    }
                });
    }

    public Single<Integer> getQuestionCount(int courseId) {
        // Emits the Integer payload of the deletePlannedCourse service call for courseId.
        return getService().deletePlannedCourse(courseId).compose(new UserResultTransformer<>());
    }


    public Single<List<ProgressCounts>> getCategories(int id) {
        // Emits the List<ProgressCounts> payload of getExamHomeQuestionCount for id.
        return getService().getExamHomeQuestionCount(id).compose(new UserResultTransformer<List<ProgressCounts>>());
    }

    public Single<WhatLearnBean> getWhatLearn(int packageId) {
        // Emits the WhatLearnBean payload of getKnowledgeWhatLearn for packageId.
        return getService().getKnowledgeWhatLearn(packageId).compose(new UserResultTransformer<>());
    }


    public Single<LearningBean> getLearning(int packageId) {
        // Emits the LearningBean payload of getCourseLearning for packageId.
        return getService().getCourseLearning(packageId).compose(new UserResultTransformer<>());
    }

    /**
     * 查询学习记录闪记卡
     */
    public Single<PagedList<FastMemoryCard>> getRecordPage(RequestBean requestBean) {
        // The bean is not posted here. Four of its fields go out as separate parameters, and all
        // other fields are ignored.
        return getService().getExamReviewPages(requestBean.memberId, requestBean.courseId, requestBean.pageNum, requestBean.pageSize).
                compose(new UserResultTransformer<>());
    }

    public Single<Boolean> checkAnswer(RequestBean bean) {
        return getMemberId().flatMap(new Function<Integer, SingleSource<? extends Boolean>>() {
            @Override
            public SingleSource<? extends Boolean> apply(Integer memberId) throws Exception {
                bean.memberId = memberId;
                // Fills the member id into the caller's bean, posts it through
                // operatePaperFavorite and emits the Boolean payload.
                return getService().operatePaperFavorite(bean).compose(new UserResultTransformer<Boolean>());
            }
        });
    }

    public Single<FastMemoryCard> getFirstStudyRecord(RequestBean bean) {
        // Same one-card pattern as getTodayRecord, but over getStudyRecords. No member id is
        // filled in, and the error message carries no page number.
        bean.pageSize = 1;
        return getStudyRecords(bean).
                map(new Function<PagedList<FastMemoryCard>, FastMemoryCard>() {
                    @Override
                    public FastMemoryCard apply(PagedList<FastMemoryCard> question_card_vo) throws Exception {
                        // Both a null list and an empty list fail. For a list, the <= 0 check
                        // behaves like == 0.
                        if (question_card_vo.getList() == null || question_card_vo.getList().size() <= 0) {
                            throw new UnDealException(44, "暂无遗忘点", null);
                        }

                        return question_card_vo.getList().get(0);
                    }
                }).map(new Function<FastMemoryCard, FastMemoryCard>() {
                    @Override
                    public FastMemoryCard apply(FastMemoryCard fastMemoryCard) throws Exception {
                        return fastMemoryCard;
                    }
                });
    }

    public Single<PagedList<FastMemoryCard>> getStudyRecords(RequestBean requestBean) {
        // Posts the bean as given to getPushReviewPages and emits the paged card payload.
        return getService().getPushReviewPages(requestBean).compose(new UserResultTransformer<>());
    }

    public Completable markAsRead(int id) {
        // Calls the deleteExamError service with id and completes on the main thread.
        return getService().deleteExamError(id).flatMapCompletable(new ResultToCompletable<>()).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<List<Chapter>> getChapters(RequestBean requestBean) {
        // Posts the bean unchanged to getPlannedChapterErrorList and emits the chapter list
        // payload.
        return getService().getPlannedChapterErrorList(requestBean).compose(new UserResultTransformer<>());
    }

    public Single<Boolean> verifyAnswer(RequestBean ids) {
        // Posts the bean through submitTextEvaluation and emits the Boolean payload.
        return getService().submitTextEvaluation(ids).compose(new UserResultTransformer<Boolean>());
    }

    public Single<PagedList<Note>> getCollectQuestions(int courseId, int subjectId, int pageNum, int pageSize) {
        return getMemberId().flatMap(new Function<Integer, SingleSource<? extends PagedList<Note>>>() {
            @Override
            public SingleSource<? extends PagedList<Note>> apply(Integer memberId) throws Exception {

                // Builds a new bean, so none of the caller's objects change. subjectId is sent as
                // typeId.
                RequestBean requestBean = new RequestBean();
                requestBean.courseId = courseId;
                requestBean.memberId = memberId;
                requestBean.typeId = subjectId;
                requestBean.pageNum = pageNum;
                requestBean.pageSize = pageSize;

                return getService().getPaperNotePages(requestBean).compose(new UserResultTransformer<PagedList<Note>>());
            }
        });
    }


    public Single<PagedList<Collect>> getCollects(int courseId, int pageNum, int pageSize) {
        return getMemberId().flatMap(new Function<Integer, SingleSource<? extends PagedList<Collect>>>() {
            @Override
            public SingleSource<? extends PagedList<Collect>> apply(Integer memberId) throws Exception {

                // Same construction, but sent to getCollectedKnowledgeList with no typeId set.
                RequestBean requestBean = new RequestBean();
                requestBean.courseId = courseId;
                requestBean.memberId = memberId;
                requestBean.pageSize = pageSize;
                requestBean.pageNum = pageNum;

                return getService().getCollectedKnowledgeList(requestBean).compose(new UserResultTransformer<>());
            }
        });
    }


    public Single<PagedList<Note>> getPaperQuestions(int courseId, int knowledgeId, int paperId,
                                                int chapterQuestionId, int pageNum, int pageSize) {
        return getMemberId().flatMap(new Function<Integer, SingleSource<? extends PagedList<Note>>>() {
            @Override
            public SingleSource<? extends PagedList<Note>> apply(Integer memberId) throws Exception {

                // typeId is fixed at 0 and chapterQuestionId is sent as questionId. This shares
                // getPaperNotePages with getCollectQuestions but narrows the request by paper and
                // question.
                RequestBean requestBean = new RequestBean();
                requestBean.courseId = courseId;
                requestBean.knowledgeId = knowledgeId;
                requestBean.paperId = paperId;
                requestBean.questionId = chapterQuestionId;
                requestBean.memberId = memberId;
                requestBean.typeId = 0;
                requestBean.pageNum = pageNum;
                requestBean.pageSize = pageSize;
                return getService().getPaperNotePages(requestBean).compose(new UserResultTransformer<PagedList<Note>>());
            }
        });
    }


    public Single<PagedList<Note>> getExamQuestions(int courseId, int knowledgeId, int examChapterQuestionId,
                                               int pageNum, int pageSize) {
        return getMemberId().flatMap(new Function<Integer, SingleSource<? extends PagedList<Note>>>() {
            @Override
            public SingleSource<? extends PagedList<Note>> apply(Integer memberId) throws Exception {

                // Same shape as getPaperQuestions but sent to getNotePages, identified by
                // examChapterQuestionId instead of the paper and question ids.
                RequestBean requestBean = new RequestBean();
                requestBean.courseId = courseId;
                requestBean.knowledgeId = knowledgeId;
                requestBean.examChapterQuestionId = examChapterQuestionId;
                requestBean.memberId = memberId;
                requestBean.typeId = 0;
                requestBean.pageNum = pageNum;
                requestBean.pageSize = pageSize;

                return getService().getNotePages(requestBean).compose(new UserResultTransformer<PagedList<Note>>());
            }
        });
    }

    public Single<PagedList<Note>> getExamQuestionsByType(int courseId, int typeId, int pageNum, int pageSize) {
        return getMemberId().flatMap(new Function<Integer, SingleSource<? extends PagedList<Note>>>() {
            @Override
            public SingleSource<? extends PagedList<Note>> apply(Integer memberId) throws Exception {

                // Sends the caller's typeId, while getExamQuestions fixes it at 0; both use
                // getNotePages.
                RequestBean requestBean = new RequestBean();
                requestBean.courseId = courseId;
                requestBean.memberId = memberId;
                requestBean.typeId = typeId;
                requestBean.pageNum = pageNum;
                requestBean.pageSize = pageSize;

                return getService().getNotePages(requestBean).compose(new UserResultTransformer<PagedList<Note>>());
            }
        });
    }

    //    我的计划历史统计
    public Single<MyPlanStatisBean> getMyPlanStatis(int bean) {
        // Passes the int to getCoursePieInfo and emits the statistics payload.
        return getService().getCoursePieInfo(bean).compose(new UserResultTransformer<>());
    }

    public Completable submitExamPlan(RequestBean requestBean) {
        return getMemberId().flatMap(new Function<Integer, SingleSource<ServerResult<String>>>() {
            @Override
            public SingleSource<ServerResult<String>> apply(Integer memberId) throws Exception {
                // Fills in the member id before the bean is posted through addUserVideoScore.
                requestBean.memberId = memberId;

                return getService().addUserVideoScore(requestBean);
            }
        }).flatMapCompletable(new ResultToCompletable<String>()).observeOn(AndroidSchedulers.mainThread());
    }

    public Completable submitKnowledgeReview(RequestBean requestBean) {
        RequestBean reviewRequest = new RequestBean();
        // The follow-up bean copies fuzzyReviewedStr and memberId at call time, so later changes
        // to requestBean do not reach it. Its memberId comes from the caller's bean, not from the
        // session.
        reviewRequest.reviewIds = requestBean.fuzzyReviewedStr;
        reviewRequest.memberId = requestBean.memberId;

        // andThen starts submitReviewIds only after the first request completes, and never if that
        // request fails. Because submitReviewIds has already chosen its branch, an empty
        // fuzzyReviewedStr means only the first request is sent.
        return getService().recordExamMemoryCard(requestBean)
                .flatMapCompletable(new ResultToCompletable<>()).andThen(submitReviewIds(reviewRequest)).observeOn(AndroidSchedulers.mainThread());

    }

    public Completable submitReviewBatch(RequestBean requestBean) {
        RequestBean reviewRequest = new RequestBean();
        reviewRequest.reviewIds = requestBean.fuzzyReviewedStr;
        reviewRequest.memberId = requestBean.memberId;

        // Same two-step order as submitKnowledgeReview, with recordMemoryCard as the first
        // request.
        return getService().recordMemoryCard(requestBean)
                .flatMapCompletable(new ResultToCompletable<>()).andThen(submitReviewIds(reviewRequest)).observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * 更新用户答案
     */
    public Completable submitUserAnswers(RequestBean requestBean) {
        // An empty list completes without a request. userQuestionAnswers must be non-null, because
        // size() is called on it directly.
        if (requestBean.userQuestionAnswers.size() == 0) {
            return Completable.complete().observeOn(AndroidSchedulers.mainThread());
        } else {

            return getService().submitBatchAnswers(requestBean).
                    flatMapCompletable(new ResultToCompletable<String>()).observeOn(AndroidSchedulers.mainThread());
        }
    }

    public Completable bindAccount(String open_id, String mobile) {
        // Sends open_id and mobile to checkMemberBinding and completes on the main thread once the
        // reply is accepted.
        return getService().checkMemberBinding(open_id, mobile).flatMapCompletable(new ResultToCompletable<String>()).
                observeOn(AndroidSchedulers.mainThread());
    }

    public Completable bindPhone(String mobile) {
        // Sends mobile to the praisePaperNote service call and completes on the main thread.
        return getService().praisePaperNote(mobile).flatMapCompletable(new ResultToCompletable<String>()).
                observeOn(AndroidSchedulers.mainThread());
    }

    public Completable sendCourseEvent(String type_name, int courseId) {
        return getCurrentUser().flatMap(new Function<User, SingleSource<ServerResult<String>>>() {
            @Override
            public SingleSource<ServerResult<String>> apply(User user) throws Exception {
                // Sends type_name, the session user's member id parsed as an int, the user's
                // username and courseId. A parseInt failure fails the Completable.
                return getService().addQuestionFeedback(type_name, Integer.parseInt(user.memberId), user.username, courseId);
            }
        }).flatMapCompletable(new ResultToCompletable<String>()).observeOn(AndroidSchedulers.mainThread());
    }

    public Completable submitPractice(RequestBean requestBean) {
        // Posts the bean unchanged through commitKnowledgeMemory.
        return getService().commitKnowledgeMemory(requestBean).
                flatMapCompletable(new ResultToCompletable<String>()).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<PagedList<Question>> getExamQuestionsPage(RequestBean requestBean) {
        return getMemberId().flatMap(new Function<Integer, SingleSource<? extends PagedList<Question>>>() {
            @Override
            public SingleSource<? extends PagedList<Question>> apply(Integer memberId) throws Exception {

                // Fills in the member id, then requests getKnowledgeQuestionReport.
                requestBean.memberId = memberId;

                return getService().getKnowledgeQuestionReport(requestBean).compose(new UserResultTransformer<PagedList<Question>>());
            }
        });
    }

    public Single<PagedList<Question>> getHistoryQuestions(RequestBean requestBean) {
        return getMemberId().flatMap(new Function<Integer, SingleSource<? extends PagedList<Question>>>() {
            @Override
            public SingleSource<? extends PagedList<Question>> apply(Integer memberId) throws Exception {
                // Same member-id pattern, with getExamChapterErrorPages as the request.
                requestBean.memberId = memberId;

                return getService().getExamChapterErrorPages(requestBean).compose(new UserResultTransformer<PagedList<Question>>());
            }
        });
    }

    public Single<PagedList<Question>> getWrongQuestions(RequestBean requestBean) {
        return getMemberId().flatMap(new Function<Integer, SingleSource<? extends PagedList<Question>>>() {
            @Override
            public SingleSource<? extends PagedList<Question>> apply(Integer memberId) throws Exception {
                // Same member-id pattern, with getPaperErrorQuestionPage as the request.
                requestBean.memberId = memberId;
                return getService().getPaperErrorQuestionPage(requestBean).compose(new UserResultTransformer<PagedList<Question>>());
            }
        });
    }


    public Single<PagedList<Question>> getPracticeQuestions(RequestBean requestBean) {
        return getMemberId().flatMap(new Function<Integer, SingleSource<? extends PagedList<Question>>>() {
            @Override
            public SingleSource<? extends PagedList<Question>> apply(Integer memberId) throws Exception {
                // Same member-id pattern, with getExamChapterQuestionPages as the request.
                requestBean.memberId = memberId;

                return getService().getExamChapterQuestionPages(requestBean).compose(new UserResultTransformer<PagedList<Question>>());
            }
        });
    }

    public Single<PagedList<PDF>> getPdfList(RequestBean requestBean) {
        return getMemberId().flatMap(new Function<Integer, SingleSource<? extends PagedList<PDF>>>() {
            @Override
            public SingleSource<? extends PagedList<PDF>> apply(Integer memberId) throws Exception {
                // Same member-id pattern, with getPlannedLecturePages returning PDF pages.
                requestBean.memberId = memberId;
                return getService().getPlannedLecturePages(requestBean).compose(new UserResultTransformer<PagedList<PDF>>());
            }
        });
    }

    public Completable removeFavorite(String id) {
        // Passes memberId and id as separate parameters to setMemberConfig, going straight from
        // the member-id Single to a Completable.
        return getMemberId().flatMapCompletable(new Function<Integer, CompletableSource>() {
            @Override
            public CompletableSource apply(Integer memberId) throws Exception {
                return getService().setMemberConfig(memberId, id).flatMapCompletable(new ResultToCompletable<>());
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }

    public Completable removeWrongQuestion(int questionId) {
        return getMemberId().flatMap(new Function<Integer, SingleSource<Boolean>>() {
            @Override
            public SingleSource<Boolean> apply(Integer memberId) throws Exception {

                // Builds a new bean holding only questionId and memberId.
                RequestBean requestBean = new RequestBean();
                requestBean.questionId = questionId;
                requestBean.memberId = memberId;

                return getService().deletePaperAnswerError(requestBean).compose(new UserResultTransformer<Boolean>());
            }
        }).flatMapCompletable(new Function<Boolean, CompletableSource>() {
            @Override
            public CompletableSource apply(Boolean aBoolean) throws Exception {
                // A false payload becomes a SAPIDataException error. Success therefore means the
                // server reported true, not merely that the call returned.
                return (aBoolean ? Completable.complete() : Completable.error(new SAPIDataException("D6655052", "移除错题失败")));
            }
        }).observeOn(AndroidSchedulers.mainThread());

    }

    public Single<PagedList<PaperOverview>> getPaperList(final RequestBean requestBean) {
        // No member id is added; the bean is posted as given.
        return getService().getPaperPage(requestBean).compose(new UserResultTransformer<>());
    }

    public Single<PagedList<PaperOverview>> getPaperRecords(RequestBean requestBean) {
        return getMemberId().flatMap(new Function<Integer, SingleSource<? extends PagedList<PaperOverview>>>() {
            @Override
            public SingleSource<? extends PagedList<PaperOverview>> apply(Integer memberId) throws Exception {
                // Fills in the member id before the bean is posted through getPaperErrorPage.
                requestBean.memberId = memberId;

                return getService().getPaperErrorPage(requestBean).compose(new UserResultTransformer<PagedList<PaperOverview>>());
            }
        });
    }

    public Single<PaperOverview> getPaperOverview(RequestBean requestBean) {
        return getMemberId().flatMap(new Function<Integer, SingleSource<? extends PaperOverview>>() {
            @Override
            public SingleSource<? extends PaperOverview> apply(Integer memberId) throws Exception {
                requestBean.memberId = memberId;
                // Fills in the member id, then emits the PaperOverview payload of
                // getPaperQuestionGroup.
                return getService().getPaperQuestionGroup(requestBean).compose(new UserResultTransformer<PaperOverview>());
            }
        });
    }

    public Single<PaperOverview> getPaperDetail(RequestBean requestBean) {
        return getMemberId().flatMap(new Function<Integer, SingleSource<PaperOverview>>() {
            @Override
            public SingleSource<PaperOverview> apply(Integer memberId) throws Exception {
                requestBean.memberId = memberId;
                // Same pattern, with getPaperReport as the request.
                return getService().getPaperReport(requestBean).compose(new UserResultTransformer<PaperOverview>());
            }
        });
    }

    public Single<PagedList<Chapter>> getChapterPage(RequestBean requestBean) {
        // Posts the bean as given, with no member id added.
        return getService().getExamChapterPages(requestBean).compose(new UserResultTransformer<PagedList<Chapter>>());
    }

    public Single<PagedList<PaperOverview>> getPaperPage(RequestBean requestBean) {
        return getMemberId().flatMap(new Function<Integer, SingleSource<? extends PagedList<PaperOverview>>>() {
            @Override
            public SingleSource<? extends PagedList<PaperOverview>> apply(Integer memberId) throws Exception {
                requestBean.memberId = memberId;
                // Fills in the member id, then requests getPaperFavoritePage.
                return getService().getPaperFavoritePage(requestBean).compose(new UserResultTransformer<PagedList<PaperOverview>>());
            }
        });
    }


    public Single<PagedList<Chapter>> getMemberChapters(RequestBean requestBean) {
        return getMemberId().flatMap(new Function<Integer, SingleSource<? extends PagedList<Chapter>>>() {
            @Override
            public SingleSource<? extends PagedList<Chapter>> apply(Integer memberId) throws Exception {
                requestBean.memberId = memberId;
                // Fills in the member id, then requests getExamFavoritePage, which returns chapter
                // pages.
                return getService().getExamFavoritePage(requestBean).compose(new UserResultTransformer<PagedList<Chapter>>());
            }
        });
    }


    public Completable saveUserData(RequestBean requestBean) {
        return getCurrentUser().flatMap(new Function<User, SingleSource<ServerResult<String>>>() {
            @Override
            public SingleSource<ServerResult<String>> apply(User user) throws Exception {
                // Same session-User pattern as saveAnswerInfo, with publishPaperNote as the
                // request.
                requestBean.memberId = Integer.valueOf(user.memberId);
                return getService().publishPaperNote(requestBean);
            }
        }).flatMapCompletable(new ResultToCompletable<String>()).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<List<Course>> getCourses() {
        // ListResultTransformer gives a plain List of courses.
        return getService().getErrorTopCourses().compose(new ListResultTransformer<>());
    }

    public Single<List<Course>> getCoursesByCategory(int id) {
        // Same list reduction, for the courses returned by getExamTopCourses with id.
        return getService().getExamTopCourses(id).compose(new ListResultTransformer<>());
    }

    public Single<AppConfig> getAppConfig() {
        // Emits the AppConfig payload; no member id is needed.
        return getService().getAppConfig().compose(new UserResultTransformer<>());
    }

    public Single<UserConfig> getUserConfig() {
        return getMemberId().flatMap(new Function<Integer, SingleSource<? extends UserConfig>>() {
            @Override
            public SingleSource<? extends UserConfig> apply(Integer memberId) throws Exception {
                // The member id goes to getMemberConfig as a parameter rather than inside a bean.
                return getService().getMemberConfig(memberId).compose(new UserResultTransformer<UserConfig>());
            }
        });
    }
    public Single<AppInfoBean> getAppInfo() {
        return getService().getAppInfo().compose(new UserResultTransformer<AppInfoBean>());
    }

    public Single<List<ReleaseChannel>> getBanners() {
        // Emits the List<ReleaseChannel> payload of getVersionList.
        return getService().getVersionList().compose(new UserResultTransformer<>());
    }

    public Single<List<PapersOverview>> getPapersByCourse(@Path("courseId") int courseId) {
        // Emits the List payload of getPaperTestStats for courseId.
        return getService().getPaperTestStats(courseId).compose(new ListResultTransformer<PapersOverview>());
    }

    public Single<VideoCommentInfoBean> getVideoComments(Integer courseInfo) {
        return getService().getVideoCommentInfo(courseInfo).compose(new UserResultTransformer<VideoCommentInfoBean>());
    }

    public Single<List<CourseBean>> getCourseBeans() {
        // Emits the List<CourseBean> payload of getHomeTopCourses.
        return getService().getHomeTopCourses().compose(new UserResultTransformer<List<CourseBean>>());
    }

    public Single<User> refreshUserInfo() {
        return getService()
                .getCurrentUser()
                .compose(new UserResultTransformer<>())
                .map(new Function<User, User>() {
                    @Override
                    public User apply(User otherUserInfo) throws Exception {
                        // Copies avatarUrl, balance, mobile and username from the fetched user
                        // onto the session's User in place, then emits the fetched object rather
                        // than the session one. All other session fields are left unchanged. The
                        // session must already hold a User, or the map fails.
                        User current = UserSession.getInstance().getUser();
                        current.avatarUrl = otherUserInfo.avatarUrl;
                        current.balance = otherUserInfo.balance;
                        current.mobile = otherUserInfo.mobile;
                        current.username = otherUserInfo.username;
                        return otherUserInfo;
                    }
                });
    }


    public Single<Integer> getScore(int courseId) {
        // Reduces the ProgressCounts payload to its fuzzyCount. getScoreDetail calls the same
        // service and keeps the whole object.
        return getService().getExamHomeMemoryCardCount(courseId).compose(new UserResultTransformer<ProgressCounts>()).
                map(new Function<ProgressCounts, Integer>() {
                    @Override
                    public Integer apply(ProgressCounts progressCounts) throws Exception {

                        return progressCounts.fuzzyCount;
                    }
                });
    }

    public Single<ProgressCounts> getScoreDetail(int courseId) {
        return getService().getExamHomeMemoryCardCount(courseId).compose(new UserResultTransformer<ProgressCounts>());
    }

    public Single<Integer> getUserRank(String userId, final int courseId) {

        // Calls deleteReview for userId first and discards its String payload, then emits
        // getScore(courseId). If the first call fails, the score is never requested.
        return getService().deleteReview(userId).compose(new UserResultTransformer<>())
                .flatMap(new Function<String, SingleSource<? extends Integer>>() {
                    @Override
                    public SingleSource<? extends Integer> apply(String options) throws Exception {
                        return getScore(courseId);
                    }
                });

    }

    public Single<PagedList<ChatMessage>> getRankingList(RequestBean requestBean) {
        // Sends memberOpenId, targetMemberOpenId, pageNum and pageSize from the bean as separate
        // parameters; the rest of the bean is ignored.
        return getService().getChatList(requestBean.memberOpenId, requestBean.targetMemberOpenId,
                requestBean.pageNum, requestBean.pageSize).compose(new UserResultTransformer<>());
    }

    public Single<ScoreSupplement> getCourseInfo(int courseId) {
        return getService().getCourseTopReport(courseId).compose(new UserResultTransformer<>());
    }

    public Single<String> getShareUrl(RequestBean requestBean) {
        // Posts the bean through getPhoneByAliyun and emits its String payload.
        return getService().getPhoneByAliyun(requestBean).compose(new UserResultTransformer<>());
    }

    public Single<WechatInfo> getWechatInfo(String appId) {
        // Emits the WechatInfo payload of getWechatUserInfo for appId.
        return getService().getWechatUserInfo(appId).compose(new UserResultTransformer<>());
    }

    public Single<RemindAddBean> addKnowledgeRemind(List<AddKnowledgeBean> taskRelativeBeans) {
        // Posts the whole list through addPreRemind and emits the RemindAddBean payload.
        return getService().addPreRemind(taskRelativeBeans).compose(new UserResultTransformer<>());
    }

    public Single<FlashCardBean> getFlashCard(String knowledgeQaId) {
        // Emits the FlashCardBean payload of getKnowledgeHowMemory for knowledgeQaId.
        return getService().getKnowledgeHowMemory(knowledgeQaId).compose(new UserResultTransformer<>());
    }

    public Single<FastMemoryCard> getRecordByIds(int knowledgeQaId, int packageId) {
        // Sends knowledgeQaId and packageId to getKnowledgeReview. The map below passes the card
        // through unchanged.
        return getService().getKnowledgeReview(knowledgeQaId, packageId)
                .compose(new UserResultTransformer<FastMemoryCard>())
                .map(new Function<FastMemoryCard, FastMemoryCard>() {
                    @Override
                    public FastMemoryCard apply(FastMemoryCard response) throws Exception {
                        return response;
                    }
                });

    }

    public Single<Boolean> checkPassStatus(RequestBean bean) {
        // Posts the bean through submitVideoEvaluationResult and emits the Boolean payload.
        return getService().submitVideoEvaluationResult(bean).compose(new UserResultTransformer<Boolean>());
    }

    public Completable submitTask(String taskId) {
        // Sends taskId to the praiseNote service call and completes on the main thread.
        return getService().praiseNote(taskId)
                .flatMapCompletable(new ResultToCompletable<String>()).observeOn(AndroidSchedulers.mainThread());
    }

    public Completable resetPassword(String phone) {
        // Sends phone to sendSmsCode and completes on the main thread once the reply is accepted.
        return getService().sendSmsCode(phone)
                .flatMapCompletable(new ResultToCompletable<>()).observeOn(AndroidSchedulers.mainThread());
    }

    public Completable logout() {
        // Completes on the main thread after the service's logout call is accepted. No local
        // session state is changed here.
        return getService().logout()
                .flatMapCompletable(new ResultToCompletable<String>()).observeOn(AndroidSchedulers.mainThread());
    }

    public Completable submitAppeal(String ids) {
        // Sends the ids string to deleteNotes and completes on the main thread.
        return getService().deleteNotes(ids)
                .flatMapCompletable(new ResultToCompletable<String>()).observeOn(AndroidSchedulers.mainThread());
    }

    public Completable submitIds(String ids) {
        // Sends the ids string to deletePaperNotes and completes on the main thread.
        return getService().deletePaperNotes(ids)
                .flatMapCompletable(new ResultToCompletable<String>()).observeOn(AndroidSchedulers.mainThread());
    }

    public Completable submitFeedback(String content, List<LocalMedia> selectList) {
        // Uploads every selected image first, then sends content with the returned URLs joined by
        // commas. If any upload fails, no feedback is sent.
        return uploadImages(selectList).flatMap(new Function<List<String>, SingleSource<ServerResult<String>>>() {
            @Override
            public SingleSource<ServerResult<String>> apply(List<String> strings) throws Exception {
                StringBuilder strb = new StringBuilder();

                // Example: [u1, u2] builds "u1,u2," and the trailing comma is removed below,
                // giving "u1,u2". An empty list leaves an empty string, which is sent as is.
                for (int i = 0; i < strings.size(); i++) {
                    strb.append(strings.get(i));
                    strb.append(",");
                }
                if (strb.length() > 0) {
                    // Once anything has been appended this check always holds, because each URL is
                    // followed by a comma.
                    if (strb.toString().contains(",")) {
                        strb.deleteCharAt(strb.length() - 1);
                    }
                }

                return getService().addSystemFeedback(content, strb.toString());
            }
        }).flatMapCompletable(new ResultToCompletable<String>()).observeOn(AndroidSchedulers.mainThread());
    }

    // 已登录时发出当前会员 id，未登录时不发出任何结果
    public final Single<Integer> getMemberId() {
        // Reads the session on each subscription, not when this method is called. A non-numeric id
        // makes parseInt throw inside subscribe, and Single.create delivers that as an error.
        // Chains built on this with an empty id wait with neither success nor error, and their
        // requests are never sent.
        return Single.create(new SingleOnSubscribe<Integer>() {
            @Override
            public void subscribe(SingleEmitter<Integer> emitter) throws Exception {
                if(!TextUtils.isEmpty(UserSession.getInstance().getMemberId())){
                    emitter.onSuccess(Integer.parseInt(UserSession.getInstance().getMemberId()));
                }
            }
        });
    }

    // 已登录时发出当前用户，未登录时不发出任何结果
    public final Single<User> getCurrentUser() {
        return Single.create(new SingleOnSubscribe<User>() {
            @Override
            public void subscribe(SingleEmitter<User> emitter) throws Exception {
                // Checks the member id string but emits the session User, so both must be set
                // together for callers to get a usable user.
                if(!TextUtils.isEmpty(UserSession.getInstance().getMemberId())){
                    emitter.onSuccess(UserSession.getInstance().getUser());
                }
            }
        });
    }


    /**
     * 获取本地文件路径
     */
    public String getFilePathFromUri(Uri uri, ContentResolver contentResolver) {
        String[] proj = {MediaStore.Images.Media.DATA};
        // Queries the content resolver for the media store DATA column of uri.
        Cursor cursor = contentResolver.query(uri, proj, null, null, null);
        // Reads the DATA value from the first row, then closes the cursor before returning the
        // path.
        cursor.moveToFirst();
        int column_index = cursor.getColumnIndex(proj[0]);
        String path = cursor.getString(column_index);
        cursor.close();
        return path;
    }

    /**
     * 图片批量上传
     */
    public Single<List<String>> uploadImages(List<LocalMedia> selectList) {
        // flatMap subscribes to the uploads concurrently and emits each URL as its upload
        // finishes, so the order can differ from selectList. An empty selectList gives an empty
        // list, and the first failed upload fails the whole Single.
        return Observable.fromIterable(selectList).flatMap(new Function<LocalMedia, ObservableSource<String>>() {
            @Override
            public ObservableSource<String> apply(LocalMedia localMedia) throws Exception {
                XLog.e("path:" + localMedia.getPath());
                XLog.e("compressPath:" + localMedia.getCompressPath());

                String path = null;
                // Prefers the compressed path. Otherwise the original path is parsed as a uri and
                // resolved to a file path through getFilePathFromUri.
                if (!TextUtils.isEmpty(localMedia.getCompressPath())) {
                    path = localMedia.getCompressPath();
                } else if (!TextUtils.isEmpty(localMedia.getPath())) {
                    String bitmapPath = localMedia.getPath();
                    Uri uri = Uri.parse(bitmapPath);
                    path = getFilePathFromUri(uri, AppManager.getInstance().getApplication().getContentResolver());
                }
                // When neither path yields a file path, throws IOException, which fails the whole
                // batch.
                if (TextUtils.isEmpty(path)) {
                    throw new IOException("上传图片地址为null");
                } else {
                    // Each upload goes through uploadImage, so the value collected is the url from
                    // its FileLink.
                    return uploadImage(path).toObservable();
                }
            }
        }).toList();
    }

}
