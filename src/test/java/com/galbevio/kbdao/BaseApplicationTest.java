/*
 * Starts the application under Robolectric and checks that onCreate registered it as
 * BaseApplication's instance, handed the same object to AppManager, and installed a global RxJava
 * error handler.
 */
package com.galbevio.kbdao;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.AppManager;
import io.reactivex.plugins.RxJavaPlugins;

@RunWith(RobolectricTestRunner.class)
public class BaseApplicationTest {
    @Test
    public void onCreateRunsThroughAppManagerInit() {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        assertSame(app, BaseApplication.getInstance());
        assertSame(app, AppManager.getInstance().getApplication());
        assertNotNull(RxJavaPlugins.getErrorHandler());
    }
}
