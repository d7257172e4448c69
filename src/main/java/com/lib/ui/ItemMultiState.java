/*
 * Displays a MultiState as a RecyclerView row built from the empty-page layout, following the
 * multitype ItemViewBinder contract. onCreateViewHolder inflates and wraps the row, and
 * onBindViewHolder writes the state's text into the info TextView.
 */
package com.lib.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galbevio.kbdao.tiku.R;

import me.drakeet.multitype.ItemViewBinder;

public class ItemMultiState extends ItemViewBinder<MultiState, ItemMultiState.FootViewHolder> {

    @Override
    public void onBindViewHolder(@NonNull FootViewHolder holder, @NonNull MultiState state) {
        // Only EMPTY writes text, so any other state leaves the text that a recycled holder
        // already shows.
        if (state == MultiState.EMPTY) {
            FootViewHolder.getInfoView(holder).setText(state.getText());
        }
    }

    @Override
    public FootViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the row to the parent itself.
        View view = inflater.inflate(R.layout.page_state_empty, parent, false);
        return new FootViewHolder(view);
    }

    public static class FootViewHolder extends RecyclerView.ViewHolder {
        public TextView infoView;

        public FootViewHolder(View itemView){
            super(itemView);
            initViews();
        }

        public final void initViews() {
            ImageView iv_empty = (ImageView) itemView.findViewById(R.id.iv_empty);
            TextView tv_empty_hint = (TextView) itemView.findViewById(R.id.tv_empty_hint);
            // infoView is the only looked-up view that is kept, and the bind step reads it through
            // getInfoView.
            infoView = (TextView) itemView.findViewById(R.id.tv_empty_info);
        }

        public static TextView getInfoView(FootViewHolder footerItemViewHolder) {
            return footerItemViewHolder.infoView;
        }
    }

}
