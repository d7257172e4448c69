/*
 * Lists a course's chapters with paging, and tapping one opens FastmemoryCardsActivity for that
 * chapter. onViewCreated runs bindViews, initView and loadChapters in that order. initView needs
 * the bound stateView and recyclerView to build the ChapterRequestPageHelper presenter, and it
 * sets up an adapter with a footer and a chapter row type. loadChapters passes the request to the
 * presenter. onResume calls refresh each time the fragment resumes, so the list reloads after
 * returning from a card screen.
 */
package com.galbevio.kbdao.question.fastmemory;

import android.content.Intent;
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

import app.common.UserSession;
import app.paging.PageListHelper;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 快速记忆列表
 */
public class ChapterListFastCardFragment extends Fragment {
    public MultiStateView stateView;
    public RecyclerView recyclerView;
    public PageListHelper.ChapterRequestPageHelper presenter;
    public MultiTypeAdapter adapter;
    public Integer courseId;

    public static ChapterListFastCardFragment newInstance(Integer courseId) {
        ChapterListFastCardFragment fragment = new ChapterListFastCardFragment();
        Bundle args = new Bundle();
        // putInt unboxes courseId, so passing null throws NullPointerException.
        args.putInt("courseid", courseId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            courseId=getArguments().getInt("courseid");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fastmemory_list, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        initView();
        loadChapters();
    }

    public final void bindViews(View rootView) {
        stateView = rootView.findViewById(R.id.msv_knowledge_points);
        recyclerView = rootView.findViewById(R.id.rv_content);
    }

    public final void initView() {
        // The presenter drives both the state view and the list. It is created first because the
        // adapter's items and the footer click depend on it.
        presenter = new PageListHelper.ChapterRequestPageHelper(stateView, recyclerView);
        showEmptyAndErrorStates();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.shape_heng_line_two));
        recyclerView.addItemDecoration(itemDecoration);
        adapter = new MultiTypeAdapter();

        // Tapping the footer asks the presenter for the next page.
        ItemViewMultiStateFoot foot = new ItemViewMultiStateFoot() {
            @Override
            public void onFootClick(View v) {
                presenter.loadMore();
            }
        };
        ItemFastcardOverview questionOverview = new ItemFastcardOverview();
        // Tapping a chapter row opens its cards through startCardActivity.
        questionOverview.setItemClickListener(ChapterListFastCardFragment.this::startCardActivity);

        adapter.register(ItemViewMultiStateFoot.FootState.class, foot);
        adapter.register(Chapter.class, questionOverview);
        // The adapter shows the list that the presenter returns from getList.
        adapter.setItems(presenter.getList());
        recyclerView.setAdapter(adapter);
    }

    public final void startCardActivity(Chapter letter) {
        Intent intent = new Intent(getActivity(), FastmemoryCardsActivity.class);
        intent.putExtra("chapter",letter);
        // from 1 is the value that CardChapterFragment.loadData maps to the chapter request.
        intent.putExtra("from",1);
        startActivity(intent);

    }

    public final void loadChapters() {
        RequestBean requestBean=new RequestBean();
        requestBean.typeId = 4;
        requestBean.courseId = courseId;
        requestBean.memberId = Integer.valueOf(UserSession.getInstance().fetchMemberId(getContext()));
        // The request is handed to the presenter, which refresh2 uses later. onResume runs after
        // onViewCreated, so the first refresh comes after this.
        presenter.setRequest(requestBean);
    }
    public void refresh(){
        presenter.refresh2();
    }

    /**
     * Sets fixed texts for the empty and error states and shows the empty-state hint. Retry on the
     * error view calls refresh.
     */
    public final void showEmptyAndErrorStates() {
        final TextView emptyInfo = (TextView) stateView.getView(MultiStateView.ViewState.EMPTY).findViewById(R.id.tv_empty_info);
        emptyInfo.setText("你还未选择学习计划，建议先去首页添加学习计划");
        ((TextView) stateView.getView(MultiStateView.ViewState.EMPTY).findViewById(R.id.tv_empty_hint)).setVisibility(View.VISIBLE);
        final TextView errorInfo = (TextView) stateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.tv_errorinfo);
        errorInfo.setText("暂无网络");

        stateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.tv_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // This also reloads when coming back from FastmemoryCardsActivity, so changes made there
        // show up in the list.
        refresh();
    }
}
