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
import app.data.net.api.http.ApiService;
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

import e.a.l_2;
import e.a.p;
import e.a.q;
import e.a.s;
import e.a.t;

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

public class ApiRepository extends HttpApiBase<ApiService> {

    public AuthInterceptor tokenInterceptor;
    public ErrorResponseInterceptor networkInterceptor;

    @Override
    public void configureClient(OkHttpClient.Builder builder) {
        // Both interceptors are created here. setAuthToken needs configureClient to have run
        // first, or tokenInterceptor is still null.
        tokenInterceptor = new AuthInterceptor();
        networkInterceptor = new ErrorResponseInterceptor();
        builder.addInterceptor(tokenInterceptor);
        // Added as a network interceptor, this sees each request that actually goes out on the
        // network, including redirects, but not responses served from cache.
        builder.addNetworkInterceptor(networkInterceptor);
    }

    public void setAuthToken(String token) {
        // The token is stored on the interceptor instance, so it is used by every later request
        // made through this client.
        this.tokenInterceptor.setToken(token);
    }

    @Override
    public ApiService buildService() {
        k.t.b_2 client = new k.t.b_2();
        client.g(httpClient);
        client.b(k.z.a.a.f());
        client.a(k.y.a.g_2.d(e.a.e0.a.b()));
        client.c("https://www.exam-service.example/prod-api/");
        return client.e().b(ApiService.class);
    }

    /**
     * 登录
     */
    public p<User> login(String phone, String pwd) {
        return getService().login(phone, pwd).c(new UserResultTransformer<>());
    }

    /**
     * 注册
     */
    public p<User> registerUser(String open_id, String phone, String username, String pwd, String verification_code) {
        return getService().registerUser(open_id, phone, username, pwd, verification_code).c(new UserResultTransformer<>());
    }

    public p<String> queryString(@k.a0.a RequestBean requestBean) {
        return getService().queryString(requestBean).c(new UserResultTransformer<>());
    }

    public p<TypeEnum> getUserType() {
        return getService().getUserType().c(new UserResultTransformer<>());
    }

    public p<List<Chapter>> getChapterList(int courseId) {
        // The response is an object keyed by chapter name. Each value is read as an array, and
        // each element is converted into a Knowledge. Example: {"A":[k1,k2],"B":[]} gives chapter
        // A with two Knowledge items and chapter B with none.
        return getService().getChapterJson(courseId).c(new UserResultTransformer<d.i.a.k_2>()).n(new e.a.z.f_2<d.i.a.k_2, List<Chapter>>() {
            @Override
            public List<Chapter> apply(d.i.a.k_2 json) throws Exception {
                ArrayList<Chapter> list = new ArrayList<>();
                // A null body gives an empty list, not an error.
                if (json != null) {
                    Iterator<Map.Entry<String, d.i.a.i_2>> iterator = json.i().iterator();
                    while (iterator.hasNext()) {
                        Chapter chapter = new Chapter();
                        Map.Entry<String, d.i.a.i_2> next = iterator.next();
                        chapter.setChapterName(next.getKey());
                        ArrayList<Knowledge> temp = new ArrayList<>();
                        chapter.setKnowledgeList(temp);
                        Iterator<d.i.a.i_2> knowledgeIt = next.getValue().a().iterator();
                        while (knowledgeIt.hasNext()) {
                            temp.add(new d.i.a.d_2().g(knowledgeIt.next(), Knowledge.class));
                        }
                        list.add(chapter);
                    }

                }
                return list;
            }
        });
    }

    public p<KnowledgeDetailBean> getKnowledgeDetail(int courseId, int knowledgeId) {
        return getService().getKnowledgeDetail(courseId, knowledgeId).c(new UserResultTransformer<>());
    }

    public p<PagedList<Knowledge>> getKnowledgeList(RequestBean requestBean) {
        return getService().getKnowledgeList(requestBean).c(new UserResultTransformer<>());
    }

    public p<PagedList<Question>> getRelatedQuestions(RequestBean requestBean) {
        return getMemberId().j(new e.a.z.f_2<Integer, t<? extends PagedList<Question>>>() {
            @Override
            public t<? extends PagedList<Question>> apply(Integer memberId) throws Exception {
                // The caller's RequestBean is changed in place, and only when the inner function
                // runs, not when this method is called. A bean reused across calls, or shared
                // between calls running at the same time, carries whichever memberId was written
                // last.
                requestBean.memberId = memberId;
                return getService().getRelatedQuestions(requestBean).c(new UserResultTransformer<>());
            }
        });

    }

    public p<KnowledgeFiltersBean> getKnowledgeFilters(Integer knowledgeId) {
        return getService().getKnowledgeFilters(knowledgeId).c(new UserResultTransformer<>());
    }

    /**
     * 获取知识点过滤标签选项数据
     */
    public p<FilterTipsBean> getFilterTips(Integer leibie, String searchKey) {
        return getService().getFilterTips(leibie, searchKey).c(new UserResultTransformer<>());
    }

    public p<Knowledge> getKnowledge(int knowledgeId) {
        return getService().getKnowledge(knowledgeId).c(new UserResultTransformer<>());
    }

    public p<MotifBean> getMotif(int courseId) {
        return getService().getMotif(courseId).c(new UserResultTransformer<>());
    }

    public p<Boolean> isFavorite(RequestBean requestBean) {
        return getMemberId().j(new e.a.z.f_2<Integer, t<? extends Boolean>>() {
            @Override
            public t<? extends Boolean> apply(Integer memberId) throws Exception {
                requestBean.memberId = memberId;
                return getService().isFavorite(requestBean).c(new UserResultTransformer<>());
            }
        });
    }

    public p<Boolean> toggleFavorite(RequestBean requestBean) {
        return getMemberId().j(new e.a.z.f_2<Integer, t<ServerResult<String>>>() {
            @Override
            public t<ServerResult<String>> apply(Integer memberId) throws Exception {
                requestBean.memberId = memberId;
                return getService().toggleFavorite(requestBean);
            }
        }).j(new e.a.z.f_2<ServerResult<String>, t<? extends Boolean>>() {
            @Override
            public t<? extends Boolean> apply(ServerResult<String> result) throws Exception {
                // This chain has no UserResultTransformer, so the message text is the only check
                // on the result. The favourite state is read from the message, which must equal
                // one of the two literal texts exactly.
                d.g.a.d_2.f().u(result);
                if (!TextUtils.isEmpty(result.getMsg())) {
                    if (result.getMsg().equals("收藏成功")) {
                        return p.m(true);
                    } else if (result.getMsg().equals("取消收藏成功")) {
                        return p.m(false);
                    }
                }
                // Any other message, including an empty or null one, becomes a SAPIDataException
                // rather than a boolean.
                return p.h(new SAPIDataException("789", "收藏功能数据返回异常"));
            }
        }).o(e.a.v.b.a.a());
    }

    public p<String> getExplanation(@k.a0.a RequestBean requestBean) {
        return getService().getExplanation(requestBean).c(new UserResultTransformer<>());
    }

    public p<String> getCorrectAnswer(RequestBean requestBean) {
        return getService().getCorrectAnswer(requestBean).c(new UserResultTransformer<>());
    }

    public p<PagedList<Question>> getMockQuestions(RequestBean requestBean) {
        return getMemberId().j(new e.a.z.f_2<Integer, t<? extends PagedList<Question>>>() {
            @Override
            public t<? extends PagedList<Question>> apply(Integer memberId) throws Exception {
                requestBean.memberId = memberId;
                return getService().getMockQuestions(requestBean).c(new UserResultTransformer<PagedList<Question>>());
            }
        });

    }

    public p<PagedList<Question>> getKnowledgeQuestions(RequestBean requestBean) {
        return getMemberId().j(new e.a.z.f_2<Integer, t<? extends PagedList<Question>>>() {
            @Override
            public t<? extends PagedList<Question>> apply(Integer memberId) throws Exception {
                requestBean.memberId = memberId;
                return getService().getKnowledgeQuestions(requestBean).c(new UserResultTransformer<PagedList<Question>>());
            }
        });
    }

    /**
     * 上传文件
     */
    public p<String> uploadImage(String filePath) {
        File file = new File(filePath);
        // The media type is always image/jpg, whatever the real file format is. The file name
        // taken from the path is sent as the part's file name.
        RequestBody body = RequestBody.create(MediaType.parse("image/jpg"), file);
        // "multipart" is the form field name the upload endpoint receives the file under.
        MultipartBody.Part part = MultipartBody.Part.createFormData("multipart", file.getName(), body);
        return getService().uploadImage(part).c(new UserResultTransformer<FileLink>()).n(new e.a.z.f_2<FileLink, String>() {
            @Override
            public String apply(FileLink fileLink) throws Exception {
                // Only the URL of the uploaded file is passed on. Other fields of FileLink are
                // dropped.
                return fileLink.url;
            }
        });
    }

    /**
     * 上传collect状态
     */
    public p<Boolean> updateCollectFlag(RequestBean requestBean) {
        return getMemberId().j(new e.a.z.f_2<Integer, t<? extends Boolean>>() {
            @Override
            public t<? extends Boolean> apply(Integer memberId) throws Exception {
                requestBean.memberId = memberId;
                return getService().updateCollectFlag(requestBean).c(new UserResultTransformer<Boolean>());
            }
        });
    }

    /**
     * 上传考试信息
     */
    public e.a.a submitExamRecord(int courseId, int knowledgeId, int paperId, int typeId, int spendTime, int rightCount, int allCount, String answer) {
        return getMemberId().j(new e.a.z.f_2<Integer, t<ServerResult<String>>>() {
            @Override
            public t<ServerResult<String>> apply(Integer memberId) throws Exception {
                return getService().submitExamRecord(courseId, knowledgeId, paperId, typeId, memberId, spendTime, rightCount, allCount, answer);
            }
        }).k(new ResultToCompletable<>()).k(e.a.v.b.a.a());
    }

    public p<List<Question>> getRecommendQuestions(RequestBean requestBean) {
        return getMemberId().j(new e.a.z.f_2<Integer, t<? extends List<Question>>>() {
            @Override
            public t<? extends List<Question>> apply(Integer memberId) throws Exception {
                requestBean.memberId = memberId;
                return getService().getRecommendQuestions(requestBean).c(new ListResultTransformer<Question>());
            }
        });
    }

    /**
     * 上传答案
     */
    public e.a.a saveAnswerInfo(RequestBean requestBean) {
        return getCurrentUser().j(new e.a.z.f_2<User, t<ServerResult<String>>>() {
            @Override
            public t<ServerResult<String>> apply(User user) throws Exception {
                // memberId on User is a string. Integer.valueOf throws if it is not a decimal
                // number.
                requestBean.memberId = Integer.valueOf(user.memberId);
                return getService().saveAnswerInfo(requestBean);
            }
        }).k(new ResultToCompletable<String>()).k(e.a.v.b.a.a());
    }

    /**
     * 保存笔记
     */
    public e.a.a submitNote(RequestBean requestBean) {
        return getMemberId().j(new e.a.z.f_2<Integer, t<ServerResult<String>>>() {
            @Override
            public t<ServerResult<String>> apply(Integer memberId) throws Exception {
                requestBean.memberId = memberId;
                return getService().submitNote(requestBean);
            }
        }).k(new ResultToCompletable<String>()).k(e.a.v.b.a.a());
    }

    public e.a.a saveRecord(RequestBean requestBean) {
        return getMemberId().j(new e.a.z.f_2<Integer, t<ServerResult<String>>>() {
            @Override
            public t<ServerResult<String>> apply(Integer memberId) throws Exception {
                requestBean.memberId = memberId;
                return getService().saveRecord(requestBean);
            }
        }).k(new ResultToCompletable<String>()).k(e.a.v.b.a.a());
    }

    public e.a.a submitAnswerRecord(RequestBean requestBean) {
        return getMemberId().j(new e.a.z.f_2<Integer, t<ServerResult<String>>>() {
            @Override
            public t<ServerResult<String>> apply(Integer memberId) throws Exception {
                requestBean.memberId = memberId;
                return getService().submitAnswerRecord(requestBean);
            }
        }).k(new ResultToCompletable<String>()).k(e.a.v.b.a.a());
    }

    /**
     * 提交前延迟 2 秒
     */
    public e.a.a submitLearnRecord(RequestBean requestBean) {
        return getMemberId().j(new e.a.z.f_2<Integer, t<ServerResult<String>>>() {
            @Override
            public t<ServerResult<String>> apply(Integer memberId) throws Exception {
                requestBean.memberId = memberId;
                return getService().submitLearnRecord(requestBean);
            }
        }).e(2L, TimeUnit.SECONDS).k(new ResultToCompletable<String>()).k(e.a.v.b.a.a());
    }

    /**
     * reviewIds 为空时直接完成
     */
    public final e.a.a submitReviewIds(RequestBean bean) {
        // Both null and "" count as empty here, so no request goes out for either.
        if (TextUtils.isEmpty(bean.reviewIds)) {
            return e.a.a.d();
        } else {
            return getService().submitReviewIds(bean).k(new ResultToCompletable<>());
        }
    }

    public p<List<Question>> getQuestionList(RequestBean requestBean) {
        return getMemberId().j(new e.a.z.f_2<Integer, t<? extends List<Question>>>() {
            @Override
            public t<? extends List<Question>> apply(Integer memberId) throws Exception {
                requestBean.memberId = memberId;
                return getService().getQuestionList(requestBean).c(new UserResultTransformer<List<Question>>());
            }
        });

    }

    public p<String> fetchSearchKeyword(String keyword) {
        return getService().fetchSearchKeyword(keyword).c(new UserResultTransformer<String>()).n(new e.a.z.f_2<String, String>() {
            @Override
            public String apply(String s) throws Exception {
                return s;
            }
        });
    }

    public p<FastMemoryCard> getTodayRecord(@k.a0.a RequestBean knowledgeQaId) {
        // With pageSize 1, pageNum selects a single card: pageNum 3 returns the third card.
        knowledgeQaId.pageSize = 1;
        // The member id is read straight from the session when this method is called, not through
        // getMemberId(). With no id, Integer.valueOf throws NumberFormatException before anything
        // is returned.
        knowledgeQaId.memberId = Integer.valueOf(UserSession.getInstance().getMemberId());
        return getService().getTodayRecord(knowledgeQaId).c(new UserResultTransformer<PagedList<FastMemoryCard>>()).
                n(new e.a.z.f_2<PagedList<FastMemoryCard>, FastMemoryCard>() {
                    @Override
                    public FastMemoryCard apply(PagedList<FastMemoryCard> question_card_vo) throws Exception {
                        // A null or empty page means there is no card at this index. It is
                        // reported as UnDealException code 44 with the page number in the message,
                        // not as a null card.
                        if (question_card_vo.getList() == null || question_card_vo.getList().size() == 0) {
                            throw new UnDealException(44, "没有获取到课程的第" + knowledgeQaId.pageNum + "页闪记卡", null);
                        }

                        return question_card_vo.getList().get(0);
                    }
                }).n(new e.a.z.f_2<FastMemoryCard, FastMemoryCard>() {
                    @Override
                    public FastMemoryCard apply(FastMemoryCard fastMemoryCard) throws Exception {
                        return fastMemoryCard;
                    }
                });
    }

    /**
     * 回顾模糊本
     */
    public p<FastMemoryCard> getBlurRecord(RequestBean requestBean) {
        // pageSize 1 makes each pageNum address one card. memberId is not filled in here, so the
        // caller must set it, because getRecordPage reads it from the bean.
        requestBean.pageSize = 1;
        return getRecordPage(requestBean).
                n(new e.a.z.f_2<PagedList<FastMemoryCard>, FastMemoryCard>() {
                    @Override
                    public FastMemoryCard apply(PagedList<FastMemoryCard> question_card_vo) throws Exception {
                        if (question_card_vo.getList() == null || question_card_vo.getList().size() == 0) {
                            throw new UnDealException(44, "没有获取到模糊本的第" + requestBean.pageNum + "页闪记卡", null);
                        }

                        return question_card_vo.getList().get(0);
                    }
                }).n(new e.a.z.f_2<FastMemoryCard, FastMemoryCard>() {
                    @Override
                    public FastMemoryCard apply(FastMemoryCard fastMemoryCard) throws Exception {
                        return fastMemoryCard;
                    }
                });
    }

    public p<Integer> getQuestionCount(int courseId) {
        return getService().getQuestionCount(courseId).c(new UserResultTransformer<>());
    }


    public p<List<ProgressCounts>> getCategories(int id) {
        return getService().getCategories(id).c(new UserResultTransformer<List<ProgressCounts>>());
    }

    public p<WhatLearnBean> getWhatLearn(int packageId) {
        return getService().getWhatLearn(packageId).c(new UserResultTransformer<>());
    }


    public p<LearningBean> getLearning(int packageId) {
        return getService().getLearning(packageId).c(new UserResultTransformer<>());
    }

    /**
     * 查询学习记录闪记卡
     */
    public p<PagedList<FastMemoryCard>> getRecordPage(RequestBean requestBean) {
        // Fields are passed one by one, so memberId, courseId, pageNum and pageSize must all be
        // set on the bean beforehand.
        return getService().getRecordPage(requestBean.memberId, requestBean.courseId, requestBean.pageNum, requestBean.pageSize).
                c(new UserResultTransformer<>());
    }

    public p<Boolean> checkAnswer(RequestBean bean) {
        return getMemberId().j(new e.a.z.f_2<Integer, t<? extends Boolean>>() {
            @Override
            public t<? extends Boolean> apply(Integer memberId) throws Exception {
                bean.memberId = memberId;
                return getService().checkAnswer(bean).c(new UserResultTransformer<Boolean>());
            }
        });
    }

    public p<FastMemoryCard> getFirstStudyRecord(RequestBean bean) {
        // One card per page, as in getTodayRecord. An empty result is reported with code 44 and a
        // fixed message instead of the page number.
        bean.pageSize = 1;
        return getStudyRecords(bean).
                n(new e.a.z.f_2<PagedList<FastMemoryCard>, FastMemoryCard>() {
                    @Override
                    public FastMemoryCard apply(PagedList<FastMemoryCard> question_card_vo) throws Exception {
                        if (question_card_vo.getList() == null || question_card_vo.getList().size() <= 0) {
                            throw new UnDealException(44, "暂无遗忘点", null);
                        }

                        return question_card_vo.getList().get(0);
                    }
                }).n(new e.a.z.f_2<FastMemoryCard, FastMemoryCard>() {
                    @Override
                    public FastMemoryCard apply(FastMemoryCard fastMemoryCard) throws Exception {
                        return fastMemoryCard;
                    }
                });
    }

    public p<PagedList<FastMemoryCard>> getStudyRecords(RequestBean requestBean) {
        return getService().getStudyRecords(requestBean).c(new UserResultTransformer<>());
    }

    public e.a.a markAsRead(int id) {
        return getService().markAsRead(id).k(new ResultToCompletable<>()).k(e.a.v.b.a.a());
    }

    public p<List<Chapter>> getChapters(RequestBean requestBean) {
        return getService().getChapters(requestBean).c(new UserResultTransformer<>());
    }

    public p<Boolean> verifyAnswer(RequestBean ids) {
        return getService().verifyAnswer(ids).c(new UserResultTransformer<Boolean>());
    }

    public p<PagedList<Note>> getCollectQuestions(int courseId, int subjectId, int pageNum, int pageSize) {
        return getMemberId().j(new e.a.z.f_2<Integer, t<? extends PagedList<Note>>>() {
            @Override
            public t<? extends PagedList<Note>> apply(Integer memberId) throws Exception {

                // A fresh RequestBean is built on each run, so unlike the methods that take a bean
                // from the caller, nothing outside this method is changed.
                RequestBean requestBean = new RequestBean();
                requestBean.courseId = courseId;
                requestBean.memberId = memberId;
                requestBean.typeId = subjectId;
                requestBean.pageNum = pageNum;
                requestBean.pageSize = pageSize;

                return getService().getPaperNotes(requestBean).c(new UserResultTransformer<PagedList<Note>>());
            }
        });
    }


    public p<PagedList<Collect>> getCollects(int courseId, int pageNum, int pageSize) {
        return getMemberId().j(new e.a.z.f_2<Integer, t<? extends PagedList<Collect>>>() {
            @Override
            public t<? extends PagedList<Collect>> apply(Integer memberId) throws Exception {

                RequestBean requestBean = new RequestBean();
                requestBean.courseId = courseId;
                requestBean.pageSize = pageSize;
                requestBean.pageNum = pageNum;

                return getService().getCollects(requestBean).c(new UserResultTransformer<>());
            }
        });
    }


    public p<PagedList<Note>> getPaperQuestions(int courseId, int knowledgeId, int paperId,
                                                int chapterQuestionId, int pageNum, int pageSize) {
        return getMemberId().j(new e.a.z.f_2<Integer, t<? extends PagedList<Note>>>() {
            @Override
            public t<? extends PagedList<Note>> apply(Integer memberId) throws Exception {

                RequestBean requestBean = new RequestBean();
                requestBean.courseId = courseId;
                requestBean.knowledgeId = knowledgeId;
                requestBean.paperId = paperId;
                requestBean.questionId = chapterQuestionId;
                requestBean.memberId = memberId;
                // typeId is fixed at 0 here, while getCollectQuestions and getExamQuestionsByType
                // pass the caller's type.
                requestBean.typeId = 0;
                requestBean.pageNum = pageNum;
                requestBean.pageSize = pageSize;
                return getService().getPaperNotes(requestBean).c(new UserResultTransformer<PagedList<Note>>());
            }
        });
    }


    public p<PagedList<Note>> getExamQuestions(int courseId, int knowledgeId, int examChapterQuestionId,
                                               int pageNum, int pageSize) {
        return getMemberId().j(new e.a.z.f_2<Integer, t<? extends PagedList<Note>>>() {
            @Override
            public t<? extends PagedList<Note>> apply(Integer memberId) throws Exception {

                RequestBean requestBean = new RequestBean();
                requestBean.courseId = courseId;
                requestBean.knowledgeId = knowledgeId;
                requestBean.examChapterQuestionId = examChapterQuestionId;
                requestBean.memberId = memberId;
                requestBean.typeId = 0;
                requestBean.pageNum = pageNum;
                requestBean.pageSize = pageSize;

                return getService().getExamNotes(requestBean).c(new UserResultTransformer<PagedList<Note>>());
            }
        });
    }

    public p<PagedList<Note>> getExamQuestionsByType(int courseId, int typeId, int pageNum, int pageSize) {
        return getMemberId().j(new e.a.z.f_2<Integer, t<? extends PagedList<Note>>>() {
            @Override
            public t<? extends PagedList<Note>> apply(Integer memberId) throws Exception {

                RequestBean requestBean = new RequestBean();
                requestBean.courseId = courseId;
                requestBean.memberId = memberId;
                requestBean.typeId = typeId;
                requestBean.pageNum = pageNum;
                requestBean.pageSize = pageSize;

                return getService().getExamNotes(requestBean).c(new UserResultTransformer<PagedList<Note>>());
            }
        });
    }

    //    我的计划历史统计
    public p<MyPlanStatisBean> getMyPlanStatis(int bean) {
        return getService().getMyPlanStatis(bean).c(new UserResultTransformer<>());
    }

    public e.a.a submitExamPlan(RequestBean requestBean) {
        return getMemberId().j(new e.a.z.f_2<Integer, t<ServerResult<String>>>() {
            @Override
            public t<ServerResult<String>> apply(Integer memberId) throws Exception {
                requestBean.memberId = memberId;

                return getService().submitExamPlan(requestBean);
            }
        }).k(new ResultToCompletable<String>()).k(e.a.v.b.a.a());
    }

    public e.a.a submitKnowledgeReview(RequestBean requestBean) {
        RequestBean reviewRequest = new RequestBean();
        // Review ids come from fuzzyReviewedStr. memberId is copied from the caller's bean, not
        // taken from the session, so the caller must have set it.
        reviewRequest.reviewIds = requestBean.fuzzyReviewedStr;
        reviewRequest.memberId = requestBean.memberId;

        // submitReviewIds(reviewRequest) is evaluated as an argument when this method is called,
        // so its empty-id check runs before any request is made. With no review ids it contributes
        // a completable that finishes without a request.
        return getService().submitKnowledgeReview(requestBean)
                .k(new ResultToCompletable<>()).c(submitReviewIds(reviewRequest)).k(e.a.v.b.a.a());

    }

    public e.a.a submitReviewBatch(RequestBean requestBean) {
        RequestBean reviewRequest = new RequestBean();
        reviewRequest.reviewIds = requestBean.fuzzyReviewedStr;
        reviewRequest.memberId = requestBean.memberId;

        return getService().submitReviewBatch(requestBean)
                .k(new ResultToCompletable<>()).c(submitReviewIds(reviewRequest)).k(e.a.v.b.a.a());

    }

    /**
     * 更新用户答案
     */
    public e.a.a submitUserAnswers(RequestBean requestBean) {
        // userQuestionAnswers must be non-null. An empty list completes without contacting the
        // server.
        if (requestBean.userQuestionAnswers.size() == 0) {
            return e.a.a.d().k(e.a.v.b.a.a());
        } else {

            return getService().submitUserAnswers(requestBean).
                    k(new ResultToCompletable<String>()).k(e.a.v.b.a.a());
        }
    }

    public e.a.a bindAccount(String open_id, String mobile) {
        return getService().bindAccount(open_id, mobile).k(new ResultToCompletable<String>()).
                k(e.a.v.b.a.a());
    }

    public e.a.a bindPhone(String mobile) {
        return getService().bindPhone(mobile).k(new ResultToCompletable<String>()).
                k(e.a.v.b.a.a());
    }

    public e.a.a sendCourseEvent(String type_name, int courseId) {
        return getCurrentUser().j(new e.a.z.f_2<User, t<ServerResult<String>>>() {
            @Override
            public t<ServerResult<String>> apply(User user) throws Exception {
                // The member id is parsed from the session user, and username is sent along with
                // it, so both must be present on the session user.
                return getService().sendCourseEvent(type_name, Integer.parseInt(user.memberId), user.username, courseId);
            }
        }).k(new ResultToCompletable<String>()).k(e.a.v.b.a.a());
    }

    public e.a.a submitPractice(RequestBean requestBean) {
        return getService().submitPractice(requestBean).
                k(new ResultToCompletable<String>()).k(e.a.v.b.a.a());
    }

    public p<PagedList<Question>> getExamQuestionsPage(RequestBean requestBean) {
        return getMemberId().j(new e.a.z.f_2<Integer, t<? extends PagedList<Question>>>() {
            @Override
            public t<? extends PagedList<Question>> apply(Integer memberId) throws Exception {

                requestBean.memberId = memberId;

                return getService().getExamQuestionsPage(requestBean).c(new UserResultTransformer<PagedList<Question>>());
            }
        });
    }

    public p<PagedList<Question>> getHistoryQuestions(RequestBean requestBean) {
        return getMemberId().j(new e.a.z.f_2<Integer, t<? extends PagedList<Question>>>() {
            @Override
            public t<? extends PagedList<Question>> apply(Integer memberId) throws Exception {
                requestBean.memberId = memberId;

                return getService().getHistoryQuestions(requestBean).c(new UserResultTransformer<PagedList<Question>>());
            }
        });
    }

    public p<PagedList<Question>> getWrongQuestions(RequestBean requestBean) {
        return getMemberId().j(new e.a.z.f_2<Integer, t<? extends PagedList<Question>>>() {
            @Override
            public t<? extends PagedList<Question>> apply(Integer memberId) throws Exception {
                requestBean.memberId = memberId;
                return getService().getWrongQuestions(requestBean).c(new UserResultTransformer<PagedList<Question>>());
            }
        });
    }


    public p<PagedList<Question>> getPracticeQuestions(RequestBean requestBean) {
        return getMemberId().j(new e.a.z.f_2<Integer, t<? extends PagedList<Question>>>() {
            @Override
            public t<? extends PagedList<Question>> apply(Integer memberId) throws Exception {
                requestBean.memberId = memberId;

                return getService().getPracticeQuestions(requestBean).c(new UserResultTransformer<PagedList<Question>>());
            }
        });
    }

    public p<PagedList<PDF>> getPdfList(RequestBean requestBean) {
        return getMemberId().j(new e.a.z.f_2<Integer, t<? extends PagedList<PDF>>>() {
            @Override
            public t<? extends PagedList<PDF>> apply(Integer memberId) throws Exception {
                requestBean.memberId = memberId;
                return getService().getPdfList(requestBean).c(new UserResultTransformer<PagedList<PDF>>());
            }
        });
    }

    public e.a.a removeFavorite(String id) {
        return getMemberId().k(new e.a.z.f_2<Integer, e.a.c_2>() {
            @Override
            public e.a.c_2 apply(Integer memberId) throws Exception {
                return getService().removeFavorite(memberId, id).k(new ResultToCompletable<>());
            }
        }).k(e.a.v.b.a.a());
    }

    public e.a.a removeWrongQuestion(int questionId) {
        return getMemberId().j(new e.a.z.f_2<Integer, t<Boolean>>() {
            @Override
            public t<Boolean> apply(Integer memberId) throws Exception {

                RequestBean requestBean = new RequestBean();
                requestBean.questionId = questionId;
                requestBean.memberId = memberId;

                return getService().deletePaperAnswerError(requestBean).c(new UserResultTransformer<Boolean>());
            }
        }).k(new e.a.z.f_2<Boolean, e.a.c_2>() {
            @Override
            public e.a.c_2 apply(Boolean aBoolean) throws Exception {
                // A false result is turned into a SAPIDataException error, so callers see failure
                // rather than a completed call.
                return (aBoolean ? e.a.a.d() : e.a.a.j(new SAPIDataException("D6655052", "移除错题失败")));
            }
        }).k(e.a.v.b.a.a());

    }

    public p<PagedList<PaperOverview>> getPaperList(final RequestBean requestBean) {
        return getService().getPaperList(requestBean).c(new UserResultTransformer<>());
    }

    public p<PagedList<PaperOverview>> getPaperRecords(RequestBean requestBean) {
        return getMemberId().j(new e.a.z.f_2<Integer, t<? extends PagedList<PaperOverview>>>() {
            @Override
            public t<? extends PagedList<PaperOverview>> apply(Integer memberId) throws Exception {
                requestBean.memberId = memberId;

                return getService().getPaperRecords(requestBean).c(new UserResultTransformer<PagedList<PaperOverview>>());
            }
        });
    }

    public p<PaperOverview> getPaperOverview(RequestBean requestBean) {
        return getMemberId().j(new e.a.z.f_2<Integer, t<? extends PaperOverview>>() {
            @Override
            public t<? extends PaperOverview> apply(Integer memberId) throws Exception {
                requestBean.memberId = memberId;
                return getService().getPaperOverview(requestBean).c(new UserResultTransformer<PaperOverview>());
            }
        });
    }

    public p<PaperOverview> getPaperDetail(RequestBean requestBean) {
        return getMemberId().j(new e.a.z.f_2<Integer, t<PaperOverview>>() {
            @Override
            public t<PaperOverview> apply(Integer memberId) throws Exception {
                requestBean.memberId = memberId;
                return getService().getPaperDetail(requestBean).c(new UserResultTransformer<PaperOverview>());
            }
        });
    }

    public p<PagedList<Chapter>> getChapterPage(RequestBean requestBean) {
        return getService().getChapterPage(requestBean).c(new UserResultTransformer<PagedList<Chapter>>());
    }

    public p<PagedList<PaperOverview>> getPaperPage(RequestBean requestBean) {
        return getMemberId().j(new e.a.z.f_2<Integer, t<? extends PagedList<PaperOverview>>>() {
            @Override
            public t<? extends PagedList<PaperOverview>> apply(Integer memberId) throws Exception {
                requestBean.memberId = memberId;
                return getService().getPaperPage(requestBean).c(new UserResultTransformer<PagedList<PaperOverview>>());
            }
        });
    }


    public p<PagedList<Chapter>> getMemberChapters(RequestBean requestBean) {
        return getMemberId().j(new e.a.z.f_2<Integer, t<? extends PagedList<Chapter>>>() {
            @Override
            public t<? extends PagedList<Chapter>> apply(Integer memberId) throws Exception {
                requestBean.memberId = memberId;
                return getService().getMemberChapters(requestBean).c(new UserResultTransformer<PagedList<Chapter>>());
            }
        });
    }


    public e.a.a saveUserData(RequestBean requestBean) {
        return getCurrentUser().j(new e.a.z.f_2<User, t<ServerResult<String>>>() {
            @Override
            public t<ServerResult<String>> apply(User user) throws Exception {
                requestBean.memberId = Integer.valueOf(user.memberId);
                return getService().saveUserData(requestBean);
            }
        }).k(new ResultToCompletable<String>()).k(e.a.v.b.a.a());
    }

    public p<List<Course>> getCourses() {
        return getService().getCourses().c(new ListResultTransformer<>());
    }

    public p<List<Course>> getCoursesByCategory(int id) {
        return getService().getCoursesByCategory(id).c(new ListResultTransformer<>());
    }

    public p<AppConfig> getAppConfig() {
        return getService().getAppConfig().c(new UserResultTransformer<>());
    }

    public p<UserConfig> getUserConfig() {
        return getMemberId().j(new e.a.z.f_2<Integer, t<? extends UserConfig>>() {
            @Override
            public t<? extends UserConfig> apply(Integer memberId) throws Exception {
                return getService().getUserConfig(memberId).c(new UserResultTransformer<UserConfig>());
            }
        });
    }
    public p<AppInfoBean> getAppInfo() {
        return getService().getAppInfo().c(new UserResultTransformer<AppInfoBean>());
    }

    public p<List<ReleaseChannel>> getBanners() {
        return getService().getBanners().c(new UserResultTransformer<>());
    }

    public p<List<PapersOverview>> getPapersByCourse(@k.a0.q("courseId") int courseId) {
        return getService().getPapersByCourse(courseId).c(new ListResultTransformer<PapersOverview>());
    }

    public p<VideoCommentInfoBean> getVideoComments(Integer courseInfo) {
        return getService().getVideoComments(courseInfo).c(new UserResultTransformer<VideoCommentInfoBean>());
    }

    public p<List<CourseBean>> getCourseBeans() {
        return getService().getCourseBeans().c(new UserResultTransformer<List<CourseBean>>());
    }

    public p<User> refreshUserInfo() {
        return getService()
                .getUserInfo()
                .c(new UserResultTransformer<>())
                .n(new e.a.z.f_2<User, User>() {
                    @Override
                    public User apply(User otherUserInfo) throws Exception {
                        // The session user is updated in place for these four fields only, and its
                        // other fields keep their old values. A user must already be in the
                        // session. The object returned is the server's copy, not the session's.
                        User current = UserSession.getInstance().getUser();
                        current.avatarUrl = otherUserInfo.avatarUrl;
                        current.balance = otherUserInfo.balance;
                        current.mobile = otherUserInfo.mobile;
                        current.username = otherUserInfo.username;
                        return otherUserInfo;
                    }
                });
    }


    public p<Integer> getScore(int courseId) {
        return getService().getScoreDetail(courseId).c(new UserResultTransformer<ProgressCounts>()).
                n(new e.a.z.f_2<ProgressCounts, Integer>() {
                    @Override
                    public Integer apply(ProgressCounts progressCounts) throws Exception {

                        // Only fuzzyCount is taken from the score detail. Use getScoreDetail for
                        // the other counts.
                        return progressCounts.fuzzyCount;
                    }
                });
    }

    public p<ProgressCounts> getScoreDetail(int courseId) {
        return getService().getScoreDetail(courseId).c(new UserResultTransformer<ProgressCounts>());
    }

    public p<Integer> getUserRank(String userId, final int courseId) {

        // The String from the rank call is ignored. The number emitted is getScore(courseId),
        // which is the fuzzyCount of the score detail.
        return getService().getUserRank(userId).c(new UserResultTransformer<>())
                .j(new e.a.z.f_2<String, t<? extends Integer>>() {
                    @Override
                    public t<? extends Integer> apply(String options) throws Exception {
                        return getScore(courseId);
                    }
                });

    }

    public p<PagedList<ChatMessage>> getRankingList(RequestBean requestBean) {
        return getService().getRankingList(requestBean.memberOpenId, requestBean.targetMemberOpenId,
                requestBean.pageNum, requestBean.pageSize).c(new UserResultTransformer<>());
    }

    public p<ScoreSupplement> getCourseInfo(int courseId) {
        return getService().getCourseInfo(courseId).c(new UserResultTransformer<>());
    }

    public p<String> getShareUrl(RequestBean requestBean) {
        return getService().getShareUrl(requestBean).c(new UserResultTransformer<>());
    }

    public p<WechatInfo> getWechatInfo(String appId) {
        return getService().getWechatInfo(appId).c(new UserResultTransformer<>());
    }

    public p<RemindAddBean> addKnowledgeRemind(List<AddKnowledgeBean> taskRelativeBeans) {
        return getService().addKnowledgeRemind(taskRelativeBeans).c(new UserResultTransformer<>());
    }

    public p<FlashCardBean> getFlashCard(String knowledgeQaId) {
        return getService().getFlashCard(knowledgeQaId).c(new UserResultTransformer<>());
    }

    public p<FastMemoryCard> getRecordByIds(int knowledgeQaId, int packageId) {
        return getService().getRecordByIds(knowledgeQaId, packageId)
                .c(new UserResultTransformer<FastMemoryCard>())
                .n(new e.a.z.f_2<FastMemoryCard, FastMemoryCard>() {
                    @Override
                    public FastMemoryCard apply(FastMemoryCard response) throws Exception {
                        return response;
                    }
                });

    }

    public p<Boolean> checkPassStatus(RequestBean bean) {
        return getService().checkPassStatus(bean).c(new UserResultTransformer<Boolean>());
    }

    public e.a.a submitTask(String taskId) {
        return getService().submitTask(taskId)
                .k(new ResultToCompletable<String>()).k(e.a.v.b.a.a());
    }

    public e.a.a resetPassword(String phone) {
        return getService().resetPassword(phone)
                .k(new ResultToCompletable<String>()).k(e.a.v.b.a.a());
    }

    public e.a.a logout() {
        return getService().logout()
                .k(new ResultToCompletable<String>()).k(e.a.v.b.a.a());
    }

    public e.a.a submitAppeal(String ids) {
        return getService().submitAppeal(ids)
                .k(new ResultToCompletable<String>()).k(e.a.v.b.a.a());
    }

    public e.a.a submitIds(String ids) {
        return getService().submitIds(ids)
                .k(new ResultToCompletable<String>()).k(e.a.v.b.a.a());
    }

    public e.a.a submitFeedback(String content, List<LocalMedia> selectList) {
        return uploadImages(selectList).j(new e.a.z.f_2<List<String>, t<ServerResult<String>>>() {
            @Override
            public t<ServerResult<String>> apply(List<String> strings) throws Exception {
                StringBuilder strb = new StringBuilder();

                // Every URL is appended followed by a comma, and the final comma is removed below.
                // Example: ["u1","u2"] gives "u1,u2", and an empty list gives "".
                for (int i = 0; i < strings.size(); i++) {
                    strb.append(strings.get(i));
                    strb.append(",");
                }
                // Once at least one URL has been appended, the last character is always the
                // trailing comma, so deleting one character removes exactly that comma.
                if (strb.length() > 0) {
                    if (strb.toString().contains(",")) {
                        strb.deleteCharAt(strb.length() - 1);
                    }
                }

                return getService().submitFeedback(content, strb.toString());
            }
        }).k(new ResultToCompletable<String>()).k(e.a.v.b.a.a());
    }

    // 已登录时发出当前会员 id，未登录时不发出任何结果
    public final p<Integer> getMemberId() {
        // onSuccess is called only when the session holds a non-empty member id. Otherwise the
        // emitter is never signalled at all, so every request built on this method is simply not
        // sent when nobody is logged in, and no error is raised. The id must be a decimal string,
        // because Integer.parseInt rejects anything else.
        return p.d(new s<Integer>() {
            @Override
            public void a(q<Integer> emitter) throws Exception {
                if(!TextUtils.isEmpty(UserSession.getInstance().getMemberId())){
                    emitter.onSuccess(Integer.parseInt(UserSession.getInstance().getMemberId()));
                }
            }
        });
    }

    // 已登录时发出当前用户，未登录时不发出任何结果
    public final p<User> getCurrentUser() {
        return p.d(new s<User>() {
            @Override
            public void a(q<User> emitter) throws Exception {
                // The guard checks the member id, not the user object, so the session's user is
                // emitted whenever an id is present.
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
        // Only the first row of the query is read, and the result is the MediaStore DATA column of
        // that row. The cursor is closed before returning.
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = contentResolver.query(uri, proj, null, null, null);
        cursor.moveToFirst();
        int column_index = cursor.getColumnIndex(proj[0]);
        String path = cursor.getString(column_index);
        cursor.close();
        return path;
    }

    /**
     * 图片批量上传
     */
    public p<List<String>> uploadImages(List<LocalMedia> selectList) {
        return e.a.i_2.t(selectList).m(new e.a.z.f_2<LocalMedia, l_2<String>>() {
            @Override
            public l_2<String> apply(LocalMedia localMedia) throws Exception {
                d.g.a.d_2.e("path:" + localMedia.getPath());
                d.g.a.d_2.e("compressPath:" + localMedia.getCompressPath());

                // The compressed file is preferred. Only when it is missing is the original path
                // treated as a content Uri and resolved to a file path.
                String path = null;
                if (!TextUtils.isEmpty(localMedia.getCompressPath())) {
                    path = localMedia.getCompressPath();
                } else if (!TextUtils.isEmpty(localMedia.getPath())) {
                    String bitmapPath = localMedia.getPath();
                    Uri uri = Uri.parse(bitmapPath);
                    path = getFilePathFromUri(uri, AppManager.getInstance().getApplication().getContentResolver());
                }
                // An item with no usable path throws instead of being skipped, so the feedback is
                // never sent with fewer images than were selected.
                if (TextUtils.isEmpty(path)) {
                    throw new IOException("上传图片地址为null");
                } else {
                    // Each path is uploaded separately, and each upload yields the URL of its
                    // file.
                    return uploadImage(path).x();
                }
            }
        }).I();
    }

}
