/*
 * Backs a RecyclerView of item_knowledge_ditail rows that are inflated but never bound to data;
 * each row looks up its root layout and thumbnail only as locals.
 */
package com.galbevio.kbdao.work.knowledeg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galbevio.kbdao.tiku.R;

public class KnowledgeDetailAdapter extends RecyclerView.Adapter<KnowledgeDetailAdapter.ViewHolder> {
    /**
     * There is no constructor, so this field must be assigned before the first row is created,
     * because onCreateViewHolder inflates through it.
     */
    public Context context;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_knowledge_ditail, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // Integer.MAX_VALUE makes the list report as unbounded, so scrolling never reaches an end.
        return Integer.MAX_VALUE;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            RelativeLayout mRootView = itemView.findViewById(R.id.mRootView);
            ImageView mThumb = itemView.findViewById(R.id.mThumb);
        }
    }
}
