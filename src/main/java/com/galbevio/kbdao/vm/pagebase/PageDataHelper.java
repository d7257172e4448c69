/*
 * Drives paged loading through the abstract fetchPage, keeping accumulated items in data and the
 * server count in total. refresh2, refresh and loadMore all go through load, which disposes any
 * request in flight, so only the newest response reaches the callbacks. Each response or error
 * selects one view hook from whether it is the first page and whether it is a reload, then release
 * is called. Subclasses supply fetchPage and every show hook.
 */
package com.galbevio.kbdao.vm.pagebase;

import app.AppManager;
import app.core.ui.ApiRepository;
import app.network.api.PagedList;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged loading that reports to its own view callbacks. refresh2 is the first load (its first
 * request may be enlarged with setPageSize2 to reach a start position), refresh reloads, loadMore
 * appends the next page. Pages are numbered from 1 in units of pageSize2.
 */
public abstract class PageDataHelper<T> {
    public List<T> data = new ArrayList<>();
    /**
     * Used both as the request size and to derive the next page number.
     */
    public int pageSize2;
    public int total;
    /**
     * Latest request; loadMore checks it to skip while one is still running.
     */
    public Disposable pending;

    public PageDataHelper() {
        // Runs in the constructor, so the size is 20 before any load.
        resetPageSize();
    }

    public ApiRepository getApi() {
        return AppManager.getInstance().getDataManager().getUserSession();
    }

    public abstract Single<PagedList<T>> fetchPage(int page, int pageSize);

    public List<T> getData() {
        return data;
    }

    public int getTotal() {
        return total;
    }

    public int getPageSize() {
        return pageSize2;
    }

    public void setPageSize2(int pageSize2) {
        this.pageSize2 = pageSize2;
    }

    public void resetPageSize() {
        this.pageSize2 = 20;
    }

    /**
     * Before any load total is 0, so even an empty list counts as the last page and loadMore does
     * nothing.
     */
    public boolean isLastPage() {
        return data.size() >= total;
    }

    public boolean isNoMore() {
        return isLastPage();
    }

    /**
     * 首次加载
     */
    public void refresh2() {
        // clearItems is a view hook; data itself is cleared only when the first page arrives.
        clearItems();
        load(true, false);
    }

    /**
     * 刷新：失败时保留已有数据
     */
    public void refresh() {
        // data stays until a response succeeds, so a failed reload can keep showing the old items.
        load(true, true);
    }

    public void loadMore() {
        // Skips while a request is pending or everything is already loaded.
        if ((pending != null && !pending.isDisposed()) || isLastPage()) {
            return;
        }
        showLoadingFoot();
        load(false, false);
    }

    public void load(boolean first, boolean reload) {
        if (pending != null) {
            pending.dispose();
        }
        // Next page from items held: 40 items at size 20 gives page 3. If the first load used 60
        // and the size was reset to 20, 60 items give page 4, which follows on. pageSize2 must be
        // non-zero here.
        pending = fetchPage(first ? 1 : data.size() / pageSize2 + 1, pageSize2).subscribe(page -> {
            // Taken from every page, so the latest server count governs isLastPage.
            total = page.getTotal();
            if (first) {
                data.clear();
                if (reload) {
                    resetItems();
                }
            }
            if (page.getList() != null) {
                data.addAll(page.getList());
            }
            // Empty, all loaded or more to come each pick a hook; the first-load variants are used
            // only by refresh2, where first is true and reload false.
            if (data.isEmpty()) {
                if (reload) showEmptyState(); else showEmpty();
            } else if (isLastPage()) {
                if (first && !reload) showLoadAllState(); else showLoadAllFoot();
            } else {
                if (first && !reload) showMorePage(); else showNextPage();
            }
            release();
        }, e -> {
            // A next-page failure shows in the footer, a first load shows a full error, and a
            // failed reload shows the error state only when no items remain.
            if (!first) {
                showFootError();
            } else if (!reload) {
                showLoadError();
            } else if (data.isEmpty()) {
                showErrorState();
            } else {
                showRefreshFailed();
            }
            // A toast is shown for every failure as well as the state hook.
            showToast(e.getMessage());
            release();
        });
    }

    /**
     * Called when each load has ended, whether it succeeded or failed.
     */
    public abstract void release();

    public abstract void showContentState();

    public abstract void showEmptyState();

    public abstract void showErrorState();

    public abstract void showNextPage();

    public abstract void showMorePage();

    public abstract void showLoadAllFoot();

    public abstract void showLoadAllState();

    public abstract void showLoadingFoot();

    public abstract void showFootError();

    public abstract void showLoadError();

    public abstract void resetItems();

    public abstract void clearItems();

    public abstract void showEmpty();

    public abstract void showRefreshFailed();

    public abstract void showToast(String msg);
}
