/*
 * Holds a JSON response envelope that Gson fills through the @SerializedName keys: an int code, a
 * msg string, and a payload either as one T in data or as a list of T in rows next to an int
 * total. The three nested classes are plain records that can serve as T: chat replies, stored
 * issue-and-answer history, and sensitive-word entries. All fields are public and mutable, so
 * callers may read them directly or through the getters. Nothing here validates or defaults them,
 * so absent JSON keys leave strings and lists null and ints zero.
 */
package app.ai.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * Gson can bind T only when it is given the full parameterized type, for example through a
 * TypeToken; with the raw class, data and the elements of rows are not built as T.
 */
public class AiResult<T> {


    @SerializedName("msg")
    public String msg;//消息

    @SerializedName("total")
    public int total;

    /**
     * rows and data are bound independently from their own keys, and their getters return null for
     * whichever key the JSON lacked.
     */
    @SerializedName("rows")
    public List<T> rows;

    @SerializedName("code")
    public int code;

    @SerializedName("data")
    public T data;

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public List<T> getRows() {
        return rows;
    }

    public int getTotal() {
        return total;
    }

    @Override
    public String toString() {
        return "AIResult{" +
                "msg='" + msg + '\'' +
                ", code=" + code +
                ", data=" + data +
                ", total=" + total +
                ", rows=" + rows +
                '}';
    }

    /**
     * role has no getter and is reached only through the public field; toString still lists every
     * field.
     */
    public static class ChatReply {
        @SerializedName("id")
        public String id;
        @SerializedName("name")
        public String name;
        @SerializedName("instruct")
        public String instruct;
        @SerializedName("avatar")
        public String avatar;
        @SerializedName("content")
        public String content;
        @SerializedName("role")
        public String role;
        @SerializedName("createTime")
        public String createTime;

        public String getAvatar() {
            return avatar;
        }

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getInstruct() {
            return instruct;
        }

        public String getName() {
            return name;
        }

        @Override
        public String toString() {
            return "Reply{" +
                    "id=" + id +
                    ", name='" + name + '\'' +
                    ", instruct='" + instruct + '\'' +
                    ", avatar='" + avatar + '\'' +
                    ", content='" + content + '\'' +
                    ", role='" + role + '\'' +
                    ", createTime='" + createTime + '\'' +
                    '}';
        }

        /**
         * The only setter in these classes, letting callers replace the createTime string after
         * parsing; the value is stored as given.
         */
        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }
    }

    public static class HistoryChat {
        @SerializedName("id")
        public String id;
        /**
         * The JSON key is uid while the Java field is userId, and toString prints it back under
         * the uid label.
         */
        @SerializedName("uid")
        public String userId;
        @SerializedName("issue")
        public String issue;
        @SerializedName("answer")
        public String answer;
        @SerializedName("status")
        public String status;
        @SerializedName("createTime")
        public String createTime;


        public String getAnswer() {
            return answer;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getId() {
            return id;
        }

        public String getIssue() {
            return issue;
        }

        public String getUserId() {
            return userId;
        }

        @Override
        public String toString() {
            return "HistoryChat{" +
                    "id='" + id + '\'' +
                    ", uid='" + userId + '\'' +
                    ", issue='" + issue + '\'' +
                    ", answer='" + answer + '\'' +
                    ", status='" + status + '\'' +
                    ", createTime='" + createTime + '\'' +
                    '}';
        }
    }


    /**
     * Only name has a getter; id and createTime are read through the public fields.
     */
    public static class SensitiveWord {

        @SerializedName("id")
        public String id;

        @SerializedName("name")
        public String name;

        @SerializedName("createTime")
        public String createTime;

        public String getName() {
            return name;
        }

        @Override
        public String toString() {
            return "SensitiveWord{" +
                    "id='" + id + '\'' +
                    ", name='" + name + '\'' +
                    ", createTime='" + createTime + '\'' +
                    '}';
        }
    }
}
