// Stand-in for soulqw's Curtain (com.qw:curtain 0.3.0): the guide overlay builder, Curtain.
package com.qw.curtain.lib;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.qw.curtain.lib.shape.Shape;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * show() lays a dim full-screen layer over the activity with a hollow over each target view (cut by
 * its Shape, else a rectangle) and the top view on it. The layer takes the touches; it goes on
 * dismissGuide() or dismiss().
 */
public class Curtain {
    private final FragmentActivity activity;
    private final Map<View, HollowInfo> hollows = new LinkedHashMap<>();
    private final SparseArray<OnViewInTopClickListener<IGuide>> topClicks = new SparseArray<>();
    private int topLayoutId;
    private CallBack callBack;
    private Guide guide;

    public Curtain(FragmentActivity activity) {
        this.activity = activity;
    }

    private HollowInfo hollow(View which) {
        HollowInfo info = hollows.get(which);
        if (info == null) {
            info = new HollowInfo(which);
            hollows.put(which, info);
        }
        return info;
    }

    public Curtain withShape(View which, Shape shape) {
        hollow(which).shape = shape;
        return this;
    }

    public Curtain withPadding(View which, Padding padding) {
        hollow(which).padding = padding;
        return this;
    }

    public Curtain setTopView(int layoutId) {
        topLayoutId = layoutId;
        return this;
    }

    public Curtain addOnTopViewClickListener(int id, OnViewInTopClickListener<IGuide> listener) {
        topClicks.put(id, listener);
        return this;
    }

    public Curtain setCallBack(CallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    public void show() {
        guide = new Guide();
        ((ViewGroup) activity.getWindow().getDecorView()).addView(guide,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (callBack != null) {
            callBack.onShow(guide);
        }
    }

    /** Dismisses the guide this curtain shows, if any. */
    public void dismiss() {
        if (guide != null) {
            guide.dismissGuide();
        }
    }

    public interface CallBack {
        void onShow(IGuide iGuide);

        void onDismiss(IGuide iGuide);
    }

    @SuppressLint("ViewConstructor")
    private class Guide extends FrameLayout implements IGuide {
        Guide() {
            super(activity);
            setWillNotDraw(false);
            setClickable(true);
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            if (topLayoutId != 0) {
                LayoutInflater.from(activity).inflate(topLayoutId, this, true);
            }
            for (int i = 0; i < topClicks.size(); i++) {
                final OnViewInTopClickListener<IGuide> listener = topClicks.valueAt(i);
                View view = findViewById(topClicks.keyAt(i));
                if (view != null) {
                    view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onClick(v, Guide.this);
                        }
                    });
                }
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(0xAA000000);
            int[] origin = new int[2];
            int[] location = new int[2];
            getLocationInWindow(origin);
            for (HollowInfo info : hollows.values()) {
                View target = info.targetView;
                target.getLocationInWindow(location);
                info.targetBound = new Rect(location[0] - origin[0], location[1] - origin[1],
                        location[0] - origin[0] + target.getWidth(), location[1] - origin[1] + target.getHeight());
                if (info.padding != null) {
                    info.padding.merge(info.targetBound);
                }
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                if (info.shape != null) {
                    info.shape.drawShape(canvas, paint, info);
                } else {
                    canvas.drawRect(info.targetBound, paint);
                }
            }
        }

        @Override
        public void dismissGuide() {
            if (getParent() != null) {
                ((ViewGroup) getParent()).removeView(this);
                if (callBack != null) {
                    callBack.onDismiss(this);
                }
            }
        }
    }
}
