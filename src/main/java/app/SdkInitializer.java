package app;

import android.app.Application;

/**
 * Start-up step that AppManager runs before it installs the Rx error handler. The SDKs that need
 * the user's consent are started later, by BaseApplication.initSdks.
 */
public class SdkInitializer {
    public void init(Application application) {
        // nothing to set up before consent
    }
}
