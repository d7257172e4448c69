/*
 * Holds the shared state and show logic for one-time spotlight guides drawn over an anchor view,
 * while subclasses supply the hole shape and build the Curtain overlay in createDialog. Callers
 * set the context, key and anchor view before show(). show() returns early if the key's flag in
 * the "MengGroup" preferences is true. It also returns early if the overlay is already showing at
 * the same anchor position; otherwise it rebuilds the overlay. markShown writes that flag, and
 * onDismissed clears showing so the next show() builds afresh.
 */
package app.guide;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.elvishew.xlog.XLog;
import com.qw.curtain.lib.Curtain;
import com.qw.curtain.lib.IGuide;
import com.qw.curtain.lib.shape.Shape;

public abstract class GuideBase implements Shape {

    /**
     * Preferences key that markShown sets and show() checks; it also prefixes log lines.
     */
    public String key;

    /**
     * anchorview
     * */
    public View anchorView;

    public Context context;
    /**
     * Anchor screen position from the last show(); show() overwrites it before setting showing, so
     * the start pair is never compared there.
     */
    public int[] lastLocation = new int[]{-3, -3};

    public boolean showing;

    public Curtain dialog;

    public Context getContext(){
        return  this.context;
    }

    public String getKey(){
        return this.key;
    }

    public View getAnchorView(){
        return this.anchorView;
    }

    public boolean isShowing(){
        return showing;
    }

    /**
     * Subclasses that override this must call super, or showing stays true and later show() calls
     * keep comparing positions.
     */
    public void onDismissed(IGuide controller) {
        this.setShowing(false);
    }

    public void setContext(Context context){
        this.context = context;
    }

    public void setDialog(Curtain dialog){
        this.dialog = dialog;
    }

    /**
     * 标记已经显示过了
     * */
    public void markShown(){
        // commit() writes synchronously, so the flag is stored before the confirm handlers dismiss
        // the overlay.
        SharedPreferences preferences = context.getSharedPreferences("MengGroup", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, true);
        editor.commit();
    }

    public void setShowing(boolean showing){
        this.showing = showing;
    }

    public void setKey(String s){
        this.key = s;
    }

    public void setAnchorView(View anchorView){
        this.anchorView = anchorView;
    }

    public void show(){
        // 获取anchorView的位置
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        // 判断是否已经显示过了
        SharedPreferences preferences = getContext().getSharedPreferences("MengGroup", Context.MODE_PRIVATE);
        if (preferences.getBoolean(key, false)) {
            return;
        }

        // 判断是否正在显示
        // 正在显示，且位置一样，就不刷新。
        if (showing) {
            XLog.e(key + "----isShowing");
            // Example: last (40,300), now (40,300) returns with the overlay untouched; now
            // (40,320) dismisses it and builds a new one.
            if (lastLocation[0] == location[0] && lastLocation[1] == location[1]) {
                XLog.e(key + "位置一样，返回");
                return;
            } else {
                dialog.dismiss();
            }
            dialog = null;
            showing = false;
        }

        XLog.e(key + "toShowing");
        // 刷新位置数据
        lastLocation = location;
        createDialog();
        setShowing(true);

    }

    public abstract void createDialog();

}
