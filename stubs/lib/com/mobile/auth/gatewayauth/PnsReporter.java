// Stand-in for Aliyun's phone-number sign-in SDK (com.mobile.auth.gatewayauth): PnsReporter.
package com.mobile.auth.gatewayauth;

public class PnsReporter {
    public boolean loggerEnable;

    public void setLoggerEnable(boolean enable) {
        loggerEnable = enable;
    }
}
