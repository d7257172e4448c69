/*
 * Shows a paged list of chapters for one course, with empty, error and loading states handled by a
 * MultiStateView. Once the view exists, onViewCreated runs initViews, then setupContent, then
 * loadData in that order. setupContent builds the paging presenter over the state view and list,
 * and wires the adapter to the presenter's list. loadData gives the presenter a request for this
 * course and the current member and starts a refresh. Later refreshes come from onResume, the
 * retry button, the footer's load-more click and the hosting activity calling reload. Tapping a
 * chapter opens knowledge study for that chapter.
 */
package com.galbevio.kbdao.question.rootest;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galbevio.kbdao.data.model.Chapter;
import com.galbevio.kbdao.data.net.http.sapi.RequestBean;
import com.galbevio.kbdao.tiku.R;
import com.kennyc.view.MultiStateView;
import com.lib.ui.ItemViewMultiStateFoot;

import app.common.LogUtil;
import app.common.UserSession;
import app.init.ActivityLauncher;
import app.paging.PageListHelper;

import me.drakeet.multitype.MultiTypeAdapter;

public class ChapterListRootTestFragment extends Fragment {

    // 课程ID
    private static final String COURSEID = "courseid";

    public MultiStateView stateView;
    public RecyclerView recyclerView;

    /**
     * Stays null until onCreate copies it from the arguments; when the key is missing, getInt
     * returns 0.
     */
    public Integer courseId;

    public PageListHelper.ChapterRequestPageHelper presenter;

    public MultiTypeAdapter adapter;


    public ChapterListRootTestFragment() {
    }


    public static ChapterListRootTestFragment newInstance(Integer courseId) {
        ChapterListRootTestFragment fragment = new ChapterListRootTestFragment();
        Bundle args = new Bundle();
        // putInt unboxes the Integer, so passing null here throws a NullPointerException.
        args.putInt(COURSEID, courseId);
        fragment.setArguments(args);
        return fragment;
    }



    /**
     * Texts go into the empty and error child layouts of stateView; the retry button in the error
     * layout starts a new refresh through reload.
     */
    public final void initStateViews(){
        TextView emptyInfoView = stateView.getView(MultiStateView.ViewState.EMPTY).findViewById(R.id.tv_empty_info);
        emptyInfoView.setText(("你还未选择学习计划，建议先去首页添加学习计划"));
        TextView emptyHint = stateView.getView(MultiStateView.ViewState.EMPTY).findViewById(R.id.tv_empty_hint);
        emptyHint.setVisibility(View.VISIBLE);
        TextView errorInfoView = stateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.tv_errorinfo);
        errorInfoView.setText(("暂无网络"));
        View tvRetry = stateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.tv_retry);
        tvRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });
    }
    public final void setupContent() {
        // The presenter takes both the state view and the list, so it can switch between loading,
        // empty, error and content states as pages arrive. It must exist before loadData and
        // reload are called.
        presenter = new PageListHelper.ChapterRequestPageHelper(stateView, recyclerView);

        // 配置多状态布局
        initStateViews();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        //配置横向分割线
        DividerItemDecoration decoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        Drawable drawableDivider = getResources().getDrawable(R.drawable.shape_heng_line_two);
        decoration.setDrawable(drawableDivider);
        recyclerView.addItemDecoration(decoration);

        adapter = new MultiTypeAdapter();
        // 主要内容
        ItemViewChapterRoot itemViewChapterRoot = new ItemViewChapterRoot();
        // A row tap passes the course id, the chapter's id, its answered count and its planned
        // knowledge ids to the knowledge-study screen.
        itemViewChapterRoot.setOnItemClickListener(new ItemViewChapterRoot.OnItemClickListener() {
            @Override
            public void onItemClick(Chapter chapter) {
                ActivityLauncher.startKnowledgeStudy(getActivity(),
                         getCourseId(ChapterListRootTestFragment.this),
                        chapter.getChapterId(),
                        chapter.getDoneCount(),chapter.getPlanedKnowledgeIds());
            }
        });
        // 底部加载更多item
        ItemViewMultiStateFoot footView = new ItemViewMultiStateFoot() {
            @Override
            public void onFootClick(View view) {
                // The footer row works as a load-more trigger that asks the presenter for the next
                // page.
                presenter.loadMore();
            }
        };
        // The adapter chooses a binder by the class of each item, so footer-state items and
        // Chapter items can sit in the same list.
        adapter.register(ItemViewMultiStateFoot.FootState.class,footView);
        adapter.register(Chapter.class,itemViewChapterRoot);

        // Items are set once here from the presenter's list; later loads all go through the
        // presenter.
        adapter.setItems(presenter.getList());
        recyclerView.setAdapter(adapter);
    }

    /**
     * 获取内容数据
     */
    public final void loadData() {
        // The request is built after setupContent, so the presenter it is handed to already
        // exists.
        RequestBean requestBean = new RequestBean();
        requestBean.typeId = 2;
        requestBean.courseId = courseId;
        requestBean.memberId = Integer.valueOf(UserSession.getInstance().fetchMemberId(getContext()));
        presenter.setRequest(requestBean);
        // Called after setRequest so the first refresh uses this course and member.
        reload();
    }

    public final void initViews(View view) {
        stateView = view.findViewById(R.id.msv_knowledge_points);
        recyclerView = view.findViewById(R.id.rv_content);
    }

    /**
     * Called by retry, onResume, loadData and the host activity; each call needs setupContent to
     * have created the presenter.
     */
    public void reload(){

        presenter.refresh2();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
             // 课程ID
             courseId = getArguments().getInt(COURSEID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // 设置布局文件
        return inflater.inflate(R.layout.fragment_fastmemory_list, container, false);
    }

    /**
     * onResume comes after onViewCreated, so the presenter is set. On first display this refresh
     * follows the one loadData already started, and it runs again each time the fragment comes
     * back to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        reload();
    }



    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtil.e("创建了");
        initViews(view);
        setupContent();
        loadData();

    }

    /**
     * Static read of courseId, used by the anonymous row-click listener to reach the outer
     * fragment's field.
     */
    public static Integer getCourseId(ChapterListRootTestFragment chapterListRootTestFragment) {
        return chapterListRootTestFragment.courseId;
    }
}
