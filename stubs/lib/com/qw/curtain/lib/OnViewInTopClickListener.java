// Stand-in for soulqw's Curtain (com.qw:curtain 0.3.0): OnViewInTopClickListener.
package com.qw.curtain.lib;

import android.view.View;

public interface OnViewInTopClickListener<T> {
    void onClick(View current, T currentHost);
}
