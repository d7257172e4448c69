/*
 * Checks a static flag before each call goes on to XLog. d, debug, log, i, j, info, e, error and
 * logError all check debugEnabled; print and printValue check printEnabled; logObject checks
 * jsonEnabled. Static booleans start as false, so nothing is written until something turns a flag
 * on.
 */
package app.common;

import com.elvishew.xlog.XLog;

/**
 * The app's one logger, over XLog (set up in AppManager.initLogger). BaseApplication.setSdkDebug
 * switches it: with the flags off nothing is logged.
 */
public class LogUtil {
    public static boolean debugEnabled;
    public static boolean traceEnabled;
    public static boolean printEnabled;
    public static boolean fileEnabled;
    public static boolean stackEnabled;
    public static boolean jsonEnabled;

    private static final LogUtil instance = new LogUtil();

    public static LogUtil getInstance() {
        return instance;
    }

    public static void d(Object msg) {
        if (debugEnabled) XLog.d(msg);
    }

    public static void debug(Object msg) {
        d(msg);
    }

    public static void log(Object msg) {
        d(msg);
    }

    public static void print(Object msg) {
        if (printEnabled) XLog.d(msg);
    }

    public static void logObject(Object msg) {
        if (jsonEnabled) XLog.d(msg);
    }

    /**
     * printValue is the only instance method and is reached through getInstance. It forwards to
     * print, so printEnabled gates it.
     */
    public void printValue(Object msg) {
        print(msg);
    }

    public static void i(Object msg) {
        if (debugEnabled) XLog.i(msg);
    }

    /**
     * j forwards to i, so it logs at info level under debugEnabled, not under jsonEnabled as
     * logObject does.
     */
    public static void j(Object msg) {
        i(msg);
    }

    public static void info(Object msg) {
        i(msg);
    }

    public static void e(Object msg) {
        if (debugEnabled) XLog.e(msg);
    }

    public static void error(Object msg) {
        e(msg);
    }

    public static void logError(Object msg) {
        e(msg);
    }
}
