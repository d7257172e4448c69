// Stand-in for soulqw's Curtain (com.qw:curtain 0.3.0): Padding, how far a hollow reaches beyond its view.
package com.qw.curtain.lib;

import android.graphics.Rect;

public class Padding {
    private final int left, top, right, bottom;

    private Padding(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public static Padding all(int padding) {
        return new Padding(padding, padding, padding, padding);
    }

    public static Padding only(int left, int top, int right, int bottom) {
        return new Padding(left, top, right, bottom);
    }

    void merge(Rect rect) {
        rect.left -= left;
        rect.top -= top;
        rect.right += right;
        rect.bottom += bottom;
    }
}
