/*
 * Single callback a page implements to react to a back press.
 */
package app.core.page;

public interface OnBackPressedListener {
    /**
     * 页面返回监听
     */
    boolean onBackPressed();
}
