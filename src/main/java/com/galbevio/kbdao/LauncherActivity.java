package com.galbevio.kbdao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galbevio.kbdao.home.activity.MainActivity;
import com.galbevio.kbdao.home.activity.WechatLoginActivity;

import app.common.SpObjectStore;
import app.common.UserSession;

/**
 * The app's start: opens MainActivity for a user who has agreed and is logged in, handing on the
 * intent's data and extras (a push tap arrives that way), else WechatLoginActivity.
 */
public class LauncherActivity extends Activity {
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      boolean agreed = (boolean) SpObjectStore.getPrimitive(this, "is_agree_ys_and_xy", false);
      Intent intent = new Intent(getIntent());
      if (agreed && UserSession.getInstance().isLoggedIn(this)) {
         intent.setClass(this, MainActivity.class);
      } else {
         intent.setClass(this, WechatLoginActivity.class);
      }
      startActivity(intent);
      finish();
   }
}
