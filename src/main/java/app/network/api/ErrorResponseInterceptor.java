package app.network.api;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * For a non-2xx answer whose body carries the server's code, puts that code at the head of the
 * HTTP message ("A0230 token无效或已过期"), where MyObserver looks for it.
 */
public class ErrorResponseInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        if (response.isSuccessful() || response.body() == null) {
            return response;
        }
        try {
            JsonObject json = JsonParser.parseString(response.peekBody(64 * 1024).string()).getAsJsonObject();
            if (json.has("code") && !json.get("code").isJsonNull()) {
                String msg = json.has("msg") && !json.get("msg").isJsonNull() ? json.get("msg").getAsString() : response.message();
                return response.newBuilder().message(json.get("code").getAsString() + " " + msg).build();
            }
        } catch (RuntimeException e) {
            // not a JSON envelope: the answer stays as it came
        }
        return response;
    }
}
