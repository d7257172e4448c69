package app.ai.model;

import java.util.List;

import d.i.a.r.c_2;

public class AiResult<T> {


    @c_2("msg")
    public String msg;//消息

    @c_2("total")
    public int total;

    @c_2("rows")
    public List<T> rows;

    @c_2("code")
    public int code;

    @c_2("data")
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

    public static class ChatReply {
        @c_2("id")
        public String id;
        @c_2("name")
        public String name;
        @c_2("instruct")
        public String instruct;
        @c_2("avatar")
        public String avatar;
        @c_2("content")
        public String content;
        @c_2("role")
        public String role;
        @c_2("createTime")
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

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }
    }

    public static class HistoryChat {
        @c_2("id")
        public String id;
        @c_2("uid")
        public String userId;
        @c_2("issue")
        public String issue;
        @c_2("answer")
        public String answer;
        @c_2("status")
        public String status;
        @c_2("createTime")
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


    public static class SensitiveWord {

        @c_2("id")
        public String id;

        @c_2("name")
        public String name;

        @c_2("createTime")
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
