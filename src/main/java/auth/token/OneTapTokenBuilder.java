/*
 * Builds a JSON string holding a random UUID account, a masked phone number and the given token,
 * after blocking the calling thread for 500 ms. Any exception, an interrupt during the sleep
 * included, yields an empty string.
 */
package auth.token;

import android.util.Log;

import java.util.UUID;

import org.json.JSONObject;

public class OneTapTokenBuilder {

    public static final String LOG_TAG = "b";

    public static String buildTokenJson(String token){

        String result = "";

        try {
            Log.i(LOG_TAG, "一键登录换号");
            Thread.sleep(500);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("account", UUID.randomUUID().toString());
            jsonObject.put("phoneNumber", "***********");
            jsonObject.put("token", token);
            result = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

}
