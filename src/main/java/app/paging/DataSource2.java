package app.paging;

/**
 * The view side of a QuestionPageDataHelper. The first load (PageDataHelper.refresh2) reports
 * through clearItems, showLoadError, showEmpty, showMorePage and showLoadAllState, which by default
 * go to the simple hooks onLoading, onError, onEmpty, onSuccess and onFinish.
 */
public interface DataSource2 {
    void release();

    void showContentState();

    void showEmptyState();

    void showErrorState();

    void showNextPage();

    void showLoadAllFoot();

    void showLoadingFoot();

    void showFootError();

    void resetItems();

    void showRefreshFailed();

    void showToast(String msg);

    default void clearItems() {
        onLoading();
    }

    default void showLoadError() {
        onError();
    }

    default void showEmpty() {
        onEmpty();
    }

    default void showMorePage() {
        onSuccess();
    }

    default void showLoadAllState() {
        onFinish();
    }

    default void onLoading() {
    }

    default void onError() {
    }

    default void onEmpty() {
    }

    default void onSuccess() {
    }

    default void onFinish() {
    }
}
