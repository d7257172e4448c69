/*
 * Static helpers used across the app: a network check, WebView setup with the day/night theme,
 * duration formatting, package information lookups, an MD5 hex digest and turning a file Uri into
 * a path. Each helper works only from its arguments and system services. setupWebViewTheme builds
 * on configureWebView and also reads the app's night/day setting.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galbevio.kbdao.tiku.R;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import app.AppManager;

/**
 * 通用工具
 */
public class CommonUtils {

    /**
     * 是否有可用的网络连接
     */
    public static boolean isNetworkConnected(Context context) {
        android.net.ConnectivityManager manager = (android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is handled like having no active network, so the method
        // returns false instead of throwing.
        android.net.NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 展示 html 内容的 WebView 设置
     */
    @SuppressLint("SetJavaScriptEnabled")
    public static void configureWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setSupportZoom(false);
    }

    /**
     * 按白天/夜间设置 WebView 背景，并在页面加载后通知页面脚本（HtmlUtils.colorSchemeScript）
     */
    public static void setupWebViewTheme(WebView webView) {
        configureWebView(webView);
        // Any setting other than 1 counts as dark. The value is read once here, so a later theme
        // switch does not reach this WebView until setup runs again.
        final boolean dark = AppManager.getInstance().getDataManager().getNightOrDay() != 1;
        webView.setBackgroundColor(webView.getContext().getColor(dark ? R.color.tp_bg_2_night : R.color.tp_bg_2));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The script gets a boolean literal, for example "onColorSchemeChange(true)" in
                // dark mode. It runs after every page finishes loading, and the null callback
                // means its result is ignored.
                view.evaluateJavascript("onColorSchemeChange(" + dark + ")", null);
            }
        });
    }

    /**
     * 毫秒转 "mm:ss"，满一小时为 "HH:mm:ss"
     */
    public static String formatDuration(long ms) {
        // Integer division drops the milliseconds. For example, 3,725,400 ms is 3725 s, which is 1
        // hour and gives "01:02:05", while 59,999 ms gives "00:59".
        long seconds = ms / 1000;
        long hours = seconds / 3600;
        return hours > 0
                ? String.format(Locale.CHINA, "%02d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60)
                : String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * 本应用的版本号
     */
    public static int getVersionCode(Context context) {
        try {
            // If the package cannot be found this returns 0, just as getVersionName returns an
            // empty string in that case.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * 本应用的版本名
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 本应用的名称
     */
    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * 小写十六进制 MD5
     */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // The mask turns a signed byte into 0 to 255, so -1 prints as "ff" rather than a
                // sign-extended value. The 16 digest bytes give 32 hex characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    /**
     * 文件 Uri 的本地路径（file: 取路径，content: 查 _data 列），查不到为空串
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            // A file Uri already carries its path, so no query is made.
            return uri.getPath();
        }
        // try-with-resources closes the cursor and skips a null one. A missing row or a null
        // column value both give "".
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            return cursor != null && cursor.moveToFirst() && cursor.getString(0) != null ? cursor.getString(0) : "";
        }
    }
}
