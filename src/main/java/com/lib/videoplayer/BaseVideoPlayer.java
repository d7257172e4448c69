/*
 * Video view that plays a system MediaPlayer through a TextureView inside an inner black
 * container, with a controller and a chat overlay stacked above the video. setUp stores url and
 * headers, setController attaches the controller, and start creates the player and prepares it
 * asynchronously; MediaPlayer callbacks then move currentState through setState, which notifies
 * the controller. Full screen moves the container itself into the Activity's content view and
 * back, and the SurfaceTexture is kept so the picture survives re-attaching. setController must
 * come before playback or mode changes, since onPrepared and setMode call the controller without a
 * null check.
 */
package com.lib.videoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.io.IOException;
import java.util.Map;

import app.video.player.VideoUtils;

/**
 * 播放器：TextureView + 系统 MediaPlayer。
 * 状态：-1 出错，0 空闲，1 准备中，2 准备完成，3 播放中，4 暂停，5 缓冲中(播放)，6 缓冲中(暂停)，7 播放完成；
 * 模式：10 普通，11 全屏，12 小窗。从该地址保存的位置继续播放。
 */
public class BaseVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener {

    private int playerType;
    /**
     * Codes from the class comment; releasePlayer resets it to 0 without going through setState.
     */
    private int currentState = 0;
    private int currentMode = 10;
    /**
     * Everything visible lives in the container, so full screen can move it as one piece.
     */
    private final FrameLayout container;
    /**
     * Kept above the controller because setController inserts the controller at this view's index.
     */
    private final FrameLayout chatView;
    private TextureView textureView;
    private SurfaceTexture surfaceTexture;
    private Surface surface;
    private MediaPlayer mediaPlayer;
    private BaseVideoPlayerController controller;
    private String url;
    private Map<String, String> headers;
    private int bufferPercentage;
    /**
     * Stored speed, applied each time playback starts or resumes.
     */
    private float speed = 1f;

    public BaseVideoPlayer(Context context) {
        this(context, null);
    }

    public BaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        container = new FrameLayout(context);
        container.setBackgroundColor(Color.BLACK);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // 盖在视频和控制器之上的聊天区域
        chatView = new FrameLayout(context);
        // A generated id lets callers place content into it by id through getChatViewID.
        chatView.setId(generateViewId());
        chatView.setVisibility(GONE);
        container.addView(chatView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setUp(String url, Map<String, String> headers) {
        this.url = url;
        this.headers = headers;
    }

    public String getUrl() {
        return url;
    }

    public void setPlayerType(int playerType) {
        this.playerType = playerType;
    }

    public void setController(BaseVideoPlayerController controller) {
        container.removeView(this.controller);
        this.controller = controller;
        controller.niceVideoPlayer = this;
        // The new controller starts in its stopped look before being shown.
        controller.onPlayerStop();
        // Inserting at the chat view's index puts the controller below the chat and above the
        // video.
        container.addView(controller, container.indexOfChild(chatView),
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void start() {
        // Only from idle; completion and error go through restart instead, and releasePlayer
        // returns the state to 0.
        if (currentState != 0) {
            return;
        }
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnInfoListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
        }
        if (textureView == null) {
            textureView = new TextureView(getContext());
            textureView.setSurfaceTextureListener(this);
        }
        // Removing first lets a cached texture view be added again without already having a
        // parent, and index 0 keeps the video at the bottom.
        container.removeView(textureView);
        container.addView(textureView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        openMediaPlayer();
    }

    private void openMediaPlayer() {
        try {
            mediaPlayer.setDataSource(getContext(), Uri.parse(url), headers);
            // If no surface exists yet, onSurfaceTextureAvailable attaches it once the texture is
            // ready.
            if (surface != null) {
                mediaPlayer.setSurface(surface);
            }
            // Preparation continues in onPrepared.
            mediaPlayer.prepareAsync();
            setState(1);
        } catch (IOException e) {
            // An IOException from setDataSource reports the error state without preparing.
            setState(-1);
        }
    }

    /**
     * 换了播放地址后重新加载，从新地址保存的位置继续
     */
    public void reload() {
        if (mediaPlayer != null) {
            // reset returns the player to idle so a new data source can be set.
            mediaPlayer.reset();
            openMediaPlayer();
        }
    }

    public void restart() {
        // Paused states resume to their playing counterpart: 4 becomes 3 and 6 becomes 5.
        if (currentState == 4 || currentState == 6) {
            mediaPlayer.start();
            applySpeed();
            setState(currentState == 4 ? 3 : 5);
        } else if (currentState == 7 || currentState == -1) {
            mediaPlayer.reset();
            openMediaPlayer();
        }
    }

    public void pause() {
        if (currentState == 3 || currentState == 5) {
            mediaPlayer.pause();
            // Playing becomes 4 and buffering becomes 6, so a later buffering end lands in paused.
            setState(currentState == 3 ? 4 : 6);
        }
    }

    public void seekTo(long position) {
        if (mediaPlayer != null) {
            // MediaPlayer takes milliseconds as an int.
            mediaPlayer.seekTo((int) position);
        }
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        // While not playing only the value is stored, because a non-zero speed in
        // setPlaybackParams also starts a paused player.
        if (isPlaying() || isBufferingPlaying()) {
            applySpeed();
        }
    }

    private void applySpeed() {
        mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(speed));
    }

    public long getCurrentPosition() {
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return mediaPlayer != null ? mediaPlayer.getDuration() : 0;
    }

    public int getBufferPercentage() {
        return bufferPercentage;
    }

    public void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Nulling the field makes start create a fresh player.
            mediaPlayer = null;
        }
        // The texture view itself stays cached for the next start.
        container.removeView(textureView);
        if (surface != null) {
            surface.release();
            surface = null;
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
        currentState = 0;
    }

    private void setState(int state) {
        currentState = state;
        if (controller != null) {
            controller.onPlayerStateChanged(state);
        }
    }

    public boolean isIdle() {
        return currentState == 0;
    }

    public boolean isPlaying() {
        return currentState == 3;
    }

    public boolean isPaused() {
        return currentState == 4;
    }

    public boolean isBufferingPlaying() {
        return currentState == 5;
    }

    public boolean isBufferingPaused() {
        return currentState == 6;
    }

    public boolean isNormal() {
        return currentMode == 10;
    }

    public boolean isFullScreen() {
        return currentMode == 11;
    }

    public boolean isTinyWindow() {
        return currentMode == 12;
    }

    /**
     * 横屏，把播放区域移到 Activity 的内容根布局上铺满
     */
    public void enterFullScreen() {
        if (currentMode == 11) {
            return;
        }
        Activity activity = BaseVideoPlayerController.scanForActivity(getContext());
        // Forces landscape and hides the status bar before moving the video.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The container leaves this view, which stays in its own parent but empty;
        // onSurfaceTextureDestroyed keeps the texture through this move.
        removeView(container);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(container,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setMode(11);
    }

    public void exitFullScreen() {
        if (currentMode == 11) {
            backToNormal();
        }
    }

    public void exitTinyWindow() {
        if (currentMode == 12) {
            backToNormal();
        }
    }

    /**
     * Shared by both exits: forces portrait, clears the full-screen flag and moves the container
     * back from whatever parent holds it.
     */
    private void backToNormal() {
        Activity activity = BaseVideoPlayerController.scanForActivity(getContext());
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ((ViewGroup) container.getParent()).removeView(container);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setMode(10);
    }

    private void setMode(int mode) {
        currentMode = mode;
        controller.onPlayModeChanged(mode);
    }

    public TextureView getTextureView() {
        return textureView;
    }

    public FrameLayout getChatView() {
        return chatView;
    }

    public int getChatViewID() {
        return chatView.getId();
    }

    public void showChatView() {
        chatView.setVisibility(VISIBLE);
    }

    public void hideChatView() {
        chatView.setVisibility(GONE);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The controller sees 2 and then 3 right after start.
        setState(2);
        mp.start();
        // Speed is applied after start, as playback is now running.
        applySpeed();
        // A saved 65000 ms resumes at 1:05; 0 or less plays from the beginning.
        long position = VideoUtils.getSavedPosition(getContext(), url);
        if (position > 0) {
            mp.seekTo((int) position);
        }
        setState(3);
        controller.onRestorePosition(position, currentMode);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // 播放完了下次从头开始
        VideoUtils.savePosition(getContext(), url, 0);
        setState(7);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        setState(-1);
        // Returning true marks the error as handled, so MediaPlayer does not follow it with
        // onCompletion.
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            // Buffering keeps the user's pause: from 4 or 6 it becomes 6, otherwise 5.
            setState(currentState == 4 || currentState == 6 ? 6 : 5);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            // Buffering end returns to the matching playing or paused state; other states stay as
            // they are.
            if (currentState == 5) {
                setState(3);
            } else if (currentState == 6) {
                setState(4);
            }
        }
        return true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        bufferPercentage = percent;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture st, int width, int height) {
        // The first texture is adopted and handed to the player; on later re-attach the saved
        // texture is put back on the view so the same picture continues.
        if (surfaceTexture == null) {
            surfaceTexture = st;
            surface = new Surface(st);
            if (mediaPlayer != null) {
                mediaPlayer.setSurface(surface);
            }
        } else {
            textureView.setSurfaceTexture(surfaceTexture);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture st, int width, int height) {
    }

    /**
     * Returning false keeps the texture alive across full-screen moves; true is returned only when
     * none is held.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture st) {
        // 全屏切换时保留画面
        return surfaceTexture == null;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture st) {
    }
}
