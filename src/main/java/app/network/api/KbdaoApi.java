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

import app.data.model.ChatMessage;
import app.data.model.FastMemoryCard;
import app.data.model.FileLink;
import app.data.model.Note;
import app.data.model.ScoreSupplement;
import app.data.release.ReleaseChannel;
import app.html.model.ProgressCounts;

import common.model.PlannedKnowledgeList;

import io.reactivex.Observable;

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
 * Observable, so no request is sent until it is subscribed.
 */
public interface KbdaoApi {
    /**
     * 获取支持的版本
     */
    @GET("kbdao-system/api/v1/system/app/version/list")
    Observable<ServerResult<List<ReleaseChannel>>> getVersionList();

    /**
     * 添加系统反馈
     */
    @POST("kbdao-system/api/v1/system/feedback/add")
    Observable<ServerResult<String>> addSystemFeedback(@Query("content") String content, @Query("imgs") String imgs);

    /**
     * The part's own Content-Disposition header supplies the form field name. Retrofit rejects a
     * name in the annotation for a MultipartBody.Part parameter.
     */
    @Multipart
    @POST("kbdao-system/file/upload/image")
    Observable<ServerResult<FileLink>> uploadImage(@Part MultipartBody.Part file);

    @POST("kbdao-course/api/v1/user/planed/chapter/error/pages")
    Observable<ServerResult<List<Chapter>>>getPlannedChapterErrorList(@Body RequestBean requestBean);

    /**
     * POST with no body parameter, so Retrofit sends an empty request body.
     */
    @POST("kbdao-course/api/v1/user/planed/question/error/top")
    Observable<ServerResult<List<Course>>> getErrorTopCourses();

    @GET("kbdao-course/api/v1/home/course/pie/info/{courseId}")
    Observable<ServerResult<MyPlanStatisBean>> getCoursePieInfo(@Path("courseId") int courseId);

    @GET("kbdao-course/api/v1/home/course/learning/{courseId}")
    Observable<ServerResult<LearningBean>> getCourseLearning(@Path("courseId") int courseId);

    @GET("kbdao-course/api/v1/exam/planed/top/list/{typeId}")
    Observable<ServerResult<List<Course>>> getExamTopCourses(@Path("typeId") int typeId);

    @GET("kbdao-course/api/v1/home/course/home/top/list")
    Observable<ServerResult<List<CourseBean>>> getHomeTopCourses();

    @POST("kbdao-course/api/v2/report/course/knowledge/questions")
    Observable<ServerResult<PagedList<Question>>> getKnowledgeQuestionReport(@Body RequestBean requestBean);

    @POST("kbdao-course/api/v2/report/course/knowledge/page")
    Observable<ServerResult<PagedList<Knowledge>>> getKnowledgeReportPage(@Body RequestBean requestBean);

    @POST("kbdao-course/api/v1/plan/course/pre/remind/add")
    Observable<ServerResult<RemindAddBean>> addPreRemind(@Body List<AddKnowledgeBean> courseLists);

    @GET("kbdao-course/api/v1/knowledge/whatLearn/{knowledgeId}")
    Observable<ServerResult<WhatLearnBean>> getKnowledgeWhatLearn(@Path("knowledgeId") int knowledgeId);

    @GET("kbdao-course/api/v1/knowledge/howExam/{knowledgeId}")
    Observable<ServerResult<MotifBean>> getKnowledgeHowExam(@Path("knowledgeId") int knowledgeId);

    /**
     * The reviewId path value comes from the id argument. A null id makes Retrofit throw instead
     * of sending the request.
     */
    @DELETE("kbdao-course/api/v1/fuzzy/review/exam/delete/{reviewId}")
    Observable<ServerResult<String>> deleteReview(@Path("reviewId") String id);

    @GET("kbdao-course/api/v1/knowledge/planed/list/{courseId}")
    Observable<ServerResult<PlannedKnowledgeList>> getPlannedKnowledgeList(@Path("courseId") int courseId);

    @GET("kbdao-course/api/v1/knowledge/howMemory/{knowledgeId}")
    Observable<ServerResult<FlashCardBean>> getKnowledgeHowMemory(@Path("knowledgeId") String knowledgeId);

    @GET("kbdao-course/api/v1/knowledge/whyLearn/{knowledgeId}/{seqNo}")
    Observable<ServerResult<KnowledgeDetailBean>> getKnowledgeWhyLearn(@Path("knowledgeId") int knowledgeId, @Path("seqNo") int seqNo);

    /**
     * The id is a boxed Integer, but path values cannot be null, so a null id makes Retrofit
     * reject the call.
     */
    @GET("kbdao-course/api/v1/knowledge/video/comment/info/{knowledgeId}")
    Observable<ServerResult<VideoCommentInfoBean>> getVideoCommentInfo(@Path("knowledgeId") Integer knowledgeId);

    @POST("kbdao-course/api/v1/fuzzy/review/add")
    Observable<ServerResult<String>> addFuzzyReview(@Body RequestBean reviewAdd);

    /**
     * Same URL and body type as addFuzzyReview. A change to the endpoint has to be made in both
     * methods.
     */
    @POST("kbdao-course/api/v1/fuzzy/review/add")
    Observable<ServerResult<String>> addFuzzyReviewItem(@Body RequestBean reviewAdd);

    @POST("kbdao-course/api/v1/knowledge/video/play")
    Observable<ServerResult<String>> reportVideoPlay(@Body RequestBean requestBean);

    @GET("kbdao-course/api/v1/knowledge/{knowledgeId}/user/video/progress")
    Observable<ServerResult<Knowledge>> getVideoProgress(@Path("knowledgeId") int knowledgeId);

    @GET("kbdao-course/api/v2/report/course/knowledge/review/{courseId}/{knowledgeId}")
    Observable<ServerResult<FastMemoryCard>> getKnowledgeReview(@Path("courseId") int courseId, @Path("knowledgeId") int knowledgeId);

    @POST("kbdao-course/api/v1/knowledge/user/video/score/add")
    Observable<ServerResult<String>> addUserVideoScore(@Body RequestBean requestBean);

    /**
     * Same endpoint and body as addUserVideoScore. Keep the two paths in step.
     */
    @POST("kbdao-course/api/v1/knowledge/user/video/score/add")
    Observable<ServerResult<String>> addVideoScore(@Body RequestBean requestBean);

    @GET("kbdao-course/api/v1/exam/planed/home/question/count/{courseId}")
    Observable<ServerResult<List<ProgressCounts>>> getExamHomeQuestionCount(@Path("courseId") int courseId);

    @GET("kbdao-course/api/v1/exam/planed/home/memorycard/count/{courseId}")
    Observable<ServerResult<ProgressCounts>> getExamHomeMemoryCardCount(@Path("courseId") int courseId);

    @POST("kbdao-course/api/v1/user/planed/lecture/chapter/pages")
    Observable<ServerResult<PagedList<PDF>>> getPlannedLecturePages(@Body RequestBean requestBean);

    /**
     * The trailing slash is part of the path that is sent. Dropping it requests a different URL.
     */
    @POST("kbdao-course/api/v1/exam/planed/chapter/pages/")
    Observable<ServerResult<PagedList<Chapter>>> getExamChapterPages(@Body RequestBean requestBean);

    @POST("kbdao-exam/api/v1/exam/chapter/question/pages")
    Observable<ServerResult<PagedList<Question>>> getExamChapterQuestionPages(@Body RequestBean requestBean);

    @POST("kbdao-exam/api/v1/exam/chapter/question/error/pages")
    Observable<ServerResult<PagedList<Question>>> getExamChapterErrorPages(@Body RequestBean requestBean);

    @POST("kbdao-exam/api/v1/exam/knowledge/question/pages")
    Observable<ServerResult<PagedList<Question>>> getKnowledgeQuestionPages(@Body RequestBean request);

    @POST("kbdao-exam/api/v1/exam/chapter/question/answer/batch")
    Observable<ServerResult<String>> submitBatchAnswers(@Body RequestBean batchAnswerRequest);

    @POST("kbdao-exam/api/v1/exam/chapter/question/answer/batch/clear")
    Observable<ServerResult<String>> clearBatchAnswers(@Body RequestBean batchClearRequest);

    /**
     * A GET that carries the whole error record in the query string. Every int is always sent,
     * zero included, while a null title is left out of the query.
     */
    @GET("kbdao-exam/api/v1/exam/chapter/question/error/add")
    Observable<ServerResult<String>> addChapterQuestionError(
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
     * The fields travel in the query string of a POST, not in the body. A null content or
     * memberName drops that parameter.
     */
    @POST("kbdao-exam/api/v1/exam/question/feedback/add")
    Observable<ServerResult<String>> addQuestionFeedback(
            @Query("content") String content,
            @Query("memberId") int memberId,
            @Query("memberName") String memberName,
            @Query("questionId") int questionId
    );
    /**
     * POST with no body parameter. The error id travels only in the path.
     */
    @POST("kbdao-exam/api/v1/exam/chapter/question/error/delete/{errorId}")
    Observable<ServerResult<String>> deleteExamError(@Path("errorId") int errorId);

    @POST("kbdao-course/api/v2/report/course/knowledge/memory/commit")
    Observable<ServerResult<String>>commitKnowledgeMemory(@Body RequestBean requestBean);
    @POST("kbdao-course/api/v1/knowledge/evaluate/video")
    Observable<ServerResult<String>> submitVideoEvaluation(@Body RequestBean requestBean);
    /**
     * Same endpoint as submitVideoEvaluation, but the payload is read as Boolean instead of
     * String.
     */
    @POST("kbdao-course/api/v1/knowledge/evaluate/video")
    Observable<ServerResult<Boolean>> submitVideoEvaluationResult(@Body RequestBean requestBean);

    @POST("kbdao-course/api/v1/knowledge/evaluate/text")
    Observable<ServerResult<Boolean>> submitTextEvaluation(@Body RequestBean requestBean);

    /**
     * The trailing slash is part of the path that is sent.
     */
    @POST("kbdao-course/api/v1/exam/planed/chapter/memorycard/dorecord/")
    Observable<ServerResult<String>> recordExamMemoryCard(@Body RequestBean requestBean);

    /**
     * The trailing slash is part of the path that is sent.
     */
    @POST("kbdao-course/api/v1/exam/planed/chapter/memorycard/pages/")
    Observable<ServerResult<PagedList<FastMemoryCard>>> getExamMemoryCardPages(@Body RequestBean requestBean);

    @POST("kbdao-course/api/v1/home/course/push/review/v2/pages")
    Observable<ServerResult<PagedList<FastMemoryCard>>> getPushReviewPages(@Body RequestBean requestBean);

    @POST("kbdao-course/api/v1/home/course/push/memorycard/dorecord")
    Observable<ServerResult<String>> recordPushMemoryCard(@Body RequestBean requestBean);

    /**
     * Same endpoint as recordPushMemoryCard, but the payload is read as Integer instead of String.
     */
    @POST("kbdao-course/api/v1/home/course/push/memorycard/dorecord")
    Observable<ServerResult<Integer>> recordMemoryCard(@Body RequestBean requestBean);

    @GET("kbdao-course/api/v1/fuzzy/review/exam/pages")
    Observable<ServerResult<PagedList<FastMemoryCard>>> getExamReviewPages(
            @Query("memberId") int memberId,
            @Query("courseId") int courseId,
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize
    );

    @POST("kbdao-ums/api/v1/members/paper/note/publish")
    Observable<ServerResult<String>> publishPaperNote(@Body RequestBean requestBean);

    @GET("kbdao-ums/api/v1/members/paper/note/praise/{noteId}")
    Observable<ServerResult<String>> praisePaperNote(@Path("noteId") String noteId);

    @POST("kbdao-ums/api/v1/members/paper/note/pages")
    Observable<ServerResult<PagedList<Note>>> getPaperNotePages(@Body RequestBean requestBean);

    /**
     * All ids share one path segment. Retrofit percent-encodes any '/' in the value, so the value
     * cannot add segments.
     */
    @DELETE("kbdao-ums/api/v1/members/paper/note/delete/{noteIds}")
    Observable<ServerResult<String>> deletePaperNotes(@Path("noteIds") String noteIds);

    /**
     * 笔记相关接口
     */
    @POST("kbdao-ums/api/v1/members/note/publish")
    Observable<ServerResult<String>> publishNote(@Body RequestBean requestBean);

    @GET("kbdao-ums/api/v1/members/note/praise/{noteId}")
    Observable<ServerResult<String>> praiseNote(@Path("noteId") String noteId);

    @POST("kbdao-ums/api/v1/members/note/pages")
    Observable<ServerResult<PagedList<Note>>> getNotePages(@Body RequestBean requestBean);

    /**
     * All ids share one path segment. Retrofit percent-encodes any '/' in the value, so the value
     * cannot add segments.
     */
    @DELETE("kbdao-ums/api/v1/members/note/delete/{noteIds}")
    Observable<ServerResult<String>> deleteNotes(@Path("noteIds") String noteIds);

    /**
     * 收藏相关接口
     */
    @POST("kbdao-ums/api/v1/members/collect/knowledge/collectOrNoCollect")
    Observable<ServerResult<String>> toggleKnowledgeCollect(@Body RequestBean requestBean);

    @POST("kbdao-ums/api/v1/members/collect/knowledge/list")
    Observable<ServerResult<PagedList<Collect>>> getCollectedKnowledgeList(@Body RequestBean requestBean);

    /**
     * 用户相关接口
     */
    @POST("kbdao-ums/api/v1/members/config/set")
    Observable<ServerResult<String>> setMemberConfig(@Query("memberId") int memberId, @Query("pushTime") String pushTime);

    @GET("kbdao-ums/api/v1/members/config/get/{memberId}")
    Observable<ServerResult<UserConfig>> getMemberConfig(@Path("memberId") int memberId);

    @DELETE("kbdao-auth/oauth/logout")
    Observable<ServerResult<String>> logout();

    /**
     * The mobile number and SMS code go into the URL path, so both appear in the request line.
     * Neither may be null.
     */
    @POST("kbdao-ums/app-api/v1/members/bind/{mobile}/{smscode}")
    Observable<ServerResult<User>> bindMobile(@Path("mobile") String mobile, @Path("smscode") String smscode);

    @POST("kbdao-ums/app-api/v1/members/check/{mobile}/{smscode}")
    Observable<ServerResult<String>> checkMemberBinding(@Path("mobile") String mobile, @Path("smscode") String smscode);

    @GET("kbdao-ums/app-api/v1/members/{memberId}/openid")
    Observable<ServerResult<String>> getOpenId(@Path("memberId") String memberId);

    @GET("kbdao-ums/app-api/v1/members/me")
    Observable<ServerResult<User>> getCurrentUser();

    @POST("kbdao-ums/app-api/v1/members/update/deviceno")
    Observable<ServerResult<String>> updateDeviceNo(@Body RequestBean requestBean);

    @POST("kbdao-auth/sms-code")
    Observable<ServerResult> sendSmsCode(@Query("phoneNumber") String phoneNumber);

    @GET("kbdao-system/api/v1/system/app/info")
    Observable<ServerResult<AppInfoBean>> getAppInfo();

    @DELETE("kbdao-course/api/v1/home/course/planed/delete/{planId}")
    Observable<ServerResult<Integer>> deletePlannedCourse(@Path("planId") int planId);

    /**
     * 收藏题目相关接口
     */
    @POST("kbdao-exam/api/exam-user-question-favorite/v1/exam/page")
    Observable<ServerResult<PagedList<Chapter>>> getExamFavoritePage(@Body RequestBean requestBean);

    @POST("kbdao-exam/api/exam-user-question-favorite/v1/exam/question/page")
    Observable<ServerResult<PagedList<Question>>> getExamFavoriteQuestionPage(@Body RequestBean requestBean);

    @POST("kbdao-exam/api/exam-user-question-favorite/v1/op")
    Observable<ServerResult<Boolean>> operateExamFavorite(@Body RequestBean requestBean);

    /**
     * 试卷相关接口
     */
    @POST("kbdao-paper/api/paper/v1/page")
    Observable<ServerResult<PagedList<PaperOverview>>> getPaperPage(@Body RequestBean requestBean);

    @GET("kbdao-paper/api/paper-global/v1/enum/list")
    Observable<ServerResult<TypeEnum>> getEnumList();

    @POST("kbdao-paper/api/paper-user-answer/v1/submit")
    Observable<ServerResult<Boolean>> submitPaperAnswers(@Body RequestBean requestBean);

    @POST("kbdao-paper/api/paper-user-answer/v1/report")
    Observable<ServerResult<PaperOverview>> getPaperReport(@Body RequestBean requestBean);

    @POST("kbdao-paper/api/paper-question-group/v1/list")
    Observable<ServerResult<PaperOverview>> getPaperQuestionGroup(@Body RequestBean requestBean);

    @POST("kbdao-paper/api/paper-user-question-favorite/v1/paper/page")
    Observable<ServerResult<PagedList<PaperOverview>>> getPaperFavoritePage(@Body RequestBean requestBean);

    @POST("kbdao-paper/api/paper-user-question-favorite/v1/paper/question/page")
    Observable<ServerResult<PagedList<Question>>> getPaperFavoriteQuestionPage(@Body RequestBean requestBean);

    @POST("kbdao-paper/api/paper-user-question-favorite/v1/op")
    Observable<ServerResult<Boolean>> operatePaperFavorite(@Body RequestBean requestBean);

    @POST("kbdao-paper/api/paper-question-group/v1/question/list")
    Observable<ServerResult<List<Question>>> getPaperGroupQuestionList(@Body RequestBean requestBean);

    @POST("kbdao-paper/api/paper-user-answer/v1/question/error/list")
    Observable<ServerResult<List<Question>>> getPaperAnswerErrorList(@Body RequestBean requestBean);

    @POST("kbdao-paper/api/paper-user-answer-error/v1/paper/page")
    Observable<ServerResult<PagedList<PaperOverview>>> getPaperErrorPage(@Body RequestBean requestBean);

    @POST("kbdao-paper/api/paper-user-answer-error/v1/paper/question/page")
    Observable<ServerResult<PagedList<Question>>> getPaperErrorQuestionPage(@Body RequestBean requestBean);

    @POST("kbdao-paper/api/paper-user-answer-error/v1/del")
    Observable<ServerResult<Boolean>> deletePaperAnswerError(@Body RequestBean requestBean);

    /**
     * POST with no body parameter. The course id travels only in the path.
     */
    @POST("kbdao-paper/api/paper/v1/test/stats/{courseId}")
    Observable<ServerResult<List<PapersOverview>>> getPaperTestStats(@Path("courseId") int courseId);

    @POST("kbdao-auth/oauth/aliyun/getphone/oppo")
    Observable<ServerResult<String>> getPhoneByAliyun(@Body RequestBean requestBean);

    @GET("kbdao-auth/oauth/wechat/getUserInfo/oppo")
    Observable<ServerResult<WechatInfo>> getWechatUserInfo(@Query("code") String code);

    /**
     * A null courseId or motifIds drops that parameter from the query. The motifIds argument is
     * sent under the name selectedKnowledgeIds.
     */
    @GET("kbdao-course/api/v1/plan/course/quick/filter/result")
    Observable<ServerResult<FilterTipsBean>> getQuickFilterResult(@Query("courseId") Integer courseId, @Query("selectedKnowledgeIds") String motifIds);

    @GET("kbdao-course/api/v1/plan/course/filters/{courseId}")
    Observable<ServerResult<KnowledgeFiltersBean>> getPlanCourseFilters(@Path("courseId") int courseId);

    /**
     * The password argument is sent as the code parameter. Null arguments are left out of the
     * query, so callers fill only the fields their grant_type needs and pass null for the rest.
     */
    @POST("kbdao-auth/oauth/token")
    Observable<ServerResult<User>> getToken(@Query("mobile") String mobile,@Query("code") String password,@Query("grant_type") String grant_type, @Query("openid") String openid, @Query("refresh_token") String refresh_token);

    /**
     * Same request as getToken, returned as a Call so it can run synchronously with execute() off
     * the main thread. A Call runs only once, so clone() it to retry.
     */
    @POST("kbdao-auth/oauth/token")
    Call<ServerResult<User>> getTokenCall(@Query("mobile") String mobile, @Query("code") String password, @Query("grant_type") String grant_type,@Query("openid") String openid, @Query("refresh_token") String refresh_token);

    /**
     * Same URL as getAppInfo, but the response is read into AppConfig instead of AppInfoBean.
     */
    @GET("kbdao-system/api/v1/system/app/info")
    Observable<ServerResult<AppConfig>> getAppConfig();

    @GET("kbdao-course/api/v2/report/course/top/{courseId}")
    Observable<ServerResult<ScoreSupplement>> getCourseTopReport(@Path("courseId") int courseId);

    /**
     * 获取IM聊天记录列表
     */
    @GET("kbdao-im/api/v1/im/chat/list")
    Observable<ServerResult<PagedList<ChatMessage>>> getChatList(
            @Query("memberOpenId") String memberOpenId,
            @Query("targetMemberOpenId") String targetMemberOpenId,
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize
    );

}
