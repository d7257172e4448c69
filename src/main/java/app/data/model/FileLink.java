/*
 * Gson model carrying a single file URL read from the JSON key url.
 */
package app.data.model;

import com.google.gson.annotations.SerializedName;

public class FileLink {
    @SerializedName("url")
    public String url;
}
