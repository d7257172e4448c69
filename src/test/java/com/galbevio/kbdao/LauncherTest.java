/*
 * Walks a new user through launching the app. The first launch opens the WeChat login screen and
 * an SMS login ends on the main screen. A later launch goes straight to the main screen, with the
 * home fragment visible and the three other tabs shown. One local server serves every test in the
 * class; it is started before them and shut down after them.
 */
package com.galbevio.kbdao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.galbevio.kbdao.home.activity.MainActivity;
import com.galbevio.kbdao.home.activity.WechatLoginActivity;
import com.galbevio.kbdao.tiku.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kbdao.server.Server;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    static Server server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppFlow.startServer(0);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.shutdown();
    }

    @Test
    public void newUserLandsOnLoginThenOnMainAfterSmsLogin() {
        Activity login = AppFlow.launch();
        assertTrue(login instanceof WechatLoginActivity);
        assertTrue(AppFlow.loginBySms(login, server, "13800000001") instanceof MainActivity);
        // The login from the step above is kept, so this launch skips the login screen.
        Activity main = AppFlow.launch();
        assertTrue(main instanceof MainActivity);
        assertTrue(((MainActivity) main).homeFragment.isVisible());
        for (int tab : new int[] {R.id.rb_addsource, R.id.rb_supple_score, R.id.rb_mine}) {
            assertEquals(View.VISIBLE, main.findViewById(tab).getVisibility());
        }
    }
}
