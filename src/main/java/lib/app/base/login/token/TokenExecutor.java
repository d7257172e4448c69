/*
 * Runs token tasks one at a time, in order, on a single background daemon thread named "token", so
 * they stay off the main thread and don't keep the process alive.
 */
package lib.app.base.login.token;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the one-tap token work off the main thread.
 */
public class TokenExecutor {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "token");
        thread.setDaemon(true);
        return thread;
    });

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
