// Stand-in for kongqw's NetworkMonitor (com.github.kongqw:NetworkMonitor 1.1.0): the NetworkState enum.
package com.kongqw.network.monitor.enums;

public enum NetworkState {
    NONE, WIFI, CELLULAR
}
