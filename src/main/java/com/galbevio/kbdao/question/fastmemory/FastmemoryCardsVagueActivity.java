/*
 * Lets the user step through vague flash cards in a ViewPager, one CardVagueFragment per page,
 * revealing the answer on demand and then either moving on with the card still vague or marking it
 * known. total holds the card count from the component; it sizes the pager adapter and the
 * "n/total" counter, and is replaced after each card marked known. answerVisible decides which
 * bottom buttons updateAnswerButtons shows and whether the current fragment shows its card text.
 * onCreate must bind the views before setupListeners, which also installs the adapter, and
 * resetReview then loads the count. Reaching the last card opens a dialog to close the screen or
 * restart.
 */
package com.galbevio.kbdao.question.fastmemory;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galbevio.kbdao.MyObserver;
import com.galbevio.kbdao.UnDealException;
import com.galbevio.kbdao.tiku.R;
import com.galbevio.kbdao.vm.BaseActivity;
import com.lib.videoplayer.kbd.AnimationUtils;

import java.util.List;

import app.common.LogUtil;
import app.dialog.HintDialog;

//闪记卡
@Deprecated
public class FastmemoryCardsVagueActivity extends BaseActivity {

    public ImageView backButton;
    public TextView cardsCountView;
    public TextView sureButton;
    public TextView vagueButton;
    public TextView showAnswerButton;
    public TextView isPreButton;
    public ViewPager viewPager;

    //是否处于显示答案状态
    public boolean answerVisible;

    /**
     * Card count; while it is 0 the adapter has no pages, so the count must load before any card
     * appears.
     */
    public int total;

    /**
     * Pages are numbered from 1 while pager items start at 0, so a fragment matches when pageNo -
     * 1 equals the current item; returns null when no visible fragment matches, as before any page
     * is attached.
     */
    public final CardVagueFragment getCurrentFragment() {
        List<Fragment> fragments = this.getSupportFragmentManager().getFragments();
        //遍历所有可能存在的 fragment
        for (Fragment fragment : fragments) {
            //找到可见的那个
            if (fragment.isVisible() && fragment instanceof CardVagueFragment) {
                CardVagueFragment fragment1 = (CardVagueFragment) fragment;
                if (fragment1.getPageNo() - 1 == viewPager.getCurrentItem())
                    return fragment1;
            }
        }
        return null;
    }

    public final void loadCardCount() {
        // On success the counter is rewritten and the adapter notified, so getCount picks up the
        // new total.
        getComponent().getScore(0)
                .subscribe(new MyObserver<Integer>() {
                    @Override
                    public void success(Integer o) throws Exception {
                        total=o;
                        // With item 0 and a total of 8, the counter reads 1/8.
                        cardsCountView.setText((viewPager.getCurrentItem()+1) + "/" + total);
                        viewPager.getAdapter().notifyDataSetChanged();
                    }
                });
    }

    public final void setupListeners() {
        //设置沉浸式状体栏
        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        //需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
        //设置状态栏颜色
        window.setStatusBarColor(getResources().getColor(R.color.white));
        //设置状态栏字体颜色深色（高版本方法如下，适配android 6.0以下需要另外的方法）
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        bindFinishClick(backButton);

        showAnswerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The answer is revealed only when a current fragment exists and holds a card.
                if (getCurrentFragment() == null || !getCurrentFragment().hasCard()) return;

                answerVisible = true;
                updateAnswerButtons();
                getCurrentFragment().showCardText(answerVisible);
            }
        });


        vagueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!getCurrentFragment().hasCard()) return;

                answerVisible = false;
                updateAnswerButtons();
                // On the last card, for example item 7 of a total of 8, the completion dialog
                // opens instead of paging forward.
                if(viewPager.getCurrentItem()+1==total){
                    showReviewCompleteDialog();
                }else {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                }
            }
        });

        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!getCurrentFragment().hasCard()) return;

                    // The card title is sent with 0; the success value replaces total, which is
                    // then checked against the pager position.
                    getComponent().getUserRank(getCurrentFragment().getCardTitle(),0)
                            .subscribe(new MyObserver<Integer>() {
                                @Override
                                public void error(UnDealException throwable) throws Exception {
                                    LogUtil.e(throwable.getErrorText());
                                    //复习失败
                                }
                                @Override
                                public void success(Integer integer) throws Exception {
                                    total=integer;
                                    // A count below 1 means no cards remain, so the screen closes.
                                    if(total<1){
                                        FastmemoryCardsVagueActivity.this.finish();
                                        return;
                                    }
                                    answerVisible = false;
                                    updateAnswerButtons();
                                    // The adapter is notified first so the pager is rebuilt
                                    // against the new total before the counter and the position
                                    // are adjusted.
                                    viewPager.getAdapter().notifyDataSetChanged();
                                    LogUtil.e("current："+viewPager.getCurrentItem());
                                    cardsCountView.setText((viewPager.getCurrentItem()+1) + "/" + total);
                                    getCurrentFragment().resetAndReload();
                                    // If the count shrank to the position or below, for example
                                    // item 5 with a total of 5, the pager moves back to item 4,
                                    // the last one.
                                    if(viewPager.getCurrentItem()>=total){
                                        viewPager.setCurrentItem(total-1);
                                    }
                                    // After any clamping, landing on the last card opens the
                                    // completion dialog.
                                    if(viewPager.getCurrentItem()+1==total){
                                        showReviewCompleteDialog();
                                    }
                                }
                            });


            }
        });

        // Each page is created from its 1-based page number through newInstance, with an empty
        // string as the second argument.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return total;
            }

            @NonNull
            @Override
            public Fragment getItem(int i) {
                return CardVagueFragment.newInstance(i + 1, "");
            }
        });

        viewPager.setOffscreenPageLimit(3);

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // The counter uses 1-based numbering.
                cardsCountView.setText(viewPager.getCurrentItem() + 1 + "/" + total);
                // Each page change hides the answer again, so a new card starts on its question.
                answerVisible = false;
                updateAnswerButtons();
                getCurrentFragment().showCardText(answerVisible);
            }
        });
    }

    /**
     * Moves to the first item, reloads the count and hides the answer; called from onCreate and
     * from the dialog's confirm button.
     */
    public final void resetReview() {
        viewPager.setCurrentItem(0);
        loadCardCount();
        answerVisible = false;
        updateAnswerButtons();
    }

    public final void bindViews() {
        backButton = findViewById(R.id.iv_back);
        cardsCountView = findViewById(R.id.tv_cards_count);
        ConstraintLayout bottomBar = findViewById(R.id.cl_bottom);

        sureButton = findViewById(R.id.tv_sure);
        vagueButton = findViewById(R.id.tv_vague);
        showAnswerButton = findViewById(R.id.tv_show_answer);
        isPreButton = findViewById(R.id.tv_is_pre);

        viewPager= findViewById(R.id.vp_testpapers);
    }

    public final void showReviewCompleteDialog(){
        // The dialog takes its context from a view of this activity; its first button finishes the
        // screen, and the second restarts the review and dismisses the dialog.
        HintDialog dialog = new HintDialog(cardsCountView.getContext(), false, null);
        dialog.showWithColorRes("已经复习完毕，是否重新复习模糊本？", "关闭", R.color.font4, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, "确定", R.color.main_color, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetReview();
                dialog.dismiss();

            }
        });
        dialog.show();

    }

    /**
     * Uses the same 300 ms show and hide pattern as updateButtons on the card screen: answer
     * visible shows sure, vague and isPre, and hides show-answer.
     */
    public final void updateAnswerButtons() {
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

    @Override
    public void finish() {
        super.finish();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_fastmemory_cards_vague);
        bindViews();
        setupListeners();
        resetReview();
        loadCardCount();
    }

}
