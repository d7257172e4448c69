/*
 * Checked exception that MyObserver passes to subscribers' error. It holds a code, a text and an
 * optional cause; the code is either one of the constants here or a server-supplied value such as
 * an HTTP status or 555.
 */
package com.galbevio.kbdao;

/**
 * 未处理到的自定义Exception
 */

public class UnDealException extends Exception {

   public static final int SOCKET_TIME_OUT_EXCEPTION = 200000002;
   public static final int HTTP_EXCEPTION = 200000003;
   public static final int DATA_PARSE_EXCEPTION = 200000004;
   public static final int RESULT_NULL_EXCEPTION = 200000005;
   public static final int RESULT_DATA_NULL_EXCEPTION = 200000006;
   public static final int RESULT_DATA_FIELD_NULL_EXCEPTION = 200000007;
   /**
    * These client-side codes run from 200000001 to 200000007 plus 200000010, apart from the
    * 1000000xx values used by HandleableException.
    */
   public static final int CONNECT_EXCEPTION = 200000001;
   public static final int UNKNOW_EXCEPTION = 200000010;

   public int mCode;
   public String mErrorText;
   public Throwable exception;

   public UnDealException(int code, String errorText, Throwable throwable) {
      super(code + ":" + errorText, throwable);
      mCode = code;
      mErrorText = errorText;
      exception = throwable;
   }

   public int getCode() {
      return mCode;
   }

   public String getErrorText() {
      return mErrorText;
   }

   public void setErrorText(String errorText) {
      mErrorText = errorText;
   }

   public Throwable getException() {
      return exception;
   }

   public void setException(Throwable exception) {
      // Changes only this field; the cause passed to the constructor, which getCause returns,
      // stays as it was.
      this.exception = exception;
   }

   @Override
   public String toString() {
      return "UnDealException{" +
         "mCode=" + mCode +
         ", mErrorText='" + mErrorText + '\'' +
         ", exception=" + exception +
         '}';
   }
}
