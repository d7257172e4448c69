/*
 * Runs the home screen for one course. It loads the course list, and the matching course then
 * triggers three loads: plan statistics, the "currently learning" bar and the planned knowledge
 * list. All three feed one RecyclerView whose position 0 is a header and whose position i+1 shows
 * plans.get(i). onViewCreated binds the views, reads the stored token and calls initViews, which
 * builds the adapter and listener and starts loadCourses. The network callbacks overwrite shared
 * fields such as plans, scoreTotal and courseId. The static resumeAction, set before another
 * screen opens, picks which refresh onResume runs. A 401 from loadPlanList or refreshPlanItems
 * starts reloginWithWechat, which stores a new token and replays the failed load.
 */
package com.galbevio.kbdao.home.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jiguang.analytics.android.api.CountEvent;
import cn.jiguang.analytics.android.api.JAnalyticsInterface;
import cn.jiguang.joperate.api.JOperateInterface;
import cn.jpush.android.api.JPushInterface;

import com.galbevio.kbdao.MyObserver;
import com.galbevio.kbdao.UnDealException;
import com.galbevio.kbdao.chat.gpt.AIWindowView;
import com.galbevio.kbdao.data.model.User;
import com.galbevio.kbdao.data.model.WechatInfo;
import com.galbevio.kbdao.home.activity.WechatLoginActivity;
import com.galbevio.kbdao.home.adapter.MyPlanAdapter;
import com.galbevio.kbdao.home.bean.CourseBean;
import com.galbevio.kbdao.home.bean.LearningBean;
import com.galbevio.kbdao.home.bean.MyPlanBean;
import com.galbevio.kbdao.home.bean.MyPlanStatisBean;
import com.galbevio.kbdao.home.wight.CourseDlg;
import com.galbevio.kbdao.question.fastmemory.FastmemoryCardsActivity;
import com.galbevio.kbdao.report.ReportActivity;
import com.galbevio.kbdao.tiku.R;
import com.galbevio.kbdao.vm.BaseFragment;
import com.galbevio.kbdao.work.knowledeg.activity.GuideActivity;
import com.galbevio.kbdao.work.knowledeg.activity.KnowledgeDetailActivity;
import com.galbevio.kbdao.work.knowledeg.activity.KnowledgeListActivity;
import com.galbevio.kbdao.work.knowledeg.bean.KnowledgeChapterNameBean;
import com.kennyc.view.MultiStateView;
import com.umeng.analytics.MobclickAgent;

import app.common.DeviceInfo;
import app.common.JsonListParser;
import app.common.LogUtil;
import app.common.SpObjectStore;
import app.common.UserSession;
import app.constant.ActivityResultCodes;
import app.dialog.ConfirmDialog;
import app.dialog.HintThreeButtonDialog;
import app.dialog.WelcomeDialog;
import app.guide.GuideManager;
import app.init.ActivityLauncher;
import app.ui.widget.ShadowDrawable;
import app.ui.widget.Toaster;
import app.view.RecyclerViewUtils;
import app.network.api.ServerAddress;
import com.elvishew.xlog.XLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host activity must implement EmptyStateListener. onViewCreated casts getActivity() to it,
 * and the load callbacks call it without a null check.
 */
public class HomeFragment extends BaseFragment {
    @BindView(R.id.msv_home)
    public MultiStateView mMsvKnowledgePoints;
    @BindView(R.id.ll_data)
    public LinearLayout ll_data;
    @BindView(R.id.ll_empty)
    public LinearLayout ll_empty;

    //顶栏课程名字
    public String courseName = "";
    //顶栏课程id
    public int courseId = 1;
    //用户是否添加过计划
    public boolean userPlaned;
    //学习模块正在学习的知识点id
    public String learningKnowledgeId;
    //学习模块正在学习的知识点类型
    public int learningTypeId;
    //学习模块正在学习的知识点序号
    public int learningSeqNo;
    //考试介绍String
    public String examIntroduction = "";
    //备考计划介绍String
    public String examPlanGuide = "";
    //课程列表Dialog
    public CourseDlg courseDialog = null;
    //用户token
    public static String userToken = "";
    //接口返回的课程列表数据，用于课程选择列表刷新使用
    public List<CourseBean> courses = new ArrayList<>();
    //接口返回的课程规则
    public String scoreRule;
    //接口返回的我的计划列表
    public List<MyPlanBean> plans = new ArrayList<>();
    //获取用户已添加的计划的知识点总数
    public Integer planedKnowledgeTotal = 0;
    //计划列表的章节数据
    public List<String> chapterNames = new ArrayList<>();
    /**
     * Cleared together with chapterNames before every setData or full notify, and passed to the
     * adapter through setData.
     */
    public List<KnowledgeChapterNameBean> chapterBeans = new ArrayList<>();
    //用户计划总分
    public BigDecimal scoreTotal = new BigDecimal(0);
    /**
     * Its adapter position 0 is the header item that holds the course and the statistics, so plan
     * index i is drawn at position i+1.
     */
    @BindView(R.id.recycler_myplan)
    public RecyclerView recycler_myplan;
    /**
     * Shown only when loadLearningState gets a non-null result; hidden on error, on a null result,
     * when the course has no plan, or when the close button is tapped.
     */
    @BindView(R.id.bottom_learning)
    public FrameLayout bottom_learning;
    //获取用户计划列表recyclerviewAdapter
    public MyPlanAdapter planAdapter;
    @BindView(R.id.know_subject)
    public TextView know_subject;
    @BindView(R.id.how_plan)
    public TextView how_plan;
    @BindView(R.id.learning_title)
    public TextView learning_title;
    /**
     * Made visible only when plan data is shown; its click opens the chat screen.
     */
    @BindView(R.id.ai_window)
    public AIWindowView ai_window;

    /**
     * Replaced on each long press. Its dismiss listener sets the pressed row's background back to
     * white.
     */
    public PopupWindow menuPopup; //长按菜单弹窗
    /**
     * Raw display size in pixels, read in initViews. showMenuPopup compares the touch point
     * against half of these values.
     */
    public int screenHeight;
    public int screenWidth;

    /**
     * Re-read from preferences on each today-plan click. The preference is set to true only by
     * showFastMemoryCards.
     */
    public boolean showTodayPlanDialog;  //今日复习的弹框是否已显示过
    //触摸点在屏幕上的坐标
    public int touchX;
    /**
     * Raw screen coordinates of the last touch on a plan row, stored by onItemTouch. showMenuPopup
     * uses them to open the menu where the finger is.
     */
    public int touchY;

    /**
     * True while the welcome dialog is on screen. showChooseCourseGuide returns early while it is
     * set; the dialog's dismiss listener clears it and shows the guide.
     */
    public boolean welcomeDialogShowing;  //欢迎弹框
    /**
     * Assigned in onViewCreated from the host activity. It is told true when the empty layout
     * shows and false when plan data shows.
     */
    public EmptyStateListener stateListener;
    public GuideManager guideHelper = new GuideManager();
    /**
     * Counts automatic retries of the course request made from loadCourses' error callback.
     */
    public int retryCount = 0;  //获取课程失败后的重试次数

    //页面恢复时的刷新方式
    public static int resumeAction = 1;

    /**
     * Built in initViews and given to the adapter; it routes header and row events back into this
     * fragment.
     */
    public MyPlanAdapter.PlanActionListener planItemListener;
    public PopupWindow confirmPopup;
    public TextView errorTextView;
    /**
     * LayoutManager state captured in onPause and restored in onResume, so the list goes back to
     * its previous scroll position.
     */
    public Parcelable recyclerState;

    /*
     上报统计事件（极光运营、友盟），附带设备id
     new_give_letter 考试介绍界面
     new_choose_course 选择课程页面
     new_2_minr 备考计划引导页面
     click_item 计划item点击
     */
    public final void trackEvent(String eventid) {
        User user = (User) SpObjectStore.getObject(getActivity(), "sp_user_token_bean");
        String userId = "";
        if (user != null) {
            userId = user.memberId;
        }

        JSONObject pro = new JSONObject();
        try {
            // A failed put is caught and printed, and the event below is still sent.
            pro.put("deviceid", DeviceInfo.deviceId);
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
        // The same event id goes to two analytics SDKs. The first gets a JSONObject with key
        // deviceid, the second a Map with key deviceId.
        JOperateInterface.getInstance(getActivity()).onEvent(eventid, pro);

        Map<String, Object> map = new HashMap<>();
        map.put("deviceId", DeviceInfo.deviceId);
        MobclickAgent.onEventObject(getActivity(), eventid, map);
    }

    //选择课程完成回调
    public void onCourseSelected(CourseBean course) {
        // parseInt throws NumberFormatException for an id that is not numeric.
        courseId = Integer.parseInt(course.getCourseId());
        // loadCourses first reads the stored course bean and, if that bean has an id, uses that id
        // instead of the value just set.
        loadCourses();
        new Toaster(getActivity(), "切换成功").show();
    }

    /**
     * 重新拉取计划列表，只刷新指定章节的测试项（类型为3）的进度
     *
     * @param chapterId 指定的章节id
     */
    public final void refreshPlanProgress(String chapterId) {
        // Fresh copy of the server list, merged across every key of knowledgeList; an item already
        // present by equals is skipped.
        List<MyPlanBean> planList = new ArrayList<>();
        OkHttpRequestBuilder postFormBuilder = OkHttpUtils.get();
        postFormBuilder.url(ServerAddress.of("https://api.example/prod-api/course/api/v1/home/course/knowledge/planed/list/" + courseId));
        // userToken is sent exactly as stored, in the form tokenType, a space, then accessToken.
        postFormBuilder.addHeader("Authorization", userToken);
        ((GetBuilder) postFormBuilder).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                if (response != null) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(response);
                        JSONObject dataObject = jsonObject.optJSONObject("data");
                        if (dataObject != null) {
                            JSONObject list = dataObject.optJSONObject("knowledgeList");
                            if (list != null) {
                                Iterator<String> iterator = list.keys();
                                if (iterator != null) {
                                    while (iterator.hasNext()) {
                                        String key = iterator.next();
                                        // This local plans exists only inside the loop. After the
                                        // loop, plans means the fragment's field again.
                                        List<MyPlanBean> plans = JsonListParser.parseList(list.getString(key), MyPlanBean.class);
                                        for (int i = 0; i < plans.size(); i++) {
                                            if (!planList.contains(plans.get(i))) {
                                                planList.add(plans.get(i));
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        //只更新章节测试项（type==3）的状态
                        if (plans.size() == planList.size()) {
                            // Updates are made only when the fresh list has the same length as the
                            // field plans, and only at indexes where both lists hold the same
                            // knowledge id for a type-3 item of chapterId. Example: a chapter test
                            // at index 4 gets its exam counts, time and full-score flag copied,
                            // and adapter position 5 is redrawn; every other item stays as it is.
                            for (int i = 0; i < planList.size(); i++) {
                                if (planList.get(i).getChapterId().equals(chapterId)) {
                                    if (planList.get(i).getTypeId() == 3 && plans.get(i).getKnowledgeId().equals(planList.get(i).getKnowledgeId())) {
                                        plans.get(i).setDoneExamCount(planList.get(i).getDoneExamCount());
                                        plans.get(i).setExamCount(planList.get(i).getExamCount());
                                        plans.get(i).setEstimateExamTime(planList.get(i).getEstimateExamTime());
                                        plans.get(i).setDoneCorrectExamCount(planList.get(i).getDoneCorrectExamCount());
                                        plans.get(i).setUserFullScoreFlag(planList.get(i).getUserFullScoreFlag());
                                        // Offset by one because adapter position 0 is the header.
                                        planAdapter.notifyItemChanged(i + 1);
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // A failed request is ignored, and the shown progress stays as it was.
            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }

    /**
     * 删除计划接口
     *
     * @param id 传入要删除的计划id
     * @param deletePosition 要删除的计划在列表中的位置
     */
    public final void deletePlan(int id, final int deletePosition) {

        //删除知识点类型
        MyPlanBean delBean = plans.get(deletePosition);
        // The bean and its type are captured before the asynchronous call, so later steps compare
        // against the deleted item even after it has left plans. deletePosition must be a valid
        // index into plans when this is called.
        int type = delBean.getTypeId();
        // id is passed to getQuestionCount. Only a response equal to 1 counts as success; any
        // other value shows the failure toast and changes nothing.
        getComponent().getQuestionCount(id).subscribe(new MyObserver<Integer>() {
            @Override
            public void error(UnDealException exp) throws Exception {
                XLog.e("HomeFragment delPlanId 获取数据失败");
            }

            @Override
            public void success(Integer response) throws Exception {
                String delChapterId;
                // After the scan, needDelId and needDelPosition point at the last type-3 item of
                // the same chapter, indexed in the list that has already been shortened.
                int needDelId = -1;  //需要删掉的测试项
                int needDelPosition = -1;
                if (response == 1) {
                    int count = 0;  //该章节剩余的知识点数量

                    delChapterId = delBean.getChapterId();
                    //非删除测试项
                    if (delBean.getTypeId() != 3) {
                        //更改计划数量与计划总分
                        planedKnowledgeTotal -= 1;
                        // The score is subtracted in BigDecimal, a null score counts as 0, and the
                        // result is clamped at zero. Example: a total of 3.5 minus a score of 5
                        // gives -1.5, which becomes 0. planedKnowledgeTotal drops by one only for
                        // non-test items.
                        BigDecimal bt1 = new BigDecimal("" + scoreTotal);
                        BigDecimal bt2 = new BigDecimal(delBean.getKnowledgeScore() == null ? "0" : "" + delBean.getKnowledgeScore());
                        scoreTotal = bt1.subtract(bt2);
                        if (scoreTotal.compareTo(BigDecimal.ZERO) < 0)
                            scoreTotal = new BigDecimal("0");
                    }


                    //移除计划
                    plans.remove(plans.get(deletePosition));
                    // The removal above uses remove(Object), which drops the first element equal
                    // to the bean at deletePosition. Test items (type 3) are removed without the
                    // toast.
                    if (type != 3) {
                        new Toaster(getActivity(), "移除成功").show();
                    }
                    //查询该章节剩余知识点和测试项，并调整后续知识点序号
                    for (int i = 0; i < plans.size(); i++) {
                        // Counts the type-2 items left in the deleted item's chapter and finds
                        // that chapter's test item.
                        if (plans.get(i).getChapterId().equals(delChapterId) && plans.get(i).getTypeId() == 2) {
                            count = count + 1;
                        }
                        if (plans.get(i).getChapterId().equals(delChapterId) && plans.get(i).getTypeId() == 3) {
                            needDelId = Integer.parseInt(plans.get(i).getPlanId());
                            needDelPosition = i;
                        }
                        // Every type-2 item in any chapter numbered after the deleted one moves
                        // down by one. Example: deleting seq 3 turns seq 4 and 5 into 3 and 4.
                        if (plans.get(i).getCurrentSeqNo() > delBean.getCurrentSeqNo() && plans.get(i).getTypeId() == 2) {
                            int currentSeqNo = plans.get(i).getCurrentSeqNo();
                            plans.get(i).setCurrentSeqNo(currentSeqNo - 1);
                        }
                    }

                    // Both chapter lists are cleared before the full notify, as in the other paths
                    // that hand plans to the adapter.
                    chapterNames.clear();
                    chapterBeans.clear();
                    //刷新列表
                    planAdapter.notifyDataSetChanged();

                    //刷新统计栏
                    loadPlanStatis();

                    //章节内已无知识点但仍有测试项时删除测试项
                    if (count == 0 && needDelId != -1) {
                        // If a chapter has no type-2 items left but still has a test item, that
                        // test item is deleted by this recursive call. Example: a chapter holds
                        // K1, K2 and T. Deleting K2 leaves K1, so the chapter is only refreshed;
                        // deleting K1 afterwards leaves no type-2 item, so T is deleted as well.
                        deletePlan(needDelId, needDelPosition);
                        //否则刷新该章节测试项
                    } else {
                        // Otherwise only the progress of the chapter's test item is fetched again.
                        refreshPlanProgress(delChapterId);
                    }
                } else {
                    new Toaster(getActivity(), "操作失败").show();
                }
            }
        });
    }

    //重新登录后刷新数据
    public final void handleResumeAction(int reloadId) {
        // Replays the load that failed before re-login: loadPlanList passes 4 and refreshPlanItems
        // passes 5. Any other id does nothing.
        switch (reloadId) {
            case 1:
                loadCourses();
                break;
            case 2:
                loadPlanStatis();
                break;
            case 3:
                loadLearningState();
                break;
            case 4:
                loadPlanList();
                break;
            case 5:
                refreshPlanItems();
                break;
        }
    }

    public int getCurrentCourseId() {
        return courseId;
    }

    public List<CourseBean> getCourseList() {
        return courses;
    }

    public String getCurrentCourseName() {
        return courseName;
    }

    /*
     * 学习模块获取数据列表并赋值，这个值相当于是正在学习的视频，所以只返回了一条数据
     */
    public final void loadLearningState() {
        // The learning bar shows only for a non-null result. When the knowledge name is null, the
        // title keeps its earlier text.
        getComponent().getLearning(courseId).subscribe(new MyObserver<LearningBean>() {
            @Override
            public void error(UnDealException exp) throws Exception {
                XLog.e("获取正在学习数据失败");
                bottom_learning.setVisibility(View.GONE);

            }

            @Override
            public void success(LearningBean response) throws Exception {
                if (response != null) {
                    bottom_learning.setVisibility(View.VISIBLE);
                    learningKnowledgeId = response.getKnowledgeId();
                    learningTypeId = response.getTypeId();
                    learningSeqNo = response.getSeqNo();
                    if (response.getKnowledgeName() != null) {
                        //第几个正在学习的知识点+”.“+知识点目录
                        learning_title.setText(response.getSeqNo() + "." + response.getKnowledgeName());
                    }
                } else {
                    bottom_learning.setVisibility(View.GONE);
                }
            }
        });
    }

    public final void loadPlanList() {
        // plans is emptied right away, before the response arrives.
        plans.clear();
        OkHttpRequestBuilder postFormBuilder = OkHttpUtils.get();
        postFormBuilder.url(ServerAddress.of("https://api.example/prod-api/course/api/v1/home/course/knowledge/planed/list/" + courseId));
        postFormBuilder.addHeader("Authorization", userToken);
        ((GetBuilder) postFormBuilder).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                JSONObject jsonObject = null;
                try {
                    if (response != null) {
                        jsonObject = new JSONObject(response);
                        JSONObject dataObject = jsonObject.optJSONObject("data");
                        if (dataObject != null) {
                            // getInt and getDouble throw when a key is missing, which jumps to the
                            // catch and skips the adapter update below.
                            int total = dataObject.getInt("userPlanedKnowledgeTotal");
                            Double num = dataObject.getDouble("userPlanedKnowledgeScoreTotal");
                            // The double becomes a BigDecimal through its decimal string, e.g.
                            // 12.5 becomes exactly 12.5.
                            scoreTotal = new BigDecimal("" + num);
                            planedKnowledgeTotal = total;
                            JSONObject list = dataObject.optJSONObject("knowledgeList");
                            if (list != null) {
                                Iterator<String> iterator = list.keys();
                                if (iterator != null) {
                                    while (iterator.hasNext()) {
                                        String key = iterator.next();
                                        List<MyPlanBean> planBeans = JsonListParser.parseList(list.getString(key), MyPlanBean.class);
                                        for (int i = 0; i < planBeans.size(); i++) {
                                            // An item that appears under more than one chapter key
                                            // is added only once, by equals.
                                            if (!plans.contains(planBeans.get(i))) {
                                                plans.add(planBeans.get(i));
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Only a non-empty list hides the empty view and shows the AI window. An empty
                    // result leaves those views as they were.
                    if (plans != null && plans.size() > 0) {
                        ll_empty.setVisibility(View.GONE);
                        showCircleGuide();
                        ai_window.setVisibility(View.VISIBLE);
                        stateListener.onEmptyStateChanged(false);
                    }
                    chapterNames.clear();
                    chapterBeans.clear();
                    planAdapter.setData(chapterNames, chapterBeans, plans, userPlaned);
                    //刷新RecyclerView
                    recycler_myplan.setAdapter(planAdapter);
                    planAdapter.notifyDataSetChanged();

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Call call, Exception e, int i) {
                LogUtil.log("获取计划失败--111-->" + e.toString());
                // A 401 is found by searching the exception text. Re-login then replays this load
                // as action 4.
                if (e.toString().contains("401")) {
                    reloginWithWechat(4);
                }
            }
        });
    }

    //微信重新登录
    public final void reloginWithWechat(int reloadId) {
        // The saved token is cleared first. If no wechat bean is stored, nothing else happens and
        // userToken in memory keeps its old value.
        SpObjectStore.putPrimitive(getContext(), "sp_user_token", "");
        if (SpObjectStore.getObject(getActivity(), "sp_wechat_bean") != null) {
            WechatInfo wechatInfo = (WechatInfo) SpObjectStore.getObject(getActivity(), "sp_wechat_bean");
            // Registers again using the stored mobile number and openid.
            getComponent().registerUser(wechatInfo.getMobile(), "", "openid", wechatInfo.getOpenId(), "").subscribe(new MyObserver<User>() {
                @Override
                public void error(UnDealException exp) throws Exception {
                    //清除用户信息并且退出重新登录
                    UserSession.getInstance().logout(getActivity());
                    // On failure the session is logged out and the host activity is replaced by
                    // the login screen.
                    Intent intent = new Intent(getActivity(), WechatLoginActivity.class);
                    startActivity(intent);
                    getActivity().finish();

                }

                @Override
                public void success(User response) throws Exception {
                    // The new token is saved in the same tokenType-space-accessToken form used for
                    // the Authorization header.
                    SpObjectStore.putPrimitive(getContext(), "sp_user_token", response.tokenType + " " + response.accessToken);
                    SpObjectStore.putObject(getContext(), "sp_user_token_bean", response);
                    if (!TextUtils.isEmpty(response.mobile)) {
                        SpObjectStore.putPrimitive(getContext(), "sp_user_phone", response.mobile);
                    }
                    userToken = response.tokenType + " " + response.accessToken;
                    // Runs the load identified by reloadId again, now with the new token.
                    handleResumeAction(reloadId);
                }
            });
        }

    }

    public void loadPlanStatis() {
        // Returns early if called before the views are bound or before initViews has created the
        // adapter.
        if (recycler_myplan == null || planAdapter == null) {
            return;
        }
        getComponent().getMyPlanStatis(courseId).subscribe(new MyObserver<MyPlanStatisBean>() {
            @Override
            public void error(UnDealException exp) throws Exception {
                XLog.e("HomeFragment getPieInfoData 获取数据失败");
            }

            @Override
            public void success(MyPlanStatisBean response) throws Exception {
                if (response != null) {
                    planAdapter.setStatis(response);
                    // The statistics live in the header at adapter position 0.
                    planAdapter.notifyItemChanged(0);
                }
            }
        });
    }

    public final void openAddPlan() {
        // Opens the knowledge list for the current course, with courseName as the title, and
        // expects a result under REQUEST_ADD_PLAN.
        Intent intent = new Intent(getActivity(), KnowledgeListActivity.class);
        intent.putExtra("courseId", courseId);
        intent.putExtra("title", courseName);
        startActivityForResult(intent, ActivityResultCodes.REQUEST_ADD_PLAN);
    }

    /**
     * 打开遗忘卡片界面
     *
     * @param fastmemorySize 待复习的数量
     */
    public final void showFastMemoryCards(int fastmemorySize) {
        // 记录今日复习弹框已显示过
        SpObjectStore.putPrimitive(getActivity(), "sp_show_today_plan_dialog", true);
        // The preference is written before the count is checked, so even with zero cards the intro
        // dialog does not appear again. resumeAction 2 makes the next onResume run
        // refreshAfterDelay.
        if (fastmemorySize > 0) {
            resumeAction = 2;
            Intent intent = new Intent(getActivity(), FastmemoryCardsActivity.class);
            intent.putExtra("from", 4);
            intent.putExtra("courseId", courseId);
            startActivity(intent);
        } else {
            new Toaster(getActivity(), "暂无遗忘点").show();
        }
    }

    public final void loadCourses() {
        // courses is emptied at once; it is only refilled by a successful, non-empty response.
        courses.clear(); // 先清除列表
        // A stored course bean with an id replaces courseId and courseName before the request.
        // courseId starts at 1 and selects the course for every plan, statistics and learning
        // request.
        CourseBean courseBean = (CourseBean) SpObjectStore.getObject(getActivity(), "sp_course_bean");
        if (courseBean != null && courseBean.getCourseId() != null) {
            courseId = Integer.parseInt(courseBean.getCourseId());
            courseName = courseBean.getCourseName();
        }
        getComponent().getCourseBeans().subscribe(new MyObserver<List<CourseBean>>() {
            @Override
            public void success(List<CourseBean> courseBeans) throws Exception {
                // Any success, even an empty list, switches the state view to its content.
                mMsvKnowledgePoints.setViewState(MultiStateView.ViewState.CONTENT);
                if (courseBeans != null && courseBeans.size() > 0) {
                    // The field is pointed at the response list rather than refilled.
                    courses = courseBeans; // 覆盖之前的列表
                    for (int i = 0; i < courseBeans.size(); i++) {
                        // Only the course whose id string equals courseId drives the screen. If no
                        // course matches, the views and plan data are left as they were.
                        if (courseBeans.get(i).getCourseId().equals(courseId + "")) {
                            if (courseBeans != null && courseBeans.size() > 0) {
                                if (courseBeans.get(i).getCourseId() != null) {
                                    courseId = Integer.parseInt(courseBeans.get(i).getCourseId());
                                }
                                if (courseBeans.get(i).getCourseName() != null) {
                                    courseName = courseBeans.get(i).getCourseName();
                                }
                                userPlaned = courseBeans.get(i).getUserPlanedFlag();
                                // The planned flag chooses between the data layout with the circle
                                // guide and the empty layout with the choose-course guide, and
                                // tells the host which one is showing.
                                if (courseBeans.get(i).getUserPlanedFlag()) {
                                    ll_data.setVisibility(View.VISIBLE);
                                    ll_empty.setVisibility(View.GONE);
                                    showCircleGuide();
                                    ai_window.setVisibility(View.VISIBLE);
                                    stateListener.onEmptyStateChanged(false);
                                } else {
                                    ll_empty.setVisibility(View.VISIBLE);
                                    ai_window.setVisibility(View.GONE);
                                    showChooseCourseGuide();
                                    bottom_learning.setVisibility(View.GONE);
                                    stateListener.onEmptyStateChanged(true);
                                }
                                if (courseBeans.get(i).getScoreRule() != null) {
                                    scoreRule = courseBeans.get(i).getScoreRule();
                                }
                                if (courseBeans.get(i).getExamIntroduction() != null) {
                                    examIntroduction = courseBeans.get(i).getExamIntroduction();
                                }
                                if (courseBeans.get(i).getExamPlanGuide() != null) {
                                    examPlanGuide = courseBeans.get(i).getExamPlanGuide();
                                }
                                // refreshAll starts three separate requests, and their responses
                                // can arrive in any order.
                                refreshAll();
                                planAdapter.setCourse(courseBeans.get(i));
                                planAdapter.notifyItemChanged(0);
                                // Only course ids 1 and 2 set a label here; for any other id,
                                // how_plan keeps its current text.
                                if (courseId == 1) {
                                    how_plan.setText("2分钟了解初会备考>");
                                } else if (courseId == 2) {
                                    how_plan.setText("2分钟了解经济法备考>");
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void error(UnDealException exp) throws Exception {
                XLog.e("获取报课程失败");
                // retryCount starts at 0, so failures one to three each retry at once, and the
                // fourth failure shows the error view with its error text.
                if (retryCount < 3) {  //最多重复三次
                    retryCount++;
                    loadCourses();
                } else {
                    errorTextView.setText(exp.getErrorText());
                    mMsvKnowledgePoints.setViewState(MultiStateView.ViewState.ERROR);
                }
            }
        });
    }

    public final void refreshAll() {
        // Statistics, learning state and the full plan list, in that order of sending.
        loadPlanStatis();
        loadLearningState();
        loadPlanList();
    }

    public final void initViews() {
        // Cleared before the adapter is first created, so that it starts with no chapter data.
        chapterNames.clear();
        chapterBeans.clear();
        ai_window.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "kbd_home_ai");
                JOperateInterface.getInstance(getActivity()).onEvent("kbd_home_ai", null);

                ActivityLauncher.openChatgpt(getContext());
            }
        });


        //获取当前屏幕高度与宽度
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Pixels of the current display, used later to place the long-press menu.
        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        //设置为垂直布局
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recycler_myplan.setLayoutManager(linearLayoutManager);
        //init Adapter
        planAdapter = new MyPlanAdapter(getActivity());
        recycler_myplan.setAdapter(planAdapter);
        planAdapter.notifyDataSetChanged();

        //关闭item动画
        recycler_myplan.setItemAnimator(null);
        // With the item animator removed above, notifyItemChanged redraws rows without change
        // animations.
        recycler_myplan.setHasFixedSize(true);
        //recyclerItem事件监听
        planItemListener = new MyPlanAdapter.PlanActionListener() {
            @Override
            public void onChooseCourseClick() {
                trackEvent("new_choose_course");

                MobclickAgent.onEvent(getActivity(), "kbd_home_change_course");
                JOperateInterface.getInstance(getActivity()).onEvent("kbd_home_change_course", null);

                // The dialog gets the current courses list and courseId. A selection is routed to
                // onCourseSelected.
                courseDialog = new CourseDlg(getActivity(), courseId, courses, new CourseDlg.CourseSelectListener() {
                    @Override
                    public void onCourseSelected(CourseBean course) {
                        HomeFragment.this.onCourseSelected(course);
                    }
                });
                courseDialog.show();
            }

            //每日计划
            @Override
            public void onTodayPlanClick(int fastMemoryCount) {
                MobclickAgent.onEvent(getActivity(), "kbd_home_review_plan");
                JOperateInterface.getInstance(getActivity()).onEvent("kbd_home_review_plan", null);
                // 今日复习弹框只显示一次
                showTodayPlanDialog = (boolean) SpObjectStore.getPrimitive(getActivity(), "sp_show_today_plan_dialog", false);
                // The explanation dialog appears until showFastMemoryCards has set the preference.
                // Its button opens the cards; after that, the cards open directly.
                if (!showTodayPlanDialog) {
                    HintThreeButtonDialog dialog = new HintThreeButtonDialog(getActivity(), true, null);
                    String title = "今日即将遗忘";
                    String content = "        基于艾宾浩斯遗忘曲线和间隔学习算法，知识点学习后，系统自动生成和推送该知识点考前复习计划，比如：1天，7天，14天等，复习内容是基于考情把考试关键内容挖空处理的闪记卡，每次复习1个知识点只需20秒，利用碎片化时间复习，大大解决了“学后面忘前面”的长期记忆问题。";
                    dialog.setContent(title, content, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showFastMemoryCards(fastMemoryCount);
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else {
                    showFastMemoryCards(fastMemoryCount);
                }
            }

            //帮助弹框
            @Override
            public void onScoreClick() {
                MobclickAgent.onEvent(getActivity(), "kbd_home_help");
                JOperateInterface.getInstance(getActivity()).onEvent("kbd_home_help", null);

                // The help dialog only closes itself when confirmed.
                ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(), true, null);
                confirmDialog.setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                    }
                });
                confirmDialog.show();
            }

            //跳转报告页面
            @Override
            public void onMissScoreClick() {
                // resumeAction 3 makes the next onResume refresh only the statistics.
                resumeAction = 3;
                MobclickAgent.onEvent(getActivity(), "kbd_home_to_report");
                JOperateInterface.getInstance(getActivity()).onEvent("kbd_home_to_report", null);
                Intent intent = new Intent(requireActivity(), ReportActivity.class);
                intent.putExtra("courseid", courseId);
                startActivity(intent);
            }

            //计划item点击
            @Override
            public void onItemClick(MyPlanBean bean, int position) {
                resumeAction = 2; //返回时刷新列表
                trackEvent("click_item");
                // Types 1, 2 and any unknown type open the knowledge detail screen. Type 3, the
                // chapter test, collects the knowledge id of every plan in the same chapter, the
                // test item included, and opens the review with them. The course and chapter ids
                // must be numeric strings for parseInt.
                switch (bean.getTypeId()) {
                    case 1:
                    case 2:
                        default:
                            Intent intent = new Intent(getActivity(), KnowledgeDetailActivity.class);
                            intent.putExtra("knowledgeId", bean.getKnowledgeId());
                            intent.putExtra("seqNo", bean.getCurrentSeqNo());
                            intent.putExtra("courseId", bean.getCourseId());
                            intent.putExtra("chapterId", bean.getChapterId());
                            getActivity().startActivity(intent);
                        break;
                    case 3:
                        //跳转测试
                        List<String> list = new ArrayList<>();
                        for (int i = 0; i < plans.size(); i++) {
                            if (plans.get(i).getChapterId().equals(bean.getChapterId())) {
                                list.add(plans.get(i).getKnowledgeId());
                            }
                        }
                        ActivityLauncher.startKnowledgeReview(getActivity(), Integer.parseInt(bean.getCourseId()), Integer.parseInt(bean.getChapterId()), 0, list);
                        break;
                }
            }

            //计划item长按
            @Override
            public void onItemLongClick(View anchor, int type, int planId, boolean flag, int position) {
                // The row stays tinted while the menu is open; the menu's dismiss listener sets it
                // back to white.
                anchor.setBackgroundColor(getActivity().getResources().getColor(R.color.commonBg));
                showMenuPopup(anchor, type, planId, flag, position);
            }

            @Override
            public void onAddPlanClick() {
                openAddPlan();
            }

            @Override
            public void onItemTouch(View itemView, MotionEvent event) {
                // Raw coordinates are relative to the screen, which matches the showAtLocation
                // call in showMenuPopup.
                touchX = (int) event.getRawX();
                touchY = (int) event.getRawY();
            }
        };

        planAdapter.setListener(planItemListener);
        // Course loading starts only after the listener is attached, so rows bound from the first
        // result already report clicks.
        loadCourses();
    }

    public final void refreshLearningAndPlans() {
        // Used when resumeAction is 4. Unlike refreshAfterDelay, all three refreshes start at
        // once.
        loadLearningState();
        loadPlanStatis();
        refreshPlanItems();
    }

    public final void refreshAfterDelay() {
        loadLearningState();
        // Learning state loads at once. Statistics and the item refresh run 1000 ms later on the
        // looper of the calling thread.
        new Handler(new Handler.Callback() {
            public boolean handleMessage(Message msg) {
                loadPlanStatis();
                refreshPlanItems();
                return true;
            }
        }).sendEmptyMessageDelayed(0, 1000);
    }

    public final void refreshPlanItems() {
        // Fresh copy of the server list, merged across every key of knowledgeList without
        // duplicates by equals.
        List<MyPlanBean> planList = new ArrayList<>();
        OkHttpRequestBuilder postFormBuilder = OkHttpUtils.get();
        postFormBuilder.url(ServerAddress.of("https://api.example/prod-api/course/api/v1/home/course/knowledge/planed/list/" + courseId));
        postFormBuilder.addHeader("Authorization", userToken);
        ((GetBuilder) postFormBuilder).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                if (response != null) {
                    JSONObject jsonObject = null;
                    try {
                        LogUtil.log("刷新item");
                        jsonObject = new JSONObject(response);
                        JSONObject dataObject = jsonObject.optJSONObject("data");
                        if (dataObject != null) {
                            // Only the score total is taken from this response;
                            // planedKnowledgeTotal is left unchanged.
                            Double num = dataObject.getDouble("userPlanedKnowledgeScoreTotal");
                            scoreTotal = new BigDecimal("" + num);
                            JSONObject list = dataObject.optJSONObject("knowledgeList");
                            if (list != null) {
                                Iterator<String> iterator = list.keys();
                                List<String> PlankeylistKeyList = new ArrayList<>();
                                chapterNames.clear();
                                chapterBeans.clear();
                                // The adapter is given the current plans before the fresh list is
                                // read, and the updates below change those same objects in place.
                                planAdapter.setData(chapterNames, chapterBeans, plans, userPlaned);
                                if (iterator != null) {
                                    while (iterator.hasNext()) {
                                        String key = iterator.next();
                                        List<MyPlanBean> planBeans = JsonListParser.parseList(list.getString(key), MyPlanBean.class);
                                        for (int i = 0; i < planBeans.size(); i++) {
                                            if (!planList.contains(planBeans.get(i))) {
                                                planList.add(planBeans.get(i));
                                            }
                                        }
                                    }

                                    //刷新计划数据
                                    if (planList.size() == plans.size()) {
                                        // Items are paired by index and must also match on
                                        // knowledge id and plan id. Any mismatch, or a different
                                        // list length, skips the update for that item or for the
                                        // whole list.
                                        for (int i = 0; i < planList.size(); i++) {
                                            if (!planList.get(i).getKnowledgeId().equals(plans.get(i).getKnowledgeId())
                                                    || !planList.get(i).getPlanId().equals(plans.get(i).getPlanId())) {
                                                continue;
                                            }
                                            // Rows with no changed progress field are skipped, so
                                            // only changed rows are redrawn. The first three
                                            // fields are compared with equals, the rest with ==.
                                            if (plans.get(i).getLearnedVideoDuration().equals(planList.get(i).getLearnedVideoDuration())
                                                    && plans.get(i).getDoneExamCount().equals(planList.get(i).getDoneExamCount())
                                                    && plans.get(i).getDoneQuestionCount().equals(planList.get(i).getDoneQuestionCount())
                                                    && plans.get(i).getDoneCorrectExamCount() == planList.get(i).getDoneCorrectExamCount()
                                                    && plans.get(i).getUserFullScoreFlag() == planList.get(i).getUserFullScoreFlag()
                                                    && plans.get(i).getLearning() == planList.get(i).getLearning()) {
                                                continue;
                                            }
                                            plans.get(i).setLearnedVideoDuration(planList.get(i).getLearnedVideoDuration());
                                            plans.get(i).setDoneExamCount(planList.get(i).getDoneExamCount());
                                            plans.get(i).setDoneQuestionCount(planList.get(i).getDoneQuestionCount());
                                            plans.get(i).setDoneCorrectExamCount(planList.get(i).getDoneCorrectExamCount());
                                            plans.get(i).setUserFullScoreFlag(planList.get(i).getUserFullScoreFlag());
                                            plans.get(i).setLearning(planList.get(i).getLearning());
                                            //刷新Rv
                                            planAdapter.notifyItemChanged(i + 1);
                                            // Position i+1 was notified above because position 0
                                            // is the header.
                                            LogUtil.log("notifyItemChanged");

                                        }

                                    }
                                }
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            }

            @Override
            public void onError(Call call, Exception e, int i) {
                LogUtil.log("获取计划失败---->" + e.toString());
                // As in loadPlanList, a 401 in the exception text starts re-login, which replays
                // this refresh as action 5.
                if (e.toString().contains("401")) {
                    reloginWithWechat(5);
                }
            }
        });
    }

    /**
     * Implemented by the host activity. loadCourses calls it with true for a course without a plan
     * and with false when plan data shows; loadPlanList calls it with false for a non-empty list.
     */
    public interface EmptyStateListener {
        public void onEmptyStateChanged(Boolean show);
    }

    @OnClick
    public void onClick(View view) {
        // Clicks bound through ButterKnife are sent here by view id.
        switch (view.getId()) {
            //考试介绍
            case R.id.know_subject: {
                MobclickAgent.onEvent(getActivity(), "kbd_home_to_introduction");
                trackEvent("new_give_letter");

                JOperateInterface.getInstance(getActivity()).onEvent("kbd_home_to_introduction", null);

                Intent intent = new Intent(getActivity(), GuideActivity.class);
                // Type 1 carries the exam introduction. The title is the how_plan label with every
                // '>' removed.
                intent.putExtra("type", 1);
                //获取当前课程
                intent.putExtra("title", how_plan.getText().toString().replace(">", ""));
                intent.putExtra("examIntroduction", examIntroduction);
                startActivity(intent);
                break;
            }

            //二分钟了解课程
            case R.id.how_plan: {
                trackEvent("new_2_minr");

                MobclickAgent.onEvent(getActivity(), "kbd_home_to_planguide");
                JOperateInterface.getInstance(getActivity()).onEvent("kbd_home_to_planguide", null);

                Intent intent = new Intent(getActivity(), GuideActivity.class);
                // Type 2 carries the plan guide, with the same title as the introduction screen.
                intent.putExtra("type", 2);
                intent.putExtra("title", how_plan.getText().toString().replace(">", ""));
                intent.putExtra("examPlanGuide", examPlanGuide);
                startActivity(intent);
                break;
            }

            //空页面添加计划
            case R.id.empty_add_plan: {
                // The empty-page button sends count and custom events, then opens the same
                // add-plan screen as im_add_plan.
                trackEvent("empty_home_add_plan");
                MobclickAgent.onEvent(getActivity(), "empty_add_plan");
                CountEvent countEvent = new CountEvent("empty_add_plan");
                JAnalyticsInterface.onEvent(getActivity(), countEvent);

                JOperateInterface.getInstance(getActivity()).onEvent("empty_add_plan", null);
                openAddPlan();
                break;
            }

            //关闭正在学习
            case R.id.close_learning: {
                MobclickAgent.onEvent(getActivity(), "kbd_home_close_learning");
                JOperateInterface.getInstance(getActivity()).onEvent("kbd_home_close_learning", null);

                // Hides the bar only until the next loadLearningState result shows it again.
                bottom_learning.setVisibility(View.GONE);
                break;
            }

            //正在学习切换界面
            case R.id.go_learn:
            case R.id.learning_title: {
                resumeAction = 2; //返回时刷新列表
                MobclickAgent.onEvent(getActivity(), "kbd_home_learning");
                //计数统计
                CountEvent countEvent = new CountEvent("home_learning");
                JAnalyticsInterface.onEvent(getActivity(), countEvent);

                JOperateInterface.getInstance(getActivity()).onEvent("kbd_home_learning", null);

                // Opens the knowledge last saved by loadLearningState; both go_learn and
                // learning_title lead here.
                Intent intent = new Intent(getActivity(), KnowledgeDetailActivity.class);
                intent.putExtra("knowledgeId", learningKnowledgeId);
                intent.putExtra("seqNo", learningSeqNo);
                intent.putExtra("pageNo", 1);
                startActivity(intent);
            }
            break;

            case R.id.im_add_plan: {
                MobclickAgent.onEvent(getActivity(), "home_add_plan");
                //计划条添加计数统计
                CountEvent countEvent = new CountEvent("home_add_plan");
                JAnalyticsInterface.onEvent(getActivity(), countEvent);

                JOperateInterface.getInstance(getActivity()).onEvent("kbd_home_add_plan", null);

                openAddPlan();
                break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Called each time the fragment becomes visible again after being hidden.
        if (!hidden) {
            onPageShown();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saved on every pause so that onResume can restore the scroll position.
        recyclerState = recycler_myplan.getLayoutManager().onSaveInstanceState(); // save RecyclerView state
    }

    @Override
    public void onResume() {
        super.onResume();
        if (recyclerState != null) {
            recycler_myplan.getLayoutManager().onRestoreInstanceState(recyclerState); // restore RecyclerView state
        }
        // resumeAction is static and is set just before another screen opens. 0 reloads courses
        // after 1000 ms; 2 refreshes learning at once and statistics and items later; 3 refreshes
        // only statistics; 4 refreshes all three at once. Its starting value, 1, does nothing
        // here, leaving the first load to onViewCreated.
        if (resumeAction == 0) {
            new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    loadCourses();
                    return true;
                }
            }).sendEmptyMessageDelayed(0, 1000);
        } else if (resumeAction == 2) {
            refreshAfterDelay();
        } else if (resumeAction == 3) {
            loadPlanStatis();
        } else if (resumeAction == 4) {
            refreshLearningAndPlans();
        }
        // Reset to 2, so a resume with no explicit request still refreshes progress.
        resumeAction = 2;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the state captured in the last onPause; it is null if the fragment has not paused
        // yet.
        outState.putParcelable("recycler_view_state", recyclerState);
    }


    public final void onPageShown() {

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first, because every later step uses bound views.
        ButterKnife.bind(this, view);

        onPageShown();

        // Throws ClassCastException unless the host activity implements EmptyStateListener.
        stateListener = (EmptyStateListener) getActivity();

        // 判断是否显示欢迎弹框
        boolean showWelcomeDialog = (boolean) SpObjectStore.getPrimitive(getActivity(), "sp_show_welcome_dialog", false);
        User user = (User) SpObjectStore.getObject(getActivity(), "sp_user_token_bean");
        if (showWelcomeDialog && user != null) {
            String newMemId = user.memberId;
            if (newMemId != null) {
                // Ids up to 10000 are padded with zeros to five digits, e.g. 42 becomes 00042. The
                // id must be numeric, or valueOf throws.
                if (Integer.valueOf(newMemId) <= 10000) { // 不足五位时补零
                    newMemId = String.format("%05d", Long.valueOf(user.memberId));
                }
                WelcomeDialog welcomeDialog = new WelcomeDialog(getActivity(), newMemId);
                welcomeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        welcomeDialogShowing = false;
                        showChooseCourseGuide();
                    }
                });
                welcomeDialog.show();
                welcomeDialogShowing = true;
            }
        }
        // The flag is cleared whether or not the dialog was shown, so each time it is set the
        // dialog appears at most once.
        SpObjectStore.putPrimitive(getActivity(), "sp_show_welcome_dialog", false);

        if (user != null) {
            // Sets the push alias to the member id, with sequence 0.
            JPushInterface.setAlias(getContext(), 0, user.memberId);
        }

        // userToken takes the stored token, or the empty default when none was saved.
        if (SpObjectStore.getPrimitive(getActivity(), "sp_user_token", "") != null) {
            userToken = (String) SpObjectStore.getPrimitive(getActivity(), "sp_user_token", "");
        }

        View errorStateView = mMsvKnowledgePoints.getView(MultiStateView.ViewState.ERROR);
        errorTextView = errorStateView.findViewById(R.id.tv_errorinfo);
        // The retry button runs loadCourses again. retryCount is not reset here, so after the
        // error view has appeared once, a further failure shows it again at once.
        errorStateView.findViewById(R.id.tv_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCourses();
            }
        });
        // initViews runs last, because loadCourses needs stateListener, errorTextView and the
        // token set above.
        initViews();
    }

    /**
     * 更换课程显示指引
     */
    public final void showChooseCourseGuide() {
        // Does nothing while the welcome dialog is open; the dialog's dismiss listener calls this
        // again.
        if (welcomeDialogShowing) {
            return;
        }
        //通过RecyclerView获取目标View
        View targetView = RecyclerViewUtils.getItemView(recycler_myplan, 0);
        // Header row 0 may not be laid out yet, so this posts itself again every 200 ms until the
        // row exists, with no limit on attempts.
        if (targetView == null) {
            // 如果目标View还未创建，延时重试
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showChooseCourseGuide();
                }
            }, 200);
        } else {
            //仅仅显示更换课程引导
            View chooseCourseView = targetView.findViewById(R.id.choose_course);
            // The location array is created and not read; the guide gets the view itself.
            chooseCourseView.getLocationOnScreen(new int[2]);//获取目标View在屏幕中的坐标(x,y)
            //显示引导
            guideHelper.showGuide1(getContext(), chooseCourseView);
        }
    }

    /**
     * 圆环显示指引布局
     */
    public final void showCircleGuide() {
        //通过RecyclerView获取目标View
        View targetView = RecyclerViewUtils.getItemView(recycler_myplan, 0);
        // Polls for header row 0 the same way as showChooseCourseGuide, but without the
        // welcome-dialog check, and targets the circle_progress view.
        if (targetView == null) {
            // 如果目标View还未创建，延时重试
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showCircleGuide();
                }
            }, 200);
        } else {
            //仅仅显示指引
            View targetView2 = targetView.findViewById(R.id.circle_progress);
            targetView2.getLocationOnScreen(new int[2]);//获取目标View在屏幕中的坐标(x,y)
            //显示引导
            guideHelper.showGuide2(getContext(), targetView2);
        }
    }

    /**
     * 长按计划item时显示删除菜单弹窗
     * @param anchor
     * @param type
     * @param planId
     * @param learning
     * @param position
     */
    public final void showMenuPopup(View anchor, int type, int planId, boolean learning, int position) {
        // Inflated without a parent, since the layout is the content of a popup.
        final View popView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_del_view, null);
        TextView delPop = popView.findViewById(R.id.menu_item1);
        //设置阴影
        ShadowDrawable.apply(delPop, Color.parseColor("#FFFFFF"), 8,
                Color.parseColor("#1a000000"), 6, 0, 2);
        //删除弹框监听
        delPop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "kbd_home_show_del_dialog");
                // Only plan types 1 and 2 open the confirmation. A learning item gets the second
                // message with deletion disabled; any other gets the first with deletion enabled.
                // For all other types the menu just closes.
                if (type == 1 || type == 2) {
                    if (!learning) {
                        showConfirmPopup(getResources().getString(R.string.dialog_bottom_title_text), true, planId, position);
                    } else {
                        showConfirmPopup(getResources().getString(R.string.dialog_bottom_title_text2), false, planId, position);
                    }
                }
                if (menuPopup != null) {
                    menuPopup.dismiss();
                }
            }
        });

        // Wrap-content size and focusable, so it takes input while it is shown.
        menuPopup = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        menuPopup.setBackgroundDrawable(new ColorDrawable());
        menuPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //item背景恢复
                anchor.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
            }
        });

        //弹窗显示的坐标
        int[] location = new int[2];


        // 获取PopupWindow的宽度和高度
        popView.measure(0, 0);
        // measure(0, 0) passes unspecified size specs, so the measured size is the content's
        // natural size.
        int height = popView.getMeasuredHeight();
        int width = popView.getMeasuredWidth();


        // The menu opens above the finger in the lower half of the screen and to its left in the
        // right half, then moves 20 px right. Example: on a 1080x2340 screen, a 300x200 menu
        // touched at (900, 1500) gets y 1300 and x 600 + 20 = 620.
        if (touchY > screenHeight / 2) {
            location[1] = touchY - height;
        } else {
            location[1] = touchY;
        }
        if (touchX > screenWidth / 2) {
            location[0] = touchX - width;
        } else {
            location[0] = touchX;
        }
        location[0] = location[0] + 20;


        // 显示PopupWindow
        menuPopup.showAtLocation(anchor, Gravity.START | Gravity.TOP, location[0], location[1]);

    }

    /**
     * Shows a centred confirmation for the plan at position. canDel chooses between the
     * cancel-and-delete row and a single dismiss button.
     */
    public final void showConfirmPopup(String message, boolean canDel, int plandId, int position) {
        //这里使用另一个子xml文件作为弹框的内容布局
        View popView = getLayoutInflater().inflate(R.layout.confirm_popwindow, null, false);

        ImageView closeIcon = popView.findViewById(R.id.icon_close);
        TextView content = popView.findViewById(R.id.tv_content);
        TextView noDel = popView.findViewById(R.id.no_del);

        TextView cancel = popView.findViewById(R.id.tv_cancel);
        TextView del = popView.findViewById(R.id.del);

        LinearLayout llCanDel = popView.findViewById(R.id.ll_can_del);

        content.setText(message);

        if (canDel) {
            llCanDel.setVisibility(View.VISIBLE);
            noDel.setVisibility(View.GONE);
        } else {
            llCanDel.setVisibility(View.GONE);
            noDel.setVisibility(View.VISIBLE);
        }

        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmPopup != null && confirmPopup.isShowing()) {
                    confirmPopup.dismiss();
                }
            }
        });

        noDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmPopup != null && confirmPopup.isShowing()) {
                    confirmPopup.dismiss();
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmPopup != null && confirmPopup.isShowing()) {
                    confirmPopup.dismiss();
                }
            }
        });

        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion runs only while the popup is still showing, and only after the popup
                // has been dismissed.
                if (confirmPopup != null && confirmPopup.isShowing()) {
                    confirmPopup.dismiss();
                    deletePlan(plandId, position);
                    MobclickAgent.onEvent(getActivity(), "kbd_del_knowledge");
                }
            }
        });

        confirmPopup = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        confirmPopup.setFocusable(true);
        confirmPopup.setOutsideTouchable(true);
        // Undoes the dimming that is applied when the popup is shown.
        confirmPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 恢复窗口背景透明度
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getActivity().getWindow().setAttributes(lp);
            }
        });

        // Skipped when the host activity is finishing. Otherwise the window behind is dimmed to
        // alpha 0.3 until the popup is dismissed.
        if (!getActivity().isFinishing()) {
            //在屏幕正中显示
            confirmPopup.showAtLocation(recycler_myplan, Gravity.CENTER, 0, 0);
            // 设置背景颜色变化
            WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
            lp.alpha = 0.3f;
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getActivity().getWindow().setAttributes(lp);
        }
    }

}
