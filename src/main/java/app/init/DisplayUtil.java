/*
 * Converts between dp and pixels using the density of the context's resources, and reads the
 * screen size in pixels from the default display's metrics.
 */
package app.init;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DisplayUtil {



    /**
     * dp转px
     */

    public static int dpToPx(Context context, int dp) {

        // Adding 0.5 before the int cast rounds positive results to the nearest pixel. For
        // example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * getAppResources(context).getDisplayMetrics().density + 0.5);

    }



    /**
     * 获取屏幕宽度等
     */

    public static DisplayMetrics getScreenMetrics(Context cx) {

        WindowManager wm = (WindowManager) cx.getSystemService(Context.WINDOW_SERVICE);

        // A new DisplayMetrics is filled on each call, so width and height are re-read every time.
        DisplayMetrics dm = new DisplayMetrics();

        wm.getDefaultDisplay().getMetrics(dm);

        return dm;

    }



    public static Resources getAppResources(Context context) {

        return context.getResources();

    }

    public static int getScreenWidth(Context context) {
        return getScreenMetrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return getScreenMetrics(context).heightPixels;
    }

    /**
     * px转dp
     */
    public static int pxToDp(Context context, int px) {
        // Same rounding as dpToPx. For example, 100 px at density 3 gives 33.33 + 0.5, which is
        // truncated to 33.
        return (int) (px / getAppResources(context).getDisplayMetrics().density + 0.5);
    }

}
