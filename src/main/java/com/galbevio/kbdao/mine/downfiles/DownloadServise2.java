/*
 * Downloads one app package through DownloadManager and reports progress to a static listener.
 * Binding reads "download_url", registers a content observer and enqueues the file galbevio.apk
 * into the app's external files directory. It then registers a receiver for completion and
 * notification clicks. Each change to the download table schedules a once-a-second poll on the
 * observer's executor. Each poll sends bytes so far, the total and the status to the main-thread
 * handler, which passes a fraction to the listener. On completion for this id, polling stops, the
 * file URI is stored in SharedPreferences "apk" under key "apk", and the listener receives 2.0.
 */
package com.galbevio.kbdao.mine.downfiles;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import app.dialog.DialogHelper;
import app.util.CommonUtils;
import app.common.LogUtil;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

// 专门下载app的

public class DownloadServise2 extends Service {

    public ApkLocalBinder         binder;
    public DownloadManager        downloadManager;
    /**
     * Zero until startDownload stores the id returned by enqueue; the receiver accepts only
     * broadcasts carrying this id.
     */
    public long                   downloadId;
    public BroadcastReceiver      receiver;
    public String                 downloadUrl;
    public ApkObserver            observer;
    /**
     * Static, so every instance shares it; setProgressListener overwrites it.
     */
    public static ApkProgressListener progressListener;

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(null != progressListener){
                switch (msg.what){
                    case 1:
                        // Skips the -1 placeholders from a failed query and a total that is not
                        // yet known; 3000000 of 12000000 bytes gives 0.25. The status in obj is
                        // not used.
                        if(msg.arg1 >= 0 && msg.arg2 > 0){
                            progressListener.onProgress((float)msg.arg1 / msg.arg2);
                        }
                        break;
                }
            }
        }
    };

    public interface ApkProgressListener{
        // progress为2时表示已下载完毕，否则为下载进度
        void onProgress(float progress);
    }

    public void setProgressListener(ApkProgressListener listener){
        this.progressListener = listener;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind starts a new download with whatever URL the intent carries.
        downloadUrl = intent.getStringExtra("download_url");
        LogUtil.d(DownloadServise2.class.getCanonicalName()+"：" + downloadUrl);
        startDownload(downloadUrl);
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.d(DownloadServise2.class.getCanonicalName()+"：onCreate");
        binder = new ApkLocalBinder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterDownloadReceiver();
        unregisterDownloadObserver();
        // Stops the poll after the observer and receiver are removed, so no new poll is scheduled.
        stopPolling();

    }

    public class ApkLocalBinder extends Binder {
        public DownloadServise2 getService() {
            return DownloadServise2.this;
        }
    }

    /**
     * Created in the ApkObserver constructor, so it exists only after startDownload has built the
     * observer.
     */
    public ScheduledExecutorService executor;
    public Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            queryAndSendProgress();
        }
    };

    /**
     * Shutdown rejects new schedules without ending a poll already running. Removing all handler
     * messages drops queued progress, so a stale fraction posted before this point is not
     * delivered after 2.0.
     */
    public final void stopPolling() {
        if(null != executor && !executor.isShutdown()){
            executor.shutdown();
        }

        if(null != handler){
            handler.removeCallbacksAndMessages(null);
        }
    }

    public final void queryAndSendProgress() {
        int[] progress_total_status = queryDownloadProgress(downloadId);
        // Array slots map to arg1 for bytes so far, arg2 for the total, and obj for the boxed
        // status.
        Message msg = handler.obtainMessage(1, progress_total_status[0], progress_total_status[1], progress_total_status[2]);
        handler.sendMessage(msg);
    }

    public final void startDownload(String url) {
        // This field is the manager used by queryDownloadProgress and the receiver.
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        // The observer is registered before enqueue so that the first table change after the
        // request is seen.
        observer = new ApkObserver();
        registerDownloadObserver();

        DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));

        request.setDestinationInExternalFilesDir(this, null, "galbevio.apk");
        // 下载时提示栏标题
        request.setTitle(CommonUtils.getAppName(getApplicationContext()));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);

        //在系统下载应用中可见
        request.setVisibleInDownloadsUi(true);
        //调用allowScanningByMediaScanner()表示这个文件可以被media scan扫描到，这样就可以在多媒体文件查询到该文件了。
        request.allowScanningByMediaScanner();

        downloadId = manager.enqueue(request);
        registerDownloadReceiver();

    }

    public final int[] queryDownloadProgress(long downloadId) {
        // Defaults of -1, -1, 0 are returned when no row matches the id.
        int[] iArray = new int[]{-1, -1, 0};

        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor cursor = null;
        try {
            cursor = downloadManager.query(query);
            if (cursor != null && cursor.moveToFirst()) {
                iArray[0] = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                iArray[1] = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                iArray[2] = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
            }
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return iArray;
    }

    public final void registerDownloadReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        intentFilter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);
        receiver = new ApkReceiver();

        registerReceiver(receiver, intentFilter, Context.RECEIVER_EXPORTED);
    }

    public final void registerDownloadObserver() {
        if (null != observer) {
            Uri uri = Uri.parse("content://downloads/my_downloads");
            //参数notifyForDescendants为false，只在该URI本身变化时通知
            getContentResolver().registerContentObserver(uri, false, observer);
        }
    }


    public final void unregisterDownloadReceiver() {
        if (null != receiver) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    public final void unregisterDownloadObserver() {
        if (null != observer) {
            getContentResolver().unregisterContentObserver(observer);
        }
    }

    public class ApkObserver extends ContentObserver {

        public ApkObserver() {
            // Change callbacks are delivered through the service handler; the poll executor is
            // created here too.
            super(handler);

            executor = Executors.newSingleThreadScheduledExecutor();
        }

        @Override
        public void onChange(boolean selfChange) {
            //数据变动时开始每秒轮询下载进度
            if (!executor.isShutdown()) {
                // Each change schedules another repeating task, so three changes give three polls
                // per second until stopPolling.
                executor.scheduleAtFixedRate(pollTask, 0, 1, TimeUnit.SECONDS);
            }
        }
    }

    public class ApkReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // -1 is the value used when the broadcast has no id, and the check below rejects it.
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            switch (intent.getAction()) {
                case DownloadManager.ACTION_DOWNLOAD_COMPLETE:
                    // 下载完成的广播
                    if (DownloadServise2.this.downloadId == downloadId
                            && downloadId != -1
                            && DownloadServise2.this.downloadManager != null) {
                        Uri uri = downloadManager.getUriForDownloadedFile(DownloadServise2.this.downloadId);

                        stopPolling();

                        if(null != uri) {
                            // commit writes synchronously, so the URI is stored before the
                            // listener hears 2.0.
                            DownloadServise2.this.getSharedPreferences("apk", Context.MODE_PRIVATE)
                                    .edit()
                                    .putString("apk", uri.toString())
                                    .commit();
                        }

                        if(null != progressListener){
                            progressListener.onProgress(2.0F);
                        }
                    }

                    break;
                case DownloadManager.ACTION_NOTIFICATION_CLICKED:
                    // 点击通知栏的广播
                    DialogHelper.getInstance().showMessageWithContext(context, "我被点击啦！");

                    break;
            }
        }
    }

}
