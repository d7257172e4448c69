/*
 * Shows one row per PDF lecture in a multi-type RecyclerView list and decides which action control
 * the row offers. onCreateViewHolder inflates the row and stores the parent's Context, which
 * onBindViewHolder later uses for text colours. onBindViewHolder first collapses rows that lack a
 * URL, name or size, then fills the icon, title and size. It then picks the action from
 * isUnlocked, downloadId and the DownloadManager state. Clicks either open the file viewer with
 * the lecture name or go through onPdfClick, which subclasses can override.
 */
package com.galbevio.kbdao.mine.downfiles;

import android.app.DownloadManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galbevio.kbdao.data.model.PDF;
import com.galbevio.kbdao.tiku.R;

import app.common.LogUtil;
import app.init.ActivityLauncher;
import app.init.DisplayUtil;

import me.drakeet.multitype.ItemViewBinder;

public class ItemViewDownFile extends ItemViewBinder<PDF, ItemViewDownFile.ViewHoler> {
    /**
     * Set in onCreateViewHolder from the parent view. onBindViewHolder reads it for text colours
     * in the paused, successful and in-progress branches, so those branches need a holder created
     * by this binder first.
     */
    public Context context;

    /**
     * Holds the five child views of item_downfile. They are looked up once in the constructor, so
     * binding a recycled row does no view lookups.
     */
    public static class ViewHoler extends RecyclerView.ViewHolder {

        public ImageView fileIcon;
        public TextView title;
        public TextView stateText;
        public ImageView downStateIcon;
        public TextView downStateText;
        public ViewHoler(@NonNull View view) {
            super(view);
            bindViews(view);
        }
        public static ImageView getFileIcon(ViewHoler hoder) {
            return hoder.fileIcon;
        }

        public static TextView getTitle(ViewHoler hoder) {
            return hoder.title;
        }

        public static TextView getStateText(ViewHoler hoder) {
            return hoder.stateText;
        }

        public static ImageView getDownStateIcon(ViewHoler hoder) {
            return hoder.downStateIcon;
        }

        public static TextView getDownStateText(ViewHoler hoder) {
            return hoder.downStateText;
        }

        /**
         * If the layout lacks one of these ids, findViewById returns null for that field and
         * binding the row would fail on that view.
         */
        public final void bindViews(View view) {
            fileIcon = view.findViewById(R.id.iv_file);
            downStateIcon = view.findViewById(R.id.iv_down_state);
            downStateText = view.findViewById(R.id.tv_down_state);
            title = view.findViewById(R.id.tv_title);
            stateText = view.findViewById(R.id.tv_state);
        }
    }

    /**
     * Fixed when the binder is built. False gives a view-only row whose whole surface opens the
     * file. True shows a per-row download control that depends on the download state.
     */
    public boolean isUnlocked;
    public ItemViewDownFile(boolean isUnlocked)
    {
        this.isUnlocked = isUnlocked;
    }
    @Override
    public void onBindViewHolder(@NonNull ViewHoler viewHoler, @NonNull PDF pdf) {
        // Logs the adapter position together with the bound item.
        LogUtil.log("视图数据："+getPosition(viewHoler)+"----"+pdf);

        //更新布局状态
        if(!TextUtils.isEmpty(pdf.lectureUrl)&&!TextUtils.isEmpty(pdf.lectureName)&&!TextUtils.isEmpty(pdf.lectureSize)){
            // All three of lectureUrl, lectureName and lectureSize must be non-empty for the row
            // to show. If any one is null or empty, the row collapses to zero size and is hidden,
            // but it keeps its position in the adapter.
            updateItemLayout(true, viewHoler.itemView);
        } else {
            updateItemLayout(false, viewHoler.itemView);
        }

        // The icon is always the PDF image, whatever the file. The title shows lectureName and the
        // subtitle shows lectureSize as given.
        viewHoler.getFileIcon(viewHoler).setImageResource(R.mipmap.pdf);
        viewHoler.getTitle(viewHoler).setText(pdf.lectureName);
        viewHoler.getStateText(viewHoler).setText(pdf.lectureSize);

        // In view-only mode both download controls are hidden, and tapping anywhere on the row
        // passes lectureName to ActivityLauncher.openFileViewer.
        if(!isUnlocked){
            viewHoler.getDownStateIcon(viewHoler).setVisibility(View.GONE);
            viewHoler.getDownStateText(viewHoler).setVisibility(View.GONE);
            viewHoler.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityLauncher.openFileViewer(viewHoler.itemView.getContext(), pdf.lectureName);
                }
            });
        } else {
            // downloadId is checked before state, so when it is -1 the state value is ignored.
            // Only the icon is shown, and tapping it calls onPdfClick.
            if (pdf.downloadId == -1) {
                viewHoler.getDownStateIcon(viewHoler).setVisibility(View.VISIBLE);
                viewHoler.getDownStateText(viewHoler).setVisibility(View.GONE);
                viewHoler.getDownStateIcon(viewHoler).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onPdfClick(pdf);
                    }
                });
            } else if (pdf.state == DownloadManager.STATUS_PAUSED) {
                // A paused download shows the resume label in the main colour, and tapping it
                // calls onPdfClick again.
                viewHoler.getDownStateIcon(viewHoler).setVisibility(View.GONE);
                viewHoler.getDownStateText(viewHoler).setVisibility(View.VISIBLE);
                viewHoler.getDownStateText(viewHoler).setText("继续");
                viewHoler.getDownStateText(viewHoler).setTextColor(context.getColor(R.color.main_color));
                viewHoler.getDownStateText(viewHoler).setBackgroundResource(R.drawable.bg_circle_high_2);
                viewHoler.getDownStateText(viewHoler).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onPdfClick(pdf);
                    }
                });
            } else if (pdf.state == DownloadManager.STATUS_SUCCESSFUL) {
                // A finished download shows the view label in white on the filled background, and
                // tapping it opens the file by lectureName.
                viewHoler.getDownStateIcon(viewHoler).setVisibility(View.GONE);
                viewHoler.getDownStateText(viewHoler).setVisibility(View.VISIBLE);
                viewHoler.getDownStateText(viewHoler).setText("查看");
                viewHoler.getDownStateText(viewHoler).setTextColor(context.getColor(R.color.white));
                viewHoler.getDownStateText(viewHoler).setBackgroundResource(R.drawable.bg_circle_high);
                viewHoler.getDownStateText(viewHoler).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ActivityLauncher.openFileViewer(viewHoler.itemView.getContext(), pdf.lectureName);
                    }
                });
            } else {
                // Any other state, including pending, running or failed, shows a percentage, and
                // tapping it calls onPdfClick.
                viewHoler.getDownStateIcon(viewHoler).setVisibility(View.GONE);
                viewHoler.getDownStateText(viewHoler).setVisibility(View.VISIBLE);
                // The cast truncates. For example, a progress of 0.456 gives (int) 45.6 = 45, so
                // the label reads 45%.
                viewHoler.getDownStateText(viewHoler).setText((int) (pdf.progress * 100) + "%");
                viewHoler.getDownStateText(viewHoler).setTextColor(context.getColor(R.color.main_color));
                viewHoler.getDownStateText(viewHoler).setBackgroundResource(R.drawable.bg_circle_high_2);
                viewHoler.getDownStateText(viewHoler).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onPdfClick(pdf);
                    }
                });
            }
        }
    }

    /**
     * The body is empty, so the download, resume and progress taps routed here do nothing unless a
     * subclass overrides this method.
     */
    public void onPdfClick(PDF pdf) {
    }

    @NonNull
    @Override
    public ViewHoler onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflating with attachToRoot false lets the parent supply layout params without adding
        // the view. updateItemLayout later casts those params to RecyclerView.LayoutParams.
        View view = inflater.inflate(R.layout.item_downfile, parent, false);
        view.setBackgroundResource(R.drawable.shape_background_1);
        // This overwrites the shared context field each time a holder is created.
        context = parent.getContext();
        return new ViewHoler(view);
    }
    /**
     * 根据数据状态更新 Item 的布局参数
     *
     * @param isDataReady 数据是否已加载
     */
    public void updateItemLayout(boolean isDataReady, View itemView) {
        // 获取当前 Item 的布局参数
        RecyclerView.LayoutParams layoutParams =
                (RecyclerView.LayoutParams) itemView.getLayoutParams();

        // Both branches set height, width and bottom margin, and then visibility. A recycled row
        // that was collapsed earlier is therefore fully restored. setLayoutParams at the end is
        // what makes the new size take effect.
        if (isDataReady) {
            // 数据已加载：设置为正常显示状态
            layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT;
            layoutParams.width = RecyclerView.LayoutParams.MATCH_PARENT;

            layoutParams.bottomMargin = DisplayUtil.dpToPx(itemView.getContext(), 10);
            // 显式设置可见性
            itemView.setVisibility(View.VISIBLE);
        } else {
            // 数据未加载：缩减尺寸并隐藏
            layoutParams.height = 0;
            layoutParams.width = 0;
            // Zero dp converts to 0 px, so a collapsed row also leaves no gap below it.
            layoutParams.bottomMargin = DisplayUtil.dpToPx(itemView.getContext(), 0);
            itemView.setVisibility(View.GONE);
        }

        // 应用修改后的布局参数
        itemView.setLayoutParams(layoutParams);
    }
}
