package app.base.contract;

/**
 * A holder of a pending request that its page can cancel.
 */
public interface BaseContract {
    void cancelRequest();
}
