/*
 * Shows one course's knowledge points in three pager tabs (all, unselected, selected), with a row
 * of score-range filter groups above them. initData starts a guide popup that waits until the sort
 * area has been laid out. It also sends two requests: one gets the counts used as tab titles, and
 * the other fills the filter row. The tab fragments report tree selections through
 * onSelectionChanged, which stores the fully and partly checked ids in shared lists. Clicking a
 * filter group merges its ids into those lists, or removes them, and pushes the result to
 * fragments 0 and 1. Those pushes index the fragments list, so setupTabs must have filled it
 * first.
 */
package com.galbevio.kbdao.work.knowledeg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.galbevio.kbdao.MyObserver;
import com.galbevio.kbdao.UnDealException;
import com.galbevio.kbdao.home.fragment.HomeFragment;
import com.galbevio.kbdao.tiku.R;
import com.galbevio.kbdao.vm.BaseActivity;
import com.galbevio.kbdao.work.knowledeg.adapter.PlanFilterAdapter;
import com.galbevio.kbdao.work.knowledeg.bean.FilterTipsBean;
import com.galbevio.kbdao.work.knowledeg.bean.KnowledgeFiltersBean;
import com.galbevio.kbdao.work.knowledeg.fragment.KnowledgeTabFragment;
import com.kennyc.view.MultiStateView;

import com.zhy.http.okhttp.callback.StringCallback;
import app.common.LogUtil;
import app.guide.GuideBase;
import app.guide.Meng3Guide;
import com.zhy.http.okhttp.OkHttpUtils;
import app.network.api.ServerAddress;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * KnowledgeSelectListener is the channel through which each KnowledgeTabFragment calls back into
 * this activity with selections and ids.
 */
public class KnowledgeListActivity extends BaseActivity implements KnowledgeTabFragment.KnowledgeSelectListener {
    // ===== 基础成员变量 =====
    @BindView(R.id.tabLayout)
    public TabLayout tabLayout;            // 顶部的三个 Tab：全部 / 未选 / 已选
    @BindView(R.id.filter_tips)
    public TextView filter_tips;           // 筛选提示文案
    @BindView(R.id.ll_filter_tips)
    public LinearLayout ll_filter_tips;    // 包裹提示文案的整块区域
    @BindView(R.id.rv_filter)
    public RecyclerView rv_filter;         // 分数筛选列表
    @BindView(R.id.rela_sort)
    public RelativeLayout rela_sort;       // 排序/筛选区域：只有在“全部”Tab 才显示
    @BindView(R.id.title)
    public TextView title;                 // 标题，展示“{课程名}知识点库”
    @BindView(R.id.viewPager)
    public ViewPager viewPager;            // 各 Tab 页面的容器
    @BindView(R.id.msv_knowledge)
    public MultiStateView mMsvKnowledgePoints; // 多状态布局：内容/错误

    /**
     * Overwritten in onCreate from the "courseId" extra, which also falls back to 1, and used in
     * every request and in each fragment's newInstance call.
     */
    public int courseId = 1;       // 课程ID（从上一个页面传入）
    /**
     * Looked up in onCreate after initData has started the requests; only the error path of
     * loadFilters writes to it.
     */
    public TextView errorInfoText; // 错误布局中的错误信息文本
    public Meng3Guide popupHelper;  // 排序区域的引导提示
    /**
     * Read by setupTabs to pick the page shown after each rebuild; nothing here changes it.
     */
    public int currentTab = 0;     // 初始显示的 Tab
    /**
     * One-based: page index 0 gives 1, matching the page numbers 1 to 3 that setupTabs passes to
     * newInstance.
     */
    public int currentPage;        // 当前页号（1/2/3）

    public KnowledgePagerAdapter pagerAdapter;
    public List<Fragment> fragments = new ArrayList<>(); // 各 Tab 对应的 Fragment
    /**
     * loadPlanCourse replaces this with titles that carry counts; its size decides how many
     * fragments setupTabs creates.
     */
    public List<String> tabTitles = Arrays.asList("全部", "未选", "已选");

    // 筛选分组（分数区间）
    public List<KnowledgeFiltersBean.ScoreListItem> filterGroups = new ArrayList<>();
    public PlanFilterAdapter filterAdapter;       // 分数筛选适配器
    /**
     * Null when no group is chosen; syncFilterSelection hands it to the adapter's setQuery and
     * then clears it.
     */
    public String lastFilterName;                 // 当前选中分组的 id
    /**
     * The partial list sent to the fragments after a filter click: partialNames plus the clicked
     * group's ids, minus checkedNames.
     */
    public List<String> pendingItems = new ArrayList<>(); // 待同步给各页的勾选清单

    public String selectedIdsText = "";           // 逗号拼接的已选 ids，用于查询 tips 接口
    public List<String> checkedNames = new ArrayList<>(); // 全勾的知识点 ids
    public List<String> partialNames = new ArrayList<>(); // 半勾的知识点 ids
    /**
     * onSelectionChanged refills this list in place, while selecting a filter group replaces it
     * with a new, de-duplicated list.
     */
    public List<String> selectedKnowledge = new ArrayList<>(); // 全勾 + 半勾 汇总
    public List<String> pendingRemovals = new ArrayList<>();   // 选择变化时清空的 id 清单

    // ====== setupStatusBar：白底深字的系统栏（沉浸式） ======
    public final void setupStatusBar() {
        Window window = getWindow();
        // setStatusBarColor only takes effect while the window draws system bar backgrounds, so
        // the flag is added first; setupTabs calls this method on every rebuild.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.white));
        // setSystemUiVisibility(8192) 代表深色图标（Android M+）
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    // ====== loadFilterTips：拉取“分数分组下”的提示文本 ======
    // 入参：课程 id、当前分组对应的 ids（逗号拼接）
    // 返回的 tips 显示到 filter_tips
    public final void loadFilterTips(int xkid, String ids) {
        // A failed request only logs, so the tip text shown earlier stays in place.
        getComponent().getFilterTips(xkid, ids).subscribe(new MyObserver<FilterTipsBean>() {
            @Override
            public void error(UnDealException error) throws Exception {
                LogUtil.e("获取分数提示数据失败");
            }

            @Override
            public void success(FilterTipsBean data) throws Exception {
                if (data != null) {
                    // A null or empty tip also leaves the previous text untouched.
                    if (data.getTips() != null && !data.getTips().isEmpty()) {
                        filter_tips.setText(data.getTips());
                    }
                }
            }
        });
    }

    // ====== loadFilters：拉取分数筛选分组 ======
    // 入参：courseId
    // 返回：bean.getScoreList() 用于分组适配器
    public final void loadFilters() {
        // On failure the multi-state view shows ERROR with the server's text, and its retry button
        // runs initData again; on success CONTENT is set before the null check.
        getComponent().getKnowledgeFilters(courseId).subscribe(new MyObserver<KnowledgeFiltersBean>() {
            @Override
            public void error(UnDealException error) throws Exception {
                LogUtil.e("获取筛选分数据失败");
                errorInfoText.setText(error.getErrorText());
                mMsvKnowledgePoints.setViewState(MultiStateView.ViewState.ERROR);
            }

            @Override
            public void success(KnowledgeFiltersBean data) throws Exception {
                mMsvKnowledgePoints.setViewState(MultiStateView.ViewState.CONTENT);
                if (data != null) {
                    // The listener below uses adapter positions as indexes into filterGroups, so
                    // this list must stay in the same order as the list given to the adapter.
                    filterGroups = data.getScoreList();

                    LinearLayoutManager manager = new LinearLayoutManager(KnowledgeListActivity.this);
                    manager.setOrientation(LinearLayoutManager.HORIZONTAL);

                    // Span count equals the number of groups, so all groups sit in one row.
                    // GridLayoutManager rejects a span count below 1, so an empty score list still
                    // gets one span.
                    rv_filter.setLayoutManager(new GridLayoutManager(KnowledgeListActivity.this, Math.max(1, filterGroups.size())));
                    // The adapter also receives the unit returned with the score list.
                    filterAdapter = new PlanFilterAdapter(KnowledgeListActivity.this, data.getScoreList(), data.getUnit());
                    rv_filter.setAdapter(filterAdapter);

                    filterAdapter.setListener(new PlanFilterAdapter.FilterActionListener() {
                        @Override
                        public void onPositionChanged(int posit) {
                            // 已选清单未完整包含该分组的知识点时，清除分组高亮
                            if (!selectedKnowledge.containsAll(filterGroups.get(posit).getKnowledgeIds())) {
                                // onPositionChanged drops the highlight when the chosen group's
                                // ids are not all in selectedKnowledge.
                                filterAdapter.setSelectedPositionValue(-1);
                                // The refresh is posted so that it runs after the current callback
                                // returns, not while the RecyclerView may still be in a layout
                                // pass.
                                rv_filter.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        filterAdapter.notifyDataSetChanged();
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFilterToggled(View view, int posit, KnowledgeFiltersBean.ScoreListItem item, int isH) {
                            // 点击某个分数分组：
                            // - 若未选：显示提示条，合并该分组的 ids，同步给各页并拉取 tips
                            // - 若已选：隐藏提示条，把该分组的 ids 从清单移除并同步给各页
                            if (!item.isCheck()) {
                                ll_filter_tips.setVisibility(View.VISIBLE);
                                lastFilterName = item.getId();

                                // 先把所有分组中已在清单里的 ids 移除
                                for (int i = 0; i < filterGroups.size(); i++) {
                                    for (int k = 0; k < filterGroups.get(i).getKnowledgeIds().size(); k++) {
                                        if (selectedKnowledge.contains(filterGroups.get(i).getKnowledgeIds().get(k))) {
                                            selectedKnowledge.remove(filterGroups.get(i).getKnowledgeIds().get(k));
                                            partialNames.remove(filterGroups.get(i).getKnowledgeIds().get(k));
                                        }
                                    }
                                }

                                // 合并该分组的 ids 并去重
                                List<String> notLearnMergerData = Stream
                                        .concat(selectedKnowledge.stream(), item.getKnowledgeIds().stream())
                                        .collect(Collectors.toList());
                                // distinct keeps the first occurrence, so earlier selections keep
                                // their order and the group's new ids come after them.
                                selectedKnowledge = (List<String>) (notLearnMergerData.stream().distinct()
                                        .collect(Collectors.toList()));
                                LogUtil.log("合并后的大数据--》" + selectedKnowledge);
                                // The HashSet removes duplicates between the partial ids and the
                                // group ids, but the order of pendingItems then follows the set,
                                // not the input.
                                Set<String> merged = new HashSet<>(partialNames);
                                merged.addAll(item.getKnowledgeIds());
                                pendingItems = new ArrayList<>(merged);

                                // 去掉已全勾的 ids
                                pendingItems.removeAll(checkedNames);
                                refreshFragments(checkedNames, pendingItems);

                                // Joins the ids with commas for the tips request; for example
                                // [x,c] gives "x,c".
                                for (int i = 0; i < selectedKnowledge.size(); i++) {
                                    if (i == 0) {
                                        selectedIdsText = selectedKnowledge.get(i);
                                    } else {
                                        selectedIdsText += "," + selectedKnowledge.get(i);
                                    }
                                }
                                // 请求 tips 接口
                                loadFilterTips(courseId, selectedIdsText);

                                // 通知两个页签勾选该分组的 ids
                                notifyFragmentsSelection(item.getKnowledgeIds(), true);
                            } else {
                                lastFilterName = null;

                                // Deselecting rebuilds the partial list as partialNames minus the
                                // group's ids. selectedKnowledge and checkedNames stay as they are
                                // here; onSelectionChanged is what rebuilds selectedKnowledge.
                                ArrayList<String> previouslySelected = new ArrayList<>();
                                previouslySelected.addAll(partialNames);

                                ll_filter_tips.setVisibility(View.GONE);
                                pendingItems.clear();
                                pendingItems.addAll(previouslySelected);

                                // 从清单中剔除该分组的 ids
                                pendingItems.removeAll(item.getKnowledgeIds());

                                refreshFragments(checkedNames, pendingItems);
                                // 通知两个页签取消勾选该分组的 ids
                                notifyFragmentsSelection(item.getKnowledgeIds(), false);
                            }
                            // 刷新分组 UI
                            filterAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });
    }

    // ====== KnowledgePagerAdapter：三页数据容器；标题由 tabTitles 驱动 ======
    public class KnowledgePagerAdapter extends FragmentStatePagerAdapter {
        /**
         * The same list object as the activity's fragments field, held by reference; setupTabs
         * clears and refills that list and then builds a new adapter.
         */
        public List<Fragment> fragments;

        public KnowledgePagerAdapter(@NonNull FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() { return fragments.size(); }

        @NonNull
        @Override
        public Fragment getItem(int position) { return fragments.get(position); }

        @Override
        public int getItemPosition(@NonNull Object object) {
            LogUtil.log(currentTab + "");
            // POSITION_NONE makes the ViewPager treat every existing page as gone on a data
            // change, so pages are recreated instead of reused.
            return POSITION_NONE;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) { return tabTitles.get(position); }
    }

    // ====== loadPlanCourse：请求统计并动态更新三个 Tab 文案 ======
    public final void loadPlanCourse() {
        String url = ServerAddress.of("https://api.learning.example/prod-api/study-course/api/v1/plan/course?courseId=" + courseId + "&curSeqNo=1&type=3");
        // The Authorization header carries HomeFragment's static userToken. Every outcome ends in
        // setupTabs, so the tabs are only built after this request has finished or failed.
        OkHttpUtils.get().url(url)
                .addHeader("Authorization", HomeFragment.userToken)
                .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Tabs are still built, with the current titles.
                        setupTabs();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            if (response != null) {
                                JSONObject dataObject = new JSONObject(response)
                                        .optJSONObject("data");
                                if (dataObject != null) {
                                    // getInt throws if either key is missing. The catch below then
                                    // runs and builds the tabs with the current titles.
                                    int unSelectedKnowledgeTotal = dataObject.getInt("unSelectedKnowledgeTotal");
                                    int selectedKnowledgeTotal = dataObject.getInt("selectedKnowledgeTotal");
                                    // 更新三个 Tab 的标题（含数量）
                                    tabTitles = Arrays.asList("全部（" + (unSelectedKnowledgeTotal + selectedKnowledgeTotal) + "）",
                                            "未选（" + unSelectedKnowledgeTotal + "）",
                                            "已选（" + selectedKnowledgeTotal + "）");

                                }
                            }
                            // 无论是否取到统计数据都初始化 Tab
                            setupTabs();
                        } catch (JSONException e) {
                            // Tabs are still built here, with the current titles.
                            e.printStackTrace();
                            setupTabs();
                        }
                    }
                });
    }

    // ====== initData：初始化引导，拉取统计 + 拉取分数筛选 ======
    // 触发点：页面创建时及点击重试时
    public final void initData() {
        // The retry button calls this method too, so each retry creates a new guide, sends both
        // requests again and later rebuilds the tabs.
        popupHelper = new Meng3Guide.DefaultGuide();
        showGuideWhenReady(); // 布局就绪后展示引导；未就绪时 500ms 后重试
        // The two requests run independently, so the filter row may be ready before the tab
        // fragments exist.
        loadPlanCourse();
        loadFilters();
    }

    // ====== setupTabs：为每个 Tab 创建 Fragment 并绑定 Tab 逻辑 ======
    // 行为：
    //  1) 每页创建 KnowledgeTabFragment.newInstance(courseId, 页序号)
    //  2) 设置 TabLayout 模式与 ViewPager 适配器
    //  3) 监听 pageChange：在“全部页”显示 rela_sort，其他页隐藏并关闭提示条
    //  4) 监听 tab 选中：用 restoreSelection 还原前两页的勾选状态
    public final void setupTabs() {
        setupStatusBar();
        // The list is cleared before it is refilled, so a retry does not stack a second set of
        // fragments onto the first.
        fragments.clear();
        int position = 0;
        for (String tabTitle : tabTitles) {
            // The pre-increment numbers the pages 1, 2 and 3, one per title.
            KnowledgeTabFragment fragment = KnowledgeTabFragment.newInstance(courseId, ++position);
            fragments.add(fragment);
        }

        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // A new adapter is built on each call over the refilled list, and setupWithViewPager then
        // takes the labels from getPageTitle.
        pagerAdapter = new KnowledgePagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(currentTab);
        // A limit of 3 keeps all three pages retained, so the calls into fragments 0 and 1 reach
        // pages that have not been destroyed.
        viewPager.setOffscreenPageLimit(3);

        // setOnPageChangeListener replaces any earlier listener, so repeated calls to setupTabs
        // still leave a single page listener.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // 分数筛选条只在“全部页”显示，其他页隐藏
                if (position == 0) {
                    rela_sort.setVisibility(View.VISIBLE);
                } else {
                    rela_sort.setVisibility(View.GONE);
                    ll_filter_tips.setVisibility(View.GONE);
                }
                currentPage = position + 1;
                // 切页时把勾选状态同步给各页
                refreshFragments(checkedNames, partialNames);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // addOnTabSelectedListener adds a listener, so each call to setupTabs registers one more;
        // every one of them reads the shared fragments list.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // 选中任一 Tab 时，恢复前两页的勾选状态（全勾/半勾）
                KnowledgeTabFragment fragment1 = (KnowledgeTabFragment) fragments.get(0);
                fragment1.restoreSelection(checkedNames, partialNames);
                KnowledgeTabFragment fragment2 = (KnowledgeTabFragment) fragments.get(1);
                fragment2.restoreSelection(checkedNames, partialNames);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    // ====== notifyFragmentsSelection：把“分数分组 ids”的勾选状态交给前两页 ======
    public void notifyFragmentsSelection(List<String> ids, boolean check) {
        // Requires at least two fragments, meaning setupTabs has run; with an empty list get(0)
        // throws IndexOutOfBoundsException.
        KnowledgeTabFragment fragment1 = (KnowledgeTabFragment) fragments.get(0);
        fragment1.updateTitleChecks(ids, check);
        KnowledgeTabFragment fragment2 = (KnowledgeTabFragment) fragments.get(1);
        fragment2.updateTitleChecks(ids, check);
    }

    // ====== refreshFragments：把勾选状态同步给前两页 ======
    public void refreshFragments(List<String> titleA, List<String> titleB) {
        // titleA is the fully checked list and titleB is the partial list, given in the same order
        // to both pages.
        KnowledgeTabFragment fragment1 = (KnowledgeTabFragment) fragments.get(0);
        fragment1.applySelection(titleA, titleB);
        KnowledgeTabFragment fragment2 = (KnowledgeTabFragment) fragments.get(1);
        fragment2.applySelection(titleA, titleB);
    }

    // ====== showGuideWhenReady：等待 rela_sort 完成布局后再展示引导 ======
    public final void showGuideWhenReady() {
        // bottom > 0 表示已完成布局
        if (rela_sort.getBottom() > 0) {
            GuideBase guide = popupHelper;
            getActivityContext();
            // The guide gets this activity as its context before it is anchored and shown.
            guide.setContext(this);
            // 以 rela_sort 为锚点
            popupHelper.setAnchorView(rela_sort);
            popupHelper.show();
        } else {
            // 未布局完成，500ms 后重试
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showGuideWhenReady();
                }
            }, 500L);
        }
    }

    // ====== setCoverKnowledgeIds：把知识点 ids 同步给分数筛选适配器 ======
    @Override
    public void setCoverKnowledgeIds(List<String> knowledgeIds) {
        // filterAdapter is only set once loadFilters succeeds, so ids that arrive before then are
        // dropped.
        if (filterAdapter != null) {
            filterAdapter.setTags(knowledgeIds);
            filterAdapter.notifyDataSetChanged();
        }
    }

    // ====== onSelectionChanged：树的勾选汇总入口 ======
    // 入参：全勾列表、半勾列表、已选数量
    // 行为：
    //  1) 记录到 checkedNames/partialNames/selectedKnowledge
    //  2) syncFilterSelection()：校正分组选中态
    //  3) checkedNames 包含某个分组的全部 ids 时，标记该分组
    @Override
    public void onSelectionChanged(List<String> limitText, List<String> currentText, int currentSelectNum) {
        // The lists are stored by reference, not copied, so the partialNames.remove calls in
        // onFilterToggled act on the list the caller passed in.
        this.checkedNames = limitText;
        this.partialNames = currentText;
        selectedKnowledge.clear();
        selectedKnowledge.addAll(limitText);
        // Example: fully checked [a] and partial [b] give selectedKnowledge [a,b].
        selectedKnowledge.addAll(currentText);
        pendingRemovals.clear();

        syncFilterSelection();

        for (int q = 0; q < filterGroups.size(); q++) {
            // containsAll is true for an empty id list, so a group with no ids is marked grey;
            // this loop never sets the flag back to false.
            if (limitText.containsAll(filterGroups.get(q).getKnowledgeIds())) {
                filterGroups.get(q).setGrey(true);
            }
        }
    }

    // ====== syncFilterSelection：已选清单未完整包含某分组时，清除分组选中态 ======
    public final void syncFilterSelection() {
        // filterGroups only becomes non-empty in loadFilters' success callback, which creates
        // filterAdapter in the same pass, so the adapter exists whenever this body runs.
        for (int i = 0; i < filterGroups.size(); i++) {
            for (int k=0;k<filterGroups.get(i).getKnowledgeIds().size();k++){
                // The check repeats once for each id of the group. After the first pass
                // lastFilterName is null, so later setQuery calls receive null.
                if (!selectedKnowledge.containsAll(filterGroups.get(i).getKnowledgeIds())){
                    filterAdapter.setQuery(lastFilterName);
                    lastFilterName = null;
                    filterAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @OnClick({R.id.im_back,R.id.filter_tips_close})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.im_back:
                // The back arrow sets the same static flag as the back key before the screen
                // closes.
                HomeFragment.resumeAction = 1;
                finish();
                break;
            case R.id.filter_tips_close:
                // Only hides the tip; lastFilterName and the group's check state are left
                // unchanged.
                ll_filter_tips.setVisibility(View.GONE);
                break;
        }
    }
    // onCreate：读取课程、标题；初始化数据；拿到错误布局引用；注册重试按钮
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_bank);
        // Binding must come before initData, which reads rela_sort and the other bound views.
        ButterKnife.bind(this);

        Intent intent = getIntent();
        // A missing extra gives course 1, the same as the field's initial value.
        courseId = intent.getIntExtra("courseId", 1);
        intent.getIntExtra("TapType",1);

        // Without a "title" extra the layout's own title text stays; for example "Math" becomes
        // "Math知识点库".
        if (intent.getStringExtra("title") != null) {
            title.setText(intent.getStringExtra("title") + "知识点库");
        }


        initData();

        errorInfoText = (TextView) mMsvKnowledgePoints.getView(MultiStateView.ViewState.ERROR)
                .findViewById(R.id.tv_errorinfo);

        // The retry button sits inside the ERROR view, which loadFilters shows when its request
        // fails.
        mMsvKnowledgePoints.getView(MultiStateView.ViewState.ERROR)
                .findViewById(R.id.tv_retry)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initData();
                    }
                });
    }

    @Override
    public boolean onKeyDown(int KeyCode, KeyEvent event) {
        HomeFragment.resumeAction = 1;
        // The back key is consumed by returning true; resumeAction is set before the check for
        // every key.
        if (KeyCode == KeyEvent.KEYCODE_BACK) {
            // By this point resumeAction is already 1, just as with the back arrow, before the
            // default back handling runs.
            onBackPressed();
        } else {
            return super.onKeyDown(KeyCode, event);
        }
        return true;
    }
}
