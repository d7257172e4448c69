/*
 * Shows a flash-card review screen for one course and, when the screen finishes, reports the card
 * ids held in the vague and mastered lists. submitProgress joins each list into a comma-separated
 * string and sends both strings, with total and the reviewed count, in one request bean to two
 * component calls. answerVisible decides which bottom buttons updateButtons animates in or out.
 */
package com.galbevio.kbdao.question.fastmemory;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.galbevio.kbdao.MyObserver;
import com.galbevio.kbdao.UnDealException;
import com.galbevio.kbdao.data.net.http.sapi.RequestBean;
import com.galbevio.kbdao.tiku.R;
import com.galbevio.kbdao.vm.BaseActivity;
import com.lib.videoplayer.kbd.AnimationUtils;

import app.common.LogUtil;

import java.util.ArrayList;
import java.util.List;

//闪记卡
public class FastmemoryCardsActivity2 extends BaseActivity {

    public TextView sureButton;
    public TextView vagueButton;
    public TextView showAnswerButton;
    public TextView isPreButton;

    //是否处于显示答案状态
    public boolean answerVisible;
    /**
     * Read from the courseId intent extra, defaulting to 1, and sent with the progress request.
     */
    public int courseId;

    //已复习的卡片
    public List<String> fuzzyReviewed = new ArrayList<>();
    public List<String> masterReviewed = new ArrayList<>();
    /**
     * Sent as the request's total, alongside the reviewed count.
     */
    public int total;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fastmemory_cards);
        courseId=getIntent().getIntExtra("courseId",1);
        initListeners();
        bindViews();
    }

    public final void bindViews() {
        ImageView backButton = findViewById(R.id.iv_back);
        TextView cardsCountView = findViewById(R.id.tv_cards_count);
        ConstraintLayout bottomBar = findViewById(R.id.cl_bottom);

        sureButton = findViewById(R.id.tv_sure);
        vagueButton = findViewById(R.id.tv_vague);
        showAnswerButton = findViewById(R.id.tv_show_answer);
        isPreButton = findViewById(R.id.tv_is_pre);

        ViewPager viewPager = findViewById(R.id.vp_testpapers);
        // Starting with the answer hidden makes updateButtons show only the show-answer button.
        answerVisible = false;
        updateButtons();
    }

    public final void updateButtons() {
        // Each of the four buttons animates over 300 ms; with the answer visible, the sure, vague
        // and isPre buttons appear and show-answer hides, and the reverse happens otherwise.
        if (answerVisible) {
            AnimationUtils.animateVisibility(sureButton, AnimationUtils.AnimationState.STATE_SHOW, 300);
            AnimationUtils.animateVisibility(vagueButton, AnimationUtils.AnimationState.STATE_SHOW, 300);
            AnimationUtils.animateVisibility(showAnswerButton, AnimationUtils.AnimationState.STATE_HIDDEN, 300);
            AnimationUtils.animateVisibility(isPreButton, AnimationUtils.AnimationState.STATE_SHOW, 300);
        } else {

            AnimationUtils.animateVisibility(sureButton, AnimationUtils.AnimationState.STATE_HIDDEN, 300);
            AnimationUtils.animateVisibility(vagueButton, AnimationUtils.AnimationState.STATE_HIDDEN, 300);
            AnimationUtils.animateVisibility(showAnswerButton, AnimationUtils.AnimationState.STATE_SHOW, 300);

            AnimationUtils.animateVisibility(isPreButton, AnimationUtils.AnimationState.STATE_HIDDEN, 300);
        }
    }

    public final void submitProgress() {
        RequestBean requestBean=new RequestBean();
        requestBean.courseId = courseId;
        String vagueFiled="";
        // Joins ids with commas and no trailing separator: for ids 12, 15 and 20 the loop builds
        // "12", then "12,15", then "12,15,20"; an empty list leaves the empty string.
        if(fuzzyReviewed.size()>0){
            for (int i = 0; i < fuzzyReviewed.size(); i++) {
                if(i==0){
                    vagueFiled=fuzzyReviewed.get(i);
                }else {

                    vagueFiled=vagueFiled+ "," +fuzzyReviewed.get(i);

                }

            }
        }

        String sureFiled="";
        if(masterReviewed.size()>0){
            // Same joining as above, applied to the mastered list.
            for (int i = 0; i < masterReviewed.size(); i++) {
                if(i==0){
                    sureFiled=masterReviewed.get(i);
                }else {

                    sureFiled=sureFiled+ "," +masterReviewed.get(i);

                }

            }
        }
        requestBean.fuzzyReviewedStr = vagueFiled;
        requestBean.masterReviewedStr = sureFiled;
        // reviewIds receives the same joined string as fuzzyReviewedStr.
        requestBean.reviewIds = vagueFiled;
        requestBean.total = total;
        // For example, 2 vague and 3 mastered cards give a reviewed count of 5.
        requestBean.reviewedCount = fuzzyReviewed.size()+masterReviewed.size();
        // Both calls receive the same bean; only failures are handled here, by logging the error
        // text, and neither call is retried.
        getComponent().queryString(requestBean)
                .subscribe(new MyObserver<String>() {
                    @Override
                    public void error(UnDealException throwable) throws Exception {
                        LogUtil.e("更新闪记卡复习进度失败:"+throwable.getErrorText());
                    }
                });
        getComponent().getExplanation(requestBean)
                .subscribe(new MyObserver<String>() {
                    @Override
                    public void error(UnDealException throwable) throws Exception {
                        LogUtil.e("更新闪记卡复习进度失败:"+throwable.getErrorText());
                    }
                });
    }

    @Override
    public void finish() {
        super.finish();
        // Progress is submitted after super.finish(), so it is sent on every finish call; the two
        // requests are only subscribed here and their results are not awaited.
        submitProgress();

    }

    public final void initListeners() {
    }
}
