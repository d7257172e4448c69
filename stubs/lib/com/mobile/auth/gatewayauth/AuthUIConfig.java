// Stand-in for Aliyun's phone-number sign-in SDK (com.mobile.auth.gatewayauth): AuthUIConfig, the sign-in page's look.
package com.mobile.auth.gatewayauth;

import android.graphics.drawable.Drawable;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** The settings as the app gave them, by setter name without "set" (e.g. "LogBtnText"). */
public class AuthUIConfig {
    /**
     * The SDK uses these settings to style its sign-in page; this stub only records them in this
     * map, keyed by name, and no page is drawn from them.
     */
    public final Map<String, Object> values;

    private AuthUIConfig(Map<String, Object> values) {
        this.values = Collections.unmodifiableMap(values);
    }

    public static class Builder {
        private final Map<String, Object> values = new LinkedHashMap<>();

        private Builder put(String name, Object... value) {
            values.put(name, value.length == 1 ? value[0] : Arrays.asList(value));
            return this;
        }

        public Builder setPrivacyOffsetY_B(int v) { return put("PrivacyOffsetY_B", v); }
        public Builder setPrivacyBefore(String v) { return put("PrivacyBefore", v); }
        public Builder setAppPrivacyColor(int base, int color) { return put("AppPrivacyColor", base, color); }
        public Builder setPrivacyOneColor(int v) { return put("PrivacyOneColor", v); }
        public Builder setPrivacyTwoColor(int v) { return put("PrivacyTwoColor", v); }
        public Builder setPrivacyOperatorColor(int v) { return put("PrivacyOperatorColor", v); }
        public Builder setCheckedImgDrawable(Drawable v) { return put("CheckedImgDrawable", v); }
        public Builder setUncheckedImgDrawable(Drawable v) { return put("UncheckedImgDrawable", v); }
        public Builder setWebNavTextColor(int v) { return put("WebNavTextColor", v); }
        public Builder setWebNavColor(int v) { return put("WebNavColor", v); }
        public Builder setPrivacyOperatorIndex(int v) { return put("PrivacyOperatorIndex", v); }
        public Builder setVendorPrivacyPrefix(String v) { return put("VendorPrivacyPrefix", v); }
        public Builder setVendorPrivacySuffix(String v) { return put("VendorPrivacySuffix", v); }
        public Builder setSwitchAccHidden(boolean v) { return put("SwitchAccHidden", v); }
        public Builder setLogBtnToastHidden(boolean v) { return put("LogBtnToastHidden", v); }
        public Builder setNavColor(int v) { return put("NavColor", v); }
        public Builder setWebViewStatusBarColor(int v) { return put("WebViewStatusBarColor", v); }
        public Builder setLogBtnOffsetY_B(int v) { return put("LogBtnOffsetY_B", v); }
        public Builder setSwitchOffsetY_B(int v) { return put("SwitchOffsetY_B", v); }
        public Builder setSloganOffsetY_B(int v) { return put("SloganOffsetY_B", v); }
        public Builder setSloganTextSize(int v) { return put("SloganTextSize", v); }
        public Builder setSloganTextColor(int v) { return put("SloganTextColor", v); }
        public Builder setNumFieldOffsetY_B(int v) { return put("NumFieldOffsetY_B", v); }
        public Builder setSwitchAccTextColor(int v) { return put("SwitchAccTextColor", v); }
        public Builder setNavText(String v) { return put("NavText", v); }
        public Builder setNavTextColor(int v) { return put("NavTextColor", v); }
        public Builder setNavTextSizeDp(int v) { return put("NavTextSizeDp", v); }
        public Builder setNavReturnHidden(boolean v) { return put("NavReturnHidden", v); }
        public Builder setNavHidden(boolean v) { return put("NavHidden", v); }
        public Builder setLogBtnText(String v) { return put("LogBtnText", v); }
        public Builder setLogBtnMarginLeftAndRight(int v) { return put("LogBtnMarginLeftAndRight", v); }
        public Builder setLightColor(boolean v) { return put("LightColor", v); }
        public Builder setBottomNavColor(int v) { return put("BottomNavColor", v); }
        public Builder setWebNavTextSizeDp(int v) { return put("WebNavTextSizeDp", v); }
        public Builder setAuthPageActIn(String in, String out) { return put("AuthPageActIn", in, out); }
        public Builder setAuthPageActOut(String in, String out) { return put("AuthPageActOut", in, out); }
        public Builder setProtocolShakePath(String v) { return put("ProtocolShakePath", v); }
        public Builder setCheckBoxShakePath(String v) { return put("CheckBoxShakePath", v); }
        public Builder setLogoImgPath(String v) { return put("LogoImgPath", v); }
        public Builder setLogoOffsetY(int v) { return put("LogoOffsetY", v); }
        public Builder setLogoWidth(int v) { return put("LogoWidth", v); }
        public Builder setLogoHeight(int v) { return put("LogoHeight", v); }
        public Builder setScreenOrientation(int v) { return put("ScreenOrientation", v); }
        public Builder setLogBtnBackgroundDrawable(Drawable v) { return put("LogBtnBackgroundDrawable", v); }
        public Builder setPrivacyAlertBtnBackgroundImgDrawable(Drawable v) { return put("PrivacyAlertBtnBackgroundImgDrawable", v); }

        public AuthUIConfig create() {
            return new AuthUIConfig(new LinkedHashMap<>(values));
        }
    }
}
