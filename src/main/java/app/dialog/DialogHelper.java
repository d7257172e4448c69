/*
 * Lazily creates one shared instance whose helpers each build a Toaster from the given context and
 * message and call show on it. The three helpers differ only in the context type they accept.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;

import app.ui.widget.Toaster;

public class DialogHelper {

    public static DialogHelper instance;

    public static synchronized DialogHelper getInstance() {
        if (instance == null) {
            instance = new DialogHelper();
        }
        return instance;
    }

    public void showMessage(Activity activity, String message) {
        new Toaster(activity, message).show();
    }

    public void showMessageWithContext(Context context, String message) {
        new Toaster(context, message).show();
    }

    public void dismissMessage(Context context, String message) {
        new Toaster(context, message).show();
    }

}
