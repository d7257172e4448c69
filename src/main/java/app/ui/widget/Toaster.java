/*
 * Wraps a Toast with a custom layout. The constructor inflates layout_toast once, caps its tips
 * TextView at 200 dp wide and sets the first message. setMessage can replace the text before
 * show().
 */
package app.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.galbevio.kbdao.tiku.R;

import app.init.DisplayUtil;

/**
 * 默认的toast
 * */
public class Toaster{

    public Context context;
    public Toast toast = null;
    public TextView messageView;

    public Toaster(Context context, String message) {
        this.context = context;
        initToast(message);
    }

    public void initToast(String message) {
        // Guard makes later initToast calls do nothing, including ignoring their message argument.
        if (toast == null) {
            toast = new Toast(context);
            View layout = LayoutInflater.from(context).inflate(R.layout.layout_toast, null, false);

            messageView = layout.findViewById(R.id.tips);
            messageView.setMaxWidth(DisplayUtil.dpToPx(context, 200));


            toast.setView(layout);
            setMessage(message);
        }
    }

    public void setDuration(int duration) {
        toast.setDuration(duration);
    }

    public void setMessage(String message) {
        messageView.setText(message);
        // Each setMessage resets the duration to 2000, so a custom duration must be set after the
        // message.
        setDuration(2000);
    }

    /**
     * 显示toast
     */
    public void show() {
        toast.show();
    }

}
