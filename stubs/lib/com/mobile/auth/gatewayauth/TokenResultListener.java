// Stand-in for Aliyun's phone-number sign-in SDK (com.mobile.auth.gatewayauth): TokenResultListener.
package com.mobile.auth.gatewayauth;

/** Each result is a TokenRet as JSON. */
public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
