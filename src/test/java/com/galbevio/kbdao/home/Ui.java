package com.galbevio.kbdao.home;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.galbevio.kbdao.tiku.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.common.SpObjectStore;
import kbdao.server.Server;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Small helpers of the home area's tests. */
final class Ui {
    private Ui() {
    }

    /** A tap, then the main looper runs its due work (ButterKnife takes a tap again only after that). */
    static void tap(View view) {
        view.performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    /** Lets the app's delayed refreshes and requests still under way end before the next test's app starts. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            Thread.sleep(30);
        }
    }

    /** The first view of the type under the root, depth first, or null. */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static <T extends View> T find(Activity activity, Class<T> type) {
        return find(activity.getWindow().getDecorView(), type);
    }

    /** The text of the latest toast, the app's own toast view included. */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        View tips = toast.getView() == null ? null : toast.getView().findViewById(R.id.tips);
        return tips != null ? ((TextView) tips).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** The intent WeChat sends back to the app's wxapi activity (entry: "WXEntryActivity" or "WXPayEntryActivity"). */
    static android.content.Intent fromWechat(com.tencent.mm.opensdk.modelbase.BaseResp resp, String entry) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        android.os.Bundle bundle = new android.os.Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        com.tencent.mm.opensdk.channel.MMessageActV2.Args args = new com.tencent.mm.opensdk.channel.MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = app.getPackageName() + ".wxapi." + entry;
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        com.tencent.mm.opensdk.channel.MMessageActV2.send(app, args);
        return org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
    }

    /** The server's answer to a POST of the JSON body with the token the app stored. */
    static String post(Server server, String path, String json) throws Exception {
        String token = (String) SpObjectStore.getPrimitive(RuntimeEnvironment.getApplication(), "sp_user_token", "");
        Request request = new Request.Builder().url(server.url() + "/" + path).header("Authorization", token)
                .post(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), json)).build();
        return new OkHttpClient().newCall(request).execute().body().string();
    }

    /** The server's answer to a GET with the token the app stored, as the app's own calls send it. */
    static String get(Server server, String path) throws Exception {
        String token = (String) SpObjectStore.getPrimitive(RuntimeEnvironment.getApplication(), "sp_user_token", "");
        Request request = new Request.Builder().url(server.url() + "/" + path).header("Authorization", token).build();
        return new OkHttpClient().newCall(request).execute().body().string();
    }
}
