/*
 * Abstract controller overlay for the video player. It inflates the control layout, wires its
 * buttons to the niceVideoPlayer field inherited from the base class, and redraws itself from the
 * overridden onPlayerStateChanged and onPlayModeChanged callbacks. setKbdVideo must run before
 * playback callbacks arrive, because state handling, progress tracking and both layout methods
 * dereference kbdVideo. During playback, updateProgress and seek callbacks feed recordPlayedRange,
 * which merges the watched intervals stored on kbdVideo and drives the 80% and ending-soon hooks.
 * Network state and window visibility share the pausedByNetwork flag, so only playback this class
 * paused is resumed; UI events reach subclasses through the abstract hooks at the end.
 */
package com.lib.videoplayer;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.kongqw.network.monitor.NetworkMonitorManager;
import com.kongqw.network.monitor.enums.NetworkState;
import com.lib.videoplayer.kbd.AnimationUtils;
import com.lib.videoplayer.kbd.modul.KBDVideo;

import app.video.player.data.model.PlayPart;
import app.common.LogUtil;
import com.galbevio.kbdao.tiku.R;
import com.kongqw.network.monitor.interfaces.NetworkMonitor;
import com.kongqw.network.monitor.util.NetworkStateUtils;
import app.video.player.VideoUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 播放器控制器：处理播放器界面上的交互
 */
public abstract class KBDVideoPlayerController extends BaseVideoPlayerController implements SeekBar.OnSeekBarChangeListener {

    /**
     * Shown by player state 0 and by onPlayerStop, and hidden by state 1 and by the mobile-network
     * panel; its click only starts a player that is idle.
     */
    public ImageView centerStartButton;
    /**
     * Shown while preparing, on error, on completion and on stop, and hidden once state 3 arrives;
     * both layout methods resize it to a 16:9 box.
     */
    public ImageView coverImage;

    /**
     * Its visibility is recomputed by applyLockedLayout from aiVisible and screenLocked;
     * applyUnlockedLayout always hides it.
     */
    public ImageView aiButton;
    public RelativeLayout topLayout;
    public ImageView backButton;
    public TextView titleText;


    /**
     * Its id is the anchor for the constraints that both layout methods build for seekLayout,
     * bottomLeftLayout and bottomRightLayout.
     */
    public ConstraintLayout bottomLayout;
    public ImageView playPauseButton;
    public TextView positionText;
    public TextView durationText;
    public SeekBar seekBar;
    public ImageView volumeIcon;
    public ImageView fullScreenButton;
    /**
     * Made visible by states 1, 5 and 6 with different loadingText, and hidden by states 3, 4 and
     * -1 and by onPlayerStop.
     */
    public LinearLayout loadingLayout;
    // 加载中的文本信息
    public TextView loadingText;

    /**
     * Gesture-seek overlay: onSeekProgressChanged shows it and fills changePositionCurrent, and
     * onSeekGestureEnd hides it.
     */
    public LinearLayout changePositionLayout;
    public TextView changePositionCurrent;

    /**
     * Brightness gesture overlay, shown by onBrightnessChanged and hidden by
     * onBrightnessGestureEnd.
     */
    public LinearLayout changeBrightnessLayout;
    public ProgressBar changeBrightnessProgress;

    /**
     * Volume gesture overlay, shown by onVolumeChanged and hidden by onVolumeGestureEnd.
     */
    public LinearLayout changeVolumeLayout;
    public ProgressBar changeVolumeProgress;

    /**
     * Made visible only by state -1; state 1 and onPlayerStop hide it again.
     */
    public LinearLayout errorLayout;
    // 播放出错重试的按钮
    public TextView retryButton;

    /**
     * Shown by showCompletedView; hidden by state 1, hideCompletedView and onPlayerStop.
     */
    public LinearLayout completedLayout;
    public TextView replayButton;
    public TextView shareButton;

    /**
     * Holds the last value passed to setTopBottomVisible, not the live visibility of the bars; the
     * root click toggles from it, so views hidden directly (as state 1 does with topLayout) leave
     * it unchanged.
     */
    public boolean controlsVisible;
    // 自动隐藏控制条的倒计时
    public CountDownTimer autoHideTimer;

    /**
     * Flips the inherited locked flag; setTopBottomVisible only animates it in full screen and
     * forces it GONE otherwise.
     */
    public ImageView lockButton;
    public ImageView nextButton;
    public TextView episodeButton;
    public ImageView directionIcon;
    /**
     * Repositioned by layoutNormalControls (between the two button groups) and
     * layoutLockedControls (full-width row above them).
     */
    public LinearLayout seekLayout;
    public LinearLayout bottomLeftLayout;
    public LinearLayout bottomRightLayout;
    /**
     * definitionButton belongs to the normal layout and definitionButton2 to the full-screen one;
     * switchDefinition gives both the same label and attaches listeners only when two URLs exist.
     */
    public TextView definitionButton;
    public TextView definitionButton2;
    /**
     * speedButton gets speedListener2 and speedButton2 gets speedListener, both attached in
     * applyPlaybackSettings.
     */
    public TextView speedButton;
    public TextView speedButton2;
    /**
     * Icon and listener are set by updateCollectButton; shown only in the unlocked branch of
     * applyUnlockedLayout.
     */
    public ImageView collectButton;
    // 视频数据
    public KBDVideo kbdVideo;
    // 上一次手势拖动的进度
    public int lastProgress;
    /**
     * Sum in milliseconds of the merged watched intervals, recomputed from scratch on every
     * recordPlayedRange call that gets past its first-call check.
     */
    public float tempPlayTotalTime;

    /**
     * Attached to definitionButton2 by switchDefinition when both URLs exist; it forwards to
     * onDefinitionMenuClick and does not start playback.
     */
    public View.OnClickListener centerStartListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            onDefinitionMenuClick();
        }
    };
    // 清晰度 切换 回调
    public View.OnClickListener definitionListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // definitionListener is attached to definitionButton by switchDefinition under the
            // same two-URL condition.
            onDefinitionClick();
        }
    };
    // 倍速 切换 回调
    public View.OnClickListener speedListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // speedListener sits on speedButton2, so the full-screen speed button reaches
            // onSecondSpeedClick.
            onSecondSpeedClick();
        }
    };
    /**
     * Sits on speedButton, the normal-layout speed button, and forwards to onSpeedClick.
     */
    public View.OnClickListener speedListener2 = new OnClickListener() {
        @Override
        public void onClick(View v) {
            onSpeedClick();
        }
    };
    /**
     * Read only by the unlocked branch of applyUnlockedLayout; changing it through
     * setVisibleTitleNormal takes effect at the next layout pass.
     */
    public boolean titleVisibleNormal = false;
    /**
     * Read by applyLockedLayout and resetLockState; setVisibleAIMoudle only stores it, so
     * visibility changes at the next of those calls.
     */
    public boolean aiVisible = true;
    /**
     * Visible only in the unlocked full-screen layout; its listener is set in setKbdVideo because
     * it saves kbdVideo first.
     */
    public ImageView settingButton;

    // 网络监听相关
    public ConstraintLayout netStateLayout;
    /**
     * Shown only in the full-screen layout; its click leaves full screen or the tiny window and
     * otherwise does nothing.
     */
    public TextView quitButton; // 退出播放
    /**
     * Confirms playback over mobile data; see its listener in bindClickListeners.
     */
    public TextView continueButton; // 继续播放
    // 1 表示移动网络，0 表示无网或WIFI
    public int networkType;
    // 因播放器不可见而被暂停
    public boolean pausedByNetwork;
    /**
     * Set to true only by continueButton and cleared nowhere here; once set, refreshNetPanel and
     * performPlayClick stop blocking on mobile data for this controller.
     */
    public boolean resumedByUser = false;

    /**
     * True between onStartTrackingTouch and the end of onStopTrackingTouch; updateProgress skips
     * writing the bar and labels while it is set, and the auto-hide timer re-arms instead of
     * hiding.
     */
    public boolean seeking = false;
    /**
     * Kept for the share Toast.
     */
    public Context context2;
    /**
     * Set by onReset and not cleared here, so updateProgress does nothing after a reset.
     */
    public boolean released;

    /**
     * Inflation must precede findViews and findViews must precede bindClickListeners, since every
     * listener dereferences a view found there.
     */
    public KBDVideoPlayerController(@NonNull Context context) {
        super(context);
        this.context2 = context;
        // attachToRoot is true, so the inflated views become children of this controller and
        // findViewById on this finds them.
        LayoutInflater.from(context).inflate(R.layout.video_palyer_controller, this, true);
        findViews();
        bindClickListeners();
    }

    public final void findViews() {
        centerStartButton = findViewById(R.id.center_start);
        coverImage = findViewById(R.id.image);

        aiButton = findViewById(R.id.iv_ai);

        topLayout = findViewById(R.id.top);
        backButton = findViewById(R.id.back);
        titleText = findViewById(R.id.title);

        bottomLayout = findViewById(R.id.bottom);
        playPauseButton = findViewById(R.id.restart_or_pause);
        positionText = findViewById(R.id.position);
        durationText = findViewById(R.id.duration);
        seekBar = findViewById(R.id.seek);
        volumeIcon = findViewById(R.id.iv_volume);
        fullScreenButton = findViewById(R.id.full_screen);

        directionIcon = findViewById(R.id.iv_fangxiang);

        loadingLayout = findViewById(R.id.loading);
        loadingText = findViewById(R.id.load_text);

        changePositionLayout = findViewById(R.id.change_position);
        changePositionCurrent = findViewById(R.id.change_position_current);

        changeBrightnessLayout = findViewById(R.id.change_brightness);
        changeBrightnessProgress = findViewById(R.id.change_brightness_progress);

        changeVolumeLayout = findViewById(R.id.change_volume);
        changeVolumeProgress = findViewById(R.id.change_volume_progress);

        errorLayout = findViewById(R.id.error);
        retryButton = findViewById(R.id.retry);

        completedLayout = findViewById(R.id.completed);
        replayButton = findViewById(R.id.replay);
        shareButton = findViewById(R.id.share);

        settingButton = findViewById(R.id.iv_setting);
        definitionButton = findViewById(R.id.tv_definition);
        speedButton = findViewById(R.id.tv_speed);
        collectButton = findViewById(R.id.iv_collect);
        definitionButton2 = findViewById(R.id.tv_definition2);
        speedButton2 = findViewById(R.id.tv_speed2);
        lockButton = findViewById(R.id.iv_suo);
        nextButton = findViewById(R.id.iv_next);
        episodeButton = findViewById(R.id.tv_xuanji);

        netStateLayout = findViewById(R.id.cl_net_state);
        quitButton = findViewById(R.id.tv_quite_video);
        continueButton = findViewById(R.id.tv_continue_video);

        LinearLayout changePositionLayout = findViewById(R.id.change_position);
        ImageView ivFangxiang = findViewById(R.id.iv_fangxiang);
        seekLayout = findViewById(R.id.rl_seek);
        bottomLeftLayout = findViewById(R.id.ll_bottom_left);
        ImageView restartOrPause = findViewById(R.id.restart_or_pause);
        bottomRightLayout = findViewById(R.id.ll_bottom_right);
        TextView tvHint = findViewById(R.id.tv_hint);
        ConstraintLayout clEvent = findViewById(R.id.cl_event);

        // 半透明黑色背景
        netStateLayout.setBackgroundColor(0x99000000);
    }


    /**
     * Wires the listeners that do not depend on kbdVideo; the setting, next, episode, collect,
     * definition and speed buttons are wired later by setKbdVideo and its callees.
     */
    public final void bindClickListeners() {
        seekBar.setOnSeekBarChangeListener(this);
        // Tapping the overlay toggles the bars only in the playing, paused and buffering states;
        // in idle, error or completed states a tap does nothing.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (niceVideoPlayer.isPlaying() || niceVideoPlayer.isPaused() || niceVideoPlayer.isBufferingPlaying() || niceVideoPlayer.isBufferingPaused()) {
                    setTopBottomVisible(!controlsVisible);
                }
            }
        });

        centerStartButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts only from idle; any other state ignores the click, which also makes
                // performCenterStartClick a no-op then.
                if (niceVideoPlayer.isIdle()) {
                    niceVideoPlayer.start();
                }
            }
        });

        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back leaves full screen or the tiny window; in normal mode the click has no
                // effect.
                if (niceVideoPlayer.isFullScreen()) {
                    niceVideoPlayer.exitFullScreen();
                } else if (niceVideoPlayer.isTinyWindow()) {
                    niceVideoPlayer.exitTinyWindow();
                }
            }
        });
        playPauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pauses from playing or buffering-playing, restarts from paused or
                // buffering-paused, starts from idle; any other state ignores the click.
                if (niceVideoPlayer.isPlaying() || niceVideoPlayer.isBufferingPlaying()) {
                    niceVideoPlayer.pause();
                } else if (niceVideoPlayer.isPaused() || niceVideoPlayer.isBufferingPaused()) {
                    niceVideoPlayer.restart();
                } else if (niceVideoPlayer.isIdle()) {
                    niceVideoPlayer.start();
                }
            }
        });
        fullScreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Enters full screen from normal or tiny window and leaves it from full screen, so
                // the button toggles.
                if (niceVideoPlayer.isNormal() || niceVideoPlayer.isTinyWindow()) {
                    niceVideoPlayer.enterFullScreen();
                } else if (niceVideoPlayer.isFullScreen()) {
                    niceVideoPlayer.exitFullScreen();
                }
            }
        });
        retryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // retry and replay both call restart on the player rather than start.
                niceVideoPlayer.restart();
            }
        });
        replayButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                niceVideoPlayer.restart();
            }
        });
        shareButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context2, "分享", Toast.LENGTH_SHORT).show();
            }
        });

        lockButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling the flag alone changes nothing on screen; dispatchPlayerState re-runs
                // the layout for the current mode so it reads the new value.
                locked = !locked;
                dispatchPlayerState();
            }
        });

        quitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (niceVideoPlayer.isFullScreen()) {
                    niceVideoPlayer.exitFullScreen();
                } else if (niceVideoPlayer.isTinyWindow()) {
                    niceVideoPlayer.exitTinyWindow();
                }
            }
        });

        continueButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before refreshNetPanel runs, so that call takes its hide-panel
                // branch; monitoring is also unregistered, so later network changes no longer
                // bring the panel back.
                resumedByUser = true;
                // 取消网络监听
                NetworkMonitorManager.getInstance().unregister(KBDVideoPlayerController.this);
                // 继续播放
                if (niceVideoPlayer.isIdle()) {
                    niceVideoPlayer.start();
                } else if (niceVideoPlayer.isPaused() || niceVideoPlayer.isBufferingPaused()) {
                    niceVideoPlayer.restart();
                }
                // refreshNetPanel resumes only playback flagged by pausedByNetwork;
                // resumeIfPausedByUser then restarts or starts whatever is still paused or idle.
                refreshNetPanel();
                resumeIfPausedByUser();
            }
        });

        // 必须拦截点击 不然点了背景 会触发播放器的点击事件
        netStateLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Hides itself, opens the chat view and sets screenLocked so applyLockedLayout keeps it
        // hidden; resetLockState reverses all three.
        aiButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                aiButton.setVisibility(View.GONE);
                niceVideoPlayer.showChatView();
                screenLocked = true;
                onUnlockRequested(KBDVideoPlayerController.this);

            }
        });
    }


    /**
     * Only the image resource changes; the cover's size comes from the layout methods.
     */
    public void setImage(@DrawableRes int resId) {
        coverImage.setImageResource(resId);
    }

    /**
     * duration is passed to VideoUtils.formatTime; updateProgress later overwrites this text on
     * each tick when not seeking.
     */
    public void setDuration(long duration) {
        durationText.setText(VideoUtils.formatTime(duration));
    }

    public void setTitle(String titleStr) {
        titleText.setText(titleStr);
    }


    /**
     * Must be called before playback callbacks, since they dereference kbdVideo; assigning first
     * matters because each following call reads it.
     */
    public void setKbdVideo(KBDVideo kbdVideo) {
        this.kbdVideo = kbdVideo;

        // dispatchPlayerState lays out for the current mode, initNetworkMonitor may pause and show
        // the panel, switchDefinition sets up the source, and applyPlaybackSettings applies the
        // stored speed to it afterwards.
        dispatchPlayerState();
        initNetworkMonitor();
        switchDefinition();
        updateCollectButton();
        applyPlaybackSettings();
        // The setting, next and episode listeners each save kbdVideo before calling their hook, so
        // the hook sees the latest record stored.
        settingButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoUtils.saveVideoRecord(getContext(), KBDVideoPlayerController.this.kbdVideo);
                onSettingsClick();
            }
        });
        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoUtils.saveVideoRecord(getContext(), KBDVideoPlayerController.this.kbdVideo);

                // 下一集的回调
                onPlayNextVideo(false);
            }
        });
        episodeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoUtils.saveVideoRecord(getContext(), KBDVideoPlayerController.this.kbdVideo);

                onEpisodeListClick();
            }
        });
    }

    /**
     * Each bar is animated only when its current visibility differs from the request, so repeated
     * calls with the same value do not replay the 400 ms animation.
     */
    private void setTopBottomVisible(boolean visible) {
        if (niceVideoPlayer.isFullScreen()) {
            // The lock button follows the bars only in full screen; elsewhere it is forced GONE
            // whatever visible is.
            if (lockButton.getVisibility() == View.GONE && visible) {
                AnimationUtils.animateVisibility(lockButton, AnimationUtils.AnimationState.STATE_SHOW, 400);
            } else if (lockButton.getVisibility() == View.VISIBLE && !visible) {
                AnimationUtils.animateVisibility(lockButton, AnimationUtils.AnimationState.STATE_HIDDEN, 400);
            }
        } else {
            // 非全屏时 锁屏按钮强制 GONE
            lockButton.setVisibility(GONE);
        }
        if (topLayout.getVisibility() == View.GONE && visible) {
            AnimationUtils.animateVisibility(topLayout, AnimationUtils.AnimationState.STATE_SHOW, 400);
        } else if (topLayout.getVisibility() == View.VISIBLE && !visible) {
            AnimationUtils.animateVisibility(topLayout, AnimationUtils.AnimationState.STATE_HIDDEN, 400);
        }

        if (bottomLayout.getVisibility() == View.GONE && visible) {
            AnimationUtils.animateVisibility(bottomLayout, AnimationUtils.AnimationState.STATE_SHOW, 400);
        } else if (bottomLayout.getVisibility() == View.VISIBLE && !visible) {
            AnimationUtils.animateVisibility(bottomLayout, AnimationUtils.AnimationState.STATE_HIDDEN, 400);
        }
        // Recorded before the timer logic so a later toggle reads this request even while
        // animations are still running.
        controlsVisible = visible;
        if (visible) {
            // 控制台出现了，但是正在播放
            if (!niceVideoPlayer.isPaused() && !niceVideoPlayer.isBufferingPaused()) {
                // Auto-hide is armed only when not paused, so paused controls stay on screen;
                // hiding always cancels the timer.
                startAutoHideTimer();
            }
        } else {
            cancelAutoHideTimer();
        }
    }


    /**
     * 启动 4s后 自动隐藏ui
     */
    public final void startAutoHideTimer() {
        // Cancelling first means each call restarts the full 4 s instead of leaving an earlier
        // countdown running.
        cancelAutoHideTimer();
        // Created once and reused for the controller's lifetime; cancel and start are called on
        // the same instance.
        if (autoHideTimer == null) {
            // With interval equal to the total, the countdown yields a single onFinish after 4000
            // ms, and onTick is left empty.
            autoHideTimer = new CountDownTimer(4000, 4000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    // While the seek bar is held, the timer re-arms itself every 4 s instead of
                    // hiding, so controls stay up during a long drag.
                    if (seeking) {
                        // 只要还在滑动 还是要继续走
                        startAutoHideTimer();
                    } else {
                        // 滑动结束自动消失
                        setTopBottomVisible(false);
                    }
                }
            };
        }
        autoHideTimer.start();
    }

    /**
     * onReset runs before releasePlayer, so it reads the player's URL, saves the record and stops
     * timers before the player is released.
     */
    public void releaseAndReset() {
        onReset();
        niceVideoPlayer.releasePlayer();
    }



    /**
     * Maps full screen to mode 11, normal to 10 and tiny window to 12; if none of the three checks
     * holds, no layout is applied.
     */
    public void dispatchPlayerState() {
        if (niceVideoPlayer.isFullScreen()) {
            onPlayModeChanged(11);
        } else if (niceVideoPlayer.isNormal()) {
            onPlayModeChanged(10);
        } else if (niceVideoPlayer.isTinyWindow()) {
            onPlayModeChanged(12);
        }
    }

    /**
     * Saves the record on each call; the icon is set only here, so after onCollectChanged the
     * subclass must call this again for the icon to follow.
     */
    public void updateCollectButton() {
        VideoUtils.saveVideoRecord(getContext(), kbdVideo);
        if (kbdVideo.isCollect()) {
            collectButton.setImageResource(R.mipmap.collect_checked);
        } else {
            collectButton.setImageResource(R.mipmap.collect_unchecked);
        }
        collectButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the negation of the current flag; this class does not update kbdVideo or
                // the icon itself.
                onCollectChanged(!kbdVideo.isCollect());
            }
        });
    }

    /**
     * Layout used by applyUnlockedLayout: seek bar and button groups share one row, and the cover
     * is full-width 16:9.
     */
    public void layoutNormalControls() {
        // 设置 seekLayout 的 constraint 布局参数
        ConstraintLayout.LayoutParams seekLayoutParams = new ConstraintLayout.LayoutParams(
                0, // 宽度为0dp
                ConstraintLayout.LayoutParams.WRAP_CONTENT); // 高度为wrap_content

        // Width 0 lets the constraint chain stretch seekLayout between the left and right button
        // groups.
        seekLayoutParams.leftToRight = bottomLeftLayout.getId(); // 左侧依赖于bottomLeftLayout的右侧
        seekLayoutParams.rightToLeft = bottomRightLayout.getId(); // 右侧依赖于bottomRightLayout的左侧
        // 垂直
        seekLayoutParams.topToTop = bottomLayout.getId(); // 顶部依赖于ConstraintLayout的顶部
        seekLayoutParams.bottomToBottom = bottomLayout.getId(); // 底部依赖于ConstraintLayout的底部
        seekLayout.setLayoutParams(seekLayoutParams);

        // 设置 bottomLeftLayout 的 Constraint 布局参数
        ConstraintLayout.LayoutParams bottomLeftLayoutParams = new ConstraintLayout.LayoutParams(
                0, // 宽度为0dp
                ConstraintLayout.LayoutParams.WRAP_CONTENT); // 高度为wrap_content
        bottomLeftLayoutParams.topToTop = bottomLayout.getId(); // 顶部依赖于bottomLayout的顶部
        bottomLeftLayoutParams.leftToLeft = bottomLayout.getId(); // 左侧依赖于bottomLayout的左侧
        bottomLeftLayout.setLayoutParams(bottomLeftLayoutParams);
        // 右侧按钮布局
        ConstraintLayout.LayoutParams bottomRightLayoutParams = new ConstraintLayout.LayoutParams(
                0, // 宽度为0dp
                ConstraintLayout.LayoutParams.WRAP_CONTENT); // 高度为wrap_content
        bottomRightLayoutParams.topToTop = bottomLayout.getId(); // 顶部依赖于bottomLayout的顶部
        bottomRightLayoutParams.rightToRight = bottomLayout.getId(); // 右侧依赖于bottomLayout的右侧
        bottomRightLayout.setLayoutParams(bottomRightLayoutParams);
        // 时间位置
        LinearLayout.LayoutParams leftloadParams = (LinearLayout.LayoutParams) positionText.getLayoutParams();
        // Zero margins undo the 10 dp that layoutLockedControls puts beside the time labels.
        leftloadParams.rightMargin = dpToPx(0);
        positionText.setLayoutParams(leftloadParams);
        // 时间总长
        LinearLayout.LayoutParams rightloadParams = (LinearLayout.LayoutParams) durationText.getLayoutParams();
        rightloadParams.leftMargin = dpToPx(0);
        durationText.setLayoutParams(rightloadParams);

        // 封面图
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        // 0.5625 is 9/16, so a 1080 px wide screen gives a 607 px tall cover after the int cast.
        int nomalScreenHeight = (int) (screenWidth * 0.5625);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,  // 宽度为全屏
                nomalScreenHeight); // 高度
        // 设置居中显示
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        // CENTER_IN_PARENT with RelativeLayout.TRUE (-1) centers the cover in its parent.
        coverImage.setLayoutParams(layoutParams);
    }
    /**
     * Layout used by both branches of applyLockedLayout: a full-width seek row stacked above the
     * left and right button groups.
     */
    public void layoutLockedControls() {
        ConstraintLayout.LayoutParams seekLayoutParams = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT, // 宽度为match_parent
                ConstraintLayout.LayoutParams.WRAP_CONTENT); // 高度为wrap_content
        seekLayoutParams.leftToLeft = bottomLayout.getId(); // 左侧依赖于ConstraintLayout的左侧
        seekLayoutParams.rightToRight = bottomLayout.getId(); // 右侧依赖于ConstraintLayout的右侧
        // The seek row's bottom attaches to bottomLeftLayout's top while both groups attach their
        // top to its bottom, stacking them vertically.
        seekLayoutParams.bottomToTop = bottomLeftLayout.getId(); // 底部依赖于bottomLeftLayout的顶部
        // 设置底部边距为10dp
        seekLayoutParams.bottomMargin = dpToPx(10);
        // If bottomLeftLayout is GONE, the 10 dp gap collapses to 0.
        seekLayoutParams.goneBottomMargin = 0; // 设置当视图消失时底部边距为0
        seekLayout.setLayoutParams(seekLayoutParams);

        // 设置 bottomLeftLayout 的 Constraint 布局参数
        ConstraintLayout.LayoutParams bottomLeftLayoutParams = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT, // 宽度为wrap_content
                ConstraintLayout.LayoutParams.WRAP_CONTENT); // 高度为wrap_content
        bottomLeftLayoutParams.topToBottom = seekLayout.getId(); // 顶部依赖于seekLayout的底部
        bottomLeftLayoutParams.leftToLeft = bottomLayout.getId(); // 左侧依赖于ConstraintLayout的左侧
        bottomLeftLayout.setLayoutParams(bottomLeftLayoutParams);
        // 设置 bottomRightLayout 的 Constraint 布局参数
        ConstraintLayout.LayoutParams bottomRightLayoutParams = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT, // 宽度为wrap_content
                ConstraintLayout.LayoutParams.WRAP_CONTENT); // 高度为wrap_content
        bottomRightLayoutParams.topToBottom = seekLayout.getId(); // 顶部依赖于seekLayout的底部
        bottomRightLayoutParams.rightToRight = bottomLayout.getId(); // 右侧依赖于ConstraintLayout的右侧
        bottomRightLayout.setLayoutParams(bottomRightLayoutParams);
        // 时间位置
        LinearLayout.LayoutParams leftloadParams = (LinearLayout.LayoutParams) positionText.getLayoutParams();
        leftloadParams.rightMargin = dpToPx(10);
        positionText.setLayoutParams(leftloadParams);
        // 时间总长
        LinearLayout.LayoutParams rightloadParams = (LinearLayout.LayoutParams) durationText.getLayoutParams();
        rightloadParams.leftMargin = dpToPx(10);
        durationText.setLayoutParams(rightloadParams);

        // 封面图
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        // 1.7778 approximates 16/9; a screen width of 1080 px gives a 1920 px wide cover, matching
        // full height by the width ratio.
        int fullWidth = (int) (screenWidth * 1.7778);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                fullWidth,  // 宽度为屏宽的16:9换算
                RelativeLayout.LayoutParams.MATCH_PARENT); // 高度为全屏
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        coverImage.setLayoutParams(layoutParams);
    }

    /**
     * playerState codes are handled as listed; any code not matched falls to default and leaves
     * the UI untouched.
     */
    @Override
    public void onPlayerStateChanged(int playerState) {
        switch (playerState) {
            case 0:
                centerStartButton.setVisibility(VISIBLE);
                onPlaybackRunning(false);
                break;
            case 1:
                // Stamps the local start time once per kbdVideo; a non-empty value from an earlier
                // play is kept.
                if (TextUtils.isEmpty(kbdVideo.userPlayStartTime)) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    long timestamp = System.currentTimeMillis();
                    Date date = new Date(timestamp);
                    String formattedTime = sdf.format(date);
                    kbdVideo.userPlayStartTime = formattedTime;
                }

                // Prepare step: cover and loading text visible, error, completed, top bar and
                // center button hidden; topLayout is hidden directly, so controlsVisible is not
                // updated.
                coverImage.setVisibility(VISIBLE);
                onPlaybackRunning(true);
                loadingLayout.setVisibility(VISIBLE);
                loadingText.setText("正在准备...");
                errorLayout.setVisibility(GONE);
                completedLayout.setVisibility(GONE);
                topLayout.setVisibility(GONE);
                centerStartButton.setVisibility(GONE);
                break;
            case 2:
                // Shows the bars and starts the base class update timer that drives
                // updateProgress.
                onPlaybackRunning(true);
                setTopBottomVisible(true);
                startUpdateTimer();
                break;
            case 3:
                // Hides the cover and loading view, sets R.mipmap.bofang as in state 5, and arms
                // auto-hide.
                coverImage.setVisibility(GONE);
                loadingLayout.setVisibility(GONE);
                playPauseButton.setImageResource(R.mipmap.bofang);
                onPlaybackRunning(true);
                startAutoHideTimer();
                break;
            case 4:
                // Sets R.mipmap.zanting as state 6 does and cancels auto-hide, so the controls
                // stay visible.
                loadingLayout.setVisibility(GONE);
                playPauseButton.setImageResource(R.mipmap.zanting);
                onPlaybackRunning(false);
                cancelAutoHideTimer();
                break;
            case 5:
                // Buffering while running keeps the auto-hide timer armed; state 6 below is the
                // same with the paused icon and timer cancelled.
                loadingLayout.setVisibility(VISIBLE);
                playPauseButton.setImageResource(R.mipmap.bofang);
                onPlaybackRunning(true);
                loadingText.setText("正在缓冲...");
                startAutoHideTimer();
                break;
            case 6:
                loadingLayout.setVisibility(VISIBLE);
                playPauseButton.setImageResource(R.mipmap.zanting);
                onPlaybackRunning(false);
                loadingText.setText("正在缓冲...");
                cancelAutoHideTimer();
                break;
            case -1:
                // Error: progress updates stop, bars hide, and the cover and error layout with the
                // retry button are shown.
                cancelUpdateTimer();
                setTopBottomVisible(false);
                onPlaybackRunning(false);
                loadingLayout.setVisibility(GONE);
                coverImage.setVisibility(VISIBLE);
                topLayout.setVisibility(GONE);
                errorLayout.setVisibility(VISIBLE);
                break;
            case 7:
                onPlaybackRunning(false);
                // Records the interval up to the full duration before deciding what follows, so
                // the final stretch counts toward the 80% total.
                recordPlayedRange(niceVideoPlayer.getCurrentPosition(), niceVideoPlayer.getDuration());
                // 自动播放下一集
                if (VideoUtils.isContinuouslyPlay(getContext())) {
                    // With continuous play enabled the next item is requested with autoTriggered
                    // true instead of showing the completed layout.
                    onPlayNextVideo(true);
                } else {
                    showCompletedView();
                }
                // Called in both branches, after either the next-item request or the completed
                // view.
                onPlaybackCompleted();
                break;
            default:
                break;
        }
    }

    /**
     * Stops updates and hides the bars before showing the completed layout over the cover.
     */
    public void showCompletedView() {
        cancelUpdateTimer();
        setTopBottomVisible(false);

        coverImage.setVisibility(VISIBLE);
        completedLayout.setVisibility(VISIBLE);

        // Completion always returns the player to normal mode from full screen or the tiny window.
        if (niceVideoPlayer.isFullScreen()) {
            niceVideoPlayer.exitFullScreen();
        }
        if (niceVideoPlayer.isTinyWindow()) {
            niceVideoPlayer.exitTinyWindow();
        }
    }
    /**
     * Only the completed layout is hidden; the cover stays visible until state 3 hides it.
     */
    public void hideCompletedView() {
        completedLayout.setVisibility(GONE);
        coverImage.setVisibility(VISIBLE);
    }
    /**
     * Applied for mode 11 (full screen); the locked flag picks between a stripped-down and a full
     * control set.
     */
    public void applyLockedLayout() {
        lockButton.setVisibility(VISIBLE);
        quitButton.setVisibility(VISIBLE);
        // Locked: only the lock button, quit button, seek bar without thumb and time labels
        // remain; seeking by touch is disabled.
        if (locked) {
            aiButton.setVisibility(View.GONE);
            topLayout.setBackground(null);
            backButton.setVisibility(View.GONE);
            titleText.setVisibility(View.GONE);
            collectButton.setVisibility(View.GONE);
            speedButton.setVisibility(View.GONE);
            definitionButton.setVisibility(View.GONE);
            settingButton.setVisibility(View.GONE);
            lockButton.setImageResource(R.mipmap.suoping);

            // Removing the thumb and disabling the bar keeps a locked screen from being dragged.
            seekBar.setThumb(null);
            seekBar.setEnabled(false);
            seekBar.setClickable(false);

            playPauseButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
            definitionButton2.setVisibility(View.GONE);
            speedButton2.setVisibility(View.GONE);
            episodeButton.setVisibility(View.GONE);
            fullScreenButton.setVisibility(View.GONE);
            // Locked mode uses no bottom padding, while the unlocked branch adds 10 dp below.
            topLayout.setPadding(dpToPx(30), dpToPx(10), dpToPx(30), 0);
            bottomLayout.setPadding(dpToPx(30), 0, dpToPx(30), 0);
            layoutLockedControls();
        } else {
            // screenLocked overrides aiVisible, so the AI button stays hidden while the chat view
            // opened by it is showing.
            if (screenLocked) {
                aiButton.setVisibility(View.GONE);
            } else {
                aiButton.setVisibility(aiVisible ? VISIBLE : GONE);
            }

            // The Resources.getDrawable overload without a theme is used here and in the seek
            // thumb below.
            topLayout.setBackground(getContext().getResources().getDrawable(R.drawable.player_mask_top));
            backButton.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.VISIBLE);
            collectButton.setVisibility(View.GONE);

            definitionButton.setVisibility(View.GONE);
            speedButton.setVisibility(View.GONE);
            settingButton.setVisibility(View.VISIBLE);
            lockButton.setImageResource(R.mipmap.jiesuo);


            seekBar.setThumb(getContext().getResources().getDrawable(R.drawable.seek_thumb));
            seekBar.invalidate();
            seekBar.setEnabled(true);
            seekBar.setClickable(true);

            playPauseButton.setVisibility(View.VISIBLE);
            // 剧集才显示下一集和选集
            if (kbdVideo.isTv()) {
                nextButton.setVisibility(View.VISIBLE);
                episodeButton.setVisibility(View.VISIBLE);
            }
            definitionButton2.setVisibility(View.VISIBLE);
            speedButton2.setVisibility(View.VISIBLE);
            fullScreenButton.setVisibility(View.VISIBLE);
            fullScreenButton.setImageResource(R.mipmap.feiquanping);

            topLayout.setPadding(dpToPx(30), dpToPx(10), dpToPx(30), 0);
            bottomLayout.setPadding(dpToPx(30), 0, dpToPx(30), dpToPx(10));
            // Both branches share layoutLockedControls; only visibility, padding and the seek bar
            // state differ.
            layoutLockedControls();
        }
    }


    /**
     * Applied for mode 10 and, through unlockControls, mode 12; the lock, AI and quit buttons are
     * always hidden here.
     */
    public void applyUnlockedLayout() {
        lockButton.setVisibility(View.GONE);
        aiButton.setVisibility(View.GONE);
        quitButton.setVisibility(View.GONE);
        // With locked still true after leaving full screen, the controls stay stripped, with the
        // seek bar disabled and zero padding.
        if (locked) {
            topLayout.setBackground(null);
            backButton.setVisibility(View.GONE);
            titleText.setVisibility(View.GONE);
            collectButton.setVisibility(View.GONE);

            definitionButton.setVisibility(View.GONE);
            speedButton.setVisibility(View.GONE);
            settingButton.setVisibility(View.GONE);
            lockButton.setImageResource(R.mipmap.suoping);

            seekBar.setThumb(null);
            seekBar.setEnabled(false);
            seekBar.setClickable(false);

            playPauseButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
            definitionButton2.setVisibility(View.GONE);
            speedButton2.setVisibility(View.GONE);
            episodeButton.setVisibility(View.GONE);
            fullScreenButton.setVisibility(View.GONE);
            topLayout.setPadding(dpToPx(0), dpToPx(0), dpToPx(0), 0);
            bottomLayout.setPadding(dpToPx(0), dpToPx(0), dpToPx(0), 0);
            layoutNormalControls();
        } else {
            // Unlocked: back button hidden, title shown only if titleVisibleNormal is true.
            topLayout.setBackground(getContext().getResources().getDrawable(R.drawable.player_mask_top));
            backButton.setVisibility(View.GONE);
            if (titleVisibleNormal) {
                titleText.setVisibility(View.VISIBLE);
            } else {
                titleText.setVisibility(View.GONE);
            }
            collectButton.setVisibility(View.VISIBLE);

            definitionButton.setVisibility(View.VISIBLE);
            speedButton.setVisibility(View.VISIBLE);
            settingButton.setVisibility(View.GONE);
            lockButton.setImageResource(R.mipmap.jiesuo);

            seekBar.setThumb(getContext().getResources().getDrawable(R.drawable.seek_thumb));
            seekBar.setEnabled(true);
            seekBar.setClickable(true);

            playPauseButton.setVisibility(View.VISIBLE);
            // The full-screen-only buttons are hidden, and definition, speed and collect are shown
            // in their normal-layout versions instead.
            nextButton.setVisibility(View.GONE);
            definitionButton2.setVisibility(View.GONE);
            speedButton2.setVisibility(View.GONE);
            episodeButton.setVisibility(View.GONE);
            fullScreenButton.setVisibility(View.VISIBLE);
            fullScreenButton.setImageResource(R.mipmap.quanpingmu);

            topLayout.setPadding(dpToPx(0), dpToPx(0), dpToPx(0), 0);
            bottomLayout.setPadding(dpToPx(0), dpToPx(0), dpToPx(0), 0);
            // Both branches finish with layoutNormalControls, so the row layout and 16:9 cover are
            // rebuilt on each call.
            layoutNormalControls();
        }
    }


    /**
     * Mode 10 clears screenLocked before laying out; mode 12 reuses the unlocked layout; modes
     * other than 10, 11 and 12 are ignored.
     */
    @Override
    public void onPlayModeChanged(int playMode) {
        switch (playMode) {
            case 10:
                screenLocked = false;
                applyUnlockedLayout();
                break;
            case 11:
                applyLockedLayout();
                break;
            case 12:
                unlockControls();
                break;
            default:
                break;
        }
    }

    @Override
    public void onSeekProgressChanged(long duration, int newPosition) {

        // The arrow icon changes only when the value moves; an equal value keeps the previous
        // icon.
        if (newPosition > lastProgress) {
            // 根据进度变化切换图标
            directionIcon.setImageResource(R.mipmap.xianghou);
        } else if (newPosition < lastProgress) {
            directionIcon.setImageResource(R.mipmap.xiangqian);
        }
        lastProgress = newPosition;


        changePositionLayout.setVisibility(VISIBLE);
        // newPosition is a percentage: 25 with a duration of 120000 ms gives 120000*25/100 = 30000
        // ms.
        long shouldSeekPosition = (long) (newPosition * duration / 100f);
        // setProgress also fires onProgressChanged, which writes the same time into positionText.
        seekBar.setProgress(newPosition);
        // 手动拖拽的时候更新现在进度显示
        positionText.setText(VideoUtils.formatTime(shouldSeekPosition));

        // 手动滑动的时候，进度变化回调
        onProgressUpdated(newPosition, seekBar.getSecondaryProgress(), VideoUtils.formatTime(shouldSeekPosition), durationText.getText());

        // 先创建一个颜色对象
        int color = (-14634613);
        // 创建一个 ForegroundColorSpan 对象
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        // The current time gets the color span and the "/duration" part is appended without a
        // span, so the two parts render in different colors.
        String str = VideoUtils.formatTime(shouldSeekPosition);
        // 将文本放入Spannable中
        SpannableString spannableString = new SpannableString(str);
        // 在Spannable中应用颜色效果
        spannableString.setSpan(colorSpan, 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Clearing first and appending the two spannables keeps each part's styling in one
        // TextView.
        changePositionCurrent.setText("");
        changePositionCurrent.append(spannableString);

        SpannableString spannableStringWhite = new SpannableString("/" + VideoUtils.formatTime(duration));
        changePositionCurrent.append(spannableStringWhite);
    }

    @Override
    public void onVolumeChanged(int volumePercent) {
        changeVolumeLayout.setVisibility(VISIBLE);
        changeVolumeProgress.setProgress(volumePercent);
        // Zero percent selects the ic_palyer_volume0 icon, any positive value the other.
        if (volumePercent > 0) {
            volumeIcon.setImageResource(R.mipmap.ic_palyer_volume);
        } else {
            volumeIcon.setImageResource(R.mipmap.ic_palyer_volume0);
        }
    }

    @Override
    public void onBrightnessChanged(int percent) {
        changeBrightnessLayout.setVisibility(VISIBLE);
        changeBrightnessProgress.setProgress(percent);
    }

    @Override
    public void onSeekGestureEnd() {
        changePositionLayout.setVisibility(GONE);
    }

    @Override
    public void onBrightnessGestureEnd() {
        changeBrightnessLayout.setVisibility(GONE);
    }

    @Override
    public void onVolumeGestureEnd() {
        changeVolumeLayout.setVisibility(GONE);
    }

    /**
     * Called on each tick of the base class update timer while playing; returns at once after
     * onReset.
     */
    @Override
    public void updateProgress() {
        if (released) {
            return;
        }
        long position = niceVideoPlayer.getCurrentPosition();
        // Passing the same position twice adds the stretch since the last call as a watched
        // interval.
        recordPlayedRange(position, position);
        long duration = niceVideoPlayer.getDuration();
        int bufferPercentage = niceVideoPlayer.getBufferPercentage();

        // While the user drags, the bar and labels are left alone so the thumb is not pulled back
        // under the finger.
        if (!seeking) {
            seekBar.setSecondaryProgress(bufferPercentage);
        }
        // position 30000 ms of 120000 ms gives progress 25.
        int progress = (int) (position * 100f / duration);
        if (!seeking) {
            seekBar.setProgress(progress);
            positionText.setText(VideoUtils.formatTime(position));
            durationText.setText(VideoUtils.formatTime(duration));
        }

        // The hook is called even while seeking, with the player's real position rather than the
        // dragged one.
        onProgressUpdated(progress, bufferPercentage, VideoUtils.formatTime(position), VideoUtils.formatTime(duration));

        // Fires at most once per kbdVideo: within the last 10000 ms, in full screen, with
        // continuous play on; the flag stored on kbdVideo stops repeats.
        if (duration - position <= 10 * 1000 && !kbdVideo.isHint10S() && niceVideoPlayer.isFullScreen() && VideoUtils.isContinuouslyPlay(getContext())) {
            onEndingSoon();
            kbdVideo.setHint10S(true);
        }
    }

    /**
     * Reverses the AI button click: hides the chat view, clears screenLocked and restores the
     * button per aiVisible.
     */
    public void resetLockState() {
        niceVideoPlayer.hideChatView();
        screenLocked = false;
        aiButton.setVisibility(aiVisible ? VISIBLE : GONE);
    }

    @Override
    public void onReset() {
        // The base reset runs first; released is then set so later updateProgress ticks return at
        // once.
        super.onReset();
        LogUtil.i("演示应用：release");
        released = true;
        cancelUpdateTimer();
        cancelAutoHideTimer();
        // The record is saved only when the player has a non-empty URL.
        if (niceVideoPlayer.getUrl() != null && !niceVideoPlayer.getUrl().equals("")) {
            VideoUtils.saveVideoRecord(getContext(), kbdVideo);
        }
        // 取消网络监听
        NetworkMonitorManager.getInstance().unregister(this);
    }

    /**
     * Returns the UI to its pre-play look: timers stopped, progress and buffer zeroed, cover and
     * center button shown.
     */
    @Override
    public void onPlayerStop() {
        setTopBottomVisible(false);
        cancelUpdateTimer();
        cancelAutoHideTimer();
        seekBar.setProgress(0);
        seekBar.setSecondaryProgress(0);
        centerStartButton.setVisibility(VISIBLE);

        coverImage.setVisibility(VISIBLE);
        loadingLayout.setVisibility(GONE);
        errorLayout.setVisibility(GONE);
        completedLayout.setVisibility(GONE);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtil.d("演示：onDetachedFromWindow");
    }

    /**
     * Called for any progress change, including updateProgress's own setProgress calls, since
     * fromUser is not checked; 25 of a 120000 ms video shows 30000 ms.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int newPosition, boolean fromUser) {
        long shouldSeekPosition = (long) (niceVideoPlayer.getDuration() * newPosition / 100f);
        positionText.setText(VideoUtils.formatTime(shouldSeekPosition));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Setting seeking freezes updateProgress's writes to the bar and keeps the auto-hide timer
        // from hiding the controls.
        seeking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // A player paused during the drag is restarted before the seek, so releasing the thumb
        // always resumes playback.
        if (niceVideoPlayer.isBufferingPaused() || niceVideoPlayer.isPaused()) {
            // 拖动中暂停了，拖动到指定位置 继续播放
            niceVideoPlayer.restart();
        }


        int newPosition = seekBar.getProgress();
        // The same percentage conversion as onProgressChanged; oldPosition is read before seekTo
        // so the skipped span is not counted as watched.
        long shouldSeekPosition = (long) (niceVideoPlayer.getDuration() * newPosition / 100f);
        long oldPosition = niceVideoPlayer.getCurrentPosition();
        niceVideoPlayer.seekTo(shouldSeekPosition);

        // Records the interval up to the old position and moves the interval start to the target.
        onSeekChanged(oldPosition, shouldSeekPosition);
        // 需要重新开始隐藏的倒计时
        startAutoHideTimer();
        // Cleared last, so the timer armed just above and the next updateProgress see the finished
        // seek.
        seeking = false;
    }

    /**
     * Closes the watched interval at oldPosition and restarts tracking from newPosition.
     */
    @Override
    public void onSeekChanged(long oldPosition, long newPosition) {
        recordPlayedRange(oldPosition, newPosition);
    }

    // 播放器被隐藏了，必须暂停掉
    public void pauseForBackground() {
        // The flag is set only when this call actually paused playback, so a pause made by the
        // user is not later undone.
        if (niceVideoPlayer.isPlaying() || niceVideoPlayer.isBufferingPlaying()) {
            niceVideoPlayer.pause();
            pausedByNetwork = true;
        }
    }

    // 播放器可见了，恢复之前被暂停的播放
    public void resumeIfPausedByNetwork() {
        // Restarts only when the flag is set and the player is still paused; the flag stays set
        // otherwise, so a later call can still resume.
        if (pausedByNetwork) {
            if (niceVideoPlayer.isPaused() || niceVideoPlayer.isBufferingPaused()) {
                niceVideoPlayer.restart();
                pausedByNetwork = false;
            }
        }
    }

    // 取消自动隐藏 底下的ui 的倒计时
    public final void cancelAutoHideTimer() {
        // Safe to call before the timer is ever created; a cancelled timer can be restarted by
        // startAutoHideTimer.
        if (autoHideTimer != null) {
            autoHideTimer.cancel();
        }
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        LogUtil.d("演示：onWindowVisibilityChanged：" + visibility);
        // Any value other than VISIBLE, including INVISIBLE and GONE, pauses playback.
        if (visibility == VISIBLE) {
            resumeIfPausedByNetwork();
        } else {
            pauseForBackground();
        }
    }

    /**
     * Empty by default; called after the AI button opens the chat view, with this controller as
     * argument.
     */
    public void onUnlockRequested(KBDVideoPlayerController controller) {
    }


    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5
     * + 0.5 = 28 px.
     */
    public int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5);
    }

    /**
     * 用于记录用户真实的 观看时长
     */
    public final void recordPlayedRange(long preVal, long nowVal) {
        // A stored start of -1 or 0 counts as unset, so the first call only records nowVal and
        // returns; while the position is 0 each call does the same.
        if (kbdVideo.getPreStart() == -1 || kbdVideo.getPreStart() == 0) {
            kbdVideo.setPreStart(nowVal);
            return;
        }
        // The new interval runs from the stored start to preVal, then the start moves to nowVal;
        // ticks at 6000 and 7000 ms add [6000,7000].
        PlayPart newPart = new PlayPart(kbdVideo.getPreStart(), preVal);
        kbdVideo.getPlayParts().add(newPart);
        kbdVideo.setPreStart(nowVal);

        // Each stored interval is merged into the first result interval it touches; intervals that
        // touch none are appended.
        ArrayList<PlayPart> mergedParts = new ArrayList<>();
        for (int i = 0; i < kbdVideo.getPlayParts().size(); i++) {
            PlayPart part = (PlayPart) kbdVideo.getPlayParts().get(i);
            boolean merged = false;
            for (int j = 0; j < mergedParts.size(); j++) {
                // Touching counts as overlapping: [5000,7000] and [7000,7000] give [5000,7000], so
                // the zero-length interval of a seek vanishes.
                if (part.getStart() <= mergedParts.get(j).getEnd() && part.getEnd() >= mergedParts.get(j).getStart()) {
                    PlayPart existingPart = mergedParts.get(j);
                    // 有交集时，合并为最小的起点和最大的终点
                    PlayPart updatedPart = new PlayPart(
                            Math.min(part.getStart(), existingPart.getStart()),
                            Math.max(part.getEnd(), existingPart.getEnd()));
                    // A merged interval replaces the old one only if it has positive length.
                    if (updatedPart.getStart() < updatedPart.getEnd()) {
                        mergedParts.set(j, updatedPart);
                    }
                    merged = true;
                    break;
                }
            }
            // Zero-length or reversed intervals that merge with nothing are dropped.
            if (!merged && part.getStart() < part.getEnd()) {
                mergedParts.add(part);
            }
        }
        // The merged list replaces the stored one, so the list stays compact as ticks accumulate.
        kbdVideo.setPlayParts(mergedParts);
        // Example: [5000,7000] plus [60000,61000] after a seek gives 2000 + 1000 = 3000 ms
        // watched.
        tempPlayTotalTime = 0;
        for (int i = 0; i < kbdVideo.getPlayParts().size(); i++) {
            tempPlayTotalTime += (((PlayPart) kbdVideo.getPlayParts().get(i)).getEnd() - ((PlayPart) kbdVideo.getPlayParts().get(i)).getStart());
        }
        // Fires once per kbdVideo when at least 80% of the duration is covered; 96000 ms of 120000
        // ms is exactly 0.8 and triggers.
        if ((tempPlayTotalTime / (float) niceVideoPlayer.getDuration()) >= 0.8f && !kbdVideo.isHint80Percent()) {
            if (niceVideoPlayer.isNormal()) {
                onHintShow(0);
            } else {
                onHintShow(1);
            }
            // The flag is saved right away so the hint is not shown again for this video.
            kbdVideo.setHint80Percent(true);
            VideoUtils.saveVideoRecord(getContext(), kbdVideo);
        }
    }

    // 如果是处于暂停状态 那么就 继续播放
    public void resumeIfPausedByUser() {
        // Unlike resumeIfPausedByNetwork, this ignores pausedByNetwork and also starts an idle
        // player.
        if (niceVideoPlayer.isPaused() || niceVideoPlayer.isBufferingPaused()) {
            niceVideoPlayer.restart();
        } else if (niceVideoPlayer.isIdle()) {
            // 初始的状态 需要启动起来
            niceVideoPlayer.start();
        }

    }

    /**
     * Set by the AI button and cleared by mode 10 and resetLockState; applyLockedLayout reads it
     * to keep the AI button hidden.
     */
    public boolean screenLocked;


    /**
     * Mode 12 path; it only applies the unlocked layout and leaves screenLocked as it is.
     */
    public void unlockControls() {
        applyUnlockedLayout();
    }

    /**
     * The same mobile-data rule as refreshNetPanel: without confirmation the click is dropped.
     */
    public void performPlayClick() {
        // 移动网络下用户未确认继续播放时不响应
        if (networkType == 1 && !resumedByUser) {
            return;
        }
        // Goes through the button's listener, so the usual state checks on play and pause apply.
        playPauseButton.performClick();
    }

    /**
     * performCenterStartClick and performFullScreenClick trigger the listeners from
     * bindClickListeners without any network check.
     */
    public void performCenterStartClick() {
        centerStartButton.performClick();
    }

    public void performFullScreenClick() {
        fullScreenButton.performClick();
    }

    /**
     * Only stores the speed on kbdVideo; applyPlaybackSettings reads it back when a source is set
     * up or reloaded.
     */
    @Override
    public void onSpeedChanged(float percent, int index) {
        kbdVideo.setSpeed(percent);
    }

    /**
     * Called at monitor setup, on each network change and from continueButton; networkType 1 means
     * cellular, as set in handleNetworkState.
     */
    public final void refreshNetPanel() {
        if (networkType == 1 && !resumedByUser) {
            // 移动网络下用户没有选择继续播放：显示网络弹窗，并暂停视频
            netStateLayout.setVisibility(VISIBLE);

            // Hides the center button so it cannot start playback behind the panel.
            if (centerStartButton.getVisibility() == VISIBLE) {
                centerStartButton.setVisibility(GONE);
            }
            // Pauses through pauseForBackground, which sets pausedByNetwork so the other branch
            // can later resume.
            pauseIfPlaying();
        } else {
            // WIFI或者 用户已经选择继续播放：隐藏网络弹窗
            netStateLayout.setVisibility(GONE);
            resumeIfNeeded();
        }
        // The hook is called in both branches with the type and whether the user has confirmed.
        onNetworkStatusChanged(networkType, resumedByUser);
    }

    /**
     * Pauses only a running, non-idle player, but always hides the bars so they do not sit on top
     * of the network panel.
     */
    public final void pauseIfPlaying() {
        if (!niceVideoPlayer.isIdle() && (niceVideoPlayer.isPlaying() || niceVideoPlayer.isBufferingPlaying())) {
            pauseForBackground();
        }
        setTopBottomVisible(false);
    }

    /**
     * Resumes only a paused, non-idle player, and resumeIfPausedByNetwork further requires that
     * this class made the pause.
     */
    public final void resumeIfNeeded() {
        if (!niceVideoPlayer.isIdle() && (niceVideoPlayer.isBufferingPaused() || niceVideoPlayer.isPaused())) {
            resumeIfPausedByNetwork();
        }
    }


    /**
     * The record is always saved; the position is saved only once the player has left idle.
     */
    public void saveProgress() {
        VideoUtils.saveVideoRecord(getContext(), kbdVideo);
        if (!niceVideoPlayer.isIdle()) {
            // Within 1000 ms of the end, position 0 is stored under the URL instead of the current
            // position.
            if (niceVideoPlayer.getDuration() - niceVideoPlayer.getCurrentPosition() < 1000) {
                // 已经播放结束了
                VideoUtils.savePosition(getContext(), niceVideoPlayer.getUrl(), 0);
            } else {
                VideoUtils.savePosition(getContext(), niceVideoPlayer.getUrl(), niceVideoPlayer.getCurrentPosition());
            }
        }
    }

    // 订阅网络监听，并按当前网络状态刷新
    public void initNetworkMonitor() {
        // Registers first, then applies the current state at once, so the panel is correct before
        // any change arrives.
        NetworkMonitorManager.getInstance().register(this);
        handleNetworkState(NetworkStateUtils.INSTANCE.getNetworkState(getContext()));
    }

    @NetworkMonitor
    public void handleNetworkState(NetworkState networkState) {
        // NONE and WIFI both map to 0, so only CELLULAR shows the panel; with no connection the
        // panel stays hidden.
        switch (networkState) {
            case NONE:
                networkType = 0;
                break;
            case WIFI:
                networkType = 0;
                break;
            case CELLULAR:
                networkType = 1;
                break;
            // Any other state keeps the previous networkType but still refreshes the panel.
            default:
                break;
        }
        refreshNetPanel();
    }


    /**
     * setVisibleAIMoudle only stores the flag; the AI button changes at the next applyLockedLayout
     * or resetLockState.
     */
    public void setVisibleAIMoudle(boolean visible) {
        aiVisible = visible;
    }

    /**
     * Stores the flag for the next applyUnlockedLayout.
     */
    public void setVisibleTitleNormal(boolean visible) {
        titleVisibleNormal = visible;
    }

    /**
     * 切换清晰度：高清和标清。
     */
    public int switchDefinition() {
        // Sets up the player for kbdVideo's chosen definition and returns the definition in
        // effect; it also runs when a new kbdVideo is set.
        VideoUtils.saveVideoRecord(getContext(), kbdVideo);
        LogUtil.i("：dockdata_definition" + kbdVideo.toString());
        // Counts non-empty URLs; the definition buttons are clickable only when both exist,
        // otherwise their listeners are removed.
        int i = 0;
        if (!TextUtils.isEmpty(kbdVideo.getNomalVideoUrl())) i++;
        if (!TextUtils.isEmpty(kbdVideo.getHighVideoUrl())) i++;
        if (i >= 2) {
            definitionButton2.setOnClickListener(centerStartListener);
            definitionButton.setOnClickListener(definitionListener);
        } else {
            definitionButton2.setOnClickListener(null);
            definitionButton.setOnClickListener(null);
        }

        // Definition 1 uses the high URL and 2 the normal URL when that URL exists; otherwise the
        // normal URL is tried first, then the high one, and the stored definition is corrected.
        if (kbdVideo.getDefinition() == 1 && !TextUtils.isEmpty(kbdVideo.getHighVideoUrl())) {
            // 当前在高清模式
            definitionButton.setText("高清");
            definitionButton2.setText("高清");
            String nowUrl = niceVideoPlayer.getUrl();
            String targetUrl = kbdVideo.getHighVideoUrl();
            // 切换到高清
            if (!niceVideoPlayer.isIdle() && !TextUtils.isEmpty(nowUrl)) {
                // 保存当前等待切换的 视频的进度
                VideoUtils.savePosition(getContext(), nowUrl, niceVideoPlayer.getCurrentPosition());
                // The current position is stored under both the old and the target URL before
                // setUp, and only when a non-idle player has a URL.
                VideoUtils.savePosition(getContext(), targetUrl, niceVideoPlayer.getCurrentPosition());
            }
            // setUp receives the new URL first; resumeAfterSourceChange then decides whether a
            // reload is needed.
            niceVideoPlayer.setUp(kbdVideo.getHighVideoUrl(), null);
            kbdVideo.setCurrentDataSource(kbdVideo.getHighVideoUrl());
            resumeAfterSourceChange(nowUrl, targetUrl);
        } else if (kbdVideo.getDefinition() == 2 && !TextUtils.isEmpty(kbdVideo.getNomalVideoUrl())) {
            // 当前处于标清模式
            definitionButton.setText("标清");
            definitionButton2.setText("标清");
            String nowUrl = niceVideoPlayer.getUrl();
            String targetUrl = kbdVideo.getNomalVideoUrl();
            // 切换到标清
            if (!niceVideoPlayer.isIdle() && !TextUtils.isEmpty(nowUrl)) {
                // 保存当前等待切换的 视频的进度
                VideoUtils.savePosition(getContext(), nowUrl, niceVideoPlayer.getCurrentPosition());
                VideoUtils.savePosition(getContext(), targetUrl, niceVideoPlayer.getCurrentPosition());
            }
            niceVideoPlayer.setUp(kbdVideo.getNomalVideoUrl(), null);
            kbdVideo.setCurrentDataSource(kbdVideo.getNomalVideoUrl());
            resumeAfterSourceChange(nowUrl, targetUrl);
        } else if (!TextUtils.isEmpty(kbdVideo.getNomalVideoUrl())) {
            // 当前处于标清模式
            definitionButton.setText("标清");
            definitionButton2.setText("标清");
            String nowUrl = niceVideoPlayer.getUrl();
            String targetUrl = kbdVideo.getNomalVideoUrl();
            // 切换到标清
            if (!niceVideoPlayer.isIdle() && !TextUtils.isEmpty(nowUrl)) {
                // 保存当前等待切换的 视频的进度
                VideoUtils.savePosition(getContext(), nowUrl, niceVideoPlayer.getCurrentPosition());
                VideoUtils.savePosition(getContext(), targetUrl, niceVideoPlayer.getCurrentPosition());
            }
            // Fallback: the requested definition had no URL, so it is rewritten to 2 to match the
            // source actually used.
            kbdVideo.setDefinition(2);
            kbdVideo.setCurrentDataSource(kbdVideo.getNomalVideoUrl());
            niceVideoPlayer.setUp(kbdVideo.getNomalVideoUrl(), null);
            resumeAfterSourceChange(nowUrl, targetUrl);
        } else if (!TextUtils.isEmpty(kbdVideo.getHighVideoUrl())) {
            // 当前在高清模式
            definitionButton.setText("高清");
            definitionButton2.setText("高清");
            String nowUrl = niceVideoPlayer.getUrl();
            String targetUrl = kbdVideo.getHighVideoUrl();
            // 切换到高清
            if (!niceVideoPlayer.isIdle() && !TextUtils.isEmpty(nowUrl)) {
                // 保存当前等待切换的 视频的进度
                VideoUtils.savePosition(getContext(), nowUrl, niceVideoPlayer.getCurrentPosition());
                VideoUtils.savePosition(getContext(), targetUrl, niceVideoPlayer.getCurrentPosition());
            }
            // Last fallback rewrites the definition to 1; if both URLs are empty no branch runs
            // and nothing is set up.
            kbdVideo.setDefinition(1);
            kbdVideo.setCurrentDataSource(kbdVideo.getHighVideoUrl());
            niceVideoPlayer.setUp(kbdVideo.getHighVideoUrl(), null);
            resumeAfterSourceChange(nowUrl, targetUrl);
        }
        // Returns the value after any rewrite, so callers see the definition actually playing.
        return kbdVideo.getDefinition();
    }

    /**
     * 切换视频源后重新加载播放
     *
     * @param nowUrl 之前视频地址
     * @param targetUrl 目标视频地址
     */
    public final void resumeAfterSourceChange(String nowUrl, String targetUrl) {
        // Same URL means the player already has this source, so nothing is reloaded; targetUrl is
        // non-empty, as every caller checks it first.
        if (targetUrl.equals(nowUrl)) {
            //  如果先后的 源地址一致  说明无需重新设置 源地址
            return;
        }
        // An idle player will use the source from setUp when it starts, so no reload is needed.
        if (niceVideoPlayer.isIdle()) {
            //  处于闲置状态 无需切换源
            return;
        }
        // Playing and paused players both reload and get the stored speed reapplied; other states
        // return without reloading.
        if (niceVideoPlayer.isPlaying() || niceVideoPlayer.isBufferingPlaying()) {
            // 播放中的播放器 重新设置了source
            niceVideoPlayer.reload();
            applyPlaybackSettings();
            return;
        }
        if (niceVideoPlayer.isPaused() || niceVideoPlayer.isBufferingPaused()) {
            niceVideoPlayer.reload();
            applyPlaybackSettings();
        }
    }

    /**
     * 初始化的时候需要特殊处理倍速
     */
    public void applyPlaybackSettings() {
        // The speed stored on kbdVideo is applied to the player, and this runs again after each
        // reload.
        niceVideoPlayer.setSpeed(kbdVideo.getSpeed());
        // The speed listeners are attached here instead of in bindClickListeners because they are
        // tied to an existing kbdVideo.
        speedButton2.setOnClickListener(speedListener);
        speedButton.setOnClickListener(speedListener2);
        // The hook runs after speed and listeners are in place, on setKbdVideo and after each
        // source reload.
        onPlaybackReady();
    }

    /**
     * getChatView and getChatViewID delegate to the player that owns the chat container.
     */
    public FrameLayout getChatView() {
        return niceVideoPlayer.getChatView();
    }

    public int getChatViewID() {
        return niceVideoPlayer.getChatViewID();
    }

    /**
     * Exposes the cover image so callers can load it themselves.
     */
    public ImageView getImageView() {
        return coverImage;
    }

    /**
     * Delegates to the player that owns the rendering surface.
     */
    public TextureView getTextureView() {
        return niceVideoPlayer.getTextureView();
    }

    /**
     * May be null before setKbdVideo.
     */
    public KBDVideo getKbdVideo() {
        return kbdVideo;
    }

    /**
     * Milliseconds of merged watched time as of the last recordPlayedRange call.
     */
    public float getTemPlayTotalTime() {
        return tempPlayTotalTime;
    }

    /**
     * Passed straight to the player.
     */
    public void setPlayerType(int type) {
        niceVideoPlayer.setPlayerType(type);
    }
    /**
     * 清晰度按钮点击了
     */
    public abstract void onDefinitionClick();

    /**
     * 全屏下的清晰度按钮点击了
     */
    public abstract void onDefinitionMenuClick();



    /**
     * 网络状态变化
     */
    public abstract void onNetworkStatusChanged(int newNetworkType, boolean canResume);

    /**
     * 倍速按钮点击了
     */
    public abstract void onSpeedClick();

    /**
     * 全屏下的倍速按钮点击了
     */
    public abstract void onSecondSpeedClick();

    /**
     * 设置按钮点击了
     */
    public abstract void onSettingsClick();

    /**
     * 播放进度变化
     */
    public abstract void onProgressUpdated(
            int progress,
            int secondaryProgress,
            CharSequence currentPositionText,
            CharSequence totalDurationText);

    /**
     * Receives the negation of kbdVideo.isCollect() from collectButton; call updateCollectButton
     * afterwards for the icon to change.
     */
    public abstract void onCollectChanged(boolean newState);

    /**
     * Called after kbdVideo is saved by the episode button.
     */
    public abstract void onEpisodeListClick();

    /**
     * 播放完成
     */
    public abstract void onPlaybackCompleted();

    /**
     * Called at the end of applyPlaybackSettings.
     */
    public abstract void onPlaybackReady();

    /**
     * Empty by default; receives true for states 1, 2, 3 and 5 and false for 0, 4, 6, -1 and 7.
     */
    public void onPlaybackRunning(boolean playing) {
    }

    /**
     * mode is 0 when the player is in normal mode and 1 otherwise; called at most once per
     * kbdVideo at 80% watched.
     */
    public abstract void onHintShow(int mode);

    /**
     * Called at most once per kbdVideo, within the last 10 seconds in full screen with continuous
     * play on.
     */
    public abstract void onEndingSoon();

    /**
     * autoTriggered is true from completion with continuous play and false from the next button.
     */
    public abstract void onPlayNextVideo(boolean autoTriggered);
}
