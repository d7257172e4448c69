/*
 * Keeps one app-wide AppManager that holds the application, a storage manager and a
 * release-channel repository (both created lazily), a cached TypeEnum, and the most recently
 * resumed activity. The application must call init first. It returns at once outside the app's
 * main process; otherwise it stores the application, registers the lifecycle callbacks, sets up
 * logging and the global RxJava error handler, and starts background work. getPaperTypeValue and
 * getPaperSubmitTypeValue turn a type's text label into its numeric value. Both go through
 * loadTypeEnum, which fetches the TypeEnum from the dictionary repository once and serves the
 * cached copy after that.
 */
package app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;
import android.os.Bundle;

import com.galbevio.kbdao.BaseApplication;
import com.galbevio.kbdao.EnvironmentType;
import com.galbevio.kbdao.TypeEnum;
import com.galbevio.kbdao.data.net.http.sapi.SAPIDataException;
import com.kongqw.network.monitor.NetworkMonitorManager;

import app.data.release.ReleaseChannelRepo;
import app.storage.StorageManager;
import app.core.ui.ApiRepository;

import com.elvishew.xlog.LogConfiguration;
import com.elvishew.xlog.XLog;
import com.elvishew.xlog.printer.AndroidPrinter;

import io.reactivex.Single;
import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.IOException;
import java.util.List;

public class AppManager implements Application.ActivityLifecycleCallbacks {
    public BaseApplication application;
    /**
     * Nothing here changes this value, so isProduction is true and isTest is false unless outside
     * code assigns another environment.
     */
    public EnvironmentType environment = EnvironmentType.Production;
    public StorageManager dataManager;
    public TypeEnum typeEnum;
    /**
     * Volatile, so a thread that reads instance outside the lock sees a fully built object.
     */
    public static volatile AppManager instance;
    public SdkInitializer sdkInitializer;
    public Activity currentActivity;
    public ReleaseChannelRepo taskManager;

    /**
     * The first call creates the single instance under the class lock, and every later call
     * returns that same object.
     */
    public static synchronized AppManager getInstance() {
        if (instance == null) {
            synchronized (AppManager.class) {
                if (instance == null) {
                    AppManager instance = new AppManager();
                    AppManager.instance = instance;
                }
            }
        }
        return instance;
    }

    /**
     * Null until an activity resumes, and null again after the tracked activity stops.
     */
    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public BaseApplication getApplication() {
        return application;
    }

    /**
     * getApplication returns null until init has run, so a call made earlier binds the new
     * StorageManager to a null context, and it keeps that context.
     */
    public StorageManager getDataManager() {
        if (dataManager == null) {
            dataManager = new StorageManager();
            dataManager.setContext(getApplication());
        }
        return dataManager;
    }

    /**
     * Calling this also creates the StorageManager if it does not exist yet.
     */
    public ApiRepository getDictionaryRepository() {
        return getDataManager().getUserSession();
    }


    /**
     * 根据试题类型文本描述拿到试题类型值
     */
    public Single<Integer> getPaperTypeValue(String paperTypeName) {
        // Scans paperType in order and returns the value of the first entry whose text exactly
        // equals the name. For example, with entries ("A", 1) and ("B", 2), the name "B" gives 2.
        // A null or unmatched name ends the Single with the not-found SAPIDataException.
        Single<Integer> integerp = loadTypeEnum().map(new Function<TypeEnum, Integer>() {
            @Override
            public Integer apply(TypeEnum typeEnum) throws Exception {
                if (typeEnum == null) {
                    throw new SAPIDataException("2222220", "typeEnum为null");
                }
                if (typeEnum.paperType == null) {
                    throw new SAPIDataException("2222221", "typeEnum.paperType为null");
                }
                for (int i = 0; i < typeEnum.paperType.size(); i++) {
                    if (typeEnum.paperType.get(i).text.equals(paperTypeName)) {
                        return typeEnum.paperType.get(i).value;
                    }
                }
                throw new SAPIDataException("2222222", "typeEnum.paperType未找到：" + paperTypeName);
            }
        });
        return integerp;
    }

    /**
     * 根据试题【提交】类型文本描述拿到试题【提交】类型值
     */
    public Single<Integer> getPaperSubmitTypeValue(String paperTypeName) {
        // Works like getPaperTypeValue but searches paperSubmitType. The error codes are the same
        // in both, so only the message shows which list failed.
        Single<Integer> integerp = loadTypeEnum().map(new Function<TypeEnum, Integer>() {
            @Override
            public Integer apply(TypeEnum typeEnum) throws Exception {
                if (typeEnum == null) {
                    throw new SAPIDataException("2222220", "typeEnum为null");
                }
                if (typeEnum.paperSubmitType == null) {
                    throw new SAPIDataException("2222221", "typeEnum.paperSubmitType为null");
                }
                for (int i = 0; i < typeEnum.paperSubmitType.size(); i++) {
                    if (typeEnum.paperSubmitType.get(i).text.equals(paperTypeName)) {
                        return typeEnum.paperSubmitType.get(i).value;
                    }
                }
                throw new SAPIDataException("2222222", "typeEnum.paperSubmitType未找到：" + paperTypeName);
            }
        });
        return integerp;
    }

    public ReleaseChannelRepo getTaskManager() {
        if (this.taskManager == null) {
            this.taskManager = new ReleaseChannelRepo();
        }
        return this.taskManager;
    }

    /**
     * The cache is checked when this method is called, not when the returned Single is subscribed,
     * so a Single built before the first fetch finishes still fetches again.
     */
    public final Single<TypeEnum> loadTypeEnum() {
        if (typeEnum == null) {
            // typeEnum is stored only when the fetch emits a value; on error it stays null, and
            // the next call tries the fetch again.
            return getDictionaryRepository().getUserType().map(new Function<TypeEnum, TypeEnum>() {
                @Override
                public TypeEnum apply(TypeEnum value) throws Exception {
                    XLog.i(value);
                    typeEnum = value;
                    return value;
                }
            });
        } else {
            return Single.just(typeEnum);
        }
    }

    /**
     * 初始化RxJava错误处理类
     */
    public final void initRxErrorHandler() {
        // Needs the application already set by init, because SdkInitializer.init receives
        // getApplication().
        sdkInitializer = new SdkInitializer();
        sdkInitializer.init(getApplication());
        // 添加全局错误处理
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                // Logs with a 20-frame stack trace before unwrapping, so the log shows the
                // UndeliverableException wrapper and not its cause.
                XLog.st(20).e("Rx流程异常", throwable);
                if (throwable instanceof UndeliverableException) {
                    throwable = throwable.getCause();
                }
                // IO and interrupt errors are dropped after logging. Error types not named below
                // are also only logged.
                if (throwable instanceof IOException) {
                    return;
                } else if (throwable instanceof InterruptedException) {
                    return;
                } else if ((throwable instanceof NullPointerException) || (throwable instanceof IllegalArgumentException)) {
                    // Null-pointer, illegal-argument and illegal-state errors go to the current
                    // thread's uncaught-exception handler, which acts as if the exception had been
                    // thrown on that thread.
                    Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                    return;
                } else if (throwable instanceof IllegalStateException) {
                    Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                    return;
                }
            }
        });
    }

    public void init(BaseApplication application) {
        // If getProcessName returns null, equals is false and init returns, so nothing is set up
        // when the process name is unknown.
        if (!application.getApplicationInfo().packageName.equals(getProcessName(application.getApplicationContext()))) {
            return;
        }

        // This must be assigned before initLogger and initRxErrorHandler, because both read the
        // application.
        this.application = application;
        // 监听APP内的Activity生命周期变化
        this.application.registerActivityLifecycleCallbacks(this);
        // 初始化日志
        initLogger();
        // 初始化RxError
        initRxErrorHandler();

        // Runs only after logging and the Rx error handler are in place, so errors from this fetch
        // are logged and handled.
        getTaskManager().retryFetch();
        NetworkMonitorManager.getInstance().init(this.application, 1500L);
    }

    public boolean isProduction() {
        return environment == EnvironmentType.Production;
    }

    public boolean isTest() {
        return environment == EnvironmentType.Test;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // The activity resumed last replaces any earlier one.
        this.currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Cleared only when the stopped activity is the one currently tracked.
        if (this.currentActivity == activity) {
            this.currentActivity = null;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    public final void initLogger() {
        LogConfiguration.Builder config = new LogConfiguration.Builder();
        // The log tag is the app's name string resource.
        config.tag(this.application.getString(com.galbevio.kbdao.tiku.R.string.app_name));
        AndroidPrinter format = new AndroidPrinter(false);
        XLog.init(config.build(), format);
    }

    /**
     * This process's name; in the app's main process it is the package name.
     */
    public static String getProcessName(Context context) {
        // On API 28 and later, the framework gives the name directly. An empty result falls
        // through to the scan below.
        if (Build.VERSION.SDK_INT >= 28 && !TextUtils.isEmpty(Application.getProcessName())) {
            return Application.getProcessName();
        }
        // Finds the running process whose pid matches this one.
        List<ActivityManager.RunningAppProcessInfo> processes = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        // Null when the process list is null or has no entry for this pid.
        return null;
    }

}
