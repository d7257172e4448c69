package app.paging;

/**
 * Every DataSource2 callback overridden here has an empty body; only the first load's results reach
 * the hooks (onLoading, onError, onEmpty, onSuccess, onFinish) that a subclass overrides.
 */
public class NoOpCallback implements DataSource2 {
    @Override
    public void showContentState() {

    }

    @Override
    public void resetItems() {

    }

    @Override
    public void showLoadAllFoot() {

    }

    @Override
    public void showNextPage() {

    }

    @Override
    public void showFootError() {

    }

    @Override
    public void showRefreshFailed() {

    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void showEmptyState() {

    }

    @Override
    public void release() {

    }

    @Override
    public void showErrorState() {

    }

    @Override
    public void showLoadingFoot() {

    }


}
