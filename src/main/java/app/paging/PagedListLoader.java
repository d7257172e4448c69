/*
 * Loads a list page by page through requestPage, which each subclass supplies, and collects every
 * returned row in the shared items list. loadNextPage and refresh pass a page number and the size
 * from advancePageSize, then on success update totalCount, items, pageIndex and loadedAll. The
 * loading flag turns away a second call while one is pending, and it is cleared on success, error
 * or disposal. The nested subclasses fetch through repositories reached via the AppManager
 * singleton.
 */
package app.paging;

import com.galbevio.kbdao.HandleableException;
import com.galbevio.kbdao.data.model.Knowledge;
import com.galbevio.kbdao.data.net.http.sapi.RequestBean;

import app.AppManager;
import app.core.ui.ApiRepository;
import app.core.ui.SensitiveWordApi;
import app.network.api.PagedList;
import app.ai.model.AiResult.HistoryChat;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页数据加载
 *
 * @param <T> 分页列表项
 */
public abstract class PagedListLoader<T> {

    public int pageIndex = 1;//下一次要加载的页码
    public int startPage = 0;//首次加载时至少要覆盖的条数
    public int totalCount;
    public int pageSize = 1;//每页大小 默认1
    public int pageStep = 1;//每页步长，默认1
    public boolean loading;
    public boolean loadedAll;

    /**
     * Grows with each loadNextPage and is cleared only by a successful refresh; getItems hands out
     * this same list, so callers see later loads in it.
     */
    public final List<T> items = new ArrayList<>();

    /**
     * 通过Api获取不同的页
     *
     * @param index     第几页，从1开始
     * @param pageSize2 每页的大小
     * @return 对应页的数据列表
     */
    public abstract Single<PagedList<T>> requestPage(final int index, final int pageSize2);

    /**
     * 计算本次要加载的数量，并记录页码步长
     *
     * @return 实际要加载的每页大小
     */
    public final int advancePageSize() {
        // Only the first page is widened. Example: startPage 45 and pageSize 20 give 45/20+1 = 3
        // pages, so 60 rows are asked for under page 1 and pageStep becomes 3, which makes the
        // next page 4 (rows 61 to 80).
        if (pageIndex == 1 && startPage > pageSize) {
            //一次加载足够多的页以覆盖startPage
            int paz2 = (startPage / pageSize + 1) * pageSize;
            pageStep = startPage / pageSize + 1;
            return paz2;
        }
        // A later page, or a startPage not above pageSize, resets the step so pageIndex advances
        // by one.
        pageStep = 1;
        return pageSize;
    }

    public List<T> getItems() {
        return items;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public boolean isLoadedAll() {
        return loadedAll;
    }

    /**
     * 加载下一页数据
     */
    public Single<List<T>> loadNextPage() {
        // These guard errors come back through the Single rather than being thrown, and they leave
        // both flags as they were.
        if (loading) {
            return Single.error(new HandleableException(200000081, "正在加载"));
        }
        if (loadedAll) {
            return Single.error(new HandleableException(200000082, "加载完成"));
        }

        // Callers must subscribe to the returned Single: the flag is set here, before any request
        // runs, and only the callbacks below clear it.
        loading = true;
        return requestPage(pageIndex, advancePageSize()).doOnError(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                loading = false;
            }
        }).doOnDispose(new Action() {
            @Override
            public void run() throws Exception {
                // A zip whose other source fails disposes this request, which then gives no error.
                loading = false;
            }
        }).flatMap(new Function<PagedList<T>, SingleSource<? extends List<T>>>() {
            @Override
            public SingleSource<? extends List<T>> apply(PagedList<T> page) throws Exception {
                //加载状态置为false
                loading = false;

                //设置总记录数
                setTotalCount(page.getTotal());
                //将新的项目加入列表
                getItems().addAll(page.getList());

                //页码+1
                pageIndex = pageIndex + getPageStep(PagedListLoader.this);
                // pageIndex has just moved by pageStep, so a widened first load skips the pages it
                // already covered; loadedAll turns true once items holds at least total rows,
                // which includes a total of 0.
                updateLoadedState();

                //封装返回对象
                List<T> result = PagedListLoader.this.getItems();
                return Single.just(result);
            }
        });
    }


    public static int getPageStep(PagedListLoader pagedListLoader) {
        return pagedListLoader.pageStep;
    }

    /**
     * 列表刷新
     */
    public Single<List<T>> refresh() {
        // Unlike loadNextPage, refresh ignores loadedAll, so it can reload a list that was fully
        // loaded.
        if (loading) {
            return Single.error(new HandleableException(200000081, "正在加载"));
        }
        loading = true;

        // advancePageSize reads the current pageIndex, so only a refresh made while it is still 1
        // widens to cover startPage; otherwise page 1 is fetched at plain pageSize with step 1.
        return requestPage(1, advancePageSize()).doOnError(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                loading = false;
            }
        }).doOnDispose(new Action() {
            @Override
            public void run() throws Exception {
                loading = false;
            }
        }).flatMap(new Function<PagedList<T>, SingleSource<? extends List<T>>>() {
            @Override
            public SingleSource<? extends List<T>> apply(PagedList<T> page) throws Exception {
                loading = false;//加载状态置为false
                setTotalCount(page.getTotal());//设置总记录数
                // Clearing waits for the new page to arrive, so a failed refresh keeps the old
                // items.
                getItems().clear();
                getItems().addAll(page.getList());//将新的项目加入列表

                //页码+1
                pageIndex = getPageStep(PagedListLoader.this) + 1;
                // pageIndex becomes pageStep + 1: 2 after a plain refresh, 4 after a widened one
                // with step 3.
                updateLoadedState();

                //封装返回对象
                List<T> result = PagedListLoader.this.getItems();
                return Single.just(result);
            }
        });
    }

    public void updateLoadedState() {
        loadedAll = getItems().size() >= getTotalCount();
    }

    public void setPageSize(int size) {
        pageSize = size;
    }

    public void setTotalCount(int count) {
        this.totalCount = count;
    }

    /**
     * 基于ApiRepository实现的分页加载
     */
    public static abstract class NetworkPageLoader<T> extends PagedListLoader<T> {

        public ApiRepository getApi() {
            return AppManager.getInstance().getDataManager().getUserSession();
        }
    }

    /**
     * 基于SensitiveWordApi实现的分页加载
     */
    public static abstract class CachePageLoader<T> extends PagedListLoader<T> {

        public SensitiveWordApi getDataSource() {
            return AppManager.getInstance().getDataManager().getReadingRecord();
        }
    }

    /**
     * 单纯通过Key搜索的API
     */
    public static class KeywordPageLoader extends CachePageLoader<HistoryChat> {
        public String keyword;

        public KeywordPageLoader(String keyword) {
            this.keyword = keyword;
            // Fixes 20 rows per page; startPage stays 0, so the first page is never widened.
            setPageSize(20);
        }

        @Override
        public Single<PagedList<HistoryChat>> requestPage(int index, int pageSize2) {
            return getDataSource().searchWords(keyword, index, pageSize2);
        }
    }

    /**
     * 知识点列表数据加载
     */
    public static class KnowledgePageLoader extends NetworkPageLoader<Knowledge> {
        public RequestBean request;

        /**
         * Must run before the first load, because requestPage writes paging fields into this
         * RequestBean and dereferences it.
         */
        public void setRequest(RequestBean request) {
            this.request = request;
            setPageSize(20);
        }

        @Override
        public Single<PagedList<Knowledge>> requestPage(int index, int pageSize2) {
            // The same RequestBean is changed for every page, so its pageNum and pageSize hold the
            // values of the most recent request.
            request.pageSize = pageSize2;
            request.pageNum = index;
            return getApi().getKnowledgeList(request);
        }
    }

}
