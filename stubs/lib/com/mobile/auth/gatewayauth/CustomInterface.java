// Stand-in for Aliyun's phone-number sign-in SDK (com.mobile.auth.gatewayauth): CustomInterface.
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface CustomInterface {
    void onClick(Context context);
}
