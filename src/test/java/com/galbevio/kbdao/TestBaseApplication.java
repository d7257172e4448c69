package com.galbevio.kbdao;

import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;

/**
 * The application Robolectric makes for the tests in place of BaseApplication: the same, after
 * dropping what an earlier test left behind (the app's singletons, the notification setting).
 */
public class TestBaseApplication extends BaseApplication {
    @Override
    public void onCreate() {
        AppFlow.forgetEarlierTests(this);
        shadowOf((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).setNotificationsEnabled(true);
        super.onCreate();
    }
}
