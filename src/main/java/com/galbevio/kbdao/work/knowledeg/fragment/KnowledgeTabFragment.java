/*
 * Lists one tab of a course's knowledge points and adds the ticked ones to a study plan on the
 * server. fetchKnowledgeList fills fragment fields with the points, the server totals and the ids
 * already in the plan. updateSummary combines those with the local ticks into the summary label,
 * and refreshList pushes the id lists to the adapter and the host activity. The adapter reports
 * ticks back through its listener, which edits checkedIds and the chapter title flags. The add
 * button builds AddKnowledgeBean items, fetches counts for a confirm popup, and on confirm posts
 * the items and finishes the host.
 */
package com.galbevio.kbdao.work.knowledeg.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jiguang.analytics.android.api.CountEvent;
import cn.jiguang.analytics.android.api.Event;
import cn.jiguang.analytics.android.api.JAnalyticsInterface;
import cn.jiguang.joperate.api.JOperateInterface;

import com.galbevio.kbdao.MyObserver;
import com.galbevio.kbdao.UnDealException;
import com.galbevio.kbdao.data.model.User;
import com.galbevio.kbdao.home.activity.MainActivity;
import com.galbevio.kbdao.home.bean.MyPlanBean;
import com.galbevio.kbdao.home.fragment.HomeFragment;
import com.galbevio.kbdao.home.requestbean.RqtMyPlanBean;
import com.galbevio.kbdao.tiku.R;
import com.galbevio.kbdao.vm.BaseFragment;
import com.galbevio.kbdao.work.knowledeg.adapter.KnowledgeListAdapter;
import com.galbevio.kbdao.work.knowledeg.bean.AddKnowledgeBean;
import com.galbevio.kbdao.work.knowledeg.bean.KnowledgeChapterNameBean;
import com.galbevio.kbdao.work.knowledeg.bean.RemindAddBean;
import com.kennyc.view.MultiStateView;
import com.zallerio.recyclerlibrary.Mode;
import com.zallerio.recyclerlibrary.PullToRefreshRecyclerView;
import com.nirvana.tools.core.ComponentSdkCore;
import com.umeng.analytics.MobclickAgent;
import com.weavey.loading.lib.LoadingLayout;

import app.common.DeviceInfo;
import app.common.JsonListParser;
import app.common.LogUtil;
import app.common.SpObjectStore;
import app.constant.ActivityResultCodes;
import com.zhy.http.okhttp.callback.StringCallback;
import app.network.api.ServerAddress;
import app.ui.widget.Toaster;
import com.alibaba.fastjson.JSON;
import com.elvishew.xlog.XLog;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment keeps all selection state itself. The host activity must implement
 * KnowledgeSelectListener, because onCreateView casts getActivity() to it. The fragment needs
 * arguments from newInstance, since without them onCreateView returns before any setup.
 */
public class KnowledgeTabFragment extends BaseFragment {

    @BindView(R.id.recyclerview)
    public PullToRefreshRecyclerView pullToRefreshRecyclerView;
    @BindView(R.id.loadinglayout)
    public LoadingLayout loadingLayout;
    @BindView(R.id.yixuan)
    public TextView yixuan;
    @BindView(R.id.yuji)
    public TextView yuji;
    @BindView(R.id.confrim_daoru)
    public TextView confrim_daoru;
    @BindView(R.id.msv_knowledge_points)
    public MultiStateView mMsvKnowledgePoints;
    @BindView(R.id.fl_add_plan)
    public FrameLayout fl_add_plan;

    /**
     * Loaded points, merged across responses without duplicates as judged by MyPlanBean equality.
     * This list object is given to the adapter at creation and is read by every selection and
     * summary loop. resetAndLoad replaces it with a new list.
     */
    public List<MyPlanBean> knowledgePoints = new ArrayList<>();

    public PopupWindow popupWindow;
    public KnowledgeSelectListener selectListener;
    public KnowledgeListAdapter adapter;
    /**
     * Page counter that loadPage copies into planRequest. The pull-down and reload listeners raise
     * it, onError lowers it again, and resetAndLoad sets it back to 1.
     */
    public int pageNum = 1;
    public int pageSize = 500;
    public int curSeqNo = 1;//所属章节号
    /**
     * Number of points expected for this tab, taken from the server counts according to type. The
     * pull-down listener loads more only while knowledgePoints is shorter than this.
     */
    public int totalCount = 0;
    public int courseId = 1;
    public RqtMyPlanBean planRequest = new RqtMyPlanBean();
    /**
     * Tab kind read from the arguments. Type 1 counts selected plus unselected points, type 2 only
     * unselected, and type 3 only selected; type 3 also hides the add bar.
     */
    public int type;

    public TextView emptyInfoView;
    /**
     * Stores courseId and type in the arguments. onCreateView reads them back and skips all setup
     * when there are none.
     */
    public static KnowledgeTabFragment newInstance(int courseId,int type) {
        KnowledgeTabFragment pageFragment = new KnowledgeTabFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("courseId",courseId);
        bundle.putInt("type",type);
        pageFragment.setArguments(bundle);
        return pageFragment;
    }

    public int totalQuestionCount;
    public int totalExamCount;
    /**
     * Video seconds of the checked points only, unlike totalVideoSeconds, which starts from
     * serverVideoSeconds. The confirm text for a plan that already has points uses this value.
     */
    public int selectedVideoSeconds;
    /**
     * Holds the server's selectedKnowledgeTotal, but the adapter's onDataChanged can overwrite it.
     * The confirm text adds checkedIds.size() to it.
     */
    public int selectedCount = 0;
    public BigDecimal totalScore = new BigDecimal(0);
    public int totalVideoSeconds = 0;
    /**
     * Score and video seconds of the points already in the plan, as the server reports them.
     * updateSummary starts totalScore and totalVideoSeconds from these two values.
     */
    public BigDecimal serverScoreTotal = new BigDecimal("0");
    public int serverVideoSeconds = 0;
    /**
     * Ids already in the plan on the server. Title clicks neither add nor remove them, and onClick
     * builds pendingAddBeans from checkedIds only.
     */
    public List<String> savedIds = new ArrayList<>();
    public List<String> checkedIds = new ArrayList<>();
    public List<String> coverIds = new ArrayList<>();
    public List<KnowledgeChapterNameBean> chapterNames = new ArrayList<>();
    /**
     * Items that onClick builds and submitPlan serializes. The adapter's onDataChanged can swap in
     * its own list.
     */
    public List<AddKnowledgeBean> pendingAddBeans = new ArrayList<>();

    /**
     * Reports eventName with the device id to the two analytics interfaces. A failure while
     * building the JSON payload is only printed, and the event is still sent.
     */
    public final void trackEvent(String eventName){
        User user = (User) SpObjectStore.getObject(getActivity(), "sp_user_token_bean");
        String uid = "";
        if (user!=null){
            uid = user.memberId;
        }
        JSONObject jsonobject = new JSONObject();
        try {
            jsonobject.put("deviceid", DeviceInfo.deviceId);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        JOperateInterface.getInstance(getActivity()).onEvent(eventName, jsonobject);

        /*uemng 传对象*/
        Map<String, Object> map = new HashMap<>();
        map.put("deviceId", DeviceInfo.deviceId);
        MobclickAgent.onEventObject(getActivity(), eventName, map);
    }
    /**
     * Recomputes every total from the server values on each call, so repeated calls do not
     * accumulate. Each loaded point adds its score, seconds and question count once per matching
     * entry in checkedIds, and null fields count as 0. Example: serverScoreTotal 12.5 with checked
     * points scoring 3 and null gives 15.5.
     */
    public final void updateSummary() {
        totalScore = serverScoreTotal;
        totalVideoSeconds = serverVideoSeconds;
        totalQuestionCount = 0;
        totalExamCount = 0;
        selectedVideoSeconds = 0;
        for (int i = 0; i < knowledgePoints.size(); i++) {
            for (int j = 0; j < checkedIds.size(); j++) {
                if (knowledgePoints.get(i).getKnowledgeId().equals(checkedIds.get(j))) {
                    totalScore = totalScore.add(new BigDecimal(knowledgePoints.get(i).getKnowledgeScore() == null ? "0" : knowledgePoints.get(i).getKnowledgeScore() + ""));
                    totalVideoSeconds += knowledgePoints.get(i).getVideoDuration() == null ? 0 : knowledgePoints.get(i).getVideoDuration();
                    totalQuestionCount += knowledgePoints.get(i).getQuestionCount() == null ? 0 : knowledgePoints.get(i).getQuestionCount();
                    totalExamCount += knowledgePoints.get(i).getExamCount();

                    selectedVideoSeconds += knowledgePoints.get(i).getVideoDuration() == null ? 0 : knowledgePoints.get(i).getVideoDuration();
                }
            }
        }

        // The text colours show whether anything is ticked. The confirm button text also switches
        // to the main colour.
        if (checkedIds.size() > 0) {
            yixuan.setTextColor(getActivity().getResources().getColor(R.color.item_bihui_tagname_color));
            yuji.setTextColor(getActivity().getResources().getColor(R.color.item_bihui_tagname_color));
            confrim_daoru.setTextColor(getActivity().getResources().getColor(R.color.main_color));
        } else {
            yixuan.setTextColor(getActivity().getResources().getColor(R.color.font3));
            yuji.setTextColor(getActivity().getResources().getColor(R.color.font3));
            confrim_daoru.setTextColor(getActivity().getResources().getColor(R.color.font3));
        }
        // Seconds become hours with two decimals, rounded half up. For example, 5400 gives 1.50
        // and 100 gives 0.03.
        String shiping = "视频时长" + new BigDecimal("" + totalVideoSeconds).divide(new BigDecimal("3600"), 2, BigDecimal.ROUND_HALF_UP) + "小时";
        // When points are already in the plan, the label shows the new count and a running total
        // of saved plus checked. Otherwise it shows only the checked count. totalScore includes
        // the server score in both cases.
        if (savedIds.size() > 0) {
            yixuan.setText("新增" + checkedIds.size() + "个，累计" + (savedIds.size() + checkedIds.size()) + "个，共" + totalScore + "分，" + shiping);
        } else {
            yixuan.setText("已选" + checkedIds.size() + "个，共" + totalScore + "分，" + shiping);
        }
    }

    /**
     * Adopts the caller's lists without copying, so later add, remove or clear calls here change
     * the caller's lists too. Nothing is redrawn until refreshList or updateSummary runs.
     */
    public void restoreSelection(List<String> savedIds, List<String> checkedIds) {
        this.savedIds = savedIds;
        this.checkedIds = checkedIds;
    }

    /**
     * Builds a popup that shows descText. When inputText is true it shows ll_can_del and hides
     * tv_noDel, and the reverse when false; both callers in this class pass true. Every button and
     * the close icon dismiss the popup, and the confirm button also submits.
     */
    public final void showConfirmPopup(String descText, boolean inputText) {
        View view = getLayoutInflater().inflate(R.layout.confirm_popwindow, null, false);
        ImageView close = (ImageView) view.findViewById(R.id.icon_close);

        TextView tv_desc = (TextView) view.findViewById(R.id.tv_content);
        TextView tv_title = (TextView) view.findViewById(R.id.title);
        tv_title.setText("确认提醒");
        TextView tv_noDel = (TextView) view.findViewById(R.id.no_del);

        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_cancel.setText("留下修改");

        TextView tv_confrim = (TextView) view.findViewById(R.id.del);
        tv_confrim.setTextColor(getActivity().getResources().getColor(R.color.main_color));
        tv_confrim.setText("确认加入");
        LinearLayout ll_can_del = (LinearLayout) view.findViewById(R.id.ll_can_del);
        ;
        tv_desc.setText(descText);
        if (inputText) {
            ll_can_del.setVisibility(View.VISIBLE);
            tv_noDel.setVisibility(View.GONE);
        } else {
            ll_can_del.setVisibility(View.GONE);
            tv_noDel.setVisibility(View.VISIBLE);
        }
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });


        tv_noDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        tv_confrim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first lets the dismiss listener clear the dim before the request goes
                // out. Because of the isShowing guard, a tap on a popup that is already closed
                // submits nothing.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    submitPlan();
                    JOperateInterface.getInstance(ComponentSdkCore.getApplicationContext()).onEvent("kbd_confirm_add_plan", null);
                }

            }
        });

        // A focusable, outside-touchable popup also closes on a tap outside it, and that path
        // still runs the dismiss listener below.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);
        // 设置允许在外点击消失
        popupWindow.setOutsideTouchable(true);
        // The listener is registered before the popup is shown. That way every dismissal path,
        // whether a button, the close icon or an outside tap, restores full opacity and clears the
        // dim flag set below.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //外部监听,响应pop消失事件
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getActivity().getWindow().setAttributes(lp);
            }
        });
        // A finishing activity gets no popup and no dim.
        if (!getActivity().isFinishing()) {
            popupWindow.showAtLocation(pullToRefreshRecyclerView, Gravity.CENTER, 0, 0);
            WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
            lp.alpha = 0.3f;
            getActivity().getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getActivity().getWindow().setAttributes(lp);
        }

    }

    /**
     * The add button first logs analytics events. It then rebuilds pendingAddBeans from scratch
     * out of each loaded point whose id is in checkedIds, so repeated taps do not pile up items.
     * Checked ids whose point is not loaded are left out, and the dialog follows only when at
     * least one item was built.
     */
    @OnClick({R.id.confrim_daoru})
    public void onClick(View view) {
        if (view.getId() == R.id.confrim_daoru) {
            trackEvent("new_knowledge_add");
            MobclickAgent.onEvent(getActivity(), "knowledge_add");

            //极光按事件统计
            Event event =  new CountEvent("knowledge_add");
            event.addKeyValue("key_count_event_extra1", "value_extra1").addKeyValue("key_count_event_extra2", "value_extra2");
            JAnalyticsInterface.onEvent(getActivity(), event);
            JOperateInterface.getInstance(ComponentSdkCore.getApplicationContext()).onEvent("kbd_add_plan", null);
            pendingAddBeans.clear();
            for (int i = 0; i < knowledgePoints.size(); i++) {
                for (int j = 0; j < checkedIds.size(); j++) {
                    if (knowledgePoints.get(i).getKnowledgeId().equals(checkedIds.get(j))) {
                        MyPlanBean myPlanBean = knowledgePoints.get(i);
                        AddKnowledgeBean addKnowledgeBean = new AddKnowledgeBean();
                        // chapterId and courseId must be numeric strings, or parsing throws
                        // NumberFormatException out of the click. A null knowledgeId becomes 0,
                        // and a null score or duration becomes 0.
                        addKnowledgeBean.setChapterId(Integer.parseInt(myPlanBean.getChapterId()));
                        addKnowledgeBean.setCourseId(Integer.valueOf(myPlanBean.getCourseId()));
                        addKnowledgeBean.setKnowledgeId(Integer.valueOf(myPlanBean.getKnowledgeId() == null ? "0" : myPlanBean.getKnowledgeId()));
                        addKnowledgeBean.setFullScore(myPlanBean.getKnowledgeScore() == null ? 0 : myPlanBean.getKnowledgeScore().doubleValue());
                        addKnowledgeBean.setVideoDuration(myPlanBean.getVideoDuration() == null ? 0 : myPlanBean.getVideoDuration().intValue());
                        addKnowledgeBean.setTypeId(myPlanBean.getTypeId());
                        pendingAddBeans.add(addKnowledgeBean);
                    }
                }
            }
            LogUtil.log(pendingAddBeans.size() + "...确认导入了---》" + pendingAddBeans);
            if (pendingAddBeans.size() > 0) {
                showAddConfirm(pendingAddBeans);
            }
        }
    }

    /**
     * Asks the server for the reminder counts for addBeans and builds the confirm text from its
     * reply plus local totals. A failed request is only logged and shows no popup. Nothing is
     * shown when checkedIds is empty at reply time.
     */
    public final void showAddConfirm(List<AddKnowledgeBean> addBeans) {
        getComponent().addKnowledgeRemind(addBeans).subscribe(new MyObserver<RemindAddBean>() {

            @Override
            public void error(UnDealException undealException) throws Exception {
                XLog.e("获取章节测、母题数目数据失败");
            }

            @Override
            public void success(RemindAddBean remindAddBean) throws Exception {
                if (checkedIds.size() != 0) {
                    // 没有已导入的考点时提示已选数量，否则提示新增与累计数量
                    if (savedIds.size() == 0) {
                        // With nothing yet in the plan, this branch uses totalVideoSeconds, which
                        // includes the server's seconds, and the local question count. The other
                        // branch uses selectedVideoSeconds and the server's question count.
                        BigDecimal shipDecimal = new BigDecimal("" + totalVideoSeconds).divide(new BigDecimal("3600"), 2, BigDecimal.ROUND_HALF_UP);
                        showConfirmPopup("已选" + (selectedCount + checkedIds.size()) + "个考点，共" + totalScore + "分，其中考点视频时长" + shipDecimal + "小时，母题" + totalQuestionCount + "道，章测试" + remindAddBean.getTotalExamCount() + "道，是否确定加入学习计划？", true);
                    } else {
                        BigDecimal shipDecimal = new BigDecimal("" + selectedVideoSeconds).divide(new BigDecimal("3600"), 2, BigDecimal.ROUND_HALF_UP);
                        // The running total adds checkedIds.size() to selectedCount, so 4 points
                        // in the plan and 3 new ones read 7. The hours cover only the new points'
                        // seconds.
                        showConfirmPopup("新增" + checkedIds.size() + "个考点，累计" + (selectedCount + checkedIds.size()) + "个考点，共" + totalScore + "分，其中新增考点视频时长" + shipDecimal + "小时，母题" + remindAddBean.getTotalQuestionCount() + "道，章测试" + remindAddBean.getTotalExamCount() + "道,是否确定加入学习计划？", true);
                    }
                }
            }
        });
    }

    /**
     * 提交学习计划信息
     */
    public final void submitPlan() {
        // Serializes pendingAddBeans as a JSON array and posts it with HomeFragment.userToken as
        // Authorization. enqueue returns at once, and the result arrives on an OkHttp worker
        // thread.
        Gson objectMapper = new Gson();
        String json = objectMapper.toJson(pendingAddBeans);
        LogUtil.log(pendingAddBeans.size() + "...确认加入..." + json);
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);

        Request request = new Request.Builder().
                url(ServerAddress.of("https://www.study-plan.example/prod-api/course-service/api/v1/plan/course/add")).
                post(body)
                .addHeader("Authorization", HomeFragment.userToken)
                        .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.log("计划加入失败.." + e.toString());
                // OkHttp calls back on its own thread; the toast needs the main thread.
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(() -> new Toaster(activity, "计划加入失败，请重新操作").show());
            }

            @Override
            public void onResponse(Call call, Response response) {
                final Activity activity = getActivity();
                // Any non-2xx status counts as failure. The user gets a toast on the UI thread and
                // the selection stays unchanged, so confirming again resends the same items.
                if (!response.isSuccessful()) {
                    LogUtil.log("计划加入失败.." + response.code());
                    if (activity != null) {
                        activity.runOnUiThread(() -> new Toaster(activity, "计划加入失败，请重新操作").show());
                    }
                    return;
                }
                LogUtil.log("计划加入成功");
                // resumeAction is reset even when the fragment is detached; only setResult and
                // finish need the activity.
                HomeFragment.resumeAction = 0;
                if (activity == null) {
                    return;
                }
                // The host returns ADD_PLAN to whoever started it for a result, then closes.
                activity.setResult(ActivityResultCodes.ADD_PLAN,new Intent(activity, MainActivity.class));
                activity.finish();
            }
        });
    }


    /**
     * 知识点列表
     */
    public final void fetchKnowledgeList(RqtMyPlanBean rqtMyPlanBean) {
        // Builds the query from the request's courseId, curSeqNo and type, and sends the stored
        // token as Authorization.
        OkHttpRequestBuilder requestBuilder = OkHttpUtils.get();
        requestBuilder.url(ServerAddress.of("https://www.study-plan.example/prod-api/course-service/api/v1/plan/course?courseId=" + rqtMyPlanBean.getCourseId() + "&curSeqNo=" + rqtMyPlanBean.getCurSeqNo() + "&type=" + rqtMyPlanBean.getType()));
        OkHttpRequestBuilder authBuilder = (GetBuilder) requestBuilder;
        authBuilder.addHeader("Authorization", HomeFragment.userToken);
        ((GetBuilder) authBuilder).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                // The content view is shown first. The EMPTY state is set only at the end if
                // nothing was loaded, and a JSON error in between returns with CONTENT still
                // shown.
                mMsvKnowledgePoints.setViewState(MultiStateView.ViewState.CONTENT);
                try {
                    if (response != null) {
                        JSONObject result = new JSONObject(response);
                        JSONObject jsonObject = result.optJSONObject("data");
                        if (jsonObject != null) {
                            // For example, type 1 with 8 unselected and 5 selected gives
                            // totalCount 13. Any other type value leaves totalCount unchanged.
                            if (type==1){
                                totalCount = jsonObject.getInt("unSelectedKnowledgeTotal")+jsonObject.getInt("selectedKnowledgeTotal");
                            }else if (type==2){
                                totalCount = jsonObject.getInt("unSelectedKnowledgeTotal");
                            }else if (type==3){
                                totalCount = jsonObject.getInt("selectedKnowledgeTotal");
                            }
                            // These getInt and getDouble calls throw JSONException when a key is
                            // missing. That ends the handler through the outer catch before any
                            // point is merged.
                            double totalScoreServer = jsonObject.getDouble("selectedKnowledgeScoreTotal");
                            serverScoreTotal = new BigDecimal("" + totalScoreServer);
                            selectedCount = jsonObject.getInt("selectedKnowledgeTotal");
                            serverVideoSeconds = jsonObject.getInt("selectedKnowledgeVideoDurationTotal");
                            JSONObject selectedKnowledgeList = jsonObject.optJSONObject("knowledgeList");
                            if (selectedKnowledgeList != null) {//注意这里是当前页的数据，所以需要累加
                                // Each key maps to a JSON string holding a MyPlanBean list. Points
                                // that are already present by equals are skipped, so a reload does
                                // not duplicate rows.
                                Iterator<String> iterator = selectedKnowledgeList.keys();
                                if (iterator != null) {
                                    while (iterator.hasNext()) {
                                        String key = iterator.next();
                                        String value = selectedKnowledgeList.getString(key);
                                        List<MyPlanBean> knowledges = JsonListParser.parseList(value, MyPlanBean.class);
                                        for (int i = 0; i < knowledges.size();i++){
                                            if (!knowledgePoints.contains(knowledges.get(i))){
                                                knowledgePoints.add(knowledges.get(i));
                                            }
                                        }
                                    }
                                }
                            }
                            try {
                                // If the id array is missing or cannot be parsed, the exception is
                                // swallowed and savedIds keeps its previous value.
                                JSONArray selectedKnowledgeList2 = jsonObject.getJSONArray("selectedKnowledgeIds");
                                if (selectedKnowledgeList2 != null) {
                                    savedIds = JSON.parseArray(selectedKnowledgeList2.toString(), String.class);
                                }
                            } catch (Exception e) {

                            }

                            try {
                                // updateSummary runs before the cover ids are read, so the label
                                // is current even if the next getJSONArray throws. In that case
                                // refreshList and the adapter notify are skipped and the handler
                                // returns.
                                updateSummary();
                                JSONArray coverKnowledgeIds = jsonObject.getJSONArray("coverKnowledgeScoreIds");
                                if (coverKnowledgeIds != null) {
                                    List<String> coverKnowledgeIds2 = JSON.parseArray(coverKnowledgeIds.toString(), String.class);
                                    selectListener.setCoverKnowledgeIds(coverKnowledgeIds2);
                                }
                                refreshList();
                                adapter.notifyDataSetChanged();

                            } catch (JSONException e) {
                                e.printStackTrace();
                                return;
                            }
                        }


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                // This check is reached after successful parsing and also for a null response or a
                // missing data object.
                if (knowledgePoints == null || knowledgePoints.size() == 0) {
                    mMsvKnowledgePoints.setViewState(MultiStateView.ViewState.EMPTY);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                // The retry adds one again, so it asks for the page that failed.
                pageNum--;
                // Ends the pull animation and shows the error page, whose reload button triggers
                // onReload.
                pullToRefreshRecyclerView.onRefreshComplete();
                loadingLayout.setStatus(LoadingLayout.Error);
            }
        });
    }

    /**
     * Copies pageNum and pageSize into planRequest and fetches. It does nothing while courseId is
     * 0, which is what getInt returns when the arguments lack it.
     */
    public final void loadPage() {
        if (planRequest != null && planRequest.getCourseId() != 0) {
            planRequest.setPageNum(pageNum);
            planRequest.setPageSize(pageSize);
            fetchKnowledgeList(planRequest);
        }
    }

    /**
     * Takes the caller's id lists and redraws from them. Each point's check flag follows
     * checkedIds only. A chapter's title flag is set on all its points when checkedIds and
     * savedIds together hold every distinct id of that chapter. Example: a chapter with a saved
     * and b checked gets its title checked; unticking b clears it.
     */
    public void applySelection(List<String> savedIds, List<String> checkedIds) {
        //改变所有知识点的状态
        List<String> chapterIds = new ArrayList<>();
        this.savedIds = savedIds;
        this.checkedIds = checkedIds;
        for (int i = 0; i < knowledgePoints.size(); i++) {
            // With no checked ids the inner loop would not run, so this branch clears the flag
            // explicitly.
            if (this.checkedIds.size() == 0) {
                knowledgePoints.get(i).setIsCheck(false);
            } else {
                // The break stops at the first match, leaving the flag true. Any earlier
                // mismatches set it to false first, and the match then overrides that.
                for (int j = 0; j < this.checkedIds.size(); j++) {
                    if (knowledgePoints.get(i).getKnowledgeId().equals(this.checkedIds.get(j))) {
                        knowledgePoints.get(i).setIsCheck(true);
                        break;
                    } else {
                        knowledgePoints.get(i).setIsCheck(false);
                    }
                }
            }

            if (!chapterIds.contains(knowledgePoints.get(i).getChapterId())) {
                chapterIds.add(knowledgePoints.get(i).getChapterId());
            }
        }
        List<String> chapterKnowledgeIds = new ArrayList<>();
        List<String> checkIds = new ArrayList<>();
        checkIds.addAll(this.checkedIds);
        checkIds.addAll(savedIds);
        for (int i = 0; i < chapterIds.size(); i++) {
            // The list is reused for each chapter, so it is cleared first and holds only that
            // chapter's distinct ids.
            chapterKnowledgeIds.clear();
            for (int j = 0; j < knowledgePoints.size(); j++) {
                if (knowledgePoints.get(j).getChapterId().equals(chapterIds.get(i)) && !chapterKnowledgeIds.contains(knowledgePoints.get(j).getKnowledgeId())) {
                    chapterKnowledgeIds.add(knowledgePoints.get(j).getKnowledgeId());
                }
            }
            if (checkIds.containsAll(chapterKnowledgeIds)) {
                for (int j = 0; j < knowledgePoints.size(); j++) {
                    for (int k = 0; k < chapterKnowledgeIds.size(); k++) {
                        if (knowledgePoints.get(j).getKnowledgeId().equals(chapterKnowledgeIds.get(k))) {
                            knowledgePoints.get(j).setTitleCheck(true);
                            adapter.notifyItemChanged(j);
                        }
                    }
                }
            } else {
                for (int j = 0; j < knowledgePoints.size(); j++) {
                    for (int k = 0; k < chapterKnowledgeIds.size(); k++) {
                        if (knowledgePoints.get(j).getKnowledgeId().equals(chapterKnowledgeIds.get(k))) {
                            knowledgePoints.get(j).setTitleCheck(false);
                            adapter.notifyItemChanged(j);
                        }
                    }
                }
            }
        }

        refreshList();
        updateSummary();
    }

    /**
     * Sets the title flag to isCheck on each loaded point whose id is in titleIds and notifies
     * that row. Check flags and the id lists stay unchanged, and refreshList then pushes the
     * current lists.
     */
    public void updateTitleChecks(List<String> titleIds, boolean isCheck) {
        if (isCheck) {
            for (int i = 0; i < knowledgePoints.size(); i++) {
                for (int j = 0; j < titleIds.size(); j++) {
                    if (knowledgePoints.get(i).getKnowledgeId().equals(titleIds.get(j))) {
                        knowledgePoints.get(i).setTitleCheck(true);
                        adapter.notifyItemChanged(i);
                    }
                }
            }
        } else {
            for (int i = 0; i < knowledgePoints.size(); i++) {
                for (int j = 0; j < titleIds.size(); j++) {
                    if (knowledgePoints.get(i).getKnowledgeId().equals(titleIds.get(j))) {
                        knowledgePoints.get(i).setTitleCheck(false);
                        adapter.notifyItemChanged(i);
                    }
                }
            }
        }
        refreshList();
    }

    /**
     * Central push after a state change. It gives the adapter the cover ids, chapter names, both
     * id lists and selectedCount, tells the host the selection, and ends any pull or loading
     * state. It needs the adapter and selectListener that onCreateView creates.
     */
    public final void refreshList() {
        adapter.updateData(coverIds, chapterNames, savedIds, checkedIds, selectedCount);
        selectListener.onSelectionChanged(savedIds, checkedIds, selectedCount);
        pullToRefreshRecyclerView.onRefreshComplete();
        loadingLayout.setStatus(0);
    }

    /**
     * Starts over from page 1 and chapter 1. clear() empties the existing list objects, including
     * any lists handed in through restoreSelection or applySelection, while knowledgePoints gets a
     * fresh list. The server totals are not reset here; the next response overwrites them.
     */
    public final void resetAndLoad() {
        pageNum = 1;
        planRequest.setCurSeqNo(1);
        selectedCount = 0;
        totalScore = new BigDecimal("0");
        totalVideoSeconds = 0;
        totalQuestionCount = 0; // 重置总数
        totalExamCount = 0;     // 重置总数
        selectedVideoSeconds = 0; // 重置
        savedIds.clear();
        checkedIds.clear();
        coverIds.clear();
        chapterNames.clear();
        pendingAddBeans.clear();
        knowledgePoints = new ArrayList<>();
        loadPage();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_knowledge_list, container, false);
        // Views are bound before anything reads them. The cast throws ClassCastException when the
        // host does not implement KnowledgeSelectListener.
        ButterKnife.bind(this, view);
        selectListener = (KnowledgeSelectListener) getActivity();
        Bundle bundle = getArguments();
        // Without arguments the view comes back unconfigured: no adapter, no listeners and no
        // load.
        if (bundle==null){
            return view;
        }
        courseId = bundle.getInt("courseId");
        planRequest.setCourseId(courseId);
        type = bundle.getInt("type");

        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) pullToRefreshRecyclerView.getLayoutParams();
        // In the type 3 tab, the list's margins are zeroed and the add bar is hidden.
        if (type==3){//已选
            marginLayoutParams.setMargins(0, 0, 0, 0);
            view.setLayoutParams(marginLayoutParams);
            fl_add_plan.setVisibility(View.GONE);
        }else {
            fl_add_plan.setVisibility(View.VISIBLE);
        }
        planRequest.setType(type);
        planRequest.setCurSeqNo(curSeqNo);

        emptyInfoView = (TextView) mMsvKnowledgePoints.getView(MultiStateView.ViewState.EMPTY).findViewById(R.id.tv_empty_info);
        // Only types 2 and 3 replace the empty text; type 1 keeps the layout's default.
        if (type == 2) {
            emptyInfoView.setText("目前暂无未选知识点哦");
        } else if (type == 3) {
            emptyInfoView.setText("目前暂无已选知识点哦");
        }
        loadingLayout.setLoadingPage(R.layout.define_loading_page);//自定义加载页面布局
        loadingLayout.setEmptyText("暂无相关数据");
        loadingLayout.setErrorText("暂无网络");
        loadingLayout.setNoNetworkText("当前无网络链接");
        loadingLayout.setErrorImage(R.mipmap.error);
        loadingLayout.setErrorTextSize(16);
        loadingLayout.setReloadButtonText("点我重新加载哦");
        loadingLayout.setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                LogUtil.log("加载更多setOnReloadListener111");
                pageNum++;
                loadPage();
            }
        });

        pullToRefreshRecyclerView.setOnPullDownToRefreshListener(new PullToRefreshRecyclerView.OnPullDownToRefreshListener() {
            @Override
            public void onRefresh() {

                // Loads the next page only while fewer points than totalCount are loaded, clearing
                // cover ids and chapter names first. Otherwise the footer simply completes.
                if (knowledgePoints.size() < totalCount) {
                    coverIds.clear();
                    chapterNames.clear();
                    pageNum++;
                    loadPage();
                } else {
                    pullToRefreshRecyclerView.onRefreshFootComplete();
                }

            }
        });
        pullToRefreshRecyclerView.setOnPullUpToRefreshListener(new PullToRefreshRecyclerView.OnPullUpToRefreshListener() {
            @Override
            public void onRefresh() {
                // 回到第一页重新加载
                resetAndLoad();
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        pullToRefreshRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter receives the current knowledgePoints list object, and selection changes come
        // back through the listener below.
        adapter = new KnowledgeListAdapter(getActivity(), knowledgePoints, type);
        pullToRefreshRecyclerView.setAdapter(adapter);
        pullToRefreshRecyclerView.setItemAnimator(null);

        // 设置监听
        adapter.setListener(new KnowledgeListAdapter.KnowledgeSelectListener() {
            @Override
            public void onDataChanged(List<String> coverKnowledgeIds, List<KnowledgeChapterNameBean> chapterNames, List<String> savedIds, List<String> checkedIds, int selectedCount, List<AddKnowledgeBean> pendingAddBeans) {
                KnowledgeTabFragment.this.coverIds = coverKnowledgeIds;
                KnowledgeTabFragment.this.chapterNames = chapterNames;
                KnowledgeTabFragment.this.savedIds = savedIds;
                KnowledgeTabFragment.this.checkedIds = checkedIds;
                KnowledgeTabFragment.this.selectedCount = selectedCount;
                KnowledgeTabFragment.this.pendingAddBeans = pendingAddBeans;
                selectListener.onSelectionChanged(KnowledgeTabFragment.this.savedIds, KnowledgeTabFragment.this.checkedIds, KnowledgeTabFragment.this.selectedCount);
                updateSummary();
            }

            @Override
            public void onItemStateChanged(MyPlanBean plan, int actionType) {
                // Related ids come as a comma-separated list and are not trimmed. Each one not yet
                // checked or saved gets ticked, even when its point is not loaded. Matching loaded
                // points add their currentSeqNo to the toast, joined by 、. Example: relations
                // 12,15 with 12 already saved ticks only 15.
                if (actionType == 1) {//选中
                    // A point without related ids returns here, before updateSummary and
                    // refreshList run.
                    if (plan.getRelationKnowledgeId() == null || plan.getRelationKnowledgeId().isEmpty())
                        return;
                    String[] relationIds = plan.getRelationKnowledgeId().split(",");
                    String chapterNumInfoText = "";
                    for (String pid : relationIds) {
                        if (!checkedIds.contains(pid) && !savedIds.contains(pid)) {
                            checkedIds.add(pid);
                            for (int i = 0; i < knowledgePoints.size(); i++) {
                                if (knowledgePoints.get(i).getKnowledgeId().equals(pid)) {
                                    if (chapterNumInfoText.isEmpty()) {
                                        chapterNumInfoText = knowledgePoints.get(i).getCurrentSeqNo() + "";
                                    } else {
                                        chapterNumInfoText += "、" + knowledgePoints.get(i).getCurrentSeqNo();
                                    }

                                }
                                // This notify sits outside the match test, so every row is
                                // refreshed for each newly ticked id.
                                adapter.notifyItemChanged(i);
                            }
                        }
                    }
                    if (!chapterNumInfoText.isEmpty()) {
                        new Toaster(getActivity(), chapterNumInfoText + "为基础关联必学点，已帮你同步勾选～").show();
                    }

                    updateSummary();
                    refreshList();
                } else if (actionType == 2) {//点击标题的处理
                    // The title's check state decides the direction. Ticking adds every unsaved,
                    // unchecked point of the chapter to checkedIds; unticking removes only checked
                    // points and never touches saved ones.
                    if (plan.getIsTitleCheck()) {
                        for (int i = 0; i < knowledgePoints.size(); i++) {
                            if (plan.getChapterId().equals(knowledgePoints.get(i).getChapterId())) {
                                if (!savedIds.contains(knowledgePoints.get(i).getKnowledgeId()) && !checkedIds.contains(knowledgePoints.get(i).getKnowledgeId())) {
                                    checkedIds.add(knowledgePoints.get(i).getKnowledgeId());
                                    knowledgePoints.get(i).setIsCheck(true);
                                    adapter.notifyItemChanged(i);
                                }
                            }

                        }


                    } else {
                        for (int i = 0; i < knowledgePoints.size(); i++) {
                            if (plan.getChapterId().equals(knowledgePoints.get(i).getChapterId())) {
                                if (!savedIds.contains(knowledgePoints.get(i).getKnowledgeId()) && checkedIds.contains(knowledgePoints.get(i).getKnowledgeId())) {
                                    checkedIds.remove(knowledgePoints.get(i).getKnowledgeId());
                                    knowledgePoints.get(i).setIsCheck(false);
                                    adapter.notifyItemChanged(i);
                                }
                            }
                        }

                    }
                    refreshList();
                } else if (actionType == 3) {//点击单个多选框的处理
                    // Recomputes this chapter's title flag the same way applySelection does. The
                    // title is set when checked plus saved ids cover every distinct id of the
                    // chapter.
                    List<String> checkIds = new ArrayList<>();
                    checkIds.addAll(checkedIds);
                    checkIds.addAll(savedIds);
                    List<String> chapterKnowledgeIds = new ArrayList<>();
                    for (int i = 0; i < knowledgePoints.size(); i++) {
                        if (knowledgePoints.get(i).getChapterId().equals(plan.getChapterId()) && !chapterKnowledgeIds.contains(knowledgePoints.get(i).getKnowledgeId())) {
                            chapterKnowledgeIds.add(knowledgePoints.get(i).getKnowledgeId());
                        }
                    }
                    if (checkIds.containsAll(chapterKnowledgeIds)) {
                        for (int j = 0; j < knowledgePoints.size(); j++) {
                            for (int k = 0; k < chapterKnowledgeIds.size(); k++) {
                                if (knowledgePoints.get(j).getKnowledgeId().equals(chapterKnowledgeIds.get(k))) {
                                    knowledgePoints.get(j).setTitleCheck(true);
                                    adapter.notifyItemChanged(j);
                                }
                            }
                        }
                        LogUtil.log("全选了");
                    } else {
                        for (int j = 0; j < knowledgePoints.size(); j++) {
                            for (int k = 0; k < chapterKnowledgeIds.size(); k++) {
                                if (knowledgePoints.get(j).getKnowledgeId().equals(chapterKnowledgeIds.get(k))) {
                                    knowledgePoints.get(j).setTitleCheck(false);
                                    adapter.notifyItemChanged(j);
                                }
                            }
                        }
                        LogUtil.log("取消全选");
                    }
                    refreshList();
                }
            }
        });


        pullToRefreshRecyclerView.setRefreshMode(Mode.DISABLED);
        // 首次加载
        if (knowledgePoints != null && knowledgePoints.size() < 1) {
            loadPage();
        } else {
            if (loadingLayout != null && loadingLayout.getStatus() == 4) {
                loadingLayout.setStatus(0);
            }
        }

        return view;
    }

    /**
     * Implemented by the host activity. onSelectionChanged receives savedIds, checkedIds and
     * selectedCount in that order, from refreshList and from the adapter's onDataChanged.
     * setCoverKnowledgeIds receives the server's coverKnowledgeScoreIds when a response contains
     * them.
     */
    public interface KnowledgeSelectListener {
        void onSelectionChanged(List<String> knowledgeIds, List<String> plusIds, int selectKnowledge);

        void setCoverKnowledgeIds(List<String> coverKnowledgeIds);
    }

}
