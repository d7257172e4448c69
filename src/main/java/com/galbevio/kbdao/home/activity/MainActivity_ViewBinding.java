/*
 * Binds MainActivity's six views by id with ButterKnife and clears them again on unbind: the
 * constructor fills each annotated field from the given root view, and unbind sets them back to
 * null.
 */
package com.galbevio.kbdao.home.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galbevio.kbdao.tiku.R;

public class MainActivity_ViewBinding
  implements Unbinder
{
  private MainActivity target;
  
  /**
   * Each lookup throws when the id is missing from the layout or the view has another type, so the
   * layout must contain all six; the quoted field name is used in that error message.
   */
  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source)
  {
    this.target = target;
    target.frameLayoutMain = Utils.findRequiredViewAsType(source, R.id.frameLayout_main, "field 'frameLayoutMain'", FrameLayout.class);
    target.rbAdds = Utils.findRequiredViewAsType(source, R.id.rb_addsource, "field 'rbAdds'", RadioButton.class);
    target.rbSupples = Utils.findRequiredViewAsType(source, R.id.rb_supple_score, "field 'rbSupples'", RadioButton.class);
    target.rbMine = Utils.findRequiredViewAsType(source, R.id.rb_mine, "field 'rbMine'", RadioButton.class);
    target.rgMain = Utils.findRequiredViewAsType(source, R.id.rg_main, "field 'rgMain'", RadioGroup.class);
    target.liner_bar = Utils.findRequiredViewAsType(source, R.id.liner_bar, "field 'liner_bar'", LinearLayout.class);
  }
  
  // Clears the bound views so the activity can be released
  @Override
  public void unbind()
  {
    MainActivity activity = this.target;
    // A null target means unbind already ran, so a second call does nothing.
    if (activity == null) {
      return;
    }
    this.target = null;
    activity.frameLayoutMain = null;
    activity.rbAdds = null;
    activity.rbSupples = null;
    activity.rbMine = null;
    activity.rgMain = null;
    activity.liner_bar = null;
  }
}
