package app.common;

import android.content.Context;
import android.provider.Settings;

/**
 * The device id reported by the OAID helper (ActivityLauncher); sent with the analytics events.
 */
public class DeviceInfo {
    public static String deviceId;

    /**
     * The id the system gives this device (for when no OAID is known).
     */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
