// Stand-in for the Aliyun sign-in SDK's core component (com.nirvana.tools.core): ComponentSdkCore.
package com.nirvana.tools.core;

import android.content.Context;

public class ComponentSdkCore {
    /** The running application (Android's ActivityThread.currentApplication()), or null if there is none. */
    public static Context getApplicationContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
