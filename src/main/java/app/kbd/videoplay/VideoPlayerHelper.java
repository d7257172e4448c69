/*
 * Drives one embedded video: it builds a playback record, attaches a controller subclass to the
 * player and binds outside views to it (seek bar, time labels, play button, control area).
 * setupPlayer runs once from the constructor. After that, the controller's callbacks update the
 * views and switch the play button. They also show a resume hint, award a watch score and, on
 * completion, record the video in shared preferences and run completeCallback. onScoreReached and
 * submitScore share the score field, and a score of -1 turns the award off. pausePlayer,
 * startPlayer and releasePlayer only forward to the player or controller.
 */
package app.kbd.videoplay;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import app.AppManager;
import app.storage.StorageManager;
import app.core.ui.ApiRepository;
import app.common.LogUtil;
import app.video.player.VideoUtils;

import com.galbevio.kbdao.data.net.http.sapi.RequestBean;
import com.galbevio.kbdao.tiku.R;
import com.galbevio.kbdao.video.loadfirst.FirstFrameLoadModel;
import com.lib.videoplayer.BaseVideoPlayer;
import com.lib.videoplayer.KBDVideoPlayerController2;
import com.lib.videoplayer.kbd.modul.KBDVideo;

import java.util.List;
import java.util.function.Predicate;

public class VideoPlayerHelper {

    public Context context;
    public Runnable completeCallback;
    public BaseVideoPlayer player;
    public KBDVideoPlayerController2 playerController;
    public KBDVideo video;

    public SeekBar progressBar;
    public TextView currentTimeView;
    public TextView totalTimeView;
    public ImageView playButton;
    public RelativeLayout controlLayout;
    /**
     * Points awarded for watching; a value of -1 turns off the score popup and its submission.
     */
    public float score   ;
    public Context getContext2(){
        return context;
    }
    public final StorageManager getRepository() {
        return AppManager.getInstance().getDataManager();
    }

    public final ApiRepository getApiService() {
        return AppManager.getInstance().getDictionaryRepository();
    }
    public void pausePlayer() {
        player.pause();
    }
    public void startPlayer() {
        playerController.start();
    }
    public void releasePlayer() {
        playerController.stop();
        playerController.release();
    }



    public VideoPlayerHelper(Context context,SeekBar progressBar, TextView currentTimeView, TextView totalTimeView, ImageView playButton, RelativeLayout controlLayout,
                             BaseVideoPlayer player, KBDVideo video,float score) {
        this.context=context;
        this.player = player;
        this.score=score;
        this.progressBar= progressBar;
        this.currentTimeView= currentTimeView;
        this.totalTimeView= totalTimeView;
        this.playButton= playButton;
        this.controlLayout= controlLayout;
        // Runs last so every view field is assigned before setupPlayer attaches listeners to them.
        setupPlayer(video);
    }

    public void setCompleteCallback(Runnable completeCallback) {
        this.completeCallback = completeCallback;
    }

    public void setupPlayer(KBDVideo video) {
        // Definition 2 is stored first, so the value read back a few lines below is 2 whatever was
        // saved before.
        getRepository().setDefinition(2);
        // The record is loaded by URL, and the ids, cover and playback settings of the passed
        // video are copied onto it; from here on the player works with this record.
        this.video = VideoUtils.loadVideoRecord(getContext2(), video.getNomalVideoUrl(), -1);
        this.video.setImageUrl(video.getImageUrl());
        this.video.courseId = video.courseId;
        this.video.chapterId = video.chapterId;
        this.video.knowledgeId = video.knowledgeId;
        this.video.setSpeed(1f);
        this.video.setDefinition(getRepository().getDefinition());
        this.video.setNomalVideoUrl(video.getNomalVideoUrl());
        // The high-definition URL is set to the normal URL, so every definition choice plays the
        // same stream.
        this.video.setHighVideoUrl(video.getNomalVideoUrl());
        this.video.setHint10S(true);
        this.video.setPreStart(-1L);

        this.playerController = createController(this.video);
        this.player.setController(playerController);
        playerController.setPlayerType(111);
        playerController.setTitle("返回答案解析界面");
        playerController.setDuration(this.video.videoDuration);
        playerController.setKbdVideo(this.video);
        LogUtil.e(this.video.getImageUrl());
        // A cover URL that starts with http is loaded directly. Otherwise the cover comes from
        // FirstFrameLoadModel.videoPrefix plus the video URL, with video_bg shown until it loads.
        if (!TextUtils.isEmpty(this.video.getImageUrl()) && this.video.getImageUrl()
                .startsWith("http")) {
            Glide.with(getContext2())
                    .load(this.video.getImageUrl())
                    .placeholder(R.mipmap.video_bg)
                    .into(playerController.getImageView());
        } else {
            Glide.with(getContext2())
                    .load(FirstFrameLoadModel.videoPrefix + this.video.getNomalVideoUrl())
                    .placeholder(R.mipmap.video_bg)
                    .into(playerController.getImageView());
        }
            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playerController.togglePlay();
                }
            });
        controlLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playerController.onControlClicked();
            }
        });
        playerController.togglePlay();

        // The controller itself is the seek listener, so dragging the bar is handled by the
        // controller.
        progressBar.setOnSeekBarChangeListener(playerController);


    }

    public final KBDVideoPlayerController2 createController(KBDVideo video) {
        return new KBDVideoPlayerController2(getContext2()) {
            @Override
            public void onPlayStateChanged(int index, final boolean isPlayIng) {
                // In state 1 while not playing, the play button has no listener, so taps on it do
                // nothing; any other state puts the toggle listener back.
                if (index == 1 && !isPlayIng) {
                    playButton.setOnClickListener(null);
                } else {
                    playButton.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    playerController.togglePlay();
                                }
                            });
                }
            }

            // 提示上次播放到的位置
            @Override
            public void onRestorePosition(float curTime, int playerType) {
                super.onRestorePosition(curTime, playerType);
                // A hint appears only when a saved position above 0 exists. Player type 10 lifts
                // it by 70 dp, all other types by 135 dp.
                if (curTime > 0) {
                    if (playerType == 10) {
                        new HintPopup(getContext(),getTextureView()).showHint("上次播放到 " + VideoUtils.formatTime((long)curTime), 70);
                    } else {
                        new HintPopup(getContext(),getTextureView()).showHint("上次播放到 " + VideoUtils.formatTime((long)curTime), 135);
                    }
                }
            }

            @Override
            public void onControlsShown() {

            }

            @Override
            public void onPlayNext() {

            }

            @Override
            public void onPlayPrevious() {
            }

            @Override
            public void onPlayingChanged(boolean isPlayIng) {

            }

            @Override
            public void onBufferingStarted() {

            }

            @Override
            public void onControlsHidden() {

            }


            @Override
            public void onPrepared() {

            }

            // 播放观看视频有积分的，第一次观看才给积分
            @Override
            public void onScoreReached(final int orientation) {
                // Nothing is awarded when the score is turned off or the video already has a
                // positive user score.
                if (score == -1) return;
                if (video.userVideoScore > 0) {
                    return;
                }
                // Orientation 0 places the popup above the video and any other value below it.
                // With a score of 5 the text reads "+5.0分", because a float is joined to the
                // string.
                if (orientation == 0) {
                    new HintPopup(getContext(), getTextureView()).showScoreAbove("+" + score +
                            "分");
                } else {
                    new HintPopup(getContext(), getTextureView()).showScoreBelow("+" + score +
                            "分");
                }
                // Submitted right after the popup is shown, with the same score value.
                submitScore(score);
            }

            @Override
            public void updatePlayButton(boolean isPlaying) {
                if (isPlaying) {
                    playButton.setImageResource(R.mipmap.bofang);
                } else {
                    playButton.setImageResource(R.mipmap.zanting);
                }
            }

            @Override
            public void onPlayError() {

            }

            @Override
            public void onLockStateChanged(boolean lockState) {

            }

            @Override
            public void onBufferingEnded() {

            }

            @Override
            public void onProgressUpdated(int progress, int secondaryProgress, CharSequence currentTime, CharSequence totalTime) {
                progressBar.setProgress(progress);
                progressBar.setSecondaryProgress(secondaryProgress);
                currentTimeView.setText(currentTime);
                totalTimeView.setText(totalTime);
            }

            @Override
            public void onPlayCompleted() {
                SharedPreferences sp = context.getSharedPreferences("videoPlayHistory", Context.MODE_PRIVATE);
                // The history is a JSON array of strings; a missing key reads as "[]", an empty
                // list.
                String collection = sp.getString("playOneTimesVideos", "[]");
                List<String> ownerTypeList =
                        new Gson().fromJson(collection, new TypeToken<List<String>>() {
                        }.getType());
                // Entries equal to the bare URL are replaced by the URL with "yes" appended, so
                // ["v.mp4"] becomes ["v.mp4yes"].
                ownerTypeList.removeIf(new Predicate<String>() {
                    @Override
                    public boolean test(String s) {
                        return s.equals(video.getNomalVideoUrl());
                    }
                });
                ownerTypeList.add(video.getNomalVideoUrl() + "yes");
                String newCollection = new Gson().toJson(ownerTypeList);
                // apply saves in the background, so the call returns before the preference file is
                // written.
                sp.edit().putString("playOneTimesVideos", newCollection).apply();
                // The controller is reset before completeCallback runs, so the callback finds the
                // player already reset.
                playerController.reset();
                if(completeCallback != null){
                    completeCallback.run();
                }

            }
        };
    }
        public final void submitScore(float fullScore){

            RequestBean requestBean = new RequestBean();
            // The ids come from the record built in setupPlayer, and this method sets supplyFlag
            // to 1.
            requestBean.courseId = video.courseId;
            requestBean.chapterId = video.chapterId;
            requestBean.knowledgeId = video.knowledgeId;
            requestBean.fullScore = fullScore;
            requestBean.supplyFlag = 1;
            // subscribe is called with no observer, so no result or error is read here.
            getApiService().submitExamPlan(requestBean).subscribe();
        }



}
