/*
 * Keeps a list of lecture PDF download records in step with the system DownloadManager and reports
 * each change to one static listener. Binding with task type 1 loads the saved records on an io
 * thread, re-reads each one from the download database, resets records whose finished file is
 * gone, and saves them. Back on the main thread it then stores the list, notifies the listener,
 * and registers the observer and receiver. enqueueDownload adds or replaces a record by URL,
 * starts the download and saves on a single-thread executor. The content observer re-queries and
 * saves every record, and the receiver re-queries only the one that finished. Code that reads or
 * writes pdfs from enqueue, the saver and the observer synchronizes on the service instance.
 */
package com.galbevio.kbdao.mine.downfiles;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.galbevio.kbdao.data.model.PDF;

import app.AppManager;

import app.common.LogUtil;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class DownloadServise extends Service {

    /**
     * Null until registerDownloadReceiver runs and reset to null on unregister, so the null check
     * lets registration happen at most once at a time.
     */
    public BroadcastReceiver receiver;
    /**
     * Created once and left set after unregistering, so registerDownloadObserver will not register
     * it again on the same instance.
     */
    public DownloadObserver observer;
    public LocalBinder binder;

    /**
     * Static, so it is shared by every instance; set through setListener, cleared in
     * unbindService, and null-checked before each call.
     */
    public static PdfListener listener;
    /**
     * Null until the bind load finishes; the same list object is handed to the listener and to
     * saveDownloads.
     */
    public List<PDF> pdfs;
    public ScheduledExecutorService executor;

    /**
     * Receives the whole list each time; enqueueDownload calls it on the caller's thread, the
     * other callers on the main thread.
     */
    public interface PdfListener {
        void onListChanged(List<PDF> pdfs);
    }

    public class LocalBinder extends Binder {
        public DownloadServise getService() {
            return DownloadServise.this;
        }
    }

    /**
     * Shutdown lets saves already queued run but accepts no new tasks.
     */
    public final void shutdownExecutor() {
        if (executor != null && !executor.isShutdown()) {
            executor.shutdown();
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public IBinder onBind(Intent intent) {
        // A missing extra defaults to 1, so a plain bind intent runs the load; any other value
        // returns the binder with pdfs still null.
        int taskType = intent.getIntExtra("task type", 1);

        if (1 == taskType) {

            Single.create(new SingleOnSubscribe<List<PDF>>() {
                @Override
                public void subscribe(SingleEmitter<List<PDF>> emitter) throws Exception {

                    List<PDF> local = AppManager.getInstance().getDataManager().getAllDownloads();

                    // Statuses are refreshed first so that the file check below compares against
                    // the current DownloadManager state.
                    refreshPdfStatuses(local);

                    // 恢复时，已经不存在的文件的装填改为初始装填
                    for (int i = 0; i < local.size(); i++) {
                        PDF pdf = local.get(i);
                        // Same path that enqueueDownload writes to: the app's external files
                        // directory plus lectureName and ".pdf".
                        File file = new File(getExternalFilesDir(null) + "/" + pdf.lectureName + ".pdf");
                        if (!file.exists() && pdf.state == DownloadManager.STATUS_SUCCESSFUL) {
                            // A downloadId of -1 no longer matches a completion broadcast, and
                            // progress 0 with state -1 makes the record look never downloaded.
                            pdf.state = -1;
                            pdf.downloadId = -1L;
                            pdf.progress = 0f;
                        }
                    }

                    // The corrected list is saved before it is published, so the stored copy and
                    // pdfs agree.
                    AppManager.getInstance().getDataManager().saveDownloads(local);

                    emitter.onSuccess(local);
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BiConsumer<List<PDF>, Throwable>() {
                        @Override
                        public void accept(List<PDF> pdfs, Throwable throwable) throws Exception {
                            // On failure pdfs stays null and neither the observer nor the receiver
                            // is registered, so enqueueDownload keeps refusing.
                            if (throwable != null) {
                                LogUtil.e("Failed to load downloads: " + throwable);
                                return;
                            }
                            DownloadServise.this.pdfs = pdfs;

                            if (null != listener) {
                                listener.onListChanged(pdfs);
                            }

                            // Registered only after pdfs is set, because both callbacks iterate
                            // pdfs.
                            DownloadServise.this.registerDownloadObserver();
                            DownloadServise.this.registerDownloadReceiver();
                        }
                    });
        }

        // Returned before the load finishes; callers must wait for onListChanged before
        // enqueueDownload does anything.
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        binder = new LocalBinder();
        // One thread runs the saveDownloads calls from enqueueDownload in the order they were
        // submitted.
        executor = Executors.newSingleThreadScheduledExecutor();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.d("服务关闭");
        shutdownExecutor();
        unregisterDownloadReceiver();
        unregisterDownloadObserver();
    }

    public final void unregisterDownloadReceiver() {
        if (null != receiver) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    public final void unregisterDownloadObserver() {
        LogUtil.d("调用注销ContentObserver");
        if (null != observer) {
            getContentResolver().unregisterContentObserver(observer);
        }
    }

    /**
     * Runs only when unbindService is called on this service object itself; it clears the shared
     * listener.
     */
    @Override
    public void unbindService(ServiceConnection conn) {
        super.unbindService(conn);
        listener = null;
    }

    public void enqueueDownload(PDF pdf) {
        // Guards against calls made before the bind load has published the list.
        if (pdfs == null) {
            LogUtil.e("下载管理还没有准备好");
            return;
        }

        LogUtil.d("请求下载：" + pdf.toString());

        DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(pdf.lectureUrl));

        request.setDestinationInExternalFilesDir(this, null, pdf.lectureName + ".pdf");

        // 下载时提示栏标题
        request.setTitle("讲义：" + pdf.lectureName);
        // 下载时提示栏描述
        request.setDescription("下载中通知栏提示");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);

        //在系统下载应用中可见
        request.setVisibleInDownloadsUi(true);
        //调用allowScanningByMediaScanner()表示这个文件可以被media scan扫描到，这样就可以在多媒体文件查询到该文件了。
        request.allowScanningByMediaScanner();

        // The saver and the observer iterate pdfs on other threads, so replacement and insertion
        // happen under the same lock they use.
        synchronized (DownloadServise.this) {
            boolean exists = false;
            // The loop does not break, so every entry with the same URL is replaced by the passed
            // object; two matching entries both become pdf.
            for (int i = 0; i < pdfs.size(); i++) {
                if (pdfs.get(i).lectureUrl.equals(pdf.lectureUrl)) {
                    LogUtil.e("已经存在此file的信息，不重新加入列表");
                    pdfs.set(i, pdf);
                    exists = true;
                }
            }
            if (!exists) {
                pdfs.add(pdf);
            }
        }
        long downloadId = manager.enqueue(request);
        // The id is set after the object is already in the list; the receiver matches completion
        // broadcasts against this field.
        pdf.downloadId = downloadId;

        // Reads the new download's status and progress at once; if the query fails, the fields
        // keep the values the caller passed.
        refreshPdfStatus(pdf);

        LogUtil.d("开始下载downloadid:" + pdf.toString());

        if (null != listener) {
            listener.onListChanged(pdfs);
        }

        // Saves off the calling thread, one task at a time in submission order.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (DownloadServise.this) {
                    AppManager.getInstance().getDataManager().saveDownloads(pdfs);
                }
            }
        });
    }

    public final void registerDownloadReceiver() {
        if (null == receiver) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            intentFilter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);
            receiver = new DownloadReceiver();
            // RECEIVER_EXPORTED lets the system DownloadManager's broadcasts reach this receiver.
            registerReceiver(receiver, intentFilter, Context.RECEIVER_EXPORTED);
        }
    }

    public final void registerDownloadObserver() {
        if (null == observer) {
            observer = new DownloadObserver();
            Uri uri = Uri.parse("content://downloads/my_downloads");
            //参数notifyForDescendants为true，子URI变化时也会通知
            getContentResolver().registerContentObserver(uri, true, observer);
        }
    }

    // 更新单个PDF的实时下载信息，查询出错时忽略
    public void refreshPdfStatus(PDF pdf) {
        // Errors are swallowed so one bad record does not stop the bind load, and the cursor is
        // closed either way. An id with no row, such as -1, leaves the record unchanged.
        DownloadManager mDownloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        //通过query实现对下载数据库的查询
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(pdf.downloadId);
        Cursor cursor = null;
        //游标定位成功
        try {
            cursor = mDownloadManager.query(query);
            if (cursor != null && cursor.moveToFirst()) {

              // 尝试更新progress
            float progress;
            int indexSoFar = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
            int indexTotal = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);

            int totalSoFar = cursor.getInt(indexSoFar);
            int totalSize = cursor.getInt(indexTotal);
            // Division is done in double, so 512000 of 1024000 bytes gives 0.5; a total of 0 gives
            // NaN or Infinity, and a total of -1 gives a negative value.
            progress = (float) ((double) totalSoFar / totalSize);
            pdf.progress = progress;

            // 尝试获取状态
            int index = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS);
            int state = cursor.getInt(index);
            pdf.state = state;
            }
        } catch (Exception e){
        } finally {
            if (cursor != null)
                cursor.close();
        }

    }

    // 批量更新PDFs的实时下载信息
    public void refreshPdfStatuses(List<PDF> pdfs) {
        // Queries run one after another on the caller's thread, which during the bind load is an
        // io thread.
        for (int i = 0; i < pdfs.size(); i++) {
            PDF pdf = pdfs.get(i);
            refreshPdfStatus(pdf);
        }
    }

    public void setListener(PdfListener listener) {
        // Writes the static field, so it replaces the listener for all instances.
        this.listener = listener;
    }

    public class DownloadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // -8 is the value used when the broadcast has no id; it is logged, and the lookup
            // below still runs.
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -8);

            if (downloadId == -8) {
                LogUtil.e("异常:接收到下载文件的状态更新广播，但是downloadID==-8");
            }

            PDF tempPdf = null;
            // The first record whose downloadId equals the broadcast id is used.
            for (int i = 0; i < pdfs.size(); i++) {
                if (downloadId == pdfs.get(i).downloadId) {
                    tempPdf = pdfs.get(i);
                    break;
                }
            }

            if (tempPdf == null) {
                LogUtil.e("异常:接收到下载文件的状态更新广播，但是集合中没找到");
                return;
            }

            // A notification click only goes through the lookup; no other action is taken.
            switch (intent.getAction()) {
                case DownloadManager.ACTION_DOWNLOAD_COMPLETE:

                    DownloadManager downloadManager = (DownloadManager) DownloadServise.this.getSystemService(Context.DOWNLOAD_SERVICE);
                    Uri uri = downloadManager.getUriForDownloadedFile(tempPdf.downloadId);
                    LogUtil.i(uri);
                    // Queried again so a failed download keeps its real status, and not saved here;
                    // the list is saved the next time the observer runs.
                    refreshPdfStatus(tempPdf);

                    if (null != listener) {
                        listener.onListChanged(pdfs);
                    }

                    break;
                case DownloadManager.ACTION_NOTIFICATION_CLICKED:

                    break;
            }
        }
    }

    /**
     * Change callbacks arrive on the main looper, and each one starts an io pass over every
     * record.
     */
    public class DownloadObserver extends ContentObserver {

        public DownloadObserver() {
            super(new Handler(Looper.getMainLooper()));
        }

        @Override
        public void onChange(boolean selfChange) {
            //当数据变动时查询下载数据库并在控制台进行显示
            Single.create(new SingleOnSubscribe<List<PDF>>() {
                @Override
                public void subscribe(SingleEmitter<List<PDF>> emitter) throws Exception {
                    // The lock is held for the whole pass, so enqueueDownload and the saver wait
                    // until the refreshed list is saved.
                    synchronized (DownloadServise.this) {
                        for (int i = 0; i < pdfs.size(); i++) {
                            PDF pdf = pdfs.get(i);
                            // updateProgress does not catch query errors, so one failing record
                            // ends the pass before saveDownloads and the Single fails.
                            updateProgress(pdf);
                            LogUtil.d("进度信息更新：" + pdf.toString());
                        }
                        AppManager.getInstance().getDataManager().saveDownloads(pdfs);
                    }

                    // Emits the shared list itself, so the listener sees the same object that
                    // enqueueDownload edits.
                    emitter.onSuccess(pdfs);
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List<PDF>>() {
                        @Override
                        public void accept(List<PDF> pdfs) throws Exception {
                            if (null != listener) {
                                listener.onListChanged(pdfs);
                            }
                        }
                    });
        }
    }

    /**
     * Uses the same fraction and status read as refreshPdfStatus, but lets exceptions from the
     * query propagate to the caller.
     */
    public final void updateProgress(PDF pdf) {
        DownloadManager mDownloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        //通过query实现对下载数据库的查询
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(pdf.downloadId);
        Cursor cursor = null;
        //游标定位成功
        try {
            cursor = mDownloadManager.query(query);
            if (cursor != null && cursor.moveToFirst()) {

                // 尝试更新progress
                float progress;
                int indexSoFar = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
                int indexTotal = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);

                int totalSoFar = cursor.getInt(indexSoFar);
                int totalSize = cursor.getInt(indexTotal);
                progress = (float) ((double) totalSoFar / totalSize);
                pdf.progress = progress;

                // 尝试获取状态
                int index = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS);
                int state = cursor.getInt(index);
                pdf.state = state;
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

}
