/*
 * Callback reporting a click on a whole list item and its position.
 */
package app.list.callback;

import android.view.View;

/**
 * <p>
 * ItemView的点击事件
 * </p>
 *
 */
public interface ItemClickListener {
    void onItemClick(View view, int position);
}
