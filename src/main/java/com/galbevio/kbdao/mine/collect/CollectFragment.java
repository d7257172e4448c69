/*
 * Shows one course's collected items in three lists (videos, papers and chapters), each with its
 * own paging helper, adapter and MultiStateView. Three text tabs choose which list is visible. The
 * course id travels through the fragment arguments from newInstance to onCreate. onViewCreated
 * then binds views, applies the tab state and builds the three helpers and adapters, and onResume
 * reloads all three. Reloads, retry buttons and footer clicks all go through the helpers, so they
 * depend on initLists having run first.
 */
package com.galbevio.kbdao.mine.collect;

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

import app.paging.PageListHelper;

import com.galbevio.kbdao.data.model.Chapter;
import com.galbevio.kbdao.data.model.Collect;
import com.galbevio.kbdao.question.paper.model.PaperOverview;
import com.galbevio.kbdao.tiku.R;
import com.kennyc.view.MultiStateView;
import com.lib.ui.ItemViewMultiStateFoot;

import me.drakeet.multitype.MultiTypeAdapter;

public class CollectFragment extends Fragment {
    /**
     * Null when the fragment was created without arguments; otherwise it is the value newInstance
     * stored. It is passed to every helper when the helper is built and again on every reload.
     */
    public Integer courseId;

    /**
     * Each list sits inside its own MultiStateView. updateTabs shows and hides these containers,
     * not the RecyclerViews.
     */
    public MultiStateView videoState;
    public MultiStateView paperState;
    public MultiStateView chapterState;
    public RecyclerView videoList;
    public RecyclerView paperList;
    public RecyclerView chapterList;
    public MultiTypeAdapter videoAdapter;
    /**
     * Each helper receives its state view and RecyclerView at construction and supplies the list
     * the adapter renders.
     */
    public PageListHelper.CollectPageHelper videoPresenter;
    public MultiTypeAdapter paperAdapter;
    public PageListHelper.PaperOverviewPageHelper paperPresenter;
    public MultiTypeAdapter chapterAdapter;
    public PageListHelper.ChapterPageHelper chapterPresenter;
    public TextView paperTab;
    public TextView otherTab;
    public TextView videoTab;
    /**
     * updateTabs reads 0 as video, 1 as papers and 2 as chapters. The default of 1 opens on the
     * paper list.
     */
    public int tabIndex = 1;

    /**
     * Fills the video container's empty and error screens. The error text is fixed rather than
     * taken from the failure, and retry fetches only the video list again.
     */
    public final void initVideoState() {
        TextView emptyText = (TextView) this.videoState.getView(MultiStateView.ViewState.EMPTY).findViewById(R.id.tv_empty_info);
        emptyText.setText("你还没有收藏视频");
        TextView errorText = (TextView) this.videoState.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.tv_errorinfo);
        errorText.setText("暂无网络");
        this.videoState.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.tv_retry)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reloadVideo();
                    }
                });
    }

    /**
     * Same pattern as initVideoState, for papers; retry fetches only the paper list again.
     */
    public final void initPaperState() {
        TextView emptyText = (TextView) this.paperState.getView(MultiStateView.ViewState.EMPTY).findViewById(R.id.tv_empty_info);
        emptyText.setText("你还没有收藏套卷");
        TextView errorText = (TextView) this.paperState.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.tv_errorinfo);
        errorText.setText("暂无网络");
        this.paperState.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.tv_retry)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reloadPaper();
                    }
                });
    }

    /**
     * Same pattern for chapter items; retry fetches only the chapter list again.
     */
    public final void initChapterState() {
        TextView emptyText = (TextView) this.chapterState.getView(MultiStateView.ViewState.EMPTY).findViewById(R.id.tv_empty_info);
        emptyText.setText("你还没有收藏章节测/母题的题目");
        TextView errorText = (TextView) this.chapterState.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.tv_errorinfo);
        errorText.setText("暂无网络");
        this.chapterState.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.tv_retry)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reloadChapter();
                    }
                });
    }

    /**
     * Builds the three helpers. reloadAll, the retry buttons and the footer clicks call into them,
     * so this must run before any reload.
     */
    public final void initLists() {
        initVideoList();
        initPaperList();
        initChapterList();
    }

    public final void initVideoList() {
        // The helper is created first because the footer callback and setItems below both use it.
        this.videoPresenter = new PageListHelper.CollectPageHelper(this.videoState, this.videoList);
        this.videoPresenter.setCourseId(this.courseId);
        this.initVideoState();


        this.videoList.setLayoutManager(new LinearLayoutManager(getActivity()));
        this.videoList.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(),
                DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(this.getResources().
                getDrawable(R.drawable.shape_heng_line_two));
        this.videoList.addItemDecoration(dividerItemDecoration);

        this.videoAdapter = new MultiTypeAdapter();
        ItemCollect_Video itemCollect1 = new ItemCollect_Video();
        // The footer item shares this adapter with the collected items; clicking it asks the
        // helper for the next page.
        ItemViewMultiStateFoot itemFoot = new ItemViewMultiStateFoot() {
            @Override
            public void onFootClick(View view) {
                CollectFragment.this.videoPresenter.loadMore();
            }
        };
        this.videoAdapter.register(ItemViewMultiStateFoot.FootState.class, itemFoot);
        this.videoAdapter.register(Collect.class, itemCollect1);
        // The adapter renders the list the helper returns here, sending each entry to the binder
        // registered for its class.
        this.videoAdapter.setItems(this.videoPresenter.getList());
        this.videoList.setAdapter(this.videoAdapter);
    }

    public final void initPaperList() {
        // Mirrors initVideoList, with PaperOverview items and the paper helper.
        this.paperPresenter = new PageListHelper.PaperOverviewPageHelper(this.paperState,this.paperList);
        this.paperPresenter.setCourseId(this.courseId);
        this.initPaperState();

        this.paperList.setLayoutManager(new LinearLayoutManager(getActivity()));
        this.paperList.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(),
                DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(this.getResources().
                getDrawable(R.drawable.shape_heng_line_two));
        this.paperList.addItemDecoration(dividerItemDecoration);

        this.paperAdapter = new MultiTypeAdapter();
        ItemCollect_Paper itemCollect2 = new ItemCollect_Paper();
        ItemViewMultiStateFoot itemFoot = new ItemViewMultiStateFoot() {
            @Override
            public void onFootClick(View view) {
                CollectFragment.this.paperPresenter.loadMore();
            }
        };
        this.paperAdapter.register(ItemViewMultiStateFoot.FootState.class, itemFoot);
        this.paperAdapter.register(PaperOverview.class, itemCollect2);
        this.paperAdapter.setItems(this.paperPresenter.getList());
        this.paperList.setAdapter(this.paperAdapter);
    }

    public final void initChapterList()  {
        // Mirrors initVideoList, with Chapter items and the chapter helper.
        this.chapterPresenter = new PageListHelper.ChapterPageHelper(this.chapterState, this.chapterList);
        this.chapterPresenter.setCourseId(this.courseId);
        this.initChapterState();

        this.chapterList.setLayoutManager(new LinearLayoutManager(getActivity()));
        this.chapterList.setItemAnimator(new DefaultItemAnimator());
        final DividerItemDecoration dividerItemDecoration1 = new DividerItemDecoration(getActivity(),
                DividerItemDecoration.VERTICAL);
        dividerItemDecoration1.setDrawable(this.getResources().
                getDrawable(R.drawable.shape_heng_line_two));
        this.chapterList.addItemDecoration(dividerItemDecoration1);

        this.chapterAdapter = new MultiTypeAdapter();
        ItemCollect_Chapter itemCollect3 = new ItemCollect_Chapter();
        ItemViewMultiStateFoot itemFoot = new ItemViewMultiStateFoot() {
            @Override
            public void onFootClick(View view) {
                CollectFragment.this.chapterPresenter.loadMore();
            }
        };
        this.chapterAdapter.register(ItemViewMultiStateFoot.FootState.class, itemFoot);
        this.chapterAdapter.register(Chapter.class, itemCollect3);
        this.chapterAdapter.setItems(this.chapterPresenter.getList());
        this.chapterList.setAdapter(this.chapterAdapter);
    }



    /**
     * Stores the id as an int in the arguments, where onCreate reads it back. A null courseId
     * would throw when putInt unboxes it.
     */
    public static CollectFragment newInstance(Integer courseId) {
        CollectFragment fragment = new CollectFragment();
        Bundle args = new Bundle();
        args.putInt("courseid", courseId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, courseId stays null and that null is passed on to the helpers.
        if (getArguments() != null) {
            this.courseId = getArguments().getInt("courseid");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_collect, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to the foreground fetches all three lists again, on top of the reloads the
        // activity triggers.
        this.reloadAll();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before updateTabs styles them and before initLists hands them to the
        // helpers.
        this.bindViews(view);
        this.updateTabs();
        this.initLists();
    }

    /**
     * Reloads all three lists, whichever tab is visible.
     */
    public void reloadAll() {
        reloadVideo();
        reloadPaper();
        reloadChapter();
    }


    public final void bindViews(View view) {
        this.videoState = (MultiStateView)view.findViewById(R.id.msv_knowledge_points);
        this.paperState = (MultiStateView)view.findViewById(R.id.msv_knowledge_points2);
        this.chapterState = (MultiStateView)view.findViewById(R.id.msv_knowledge_points3);
        this.videoList = (RecyclerView)view.findViewById(R.id.rv_content);
        this.paperList = (RecyclerView)view.findViewById(R.id.rv_content2);
        this.chapterList = (RecyclerView)view.findViewById(R.id.rv_content3);

        this.paperTab = (TextView) view.findViewById(R.id.tv_paper_test);
        this.otherTab = (TextView) view.findViewById(R.id.tv_other_test);
        this.videoTab = (TextView) view.findViewById(R.id.tv_video);
    }

    /**
     * Applies courseId again before refreshing, so the helper always queries the fragment's
     * current course.
     */
    public void reloadVideo() {
        this.videoPresenter.setCourseId(this.courseId);
        this.videoPresenter.refresh2();
    }

    public final void reloadPaper() {
        this.paperPresenter.setCourseId(this.courseId);
        this.paperPresenter.refresh2();
    }

    public final void reloadChapter() {
        this.chapterPresenter.setCourseId(this.courseId);
        this.chapterPresenter.refresh2();
    }


    /**
     * The chosen tab gets the main colour and the highlighted background, and the other two get
     * the muted style. Only the matching container is VISIBLE; the others are GONE and take no
     * space. A value outside 0–2 leaves styling and visibility unchanged. Click listeners are
     * reinstalled on every call, and each one sets the index and calls this method again. For
     * example, tapping the video tab sets 0 and shows only the video container.
     */
    public final void updateTabs() {
        if (this.tabIndex == 0) {
            videoTab.setTextColor(getContext().getColor(R.color.main_color));
            videoTab.setBackgroundResource(R.drawable.bg_1234_large_haveside_high2);
            paperTab.setTextColor(getContext().getColor(R.color.font4));
            paperTab.setBackgroundResource(R.drawable.bg_1234_large_dark2);
            otherTab.setTextColor(getContext().getColor(R.color.font4));
            otherTab.setBackgroundResource(R.drawable.bg_1234_large_dark2);
            this.videoState.setVisibility(View.VISIBLE);
            this.paperState.setVisibility(View.GONE);
            this.chapterState.setVisibility(View.GONE);
        } else if (this.tabIndex == 1) {
            paperTab.setTextColor(getContext().getColor(R.color.main_color));
            paperTab.setBackgroundResource(R.drawable.bg_1234_large_haveside_high2);
            videoTab.setTextColor(getContext().getColor(R.color.font4));
            videoTab.setBackgroundResource(R.drawable.bg_1234_large_dark2);
            otherTab.setTextColor(getContext().getColor(R.color.font4));
            otherTab.setBackgroundResource(R.drawable.bg_1234_large_dark2);
            this.videoState.setVisibility(View.GONE);
            this.paperState.setVisibility(View.VISIBLE);
            this.chapterState.setVisibility(View.GONE);
        } else if (this.tabIndex == 2) {
            otherTab.setTextColor(getContext().getColor(R.color.main_color));
            otherTab.setBackgroundResource(R.drawable.bg_1234_large_haveside_high2);
            videoTab.setTextColor(getContext().getColor(R.color.font4));
            videoTab.setBackgroundResource(R.drawable.bg_1234_large_dark2);
            paperTab.setTextColor(getContext().getColor(R.color.font4));
            paperTab.setBackgroundResource(R.drawable.bg_1234_large_dark2);
            this.videoState.setVisibility(View.GONE);
            this.paperState.setVisibility(View.GONE);
            this.chapterState.setVisibility(View.VISIBLE);
        }

        videoTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabIndex = 0;
                updateTabs();
            }
        });
        paperTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabIndex = 1;
                updateTabs();
            }
        });
        otherTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabIndex = 2;
                updateTabs();
            }
        });
    }


}
