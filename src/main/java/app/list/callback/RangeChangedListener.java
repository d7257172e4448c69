package app.list.callback;

/**
 * <p>
 * 范围变化的监听器
 * </p>
 *
 *
 */
public interface RangeChangedListener {
    /**
     * A range is given as its first position plus the item count.
     */
    void onRangeChanged(int start, int count);
}
