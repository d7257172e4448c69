/*
 * Maps the app's backend HTTP calls onto Retrofit methods, grouped by the service prefix that
 * starts each path: system, course, exam, ums members, auth, paper, im and oms orders. Retrofit
 * builds each request from the annotations. @Path fills URL template segments, @Query appends
 * parameters in declared order, @Body hands a RequestBean or list to the configured converter, and
 * @Part sends a multipart section. Payloads come back inside ServerResult, often as a List or
 * PagedList. Several methods share one URL and differ only in the declared payload type or the
 * return wrapper, so a change to such an endpoint must be made in each of them. The interface
 * holds no state.
 */
package app.network.api;

import com.galbevio.kbdao.TypeEnum;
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

import com.galbevio.kbdao.area.Area;
import com.galbevio.kbdao.order.Order;

import app.data.model.ChatMessage;
import app.data.model.FastMemoryCard;
import app.data.model.FileLink;
import app.data.model.Note;
import app.data.model.ScoreSupplement;
import app.data.release.ReleaseChannel;
import app.html.model.ProgressCounts;

import com.google.gson.JsonObject;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

import retrofit2.Call;

import okhttp3.MultipartBody;

/**
 * Retrofit service for the backend. Paths have no leading slash, so each one resolves relative to
 * the base URL and keeps its path prefix. Every method except getTokenCall returns a cold
 * Single, so no request is sent until it is subscribed.
 */
public interface KbdaoApi {
    /**
     * 获取支持的版本
     */
    @GET("kbdao-system/api/v1/system/app/version/list")
    Single<ServerResult<List<ReleaseChannel>>> getVersionList();

    /**
     * 添加系统反馈
     */
    @POST("kbdao-system/api/v1/system/feedback/add")
    Single<ServerResult<String>> addSystemFeedback(@Query("content") String content, @Query("imgs") String imgs);

    @Multipart
    @POST("kbdao-system/file/upload/image")
    Single<ServerResult<FileLink>> uploadImage(@Part MultipartBody.Part file);

    /**
     * Filters and paging travel inside the RequestBean body rather than in the URL. The reply is a
     * plain List here, not a PagedList.
     */
    @POST("kbdao-course/api/v1/user/planed/chapter/error/pages")
    Single<ServerResult<List<Chapter>>>getPlannedChapterErrorList(@Body RequestBean requestBean);

    @POST("kbdao-course/api/v1/user/planed/question/error/top")
    Single<ServerResult<List<Course>>> getErrorTopCourses();

    /**
     * courseId is a primitive int, so the {courseId} segment is always filled and can never
     * receive null.
     */
    @GET("kbdao-course/api/v1/home/course/pie/info/{courseId}")
    Single<ServerResult<MyPlanStatisBean>> getCoursePieInfo(@Path("courseId") int courseId);

    @GET("kbdao-course/api/v1/home/course/learning/{courseId}")
    Single<ServerResult<LearningBean>> getCourseLearning(@Path("courseId") int courseId);

    @GET("kbdao-course/api/v1/exam/planed/top/list/{typeId}")
    Single<ServerResult<List<Course>>> getExamTopCourses(@Path("typeId") int typeId);

    @GET("kbdao-course/api/v1/home/course/home/top/list")
    Single<ServerResult<List<CourseBean>>> getHomeTopCourses();

    /**
     * This is a v2 report path, and it answers with a PagedList rather than a bare list.
     */
    @POST("kbdao-course/api/v2/report/course/knowledge/questions")
    Single<ServerResult<PagedList<Question>>> getKnowledgeQuestionReport(@Body RequestBean requestBean);

    @POST("kbdao-course/api/v2/report/course/knowledge/page")
    Single<ServerResult<PagedList<Knowledge>>> getKnowledgeReportPage(@Body RequestBean requestBean);

    /**
     * The whole list becomes the request body, with one element per AddKnowledgeBean, serialized
     * by the configured converter.
     */
    @POST("kbdao-course/api/v1/plan/course/pre/remind/add")
    Single<ServerResult<RemindAddBean>> addPreRemind(@Body List<AddKnowledgeBean> courseLists);

    @GET("kbdao-course/api/v1/knowledge/whatLearn/{knowledgeId}")
    Single<ServerResult<WhatLearnBean>> getKnowledgeWhatLearn(@Path("knowledgeId") int knowledgeId);

    @GET("kbdao-course/api/v1/knowledge/howExam/{knowledgeId}")
    Single<ServerResult<MotifBean>> getKnowledgeHowExam(@Path("knowledgeId") int knowledgeId);

    /**
     * The Java parameter id fills {reviewId}. Retrofit URL-encodes the string, and a null value
     * makes it throw IllegalArgumentException while building the request.
     */
    @DELETE("kbdao-course/api/v1/fuzzy/review/exam/delete/{reviewId}")
    Single<ServerResult<String>> deleteReview(@Path("reviewId") String id);

    /**
     * The payload stays a raw Gson JsonObject, so no model class shapes it and the caller reads
     * fields out by name.
     */
    @GET("kbdao-course/api/v1/knowledge/planed/list/{courseId}")
    Single<ServerResult<JsonObject>> getPlannedKnowledgeList(@Path("courseId") int courseId);

    /**
     * The knowledge id is typed String here, while its neighbours take an int.
     */
    @GET("kbdao-course/api/v1/knowledge/howMemory/{knowledgeId}")
    Single<ServerResult<FlashCardBean>> getKnowledgeHowMemory(@Path("knowledgeId") String knowledgeId);

    /**
     * Both segments are filled from the arguments; for example, knowledgeId 12 with seqNo 3
     * requests knowledge/whyLearn/12/3.
     */
    @GET("kbdao-course/api/v1/knowledge/whyLearn/{knowledgeId}/{seqNo}")
    Single<ServerResult<KnowledgeDetailBean>> getKnowledgeWhyLearn(@Path("knowledgeId") int knowledgeId, @Path("seqNo") int seqNo);

    /**
     * The boxed Integer can be null, but Retrofit refuses a null path value and fails when the
     * request is built instead of dropping the segment.
     */
    @GET("kbdao-course/api/v1/knowledge/video/comment/info/{knowledgeId}")
    Single<ServerResult<VideoCommentInfoBean>> getVideoCommentInfo(@Path("knowledgeId") Integer knowledgeId);

    @POST("kbdao-course/api/v1/fuzzy/review/add")
    Single<ServerResult<String>> addFuzzyReview(@Body RequestBean reviewAdd);

    /**
     * This has the same path and body type as addFuzzyReview; only the method name differs.
     */
    @POST("kbdao-course/api/v1/fuzzy/review/add")
    Single<ServerResult<String>> addFuzzyReviewItem(@Body RequestBean reviewAdd);

    @POST("kbdao-course/api/v1/knowledge/video/play")
    Single<ServerResult<String>> reportVideoPlay(@Body RequestBean requestBean);

    @GET("kbdao-course/api/v1/knowledge/{knowledgeId}/user/video/progress")
    Single<ServerResult<Knowledge>> getVideoProgress(@Path("knowledgeId") int knowledgeId);

    @GET("kbdao-course/api/v2/report/course/knowledge/review/{courseId}/{knowledgeId}")
    Single<ServerResult<FastMemoryCard>> getKnowledgeReview(@Path("courseId") int courseId, @Path("knowledgeId") int knowledgeId);

    @POST("kbdao-course/api/v1/knowledge/user/video/score/add")
    Single<ServerResult<String>> addUserVideoScore(@Body RequestBean requestBean);

    /**
     * This is identical in path, body and response type to addUserVideoScore.
     */
    @POST("kbdao-course/api/v1/knowledge/user/video/score/add")
    Single<ServerResult<String>> addVideoScore(@Body RequestBean requestBean);

    @GET("kbdao-course/api/v1/exam/planed/home/question/count/{courseId}")
    Single<ServerResult<List<ProgressCounts>>> getExamHomeQuestionCount(@Path("courseId") int courseId);

    /**
     * It sits under the same counts prefix as the call above but returns a single ProgressCounts
     * instead of a list.
     */
    @GET("kbdao-course/api/v1/exam/planed/home/memorycard/count/{courseId}")
    Single<ServerResult<ProgressCounts>> getExamHomeMemoryCardCount(@Path("courseId") int courseId);

    @POST("kbdao-course/api/v1/user/planed/lecture/chapter/pages")
    Single<ServerResult<PagedList<PDF>>> getPlannedLecturePages(@Body RequestBean requestBean);

    /**
     * The trailing slash is kept in the resolved URL exactly as written, so dropping it changes
     * the path the server receives.
     */
    @POST("kbdao-course/api/v1/exam/planed/chapter/pages/")
    Single<ServerResult<PagedList<Chapter>>> getExamChapterPages(@Body RequestBean requestBean);

    @POST("kbdao-exam/api/v1/exam/chapter/question/pages")
    Single<ServerResult<PagedList<Question>>> getExamChapterQuestionPages(@Body RequestBean requestBean);

    @POST("kbdao-exam/api/v1/exam/chapter/question/error/pages")
    Single<ServerResult<PagedList<Question>>> getExamChapterErrorPages(@Body RequestBean requestBean);

    @POST("kbdao-exam/api/v1/exam/knowledge/question/pages")
    Single<ServerResult<PagedList<Question>>> getKnowledgeQuestionPages(@Body RequestBean request);

    @POST("kbdao-exam/api/v1/exam/chapter/question/answer/batch")
    Single<ServerResult<String>> submitBatchAnswers(@Body RequestBean batchAnswerRequest);

    @POST("kbdao-exam/api/v1/exam/chapter/question/answer/batch/clear")
    Single<ServerResult<String>> clearBatchAnswers(@Body RequestBean batchClearRequest);

    /**
     * This GET carries all its data in the query. Every int is always sent because primitives
     * cannot be null, while a null title is left out; for example, chapterId 5 and courseId 2
     * begin the query as chapterId=5&courseId=2.
     */
    @GET("kbdao-exam/api/v1/exam/chapter/question/error/add")
    Single<ServerResult<String>> addChapterQuestionError(
            @Query("chapterId") int chapterId,
            @Query("courseId") int courseId,
            @Query("examChapterQuestionId") int examChapterQuestionId,
            @Query("knowledgeId") int knowledgeId,
            @Query("memberId") int memberId,
            @Query("questionCategory") int questionCategory,
            @Query("questionId") int questionId,
            @Query("sort") int sort,
            @Query("title") String title
    );

    /**
     * This POST puts its fields in the query string and sends an empty body. Retrofit URL-encodes
     * content and memberName.
     */
    @POST("kbdao-exam/api/v1/exam/question/feedback/add")
    Single<ServerResult<String>> addQuestionFeedback(
            @Query("content") String content,
            @Query("memberId") int memberId,
            @Query("memberName") String memberName,
            @Query("questionId") int questionId
    );
    /**
     * The deletion is a POST with the id in the path and no body.
     */
    @POST("kbdao-exam/api/v1/exam/chapter/question/error/delete/{errorId}")
    Single<ServerResult<String>> deleteExamError(@Path("errorId") int errorId);

    @POST("kbdao-course/api/v2/report/course/knowledge/memory/commit")
    Single<ServerResult<String>>commitKnowledgeMemory(@Body RequestBean requestBean);
    @POST("kbdao-course/api/v1/knowledge/evaluate/video")
    Single<ServerResult<String>> submitVideoEvaluation(@Body RequestBean requestBean);
    /**
     * The URL and body are the same as submitVideoEvaluation; only the expected data type differs,
     * Boolean here against String there.
     */
    @POST("kbdao-course/api/v1/knowledge/evaluate/video")
    Single<ServerResult<Boolean>> submitVideoEvaluationResult(@Body RequestBean requestBean);

    @POST("kbdao-course/api/v1/knowledge/evaluate/text")
    Single<ServerResult<Boolean>> submitTextEvaluation(@Body RequestBean requestBean);

    /**
     * Like the pages call below, this path ends with a slash that is sent as written.
     */
    @POST("kbdao-course/api/v1/exam/planed/chapter/memorycard/dorecord/")
    Single<ServerResult<String>> recordExamMemoryCard(@Body RequestBean requestBean);

    @POST("kbdao-course/api/v1/exam/planed/chapter/memorycard/pages/")
    Single<ServerResult<PagedList<FastMemoryCard>>> getExamMemoryCardPages(@Body RequestBean requestBean);

    @POST("kbdao-course/api/v1/home/course/push/review/v2/pages")
    Single<ServerResult<PagedList<FastMemoryCard>>> getPushReviewPages(@Body RequestBean requestBean);

    @POST("kbdao-course/api/v1/home/course/push/memorycard/dorecord")
    Single<ServerResult<String>> recordPushMemoryCard(@Body RequestBean requestBean);

    /**
     * The path and body are the same as recordPushMemoryCard, but this method reads the data as an
     * Integer instead of a String.
     */
    @POST("kbdao-course/api/v1/home/course/push/memorycard/dorecord")
    Single<ServerResult<Integer>> recordMemoryCard(@Body RequestBean requestBean);

    /**
     * Paging goes in the query rather than a RequestBean; for example, pageNum 1 and pageSize 20
     * append pageNum=1&pageSize=20 after memberId and courseId.
     */
    @GET("kbdao-course/api/v1/fuzzy/review/exam/pages")
    Single<ServerResult<PagedList<FastMemoryCard>>> getExamReviewPages(
            @Query("memberId") int memberId,
            @Query("courseId") int courseId,
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize
    );

    @POST("kbdao-ums/api/v1/members/paper/note/publish")
    Single<ServerResult<String>> publishPaperNote(@Body RequestBean requestBean);

    /**
     * A praise is a GET with the note id as its only input, placed in the path.
     */
    @GET("kbdao-ums/api/v1/members/paper/note/praise/{noteId}")
    Single<ServerResult<String>> praisePaperNote(@Path("noteId") String noteId);

    @POST("kbdao-ums/api/v1/members/paper/note/pages")
    Single<ServerResult<PagedList<Note>>> getPaperNotePages(@Body RequestBean requestBean);

    /**
     * The whole noteIds string fills a single path segment and is URL-encoded by Retrofit.
     */
    @DELETE("kbdao-ums/api/v1/members/paper/note/delete/{noteIds}")
    Single<ServerResult<String>> deletePaperNotes(@Path("noteIds") String noteIds);

    /**
     * 笔记相关接口
     */
    @POST("kbdao-ums/api/v1/members/note/publish")
    Single<ServerResult<String>> publishNote(@Body RequestBean requestBean);

    @GET("kbdao-ums/api/v1/members/note/praise/{noteId}")
    Single<ServerResult<String>> praiseNote(@Path("noteId") String noteId);

    @POST("kbdao-ums/api/v1/members/note/pages")
    Single<ServerResult<PagedList<Note>>> getNotePages(@Body RequestBean requestBean);

    /**
     * This mirrors deletePaperNotes under the members/note prefix instead of members/paper/note.
     */
    @DELETE("kbdao-ums/api/v1/members/note/delete/{noteIds}")
    Single<ServerResult<String>> deleteNotes(@Path("noteIds") String noteIds);

    /**
     * 收藏相关接口
     */
    @POST("kbdao-ums/api/v1/members/collect/knowledge/collectOrNoCollect")
    Single<ServerResult<String>> toggleKnowledgeCollect(@Body RequestBean requestBean);

    /**
     * The filter and page fields ride in the RequestBean body; the result is a PagedList of
     * Collect.
     */
    @POST("kbdao-ums/api/v1/members/collect/knowledge/list")
    Single<ServerResult<PagedList<Collect>>> getCollectedKnowledgeList(@Body RequestBean requestBean);

    /**
     * 用户相关接口
     */
    @POST("kbdao-ums/api/v1/members/config/set")
    Single<ServerResult<String>> setMemberConfig(@Query("memberId") int memberId, @Query("pushTime") String pushTime);

    /**
     * memberId is an int path segment here, matching setMemberConfig's query parameter.
     */
    @GET("kbdao-ums/api/v1/members/config/get/{memberId}")
    Single<ServerResult<UserConfig>> getMemberConfig(@Path("memberId") int memberId);

    /**
     * This DELETE carries no parameters or body.
     */
    @DELETE("kbdao-auth/oauth/logout")
    Single<ServerResult<String>> logout();

    /**
     * The mobile number and SMS code travel as path segments, each URL-encoded, and a null in
     * either makes Retrofit throw before any request is sent.
     */
    @POST("kbdao-ums/app-api/v1/members/bind/{mobile}/{smscode}")
    Single<ServerResult<User>> bindMobile(@Path("mobile") String mobile, @Path("smscode") String smscode);

    /**
     * It has the same shape as bindMobile but returns a String instead of a User.
     */
    @POST("kbdao-ums/app-api/v1/members/check/{mobile}/{smscode}")
    Single<ServerResult<String>> checkMemberBinding(@Path("mobile") String mobile, @Path("smscode") String smscode);

    /**
     * memberId is typed String here, while other member endpoints take an int.
     */
    @GET("kbdao-ums/app-api/v1/members/{memberId}/openid")
    Single<ServerResult<String>> getOpenId(@Path("memberId") String memberId);

    @GET("kbdao-ums/app-api/v1/members/me")
    Single<ServerResult<User>> getCurrentUser();

    @POST("kbdao-ums/app-api/v1/members/update/deviceno")
    Single<ServerResult<String>> updateDeviceNo(@Body RequestBean requestBean);

    /**
     * The data is declared as Object, so no model class is bound to the payload.
     */
    @POST("kbdao-auth/sms-code")
    Single<ServerResult<Object>> sendSmsCode(@Query("phoneNumber") String phoneNumber);

    @GET("kbdao-system/api/v1/system/app/info")
    Single<ServerResult<AppInfoBean>> getAppInfo();

    /**
     * This DELETE returns its data as an Integer.
     */
    @DELETE("kbdao-course/api/v1/home/course/planed/delete/{planId}")
    Single<ServerResult<Integer>> deletePlannedCourse(@Path("planId") int planId);

    /**
     * 收藏题目相关接口
     */
    @POST("kbdao-exam/api/exam-user-question-favorite/v1/exam/page")
    Single<ServerResult<PagedList<Chapter>>> getExamFavoritePage(@Body RequestBean requestBean);

    @POST("kbdao-exam/api/exam-user-question-favorite/v1/exam/question/page")
    Single<ServerResult<PagedList<Question>>> getExamFavoriteQuestionPage(@Body RequestBean requestBean);

    /**
     * The favorite operation reports its outcome as a Boolean.
     */
    @POST("kbdao-exam/api/exam-user-question-favorite/v1/op")
    Single<ServerResult<Boolean>> operateExamFavorite(@Body RequestBean requestBean);

    /**
     * 试卷相关接口
     */
    @POST("kbdao-paper/api/paper/v1/page")
    Single<ServerResult<PagedList<PaperOverview>>> getPaperPage(@Body RequestBean requestBean);

    /**
     * A single TypeEnum is returned, not a list.
     */
    @GET("kbdao-paper/api/paper-global/v1/enum/list")
    Single<ServerResult<TypeEnum>> getEnumList();

    @POST("kbdao-paper/api/paper-user-answer/v1/submit")
    Single<ServerResult<Boolean>> submitPaperAnswers(@Body RequestBean requestBean);

    @POST("kbdao-paper/api/paper-user-answer/v1/report")
    Single<ServerResult<PaperOverview>> getPaperReport(@Body RequestBean requestBean);

    @POST("kbdao-paper/api/paper-question-group/v1/list")
    Single<ServerResult<PaperOverview>> getPaperQuestionGroup(@Body RequestBean requestBean);

    @POST("kbdao-paper/api/paper-user-question-favorite/v1/paper/page")
    Single<ServerResult<PagedList<PaperOverview>>> getPaperFavoritePage(@Body RequestBean requestBean);

    @POST("kbdao-paper/api/paper-user-question-favorite/v1/paper/question/page")
    Single<ServerResult<PagedList<Question>>> getPaperFavoriteQuestionPage(@Body RequestBean requestBean);

    /**
     * This is the paper-side counterpart of operateExamFavorite and also returns a Boolean.
     */
    @POST("kbdao-paper/api/paper-user-question-favorite/v1/op")
    Single<ServerResult<Boolean>> operatePaperFavorite(@Body RequestBean requestBean);

    @POST("kbdao-paper/api/paper-question-group/v1/question/list")
    Single<ServerResult<List<Question>>> getPaperGroupQuestionList(@Body RequestBean requestBean);

    @POST("kbdao-paper/api/paper-user-answer/v1/question/error/list")
    Single<ServerResult<List<Question>>> getPaperAnswerErrorList(@Body RequestBean requestBean);

    @POST("kbdao-paper/api/paper-user-answer-error/v1/paper/page")
    Single<ServerResult<PagedList<PaperOverview>>> getPaperErrorPage(@Body RequestBean requestBean);

    @POST("kbdao-paper/api/paper-user-answer-error/v1/paper/question/page")
    Single<ServerResult<PagedList<Question>>> getPaperErrorQuestionPage(@Body RequestBean requestBean);

    @POST("kbdao-paper/api/paper-user-answer-error/v1/del")
    Single<ServerResult<Boolean>> deletePaperAnswerError(@Body RequestBean requestBean);

    /**
     * This POST has only a path value, so it goes out with an empty body and returns a list of
     * PapersOverview.
     */
    @POST("kbdao-paper/api/paper/v1/test/stats/{courseId}")
    Single<ServerResult<List<PapersOverview>>> getPaperTestStats(@Path("courseId") int courseId);

    @POST("kbdao-auth/oauth/aliyun/getphone/oppo")
    Single<ServerResult<String>> getPhoneByAliyun(@Body RequestBean requestBean);

    /**
     * The code string is appended as a query parameter and URL-encoded.
     */
    @GET("kbdao-auth/oauth/wechat/getUserInfo/oppo")
    Single<ServerResult<WechatInfo>> getWechatUserInfo(@Query("code") String code);

    /**
     * Because courseId is boxed, a null drops that parameter from the query entirely. motifIds is
     * sent under the key selectedKnowledgeIds.
     */
    @GET("kbdao-course/api/v1/plan/course/quick/filter/result")
    Single<ServerResult<FilterTipsBean>> getQuickFilterResult(@Query("courseId") Integer courseId, @Query("selectedKnowledgeIds") String motifIds);

    @GET("kbdao-course/api/v1/plan/course/filters/{courseId}")
    Single<ServerResult<KnowledgeFiltersBean>> getPlanCourseFilters(@Path("courseId") int courseId);

    /**
     * Any null argument is left out of the query string instead of being sent empty. The password
     * argument is sent under the key code, and the POST body stays empty.
     */
    @POST("kbdao-auth/oauth/token")
    Single<ServerResult<User>> getToken(@Query("mobile") String mobile,@Query("code") String password,@Query("grant_type") String grant_type, @Query("openid") String openid, @Query("refresh_token") String refresh_token);

    /**
     * This is the same token request as getToken, but it returns a Retrofit Call. A Call runs with
     * execute() or enqueue(), can run only once, and needs clone() for another attempt.
     */
    @POST("kbdao-auth/oauth/token")
    Call<ServerResult<User>> getTokenCall(@Query("mobile") String mobile, @Query("code") String password, @Query("grant_type") String grant_type,@Query("openid") String openid, @Query("refresh_token") String refresh_token);

    /**
     * The URL is the same as getAppInfo, but this method reads the response into AppConfig instead
     * of AppInfoBean.
     */
    @GET("kbdao-system/api/v1/system/app/info")
    Single<ServerResult<AppConfig>> getAppConfig();

    /**
     * courseId fills the single path segment, and the report comes back as one ScoreSupplement.
     */
    @GET("kbdao-course/api/v2/report/course/top/{courseId}")
    Single<ServerResult<ScoreSupplement>> getCourseTopReport(@Path("courseId") int courseId);

    /**
     * 获取IM聊天记录列表
     */
    @GET("kbdao-im/api/v1/im/chat/list")
    Single<ServerResult<PagedList<ChatMessage>>> getChatList(
            @Query("memberOpenId") String memberOpenId,
            @Query("targetMemberOpenId") String targetMemberOpenId,
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize
    );

    /**
     * 会员等级：0 无，1 基础，2 超级，3 永久
     */
    @GET("kbdao-ums/app-api/v1/members/vip/level")
    Single<ServerResult<Integer>> getVipLevel();

    /**
     * 非会员剩余免费观看次数
     */
    @GET("kbdao-ums/app-api/v1/members/free/times")
    Single<ServerResult<Integer>> getRemainingFreeTimes();

    /**
     * 订单（VIP 与纸质书）
     */
    @POST("kbdao-oms/api/v1/order/create")
    Single<ServerResult<Order>> createOrder(@Body RequestBean requestBean);

    /**
     * The orders come back as a plain List with no paging parameters.
     */
    @GET("kbdao-oms/api/v1/order/list")
    Single<ServerResult<List<Order>>> getOrders();

    /**
     * This takes no arguments and returns a single Order.
     */
    @GET("kbdao-oms/api/v1/order/last")
    Single<ServerResult<Order>> getLastOrder();

    /**
     * 支付 SDK 报告成功后通知服务端；服务端按自己的支付记录答复最近订单
     */
    @POST("kbdao-oms/api/v1/order/paid")
    Single<ServerResult<Order>> notifyPaid();

    /**
     * 省市区：无 parentId 为省，省的 id 为其市，市的 id 为其区县
     */
    @GET("kbdao-system/api/v1/system/area/list")
    Single<ServerResult<List<Area>>> getAreaList(@Query("parentId") String parentId);

}
