/*
 * Shows the paged list of chapter tests for one course and opens knowledge review for a tapped
 * chapter. newInstance stores the course id in the arguments, and onCreate reads it back.
 * onViewCreated binds the views, builds the paging helper and adapter in setupRecyclerView, then
 * hands the helper its request in loadData; onResume and the error-view retry both call
 * refreshData to reload. The adapter displays the list returned by the helper's getList(), so the
 * helper and the adapter share the same items. listPresenter is created in setupRecyclerView, so
 * loadData and refreshData depend on that having run first.
 */
package com.galbevio.kbdao.question;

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
import app.init.ActivityLauncher;
import app.paging.PageListHelper;

import me.drakeet.multitype.MultiTypeAdapter;

public class ChapterListTestsFragment extends Fragment {

  public Integer courseId;
  public MultiStateView stateView;
  public RecyclerView recyclerView;
  public MultiTypeAdapter adapter;
  /**
   * Created in setupRecyclerView with the state view and recycler view; remains null until then.
   */
  public PageListHelper.ChapterRequestPageHelper listPresenter;


  /**
   * courseId must not be null, because putInt unboxes it to an int and a null would throw
   * NullPointerException.
   */
  public static ChapterListTestsFragment newInstance(final Integer courseId) {
    ChapterListTestsFragment fragment = new ChapterListTestsFragment();
    Bundle bundle = new Bundle();
    bundle.putInt("courseid", courseId);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void onCreate(@Nullable final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without arguments courseId stays null, and loadData then sends a null course id.
    if (getArguments() != null) {
      courseId = getArguments().getInt("courseid");
    }
  }

  @Override
  @Nullable
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
      final Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_fastmemory_list, container, false);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Runs on every resume, including the first one after onViewCreated, so the chapter list
    // reloads each time the fragment returns to the foreground.
    refreshData();
  }

  @Override
  public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    bindViews(view);
    setupRecyclerView();
    // Must come after setupRecyclerView, which creates the listPresenter that receives the
    // request.
    loadData();
  }

  public final void setupStateViews() {
    final TextView tvEmptyInfo = stateView.getView(MultiStateView.ViewState.EMPTY)
        .findViewById(R.id.tv_empty_info);
    tvEmptyInfo.setText("你还未选择学习计划，建议先去首页添加学习计划");
    final TextView tvEmptyHint = stateView.getView(MultiStateView.ViewState.EMPTY)
        .findViewById(R.id.tv_empty_hint);
    tvEmptyHint.setVisibility(View.VISIBLE);

    final TextView tvErrorInfo = stateView.getView(MultiStateView.ViewState.ERROR)
        .findViewById(R.id.tv_errorinfo);
    tvErrorInfo.setText("暂无网络");
    final View tvRetry = stateView.getView(MultiStateView.ViewState.ERROR)
        .findViewById(R.id.tv_retry);
    // Retry takes the same path as onResume and reloads from the start.
    tvRetry.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        refreshData();
      }
    });
  }

  public final void setupRecyclerView() {
    // The helper gets the state view so it can switch between loading, empty, error and content
    // itself.
    listPresenter = new PageListHelper.ChapterRequestPageHelper(stateView, recyclerView);
    // Runs after the helper is built, so the retry button created here has a listPresenter to
    // refresh.
    setupStateViews();
    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    recyclerView.setItemAnimator(new DefaultItemAnimator());
    DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(),
        DividerItemDecoration.VERTICAL);
    itemDecoration.setDrawable(getResources().getDrawable(R.drawable.shape_heng_line_two));
    recyclerView.addItemDecoration(itemDecoration);
    adapter = new MultiTypeAdapter();
    final IVChapterTest viewBinder = new IVChapterTest();
    viewBinder.setOnChapterClickListener(new IVChapterTest.ChapterClickListener() {
      @Override
      public void onChapterClick(Chapter chapter) {
        // Passes the course id and the chapter's id, done count and planned knowledge ids to the
        // review screen.
        ActivityLauncher
            .startKnowledgeReview(getActivity(), courseId, chapter.getChapterId(),
                chapter.getDoneCount(), chapter.getPlanedKnowledgeIds());
      }
    });
    ItemViewMultiStateFoot itemViewMultiStateFoot = new ItemViewMultiStateFoot() {
      @Override
      public void onFootClick(View view) {
        // A tap on the footer item asks the helper for the next page.
        listPresenter.loadMore();
      }
    };
    // Footer-state items and Chapter items each get their own binder, so both kinds can share one
    // list.
    adapter.register(ItemViewMultiStateFoot.FootState.class, itemViewMultiStateFoot);
    adapter.register(Chapter.class, viewBinder);
    //绑定list数据 和adapter
    adapter.setItems(listPresenter.getList());
    recyclerView.setAdapter(adapter);
  }

  public final void loadData() {
    RequestBean requestBean = new RequestBean();
    // Every request from this screen has type 3 and carries the current course and member ids.
    requestBean.typeId = 3;
    requestBean.courseId = this.courseId;
    requestBean.memberId = Integer.valueOf(UserSession.getInstance().fetchMemberId(getContext()));
    listPresenter.setRequest(requestBean);
  }

  public final void bindViews(final View view) {
    stateView = view.findViewById(R.id.msv_knowledge_points);
    recyclerView = view.findViewById(R.id.rv_content);
  }

  //开始刷新
  public void refreshData() {
    listPresenter.refresh();
  }
}
