package app.common;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Gson helpers: an object to JSON, and a JSON array to a list of one class.
 */
public class JsonListParser {
    public static String toJson(Object object) {
        return new Gson().toJson(object);
    }

    @SuppressWarnings("unchecked")
    public static <T> List<T> parseList(String json, Class<T> cls) {
        return (List<T>) new Gson().fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
    }
}
