/*
 * Checked exception carrying an integer code and a text, which MyObserver inspects to choose
 * between shared handling (login, password, network) and passing the error on to its subscriber.
 */
package com.galbevio.kbdao;

/**
 * 需要处理的异常
 */
public class HandleableException extends Exception {
   public static final int NEED_NETWORK = 100000001;
   public static final String NEED_NETWORK_TEXT = "您需要打开手机网络";

   public static final int NEED_LOGIN = 100000002;
   public static final String NEED_LOGIN_TEXT = "您需要先登录";

   /**
    * Shares its value with HINT, so either constant selects the same branches wherever codes are
    * compared.
    */
   public static final int NEED_NO_USER = 100000003;
   public static final int NEED_SET_PASSWORD = 404;
   public static final String NEED_SET_PASSWORD_TEXT = "";

   public static final int NEED_RESET_LOGIN = 421;

   public static final int HINT = 100000003;

   public static final int BITMAP_NULL_EXCEPTION = 200000080;
   /**
    * 正在加载中
    */
   public static final int LOADING = 200000081;
   public static final int LOADALL = 200000082;

   public static final int IGNORE_GETDATA_REPEAT = 3000;
   /**
    * 忽略网络请求中的错误
    */
   public static final int IGNORE_GETDATA_INVALID = 3001;

   public int code;
   public String errorText;

   public HandleableException(int code, String errorText) {
      // The message is the code and the text joined by a colon, e.g. NEED_LOGIN gives
      // "100000002:您需要先登录".
      super(code + ":" + errorText);
      this.code = code;
      this.errorText = errorText;
   }

   public int getCode() {
      return code;
   }

   public void setCode(int code) {
      this.code = code;
   }

   public String getErrorText() {
      return errorText;
   }
}
