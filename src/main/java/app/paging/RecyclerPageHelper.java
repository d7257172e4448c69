/*
 * Uses the same rebuild-and-notify approach as PageListHelper, but has no state view. Empty, error
 * and content outcomes are expressed only through what items holds and its trailing
 * ItemViewMultiStateFoot.FootState marker. The reset, clear, content-state and loading-footer
 * hooks do nothing here, so items keeps its earlier contents in those cases. The two nested
 * helpers store filter ids through setFilter and turn them into one getApi() call per page.
 */
package app.paging;

import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.galbevio.kbdao.vm.pagebase.PageDataHelper;
import com.lib.ui.ItemViewMultiStateFoot;

import app.dialog.DialogHelper;
import app.data.model.Note;
import app.network.api.PagedList;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

public abstract class RecyclerPageHelper<T> extends PageDataHelper<T> {
    /**
     * Must have an adapter attached before any filling show method runs, since each one calls
     * getAdapter() without a check.
     */
    public RecyclerView recyclerView;
    /**
     * Same shape as in PageListHelper: data objects, then at most one footer marker at the end.
     */
    public List items;

    public RecyclerPageHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        items = new ArrayList<>();
    }

    public List getList() {
        return items;
    }

    @Override
    public void release() {

    }

    @Override
    public void resetItems() {

    }

    @Override
    public void showContentState() {

    }

    @Override
    public void clearItems() {

    }

    @Override
    public void showLoadingFoot() {

    }

    @Override
    public void showErrorState() {
        // With no state view, an error leaves the list completely empty, with no footer either.
        items.clear();
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void showNextPage() {
        items.clear();
        items.addAll(data);
        items.add(ItemViewMultiStateFoot.FootState.HAVE_NEXT);
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void showFootError() {
        items.clear();
        items.addAll(data);
        items.add(ItemViewMultiStateFoot.FootState.ERROR);
        recyclerView.getAdapter().notifyDataSetChanged();

    }

    @Override
    public void showLoadAllFoot() {
        items.clear();
        items.addAll(data);
        items.add(ItemViewMultiStateFoot.FootState.LOADALL);
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void showToast(String msg) {
        // Unlike PageListHelper, which only logs, this shows the message in a dialog;
        // TextUtils.isEmpty skips both null and zero-length text.
        if (!TextUtils.isEmpty(msg)) {
            DialogHelper.getInstance().showMessageWithContext(recyclerView.getContext(), msg);
        }
    }

    @Override
    public void showEmptyState() {
        // An empty result is shown as a lone LOADALL footer, so items holds exactly one entry.
        items.clear();
        items.add(ItemViewMultiStateFoot.FootState.LOADALL);
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void showMorePage() {
        items.clear();
        items.addAll(data);
        items.add(ItemViewMultiStateFoot.FootState.HAVE_NEXT);
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void showRefreshFailed() {
        DialogHelper.getInstance().showMessageWithContext(recyclerView.getContext(), "刷新失败");
    }

    @Override
    public void showLoadError() {
        // Same outcome as showErrorState: no data and no footer.
        items.clear();
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void showLoadAllState() {
        items.clear();
        items.addAll(data);
        items.add(ItemViewMultiStateFoot.FootState.LOADALL);
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void showEmpty() {
        // Same steps as showEmptyState: a single LOADALL entry.
        items.clear();
        items.add(ItemViewMultiStateFoot.FootState.LOADALL);
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    public static class FourIdPageHelper extends RecyclerPageHelper<Note> {
        /**
         * All four stay 0 until setFilter is called, and each is sent as given, with no offset.
         */
        public int chapterId, subjectId, stage, year;

        public FourIdPageHelper(RecyclerView recyclerView) {
            super(recyclerView);

        }

        public void setFilter(int chapterId, int subjectId, int stage, int year) {
            this.chapterId = chapterId;
            this.subjectId = subjectId;
            this.stage = stage;
            this.year = year;
        }

        /**
         * The pageSize argument goes unused.
         */
        @Override
        public Single<PagedList<Note>> fetchPage(int page, int pageSize) {
            // the page size is always requested as 10
            return getApi().getPaperQuestions(chapterId, subjectId, stage, year, page, 10);
        }
    }

    public static class ThreeIdPageHelper extends RecyclerPageHelper<Note> {
        public int chapterId, subjectId, year;

        public ThreeIdPageHelper(RecyclerView recyclerView) {
            super(recyclerView);

        }

        /**
         * Sets all three ids together; there is no stage filter, unlike FourIdPageHelper.
         */
        public void setFilter(int chapterId, int subjectId, int year) {
            this.chapterId = chapterId;
            this.subjectId = subjectId;
            this.year = year;
        }

        /**
         * As in FourIdPageHelper, the pageSize argument goes unused.
         */
        @Override
        public Single<PagedList<Note>> fetchPage(int page, int pageSize) {
            // the page size is always requested as 10
            return getApi().getExamQuestions(chapterId, subjectId, year, page, 10);
        }
    }

}
