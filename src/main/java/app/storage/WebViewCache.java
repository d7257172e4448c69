/*
 * Lazily creates one shared instance and builds the WebView cache directory path under the app's
 * external files folder.
 */
package app.storage;

import android.content.Context;

public class WebViewCache {

    public static WebViewCache instance = null;


    /**
     * synchronized makes threads racing on the first call get the same instance.
     */
    public static synchronized WebViewCache getInstance() {
        if (instance == null) {
            instance = new WebViewCache();
        }
        return instance;
    }

    public String getCachePath(Context context) {
        return context.getExternalFilesDir("mounted") + "/usernum/cache/webview";
    }
}
