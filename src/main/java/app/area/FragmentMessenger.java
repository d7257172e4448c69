/*
 * Callback through which an area list returns a choice, tagged by level.
 */
package app.area;

import android.content.Intent;

public interface FragmentMessenger {
    void onAreaResult(String tag, Intent result);
}
