/*
 * Shows a two-item drop-down menu under an anchor view. Tapping an item reports its number to the
 * listener, 1 for the first and 2 for the second, and then closes the popup. With a null listener
 * the items get no click handlers, so tapping them does nothing.
 */
package app.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.galbevio.kbdao.tiku.R;

import app.init.DisplayUtil;

public class KnowPointCategoryPopup extends PopupWindow {
    public interface CategorySelectListener{
        void onSelect(int index);
    }
    public Context context;
    public View contentView;
    public View anchorView;

    public RelativeLayout firstItem;
    public RelativeLayout secondItem;

    public KnowPointCategoryPopup(Context context, View anchorView, CategorySelectListener listener) {
        super(context,null,R.style.Theme_CustomDialog);
        this.context = context;
        this.anchorView = anchorView;
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_choose_know_point_category, null);
        this.setContentView(contentView);
        // 设置弹框宽度
        this.setWidth(DisplayUtil.dpToPx(context, 90));
        // 设置弹框高度
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置是否可获取焦点
        this.setFocusable(true);
        //外部可点击
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        this.setElevation(DisplayUtil.dpToPx(context,10));
        this.setOutsideTouchable(true);

        // Must run before the listeners are attached below, because they are set on firstItem and
        // secondItem.
        bindViews(contentView);

        if(listener != null) {
            firstItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onSelect(1);
                    dismiss();
                }
            });
            secondItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onSelect(2);
                    dismiss();
                }
            });
        }
    }

    public final void bindViews(View view) {
        firstItem = view.findViewById(R.id.rl_1);
        secondItem = view.findViewById(R.id.rl_2);
    }

    public void showBelowAnchor() {
        // Offsets the popup 70 dp left and 10 dp down from the anchor's bottom-left corner. With
        // its 90 dp width, it spans from 70 dp left of the anchor's left edge to 20 dp right of
        // it.
        this.showAsDropDown(anchorView, DisplayUtil.dpToPx(context,-70), DisplayUtil.dpToPx(context,10));
    }

}
