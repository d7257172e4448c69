/*
 * Application entry point that registers itself as a static singleton, applies one debug flag to
 * every logging switch, initializes the app manager and then starts the push, analytics, operation
 * and crash-report SDKs. onCreate must set instance before initSdks, because initSdks reads it
 * back through getInstance(). SDK start-up depends on a stored consent flag. Without consent, only
 * data-collection authorization is switched off, and initSdks can be called again once the flag is
 * true.
 */
package com.galbevio.kbdao;

import android.os.Handler;
import android.os.Message;

import androidx.multidex.MultiDexApplication;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;
import cn.jiguang.api.utils.JCollectionAuth;
import cn.jiguang.joperate.api.JOperateInterface;
import cn.jpush.android.api.JPushInterface;

import com.galbevio.kbdao.data.model.User;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import app.AppManager;
import app.common.LogUtil;
import app.common.SpObjectStore;

public class BaseApplication extends MultiDexApplication {
   /**
    * Never assigned here, so it stays false unless something sets it before onCreate; it drives
    * every SDK debug mode and all the log switches.
    */
   public static boolean isDebug;

   public static String channel = "Oppo";

   public static BaseApplication instance;

   static {
      new User();
   }

   public static BaseApplication getInstance() {
      return instance;
   }

   public void initSdks() {
      // The consent flag is read on each call and defaults to false when nothing is stored, so a
      // fresh install starts no SDK.
      boolean agreeFlag = (boolean) SpObjectStore.getPrimitive(this, "is_agree_ys_and_xy", false);
      if (!agreeFlag) {
         JCollectionAuth.setAuth(this, false);
         return;
      }
      LogUtil.log("初始化各种SDK:Oppo");

      JPushInterface.init(this);
      JPushInterface.setDebugMode(isDebug);
      JCollectionAuth.setAuth(getInstance(), true);


      JAnalyticsInterface.init(this);
      JAnalyticsInterface.setDebugMode(isDebug);
      JAnalyticsInterface.setChannel(this, channel);

      JOperateInterface.setDebug(isDebug);
      JOperateInterface.getInstance(getApplicationContext()).initialize();
      JOperateInterface.getInstance(getApplicationContext()).operationStart();

      // 延迟500ms初始化Bugly
      new Handler(new Handler.Callback() {
         @Override
         public boolean handleMessage(Message msg) {
            // Runs 500 ms later on the looper of the thread that called initSdks (the main thread
            // when called from onCreate), so crash reporting starts only after the synchronous
            // initialization below has finished.
            CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", isDebug);
            return true;
         }
      }).sendEmptyMessageDelayed(0, 500);

      UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", channel);
      UMConfigure.setLogEnabled(isDebug);
      UMConfigure.init(this, "YOUR_UMENG_APP_KEY", channel, UMConfigure.DEVICE_TYPE_PHONE, null);
      MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);
      UMConfigure.setProcessEvent(true);
      // Loaded last; if the native library is missing, UnsatisfiedLinkError is thrown here after
      // all the SDKs above have already started.
      System.loadLibrary("msaoaidsec");
   }

   public final void setSdkDebug(boolean isDeBug) {
      LogUtil.debugEnabled = isDeBug;
      LogUtil.traceEnabled = isDeBug;
      LogUtil.printEnabled = isDeBug;
      LogUtil.fileEnabled = isDeBug;
      LogUtil.stackEnabled = isDeBug;
      LogUtil.jsonEnabled = isDeBug;
   }

   @Override
   public void onCreate() {
      super.onCreate();
      instance = this;
      setSdkDebug(isDebug);

      AppManager.getInstance().init(this);
      initSdks();
   }
}
