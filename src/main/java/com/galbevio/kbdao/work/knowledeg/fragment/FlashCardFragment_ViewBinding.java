package com.galbevio.kbdao.work.knowledeg.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import b.b.b_2;
import b.b.c_2;

import butterknife.Unbinder;

import com.galbevio.kbdao.tiku.R;

public class FlashCardFragment_ViewBinding implements Unbinder {
  private FlashCardFragment target;

  private View answerButtonView;

  /**
   * Binds the fields and the click listener from the inflated view.
   */
  @UiThread
  public FlashCardFragment_ViewBinding(final FlashCardFragment target, View source) {
    this.target = target;

    View view;
    target.button = c_2.c(source, R.id.button, "field 'button'", TextView.class);
    target.img_eye = c_2.c(source, R.id.img_eye, "field 'img_eye'", ImageView.class);
    target.flash_webview = c_2.c(source, R.id.flash_webview, "field 'flash_webview'", WebView.class);
    target.ll_web = c_2.c(source, R.id.ll_web, "field 'll_web'", LinearLayout.class);
    target.empty_img = c_2.c(source, R.id.empty_img, "field 'empty_img'", ImageView.class);
    view = c_2.b(source, R.id.fl_answer_bt, "field 'fl_answer_bt' and method 'onClick'");
    target.fl_answer_bt = c_2.a(view, R.id.fl_answer_bt, "field 'fl_answer_bt'", FrameLayout.class);
    // Kept so unbind can remove the listener; the listener's a(...) passes clicks to
    // target.onClick.
    answerButtonView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    FlashCardFragment target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.button = null;
    target.img_eye = null;
    target.flash_webview = null;
    target.ll_web = null;
    target.empty_img = null;
    target.fl_answer_bt = null;

    // Removing the listener drops the captured fragment, so the view no longer reaches it.
    answerButtonView.setOnClickListener(null);
    answerButtonView = null;
  }
}
