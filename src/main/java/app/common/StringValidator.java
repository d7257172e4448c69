/*
 * Checks text against a mobile-number shape of eleven digits starting with 1 followed by a digit
 * from 3 to 9, and gives a plain length check.
 */
package app.common;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringValidator {

    public static boolean isMobilePhone(String smsCode) {
        if (TextUtils.isEmpty(smsCode)) {
            return false;
        } else {
            // matches tests the whole string, so "13800000000" passes but the same number with a
            // leading "+86" does not.
            return smsCode.matches("[1][3456789]\\d{9}");
        }
    }

    public static boolean isLongEnough(String smsCode) {
        if (smsCode == null || TextUtils.isEmpty(smsCode)) {
            return false;
        } else {
            // Only the character count is tested; any ten characters, letters included, pass.
            if (smsCode.length() >= 10) {
                return true;
            } else {
                return false;
            }
        }

    }

    public static boolean isMobilePhonePattern(String text) {
        if (text == null) {
            return false;
        } else {
            // The same shape as isMobilePhone; an empty string also returns false here because it
            // cannot match.
            String ePattern = "^1[3-9]\\d{9}$";
            Pattern p = Pattern.compile(ePattern);
            Matcher m = p.matcher(text);
            return m.matches();
        }
    }


}
