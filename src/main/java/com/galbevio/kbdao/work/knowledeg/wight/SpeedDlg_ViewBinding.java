/*
 * Assigns SpeedDlg's six speed labels from source and routes taps on them, on ll_dlg and on
 * cancel, to the dialog's single onClick through debounced listeners. Every id is required, so a
 * layout missing any of them throws IllegalStateException and binding stops at that id, leaving
 * earlier fields set.
 */
package com.galbevio.kbdao.work.knowledeg.wight;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galbevio.kbdao.tiku.R;

public class SpeedDlg_ViewBinding implements Unbinder {
    /**
     * Must run on the UI thread, with source being the inflated dialog content that holds all
     * eight ids.
     */
    @UiThread
    public SpeedDlg_ViewBinding(final SpeedDlg target, View source) {
    // Each label is found once and reused for both the field cast and its listener; the cast fails
    // if the view is not a TextView.
    View view = Utils.findRequiredView(source, R.id.tv_dl_2speed, "field 'tv_dl_2speed' and method 'onClick'");
    target.tv_dl_2speed = Utils.castView(view, R.id.tv_dl_2speed, "field 'tv_dl_2speed'", TextView.class);
    // Debouncing lets only the first of several rapid taps through, so a double tap does not reach
    // onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });

    View view1 = Utils.findRequiredView(source, R.id.tv_dl_175speed, "field 'tv_dl_175speed' and method 'onClick'");
    target.tv_dl_175speed = Utils.castView(view1, R.id.tv_dl_175speed, "field 'tv_dl_175speed'", TextView.class);
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    View view2 = Utils.findRequiredView(source, R.id.tv_dl_15speed, "field 'tv_dl_15speed' and method 'onClick'");
    target.tv_dl_15speed = Utils.castView(view2, R.id.tv_dl_15speed, "field 'tv_dl_15speed'", TextView.class);
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
      View view3 = Utils.findRequiredView(source, R.id.tv_dl_125speed, "field 'tv_dl_125speed' and method 'onClick'");
      target.tv_dl_125speed = Utils.castView(view3, R.id.tv_dl_125speed, "field 'tv_dl_125speed'", TextView.class);
      view3.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View view) {
              target.onClick(view);
          }
      });
      View view4 = Utils.findRequiredView(source, R.id.tv_dl_1speed, "field 'tv_dl_1speed' and method 'onClick'");
      target.tv_dl_1speed = Utils.castView(view4, R.id.tv_dl_1speed, "field 'tv_dl_1speed'", TextView.class);
      view4.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View view) {
              target.onClick(view);
          }
      });
      View view5 = Utils.findRequiredView(source, R.id.tv_dl_05speed, "field 'tv_dl_05speed' and method 'onClick'");
      target.tv_dl_05speed = Utils.castView(view5, R.id.tv_dl_05speed, "field 'tv_dl_05speed'", TextView.class);
      view5.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View view) {
              target.onClick(view);
          }
      });
    // ll_dlg and cancel get a listener but no field, so the dialog can recognise them only by id
    // in onClick.
    View view6 = Utils.findRequiredView(source, R.id.ll_dlg, "method 'onClick'");
    view6.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
      View view7 = Utils.findRequiredView(source, R.id.cancel, "method 'onClick'");
      view7.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View view) {
              target.onClick(view);
          }
      });
  }

  /**
   * Does nothing, so the fields and listeners remain after it is called.
   */
  @Override
  public void unbind() {
  }
}
