/*
 * Ties one page's video player to the learning-record services. setupVideo builds a KBDVideo from
 * a WhatLearnBean, using its URLs, its stored play periods and the saved speed and definition,
 * then creates an inner player controller, attaches it to the BaseVideoPlayer and loads a
 * thumbnail. The inner controller turns player callbacks into dialogs for speed, definition,
 * settings and chapter choice, and fetches the next or chosen lesson before replaying through
 * playLesson. Progress, completion, ratings and favourites are sent through the ApiRepository from
 * AppManager, and a completion report can lead to a notification prompt or a delayed rating popup,
 * both throttled by values kept in SpObjectStore.
 */
package app.kbd.videoplay;

import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.FragmentTransaction;

import app.AppManager;
import app.common.SpObjectStore;
import app.core.ui.ApiRepository;
import app.dialog.DialogHelper;
import app.storage.StorageManager;
import app.ui.widget.NotifyPromptDialog;
import app.common.LogUtil;
import app.video.player.VideoUtils;
import app.video.player.data.model.PlayPart;

import com.bumptech.glide.Glide;
import com.galbevio.kbdao.MyObserver;
import com.galbevio.kbdao.UnDealException;
import com.galbevio.kbdao.chat.gpt.AIWindowView;
import com.galbevio.kbdao.chat.gpt.FgVideopageChatgpt;
import com.galbevio.kbdao.data.model.Knowledge;
import com.galbevio.kbdao.data.net.http.sapi.RequestBean;
import com.galbevio.kbdao.tiku.R;
import com.galbevio.kbdao.video.loadfirst.FirstFrameLoadModel;
import com.galbevio.kbdao.work.knowledeg.bean.WhatLearnBean;
import com.galbevio.kbdao.work.knowledeg.fragment.VideoFragment;
import com.lib.videoplayer.BaseVideoPlayer;
import com.lib.videoplayer.KBDVideoPlayerController;
import com.lib.videoplayer.kbd.modul.KBDVideo;

import java.util.ArrayList;
import java.util.List;

public  class VideoPageController {

    private Context context;
    private KBDVideoPlayerController playerController;
    private VideoFragment videoFragment;
    private BaseVideoPlayer videoPlayer;
    /**
     * Current lesson; assigned only in setupVideo and read by every request builder below
     * (reportProgress, submitLearn, requestCollect, submitScore).
     */
    private WhatLearnBean learnBean;
    /**
     * Video model built in setupVideo; its play parts are summed in reportProgress to decide the
     * end flag.
     */
    private KBDVideo kbdVideo;
    /**
     * Created lazily on the first unlock request, then reused and re-attached to whichever
     * container the player names.
     */
    FgVideopageChatgpt chatFragment;
    /**
     * Mirrors the prompt dialog's checkbox; it is persisted only on cancel or when confirming with
     * the channel already present.
     */
    boolean neverNotify;

    /**
     * videoPlayer must be assigned before setupVideo runs, because setupVideo attaches the new
     * controller to it; learnBean must be non-null, since setupVideo reads it at once.
     */
    public VideoPageController(Context context, VideoFragment videoFragment,BaseVideoPlayer videoPlayer,WhatLearnBean learnBean) {
        this.context=context;
        this.videoFragment=videoFragment;
        this.videoPlayer=videoPlayer;
        setupVideo(learnBean);
    }

    /**
     * Shows the notification prompt and records when it was shown, so maybeShowNotifyDialog waits
     * another week before showing it again.
     */
    private void showNotifyDialog() {
        NotifyPromptDialog notifyPromptDialog = new NotifyPromptDialog(getContext(), "打开APP消息通知", true, null) {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                neverNotify = isChecked;
            }

            @Override
            public void onConfirm() {
                // 检查系统版本和通知渠道
                if (!isChannelCreated(context, "113958")) {
                    NotificationChannel channel = new NotificationChannel("113958", "示例学堂", NotificationManager.IMPORTANCE_DEFAULT);

                    NotificationManager manager = context.getSystemService(NotificationManager.class);
                    manager.createNotificationChannel(channel);
                }
                else{
                    // The never-notify choice is saved here only when the channel already existed;
                    // on first creation it is not written.
                    SpObjectStore.putPrimitive(context, "sp_never_notify_dialog", neverNotify);
                }
                openNotificationSettings();
                // Setting sp_main_notify_dialog blocks any later automatic prompt, since
                // maybeShowNotifyDialog requires it to be false.
                SpObjectStore.putPrimitive(context, "sp_main_notify_dialog", true);
                SpObjectStore.putPrimitive(context, "sp_show_notify_last_time", System.currentTimeMillis()/1000);
            }
        };
        notifyPromptDialog.show();


        // Written as soon as the dialog shows, so even dismissing without confirming restarts the
        // weekly wait.
        SpObjectStore.putPrimitive(context, "sp_show_notify_last_time", System.currentTimeMillis()/1000);


        // Cancelling the dialog still keeps whatever the checkbox held at that moment.
        notifyPromptDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                SpObjectStore.putPrimitive(context, "sp_never_notify_dialog",neverNotify );
            }
        });


    }


    /**
     * 暂停或恢复视频播放器
     *
     * @param playing true=恢复播放，false=暂停播放并保存进度
     */
    public void setPlaying(boolean playing){
        // Does nothing before setupVideo has created the controller; pausing also saves progress
        // locally but does not report it, unlike stopPlayer.
        if (playerController != null) {
            if (playing) {
                playerController.resumeIfPausedByNetwork();
            } else {
                playerController.pauseForBackground();
                playerController.saveProgress();
            }
        }
    }
    /**
     * Rebuilds the video model and player controller for a lesson. The order matters: the model is
     * filled before the controller is created from it, and the controller is attached to the
     * player before it is configured.
     */
    public void setupVideo(WhatLearnBean learnBean) {

        LogUtil.log(learnBean.getUserPlayVideoPeriod());

        this.learnBean = learnBean;
        StorageManager settings = getSettings();
        // Definition is set to 2 before it is read back at the setDefinition call below, so each
        // setup starts the video at that value.
        settings.setDefinition(2);

        //视频
        kbdVideo = VideoUtils.loadVideoRecord(getContext(), learnBean.getVideoUrl(), learnBean.getKnowledgeId());

        // Restores watched segments from a string like "0-30,45-90", which yields PlayPart(0,30)
        // and PlayPart(45,90). Pieces without exactly one dash are skipped, and a non-numeric
        // number makes Long.parseLong throw. When the string is null, the parts stay as
        // loadVideoRecord returned them.
        if(this.learnBean.getUserPlayVideoPeriod()!=null){
            kbdVideo.setPlayParts(new ArrayList<PlayPart>());
            String[] parts=this.learnBean.getUserPlayVideoPeriod().split(",");

            for(int i=0;i<parts.length;i++){

                String[] indexs=parts[i].split("-");
                if(indexs.length==2){
                    PlayPart playPart=new PlayPart(Long.parseLong(indexs[0]),Long.parseLong(indexs[1]));
                    kbdVideo.getPlayParts().add(playPart);
                }
            }
            LogUtil.i(kbdVideo.getPlayParts()   );
        }

        kbdVideo.setHighVideoUrl(learnBean.getHighVideoUrl());
        kbdVideo.setNomalVideoUrl(learnBean.getVideoUrl());
        kbdVideo.setCollect(learnBean.getCollectFlag() == 1);
        kbdVideo.setDefinition(settings.getDefinition());
        kbdVideo.setSpeed(settings.getSpeed());
        kbdVideo.setHint10S(false);
        kbdVideo.setTv(true);
        kbdVideo.setPreStart(-1L);
        kbdVideo.setKnowledgeID(learnBean.getKnowledgeId());
        // Tells the sync helper which knowledge item is current, so later getNextKnowledge calls
        // start from it.
        getSettings().getSyncHelper().setCurrentId(learnBean.getKnowledgeId());

        playerController = createPlayerController(kbdVideo);

        videoPlayer.setController(playerController);
        playerController.setVisibleAIMoudle(AIWindowView.isAiEnabled());
        playerController.setPlayerType(111);
        // getVideoDuration is multiplied by 1000 for setDuration, while reportProgress sends it
        // unscaled.
        playerController.setDuration(learnBean.getVideoDuration()*1000L);
        playerController.setKbdVideo(kbdVideo);


        //缩略图
        if(!TextUtils.isEmpty(kbdVideo.getImageUrl())&&kbdVideo.getImageUrl().startsWith("http")){
            Glide.with(getContext())
                    .load(kbdVideo.getImageUrl())
                    .placeholder(R.mipmap.video_bg)
                    .into(playerController.getImageView());
        }
        else{
            Glide.with(getContext())
                    .load(FirstFrameLoadModel.videoPrefix +kbdVideo.getCurrentDataSource())
                    .placeholder(R.mipmap.video_bg)
                    .into(playerController.getImageView());
        }
    }

    /**
     * Focus is requested before showSoftInput because the input method only opens for the focused
     * view; a null InputMethodManager simply skips both steps.
     */
    public void showKeyboard(View view) {
        if (view.getContext() != null) {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                view.requestFocus();
                imm.showSoftInput(view, 0);
            }
        }
    }

    /**
     * Player subclass that routes button and playback callbacks back to the owning page. It keeps
     * an explicit videoPage reference, which the nested dialogs and observers use through
     * outerPlayer to reach page state.
     */
    private class VideoPlayerController extends KBDVideoPlayerController {

        private final KBDVideo video;
        private final VideoPageController videoPage;



        public VideoPlayerController(VideoPageController videoPage, Context context, KBDVideo video) {
            super(context);
            this.videoPage = videoPage;
            this.video = video;
        }

        @Override
        public void onSettingsClick() {
            // Opens the settings dialog seeded with the current favourite state and the stored
            // continuous-play flag.
            new CollectSwitchDialog(this,this.getContext(),video.isCollect(), VideoUtils.isContinuouslyPlay(this.getContext())).show();
        }

        @Override
        public void onSpeedClick() {
            // Both speed dialogs open on the speed stored in settings, not on the video's own
            // speed field.
            new SpeedPickerDialog(this,this.getContext()).showWithSpeed(videoPage.getSettings().getSpeed());
        }

        @Override
        public void onSecondSpeedClick() {
            new SpeedSelectDialog(this,this.getContext()).showWithSpeed(videoPage.getSettings().getSpeed());
        }

        @Override
        public void onUnlockRequested(KBDVideoPlayerController player) {

            if(videoPage.chatFragment==null){
                videoPage.chatFragment= FgVideopageChatgpt.newInstance();
            }
            videoPage.chatFragment.setController(player);
            FragmentTransaction transaction = videoPage.videoFragment.getActivity().getSupportFragmentManager().beginTransaction();
            transaction.remove(videoPage.chatFragment);
            transaction.add(player.getChatViewID(), videoPage.chatFragment, "chatgpt").commit();
        }

        @Override
        public void onPlayNextVideo(boolean closeWhenNetworkFailed) {
            // Progress is reported before the next lesson is fetched, while learnBean and the
            // player still describe the lesson that is ending.
            videoPage.reportProgress();
            videoPage.getSettings().getSyncHelper().getNextKnowledge(videoPage.learnBean.getCourseId(), videoPage.learnBean.getKnowledgeId())
                    .subscribe(new LearnBeanObserver(this, closeWhenNetworkFailed));
        }

        @Override
        public void onRestorePosition(float playedPosition, int retries) {
            // The base class restores the position first; the hint appears only for a position
            // above zero, with offset 100 when retries is 10 and 135 otherwise.
            super.onRestorePosition(playedPosition,retries);

            if(playedPosition>0) {
                if (retries == 10) {
                    new HintPopup(this.getContext(), this.getTextureView()).showHint("上次播放到 " + VideoUtils.formatTime((long) playedPosition), 100);
                } else {
                    new HintPopup(this.getContext(), this.getTextureView()).showHint("上次播放到 " + VideoUtils.formatTime((long) playedPosition),135);
                }
            }
        }

        @Override
        public void onPlaybackCompleted() {

        }

        @Override
        public void onProgressUpdated(int what, int extra, CharSequence title, CharSequence message) {

        }

        @Override
        public void onNetworkStatusChanged(int state, boolean isFinishByUserForNetwork) {

        }

        @Override
        public void onPlaybackReady() {

        }

        @Override
        public void onEpisodeListClick() {
           new ChapterSelectDialog(this,this.getContext(), videoPage.learnBean.getCourseId()).show();
        }

        /**
         * Switches to another lesson: progress for the old one is reported before the player is
         * released and reset, then the fragment binds the new lesson and playback starts through
         * the page's current controller.
         */
        private void playLesson(WhatLearnBean learnBean) {
            videoPage.reportProgress();
            releaseAndReset();
            videoPage.videoFragment.bindKnowledge(learnBean);
            videoPage.playerController.performCenterStartClick();
        }

        @Override
        public void onCollectChanged(boolean isCollected) {
            // No checkbox is passed, so after the request only the model and the player's collect
            // button are updated.
            videoPage.requestCollect(video, isCollected,null);
        }

        /**
         * Like the speed dialogs, both definition dialogs open on the value stored in settings.
         */
        @Override
        public void onDefinitionClick() {
            new DefinitionPickerDialog(this,this.getContext()).showWithDefinition(videoPage.getSettings().getDefinition());
        }

        @Override
        public void onDefinitionMenuClick() {
            new DefinitionSelectDialog(this,this.getContext()).showWithDefinition(videoPage.getSettings().getDefinition());
        }

        @Override
        public void onHintShow(int ret) {
            // ret 0 reports completion with action 1, which may lead to the notification prompt;
            // any other value uses action 2 and passes this controller so a rating popup can be
            // scheduled on it.
            if (ret == 0) {
                new HintPopup(this.getContext(), this.getTextureView()).showScoreBelow("+" + videoPage.learnBean.getVideoFullScore() + "分");
                videoPage.submitLearn(videoPage.learnBean, 1, null);
            } else {
                new HintPopup(this.getContext(), this.getTextureView()).showScoreHint("+" + videoPage.learnBean.getVideoFullScore() + "分",135);
                videoPage.submitLearn(videoPage.learnBean, 2,this);
            }
        }

        @Override
        public void onEndingSoon() {
            new HintPopup(this.getContext(), this.getTextureView()).showHint("即将播放完成，自动播放下一集",135);
        }

        /**
         * Settings dialog: the first switch stores continuous play and the second checkbox toggles
         * the favourite.
         */
        public class CollectSwitchDialog extends VideoSettingDialog {

            private final VideoPlayerController outerPlayer;



            public CollectSwitchDialog(VideoPlayerController outerPlayer, Context context, boolean selected1, boolean selected2) {
                super(context, selected1, selected2);
                this.outerPlayer = outerPlayer;
            }

            @Override
            public void onSwitchChanged(boolean selected) {
                VideoUtils.setContinuouslyPlay(this.getContext(), selected);
            }

            @Override
            public void onCheckedChanged2(CompoundButton buttonView, boolean isChecked) {
                // The checkbox is passed along so it can be reset to the state the server returns,
                // not the one the user clicked.
                this.outerPlayer.videoPage.requestCollect(this.outerPlayer.video, isChecked,buttonView);
            }
        }

        /**
         * Changes speed in three places: the video model, the stored settings used by the next
         * setup and by reportProgress, and the running player through applyPlaybackSettings.
         */
        public class SpeedPickerDialog extends ChooseSpeedDialog {

            private final VideoPlayerController outerPlayer;



            public SpeedPickerDialog(VideoPlayerController outerPlayer, Context context) {
                super(context);
                this.outerPlayer = outerPlayer;
            }

            @Override
            public void onSpeedSelected(float speed) {
                outerPlayer.getKbdVideo().setSpeed(speed);
                outerPlayer.videoPage.getSettings().setSpeed(speed);
                outerPlayer.applyPlaybackSettings();
            }
        }

        /**
         * Same behaviour as SpeedPickerDialog, built on the side-panel base dialog.
         */
        public class SpeedSelectDialog extends ChooseSpeedSideDialog {

            private final VideoPlayerController outerPlayer;



            public SpeedSelectDialog(VideoPlayerController outerPlayer, Context context) {
                super(context);
                this.outerPlayer = outerPlayer;
            }

            @Override
            public void onSpeedSelected(float speed) {
                outerPlayer.getKbdVideo().setSpeed(speed);
                outerPlayer.videoPage.getSettings().setSpeed(speed);
                outerPlayer.applyPlaybackSettings();
            }
        }

        /**
         * The stored definition is whatever switchDefinition returns after the model has been
         * updated, not the raw selected value.
         */
        public class DefinitionPickerDialog extends ChooseDefinitionDialog {

            private final VideoPlayerController outerPlayer;



            public DefinitionPickerDialog(VideoPlayerController outerPlayer, Context context) {
                super(context);
                this.outerPlayer = outerPlayer;
            }

            @Override
            public void onDefinitionSelected(int definition) {
                outerPlayer.getKbdVideo().setDefinition(definition);
                outerPlayer.videoPage.getSettings().setDefinition(outerPlayer.switchDefinition());
            }
        }

        /**
         * Same behaviour as DefinitionPickerDialog, built on the side-panel base dialog.
         */
        public class DefinitionSelectDialog extends ChooseDefinitionSideDialog {

            private final VideoPlayerController outerPlayer;



            public DefinitionSelectDialog(VideoPlayerController outerPlayer, Context context) {
                super(context);
                this.outerPlayer = outerPlayer;
            }

            @Override
            public void onDefinitionSelected(int definition) {
                outerPlayer.getKbdVideo().setDefinition(definition);
                outerPlayer.videoPage.getSettings().setDefinition(outerPlayer.switchDefinition());
            }
        }

        /**
         * Episode list for the current course; a tap fetches the full lesson record before
         * anything is played.
         */
        public class ChapterSelectDialog extends KnowledgeListDialog {

            private final VideoPlayerController outerPlayer;



            public ChapterSelectDialog(VideoPlayerController outerPlayer, Context context, int courseId) {
                super(context, courseId);
                this.outerPlayer = outerPlayer;
            }

            @Override
            public void onKnowledgeClick(Knowledge item) {
                outerPlayer.videoPage.getLearnApi().getWhatLearn(item.knowledgeId).subscribe(new ChapterSelectObserver(this, item));
            }

            /**
             * On success with an empty video URL the dialog stays open with a message; otherwise
             * it closes, copies the list item's sequence number onto the fetched bean and plays
             * it. On error it closes and shows the server's error text.
             */
            public class ChapterSelectObserver extends MyObserver<WhatLearnBean> {

                private final ChapterSelectDialog dialog;
                private final Knowledge item;




                public ChapterSelectObserver(ChapterSelectDialog dialog, Knowledge item) {
                    this.dialog = dialog;
                    this.item = item;
                }

                @Override
                public void error(UnDealException e) throws Exception {
                    LogUtil.log("选集失败");
                    dialog.dismiss();
                    DialogHelper.getInstance().showMessageWithContext(dialog.getContext(), e.getErrorText());
                    LogUtil.d(e);
                }

                @Override
                public void success(WhatLearnBean bean) throws Exception {
                    if(TextUtils.isEmpty(bean.getVideoUrl())) {
                        DialogHelper.getInstance().showMessageWithContext(dialog.getContext(), "抱歉，视频未准备好");
                    }
                    else {
                        dialog.dismiss();
                        bean.setCurrentSeqNo(item.currentSeqNo);
                        dialog.outerPlayer.playLesson(bean);
                    }
                }
            }
        }

        /**
         * Handles the next-lesson fetch; an empty video URL only shows a message and leaves the
         * current lesson in place.
         */
        public class LearnBeanObserver extends MyObserver<WhatLearnBean> {

            private final VideoPlayerController outerPlayer;
            private final boolean closeWhenNetworkFailed;

            public LearnBeanObserver(VideoPlayerController outerPlayer, boolean closeWhenNetworkFailed) {
                this.outerPlayer = outerPlayer;
                this.closeWhenNetworkFailed = closeWhenNetworkFailed;
            }

            @Override
            public void error(UnDealException errorException) throws Exception {
                DialogHelper.getInstance().showMessageWithContext(this.outerPlayer.getContext(), errorException.getErrorText());
                // Only when the caller asked for it does a failed fetch switch the player to its
                // completed view; otherwise only the message is shown.
                if(closeWhenNetworkFailed) {
                    this.outerPlayer.videoPage.getPlayerController().showCompletedView();
                }

            }

            @Override
            public void success(WhatLearnBean bean) throws Exception {
                if(TextUtils.isEmpty(bean.getVideoUrl())) {
                    DialogHelper.getInstance().showMessageWithContext(this.outerPlayer.getContext(), "抱歉，视频未准备好");
                }
                else {
                    this.outerPlayer.playLesson(bean);
                }

            }
        }
    }

    public Context getContext(){
        return this.context;
    }

    private KBDVideoPlayerController createPlayerController(KBDVideo video) {

        return new VideoPlayerController(this,this.getContext(), video);
    }

    /**
     * Both accessors read the AppManager singleton on every call rather than caching a reference.
     */
    private StorageManager getSettings() {
        return AppManager.getInstance().getDataManager();
    }

    private ApiRepository getLearnApi() {
        return AppManager.getInstance().getDictionaryRepository();
    }

    public KBDVideoPlayerController getPlayerController() {
        return playerController;
    }




    /**
     * Sends a rating without any observer, so its result and errors are not handled here; it is
     * reached only for ratings of 5 or more.
     */
    private void submitScore(float rating) {
        RequestBean requestBean = new RequestBean();
        requestBean.chapterId = learnBean.getChapterId();
        requestBean.courseId = learnBean.getCourseId();
        requestBean.videoScore = rating;
        requestBean.knowledgeId = learnBean.getKnowledgeId();


        this.getLearnApi().submitLearnRecord(requestBean).subscribe();
    }


    //上传进度
    private void reportProgress() {
        if (videoPlayer.isIdle()) {
            return;
        }

        RequestBean requestBean = new RequestBean();
        requestBean.chapterId = learnBean.getChapterId();
        requestBean.courseId = learnBean.getCourseId();
        requestBean.knowledgeId = learnBean.getKnowledgeId();

        requestBean.userPlaySpeed = getSettings().getSpeed();
        requestBean.userCurrentPosSeconds = Math.toIntExact(videoPlayer.getCurrentPosition() / 1000L);
        if (requestBean.userCurrentPosSeconds == 0) {
            return;
        } else {
            int intervalTimes = 0;

            for (int i = 0; i < kbdVideo.getPlayParts().size(); i++) {
                intervalTimes += kbdVideo.getPlayParts().get(i).getEnd() - kbdVideo.getPlayParts().get(i).getStart();
            }

            // The flag is 1 when the summed segment lengths come within 1000 of the player
            // duration. Example: duration 60000 with parts 0-30000 and 30000-59500 sums to 59500,
            // a gap of 500, so the flag is 1.
            requestBean.userPlayEndFlag = videoPlayer.getDuration() - intervalTimes < 1000L ? 1 : 0;

            // Serialised in the same "start-end,start-end" form that setupVideo parses, for
            // example parts (0,30) and (45,90) give "0-30,45-90"; an empty list gives an empty
            // string.
            List<PlayPart> parts = getPlayerController().getKbdVideo().getPlayParts();

            StringBuilder userPlayVideoPeriod = new StringBuilder();

            for (int i = 0; i < parts.size(); i++) {
                userPlayVideoPeriod.append(parts.get(i).getStart());
                userPlayVideoPeriod.append("-");
                userPlayVideoPeriod.append(parts.get(i).getEnd());
                if (i < parts.size() - 1) {
                    userPlayVideoPeriod.append(",");
                }
            }

            requestBean.userPlayVideoPeriod = userPlayVideoPeriod.toString();

            // Truncated toward zero, so a total below 1000, such as 999, becomes 0 and nothing is
            // sent.
            requestBean.userSpendSeconds = (int) (playerController.getTemPlayTotalTime() / 1000.0F);
            if (requestBean.userSpendSeconds == 0) {
                return;
            } else {
                requestBean.videoDuration = Math.toIntExact(learnBean.getVideoDuration());
                if (requestBean.videoDuration == 0) {
                    return;
                } else {
                    this.getLearnApi().saveRecord(requestBean).subscribe();
                }
            }

        }

    }


    /**
     * Runs on a Handler eight seconds after a completion report and opens the rating popup
     * anchored on the controller's texture view.
     */
    public class DelayedScoreTask implements Runnable {
        private final VideoPageController videoPage;
        private final KBDVideoPlayerController controller;

        public DelayedScoreTask(VideoPageController videoPage, KBDVideoPlayerController controller) {
            this.videoPage = videoPage;
            this.controller = controller;
        }

        @Override
        public void run() {
            // Skips the popup when either reference is missing; any exception thrown while showing
            // it is caught and dropped.
            if (this.videoPage.getContext() != null && controller != null) {
                RatingPopup popup = new ScoreRatingDialog(this, this.videoPage.getContext(), this.controller.getTextureView());

                try {
                    popup.showDefault();
                } catch (Exception e) {
                }

            }
        }

        /**
         * A rating of 5 or more is submitted directly; anything lower, such as 4.5, goes to
         * onScorePlayed, which opens the comment dialog instead.
         */
        public class ScoreRatingDialog extends RatingPopup {

            private final DelayedScoreTask task;

            public ScoreRatingDialog(DelayedScoreTask task, Context context, View anchorView) {
                super(context, anchorView);
                this.task = task;
            }

            @Override
            public void onRatingSubmitted(float rating) {
                if (rating >= 5.0F) {
                    this.task.videoPage.submitScore(rating);
                } else {
                    this.task.videoPage.onScorePlayed(rating, this.task.controller);
                }

            }
        }
    }

    /**
     * Any exception from the compat check is logged and counted as notifications being off.
     */
    private boolean areNotificationsEnabled2() {
        boolean ares = false;
        try {
            ares = NotificationManagerCompat.from(context).areNotificationsEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ares;
    }
    /**
     * The stored time defaults to 614880 seconds ago, so on the first call spent is 614880, above
     * the 604800-second (7-day) limit. The prompt then shows only if notifications are off and
     * sp_main_notify_dialog is still false.
     */
    private void maybeShowNotifyDialog() {
        long currentTime = System.currentTimeMillis() / 1000L;
        long lastTime = (long) SpObjectStore.getPrimitive(context, "sp_show_notify_last_time",currentTime-614880L);

        long spent = currentTime - lastTime;

        if (spent > 604800L && !areNotificationsEnabled2() && !(boolean) SpObjectStore.getPrimitive(context, "sp_main_notify_dialog",false)) {
            this.showNotifyDialog();
        }
    }
    /**
     * new Handler() binds to the calling thread's Looper, so this must be called on a thread that
     * has one.
     */
    private void scheduleScoreRatingTask(final KBDVideoPlayerController controller) {
        (new Handler()).postDelayed(new DelayedScoreTask(this, controller), 8000L);
    }
    /**
     * Switches the player to full screen, shows the score dialog with the chosen rating, then
     * waits 500 ms so the dialog is up before its comment field gets focus and the keyboard.
     */
    private void onScorePlayed(float rating, KBDVideoPlayerController controller) {

        controller.performFullScreenClick();

        this.videoFragment.showScoreDialog(rating);
        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard( videoFragment.scoreDialog.commentEdit);
            }
        }, 500L);

    }

    /**
     * Reports that the lesson video was completed. On completion, action 1 either offers the
     * notification prompt or, when notifications are already on, marks it done so it never shows;
     * action 2 schedules the rating popup on the given controller. Errors are only logged.
     */
    private void submitLearn(final WhatLearnBean learnBean, final int action, final KBDVideoPlayerController controller) {
        RequestBean requestBean = new RequestBean();
        requestBean.chapterId = this.learnBean.getChapterId();
        requestBean.courseId = this.learnBean.getCourseId();
        requestBean.fullScore = this.learnBean.getVideoFullScore();
        requestBean.knowledgeId = this.learnBean.getKnowledgeId();
        requestBean.supplyFlag = 0;
        this.getLearnApi().submitAnswerRecord(requestBean).subscribe(new MyObserver() {

            @Override
            public void error(UnDealException e) throws Exception {
                LogUtil.e(e.getErrorText());
            }

            @Override
            public void complete() {
                if (action == 1) {
                    if (!areNotificationsEnabled2()) {

                        maybeShowNotifyDialog();
                    } else {
                        SpObjectStore.putPrimitive(context, "sp_main_notify_dialog", true);
                    }
                } else if (action == 2) {

                    scheduleScoreRatingTask(controller);
                }

            }
        });
    }

    /**
     * The favourite state shown afterwards comes from the server's Boolean, which updates the
     * model, the player button and, when given, the checkbox.
     */
    private void requestCollect(final KBDVideo video, boolean newState, final CompoundButton buttonView) {

        RequestBean requestBean = new RequestBean();
        requestBean.chapterId = learnBean.getChapterId();
        requestBean.courseId = learnBean.getCourseId();
        requestBean.knowledgeId = learnBean.getKnowledgeId();
        requestBean.knowledgeName = learnBean.getKnowledgeName();
        getLearnApi().toggleFavorite(requestBean).subscribe(new MyObserver<Boolean>() {


            @Override
            public void error(UnDealException e) throws Exception {

                // On failure the model and buttons are left unchanged, so the checkbox may still
                // show the user's click.
                DialogHelper.getInstance().showMessageWithContext(getContext(), "收藏失败");
                LogUtil.logError(e);
            }

            @Override
            public void success(Boolean aBoolean) throws Exception {
                LogUtil.getInstance().printValue(aBoolean);
                video.setCollect(aBoolean);
                playerController.updateCollectButton();

                if (buttonView != null) {
                    buttonView.setChecked(aBoolean);
                }

                if (aBoolean) {
                    DialogHelper.getInstance().showMessageWithContext(getContext(), "收藏成功");
                } else {
                    DialogHelper.getInstance().showMessageWithContext(getContext(), "取消收藏成功");
                }
            }
        });
    }


    /**
     * Used by onConfirm to decide between creating the channel and saving the never-notify choice.
     */
    public boolean isChannelCreated(Context context, String channelId) {
        // Android 版本低于 Android 8.0 （API 级别 26），通知渠道不需要被检查，直接返回 true
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return true;
        }

        // 获取 NotificationManager
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // 检查通知渠道是否存在
        return notificationManager.getNotificationChannel(channelId) != null;
    }
    /**
     * Picks the settings screen by API level: app notification settings with the package extra on
     * 26 and above, the same action with app_package and app_uid extras on 21 to 25, and the app
     * details page below that.
     */
    private void openNotificationSettings() {
        Intent intent = new Intent();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
        } else {
            // For Android versions below Lollipop, open the app's details page
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        // NEW_TASK lets startActivity work when the stored context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    public void pausePlayer() { videoPlayer.pause(); }

    /**
     * Same as setPlaying(true).
     */
    public void resumePlayer() {
        if (playerController != null) {
            playerController.resumeIfPausedByNetwork();
        }
    }

    /**
     * Like setPlaying(false), but also reports progress to the server; it does nothing before a
     * controller exists.
     */
    public void stopPlayer() {
        if (playerController != null) {
            playerController.pauseForBackground();
            playerController.saveProgress();
            reportProgress();
        }
    }

}
