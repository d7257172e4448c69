package app.common;

import android.util.Base64;

/**
 * Base64 text for the objects SpObjectStore keeps in SharedPreferences.
 */
public class Base64Codec {
    public static byte[] encode(byte[] data) {
        return Base64.encode(data, Base64.DEFAULT);
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
