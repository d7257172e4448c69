/*
 * Member-center screen for comparing four tabs (a paper handout plus three VIP tiers), showing
 * each tab's artwork and prices, and starting a purchase. onCreate reads the preselected tab from
 * the intent and binds the views. Each onResume does one of two things: it finishes after a
 * payment-success flag raised on WXPayEntryActivity, or it fetches the owned VIP level and calls
 * setupContent. setupContent is the single render pass, driven by the shared fields chosenType and
 * ownedLevel. Tab clicks only change chosenType and rerun it.
 */
package com.galbevio.kbdao.user.vip;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.galbevio.kbdao.MyObserver;
import com.galbevio.kbdao.UnDealException;
import com.galbevio.kbdao.tiku.R;
import com.galbevio.kbdao.vm.BaseActivity;
import com.galbevio.kbdao.wxapi.WXPayEntryActivity;

import app.AppManager;
import app.init.ActivityLauncher;
import app.pay.PayDialog;

/**
 * description: vip介绍页面
 */

public class VIPInfoActivity extends BaseActivity {

    /**
     * Owned VIP level: -1 until the first lookup answers, 0 after a failed lookup, otherwise the
     * delivered value. The tier update methods label levels 1, 2 and 3 as the user's own
     * membership.
     */
    public int ownedLevel = -1;
    /**
     * Selected tab from 1 to 4, where 1 is the paper handout and 2 to 4 are the VIP tiers. It
     * defaults to 4 and is overwritten from the intent in onCreate and by tab clicks.
     */
    public int chosenType = 4;

    public ImageView backButton;

    public RelativeLayout rlVip1;
    public TextView vip1Title;
    public TextView vip1Content;

    public RelativeLayout rlVip2;
    public TextView vip2Title;
    public TextView vip2Content;

    public RelativeLayout rlVip3;
    public TextView vip3Title;
    public TextView vip3Content;

    public RelativeLayout rlVip4;
    public TextView vip4Title;
    public TextView vip4Content;

    public ImageView detailBackground;

    public ConstraintLayout openVipLayout;
    public TextView priceText;
    public TextView priceHighText;
    public TextView actionText;

    public TextView titleText;

    public ImageView detailImage1;
    public ImageView detailImage2;
    public ImageView detailImage3;


    public ImageView detailImage4;
    public ImageView detailImage5;
    public ImageView detailImage6;

    /**
     * Count of VIP level responses received since creation, successes and errors alike. Only the
     * first response may move chosenType, so later resumes keep the user's own selection.
     */
    public int loadedCount;

    /**
     * Picks the top background for chosenType. detailImage1 and detailImage2 appear only when the
     * chosen tier is exactly one above the owned one, e.g. owned 2 and chosen 3. Every other pair,
     * including the paper tab, hides them, and detailImage3 is hidden in every branch.
     */
    public final void updateDetailBackground() {
        if (chosenType == 1) {
            detailBackground.setImageResource(R.mipmap.vip1_bg_top);
        } else if (chosenType == 2) {
            detailBackground.setImageResource(R.mipmap.vip2_bg_top);
        } else if (chosenType == 3) {
            detailBackground.setImageResource(R.mipmap.vip3_bg_top);
        } else if (chosenType == 4) {
            detailBackground.setImageResource(R.mipmap.vip4_bg_top);
        }

        if (ownedLevel == 1 && chosenType == 2) {
            //未开通vip2,已开通vip1
            detailImage1.setVisibility(View.VISIBLE);
            detailImage2.setVisibility(View.VISIBLE);
            detailImage3.setVisibility(View.GONE);
        } else if (ownedLevel == 2 && chosenType == 3) {
            //未开通vip3,已开通vip2
            detailImage1.setVisibility(View.VISIBLE);
            detailImage2.setVisibility(View.VISIBLE);
            detailImage3.setVisibility(View.GONE);
        } else if (ownedLevel == 3 && chosenType == 4) {
            //未开通vip4,已开通vip3
            detailImage1.setVisibility(View.VISIBLE);
            detailImage2.setVisibility(View.VISIBLE);
            detailImage3.setVisibility(View.GONE);
        } else {
            detailImage1.setVisibility(View.GONE);
            detailImage2.setVisibility(View.GONE);
            detailImage3.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the select artwork under the same one-tier-up rule as updateDetailBackground. Chosen 4
     * with owned 3 gives the select image; chosen 4 with owned 0 gives noselect; tab 1 always uses
     * noselect.
     */
    public final void updateDetailImage4() {
        if (chosenType == 1) {
            detailImage4.setImageResource(R.mipmap.vip1_detail_image4_noselect);
        } else if (chosenType == 2) {
            if (ownedLevel == 1) {
                detailImage4.setImageResource(R.mipmap.vip2_detail_image4_select);
            } else {
                detailImage4.setImageResource(R.mipmap.vip2_detail_image4_noselect);
            }
        } else if (chosenType == 3) {
            if (ownedLevel == 2) {
                detailImage4.setImageResource(R.mipmap.vip3_detail_image4_select);
            } else {
                detailImage4.setImageResource(R.mipmap.vip3_detail_image4_noselect);
            }
        } else if (chosenType == 4) {
            if (ownedLevel == 3) {
                detailImage4.setImageResource(R.mipmap.vip4_detail_image4_select);
            } else {
                detailImage4.setImageResource(R.mipmap.vip4_detail_image4_noselect);
            }
        }
    }

    /**
     * Depends on chosenType only; a value outside 1 to 4 leaves the current image in place.
     */
    public final void updateDetailImage5() {
        if (chosenType == 1) {
            detailImage5.setImageResource(R.mipmap.vip1_detail_image5_noselect);
        } else if (chosenType == 2) {
            detailImage5.setImageResource(R.mipmap.vip2_detail_image5_noselect);
        } else if (chosenType == 3) {
            detailImage5.setImageResource(R.mipmap.vip3_detail_image5_noselect);
        } else if (chosenType == 4) {
            detailImage5.setImageResource(R.mipmap.vip4_detail_image5_noselect);
        }
    }

    /**
     * Same mapping as updateDetailImage5, applied to the sixth detail image.
     */
    public final void updateDetailImage6() {
        if (chosenType == 1) {
            detailImage6.setImageResource(R.mipmap.vip1_detail_image6_noselect);
        } else if (chosenType == 2) {
            detailImage6.setImageResource(R.mipmap.vip2_detail_image6_noselect);
        } else if (chosenType == 3) {
            detailImage6.setImageResource(R.mipmap.vip3_detail_image6_noselect);
        } else if (chosenType == 4) {
            detailImage6.setImageResource(R.mipmap.vip4_detail_image6_noselect);
        }
    }

    /**
     * Any owned level above 0 switches the heading to the benefits-center title; 0 and -1 keep the
     * member-center title.
     */
    public final void updateTitle() {
        if (ownedLevel > 0) {
            titleText.setText("权益中心");
        } else {
            titleText.setText("会员中心");
        }
    }

    /**
     * The selected tab gets the light gold colour and a bold 18sp title; unselected tabs get grey
     * and a normal 16sp title. Content text stays 12sp normal in both cases, and the paper tab's
     * labels are fixed.
     */
    public final void updateVip1Style() {
        if (chosenType == 1) {
            vip1Title.setTextColor(0xFFFCECC5);
            vip1Title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            vip1Title.setTextSize(18);
            vip1Content.setTextColor(0xFFFCECC5);
            vip1Content.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            vip1Content.setTextSize(12);
        } else {
            vip1Title.setTextColor(0xFFADADAD);
            vip1Title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            vip1Title.setTextSize(16);
            vip1Content.setTextColor(0xFFADADAD);
            vip1Content.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            vip1Content.setTextSize(12);
        }
        vip1Title.setText("纸质讲义");
        vip1Content.setText("39元/2科");
    }

    public final void updateVip2Style() {
        if (chosenType == 2) {
            vip2Title.setTextColor(0xFFFCECC5);
            vip2Title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            vip2Title.setTextSize(18);
            vip2Content.setTextColor(0xFFFCECC5);
            vip2Content.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            vip2Content.setTextSize(12);
        } else {
            vip2Title.setTextColor(0xFFADADAD);
            vip2Title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            vip2Title.setTextSize(16);
            vip2Content.setTextColor(0xFFADADAD);
            vip2Content.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            vip2Content.setTextSize(12);
        }
        // The tier the user already owns is relabelled as their own membership, with the tier name
        // shown in place of the price.
        if (ownedLevel == 1) {
            //已开通基础vip
            vip2Title.setText("我的会员");
            vip2Content.setText("基础VIP");
        } else {
            vip2Title.setText("基础VIP");
            vip2Content.setText("39元/2科");
        }
    }

    public final void updateVip3Style() {
        if (chosenType == 3) {
            vip3Title.setTextColor(0xFFFCECC5);
            vip3Title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            vip3Title.setTextSize(18);
            vip3Content.setTextColor(0xFFFCECC5);
            vip3Content.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            vip3Content.setTextSize(12);
        } else {
            vip3Title.setTextColor(0xFFADADAD);
            vip3Title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            vip3Title.setTextSize(16);
            vip3Content.setTextColor(0xFFADADAD);
            vip3Content.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            vip3Content.setTextSize(12);
        }
        // Same relabelling as updateVip2Style, applied when owned level is 2.
        if (ownedLevel == 2) {
            //已开通超级vip
            vip3Title.setText("我的会员");
            vip3Content.setText("超级VIP");
        } else {
            vip3Title.setText("超级VIP");
            vip3Content.setText("99元/2科");
        }
    }

    public final void updateVip4Style() {
        if (chosenType == 4) {
            vip4Title.setTextColor(0xFFFCECC5);
            vip4Title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            vip4Title.setTextSize(18);
            vip4Content.setTextColor(0xFFFCECC5);
            vip4Content.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            vip4Content.setTextSize(12);
        } else {
            vip4Title.setTextColor(0xFFADADAD);
            vip4Title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            vip4Title.setTextSize(16);
            vip4Content.setTextColor(0xFFADADAD);
            vip4Content.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            vip4Content.setTextSize(12);
        }
        // Same relabelling, applied when owned level is 3.
        if (ownedLevel == 3) {
            //已开通终身vip
            vip4Title.setText("我的会员");
            vip4Content.setText("终身VIP");
        } else {
            vip4Title.setText("终身VIP");
            vip4Content.setText("159元/2科");
        }
    }

    /**
     * Paper handout: a single price with no reference price, and the click opens the order editor
     * instead of the pay dialog.
     */
    public final void setupBaseBuy() {
        openVipLayout.setVisibility(View.VISIBLE);
        priceText.setText("¥39");
        priceHighText.setVisibility(View.GONE);
        actionText.setText("立即购买");
        openVipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.openOrderEdit(VIPInfoActivity.this.getFragmentActivity(), 4);
            }
        });
    }

    /**
     * Base tier offer: the current price plus a higher reference price in priceHighText, which
     * updatePurchaseArea strikes through. A click opens the pay dialog with type 1.
     */
    public final void setupBasePrice() {
        openVipLayout.setVisibility(View.VISIBLE);
        priceText.setText("¥39");
        priceHighText.setVisibility(View.VISIBLE);
        priceHighText.setText("¥99");
        actionText.setText("立即开通");
        openVipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPayDialog(1);
            }
        });
    }

    /**
     * Same layout as setupBasePrice for the super tier, with pay type 2.
     */
    public final void setupSuperPrice() {
        openVipLayout.setVisibility(View.VISIBLE);
        priceText.setText("¥99");
        priceHighText.setVisibility(View.VISIBLE);
        priceHighText.setText("¥199");
        actionText.setText("立即开通");
        openVipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPayDialog(2);

            }
        });
    }

    /**
     * Same layout for the lifetime tier, with pay type 3. Each setup method replaces the previous
     * click listener, so the bar always acts on the current tab.
     */
    public final void setupForeverPrice() {
        openVipLayout.setVisibility(View.VISIBLE);
        priceText.setText("¥159");
        priceHighText.setVisibility(View.VISIBLE);
        priceHighText.setText("¥399");
        actionText.setText("立即开通");
        openVipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPayDialog(3);
            }
        });
    }

    /**
     * vipType is the 1 to 3 value chosen by the price setup methods; the dialog receives this
     * activity as well as a context.
     */
    public final void showPayDialog(int vipType) {
        PayDialog purePayDialog = new PayDialog(getActivityContext(), VIPInfoActivity.this, vipType);
        purePayDialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read before the layout is set so the preselection is known. Content is not rendered here
        // but after the first level response in onResume.
        chosenType = getIntent().getIntExtra("choose type", 4);
        setContentView(R.layout.activity_vipinfo);

        // Views must be bound before bindFinishClick uses backButton and before any setupContent
        // call.
        initViews();

        bindFinishClick(backButton);
    }

    /**
     * Assigns every field the update methods read, so it must run before setupContent.
     */
    public final void initViews() {
        backButton = findViewById(R.id.iv_back);
        rlVip1 = findViewById(R.id.rl_vip1);
        vip1Title = findViewById(R.id.tv_vip1_title);
        vip1Content = findViewById(R.id.tv_vip1_content);

        rlVip2 = findViewById(R.id.rl_vip2);
        vip2Title = findViewById(R.id.tv_vip2_title);
        vip2Content = findViewById(R.id.tv_vip2_content);

        detailBackground = findViewById(R.id.iv_vip_detail_bg);

        openVipLayout = findViewById(R.id.cl_open_vip);
        priceText = findViewById(R.id.tv_price);
        titleText = findViewById(R.id.tv_title);

        detailImage1 = findViewById(R.id.iv_vip_detail_image1);
        detailImage2 = findViewById(R.id.iv_vip_detail_image2);
        detailImage3 = findViewById(R.id.iv_vip_detail_image3);

        detailImage4 = findViewById(R.id.iv_vip_detail_image4);
        detailImage5 = findViewById(R.id.iv_vip_detail_image5);
        detailImage6 = findViewById(R.id.iv_vip_detail_image6);

        rlVip3 = findViewById(R.id.rl_vip3);
        vip3Title = findViewById(R.id.tv_vip3_title);
        vip3Content = findViewById(R.id.tv_vip3_content);

        rlVip4 = findViewById(R.id.rl_vip4);
        vip4Title = findViewById(R.id.tv_vip4_title);
        vip4Content = findViewById(R.id.tv_vip4_content);

        rlVip1 = findViewById(R.id.rl_vip1);
        rlVip2 = findViewById(R.id.rl_vip2);
        rlVip3 = findViewById(R.id.rl_vip3);
        rlVip4 = findViewById(R.id.rl_vip4);

        priceHighText = findViewById(R.id.tv_price_high);
        actionText = findViewById(R.id.tv_action);
    }


    @Override
    public void onResume() {
        super.onResume();

        // The flag is static and shared. Clearing it before finishing means one payment leads to a
        // single refresh and one result screen, not one per resume.
        if (WXPayEntryActivity.paySuccess) {
            WXPayEntryActivity.paySuccess = false;
            //跳转页面
            finish();
            //刷新
            AppManager.getInstance().getDataManager().getReviewHelper().refresh();
            ActivityLauncher.openPayResult(VIPInfoActivity.this.getFragmentActivity());
        } else {
            // Each resume without a recorded payment re-fetches the level and re-renders. Both
            // callbacks count the response and end in setupContent.
            AppManager.getInstance().getDataManager().getReviewHelper().getVipLevel().subscribe(new MyObserver<Integer>() {
                @Override
                public void error(UnDealException e) throws Exception {
                    super.error(e);
                    loadedCount = loadedCount + 1;
                    // A failed lookup is rendered as no membership, so all three VIP tiers offer a
                    // purchase.
                    ownedLevel = 0;
                    setupContent();
                }

                @Override
                public void success(Integer integer) throws Exception {
                    super.success(integer);
                    loadedCount = loadedCount + 1;
                    ownedLevel = integer;
                    // On the first response only, the selection jumps to the next tier up,
                    // provided the user owns a membership and did not preselect the paper tab:
                    // owned 1 selects 2, owned 2 selects 3, owned 3 selects 4. loadedCount also
                    // counts errors, so a success that follows an earlier error does not jump.
                    if (ownedLevel > 0) {//1，2，3，//已开通
                        if (chosenType != 1) {//首次加载时切换到高一级的会员
                            if (loadedCount == 1) {
                                chosenType = ownedLevel + 1;
                            }
                        }
                    }
                    setupContent();
                }
            });
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplied on each focus gain, e.g. when focus returns from the pay dialog, so the layout
        // keeps drawing behind a transparent status bar.
        if (hasFocus) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View decorView = window.getDecorView();
            // Lays content out under the status bar while keeping the insets stable.
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

            decorView.setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Full render from chosenType and ownedLevel. The update calls read only those two fields, so
     * their order does not matter. The tab listeners are reattached on each pass.
     */
    public final void setupContent() {
        updateTitle();

        updateVip1Style();
        updateVip2Style();
        updateVip3Style();
        updateVip4Style();
        // Each tab click only stores its number and re-renders everything, which also refreshes
        // the purchase bar's listener.
        rlVip1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenType = 1;
                setupContent();
            }
        });
        rlVip2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenType = 2;
                setupContent();
            }
        });

        rlVip3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenType = 3;
                setupContent();
            }
        });

        rlVip4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenType = 4;
                setupContent();
            }
        });

        // The detail images and purchase bar follow the tab styles, so all parts reflect the same
        // chosenType.
        updateDetailBackground();
        updateDetailImage4();
        updateDetailImage5();
        updateDetailImage6();

        updatePurchaseArea();

    }

    /**
     * The strike-through flag is set on each pass, before a branch may make priceHighText visible.
     * For tabs 2 to 4 the bar hides once ownedLevel reaches chosenType minus 1. With owned 2, tabs
     * 2 and 3 hide the bar and tab 4 shows the lifetime price.
     */
    public final void updatePurchaseArea() {
        //中划线
        priceHighText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        if (chosenType == 1) {
            //纸质讲义
            setupBaseBuy();
        } else if (chosenType == 2) {
            if (ownedLevel < 1) {
                setupBasePrice();
            } else {
                openVipLayout.setVisibility(View.GONE);
            }
        } else if (chosenType == 3) {
            if (ownedLevel < 2) {
                setupSuperPrice();
            } else {
                openVipLayout.setVisibility(View.GONE);
            }
        } else if (chosenType == 4) {
            if (ownedLevel < 3) {
                setupForeverPrice();
            } else {
                openVipLayout.setVisibility(View.GONE);
            }
        }
    }
}
