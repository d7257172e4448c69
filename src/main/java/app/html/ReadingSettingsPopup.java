/*
 * A focusable drop-down with five options: two themes and three font sizes. A click stores the
 * choice in themeMode (1 or 2) or fontMode (1 to 3), recolors all options, then passes the option
 * id to the listener. showAt seeds both modes from the caller before showing the popup under the
 * anchor.
 */
package app.html;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galbevio.kbdao.tiku.R;

/**
 * 阅读设置弹窗：白天/夜间，字号小/中/大
 */
public class ReadingSettingsPopup extends PopupWindow {

    public interface OnSettingsChangeListener {
        /**
         * @param id 1 白天，2 夜间，3/4/5 字号 1/2/3
         */
        void onSettingChanged(int id);
    }

    public final View anchor;
    /* 下标 0..4 对应 id 1..5 */
    public final TextView[] options = new TextView[5];
    public int themeMode;
    public int fontMode;

    public ReadingSettingsPopup(Context context, View anchor, final OnSettingsChangeListener listener) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_reading_settings, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.anchor = anchor;
        // A background drawable is set so that, with outside touch enabled, tapping outside the
        // popup dismisses it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        // The order of this array fixes the ids: index i becomes id i + 1, so it must match the id
        // meanings the listener expects.
        int[] ids = {R.id.tv_day_mode, R.id.tv_night_mode, R.id.tv_font_small, R.id.tv_font_middle, R.id.tv_font_large};
        for (int i = 0; i < options.length; i++) {
            options[i] = getContentView().findViewById(ids[i]);
            // A final copy of the index for the click listener, since the loop variable changes.
            final int id = i + 1;
            options[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (id <= 2) {
                        themeMode = id;
                    } else {
                        // Font ids 3, 4 and 5 map to fontMode 1, 2 and 3; for example, the large
                        // option (id 5) sets fontMode to 3.
                        fontMode = id - 2;
                    }
                    // The highlight is updated before the listener runs.
                    markSelected();
                    listener.onSettingChanged(id);
                }
            });
        }
    }

    public void showAt(int themeMode, int fontMode) {
        this.themeMode = themeMode;
        this.fontMode = fontMode;
        markSelected();
        showAsDropDown(anchor);
    }

    public final void markSelected() {
        for (int i = 0; i < options.length; i++) {
            // Indexes 0 and 1 compare themeMode with 1 and 2, and indexes 2 to 4 compare fontMode
            // with i - 1. For example, index 4 is highlighted when fontMode is 3. A mode outside
            // its range leaves that whole group unhighlighted.
            boolean selected = i < 2 ? themeMode == i + 1 : fontMode == i - 1;
            options[i].setTextColor(options[i].getContext().getColor(selected ? R.color.main_color : R.color.font1_stable));
        }
    }
}
