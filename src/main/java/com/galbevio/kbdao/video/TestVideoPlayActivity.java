/*
 * Plays one video handed in through the Intent, records it in a play history kept as a JSON list
 * in SharedPreferences, and decides whether to cover the player with a membership mask. onCreate
 * binds the views, reads the "video" and "score" extras and appends the video's URL to the history
 * before it builds a VideoPlayerHelper from the bound views. checkVipStatus runs on every resume
 * and again when playback completes; it asks for the remaining free count and reads the same
 * history key. The lifecycle methods drive the helper: it starts on resume, is released on stop
 * and is paused on destroy.
 */
package com.galbevio.kbdao.video;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galbevio.kbdao.MyObserver;
import com.galbevio.kbdao.UnDealException;
import com.galbevio.kbdao.tiku.R;
import com.lib.videoplayer.BaseVideoPlayer;
import com.lib.videoplayer.kbd.modul.KBDVideo;

import app.AppManager;
import app.init.ActivityLauncher;
import app.kbd.videoplay.VideoPlayerHelper;

import java.util.List;

public class TestVideoPlayActivity extends AppCompatActivity {
    public ImageView closeButton;

    public BaseVideoPlayer videoPlayer;
    public KBDVideo video;
    /**
     * Read from the "score" extra, -1 when the extra is absent, and passed unchanged to
     * VideoPlayerHelper.
     */
    public float score;
    public LinearLayout progressLayout;
    public TextView positionText;
    public SeekBar seekBar;
    public TextView durationText;
    public ImageView startPauseButton;
    public RelativeLayout fullScreenLayout;
    public FrameLayout videoContent;
    public ConstraintLayout vipMask;
    public TextView actionText;

    public VideoPlayerHelper playerController;
    public RelativeLayout controlLayout;

    /**
     * Asynchronous: the views change only in the observer's success callback. The mask is shown
     * only when the free count is zero or less, the history is non-empty and it lacks this video's
     * URL; for example a count of 0 with history ["a"] and URL "b" shows the mask, while a count
     * of 1 never does. Otherwise the mask is hidden and the progress and control layouts are shown
     * again.
     */
    public final void checkVipStatus() {
        AppManager.getInstance().getDataManager().getReviewHelper().getRemainingFreeTimes()
                .subscribe(new MyObserver<Integer>() {
                    @Override
                    public void error(UnDealException t) throws Exception {
                        super.error(t);
                    }

                    @Override
                    public void success(Integer integer) throws Exception {
                        super.success(integer);
                        SharedPreferences sp = getSharedPreferences("videoPlayHistory", Context.MODE_PRIVATE);
                        String onTimes = sp.getString("playOneTimesVideos", "[]");
                        // The default "[]" parses to an empty list when nothing has been stored
                        // yet.
                        List<String> historys = new Gson().fromJson(onTimes, new TypeToken<List<String>>() {
                        }.getType());

                        if (integer <= 0 && historys != null && historys.size() != 0 && !historys.contains(video.getNomalVideoUrl())) {
                            vipMask.setVisibility(View.VISIBLE);
                            progressLayout.setVisibility(View.GONE);
                            controlLayout.setVisibility(View.GONE);
                            // Tapping the mask's action opens the membership page and finishes
                            // this activity, so going back does not return to the masked video.
                            actionText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ActivityLauncher.openVipPage(TestVideoPlayActivity.this);
                                    TestVideoPlayActivity.this.finish();
                                }
                            });
                        } else {
                            vipMask.setVisibility(View.GONE);
                            progressLayout.setVisibility(View.VISIBLE);
                            controlLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_test_video_play);

        bindViews();

        video = (KBDVideo) getIntent().getSerializableExtra("video");
        score = getIntent().getFloatExtra("score", -1f);

        // The URL is recorded as soon as the screen opens. The list is appended to without a
        // duplicate check, so a video opened twice appears twice, and the whole list is rewritten
        // as JSON each time.
        SharedPreferences sp = getSharedPreferences("videoPlayHistory", Context.MODE_PRIVATE);
        String onTimes = sp.getString("playOneTimesVideos", "[]");
        List<String> historys = new Gson().fromJson(onTimes, new TypeToken<List<String>>() {
        }.getType());
        historys.add(video.getNomalVideoUrl());
        sp.edit().putString("playOneTimesVideos", new Gson().toJson(historys)).apply();
        setCloseListener();
        playerController = new VideoPlayerHelper(this, seekBar, positionText, durationText, startPauseButton, fullScreenLayout, videoPlayer, video, score);
        // Checking again when the video ends lets the mask appear at completion, not only when the
        // screen returns to the foreground.
        playerController.setCompleteCallback(new Runnable() {
            @Override
            public void run() {
                checkVipStatus();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (playerController != null) {
            playerController.pausePlayer();
        }
    }

    @Override
    public void onResume() {
        if (playerController != null) {
            playerController.startPlayer();
        }
        super.onResume();
        checkVipStatus();
    }

    @Override
    public void onStop() {
        if (playerController != null) {
            // The player is released whenever the screen stops being visible, while onDestroy only
            // pauses it.
            playerController.releasePlayer();
        }
        super.onStop();
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplied each time the window regains focus, so the bars hidden here are hidden again
        // after another window, such as a dialog, has had focus.
        if (hasFocus) {

            //布局延伸至屏幕外， 对不同版本手机功能适配
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            // Do not let system steal touches for showing the navigation bar
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            // Hide the nav bar and status bar
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
            );

            // 如果设备sdk版本在28及以上，会有缺口屏存在，需要做一下适配工作
            if (Build.VERSION.SDK_INT >= 28) {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                // SHORT_EDGES lets the content draw into a display cutout on the short edges, so
                // the full-screen layout is not pushed clear of a notch.
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                getWindow().setAttributes(lp);
            }

        }
    }

    public final void setCloseListener() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TestVideoPlayActivity.this.finish();
            }
        });
    }

    /**
     * Must run before setCloseListener and before VideoPlayerHelper is built, since both use these
     * fields.
     */
    public final void bindViews() {
        closeButton = findViewById(R.id.iv_close);
        videoPlayer = findViewById(R.id.kbd_videoplayer);
        progressLayout = findViewById(R.id.ll_progress);
        positionText = findViewById(R.id.position);
        seekBar = findViewById(R.id.seek);
        durationText = findViewById(R.id.duration);
        startPauseButton = findViewById(R.id.iv_start_pause);
        fullScreenLayout = findViewById(R.id.rl_quanping);
        videoContent = findViewById(R.id.fl_video_content);
        vipMask = findViewById(R.id.cl_vip_meng);
        actionText = findViewById(R.id.tv_action);
        controlLayout = findViewById(R.id.rl_control);
        // Video area keeps a 16:9 ratio of the screen width
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The height is the width times 0.5625, cut to an int: a 1080-pixel-wide screen gives 607
        // pixels (607.5 truncated). These are LinearLayout params, so they take effect only if
        // videoContent sits in a LinearLayout.
        LinearLayout.LayoutParams framelp = new LinearLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, (int) (metrics.widthPixels * 0.5625));
        videoContent.setLayoutParams(framelp);

    }
}
