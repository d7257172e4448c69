// Stand-in for venshine's WheelView (com.wx.wheelview:wheelview 1.3.3): the adapter base, BaseWheelAdapter.
package com.wx.wheelview.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.wx.wheelview.widget.WheelView;

import java.util.List;

/**
 * Hands the wheel its rows: endlessly repeated when looping, else the data with wheelSize / 2 blank
 * rows before and after it so the first and last items can reach the middle.
 */
public abstract class BaseWheelAdapter<T> extends BaseAdapter {
    protected List<T> mList;
    protected boolean mLoop;
    protected int mWheelSize = 1;

    public final BaseWheelAdapter<T> setData(List<T> list) {
        mList = list;
        notifyDataSetChanged();
        return this;
    }

    public final BaseWheelAdapter<T> setLoop(boolean loop) {
        mLoop = loop;
        notifyDataSetChanged();
        return this;
    }

    public final BaseWheelAdapter<T> setWheelSize(int wheelSize) {
        mWheelSize = wheelSize;
        notifyDataSetChanged();
        return this;
    }

    /** The data index shown at this row, or -1 for a blank row. */
    public final int getDataIndex(int position) {
        if (mList == null || mList.isEmpty()) {
            return -1;
        }
        if (mLoop) {
            return position % mList.size();
        }
        int index = position - mWheelSize / 2;
        return index >= 0 && index < mList.size() ? index : -1;
    }

    @Override
    public final int getCount() {
        if (mList == null || mList.isEmpty()) {
            return 0;
        }
        return mLoop ? Integer.MAX_VALUE : mList.size() + mWheelSize / 2 * 2;
    }

    @Override
    public final T getItem(int position) {
        int index = getDataIndex(position);
        return index < 0 ? null : mList.get(index);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final int getViewTypeCount() {
        return 2;
    }

    @Override
    public final int getItemViewType(int position) {
        return getDataIndex(position) < 0 ? 1 : 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        int index = getDataIndex(position);
        if (index >= 0) {
            return bindView(index, convertView, parent);
        }
        View blank = convertView != null ? convertView : new View(parent.getContext());
        blank.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ((WheelView<?>) parent).getItemHeight()));
        return blank;
    }

    protected abstract View bindView(int position, View convertView, ViewGroup parent);
}
