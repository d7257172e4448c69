/*
 * Gson model pairing a reply text, read from the JSON key replay, with an answer text.
 */
package app.data.model;

import com.google.gson.annotations.SerializedName;

public class ReplyAnswer {
    @SerializedName( "replay")
    public String replyText;
    @SerializedName( "answer")
    public String answerText;
}
