/*
 * Sequences the meng1 and meng2 guides so that only one overlay is open at a time. A request for
 * one guide while the other is showing is parked in pendingGuide. The showing guide's onDismissed
 * override then shows the parked guide and clears the slot.
 */
package app.guide;

import android.content.Context;
import android.view.View;

import com.elvishew.xlog.XLog;
import com.qw.curtain.lib.IGuide;

public class GuideManager {

    /**
     * Holds at most one deferred guide; a second request made while waiting replaces the first.
     */
    public GuideBase pendingGuide;

    public Meng1Guide guide1 = new Meng1Guide() {

        @Override
        public void onDismissed(IGuide controller) {
            super.onDismissed(controller);
            if (pendingGuide != null) {
                XLog.e(guide1.getKey() + "----show next meng:" + pendingGuide.getKey());
                // show() can still return without showing if this guide's key was already marked
                // shown.
                pendingGuide.show();
                pendingGuide = null;
            }
            XLog.e("next null");
        }
    };

    public Meng2Guide guide2 = new Meng2Guide() {
        @Override
        public void onDismissed(IGuide controller) {
            super.onDismissed(controller);
            if (pendingGuide != null) {
                XLog.e(guide1.getKey() + "----show next meng:" + pendingGuide.getKey());
                pendingGuide.show();
                pendingGuide = null;
            }

            XLog.e("next null");
        }
    };

    public void showGuide1(Context context, View target){
        // Context and anchor are stored even when the request is deferred, so the later show()
        // uses them.
        guide1.setContext(context);
        guide1.setAnchorView(target);
        if (guide2.isShowing()) {
            XLog.e(guide2.getKey() + "isShowing");
            pendingGuide = guide1;
            return;
        }
        guide1.show();
    }

    public void showGuide2(Context context, View target){
        guide2.setContext(context);
        guide2.setAnchorView(target);
        if (guide1.isShowing()) {
            XLog.e(guide1.getKey() + "isShowing");
            pendingGuide = guide2;
            return;
        }
        guide2.show();
    }
}
