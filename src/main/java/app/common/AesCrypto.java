/*
 * Encrypts bytes with AES in ECB mode with PKCS5 padding, with the key string converted to bytes
 * and the ciphertext converted back to text through CodecUtils, and offers a check that treats
 * empty text and the literal word null alike.
 */
package app.common;

import android.text.TextUtils;

import app.codec.CodecUtils;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {
    public static String encryptAes(byte[] plain, String hexPassword)
            throws GeneralSecurityException
    {
        SecretKeySpec key = new SecretKeySpec(CodecUtils.toBytes(hexPassword), "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        byte[] raw = cipher.doFinal(plain);
        String  b64Raw = CodecUtils.toText(raw);
        // Carriage returns and newlines are removed so the returned text is a single line,
        // whatever line breaks the text conversion adds.
        return b64Raw.replaceAll("\r","").replaceAll("\n","");
    }

    public static boolean isEmptyOrNull(String s) {
        return TextUtils.isEmpty(s) || "null".equals(s) || "".equals(s);
    }
}
