// Stand-in for kongqw's NetworkMonitor (com.github.kongqw:NetworkMonitor 1.1.0): NetworkStateUtils (a Kotlin object there).
package com.kongqw.network.monitor.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.kongqw.network.monitor.enums.NetworkState;

public final class NetworkStateUtils {
    public static final NetworkStateUtils INSTANCE = new NetworkStateUtils();

    private NetworkStateUtils() {
    }

    /** The active network as ConnectivityManager reports it. */
    public NetworkState getNetworkState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetworkState.NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkState.WIFI;
        }
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? NetworkState.CELLULAR : NetworkState.NONE;
    }
}
