package app.media.compress;

import android.view.View;

/**
 * Taps on a picked image in the grid.
 */
public interface OnItemActionListener {
    void onItemClick(View view, int position);

    void onCancel();
}
