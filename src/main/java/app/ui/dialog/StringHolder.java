package app.ui.dialog;

/**
 * A text that a callback on another thread sets and the UI thread reads.
 */
public class StringHolder {
    public String text;
}
