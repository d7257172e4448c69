/*
 * Keeps the video player's state in one private SharedPreferences file. Each video's record is
 * stored as Gson JSON under "record_" plus its url, its position under "position_" plus its url,
 * and there is one continuous-play flag. Writes use apply(), so they reach disk asynchronously,
 * but later reads in the same process already see them.
 */
package app.video.player;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.lib.videoplayer.kbd.modul.KBDVideo;

import java.util.Locale;

/**
 * 播放器工具：时间格式化，按视频地址保存的播放记录与播放位置，连续播放开关
 */
public class VideoUtils {

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("kbd_video_player", Context.MODE_PRIVATE);
    }

    /**
     * 毫秒 -> mm:ss 或 HH:mm:ss
     */
    public static String formatTime(long milliseconds) {
        // Zero, negative values and anything of a full day or more show as "00:00". For example,
        // 3,725,000 ms becomes 3725 s, which gives "01:02:05".
        if (milliseconds <= 0 || milliseconds >= 24 * 60 * 60 * 1000) {
            return "00:00";
        }
        long totalSeconds = milliseconds / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        return hours > 0 ? String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
    }

    /**
     * 以普通清晰度地址为键保存视频记录
     */
    public static void saveVideoRecord(Context context, KBDVideo video) {
        // Without the normal-quality url there is no key to store under, so the record is silently
        // dropped.
        if (video == null || video.getNomalVideoUrl() == null) {
            return;
        }
        sp(context).edit().putString("record_" + video.getNomalVideoUrl(), new Gson().toJson(video)).apply();
    }

    /**
     * 读取保存的视频记录，没有时新建一条
     */
    public static KBDVideo loadVideoRecord(Context context, String url, int knowledgeId) {
        String json = sp(context).getString("record_" + url, null);
        // A missing entry gives a new record holding the url and knowledgeId. A stored record is
        // returned as it was saved, and the knowledgeId argument is then ignored.
        KBDVideo video = json == null ? null : new Gson().fromJson(json, KBDVideo.class);
        if (video == null) {
            video = new KBDVideo();
            video.setNomalVideoUrl(url);
            video.setKnowledgeID(knowledgeId);
        }
        return video;
    }

    public static void savePosition(Context context, String url, long position) {
        sp(context).edit().putLong("position_" + url, position).apply();
    }

    public static long getSavedPosition(Context context, String url) {
        // Returns 0 when nothing is saved, so playback starts from the beginning.
        return sp(context).getLong("position_" + url, 0);
    }

    public static boolean isContinuouslyPlay(Context context) {
        return sp(context).getBoolean("continuously_play", false);
    }

    public static void setContinuouslyPlay(Context context, boolean continuously) {
        sp(context).edit().putBoolean("continuously_play", continuously).apply();
    }

    /**
     * 清除所有播放记录、播放位置和播放设置
     */
    public static void clearPlayerCache(Context context) {
        // This removes every key in the file, including the continuous-play flag, which reads
        // false afterwards.
        sp(context).edit().clear().apply();
    }
}
