// Stand-in for venshine's WheelView (com.wx.wheelview:wheelview 1.3.3): a vertical picker, WheelView.
package com.wx.wheelview.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.wx.wheelview.adapter.BaseWheelAdapter;

import java.util.List;

/**
 * Shows wheelSize rows; the row in the middle is the selection. When a scroll stops, the nearest row
 * settles into the middle and the listener hears of it; setSelection moves the wheel and reports it too.
 * The middle row's text takes selectedTextColor and selectedTextZoom, the others textColor.
 */
public class WheelView<T> extends ListView {
    public enum Skin { None }

    public static class WheelViewStyle {
        public int backgroundColor = -1;
        public int textColor = -1;
        public int selectedTextColor = -1;
        public float selectedTextZoom = -1;
    }

    public interface OnWheelItemSelectedListener<T> {
        void onItemSelected(int position, T t);
    }

    private List<T> mList;
    private BaseWheelAdapter<T> mAdapter;
    private boolean mLoop;
    private int mWheelSize = 3;
    private int mItemH;
    private int mCurrent = -1;
    private WheelViewStyle mStyle = new WheelViewStyle();
    private OnWheelItemSelectedListener<T> mListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDivider(null);
        setSelector(new ColorDrawable(0));
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    settle();
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visibleCount, int totalCount) {
                refreshItems();
            }
        });
    }

    /** Skin.None: no frame or dividers are drawn around the middle row. */
    public void setSkin(Skin skin) {
    }

    public void setStyle(WheelViewStyle style) {
        mStyle = style;
        if (style.backgroundColor != -1) {
            setBackgroundColor(style.backgroundColor);
        }
        refreshItems();
    }

    public void setWheelData(List<T> list) {
        mList = list;
        if (mAdapter != null) {
            mAdapter.setData(list);
            measureItem();
        }
    }

    public void setLoop(boolean loop) {
        mLoop = loop;
        if (mAdapter != null) {
            mAdapter.setLoop(loop);
        }
    }

    public void setWheelSize(int wheelSize) {
        // Any size is accepted here, even an even one, whereas the library throws a
        // WheelViewException unless the wheel size is odd.
        mWheelSize = wheelSize;
        if (mAdapter != null) {
            mAdapter.setWheelSize(wheelSize);
        }
        requestLayout();
    }

    public void setWheelAdapter(BaseWheelAdapter<T> adapter) {
        mAdapter = adapter;
        adapter.setData(mList).setLoop(mLoop).setWheelSize(mWheelSize);
        setAdapter(adapter);
        measureItem();
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener<T> listener) {
        mListener = listener;
    }

    /** Puts data item {@code selection} in the middle and reports it. */
    @Override
    public void setSelection(int selection) {
        if (mList == null || mList.isEmpty() || mAdapter == null) {
            return;
        }
        int size = mList.size();
        int top = mLoop ? Integer.MAX_VALUE / 2 / size * size + selection - mWheelSize / 2 : selection;
        super.setSelection(top);
        select(mAdapter.getDataIndex(top + mWheelSize / 2));
    }

    public int getItemHeight() {
        return mItemH;
    }

    private void measureItem() {
        if (mAdapter == null || mList == null || mList.isEmpty()) {
            return;
        }
        View item = mAdapter.getView(mLoop ? 0 : mWheelSize / 2, null, this);
        item.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mItemH = item.getMeasuredHeight();
        mAdapter.notifyDataSetChanged();
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mItemH > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mItemH * mWheelSize, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** The child covering the middle of the wheel, or null. */
    private View middleChild() {
        int middle = getHeight() / 2;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getTop() <= middle && child.getBottom() > middle) {
                return child;
            }
        }
        return null;
    }

    private void settle() {
        View child = middleChild();
        if (child == null || mAdapter == null) {
            return;
        }
        int offset = child.getTop() - mItemH * (mWheelSize / 2);
        if (offset != 0) {
            smoothScrollBy(offset, 150);
        } else {
            select(mAdapter.getDataIndex(getPositionForView(child)));
        }
    }

    private void select(int index) {
        if (index < 0 || index == mCurrent) {
            return;
        }
        mCurrent = index;
        refreshItems();
        if (mListener != null) {
            mListener.onItemSelected(index, mList.get(index));
        }
    }

    private void refreshItems() {
        View middle = middleChild();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            TextView text = findText(child);
            if (text == null) {
                continue;
            }
            boolean selected = child == middle;
            int color = selected ? mStyle.selectedTextColor : mStyle.textColor;
            if (color != -1) {
                text.setTextColor(color);
            }
            float zoom = selected && mStyle.selectedTextZoom > 0 ? mStyle.selectedTextZoom : 1;
            text.setScaleX(zoom);
            text.setScaleY(zoom);
        }
    }

    private static TextView findText(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView text = findText(((ViewGroup) view).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }
}
