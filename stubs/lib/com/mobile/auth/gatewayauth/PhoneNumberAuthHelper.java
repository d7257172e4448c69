// Stand-in for Aliyun's phone-number sign-in SDK (com.mobile.auth.gatewayauth): PhoneNumberAuthHelper. Reaches no carrier.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Plays the SDK's part: it keeps the page configuration the app gives it, and the phone number of this
 * device is the system property {@value #PHONE_PROPERTY} (default {@value #DEFAULT_PHONE}; empty means
 * no SIM). getLoginToken then tells the listener "600001" (page up) and "600000" with the token
 * {@value #TOKEN_PREFIX}{@code <number>}, which the server's getphone call turns back into the number;
 * with no number it fails with "600007".
 */
public class PhoneNumberAuthHelper {
    public static final String PHONE_PROPERTY = "gatewayauth.phone";
    public static final String DEFAULT_PHONE = "13800138000";
    public static final String TOKEN_PREFIX = "gatewayauth:";
    private static PhoneNumberAuthHelper sInstance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PnsReporter reporter = new PnsReporter();
    private TokenResultListener listener;
    public String authSDKInfo;
    public AuthUIControlClickListener uiClickListener;
    public AuthUIConfig authUIConfig;
    public final Map<String, AuthRegisterViewConfig> registeredViews = new LinkedHashMap<>();
    public boolean userControlCancel;
    public boolean landscapeFullScreen;
    public boolean expandCheckedScope;
    /** Whether the sign-in page is up (from getLoginToken to quitLoginPage). */
    public boolean pageShown;

    private PhoneNumberAuthHelper() {
    }

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (sInstance == null) {
            sInstance = new PhoneNumberAuthHelper();
        }
        sInstance.listener = listener;
        return sInstance;
    }

    private static String phone() {
        return System.getProperty(PHONE_PROPERTY, DEFAULT_PHONE).trim();
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    public PnsReporter getReporter() {
        return reporter;
    }

    public void setAuthSDKInfo(String info) {
        authSDKInfo = info;
    }

    /** True when this device has a number to sign in with. */
    public boolean checkEnvAvailable() {
        return !phone().isEmpty();
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
        uiClickListener = listener;
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        authUIConfig = config;
    }

    public void addAuthRegistViewConfig(String name, AuthRegisterViewConfig config) {
        registeredViews.put(name, config);
    }

    public void removeAuthRegisterViewConfig() {
        registeredViews.clear();
    }

    /** Nothing registers XML views with this stand-in, so there is none to remove. */
    public void removeAuthRegisterXmlConfig() {
    }

    /** Nothing registers privacy-dialog views with this stand-in, so there is none to remove. */
    public void removePrivacyAuthRegisterViewConfig() {
    }

    /** Nothing registers privacy-dialog XML views with this stand-in, so there is none to remove. */
    public void removePrivacyRegisterXmlConfig() {
    }

    public void userControlAuthPageCancel() {
        userControlCancel = true;
    }

    public void keepAuthPageLandscapeFullSreen(boolean keep) {
        landscapeFullScreen = keep;
    }

    public void expandAuthPageCheckedScope(boolean expand) {
        expandCheckedScope = expand;
    }

    public void getLoginToken(Context context, int timeout) {
        final String phone = phone();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (phone.isEmpty()) {
                    listener.onTokenFailed(result("600007", "未检测到sim卡", null));
                    return;
                }
                pageShown = true;
                listener.onTokenSuccess(result("600001", "唤起授权页成功", null));
                if (listener != null) {
                    listener.onTokenSuccess(result("600000", "获取token成功", TOKEN_PREFIX + phone));
                }
            }
        });
    }

    /** The page shows no loading while the stand-in hands out the token, so there is none to hide. */
    public void hideLoginLoading() {
    }

    public void quitLoginPage() {
        pageShown = false;
    }

    private static String result(String code, String msg, String token) {
        try {
            return new JSONObject().put("code", code).put("msg", msg).putOpt("token", token).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
