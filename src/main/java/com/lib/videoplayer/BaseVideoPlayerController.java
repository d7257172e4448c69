/*
 * Base for a player overlay view that holds the player, refreshes progress once a second on the
 * main thread, and in full screen turns a drag into a seek, a brightness change or a volume
 * change. onTouch picks one gesture per touch, on the first move that goes past 80 pixels. It
 * keeps the starting value from that moment and, on each move, applies a value computed from that
 * start plus the whole drag, so errors don't build up. Seeks are only previewed while dragging and
 * applied when the finger lifts. Brightness and volume change live. Subclasses get no-op hooks
 * during and at the end of each gesture, and must implement the four abstract callbacks.
 */
package com.lib.videoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

/**
 * 播放器控制器基类：持有播放器，定时刷新进度，全屏下处理滑动手势（横向调进度、左侧亮度、右侧音量）
 */
public abstract class BaseVideoPlayerController extends FrameLayout implements View.OnTouchListener {

    /**
     * Player driven by this controller; it is assigned from outside and read by onTouch without a
     * null check, so it must be set before any touch arrives.
     */
    public BaseVideoPlayer niceVideoPlayer;
    // 锁屏时手势不起作用
    public boolean locked;

    /**
     * The handler uses the main looper, so updateProgress runs on the UI thread whichever thread
     * starts the timer.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reposts itself one second after each run, so the loop lasts until cancelUpdateTimer removes
     * it.
     */
    private final Runnable updateTask = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Gesture state for one touch sequence: the down point, which of the three gestures was chosen
     * (at most one), and the value that gesture started from.
     */
    private float downX;
    private float downY;
    private boolean changePosition;
    private boolean changeBrightness;
    private boolean changeVolume;
    private long downPosition;
    /**
     * Seek target recomputed on each move and applied only when the finger lifts.
     */
    private long newPosition;
    private float downBrightness;
    private int downVolume;

    public BaseVideoPlayerController(@NonNull Context context) {
        super(context);
        setOnTouchListener(this);
    }

    /**
     * 每秒调用一次 updateProgress
     */
    public void startUpdateTimer() {
        // Removing any pending run first keeps a second start from creating two loops that would
        // refresh twice a second.
        cancelUpdateTimer();
        // Posts right away, so the first refresh happens immediately rather than after one second.
        handler.post(updateTask);
    }

    public void cancelUpdateTimer() {
        handler.removeCallbacks(updateTask);
    }

    public void onReset() {
        cancelUpdateTimer();
    }

    /**
     * 从保存的位置继续播放时回调，playMode 为当前播放模式
     */
    public void onRestorePosition(float position, int playMode) {
    }

    public void onSpeedChanged(float speed, int index) {
    }

    public void onSeekProgressChanged(long duration, int newPositionProgress) {
    }

    public void onSeekGestureEnd() {
    }

    public void onSeekChanged(long oldPosition, long newPosition) {
    }

    public void onBrightnessChanged(int newBrightnessProgress) {
    }

    public void onBrightnessGestureEnd() {
    }

    public void onVolumeChanged(int newVolumeProgress) {
    }

    public void onVolumeGestureEnd() {
    }

    public abstract void onPlayerStateChanged(int playerState);

    public abstract void onPlayModeChanged(int playMode);

    public abstract void updateProgress();

    /**
     * 控制器回到初始界面
     */
    public abstract void onPlayerStop();

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 只有全屏、未锁屏且播放或暂停中才处理手势
        if (!niceVideoPlayer.isFullScreen() || locked || niceVideoPlayer.isIdle()
                || !(niceVideoPlayer.isPlaying() || niceVideoPlayer.isPaused()
                || niceVideoPlayer.isBufferingPlaying() || niceVideoPlayer.isBufferingPaused())) {
            // Returning false leaves the event to normal view handling; outside full screen, while
            // locked, or in any other player state no gesture is tracked.
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        // The Activity's window is needed to change brightness; scanForActivity unwraps context
        // wrappers to reach it.
        Activity activity = scanForActivity(getContext());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                // Each touch starts with no gesture chosen; the choice is then fixed for the rest
                // of the touch.
                changePosition = changeBrightness = changeVolume = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = x - downX;
                float deltaY = downY - y;
                // When both axes pass 80 pixels in the same move, horizontal seeking wins because
                // it is tested first.
                if (!changePosition && !changeBrightness && !changeVolume) {
                    if (Math.abs(deltaX) >= 80) {
                        // Stops the progress timer so periodic refreshes don't overwrite the seek
                        // preview while dragging.
                        cancelUpdateTimer();
                        changePosition = true;
                        downPosition = niceVideoPlayer.getCurrentPosition();
                    } else if (Math.abs(deltaY) >= 80) {
                        // Vertical drags that began on the left half adjust brightness and those
                        // on the right half adjust volume, judged by where the finger went down.
                        if (downX < getWidth() * 0.5f) {
                            changeBrightness = true;
                            // screenBrightness may be negative when the window follows the system
                            // setting; the move step clamps it to at least 0 before adding.
                            downBrightness = activity.getWindow().getAttributes().screenBrightness;
                        } else {
                            changeVolume = true;
                            downVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                        }
                    }
                }
                if (changePosition) {
                    long duration = niceVideoPlayer.getDuration();
                    // A drag across the full width moves by one whole duration. For example,
                    // duration 600000 ms, width 1000 px and a 250 px drag from 100000 give 100000
                    // + 150000 = 250000, then clamped to 0..duration.
                    newPosition = Math.max(0, Math.min(duration, (long) (downPosition + duration * deltaX / getWidth())));
                    // The preview percent is 0 while the duration is unknown, which avoids
                    // dividing by zero; 250000 of 600000 gives 41.
                    onSeekProgressChanged(duration, duration <= 0 ? 0 : (int) (100f * newPosition / duration));
                }
                if (changeBrightness) {
                    // A drag of one third of the view height spans the whole range. For example, a
                    // start of 0.5, height 900 and 150 px up give 0.5 + 0.5 = 1.0. The floor keeps
                    // the value at 0.01 or above.
                    float brightness = Math.max(0.01f, Math.min(1f, Math.max(downBrightness, 0f) + deltaY * 3 / getHeight()));
                    WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                    params.screenBrightness = brightness;
                    // Writing the attributes back is what applies the new brightness to the
                    // window.
                    activity.getWindow().setAttributes(params);
                    onBrightnessChanged((int) (100f * brightness));
                }
                if (changeVolume) {
                    int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    // Uses the same one-third-of-height scale, counted in volume steps. For
                    // example, max 15, height 900 and 90 px up give 15*90*3/900 = 4.5, truncated
                    // to 4, added to the start volume and clamped to 0..max.
                    int volume = Math.max(0, Math.min(max, downVolume + (int) (max * deltaY * 3 / getHeight())));
                    // Flags 0 means no system volume panel is shown.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
                    onVolumeChanged((int) (100f * volume / max));
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // A cancel is handled like a lift, so an interrupted drag still commits its seek
                // and restarts the timer.
                if (changePosition) {
                    long oldPosition = niceVideoPlayer.getCurrentPosition();
                    niceVideoPlayer.seekTo(newPosition);
                    onSeekGestureEnd();
                    // oldPosition is read before seekTo, so listeners get the position from before
                    // the jump.
                    onSeekChanged(oldPosition, newPosition);
                    startUpdateTimer();
                    // Returning true consumes the lift, so the view does not also treat it as a
                    // click.
                    return true;
                }
                if (changeBrightness) {
                    onBrightnessGestureEnd();
                    return true;
                }
                if (changeVolume) {
                    onVolumeGestureEnd();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Walks the ContextWrapper chain until an Activity is found, returning null if there is none.
     */
    static Activity scanForActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        }
        return context instanceof ContextWrapper ? scanForActivity(((ContextWrapper) context).getBaseContext()) : null;
    }
}
