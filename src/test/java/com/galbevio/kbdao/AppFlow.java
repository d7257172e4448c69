package com.galbevio.kbdao;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galbevio.kbdao.tiku.R;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.AppManager;
import com.zhy.http.okhttp.OkHttpUtils;
import okhttp3.OkHttpClient;
import butterknife.internal.DebouncingOnClickListener;
import app.common.UserSession;
import app.network.api.ServerAddress;
import kbdao.server.Server;
import skin.support.SkinCompatManager;

/** Drives the app as a user would, against stubs/server started in-process on a loopback port. */
public final class AppFlow {
    private AppFlow() {
    }

    /** Starts the server and points the app at it; with no SIM the app logs in by SMS code. */
    public static Server startServer(int port) throws Exception {
        Server server = Server.start(port);
        System.setProperty(ServerAddress.PROPERTY, server.url());
        System.setProperty(PhoneNumberAuthHelper.PHONE_PROPERTY, "");
        return server;
    }

    /** Runs the main looper, its clock going on as time passes, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Robolectric makes a new application for each test but keeps the loaded classes: drops the app's
     * singletons that still hold an earlier test's application (its preferences, token and member).
     */
    public static void forgetEarlierTests() {
        forgetEarlierTests(AppManager.getInstance().getApplication());
    }

    /** The same, for the given application (TestBaseApplication calls it before BaseApplication starts). */
    public static void forgetEarlierTests(Context current) {
        // ButterKnife takes no click until a posted task runs again, which an earlier test may have left.
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        AppManager app = AppManager.getInstance();
        if (app.dataManager != null && app.dataManager.context != current) {
            // an earlier test's calls still under way answer first, into nobody's session
            List<OkHttpClient> clients = new ArrayList<>();
            clients.add(OkHttpUtils.getInstance().getOkHttpClient());
            if (app.dataManager.userSession != null) {
                clients.add(app.dataManager.userSession.httpClient);
            }
            for (OkHttpClient client : clients) {
                waitFor(() -> client.dispatcher().runningCallsCount() == 0);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            app.dataManager = null;
            UserSession.instance = null;
            try {
                Field skin = SkinCompatManager.class.getDeclaredField("sInstance"); // its observers are the earlier test's screens
                skin.setAccessible(true);
                skin.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The start Android would make: the manifest's launcher activity, then the screen it opens. */
    public static Activity launch() {
        forgetEarlierTests();
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        return next(launcher);
    }

    /** Creates the activity that the given one started last. */
    @SuppressWarnings("unchecked")
    public static Activity next(Activity from) {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(started[0].getComponent().getClassName());
            return Robolectric.buildActivity(cls, started[0]).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** SMS-code login from the login screen: consent, other login, phone, code from the server, log in. */
    public static Activity loginBySms(Activity login, Server server, String phone) {
        login.findViewById(R.id.ll_other_login).performClick();
        Dialog agreement = ShadowDialog.getLatestDialog();
        agreement.findViewById(R.id.tv_confirm).performClick();
        Activity code = next(login);
        ((EditText) code.findViewById(R.id.et_phone)).setText(phone);
        code.findViewById(R.id.tv_get_code_wait).performClick();
        waitFor(() -> server.smsCode(phone) != null);
        ((EditText) code.findViewById(R.id.et_code)).setText(server.smsCode(phone));
        code.findViewById(R.id.btn_login).performClick();
        return next(code);
    }

    /** The texts of the visible text views under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
