// Stand-in for soulqw's Curtain (com.qw:curtain 0.3.0): HollowInfo, one hollow of the curtain.
package com.qw.curtain.lib;

import android.graphics.Rect;
import android.view.View;

import com.qw.curtain.lib.shape.Shape;

public class HollowInfo {
    /** The target view's bounds on the curtain, widened by its padding; set before each drawing. */
    public Rect targetBound;
    final View targetView;
    Shape shape;
    Padding padding;

    HollowInfo(View targetView) {
        this.targetView = targetView;
    }
}
