/*
 * Adapter for a grid of picked media: one cell per item in list, plus a trailing add cell while
 * list holds fewer than selectMax items. Add cells clear the image and call onAddPicClickListener;
 * image cells load the media path through ImageLoaderEngine and report taps with their adapter
 * position to onItemActionListener. setList and setSelectMax only assign fields, so the caller
 * must notify the adapter afterwards for the grid to change.
 */
package com.galbevio.kbdao.mine.opinion;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galbevio.kbdao.tiku.R;
import com.luck.picture.lib.entity.LocalMedia;

import app.base.common.util.media.ImageLoaderEngine;
import app.media.compress.OnItemActionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The picked images, followed by an add cell while fewer than selectMax are picked.
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {
    public interface OnAddPicClickListener {
        void onAddPicClick();
    }

    public Context context;
    public List<LocalMedia> list = new ArrayList<>();
    public int selectMax = 9;
    public OnAddPicClickListener onAddPicClickListener;
    public OnItemActionListener onItemActionListener;

    public GridImageAdapter(Context context, OnAddPicClickListener onAddPicClickListener) {
        this.context = context;
        this.onAddPicClickListener = onAddPicClickListener;
    }

    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public void setOnItemActionListener(OnItemActionListener onItemActionListener) {
        this.onItemActionListener = onItemActionListener;
    }

    @Override
    public int getItemCount() {
        // With selectMax 9, three picked items give 4 cells, the last being the add cell; nine
        // picked give 9 cells and no add cell.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_grid_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The add cell is the position just past the last picked item, which exists only when
        // getItemCount added the extra slot.
        boolean add = position == list.size();
        holder.addText.setVisibility(add ? View.VISIBLE : View.GONE);
        if (add) {
            // Holders are recycled, so the image is cleared here; without it an add cell could
            // keep a previous picture.
            holder.image.setImageDrawable(null);
            // Called without a null check, so the constructor needs a non-null listener before any
            // add cell is tapped.
            holder.itemView.setOnClickListener(v -> onAddPicClickListener.onAddPicClick());
        } else {
            ImageLoaderEngine.getInstance().loadGridImage(context, list.get(position).getAvailablePath(), holder.image);
            holder.itemView.setOnClickListener(v -> {
                if (onItemActionListener != null) {
                    // The position is read at click time, not captured at bind time, so the index
                    // stays right after items move.
                    onItemActionListener.onItemClick(v, holder.getAdapterPosition());
                }
            });
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView addText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_image);
            addText = itemView.findViewById(R.id.tv_add);
        }
    }
}
