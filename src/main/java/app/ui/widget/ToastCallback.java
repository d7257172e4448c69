/*
 * Receives messages, either plain or tied to a row, start and count.
 */
package app.ui.widget;

public interface ToastCallback {
    void onMessage(CharSequence s);

    void onMessageAt(CharSequence s, int row, int start, int count);
}
