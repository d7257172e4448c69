package app.ui.widget;

import android.app.Activity;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

/**
 * The full-screen auth page with the bind wording and no WeChat openId.
 */
public class PhoneBindAuthPage extends FullScreenAuthPage {
    public PhoneBindAuthPage(Activity activity, PhoneNumberAuthHelper authHelper) {
        super(activity, null, 0, authHelper);
    }
}
