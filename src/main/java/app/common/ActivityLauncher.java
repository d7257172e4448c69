package app.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Device identifier helper (stands in for the MSA OAID SDK of library libName): reports the id the
 * device gives, later on the main thread as the SDK does, and keeps it in DeviceInfo.deviceId; a
 * device that gives none has no id support, and like the SDK there it calls nothing back.
 */
public class ActivityLauncher {
    public interface LaunchCallback {
        void onIdResult(String oaid);
    }

    public interface Callback {
        void onDeviceNo(String deviceNo);
    }

    private LaunchCallback launchCallback;
    private Callback callback;

    public ActivityLauncher(LaunchCallback launchCallback, String libName) {
        this.launchCallback = launchCallback;
    }

    public ActivityLauncher(Callback callback, String libName) {
        this.callback = callback;
    }

    public void launch(Context context, boolean getOaid, boolean getVaid, boolean getAaid) {
        final String id = DeviceInfo.getDeviceId(context);
        if (id == null) {
            return;
        }
        DeviceInfo.deviceId = id;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (launchCallback != null) {
                    launchCallback.onIdResult(id);
                } else {
                    callback.onDeviceNo(id);
                }
            }
        });
    }
}
