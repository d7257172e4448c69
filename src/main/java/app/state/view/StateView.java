package app.state.view;

/**
 * <p>
 * 页面状态的控制
 * </p>
 *
 */
public interface StateView {
    /**
     * 重置状态
     */
    public void reset();

    /**
     * 设置当前的状态
     * @param state 状态
     */
    public void setState(int state);


    /**
     * 当前是否正在展示内容
     */
    public boolean isContentShown();

    /**
     * 判断当前状态
     * @param state 状态
     * @return 如果相等，返回true
     */
    public boolean isStateShown(int state);
}
