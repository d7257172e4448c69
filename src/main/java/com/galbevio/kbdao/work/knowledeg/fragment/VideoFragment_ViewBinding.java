/*
 * Connects a video fragment's inflated layout to the target's view fields by id, and routes taps
 * on six of those views (tv_video, tv_text, tv_evaluate, img_dong, img_budong and pingjia) to the
 * single target.onClick, which must tell them apart by view id. Every lookup is required, so a
 * missing id or a view of the wrong class makes ButterKnife's Utils throw IllegalStateException,
 * and construction stops there. The constructor must run on the UI thread after the layout holding
 * all these ids has been inflated into source.
 */
package com.galbevio.kbdao.work.knowledeg.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galbevio.kbdao.chat.gpt.AIWindowView;
import com.galbevio.kbdao.tiku.R;
import com.galbevio.kbdao.work.knowledeg.wight.RatingBar;
import com.lib.videoplayer.BaseVideoPlayer;

public class VideoFragment_ViewBinding implements Unbinder {
    /**
     * Lookups run top to bottom, so if one fails, the fields assigned before it stay set on target
     * and the ones after it keep their old values.
     */
    @UiThread
    public VideoFragment_ViewBinding(final VideoFragment target, View source) {
        // findRequiredViewAsType finds and casts in one call; the quoted text appears only in the
        // exception message.
        target.ll_bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);

        // A view that is both a field and a click source is looked up once into a local, then cast
        // for the field and given the listener.
        View view3 = Utils.findRequiredView(source, R.id.tv_video, "field 'tv_video' and method 'onClick'");
        target.tv_video = Utils.castView(view3, R.id.tv_video, "field 'tv_video'", TextView.class);
        // DebouncingOnClickListener drops a click that arrives before the previous debounced click
        // has been re-enabled on the main thread, so a fast double tap reaches onClick once.
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        View view4 = Utils.findRequiredView(source, R.id.tv_text, "field 'tv_text' and method 'onClick'");
        target.tv_text = Utils.castView(view4, R.id.tv_text, "field 'tv_text'", TextView.class);
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        target.ai_window = Utils.findRequiredViewAsType(source, R.id.ai_window, "field 'ai_window'", AIWindowView.class);
        target.nsvVideo = Utils.findRequiredViewAsType(source, R.id.nsv_video, "field 'nsvVideo'", NestedScrollView.class);
        target.ll_text = Utils.findRequiredViewAsType(source, R.id.ll_text, "field 'll_text'", RelativeLayout.class);

        target.ll_top_title = Utils.findRequiredViewAsType(source, R.id.ll_top_title, "field 'll_top_title'", LinearLayout.class);
        target.cl_video_chat = Utils.findRequiredViewAsType(source, R.id.cl_video_chat, "field 'cl_video_chat'", ConstraintLayout.class);
        target.cl_chat = Utils.findRequiredViewAsType(source, R.id.cl_chat, "field 'cl_chat'", ConstraintLayout.class);
        // The field name mRatingBar does not follow the id star, so the description string names
        // the field; the view must be this package's RatingBar.
        target.mRatingBar = Utils.findRequiredViewAsType(source, R.id.star, "field 'mRatingBar'", RatingBar.class);

        View view2 = Utils.findRequiredView(source, R.id.tv_evaluate, "field 'tv_evaluate' and method 'onClick'");
        target.tv_evaluate = Utils.castView(view2, R.id.tv_evaluate, "field 'tv_evaluate'", TextView.class);
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        target.iv_evaluate = Utils.findRequiredViewAsType(source, R.id.iv_evaluate, "field 'iv_evaluate'", ImageView.class);
        target.tv_score = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tv_score'", TextView.class);
        target.tv_ai = Utils.findRequiredViewAsType(source, R.id.tv_ai, "field 'tv_ai'", TextView.class);
        target.ai_rv = Utils.findRequiredViewAsType(source, R.id.ai_rv, "field 'ai_rv'", RecyclerView.class);
        target.et_fb = Utils.findRequiredViewAsType(source, R.id.et_fb, "field 'et_fb'", EditText.class);
        target.tv_fb = Utils.findRequiredViewAsType(source, R.id.tv_fb, "field 'tv_fb'", TextView.class);
        View view8 = Utils.findRequiredView(source, R.id.img_dong, "field 'img_dong' and method 'onClick'");
        target.img_dong = Utils.castView(view8, R.id.img_dong, "field 'img_dong'", ImageView.class);
        view8.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        target.rl_send = Utils.findRequiredViewAsType(source, R.id.rl_send, "field 'rl_send'", RelativeLayout.class);

        target.ll_web = Utils.findRequiredViewAsType(source, R.id.ll_web, "field 'll_web'", LinearLayout.class);
        View view9 = Utils.findRequiredView(source, R.id.img_budong, "field 'img_budong' and method 'onClick'");
        target.img_budong = Utils.castView(view9, R.id.img_budong, "field 'img_budong'", ImageView.class);
        view9.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        target.video_content = Utils.findRequiredViewAsType(source, R.id.video_content, "field 'video_content'", TextView.class);
        target.video_webview = Utils.findRequiredViewAsType(source, R.id.video_webview, "field 'video_webview'", WebView.class);

        // imageDown holds the rl_down container, so the lookup checks for RelativeLayout rather
        // than ImageView.
        target.imageDown = Utils.findRequiredViewAsType(source, R.id.rl_down, "field 'imageDown'", RelativeLayout.class);

        // nested is a second NestedScrollView, separate from the nsvVideo bound above.
        target.nested = Utils.findRequiredViewAsType(source, R.id.nested, "field 'nested'", NestedScrollView.class);


        target.iv_text_empty = Utils.findRequiredViewAsType(source, R.id.iv_text_empty, "field 'iv_text_empty'", ImageView.class);

        // The player is found under nice_video_player and must be a BaseVideoPlayer or a subclass
        // of it.
        target.videoPlay = Utils.findRequiredViewAsType(source, R.id.nice_video_player, "field 'videoPlay'", BaseVideoPlayer.class);

        // pingjia has no field; it is looked up only to attach the click, which is why its
        // description mentions just the method.
        View view = Utils.findRequiredView(source, R.id.pingjia, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    /**
     * Does nothing, so after it is called the fields still point at the views and the click
     * listeners stay attached.
     */
    @Override
    public void unbind() {
    }
}
