/*
 * Bottom-sheet time picker. The constructor builds 96 "HH:MM" strings at 15-minute steps, sizes
 * the window, inflates the layout and binds a looping WheelView over the list. The wheel's
 * selection callback stores the index in the adapter, and confirm reads that index, passes
 * timeList at that index to TimeSelectListener, and then dismisses. buildTimeList must run before
 * bindViews because setupWheel hands timeList to the wheel. showWithSelection preselects a time
 * and shows the dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.init.DisplayUtil;

import com.galbevio.kbdao.tiku.R;
import com.wx.wheelview.adapter.BaseWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 *     时间选择dialog
 * </p>
 *
 */
public class TimeDialog extends Dialog {


    public TextView confirmButton;
    public TextView cancelButton;
    public WheelView wheelView;
    public View contentView;
    public TimeSelectListener listener;
    public TimeWheelAdapter adapter;
    public List<String> timeList;
    public TimeDialog(Context context,  TimeSelectListener listener) {
        super(context, R.style.MaterialDialogSheet);

        this.listener = listener;

        // The decor view is created on demand, so the immersive flags can be set before
        // setContentView. They hide the status and navigation bars.
        hideSystemUi();

        buildTimeList();

        setCancelable(true);

        //设置dialog样式
        Window window = getWindow();
        // Full width and a fixed 400dp height, converted to pixels and pinned to the bottom, form
        // the sheet.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(getContext(), 400));
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawableResource(R.color.transparent);

        //设置view
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_choose_time, null);
        setContentView(contentView);

        bindViews();

    }


    public final void hideSystemUi(){
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                |View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                |View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                |View.SYSTEM_UI_FLAG_FULLSCREEN
                |View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    public final void buildTimeList() {
        timeList = new ArrayList<>();
        for (int h = 0; h < 24; h++) {
            StringBuilder temp = new StringBuilder();
            if (h < 10) {
                temp.append("0" + h + ":");
            } else {
                temp.append(h + ":");
            }

            // Steps of 15 while under 59 give minutes 0, 15, 30 and 45, so each hour adds 4
            // entries. "13:45" therefore lands at index 13*4+3 = 55.
            for (int min = 0; min < 59; min=min + 15) {
                StringBuilder t = new StringBuilder();
                if (min < 10) {
                    t.append("0" + min);
                } else {
                    t.append(min);
                }
                timeList.add(temp.toString() + t.toString());
            }
        }
    }


    public final void setupWheel(){
        adapter = new TimeWheelAdapter(getContext());

        //设置没有皮肤
        wheelView.setSkin(WheelView.Skin.None);

        //设置滚轮的样式
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.backgroundColor=getContext().getColor(R.color.transparent);
        style.textColor=getContext().getColor(R.color.font4);
        style.selectedTextColor=getContext().getColor(R.color.font1);
        style.selectedTextZoom=1.4f;
        wheelView.setStyle(style);

        wheelView.setWheelData(timeList);

        // Looping lets scrolling past 23:45 wrap around to 00:00.
        wheelView.setLoop(true);

        // Five rows are visible at once.
        wheelView.setWheelSize(5);

        wheelView.setWheelAdapter(adapter);

        wheelView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int i, Object item) {

                // The adapter's selectedIndex is the only record of the choice. Until this
                // callback fires it stays -1, and confirm then sends nothing.
                adapter.setSelectedIndex(i);
                adapter.notifyDataSetChanged();
            }


        });
    }


    public final void bindViews(){
        cancelButton = contentView.findViewById(R.id.tv_cancel);
        wheelView = contentView.findViewById(R.id.wheelview);
        confirmButton = contentView.findViewById(R.id.tv_confirm);

        setupWheel();

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dismiss();

            }
        });


        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An index of -1 skips the callback, but the dialog is dismissed in every case.
                if(listener!=null&&timeList!=null&&adapter!=null){
                    if(adapter.getSelectedIndex()>=0){
                        listener.onTimeSelected(timeList.get(adapter.getSelectedIndex()));
                    }
                }

                dismiss();
            }
        });
    }



    /**
     * Matching is by exact string, so "8:00" or an off-grid "08:10" leaves the wheel's selection
     * unchanged. An empty value selects index 32, which is 8*4, or 08:00.
     */
    public void showWithSelection(String time){
        if(TextUtils.isEmpty(time)){
            //默认选中08:00
            wheelView.setSelection(32);
            super.show();
            return;
        }

        for(int i =0;i<timeList.size();i++){
            if(time.equals(timeList.get(i))){
                wheelView.setSelection(i);
                break;
            }
        }

        super.show();

    }




    public class TimeWheelAdapter extends BaseWheelAdapter<String>{

        public Context context;
        /**
         * -1 means no item has been reported as selected yet.
         */
        public int selectedIndex = -1;


        public TimeWheelAdapter(Context context) {
            this.context = context;

        }

        /**
         * Reuses the row via the holder stored in the view tag and inflates a new row only when no
         * recycled view is passed in.
         */
        @Override
        public View bindView(int position, View itemView, ViewGroup parent) {
            ItemViewHolder holder;
            if (itemView == null) {
                holder = new ItemViewHolder();
                itemView = LayoutInflater.from(context).inflate(R.layout.item_choose_time, null);
                LinearLayout layout = itemView.findViewById(R.id.layout_view);
                holder.nameView = itemView.findViewById(R.id.item_name);
                itemView.setTag(holder);
            } else {
                holder = (ItemViewHolder) itemView.getTag();
            }

            // mList is inherited from BaseWheelAdapter and is indexed by the wheel position.
            holder.nameView.setText(mList.get(position));

            return itemView;
        }



        public int getSelectedIndex() {
            return selectedIndex;
        }

        public void setSelectedIndex(int selectedIndex) {
            this.selectedIndex = selectedIndex;
        }

        public class ItemViewHolder {
            public TextView nameView;
        }
    }

    public interface TimeSelectListener{

        void onTimeSelected(String time);

    }
}
