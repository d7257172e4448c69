package com.galbevio.kbdao.mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.galbevio.kbdao.AppFlow;
import com.galbevio.kbdao.home.fragment.HomeFragment;
import com.galbevio.kbdao.tiku.R;
import com.lib.ui.KeyValueItemOne;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import kbdao.server.Server;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** The Mine tests' steps: sign-in to the Mine tab, taps that open screens, and the system's and other apps' parts. */
final class MineFlow {
    private MineFlow() {
    }

    /** Signs in by SMS and shows the Mine tab. */
    static Activity mine(Server server, String phone) {
        Activity main = AppFlow.loginBySms(AppFlow.launch(), server, phone);
        main.findViewById(R.id.rb_mine).performClick();
        AppFlow.waitFor(() -> main.findViewById(R.id.setting) != null);
        return main;
    }

    /** Taps the view once it has a click action, and returns the screen it opens. */
    static Activity open(Activity from, View v) {
        return start(from, v).get();
    }

    static Activity open(Activity from, int id) {
        AppFlow.waitFor(() -> from.findViewById(id) != null);
        return open(from, from.findViewById(id));
    }

    /** Taps the view and creates the screen it opens, handing back its controller (to pause and resume it). */
    @SuppressWarnings("unchecked")
    static ActivityController<Activity> start(Activity from, View v) {
        AppFlow.waitFor(v::hasOnClickListeners);
        v.performClick();
        Intent[] started = new Intent[1];
        AppFlow.waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        try {
            Class<Activity> cls = (Class<Activity>) Class.forName(started[0].getComponent().getClassName());
            return Robolectric.buildActivity(cls, started[0]).setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    static List<String> texts(Activity a) {
        return AppFlow.texts(a.getWindow().getDecorView());
    }

    /** The visible text view showing the text, once there is one. */
    static View text(View root, String text) {
        View[] v = new View[1];
        AppFlow.waitFor(() -> (v[0] = find(root, text)) != null);
        return v[0];
    }

    static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /** Taps the nearest clickable view around the text. */
    static void tap(View root, String text) {
        View v = text(root, text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    /** The text of the app's last toast (a Toaster). */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : ((TextView) t.getView().findViewById(R.id.tips)).getText().toString();
    }

    /** The content text of a settings row. */
    static String content(Activity a, int id) {
        return ((KeyValueItemOne) a.findViewById(id)).contentView.getText().toString();
    }

    /** Calls the server as the signed-in member (to set up what other screens record). */
    static String call(Server server, String method, String path, String json) {
        Request.Builder rq = new Request.Builder().url(server.url() + "/" + path).header("Authorization", HomeFragment.userToken);
        rq.method(method, json == null ? null : RequestBody.create(MediaType.get("application/json"), json));
        try (Response r = new OkHttpClient().newCall(rq.build()).execute()) {
            return r.body().string();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The system's DownloadManager part: fetches each queued file from its address, writes it where the
     * request asked, marks it done, broadcasts the completion and notifies the downloads' content.
     * Returns the bytes of the last file.
     */
    static byte[] completeDownloads(Context context) throws IOException {
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        AppFlow.waitFor(() -> shadowOf(dm).getRequestCount() > 0);
        byte[] body = null;
        try (Cursor c = dm.query(new DownloadManager.Query())) {
            while (c.moveToNext()) {
                long id = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID));
                ShadowDownloadManager.ShadowRequest rq = shadowOf(shadowOf(dm).getRequest(id));
                if (rq.getStatus() == DownloadManager.STATUS_SUCCESSFUL) continue;
                try (Response r = new OkHttpClient().newCall(new Request.Builder().url(rq.getUri().toString()).build()).execute()) {
                    body = r.body().bytes();
                }
                Files.write(new File(rq.getDestination().getPath()).toPath(), body);
                rq.setTotalSize(body.length);
                rq.setBytesSoFar(body.length);
                rq.setStatus(DownloadManager.STATUS_SUCCESSFUL);
                context.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
                context.getContentResolver().notifyChange(Uri.parse("content://downloads/my_downloads/" + id), null);
            }
        }
        return body;
    }
}
