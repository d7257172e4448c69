/*
 * Displays a list footer in one of four FootState modes and decides whether a tap on it triggers
 * the subclass's onFootClick. HAVE_NEXT and ERROR install a listener that calls onFootClick with
 * the footer view, and LOADING and LOADALL remove it. loadingText and moreText are set through the
 * setters before a bind. They supply the text for LOADING and HAVE_NEXT, and ERROR and LOADALL
 * always show their enum text.
 */
package com.lib.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galbevio.kbdao.tiku.R;

import me.drakeet.multitype.ItemViewBinder;

public abstract class ItemViewMultiStateFoot extends ItemViewBinder<ItemViewMultiStateFoot.FootState, ItemViewMultiStateFoot.FootViewHolder>{

    /**
     * LOADING always shows this value and never reads its enum text, so the footer is blank while
     * loading until setLoadingText is called.
     */
    public String loadingText = "";
    /**
     * TextUtils.isEmpty treats both null and "" as empty, so either value falls back to
     * HAVE_NEXT's own text.
     */
    public String moreText = "";

    @Override
    public void onBindViewHolder(@NonNull FootViewHolder holder, @NonNull FootState item) {
        // LOADING clears the click listener, so a listener left by an earlier HAVE_NEXT or ERROR bind
        // on this recycled holder does not start another load.
        if (item == FootState.LOADING) {
            //正在加载
            holder.arrowView.setVisibility(View.GONE);
            holder.loadingView.setVisibility(View.GONE);
            holder.seeMoreText.setVisibility(View.VISIBLE);
            holder.seeMoreText.setText(loadingText);
            holder.itemView.setOnClickListener(null);
        } else if (item == FootState.HAVE_NEXT) {
            //可以加载
            holder.arrowView.setVisibility(View.GONE);
            holder.loadingView.setVisibility(View.GONE);
            holder.seeMoreText.setVisibility(View.VISIBLE);
            if(TextUtils.isEmpty(moreText)){
                holder.seeMoreText.setText(item.text);
            }else{
                holder.seeMoreText.setText(moreText);
            }
            // Every bind creates a new listener and it replaces the one held by the recycled view.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onFootClick(v);
                }
            });
        } else if (item == FootState.ERROR) {
            //加载出错
            holder.arrowView.setVisibility(View.VISIBLE);
            holder.loadingView.setVisibility(View.GONE);
            holder.seeMoreText.setVisibility(View.VISIBLE);
            holder.seeMoreText.setText(item.text);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onFootClick(v);
                }
            });
        } else if (item == FootState.LOADALL) {
            //全部加载完成
            holder.arrowView.setVisibility(View.GONE);
            holder.loadingView.setVisibility(View.GONE);
            holder.seeMoreText.setVisibility(View.VISIBLE);
            holder.seeMoreText.setText(item.text);
            // Clearing the listener makes taps on the end-of-list footer do nothing.
            holder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public FootViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.tp_see_more, viewGroup, false);
        return new FootViewHolder(view);
    }

    public void setLoadingText(String loadingText) {
        this.loadingText = loadingText;
    }

    public void setMoreText(String moreText) {
        this.moreText = moreText;
    }

    /**
     * Receives the footer's itemView, which is the view the listener was set on.
     */
    public abstract void onFootClick(View v);

    public static class FootViewHolder extends RecyclerView.ViewHolder{
        public TextView seeMoreText;
        public ImageView arrowView;
        public ImageView loadingView;

        public FootViewHolder(View itemView) {
            super(itemView);
            seeMoreText = (TextView) itemView.findViewById(R.id.tv_see_more);
            arrowView = (ImageView) itemView.findViewById(R.id.iv_jiantou);
            loadingView = (ImageView) itemView.findViewById(R.id.iv_loading);
        }
    }

    /**
     * Enum constants are single shared instances, so assigning text changes it for every binder
     * and list that uses that state.
     */
    public enum FootState{
        /** 正在加载数据 */
        LOADING(""),
        /** 读取数据出错 */
        ERROR("加载错误，点击重试"),
        /** 有更多数据（可以加载）*/
        HAVE_NEXT("点击继续加载"),
        /** 所有数据已经加载完成 */
        LOADALL("—— 哎呀，到底啦 ——");
        public String text;

        FootState(String text){
            this.text = text;
        }
    }
}
