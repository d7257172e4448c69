package com.galbevio.kbdao;

import android.content.Intent;
import android.net.ParseException;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;
import com.galbevio.kbdao.data.net.http.sapi.SAPIDataException;
import com.galbevio.kbdao.home.activity.WechatLoginActivity;

import com.elvishew.xlog.XLog;

import app.AppManager;
import app.common.UserSession;
import app.dialog.DialogHelper;
import app.util.CommonUtils;

import io.reactivex.CompletableObserver;
import io.reactivex.Observer;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;

import retrofit2.HttpException;

/**
 * Base subscriber for Observable, Single and Completable sources; subclasses override success,
 * error and complete, and every failure is turned into an UnDealException before it reaches error.
 * The object holds the upstream Disposable itself, and the DISPOSED marker also serves as a
 * terminal flag, so each terminal path runs at most once. onError sorts failures by type: login,
 * password, reset-login and network codes go through dealWithDefault, network, timeout, HTTP and
 * parse failures get fixed codes, and anything unrecognised becomes UNKNOW_EXCEPTION.
 */
public class MyObserver<T> extends AtomicReference<Disposable> implements Observer<T>, SingleObserver<T>, CompletableObserver, Disposable {
   public static final long serialVersionUID = -4361386194466301354L;

   // 上次跳转登录的时间
   public long tokenTime;

   public MyObserver() {
   }

   @Override
   public void onSubscribe(Disposable disposable) {
      // setOnce accepts only the first Disposable; a second one is disposed and reported as a
      // protocol violation, so one instance can be subscribed only once.
      DisposableHelper.setOnce(this, disposable);
   }

   @Override
   public void dispose() {
      DisposableHelper.dispose(this);
   }

   @Override
   public boolean isDisposed() {
      return get() == DisposableHelper.DISPOSED;
   }

   @Override
   public void onNext(T result) {
      // Items that arrive after disposal are dropped. If success throws, the upstream is cancelled
      // but get() still returns it, not DISPOSED, so the onError call still handles the failure.
      if (!isDisposed()) {
         try {
            success(result);
         } catch (Throwable throwable) {
            XLog.e(throwable);
            Exceptions.throwIfFatal(throwable);
            get().dispose();
            onError(throwable);
         }
      }
   }

   @Override
   public void onSuccess(T result) {
      Disposable upstream = get();
      // The observer is marked terminated before success runs, so later signals are ignored. If
      // success throws, the upstream is restored so that onError's isDisposed check passes and the
      // failure reaches error.
      lazySet(DisposableHelper.DISPOSED);
      try {
         success(result);
      } catch (Throwable throwable) {
         lazySet(upstream);
         onError(throwable);
      }
   }

   @Override
   public void onError(Throwable e) {
      Log.e("MyObserver", e.toString());
      // Errors that arrive after termination are only logged; handling the first error sets
      // DISPOSED, so later calls are ignored.
      if (!isDisposed()) {
         lazySet(DisposableHelper.DISPOSED);
         try {
            if (e instanceof HandleableException) {
               HandleableException handleableException = (HandleableException) e;

               // Only these four codes get the shared handling; any other HandleableException,
               // including LOADING and LOADALL, goes straight to error with its own code and text.
               if (handleableException.getCode() == HandleableException.NEED_LOGIN
                  || handleableException.getCode() == HandleableException.NEED_SET_PASSWORD
                  || handleableException.getCode() == HandleableException.NEED_RESET_LOGIN
                  || handleableException.getCode() == HandleableException.NEED_NETWORK
               ) {
                  dealWithDefault(handleableException);
               } else {
                  error(new UnDealException(handleableException.getCode(), handleableException.getErrorText(), null));
               }
            } else if (e instanceof ConnectException) {
               // A connection failure with no network is reported as NEED_NETWORK. Both outcomes
               // of this branch return early and skip the non-production stack log at the end.
               if (!CommonUtils.isNetworkConnected(AppManager.getInstance().getApplication())) {
                  dealWithDefault(new HandleableException(HandleableException.NEED_NETWORK, HandleableException.NEED_NETWORK_TEXT));
                  return;
               }
               if (!AppManager.getInstance().isProduction() && !AppManager.getInstance().isTest()) {
                  XLog.e(e);
               }
               error(new UnDealException(UnDealException.CONNECT_EXCEPTION, "服务器连接异常", e));
               return;
            } else if (e instanceof SocketTimeoutException) {
               error(new UnDealException(UnDealException.SOCKET_TIME_OUT_EXCEPTION, "服务器响应超时", e));
            } else if (e instanceof HttpException) {
               HttpException httpException = (HttpException) e;
               // Two message prefixes map to login-required and no-user handling. Other HTTP
               // failures drop the first six characters of the message: a ten-character message
               // passes on its last four, and a message of six characters or fewer passes whole.
               if (httpException.message().startsWith("A0230")) {
                  dealWithDefault(new HandleableException(HandleableException.NEED_LOGIN, "登录后可见"));
               } else if (httpException.message().startsWith("A0201")) {
                  dealWithDefault(new HandleableException(HandleableException.NEED_NO_USER, "用户不存在"));
               } else {
                  error(new UnDealException(httpException.code(), httpException.message().length() > 6 ? httpException.message().substring(6) : httpException.message(), e));
               }
            } else if (e instanceof JsonParseException ||
               e instanceof JSONException ||
               e instanceof ParseException ||
               e instanceof JSONException ||
               e instanceof MalformedJsonException ||
               e instanceof IOException) {
               // Any other IOException lands here too, because ConnectException and
               // SocketTimeoutException are matched by the branches above.
               error(new UnDealException(UnDealException.DATA_PARSE_EXCEPTION, "数据解析异常", e));
            } else if (e instanceof UnDealException) {
               error((UnDealException) e);
            } else if (e instanceof SAPIDataException) {
               error(new UnDealException(555, e.getMessage(), e));
            } else {
               XLog.enableThreadInfo().e(e);
               error(new UnDealException(UnDealException.UNKNOW_EXCEPTION, "未知错误", e));
            }
            if (!AppManager.getInstance().isProduction()) {
               XLog.enableStackTrace(20).e("Rx流程异常", e);
            }
         } catch (Throwable throwable) {
            Exceptions.throwIfFatal(throwable);
            // A failure during the handling itself, such as an overridden error throwing, goes to
            // the global RxJava error handler together with the original error.
            RxJavaPlugins.onError(new CompositeException(e, throwable));
         }
      }
   }

   @Override
   public void onComplete() {
      if (!isDisposed()) {
         Disposable upstream = get();
         lazySet(DisposableHelper.DISPOSED);
         try {
            // Uses the same terminate-then-restore order as onSuccess, so a throwing complete
            // still reaches onError.
            complete();
         } catch (Throwable throwable) {
            lazySet(upstream);
            onError(throwable);
         }
      }
   }

   public void complete() {

   }

   /**
    * 输入数据
    */
   public void success(T result) throws Exception {

   }

   /**
    * 发生错误
    */
   public void error(UnDealException e) throws Exception {

   }

   public void needNetWork() {
   }

   private void jumpLogin() {
      // Logs the session out and opens the login screen as a new task, clearing existing
      // activities; NEW_TASK is required because the application context starts it, not an
      // activity.
      Toast.makeText(BaseApplication.getInstance(), "登录过期，请重新登录", Toast.LENGTH_SHORT).show();
      UserSession.getInstance().logout(BaseApplication.getInstance());
      Intent intent = new Intent(BaseApplication.getInstance(), WechatLoginActivity.class);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      BaseApplication.getInstance().startActivity(intent);
   }

   private void loading() {
   }

   private void loadAll() {
   }

   public void dealWithDefault(HandleableException e) throws Exception {
      if (e.getCode() == HandleableException.NEED_LOGIN) {
         // Limits login redirects to one per 5000 ms per observer. tokenTime starts at 0, so the
         // first NEED_LOGIN always redirects, and a second one 3000 ms later does not.
         if (System.currentTimeMillis() - tokenTime > 5000) {
            tokenTime = System.currentTimeMillis();
            jumpLogin();
         }
      } else if (e.getCode() == HandleableException.NEED_SET_PASSWORD || e.getCode() == HandleableException.NEED_NO_USER) {
         // 不做额外处理
      } else if (e.getCode() == HandleableException.NEED_NETWORK) {
         needNetWork();
      } else if (e.getCode() == HandleableException.NEED_RESET_LOGIN) {
         DialogHelper.getInstance().showMessage(AppManager.getInstance().getCurrentActivity(), "登录失效，请重新登录");
      } else if (e.getCode() == HandleableException.LOADING) {
         loading();
      } else if (e.getCode() == HandleableException.LOADALL) {
         loadAll();
      }
      // Runs after every branch, so the subscriber's error always receives the code and text, with
      // no cause attached.
      error(new UnDealException(e.getCode(), e.getErrorText(), null));
   }
}
