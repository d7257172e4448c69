package app.ui.widget;

import android.app.Activity;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

/**
 * The full-screen auth page with the login wording and no WeChat openId.
 */
public class CodeLoginAuthPage extends FullScreenAuthPage {
    public CodeLoginAuthPage(Activity activity, PhoneNumberAuthHelper authHelper) {
        super(activity, null, 3, authHelper);
    }
}
