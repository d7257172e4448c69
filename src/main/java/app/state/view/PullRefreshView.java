package app.state.view;

/**
 * <p>
 * 下拉刷新结果控制
 * </p>
 *
 */
public interface PullRefreshView extends StateView {
     /**
     * 开始刷新
     */
    public void onRefreshStart();

    /**
     * 结束刷新
     */
    public void onRefreshEnd();

    /**
     * 下拉时需要做的事件
     * @param percentage 下拉高度的进度
     */
    public void onPull(float percentage);

    /**
     * 获取下拉刷新控件高度
     * @return 高度
     */
    public int getRefreshHeight();
}
