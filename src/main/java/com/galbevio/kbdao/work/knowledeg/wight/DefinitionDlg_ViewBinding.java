/*
 * Assigns DefinitionDlg's two option labels from source and sends taps on them, on ll_dlg and on
 * cancel, to the dialog's onClick through debounced listeners. Every id is required, so a layout
 * lacking one throws IllegalStateException and binding stops at that id.
 */
package com.galbevio.kbdao.work.knowledeg.wight;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galbevio.kbdao.tiku.R;

public class DefinitionDlg_ViewBinding implements Unbinder {
    @UiThread
    public DefinitionDlg_ViewBinding(final DefinitionDlg target, View source) {
    // Each option is looked up once and reused both for the field cast and for its listener.
    View view = Utils.findRequiredView(source, R.id.tv_gaoqing, "field 'tv_gaoqing' and method 'onClick'");
    target.tv_gaoqing = Utils.castView(view, R.id.tv_gaoqing, "field 'tv_gaoqing'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });

    View view1 = Utils.findRequiredView(source, R.id.tv_biaoqing, "field 'tv_biaoqing' and method 'onClick'");
    target.tv_biaoqing = Utils.castView(view1, R.id.tv_biaoqing, "field 'tv_biaoqing'", TextView.class);
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // ll_dlg and cancel get only a listener and no field, so onClick can recognise them only by
    // id.
    View view2 = Utils.findRequiredView(source, R.id.ll_dlg, "method 'onClick'");
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
      View view3 = Utils.findRequiredView(source, R.id.cancel, "method 'onClick'");
      view3.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View view) {
              target.onClick(view);
          }
      });
  }

  /**
   * Does nothing; fields and listeners stay in place after it is called.
   */
  @Override
  public void unbind() {
  }
}
