// Stand-in for kongqw's NetworkMonitor (com.github.kongqw:NetworkMonitor 1.1.0): NetworkMonitorManager.
package com.kongqw.network.monitor;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Handler;
import android.os.Looper;

import com.kongqw.network.monitor.enums.NetworkState;
import com.kongqw.network.monitor.interfaces.NetworkMonitor;
import com.kongqw.network.monitor.util.NetworkStateUtils;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Listens to ConnectivityManager's default network. jitterTime ms after the last change it reads the
 * state and calls, on the main thread, each registered object's @NetworkMonitor methods whose filter
 * takes that state.
 */
public final class NetworkMonitorManager {
    private static final NetworkMonitorManager INSTANCE = new NetworkMonitorManager();
    private final Set<Object> registered = new LinkedHashSet<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Application application;
    private final Runnable dispatch = new Runnable() {
        @Override
        public void run() {
            post(NetworkStateUtils.INSTANCE.getNetworkState(application));
        }
    };

    private NetworkMonitorManager() {
    }

    public static NetworkMonitorManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application, final long jitterTime) {
        if (this.application != null) {
            return;
        }
        this.application = application;
        ConnectivityManager cm = (ConnectivityManager) application.getSystemService(Application.CONNECTIVITY_SERVICE);
        cm.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                changed(jitterTime);
            }

            @Override
            public void onLost(Network network) {
                changed(jitterTime);
            }
        });
    }

    private void changed(long jitterTime) {
        handler.removeCallbacks(dispatch);
        handler.postDelayed(dispatch, jitterTime);
    }

    public synchronized void register(Object target) {
        registered.add(target);
    }

    public synchronized void unregister(Object target) {
        registered.remove(target);
    }

    private void post(NetworkState state) {
        Object[] targets;
        synchronized (this) {
            targets = registered.toArray();
        }
        for (Object target : targets) {
            for (Method method : target.getClass().getMethods()) {
                NetworkMonitor monitor = method.getAnnotation(NetworkMonitor.class);
                if (monitor != null && method.getParameterTypes().length == 1
                        && method.getParameterTypes()[0] == NetworkState.class
                        && (monitor.monitorFilter().length == 0 || Arrays.asList(monitor.monitorFilter()).contains(state))) {
                    try {
                        method.invoke(target, state);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }
}
