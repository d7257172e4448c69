/*
 * Keeps app-wide helper objects and reads and writes small settings and download records in
 * SharedPreferences. setContext must be called before any method that touches preferences or the
 * download service, because those methods use the context field directly. Helpers are built on
 * first request and kept in fields, and per-Activity presenters and pagers live in maps until they
 * are released. Download records are stored as Gson JSON in the "downfile" file by saveDownloads.
 * getCompletedDownloads reads them back and checks each one against DownloadManager and the disk.
 */
package app.storage;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import com.google.gson.Gson;
import com.galbevio.kbdao.data.model.PDF;

import app.core.ui.ApiRepository;
import app.core.ui.AreaApi;
import app.core.ui.ReviewHelper;
import app.core.ui.SensitiveWordApi;
import app.exam.practice.PracticePager;
import app.kbd.videoplay.KnowledgeNavigator;
import app.practice.page.QuestionPresenter;

import com.elvishew.xlog.XLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StorageManager {
    public Context context;

    /**
     * 带用户token的会话
     */
    public ApiRepository userSession;
    public ReviewHelper reviewHelper;

    public AreaApi practiceRecord;
    public SensitiveWordApi readingRecord;
    public KnowledgeNavigator syncHelper;

    /**
     * activity绑定的presenter
     */
    public Map<Activity, QuestionPresenter> activityPresenters;
    /**
     * Both maps start null and are built on their first get call; each entry keeps its Activity
     * referenced until the matching release call removes it.
     */
    public Map<Activity, PracticePager> activityHelpers;


    public StorageManager() {
    }

    /**
     * Builds the instance once, checking the field again after taking the class lock so two
     * threads racing on the first call do not both create one.
     */
    public SensitiveWordApi getReadingRecord() {
        if (readingRecord == null) {
            synchronized (StorageManager.class) {
                if (readingRecord == null) {
                    readingRecord = new SensitiveWordApi();
                }
            }
        }
        return readingRecord;
    }


    /**
     * Does nothing when the map was never built or holds no presenter for this Activity.
     */
    public void releaseActivityPresenter(Activity key) {
        if (activityPresenters != null && activityPresenters.get(key) != null) {
            activityPresenters.remove(key);
        }
    }
    public void releaseActivityHelper(Activity key) {
        if (activityHelpers != null && activityHelpers.get(key) != null) {
            activityHelpers.remove(key);
        }
    }


    public AreaApi getPracticeRecord() {
        if (practiceRecord == null) {
            synchronized (StorageManager.class) {
                if (practiceRecord == null) {
                    practiceRecord = new AreaApi();
                }
            }

        }
        return practiceRecord;
    }


    /**
     * 根据 downloadId 查询下载管理器中的下载状态
     */
    public final int[] queryDownloadStatus(long downloadId) {
        // Slots hold downloaded bytes, total bytes and status. With no matching row the result
        // stays {-1, -1, 0}, and 0 never equals STATUS_SUCCESSFUL, so callers treat the download
        // as unfinished.
        int[] bytesAndStatus = new int[]{-1, -1, 0};
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor c = null;
        try {
            c = ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).query(query);
            if (c != null && c.moveToFirst()) {
                // 下载文件已下载的字节
                bytesAndStatus[0] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                // 下载文件总字节大小
                bytesAndStatus[1] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                // 下载状态
                bytesAndStatus[2] = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
        } finally {
            // The cursor is closed here even when a column lookup throws.
            if (c != null) {
                c.close();
            }
        }
        return bytesAndStatus;
    }

    /**
     * Reads the "Config" preferences and returns 1 when no definition was ever stored.
     */
    public int getDefinition() {
        SharedPreferences sp = context.getSharedPreferences("Config",
                Context.MODE_PRIVATE);
        return sp.getInt("definition", 1);
    }


    /**
     * Unlike the other lazy getters, this one takes no lock. It copies the token from preferences
     * into the session on every call, so a token saved after login is used from the next call on;
     * with no token stored it sets an empty string.
     */
    public ApiRepository getUserSession() {
        if (userSession == null) {
            userSession = new ApiRepository();
        }
        //读取SharedPreferences里的令牌
        SharedPreferences sp = context.getSharedPreferences("galbevio", Context.MODE_PRIVATE);
        userSession.setAuthToken(sp.getString("sp_user_token", ""));
        return userSession;
    }


    public ReviewHelper getReviewHelper() {
        if (reviewHelper == null) {
            synchronized (StorageManager.class) {
                if (reviewHelper == null) {
                    reviewHelper = new ReviewHelper();
                }
            }

        }
        return reviewHelper;
    }

    /**
     * Repeated calls with one Activity return the same presenter; a new one is made only when the
     * map has none for it, for example after releaseActivityPresenter.
     */
    public QuestionPresenter getActivityPresenter(Activity activity) {
        if (activityPresenters == null) {
            activityPresenters = new HashMap<>();
        }
        if (activityPresenters.get(activity) == null) {
            QuestionPresenter presenter = new QuestionPresenter();
            activityPresenters.put(activity, presenter);
        }
        return activityPresenters.get(activity);
    }

    public PracticePager getActivityHelper(Activity activity) {
        if (activityHelpers == null) {
            activityHelpers = new HashMap<>();
        }
        if (activityHelpers.get(activity) == null) {
            PracticePager presenter = new PracticePager();
            activityHelpers.put(activity, presenter);
        }
        return activityHelpers.get(activity);
    }

    public float getSpeed() {
        SharedPreferences sp = context.getSharedPreferences("Config",
                Context.MODE_PRIVATE);
        return sp.getFloat("speed", 1.0f);
    }

    public int getFontSize() {
        SharedPreferences sp = context.getSharedPreferences("Config",
                Context.MODE_PRIVATE);
        return sp.getInt("fontSize", 1);
    }

    public int getNightOrDay() {
        SharedPreferences sp = context.getSharedPreferences("Config",
                Context.MODE_PRIVATE);
        // Reads the key nighOrDay, the same key setDisplaySettings writes; the default is 1.
        return sp.getInt("nighOrDay", 1);
    }

    public KnowledgeNavigator getSyncHelper() {
        if (syncHelper == null) {
            syncHelper = new KnowledgeNavigator();
        }
        return syncHelper;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * The helpers that hold the signed-in member's data; UserSession.logout clears them.
     */
    public StorageManager getLocalStore() {
        // Returns this same object, not a copy.
        return this;
    }

    /**
     * Only reviewHelper and syncHelper are dropped, so their getters build new ones; userSession,
     * the record APIs and the per-Activity maps keep their objects.
     */
    public void clear() {
        reviewHelper = null;
        syncHelper = null;
    }

    /**
     * 获取已下载完成且文件存在的PDF，按courseId分组
     */
    public Map<Integer, List<PDF>> getCompletedDownloads() {
        SharedPreferences sp = context.getSharedPreferences("downfile",
                Context.MODE_PRIVATE);
        Map<String, ?> map = sp.getAll();
        Map<Integer, List<PDF>> hashMap = new HashMap<>();
        for (String key : map.keySet()) {
            // Every value in this file is cast to String and parsed as a PDF, so a non-string
            // entry would throw ClassCastException.
            String value = (String) map.get(key);
            PDF pdf = new Gson().fromJson(value, PDF.class);
            XLog.i("查询是否下载完成：" + pdf);
            // Each record costs one DownloadManager query, and any record whose status is not
            // successful is skipped.
            if (queryDownloadStatus(pdf.downloadId)[2] == DownloadManager.STATUS_SUCCESSFUL) {
                XLog.i("下载管理器状态：下载完成");
                // The file is expected at the external files dir as lectureName plus ".pdf"; a
                // successful download with no file there is logged and left out.
                File file = new File(context.getExternalFilesDir(null), pdf.lectureName + ".pdf");
                XLog.d(file.getAbsoluteFile());
                if (!file.exists()) {
                    XLog.e("下载文件不存在:" + pdf.lectureName);
                } else {
                    XLog.i("下载完成且有文件：" + pdf);
                    boolean flag = false;
                    // Scans the existing groups for this courseId and appends to the first match,
                    // or else starts a new list. Records a and b in course 3 and c in course 5
                    // give {3: [a, b], 5: [c]}.
                    for (Integer i : hashMap.keySet()) {
                        if (pdf.courseId == i) {
                            hashMap.get(i).add(pdf);
                            flag = true;
                            break;
                        }
                    }
                    if (flag == false) {
                        List<PDF> list = new ArrayList<>();
                        list.add(pdf);
                        hashMap.put(pdf.courseId, list);
                    }

                }
            }
        }
        return hashMap;
    }

    /**
     * Returns every stored record with no download status or file check.
     */
    public List<PDF> getAllDownloads() {
        SharedPreferences sp = context.getSharedPreferences("downfile",
                Context.MODE_PRIVATE);
        Map<String, ?> map = sp.getAll();
        List<PDF> list = new ArrayList<>();
        for (String key : map.keySet()) {
            String value = (String) map.get(key);
            PDF pdf = new Gson().fromJson(value, PDF.class);
            list.add(pdf);
        }
        return list;
    }

    public void setDefinition(int position) {
        SharedPreferences sp = context.getSharedPreferences("Config",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt("definition", position);
        // commit writes synchronously, so the caller waits until the preference file is saved.
        edit.commit();
    }

    public void saveDownloads(List<PDF> list) {
        SharedPreferences sp = context.getSharedPreferences("downfile",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        for (int i = 0; i < list.size(); i++) {
            // Each PDF is stored under its lectureUrl, so saving a record with a URL already
            // present replaces the old record; all puts go out in one commit.
            edit.putString(list.get(i).lectureUrl, new Gson().toJson(list.get(i)));
        }
        edit.commit();
    }

    public void setSpeed(float speed) {
        SharedPreferences sp = context.getSharedPreferences("Config",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putFloat("speed", speed);
        edit.commit();
    }

    public void setDisplaySettings(int nightOrDay, int fontSize) {
        SharedPreferences sp = context.getSharedPreferences("Config",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt("nighOrDay", nightOrDay);
        edit.putInt("fontSize", fontSize);
        // Both values are written in one commit, so they change together.
        edit.commit();
    }
}
