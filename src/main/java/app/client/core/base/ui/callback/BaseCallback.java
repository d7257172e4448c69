package app.client.core.base.ui.callback;

/**
 * A holder of a pending request that its page can cancel.
 */
public interface BaseCallback {
    void cancel();
}
