/*
 * Shows one course's wrong-answer records in two tabs: a chapter list and a paged paper list, each
 * wrapped in a MultiStateView with its own empty and error views. The course id comes in through
 * the fragment arguments under "courseid" and goes into both the chapter request and the paper
 * paging helper. onViewCreated binds the views, builds the helper, styles the tabs, wires both
 * lists and then starts both loads. Chapters are fetched here and their state view is set from the
 * result, while paper paging and the "load more" footer go through the helper. currentTab decides
 * which of the two state views is visible.
 */
package com.galbevio.kbdao.mine.wrongtest;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galbevio.kbdao.MyObserver;
import com.galbevio.kbdao.UnDealException;
import com.galbevio.kbdao.data.model.Chapter;
import com.galbevio.kbdao.data.net.http.sapi.RequestBean;
import com.galbevio.kbdao.question.paper.model.PaperOverview;
import com.galbevio.kbdao.tiku.R;
import com.galbevio.kbdao.vm.BaseFragment;
import com.kennyc.view.MultiStateView;
import com.lib.ui.ItemViewMultiStateFoot;

import app.common.UserSession;
import app.paging.PageListHelper;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class WrongTestsFragment extends BaseFragment {

    /**
     * Stores courseId in the argument bundle so onCreate can read it back, including after the
     * fragment is recreated. putInt unboxes the Integer, so a null courseId throws here.
     */
    public static WrongTestsFragment newInstance(Integer courseId) {
        WrongTestsFragment wrongTestsFragment = new WrongTestsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("courseid", courseId);
        wrongTestsFragment.setArguments(bundle);
        return wrongTestsFragment;
    }

    /**
     * Backing list for knowledgeAdapter. loadChapters replaces this reference with the server list
     * and passes the new list to the adapter again.
     */
    public List<Chapter> chapters = new ArrayList<>();
    /**
     * Stays null when the fragment has no arguments, and is then passed unchanged to the chapter
     * request and the paper helper.
     */
    public Integer courseId;
    public MultiTypeAdapter knowledgeAdapter;
    public MultiTypeAdapter paperAdapter;

    /*0.知识点 1.试卷*/
    public int currentTab = 1;
    /**
     * Each MultiStateView wraps one tab's recycler. updateTabState makes one of them VISIBLE and
     * sets the other to GONE.
     */
    public MultiStateView knowledgeStateView;
    public MultiStateView paperStateView;
    public RecyclerView knowledgeRecycler;
    public RecyclerView paperRecycler;
    public TextView paperTestView;
    public TextView otherTestView;
    public PageListHelper.PaperListPageHelper paperPresenter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bundle.getInt returns 0 when the key is absent, so a bundle without "courseid" gives
        // courseId 0, not null.
        if (getArguments() != null) {
            courseId = getArguments().getInt("courseid");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_wrong_test, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);

        // This needs the views from bindViews, and it must run before setupLists. setupPaperList
        // reads paperPresenter.getList(), and the footer click calls loadMore on it.
        paperPresenter = new PageListHelper.PaperListPageHelper(paperStateView, paperRecycler);
        // Set before loadData calls refresh2, so the first paper request already carries the
        // course id.
        paperPresenter.setCourseId(courseId);

        // Runs before any data loads. currentTab starts at 1, so only the paper state view is
        // shown at first.
        updateTabState();
        setupLists();
        // Runs last because the chapter success callback uses knowledgeAdapter, which setupLists
        // creates.
        loadData();
    }


    public final void setupLists() {
        setupKnowledgeList();
        setupPaperList();
    }

    /**
     * Builds a vertical chapter list with a custom drawable divider and one binder for Chapter. It
     * starts on the current chapters list, which stays empty until loadChapters succeeds.
     */
    public final void setupKnowledgeList() {
        //初始化错题知识点页面的状态
        setupKnowledgeStates();

        knowledgeRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        knowledgeRecycler.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        Drawable drawable = getResources().getDrawable(R.drawable.shape_heng_line_two);
        dividerItemDecoration.setDrawable(drawable);
        knowledgeRecycler.addItemDecoration(dividerItemDecoration);
        knowledgeAdapter = new MultiTypeAdapter();
        ItemKnowledgeWrong itemKnowledgeWrong = new ItemKnowledgeWrong();
        knowledgeAdapter.register(Chapter.class, itemKnowledgeWrong);
        knowledgeAdapter.setItems(chapters);
        knowledgeRecycler.setAdapter(knowledgeAdapter);
    }

    /**
     * Registers two item types: PaperOverview rows and a FootState footer. Tapping the footer asks
     * the helper for the next page.
     */
    public final void setupPaperList() {
        //初始化错题套卷页面的状态
        setupPaperStates();

        paperRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        paperRecycler.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        Drawable drawable = getResources().getDrawable(R.drawable.shape_heng_line_two);
        dividerItemDecoration.setDrawable(drawable);
        paperRecycler.addItemDecoration(dividerItemDecoration);
        paperAdapter = new MultiTypeAdapter();
        ItemViewMultiStateFoot footView = new ItemViewMultiStateFoot() {
            @Override
            public void onFootClick(View view) {
                paperPresenter.loadMore();
            }
        };
        paperAdapter.register(ItemViewMultiStateFoot.FootState.class, footView);
        ItemPaperWrong ite = new ItemPaperWrong();
        paperAdapter.register(PaperOverview.class, ite);
        paperAdapter.setItems(paperPresenter.getList());
        paperRecycler.setAdapter(paperAdapter);
    }

    /*初始化错题知识点状态*/
    public final void setupKnowledgeStates() {
        // Fills in the texts of the empty layout ("no wrong answers") and the error layout ("no
        // network"). The retry button reloads only the chapters, not the papers.
        TextView emptyInfo = knowledgeStateView.getView(MultiStateView.ViewState.EMPTY).findViewById(R.id.tv_empty_info);
        emptyInfo.setText("暂无错题");

        TextView errorinfo = knowledgeStateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.tv_errorinfo);
        errorinfo.setText("暂无网络");
        View tv_retry = knowledgeStateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.tv_retry);
        tv_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadChapters();
            }
        });
    }

    /*初始化错题试卷状态*/
    public final void setupPaperStates() {
        // Same texts as the chapter tab. Here retry calls loadPapers, which runs refresh2 on the
        // helper.
        TextView emptyInfo = paperStateView.getView(MultiStateView.ViewState.EMPTY).findViewById(R.id.tv_empty_info);
        emptyInfo.setText("暂无错题");

        TextView errorinfo = paperStateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.tv_errorinfo);
        errorinfo.setText("暂无网络");
        View tv_retry = paperStateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.tv_retry);
        tv_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPapers();
            }
        });
    }

    /**
     * Ids ending in "2" (msv_knowledge_points2, rv_content2) belong to the paper tab; the ids
     * without it belong to the chapter tab.
     */
    public final void bindViews(View view) {
        knowledgeStateView = view.findViewById(R.id.msv_knowledge_points);
        knowledgeRecycler = view.findViewById(R.id.rv_content);
        paperTestView = view.findViewById(R.id.tv_paper_test);
        otherTestView = view.findViewById(R.id.tv_other_test);
        paperStateView = view.findViewById(R.id.msv_knowledge_points2);
        paperRecycler = view.findViewById(R.id.rv_content2);
    }


    /**
     * Starts both requests independently. Neither waits for the other, and each one sets only its
     * own state view.
     */
    public void loadData() {
        loadChapters();
        loadPapers();
    }


    public final void loadChapters() {
        RequestBean requestBean = new RequestBean();
        requestBean.courseId = courseId;
        // The member id is parsed with Integer.valueOf, so a non-numeric id throws
        // NumberFormatException before the request is sent.
        requestBean.memberId = Integer.valueOf(UserSession.getInstance().fetchMemberId(getContext()));
        getComponent().getChapters(requestBean).subscribe(new MyObserver<List<Chapter>>() {
            // Any failure shows the error view, whose retry button calls loadChapters again.
            @Override
            public void error(UnDealException ex) throws Exception {
                //暂无网络(点击重试)
                knowledgeStateView.setViewState(MultiStateView.ViewState.ERROR);

            }

            @Override
            public void success(List<Chapter> chapterList) throws Exception {
                // The field is replaced first. An empty list switches to EMPTY without touching
                // the adapter, so the adapter keeps its previous items behind the empty view. For
                // example, 3 chapters give CONTENT with three rows.
                WrongTestsFragment.this.chapters = chapterList;
                if (chapters.size() == 0) {//空页面:展示什么都没有
                    knowledgeStateView.setViewState(MultiStateView.ViewState.EMPTY);
                } else {
                    knowledgeStateView.setViewState(MultiStateView.ViewState.CONTENT);
                    knowledgeAdapter.setItems(chapters);
                    knowledgeAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    /**
     * Paper loading, and its state view, are handled by the helper, which received paperStateView
     * and paperRecycler when it was built.
     */
    public final void loadPapers() {
        paperPresenter.refresh2();
    }


    /**
     * Tab 0 highlights otherTestView and shows the chapter list; tab 1 highlights paperTestView
     * and shows the papers. Any other value changes no styling. Both click listeners are set again
     * on every call, and each new listener replaces the previous one.
     */
    public final void updateTabState() {
        if (currentTab == 0) {
            otherTestView.setTextColor(getContext().getColor(R.color.main_color));
            otherTestView.setBackgroundResource(R.drawable.bg_1234_large_haveside_high2);
            paperTestView.setTextColor(getContext().getColor(R.color.font4));
            paperTestView.setBackgroundResource(R.drawable.bg_1234_large_dark2);
            knowledgeStateView.setVisibility(View.VISIBLE);
            paperStateView.setVisibility(View.GONE);
        } else if (currentTab == 1) {
            paperTestView.setTextColor(getContext().getColor(R.color.main_color));
            paperTestView.setBackgroundResource(R.drawable.bg_1234_large_haveside_high2);
            otherTestView.setTextColor(getContext().getColor(R.color.font4));
            otherTestView.setBackgroundResource(R.drawable.bg_1234_large_dark2);
            paperStateView.setVisibility(View.VISIBLE);
            knowledgeStateView.setVisibility(View.GONE);
        }
        otherTestView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tab value is stored before restyling, because updateTabState reads only
                // currentTab.
                currentTab = 0;
                updateTabState();
            }
        });
        paperTestView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentTab = 1;
                updateTabState();
            }
        });
    }


}
