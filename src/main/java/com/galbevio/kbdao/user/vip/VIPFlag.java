/*
 * Image view that shows itself only while the user's VIP level is above zero. Each constructor
 * subscribes to the shared VIP level source, and each delivered level goes through setLevel into
 * refreshVisibility. alwaysHideVip forces the view hidden whatever the level. A failed lookup
 * hides the view but leaves level unchanged.
 */
package com.galbevio.kbdao.user.vip;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.galbevio.kbdao.MyObserver;
import com.galbevio.kbdao.UnDealException;

import app.AppManager;

public class VIPFlag extends AppCompatImageView {
    public int level;
    /**
     * When true, refreshVisibility hides the view regardless of level; the setter reapplies the
     * rule at once.
     */
    public boolean alwaysHideVip = false;

    public void setAlwaysHideVip(boolean alwaysHideVip) {
        this.alwaysHideVip = alwaysHideVip;
        refreshVisibility();
    }

    public VIPFlag(Context context) {
        super(context);
        observeVipLevel(null, 0);
    }

    public VIPFlag(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        observeVipLevel(attrs, 0);
    }

    public VIPFlag(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        observeVipLevel(attrs, defStyleAttr);
    }

    public void setLevel(int level) {
        this.level = level;
        refreshVisibility();
    }

    /**
     * Level 0 or below gives GONE, including the default before any result arrives. For example,
     * level 2 gives VISIBLE unless alwaysHideVip is set.
     */
    public final void refreshVisibility() {
        if (alwaysHideVip) {
            setVisibility(GONE);
        } else if (level > 0) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Runs from every constructor, so each inflated flag holds its own subscription and updates
     * itself when a level arrives.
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
