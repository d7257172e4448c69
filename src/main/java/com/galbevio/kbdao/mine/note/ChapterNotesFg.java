/*
 * Shows the user's notes and liked notes for one course in four paged lists: chapter notes,
 * chapter likes, paper notes and paper likes. Each list has its own MultiStateView, RecyclerView,
 * MultiTypeAdapter and paging helper. onViewCreated binds the views, creates the helpers, wires
 * the adapters to the helpers' lists, sets the ids and then refreshes all four lists at once. Two
 * fields choose what is visible: selectedTab picks chapter or paper, and noteMode picks notes or
 * likes. updateStateVisibility shows exactly one of the four state views for each valid pair of
 * these values.
 */
package com.galbevio.kbdao.mine.note;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galbevio.kbdao.tiku.R;
import com.galbevio.kbdao.vm.BaseFragment;
import com.kennyc.view.MultiStateView;
import com.lib.ui.ItemViewMultiStateFoot;

import app.data.model.Note;
import app.paging.PageListHelper;
import app.dialog.KnowPointCategoryPopup;

import me.drakeet.multitype.MultiTypeAdapter;

public class ChapterNotesFg extends BaseFragment {

    public RecyclerView chapterNoteList;
    public RecyclerView chapterLikeList;
    public MultiTypeAdapter chapterNoteAdapter;
    public MultiTypeAdapter chapterLikeAdapter;
    /**
     * Read from the "courseID" argument that newInstance stores. It is passed to every helper
     * through setIds.
     */
    public Integer courseId;
    public MultiStateView chapterNoteStateView;
    public MultiStateView chapterLikeStateView;
    public ImageView chooseTypeIcon;
    public TextView chooseTypeText;
    public TextView paperTab;
    public TextView chapterTab;
    public MultiStateView paperNoteStateView;
    public RecyclerView paperNoteList;
    public MultiStateView paperLikeStateView;
    public RecyclerView paperLikeList;
    public MultiTypeAdapter paperNoteAdapter;
    public MultiTypeAdapter paperLikeAdapter;

    /**
     * 0 selects the chapter tab and 1 the paper tab. Starting at 1 means the paper lists are shown
     * first.
     */
    public int selectedTab = 1;
    /**
     * 0 shows notes and 1 shows likes. Together with selectedTab, it picks one of the four state
     * views.
     */
    public int noteMode = 0;
    /**
     * Opens KnowPointCategoryPopup under the type icon. The chosen index sets noteMode, and then
     * the label and the visible list are updated.
     */
    public class NoteTypeListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            KnowPointCategoryPopup popup = new KnowPointCategoryPopup(
                    ChapterNotesFg.this.getContext(),
                    chooseTypeIcon,
                    index -> {
                        // Index 1 selects notes (noteMode 0). Any other index, for example 0,
                        // selects likes (noteMode 1).
                        if (index == 1) {
                            noteMode = 0;
                        } else {
                            noteMode = 1;
                        }
                        updateNoteModeText();
                        updateStateVisibility();
                    }
            );
            popup.showBelowAnchor();
        }
    }

    /**
     * A single instance is shared by the type icon and the type label, so tapping either opens the
     * same popup.
     */
    public NoteTypeListener noteTypeListener = new NoteTypeListener();

    /**
     * Stores the course id in the arguments Bundle, so onCreate can read it back when the fragment
     * is recreated.
     */
    public static ChapterNotesFg newInstance(int courseID) {
        ChapterNotesFg fragment = new ChapterNotesFg();
        Bundle args = new Bundle();
        args.putInt("courseID", courseID);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, courseId keeps its null default.
        if (getArguments() != null) {
            courseId = getArguments().getInt("courseID");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chapter_note, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        // bindViews must run first, because each helper is built from its state view and
        // RecyclerView. The chapter lists use ExamRecordPageHelper and the paper lists use
        // ExamPageHelper.
        chapterNotePresenter = new PageListHelper.ExamRecordPageHelper(chapterNoteStateView, chapterNoteList);
        chapterLikePresenter = new PageListHelper.ExamRecordPageHelper(chapterLikeStateView, chapterLikeList);
        paperNotePresenter = new PageListHelper.ExamPageHelper(paperNoteStateView, paperNoteList);
        paperLikePresenter = new PageListHelper.ExamPageHelper(paperLikeStateView, paperLikeList);
        // This needs bound views. Calling it here also sets the initial visibility: paper notes,
        // because selectedTab is 1 and noteMode is 0.
        updateTabs();
        // The setup methods read getList() from the helpers, so the helpers must exist before
        // these calls.
        setupChapterNoteList();
        setupChapterLikeList();
        setupPaperNoteList();
        setupPaperLikeList();
        // The note helpers get 0 and the like helpers get 1 as the second id. This is done before
        // reloadAll so the first requests use the course id.
        chapterNotePresenter.setIds(courseId, 0);
        chapterLikePresenter.setIds(courseId, 1);
        paperNotePresenter.setIds(courseId, 0);
        paperLikePresenter.setIds(courseId, 1);
        // All four lists load now, including the three that are hidden. Switching tabs or modes
        // later only changes visibility and does not fetch data.
        this.reloadAll();
    }

    /**
     * Assigned in onViewCreated. The retry and footer listeners read these fields when clicked, so
     * they use the current helper.
     */
    public PageListHelper.ExamRecordPageHelper chapterNotePresenter;
    public PageListHelper.ExamRecordPageHelper chapterLikePresenter;
    public PageListHelper.ExamPageHelper paperNotePresenter;
    public PageListHelper.ExamPageHelper paperLikePresenter;
    /**
     * Sets the empty and error texts of the chapter-note state view. The retry button refreshes
     * only chapterNotePresenter.
     */
    public final void initChapterNoteEmptyViews() {
        ((TextView)chapterNoteStateView.getView(MultiStateView.ViewState.EMPTY).findViewById(R.id.tv_empty_info)).setText("暂无笔记");
        ((TextView)chapterNoteStateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.tv_errorinfo)).setText("暂无网络");
        chapterNoteStateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.tv_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chapterNotePresenter.refresh();
            }
        });
    }

    /**
     * Same as the chapter-note version, but retry refreshes chapterLikePresenter.
     */
    public final void initChapterLikeEmptyViews() {
        ((TextView)chapterLikeStateView.getView(MultiStateView.ViewState.EMPTY).findViewById(R.id.tv_empty_info)).setText("暂无笔记");
        ((TextView)chapterLikeStateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.tv_errorinfo)).setText("暂无网络");
        chapterLikeStateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.tv_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chapterLikePresenter.refresh();
            }
        });
    }

    /**
     * Same as the chapter-note version, but retry refreshes paperNotePresenter.
     */
    public final void initPaperNoteEmptyViews() {
        ((TextView)paperNoteStateView.getView(MultiStateView.ViewState.EMPTY).findViewById(R.id.tv_empty_info)).setText("暂无笔记");
        ((TextView)paperNoteStateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.tv_errorinfo)).setText("暂无网络");
        paperNoteStateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.tv_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paperNotePresenter.refresh();
            }
        });
    }

    /**
     * Same as the chapter-note version, but retry refreshes paperLikePresenter.
     */
    public final void initPaperLikeEmptyViews() {
        ((TextView)paperLikeStateView.getView(MultiStateView.ViewState.EMPTY).findViewById(R.id.tv_empty_info)).setText("暂无笔记");
        ((TextView)paperLikeStateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.tv_errorinfo)).setText("暂无网络");
        paperLikeStateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.tv_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paperLikePresenter.refresh();
            }
        });
    }

    /**
     * The numbered ids map in order: 1 is chapter notes, 2 chapter likes, 3 paper notes and 4
     * paper likes. These pairings must match the helpers and visibility branches used elsewhere.
     */
    public final void bindViews(View view) {
        chapterNoteStateView = view.findViewById(R.id.msv_knowledge_points);
        chapterLikeStateView = view.findViewById(R.id.msv_knowledge_points2);
        chapterNoteList = view.findViewById(R.id.rv_content);
        chapterLikeList = view.findViewById(R.id.rv_content2);
        chooseTypeIcon = view.findViewById(R.id.iv_choose_note_type);
        chooseTypeText = view.findViewById(R.id.tv_choose_note_type);
        paperTab = view.findViewById(R.id.tv_paper);
        chapterTab = view.findViewById(R.id.tv_chapter);
        paperNoteStateView = view.findViewById(R.id.msv_knowledge_points3);
        paperNoteList = view.findViewById(R.id.rv_content3);
        paperLikeStateView = view.findViewById(R.id.msv_knowledge_points4);
        paperLikeList = view.findViewById(R.id.rv_content4);
    }

    /**
     * Refreshes all four helpers regardless of which list is visible.
     */
    public void reloadAll() {
        chapterNotePresenter.refresh();
        chapterLikePresenter.refresh();
        paperNotePresenter.refresh();
        paperLikePresenter.refresh();
    }

    /**
     * Restyles the selected tab in the main colour and the other in font4. selectedTab values
     * other than 0 and 1 leave both styles unchanged. Each call also re-attaches all click
     * listeners, so the tab listeners can call this method again.
     */
    public final void updateTabs() {
        if (selectedTab == 0) {
            chapterTab.setTextColor(getContext().getColor(R.color.main_color));
            chapterTab.setBackgroundResource(R.drawable.bg_1234_large_haveside_high2);

            paperTab.setTextColor(getContext().getColor(R.color.font4));
            paperTab.setBackgroundResource(R.drawable.bg_1234_large_dark2);
        } else if (selectedTab == 1){
            paperTab.setTextColor(getContext().getColor(R.color.main_color));
            paperTab.setBackgroundResource(R.drawable.bg_1234_large_haveside_high2);

            chapterTab.setTextColor(getContext().getColor(R.color.font4));
            chapterTab.setBackgroundResource(R.drawable.bg_1234_large_dark2);
        }
        // The tab change must also switch the visible list, and not only the tab style.
        updateStateVisibility();
        // These listeners are reassigned on every tab change, but they stay the same shared
        // noteTypeListener.
        chooseTypeIcon.setOnClickListener(noteTypeListener);
        chooseTypeText.setOnClickListener(noteTypeListener);
        chapterTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedTab = 0;
                updateTabs();
            }
        });

        paperTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedTab = 1;
                updateTabs();
            }
        });
    }

    /**
     * Only noteMode 1 shows the likes label. Any other value shows the notes label.
     */
    public final void updateNoteModeText() {
        if (noteMode == 1) {
            chooseTypeText.setText("我的点赞");
        } else {
            chooseTypeText.setText("我的笔记");
        }
    }

    /**
     * Exactly one of the four state views is visible for each combination of noteMode 0/1 and
     * selectedTab 0/1. For example, noteMode 1 with selectedTab 0 shows only the chapter-like
     * view. Any other values leave visibility as it was.
     */
    public final void updateStateVisibility() {
        if (noteMode == 0 && selectedTab == 0) {
            // 我的笔记 章节
            chapterNoteStateView.setVisibility(View.VISIBLE);
            chapterLikeStateView.setVisibility(View.GONE);
            paperNoteStateView.setVisibility(View.GONE);
            paperLikeStateView.setVisibility(View.GONE);
        } else if (noteMode == 0 && selectedTab == 1) {
            // 我的笔记 试卷
            chapterNoteStateView.setVisibility(View.GONE);
            chapterLikeStateView.setVisibility(View.GONE);
            paperNoteStateView.setVisibility(View.VISIBLE);
            paperLikeStateView.setVisibility(View.GONE);
        } else if (noteMode == 1 && selectedTab == 0) {
            // 我的点赞 章节
            chapterNoteStateView.setVisibility(View.GONE);
            chapterLikeStateView.setVisibility(View.VISIBLE);
            paperNoteStateView.setVisibility(View.GONE);
            paperLikeStateView.setVisibility(View.GONE);
        } else if (noteMode == 1 && selectedTab == 1) {
            // 我的点赞 试卷
            chapterNoteStateView.setVisibility(View.GONE);
            chapterLikeStateView.setVisibility(View.GONE);
            paperNoteStateView.setVisibility(View.GONE);
            paperLikeStateView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a vertical list with dividers, and registers ItemViewNote for Note items and a footer
     * for FootState items. The three setup methods that follow do the same for their own list and
     * helper.
     */
    public final void setupChapterNoteList() {
        initChapterNoteEmptyViews();
        chapterNoteList.setLayoutManager(new LinearLayoutManager(getActivity()));
        chapterNoteList.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.shape_heng_line_two));
        chapterNoteList.addItemDecoration(itemDecoration);
        chapterNoteAdapter = new MultiTypeAdapter ();
        ItemViewNote timeLine = new ItemViewNote();
        // Tapping the footer asks this list's helper for the next page.
        ItemViewMultiStateFoot footView = new ItemViewMultiStateFoot() {
            @Override
            public void onFootClick(View view) {
                chapterNotePresenter.loadMore();
            }
        };
        chapterNoteAdapter.register(ItemViewMultiStateFoot.FootState.class, footView);
        chapterNoteAdapter.register(Note.class, timeLine);
        // The adapter's items come from the helper's getList(), so this method needs the helper to
        // have been created.
        chapterNoteAdapter.setItems(chapterNotePresenter.getList());
        chapterNoteList.setAdapter(chapterNoteAdapter);
    }

    /**
     * Builds the chapter-like list in the same way, with loadMore going to chapterLikePresenter.
     */
    public final void setupChapterLikeList() {
        initChapterLikeEmptyViews();
        chapterLikeList.setLayoutManager(new LinearLayoutManager(getActivity()));
        chapterLikeList.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.shape_heng_line_two));
        chapterLikeList.addItemDecoration(itemDecoration);
        chapterLikeAdapter = new MultiTypeAdapter ();
        ItemViewNote timeLine = new ItemViewNote();
        ItemViewMultiStateFoot footView = new ItemViewMultiStateFoot() {
            @Override
            public void onFootClick(View view) {
                chapterLikePresenter.loadMore();
            }
        };
        chapterLikeAdapter.register(ItemViewMultiStateFoot.FootState.class, footView);
        chapterLikeAdapter.register(Note.class, timeLine);
        chapterLikeAdapter.setItems(chapterLikePresenter.getList());
        chapterLikeList.setAdapter(chapterLikeAdapter);
    }

    /**
     * Builds the paper-note list in the same way, with loadMore going to paperNotePresenter.
     */
    public final void setupPaperNoteList() {
        initPaperNoteEmptyViews();
        paperNoteList.setLayoutManager(new LinearLayoutManager(getActivity()));
        paperNoteList.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.shape_heng_line_two));
        paperNoteList.addItemDecoration(itemDecoration);
        paperNoteAdapter = new MultiTypeAdapter ();
        ItemViewNote timeLine = new ItemViewNote();
        ItemViewMultiStateFoot footView = new ItemViewMultiStateFoot() {
            @Override
            public void onFootClick(View view) {
                paperNotePresenter.loadMore();
            }
        };
        paperNoteAdapter.register(ItemViewMultiStateFoot.FootState.class, footView);
        paperNoteAdapter.register(Note.class, timeLine);
        paperNoteAdapter.setItems(paperNotePresenter.getList());
        paperNoteList.setAdapter(paperNoteAdapter);
    }

    /**
     * Builds the paper-like list in the same way, with loadMore going to paperLikePresenter.
     */
    public final void setupPaperLikeList() {
        initPaperLikeEmptyViews();
        paperLikeList.setLayoutManager(new LinearLayoutManager(getActivity()));
        paperLikeList.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.shape_heng_line_two));
        paperLikeList.addItemDecoration(itemDecoration);
        paperLikeAdapter = new MultiTypeAdapter ();
        ItemViewNote timeLine = new ItemViewNote();
        ItemViewMultiStateFoot footView = new ItemViewMultiStateFoot() {
            @Override
            public void onFootClick(View view) {
                paperLikePresenter.loadMore();
            }
        };
        paperLikeAdapter.register(ItemViewMultiStateFoot.FootState.class, footView);
        paperLikeAdapter.register(Note.class, timeLine);
        paperLikeAdapter.setItems(paperLikePresenter.getList());
        paperLikeList.setAdapter(paperLikeAdapter);
    }

}
