package com.galbevio.kbdao.questions;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.galbevio.kbdao.AppFlow;
import com.galbevio.kbdao.home.fragment.HomeFragment;
import com.galbevio.kbdao.tiku.R;
import com.galbevio.kbdao.wxapi.WXPayEntryActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.exam.paper.PaperSession;

import kbdao.server.Server;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** What a user of the question screens does: log in with a plan, tap texts, read pages, dialogs and toasts. */
final class Steps {
    static Server server;

    private Steps() {
    }

    /** Logs in, plans the four points of course 1 (as the plan screen does) and opens the supplement tab. */
    static Activity mainWithPlan(String phone) throws Exception {
        Activity main = main(phone);
        api("course-service/api/v1/plan/course/add", "[{\"knowledgeId\":1001},{\"knowledgeId\":1002},{\"knowledgeId\":1003},{\"knowledgeId\":1004}]");
        main.findViewById(R.id.rb_supple_score).performClick();
        AppFlow.waitFor(() -> shown(main).contains("闪记卡复习"));
        return main;
    }

    /** Logs in (a new member) and waits for the home screen's token. */
    static Activity main(String phone) throws Exception {
        reset();
        Activity main = AppFlow.loginBySms(AppFlow.launch(), server, phone);
        AppFlow.waitFor(() -> HomeFragment.userToken.length() > 10);
        return main;
    }

    /**
     * Ends the screens a test opened, as the host would, and drops what lives as long as the process
     * (the paper sessions, a paid flag that a payment test left).
     */
    static void reset() throws Exception {
        for (ActivityController<? extends Activity> c : screens) if (!c.get().isDestroyed()) c.pause().stop().destroy();
        WXPayEntryActivity.paySuccess = false;
        PaperSession.instances = null;
        screens.clear();
    }

    private static final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    /** As AppFlow.next, keeping the screen's controller so that {@link #gone} can end it as the host would. */
    @SuppressWarnings("unchecked")
    static Activity next(Activity from) throws Exception {
        Intent[] started = new Intent[1];
        AppFlow.waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        ActivityController<? extends Activity> c = Robolectric.buildActivity(
                (Class<? extends Activity>) Class.forName(started[0].getComponent().getClassName()), started[0]).setup();
        screens.add(c);
        return c.get();
    }

    /** Waits until the screen finishes, then destroys it, as the host does. */
    static void gone(Activity a) {
        AppFlow.waitFor(a::isFinishing);
        for (ActivityController<? extends Activity> c : screens) if (c.get() == a) c.pause().stop().destroy();
    }

    /** A call to the server as the logged-in member (setup and server state). */
    static String api(String path, String json) throws Exception {
        Request.Builder b = new Request.Builder().url(server.url() + "/" + path).addHeader("Authorization", HomeFragment.userToken);
        if (json != null) b.post(RequestBody.create(MediaType.parse("application/json"), json));
        try (okhttp3.Response r = new OkHttpClient().newCall(b.build()).execute()) {
            return r.body().string();
        }
    }

    static String shown(Activity a) {
        return AppFlow.texts(a.getWindow().getDecorView()).toString();
    }

    static String shown(View v) {
        return AppFlow.texts(v).toString();
    }

    /** Taps the visible view whose text contains the given text (or its clickable parent). */
    static void tap(Activity a, String text) {
        tap(a.getWindow().getDecorView(), text, false);
    }

    /** Taps the visible view under root whose text is exactly the given text. */
    static void tapIn(View root, String text) {
        tap(root, text, true);
    }

    static void tap(Dialog d, String text) {
        tap(d.getWindow().getDecorView(), text, true);
    }

    private static void tap(View root, String text, boolean exact) {
        View[] f = new View[1];
        AppFlow.waitFor(() -> (f[0] = find(root, text, exact)) != null);
        View v = f[0];
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    private static View find(View v, String text, boolean exact) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && (exact ? ((TextView) v).getText().toString().equals(text) : ((TextView) v).getText().toString().contains(text))) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text, exact);
            if (f != null) return f;
        }
        return null;
    }

    /** The view of the ViewPager2 page at the position (FragmentStateAdapter tags its pages "f" + id). */
    static View page(Activity a, int pos) {
        View[] v = new View[1];
        AppFlow.waitFor(() -> {
            Fragment f = ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag("f" + pos);
            return f != null && (v[0] = f.getView()) != null;
        });
        return v[0];
    }

    static EditText edit(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            EditText f = edit(((ViewGroup) v).getChildAt(i));
            if (f != null) return f;
        }
        return null;
    }

    /** The dialog shown last, once one other than the given one shows. */
    static Dialog dialogAfter(Dialog before) {
        AppFlow.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : t.getView() == null ? ShadowToast.getTextOfLatestToast() : String.join("", AppFlow.texts(t.getView()));
    }

    /** A press and release, as a finger gives. */
    static void press(View v) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** Lets the given time pass on the main looper's clock. */
    static void pass(Duration d) {
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }
}
