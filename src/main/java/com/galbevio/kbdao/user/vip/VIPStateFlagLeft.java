/*
 * Image-view badge that shows a different image for VIP levels 1, 2 and 3 and hides itself for any
 * other level. Each constructor subscribes to the shared VIP level source. Successful results pass
 * through setLevel to refreshVisibility, while an error only hides the view. alwaysHideVip
 * overrides all of this.
 */
package com.galbevio.kbdao.user.vip;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.galbevio.kbdao.MyObserver;
import com.galbevio.kbdao.UnDealException;
import com.galbevio.kbdao.tiku.R;

import app.AppManager;

public class VIPStateFlagLeft extends AppCompatImageView {
    public int level;
    /**
     * Checked first in refreshVisibility; setting it through setAlwaysHideVip reapplies the rule
     * immediately.
     */
    public boolean alwaysHideVip = false;

    public void setAlwaysHideVip(boolean alwaysHideVip) {
        this.alwaysHideVip = alwaysHideVip;
        refreshVisibility();
    }

    public VIPStateFlagLeft(Context context) {
        super(context);
        observeVipLevel(null, 0);
    }

    public VIPStateFlagLeft(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        observeVipLevel(attrs, 0);
    }

    public VIPStateFlagLeft(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        observeVipLevel(attrs, defStyleAttr);
    }

    public void setLevel(int level) {
        this.level = level;
        refreshVisibility();
    }

    /**
     * The early return leaves the previous image untouched while hidden. Level 0, a negative level
     * or one above 3 also gives GONE; level 2, for example, shows the super-tier image.
     */
    public final void refreshVisibility() {
        if (alwaysHideVip) {
            setVisibility(GONE);
            return;
        }
        if (level == 3) {
            //3
            setVisibility(VISIBLE);
            setImageResource(R.mipmap.vip_state_forever);
        } else if (level == 2) {
            //2
            setVisibility(VISIBLE);
            setImageResource(R.mipmap.vip_state_super);
        } else if (level == 1) {
            //1
            setVisibility(VISIBLE);
            setImageResource(R.mipmap.vip_state_base_vip);
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Subscribes during construction, so the badge reflects the level without any caller having to
     * set it; an error hides the badge but keeps the stored level.
     */
    public final void observeVipLevel(AttributeSet attrs, int defStyleAttr) {
        AppManager.getInstance().getDataManager().getReviewHelper().getVipLevel().subscribe(new MyObserver<Integer>() {
            @Override
            public void error(UnDealException e) throws Exception {
                super.error(e);
                setVisibility(GONE);
            }

            @Override
            public void success(Integer integer) throws Exception {
                super.success(integer);
                setLevel(integer);
            }
        });
    }
}
