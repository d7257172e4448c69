/*
 * Callback reporting a click on a child view inside a list item, with the item position and an id.
 */
package app.list.callback;

import android.view.View;

/**
 * <p>
 * ItemView里面的子View的事件
 * </p>
 *
 *
 */
public interface ItemChildClickListener {
    void onItemChildClick(View view, int position, int id);
}
