/*
 * Player controller that draws nothing but a cover image. The page supplies the play button, seek
 * bar and time labels, and this class reports to it through abstract callbacks. Player state
 * changes go out to those callbacks, start or stop the one-second progress timer, and hide the
 * cover at state 3. Each timer tick, seek-bar seek and completion records watched time into the
 * KBDVideo's list of parts. recordPlayedRange merges that list and, the first time the merged time
 * reaches 80% of the duration, calls onScoreReached and saves the record. setKbdVideo must come
 * before playback, because recordPlayedRange reads kbdVideo directly.
 */
package com.lib.videoplayer;

import android.content.Context;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.view.TextureView;

import com.lib.videoplayer.kbd.modul.KBDVideo;

import java.util.ArrayList;
import java.util.List;

import app.video.player.VideoUtils;
import app.video.player.data.model.PlayPart;

/**
 * 没有自带控件的播放控制器：播放按钮、进度条和时间由页面提供，这里只通过回调通知页面；
 * 和 KBDVideoPlayerController 一样记录真实观看区间，看满 80% 时回调 onScoreReached
 */
public abstract class KBDVideoPlayerController2 extends BaseVideoPlayerController implements SeekBar.OnSeekBarChangeListener {

    /**
     * Full-size cover that stays visible until state 3 and is shown again whenever the player
     * stops; the constructor adds it as the only child.
     */
    private final ImageView coverImage;
    private KBDVideo kbdVideo;
    /**
     * Previous player state, compared with the new one to detect the end of buffering.
     */
    private int lastState;
    /**
     * Starts true; each onControlClicked flips it and reports the new visibility.
     */
    private boolean controlsVisible = true;
    /**
     * True while the user drags the seek bar, so timer ticks don't overwrite the dragged progress.
     */
    private boolean seeking;

    public KBDVideoPlayerController2(Context context) {
        super(context);
        coverImage = new ImageView(context);
        coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(coverImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPlayerType(int type) {
        niceVideoPlayer.setPlayerType(type);
    }

    public void setTitle(String title) {
        // The title is only stored as the view's content description.
        setContentDescription(title);
    }

    public void setDuration(long duration) {
        // Shows 0 progress and the total time before playback has started.
        onProgressUpdated(0, 0, VideoUtils.formatTime(0), VideoUtils.formatTime(duration));
    }

    public void setKbdVideo(KBDVideo kbdVideo) {
        this.kbdVideo = kbdVideo;
        niceVideoPlayer.setUp(kbdVideo.getNomalVideoUrl(), null);
        niceVideoPlayer.setSpeed(kbdVideo.getSpeed());
    }

    public ImageView getImageView() {
        return coverImage;
    }

    public TextureView getTextureView() {
        return niceVideoPlayer.getTextureView();
    }

    /**
     * 空闲时开始播放，暂停、完成或出错时继续/重新播放
     */
    public void start() {
        if (niceVideoPlayer.isIdle()) {
            niceVideoPlayer.start();
        } else {
            niceVideoPlayer.restart();
        }
    }

    public void togglePlay() {
        // Buffering while playing counts as playing, so a tap during buffering pauses.
        if (niceVideoPlayer.isPlaying() || niceVideoPlayer.isBufferingPlaying()) {
            niceVideoPlayer.pause();
        } else {
            start();
        }
    }

    /**
     * 暂停并保存播放位置（剩余不足 1 秒时保存 0）
     */
    public void stop() {
        if (!niceVideoPlayer.isIdle()) {
            long position = niceVideoPlayer.getCurrentPosition();
            // Near the end the saved position is 0, so the next play starts over. For example,
            // duration 60000 and position 59500 leave 500 ms, so 0 is saved.
            VideoUtils.savePosition(getContext(), niceVideoPlayer.getUrl(), niceVideoPlayer.getDuration() - position < 1000 ? 0 : position);
            niceVideoPlayer.pause();
        }
    }

    public void release() {
        // The record is saved before release, so the watched parts and the 80% flag are kept.
        VideoUtils.saveVideoRecord(getContext(), kbdVideo);
        onReset();
        reset();
    }

    /**
     * 释放播放器，界面回到初始状态
     */
    public void reset() {
        niceVideoPlayer.releasePlayer();
        // The player is released first; onPlayerStop then stops the timer, shows the cover and
        // resets the button.
        onPlayerStop();
    }

    public void onControlClicked() {
        controlsVisible = !controlsVisible;
        if (controlsVisible) {
            onControlsShown();
        } else {
            onControlsHidden();
        }
    }

    @Override
    public void onPlayerStop() {
        cancelUpdateTimer();
        coverImage.setVisibility(VISIBLE);
        updatePlayButton(false);
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
        // Playing here means any of states 1, 2, 3 or 5; every other state counts as not playing.
        boolean playing = playerState == 1 || playerState == 2 || playerState == 3 || playerState == 5;
        onPlayStateChanged(playerState, playing);
        onPlayingChanged(playing);
        updatePlayButton(playing);
        // Buffering ends when the previous state was 5 or 6 and the new one is 3 or 4; this is
        // checked before lastState is overwritten.
        if ((lastState == 5 || lastState == 6) && (playerState == 3 || playerState == 4)) {
            onBufferingEnded();
        }
        lastState = playerState;
        switch (playerState) {
            case 2:
                onPrepared();
                // The timer starts here and is cancelled at -1, at 7 and in onPlayerStop.
                startUpdateTimer();
                break;
            case 3:
                coverImage.setVisibility(GONE);
                break;
            case 5:
            case 6:
                onBufferingStarted();
                break;
            case -1:
                cancelUpdateTimer();
                onPlayError();
                break;
            case 7:
                cancelUpdateTimer();
                // Closes the open part at the current position on completion, so the time since
                // the last tick also counts; preStart then becomes the duration.
                recordPlayedRange(niceVideoPlayer.getCurrentPosition(), niceVideoPlayer.getDuration());
                onPlayCompleted();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPlayModeChanged(int playMode) {
    }

    @Override
    public void updateProgress() {
        long position = niceVideoPlayer.getCurrentPosition();
        long duration = niceVideoPlayer.getDuration();
        // Passing the same position for both ends closes the part from the previous tick to now
        // and opens the next one here. For example, ticks at 10000 and then 11000 add the part
        // 10000–11000.
        recordPlayedRange(position, position);
        if (!seeking) {
            // Progress is shown as a percent of the duration, or 0 while the duration is unknown;
            // the secondary progress is the buffer percentage.
            onProgressUpdated(duration <= 0 ? 0 : (int) (position * 100f / duration), niceVideoPlayer.getBufferPercentage(),
                    VideoUtils.formatTime(position), VideoUtils.formatTime(duration));
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            long duration = niceVideoPlayer.getDuration();
            // While dragging, only the labels follow the thumb, and the seek waits for
            // onStopTrackingTouch. For example, duration 200000 ms at progress 30 shows the time
            // for 60000.
            onProgressUpdated(progress, seekBar.getSecondaryProgress(), VideoUtils.formatTime((long) (duration * progress / 100f)), VideoUtils.formatTime(duration));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        seeking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // A paused player is resumed, so releasing the thumb also continues playback.
        if (niceVideoPlayer.isPaused() || niceVideoPlayer.isBufferingPaused()) {
            niceVideoPlayer.restart();
        }
        // For example, progress 30 with duration 200000 ms seeks to 60000.
        long newPosition = (long) (niceVideoPlayer.getDuration() * seekBar.getProgress() / 100f);
        long oldPosition = niceVideoPlayer.getCurrentPosition();
        niceVideoPlayer.seekTo(newPosition);
        // Closes the watched part at the old position and opens the next at the new one, so
        // skipped time is not counted.
        recordPlayedRange(oldPosition, newPosition);
        // Cleared after the seek so timer ticks update the bar again.
        seeking = false;
    }

    /**
     * 同 KBDVideoPlayerController.recordPlayedRange：合并观看区间，累计达到时长 80% 时回调一次
     */
    private void recordPlayedRange(long preVal, long nowVal) {
        // A start of -1 or 0 counts as no open part, so this call only opens one at nowVal.
        if (kbdVideo.getPreStart() == -1 || kbdVideo.getPreStart() == 0) {
            kbdVideo.setPreStart(nowVal);
            return;
        }
        // Closes the open part at preVal; if that part's end is not after its start, the merge
        // below drops it.
        kbdVideo.getPlayParts().add(new PlayPart(kbdVideo.getPreStart(), preVal));
        kbdVideo.setPreStart(nowVal);
        // Rebuilds the list in one pass. Each part joins the first merged range it overlaps or
        // touches; otherwise it is kept as a new range if its length is positive. For example,
        // 1000–10000 and 8000–15000 become 1000–15000.
        List<PlayPart> mergedParts = new ArrayList<>();
        for (PlayPart part : kbdVideo.getPlayParts()) {
            boolean merged = false;
            for (int j = 0; j < mergedParts.size() && !merged; j++) {
                PlayPart existing = mergedParts.get(j);
                if (part.getStart() <= existing.getEnd() && part.getEnd() >= existing.getStart()) {
                    mergedParts.set(j, new PlayPart(Math.min(part.getStart(), existing.getStart()), Math.max(part.getEnd(), existing.getEnd())));
                    merged = true;
                }
            }
            if (!merged && part.getStart() < part.getEnd()) {
                mergedParts.add(part);
            }
        }
        kbdVideo.setPlayParts(mergedParts);
        // Sum of the merged lengths, in the same units as the duration.
        float total = 0;
        for (PlayPart part : mergedParts) {
            total += part.getEnd() - part.getStart();
        }
        // For example, 48000 ms merged out of 60000 is 0.8, which fires once; the isHint80Percent
        // flag blocks repeats, and the record is saved at once.
        if (total / niceVideoPlayer.getDuration() >= 0.8f && !kbdVideo.isHint80Percent()) {
            // Passes 0 when the player reports normal mode and 1 otherwise.
            onScoreReached(niceVideoPlayer.isNormal() ? 0 : 1);
            kbdVideo.setHint80Percent(true);
            VideoUtils.saveVideoRecord(getContext(), kbdVideo);
        }
    }

    public abstract void onPlayStateChanged(int playerState, boolean isPlaying);

    public abstract void onPlayingChanged(boolean isPlaying);

    public abstract void updatePlayButton(boolean isPlaying);

    public abstract void onProgressUpdated(int progress, int secondaryProgress, CharSequence currentTime, CharSequence totalTime);

    /**
     * 观看满 80%：0 普通模式，1 其他模式
     */
    public abstract void onScoreReached(int orientation);

    public abstract void onPlayCompleted();

    public abstract void onPrepared();

    public abstract void onBufferingStarted();

    public abstract void onBufferingEnded();

    public abstract void onControlsShown();

    public abstract void onControlsHidden();

    public abstract void onPlayNext();

    public abstract void onPlayPrevious();

    public abstract void onPlayError();

    public abstract void onLockStateChanged(boolean locked);
}
