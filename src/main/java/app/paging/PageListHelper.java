/*
 * Binds paged results to a RecyclerView and a MultiStateView. Each show method rebuilds the shared
 * items list from the inherited data list, appends one ItemViewMultiStateFoot.FootState marker
 * where content is shown, sets the state view and tells the adapter to redraw. The nested
 * subclasses only supply fetchPage: each turns stored ids or a RequestBean into one getApi() call
 * for the given page and page size. An adapter must be attached to recyclerView before any show
 * method runs, because each one calls getAdapter() directly.
 */
package app.paging;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.galbevio.kbdao.data.model.Chapter;
import com.galbevio.kbdao.data.model.Collect;
import com.galbevio.kbdao.data.model.PDF;
import com.galbevio.kbdao.data.net.http.sapi.RequestBean;
import com.galbevio.kbdao.question.paper.model.PaperOverview;
import com.galbevio.kbdao.vm.pagebase.PageDataHelper;
import com.kennyc.view.MultiStateView;
import com.lib.ui.ItemViewMultiStateFoot;

import app.dialog.DialogHelper;
import app.data.model.Note;
import app.network.api.PagedList;

import app.common.LogUtil;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

public abstract class PageListHelper<T> extends PageDataHelper<T> {
    /**
     * Only the show methods change its state; resetItems and clearItems leave it as it is.
     */
    public MultiStateView stateView;
    public RecyclerView recyclerView;
    /**
     * Raw list handed out by getList(), mixing data objects with a trailing footer marker. On
     * content states its size is the data size plus one. For example, 20 loaded records give 21
     * entries, with the marker at index 20. This class assigns it only in the constructor and then
     * clears and refills it in place, so a reference held elsewhere stays current.
     */
    public List items;

    public PageListHelper(MultiStateView stateView, RecyclerView recyclerView) {
        this.stateView = stateView;
        this.recyclerView = recyclerView;
        items = new ArrayList<>();
    }

    /**
     * Returns the live list rather than a copy, so every later rebuild shows through to whoever
     * holds it.
     */
    public List getList() {
        return items;
    }

    @Override
    public void release() {

    }

    @Override
    public void showContentState() {
        stateView.setViewState(MultiStateView.ViewState.CONTENT);
    }

    @Override
    public void showEmptyState() {
        // Clears without adding a footer, so the adapter sees zero items while the EMPTY view is
        // shown.
        items.clear();
        stateView.setViewState(MultiStateView.ViewState.EMPTY);
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void showErrorState() {
        // Unlike showFootError, this drops the loaded data too, leaving no items behind the ERROR
        // view.
        items.clear();
        stateView.setViewState(MultiStateView.ViewState.ERROR);
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void showNextPage() {
        // Rebuilds from the whole data list instead of appending, which is why a full
        // notifyDataSetChanged is used rather than a range insert.
        items.clear();
        items.addAll(data);
        items.add(ItemViewMultiStateFoot.FootState.HAVE_NEXT);
        stateView.setViewState(MultiStateView.ViewState.CONTENT);
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void showMorePage() {
        // Same steps as showNextPage, so both produce identical list content ending in HAVE_NEXT.
        items.clear();
        items.addAll(data);
        items.add(ItemViewMultiStateFoot.FootState.HAVE_NEXT);
        stateView.setViewState(MultiStateView.ViewState.CONTENT);
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void showLoadAllFoot() {
        // Identical result to showLoadAllState: all data followed by a LOADALL marker.
        items.clear();
        items.addAll(data);
        items.add(ItemViewMultiStateFoot.FootState.LOADALL);
        stateView.setViewState(MultiStateView.ViewState.CONTENT);
        recyclerView.getAdapter().notifyDataSetChanged();

    }

    @Override
    public void showLoadAllState() {
        items.clear();
        items.addAll(data);
        items.add(ItemViewMultiStateFoot.FootState.LOADALL);
        stateView.setViewState(MultiStateView.ViewState.CONTENT);
        recyclerView.getAdapter().notifyDataSetChanged();

    }

    /**
     * Expects items to already end with a footer marker from an earlier show call; on an empty
     * list remove(-1) throws IndexOutOfBoundsException.
     */
    @Override
    public void showLoadingFoot() {
        // replace the trailing footer item with the loading footer
        items.remove(items.size() - 1);
        items.add(ItemViewMultiStateFoot.FootState.LOADING);
        stateView.setViewState(MultiStateView.ViewState.CONTENT);
        // The item count is unchanged, one removed and one added, so redrawing only the last
        // position is enough; with 21 items that is index 20.
        recyclerView.getAdapter().notifyItemChanged(items.size() - 1);
    }


    @Override
    public void showFootError() {
        // Keeps the loaded data visible and swaps only the footer to ERROR, unlike showErrorState,
        // which empties the list.
        items.clear();
        items.addAll(data);
        items.add(ItemViewMultiStateFoot.FootState.ERROR);
        stateView.setViewState(MultiStateView.ViewState.CONTENT);
        recyclerView.getAdapter().notifyDataSetChanged();

    }

    @Override
    public void showLoadError() {
        // Same outcome as showErrorState: an empty list behind the ERROR view.
        items.clear();
        stateView.setViewState(MultiStateView.ViewState.ERROR);
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void resetItems() {
        // Empties the list but leaves the state view in whatever state it had.
        items.clear();
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void clearItems() {
        items.clear();
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void showEmpty() {
        // Same steps as showEmptyState.
        items.clear();
        stateView.setViewState(MultiStateView.ViewState.EMPTY);
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void showRefreshFailed() {
        // Leaves items and the state view untouched; only a dialog with fixed text is shown, using
        // the RecyclerView's context.
        DialogHelper.getInstance().showMessageWithContext(recyclerView.getContext(), "刷新失败");
    }

    @Override
    public void showToast(String msg) {
        // Only logs the message at error level, and skips null; nothing is shown on screen.
        if (msg != null) LogUtil.e(msg);
    }

    public static class CollectPageHelper extends PageListHelper<Collect> {
        /**
         * Stays 0 until setCourseId is called; fetchPage reads it on every call, so set it before
         * loading starts.
         */
        public int courseId;

        public CollectPageHelper(MultiStateView stateView, RecyclerView recyclerView) {
            super(stateView, recyclerView);
        }

        public void setCourseId(int courseId) {
            this.courseId = courseId;
        }

        @Override
        public Single<PagedList<Collect>> fetchPage(int page, int pageSize) {
            // Passes the course id, page and page size as separate arguments rather than through a
            // RequestBean.
            return getApi().getCollects(courseId, page, pageSize);
        }
    }

    public static class ChapterPageHelper extends PageListHelper<Chapter> {
        public int courseId;

        public ChapterPageHelper(MultiStateView stateView, RecyclerView recyclerView) {
            super(stateView, recyclerView);

        }

        public void setCourseId(int courseId) {
            this.courseId = courseId;
        }

        @Override
        public Single<PagedList<Chapter>> fetchPage(int page, int pageSize) {
            // A fresh RequestBean is built on each call, so no page values carry over between
            // requests.
            RequestBean requestBean = new RequestBean();
            requestBean.courseId = courseId;
            requestBean.pageNum = page;
            requestBean.pageSize = pageSize;
            return getApi().getMemberChapters(requestBean);
        }
    }

    public static class PaperOverviewPageHelper extends PageListHelper<PaperOverview> {
        public int courseId;

        public PaperOverviewPageHelper(MultiStateView stateView, RecyclerView recyclerView) {
            super(stateView, recyclerView);

        }

        public void setCourseId(int courseId) {
            this.courseId = courseId;
        }

        @Override
        public Single<PagedList<PaperOverview>> fetchPage(int page, int pageSize) {
            // Builds the same request as ChapterPageHelper, but sends it to getPaperPage.
            RequestBean requestBean = new RequestBean();
            requestBean.courseId = courseId;
            requestBean.pageNum = page;
            requestBean.pageSize = pageSize;

            Single<PagedList<PaperOverview>> pagedListObservable = getApi().getPaperPage(requestBean);

            return pagedListObservable;
        }
    }

    /**
     * 试卷列表
     * */
    public static class PaperListPageHelper extends PageListHelper<PaperOverview> {
        public int courseId;

        public PaperListPageHelper(MultiStateView stateView, RecyclerView recyclerView) {
            super(stateView, recyclerView);

        }

        public void setCourseId(int courseId) {
            this.courseId = courseId;
        }

        @Override
        public Single<PagedList<PaperOverview>> fetchPage(int page, int pageSize) {

            // Same request shape as PaperOverviewPageHelper; only the endpoint differs:
            // getPaperRecords.
            RequestBean requestBean = new RequestBean();
            requestBean.courseId = courseId;
            requestBean.pageNum = page;
            requestBean.pageSize = pageSize;

            Single<PagedList<PaperOverview>> pagedListObservable = getApi().getPaperRecords(requestBean);

            return pagedListObservable;

        }
    }

    public static class ExamPageHelper extends PageListHelper<Note> {
        /**
         * Both stay 0 until setIds is called.
         */
        public int groupId, stage;

        public ExamPageHelper(MultiStateView stateView, RecyclerView recyclerView) {
            super(stateView, recyclerView);

        }

        public void setIds(int groupId, int stage) {
            this.groupId = groupId;
            this.stage = stage;
        }

        @Override
        public Single<PagedList<Note>> fetchPage(int page, int pageSize) {
            // Sends stage + 1, so a stage of 0 reaches the API as 1 and a stage of 2 as 3.
            return getApi().getCollectQuestions(groupId, stage + 1, page, pageSize);
        }
    }

    public static class ExamRecordPageHelper extends PageListHelper<Note> {
        public int groupId, stage;

        public ExamRecordPageHelper(MultiStateView stateView, RecyclerView recyclerView) {
            super(stateView, recyclerView);

        }

        public void setIds(int groupId, int stage) {
            this.groupId = groupId;
            this.stage = stage;
        }

        @Override
        public Single<PagedList<Note>> fetchPage(int page, int pageSize) {
            // Uses the same stage + 1 offset as ExamPageHelper, against getExamQuestionsByType.
            return getApi().getExamQuestionsByType(groupId, stage + 1, page, pageSize);
        }
    }

    /**
     * PDF 模板
     * */
    public static class PdfPageHelper extends PageListHelper<PDF> {
        /**
         * Set by the caller and reused. fetchPage writes pageNum and pageSize into this same
         * object, so the caller's RequestBean changes too. It must be set before fetchPage runs,
         * or those writes throw NullPointerException.
         */
        public RequestBean request;

        public PdfPageHelper(MultiStateView stateView, RecyclerView recyclerView) {
            super(stateView, recyclerView);
            Context context = recyclerView.getContext();

        }

        public void setRequest(RequestBean request) {
            this.request = request;
        }

        @Override
        public Single<PagedList<PDF>> fetchPage(int page, int pageSize) {
            // Overwrites the paging fields on each call, so other filters already in the request
            // are kept across pages.
            request.pageSize = pageSize;
            request.pageNum = page;
            return getApi().getPdfList(request);
        }
    }

    /**
     * Paper 模板
     * */
    public static class PaperPageHelper extends PageListHelper<PaperOverview> {
        public RequestBean request;

        public PaperPageHelper(MultiStateView stateView, RecyclerView recyclerView) {
            super(stateView, recyclerView);

        }

        public void setRequest(RequestBean request) {
            this.request = request;
        }

        @Override
        public Single<PagedList<PaperOverview>> fetchPage(int page, int pageSize) {
            // Same in-place update of the shared request as PdfPageHelper, sent to getPaperList.
            request.pageSize = pageSize;
            request.pageNum = page;
            return getApi().getPaperList(request);
        }
    }

    public static class ChapterRequestPageHelper extends PageListHelper<Chapter> {
        public RequestBean request;

        public ChapterRequestPageHelper(MultiStateView stateView, RecyclerView recyclerView) {
            super(stateView, recyclerView);

        }

        public void setRequest(RequestBean request) {
            this.request = request;
        }

        @Override
        public Single<PagedList<Chapter>> fetchPage(int page, int pageSize) {
            // Same in-place update of the shared request, sent to getChapterPage.
            request.pageSize = pageSize;
            request.pageNum = page;
            return getApi().getChapterPage(request);
        }
    }
}
