package app.codec;

import app.common.Base64Codec;

/**
 * Hex key text to bytes, and bytes to Base64 text (AesCrypto).
 */
public class CodecUtils {
    public static byte[] toBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    public static String toText(byte[] data) {
        return new String(Base64Codec.encode(data));
    }
}
