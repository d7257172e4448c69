package app.list.callback;

/**
 * <p>
 * 按位置过滤条目
 * </p>
 *
 *
 */
public interface ItemFilter {
    /**
     * Returns true to keep the item at the given position.
     */
    boolean accept(int position);
}
