/*
 * Binds Knowledge items as single-TextView rows whose text and color show where the user stands.
 * The current knowledge point, already visited ones and all the rest each get their own color, all
 * read from the shared sync helper reached through AppManager. The class is abstract, so a
 * subclass decides what a click does, split into selecting a different point and clicking the one
 * that is already current.
 */
package com.galbevio.kbdao.video;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galbevio.kbdao.data.model.Chapter;
import com.galbevio.kbdao.data.model.Knowledge;
import com.galbevio.kbdao.tiku.R;

import app.AppManager;

import me.drakeet.multitype.ItemViewBinder;

import java.util.List;

public abstract class ItemViewKnowledgeVideo extends ItemViewBinder<Knowledge, ItemViewKnowledgeVideo.ViewHoler> {
    public static class ViewHoler extends RecyclerView.ViewHolder {

        public TextView titleText;

        public ViewHoler(@NonNull View itemView) {
            super(itemView);
            bindViews(itemView);
        }


        /**
         * The row layout's root view is itself the title, so item_knowledge_video must have a
         * TextView at its root; any other root throws ClassCastException here.
         */
        public final void bindViews(View itemView) {
            titleText = (TextView) itemView;
        }

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHoler holder, @NonNull final Knowledge knowledge) {
        List<Chapter> chapters = AppManager.getInstance().getDataManager().getSyncHelper().getChapters();
        int index = -1;
        for (int i = 0; i < chapters.size(); i++) {
            for (int j = 0; j < chapters.get(i).getKnowledgeList().size(); j++) {
                if (chapters.get(i).getKnowledgeList().get(j) == knowledge) {
                    index = j + 1;
                    break;
                }
            }
            if (index != -1) break;
        }
        // The label is the sequence number then the name, so 3 and "Limits" give "3. Limits".
        holder.titleText.setText(knowledge.currentSeqNo + ". " + knowledge.knowledgeName);
        // The checks run in this order, so a point that is both current and visited shows
        // main_color rather than font4.
        if (knowledge.knowledgeId == AppManager.getInstance().getDataManager().getSyncHelper().getCurrentId()) {
            holder.titleText.setTextColor(holder.titleText.getContext().getColor(R.color.main_color));
        } else if (AppManager.getInstance().getDataManager().getSyncHelper().getVisitedIds().contains(knowledge.knowledgeId)) {
            holder.titleText.setTextColor(holder.titleText.getContext().getColor(R.color.font4));
        } else {
            holder.titleText.setTextColor(holder.titleText.getContext().getColor(R.color.background2));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current id is read when the click happens, not when the row was bound, so
                // the choice follows any change of current point made after binding.
                if (AppManager.getInstance().getDataManager().getSyncHelper().getCurrentId() != knowledge.knowledgeId) {
                    onKnowledgeSelected(knowledge);
                } else {
                    onCurrentKnowledgeClicked(knowledge);
                }
            }
        });
    }

    public abstract void onKnowledgeSelected(Knowledge target);

    public abstract void onCurrentKnowledgeClicked(Knowledge target);

    @NonNull
    @Override
    public ViewHoler onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View v = inflater.inflate(R.layout.item_knowledge_video, parent, false);
        ViewHoler holer = new ViewHoler(v);
        return holer;
    }
}
