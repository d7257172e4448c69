// Stand-in for JCore's JCollectionAuth (cn.jiguang.sdk:jcore): the privacy switch of the JIGUANG SDKs. Kept; nothing is collected.
package cn.jiguang.api.utils;

import android.content.Context;

public class JCollectionAuth {
    /** Whether the user has allowed data collection, as the app last set it. */
    public static boolean auth;

    public static void setAuth(Context context, boolean auth) {
        JCollectionAuth.auth = auth;
    }
}
