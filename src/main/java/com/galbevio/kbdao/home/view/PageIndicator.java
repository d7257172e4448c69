/*
 * Draws one dot per page into a LinearLayout and, as a ViewPager page-change listener, widens the
 * dot of the selected page. The constructor adds count ImageViews with the first one shown as
 * selected. onPageSelected then resets every dot's width and drawable, so exactly one dot stays
 * selected. Scroll callbacks are ignored.
 */
package com.galbevio.kbdao.home.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.galbevio.kbdao.tiku.R;

import java.util.ArrayList;
import java.util.List;

public class PageIndicator implements ViewPager.OnPageChangeListener {
        public List<ImageView> dots;
        public int count;
        public int selectedRes;
        public int unselectedRes;

        public PageIndicator(Context context, LinearLayout indicatorLayout, int pageSize) {
            count = pageSize;
            dots = new ArrayList<>();
            selectedRes = R.drawable.dot_select;
            unselectedRes = R.drawable.dot_unselect;
            for (int i = 0; i < count; i++) {
                ImageView dot = new ImageView(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                // Margins and sizes are raw pixels, not dp: a selected dot is 80 by 15, the others
                // 30 by 15, each with 10 px on both sides.
                params.leftMargin = 10;
                params.rightMargin = 10;
                params.height = 15;
                if (i == 0) {
                    params.width = 80;
                    dot.setBackgroundResource(selectedRes);
                } else {
                    params.width = 30;
                    dot.setBackgroundResource(unselectedRes);
                }
                indicatorLayout.addView(dot, params);
                dots.add(dot);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageSelected(int position) {
            // position % count maps pages beyond the dot count back onto the dots: with 3 dots,
            // page 7 selects the dot at index 1. With count 0 the loop body never runs, so the
            // modulo is never evaluated.
            for (int i = 0; i < count; i++) {
                ViewGroup.LayoutParams lp = dots.get(i).getLayoutParams();
                lp.height = 15;
                if (position % count == i) {
                    lp.width = 80;
                    dots.get(i).setLayoutParams(lp);
                    dots.get(i).setBackgroundResource(selectedRes);
                } else {
                    lp.width = 30;
                    dots.get(i).setLayoutParams(lp);
                    dots.get(i).setBackgroundResource(unselectedRes);
                }
            }
        }
    }
