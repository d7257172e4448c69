package lib.app.common.data.util;

import android.content.Context;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

/**
 * Whether one-tap (phone number) login can be offered: the sign-in SDK's check of the SIM card and
 * mobile network.
 */
public class LoginHelper {
    public static boolean isFastLoginAvailable(Context context) {
        return PhoneNumberAuthHelper.getInstance(context, null).checkEnvAvailable();
    }
}
