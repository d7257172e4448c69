// Stand-in for soulqw's Curtain (com.qw:curtain 0.3.0): Shape, how a hollow is cut.
package com.qw.curtain.lib.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.qw.curtain.lib.HollowInfo;

public interface Shape {
    /** paint clears what it draws: the hollow. */
    void drawShape(Canvas canvas, Paint paint, HollowInfo info);
}
