package app.state.view;

import android.view.View;

/**
 * <p>
 * StateView的某些状态点击后可以重新刷新界面
 * </p>
 *
 *
 */
public interface RetryableStateView extends StateView {
    /**
     * 监听点击重试
     */
    public void setOnRetryListener(final View.OnClickListener listener);
}
