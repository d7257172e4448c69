/*
 * Shows a list of ChooseItem entries as a single-choice group of VGItemInfoChoose rows, stacked or
 * side by side depending on orientation. setDataList keeps the caller's list and rebuilds every
 * row from it. A click clears every item's selected flag, sets the clicked one, and rebuilds
 * again. So the list's flags are the selection state, and rows are recreated rather than updated.
 * chosenItem is refreshed only during a rebuild.
 */
package com.galbevio.kbdao.order;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;


import com.galbevio.kbdao.tiku.R;

import app.common.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class VGRadioGroup extends LinearLayoutCompat {

    /**
     * The image resource ids default to -1 when the attribute is absent.
     */
    public int uncheckedRightImageRes;
    public int checkedRightImageRes;
    public int paddingVertical;
    /**
     * Holds the last item marked selected in the most recent rebuild. A rebuild with no selected
     * item leaves the previous value in place.
     */
    public ChooseItem chosenItem;
    public List<ChooseItem> dataList;


    public VGRadioGroup(Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public VGRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public VGRadioGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    public static class ChooseItem{
        public String title;
        public boolean selected;
        public int iconRes;
    }

    /**
     * The list starts empty, so a rebuild before setDataList adds no rows.
     */
    public void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        readAttributes(context, attrs, defStyleAttr);
        dataList = new ArrayList<>();
    }

    public static List getDataList(VGRadioGroup group) {
        return group.dataList;
    }

    public final void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VGRadioGroup, defStyleAttr, 0);
        uncheckedRightImageRes = typedArray.getResourceId(1, -1);
        checkedRightImageRes = typedArray.getResourceId(0, -1);
        paddingVertical = typedArray.getDimensionPixelSize(2, 0);
        typedArray.recycle();
    }

    public ChooseItem getChooseData(){
        return chosenItem;
    }

    /**
     * The list is stored by reference, and clicks change the selected flags of the caller's items
     * in place.
     */
    public void setDataList(List<ChooseItem> dataList) {
        this.dataList = dataList;
        rebuildItems();
    }

    /**
     * For example, with three items where only the second is selected, chosenItem becomes the
     * second item. That row gets the checked image and the other two get the unchecked image. If
     * two items are selected, both rows show checked and chosenItem is the later one.
     */
    public final void rebuildItems() {
        this.removeAllViews();
        for (int i = 0; i < dataList.size(); i++) {
            ChooseItem item = dataList.get(i);
            LogUtil.e(item.title);
            if (dataList.get(i).selected){
                chosenItem = item;
            }
            VGItemInfoChoose itemView = new VGItemInfoChoose(getContext());
            itemView.setPaddingVertical(paddingVertical);
            itemView.setVisibleIcon(true);
            itemView.setImageIcon(item.iconRes);
            itemView.setTitle(item.title);
            itemView.setTitleColor(getContext().getColor(R.color.font1));
            itemView.setVisibleRightImage(true);
            if (item.selected){
                itemView.setRightImage(checkedRightImageRes);
            }else {
                itemView.setRightImage(uncheckedRightImageRes);
            }
            // The listener captures this row's item. Resetting every flag first keeps at most one
            // item selected, and the rebuild discards all row views, including the one clicked.
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 重置所有选项为未选定状态
                    for (int j = 0; j < getDataList(VGRadioGroup.this).size(); j++) {
                        ((ChooseItem)getDataList(VGRadioGroup.this).get(j)).selected = false;
                    }
                    // 将点击的选项设置为选定状态
                    item.selected = true;
                    VGRadioGroup.refresh(VGRadioGroup.this);

                }
            });
            itemView.setVisibleHeng(false);
            // Vertical rows fill the width. Horizontal rows wrap their content.
            if(getOrientation() == VERTICAL){
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                addView(itemView, params);

            }else if (getOrientation() == HORIZONTAL){
                LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                addView(itemView, params);
            }

        }
    }

    public static void refresh(VGRadioGroup vgRadioGroup) {
        vgRadioGroup.rebuildItems();
    }
}
