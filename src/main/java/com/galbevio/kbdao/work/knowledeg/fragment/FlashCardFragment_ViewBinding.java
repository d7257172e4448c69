/*
 * Connects FlashCardFragment's fields to views found by id in the inflated layout and routes
 * clicks on fl_answer_bt, through a debouncing listener, to the fragment's onClick. The
 * constructor does every lookup at once; unbind clears the bound fields and the listener and can
 * run only once. webView, the HTML strings and answerShown are not touched here.
 */
package com.galbevio.kbdao.work.knowledeg.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.galbevio.kbdao.tiku.R;

public class FlashCardFragment_ViewBinding implements Unbinder {
  private FlashCardFragment target;

  private View answerButtonView;

  @UiThread
  public FlashCardFragment_ViewBinding(final FlashCardFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, naming the quoted
    // field in the message.
    target.button = Utils.findRequiredViewAsType(source, R.id.button, "field 'button'", TextView.class);
    target.img_eye = Utils.findRequiredViewAsType(source, R.id.img_eye, "field 'img_eye'", ImageView.class);
    target.flash_webview = Utils.findRequiredViewAsType(source, R.id.flash_webview, "field 'flash_webview'", WebView.class);
    target.ll_web = Utils.findRequiredViewAsType(source, R.id.ll_web, "field 'll_web'", LinearLayout.class);
    target.empty_img = Utils.findRequiredViewAsType(source, R.id.empty_img, "field 'empty_img'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.fl_answer_bt, "field 'fl_answer_bt' and method 'onClick'");
    target.fl_answer_bt = Utils.castView(view, R.id.fl_answer_bt, "field 'fl_answer_bt'", FrameLayout.class);
    // Held only so unbind can remove the click listener.
    answerButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    FlashCardFragment target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.button = null;
    target.img_eye = null;
    target.flash_webview = null;
    target.ll_web = null;
    target.empty_img = null;
    target.fl_answer_bt = null;

    answerButtonView.setOnClickListener(null);
    answerButtonView = null;
  }
}
