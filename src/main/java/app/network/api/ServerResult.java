package app.network.api;

import com.galbevio.kbdao.base.net.bean.BaseResponseModel;

/**
 * The envelope of every KbdaoApi answer: {"code","msg","data"}. Code "00000" means success.
 */
public class ServerResult<T> extends BaseResponseModel<T> {
    public static final String SUCCESS = "00000";

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        return SUCCESS.equals(code);
    }
}
