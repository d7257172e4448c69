/*
 * Binds a list of MyPlanBean rows into RecyclerView items that show "seqNo.knowledgeName", with a
 * chapter header only on the first row of each chapter. While binding, it also collects each
 * distinct chapter name into the shared chapterNames list and reports every addition through the
 * callback. The owner sets the public fields directly, so context and chapterNames must be set
 * before the first bind, and callback must be set before the first new chapter name appears.
 */
package com.galbevio.kbdao.work.knowledeg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galbevio.kbdao.home.bean.MyPlanBean;
import com.galbevio.kbdao.tiku.R;

import java.util.List;
import java.util.Objects;

public class VideoknowledgeListAdapter extends RecyclerView.Adapter<VideoknowledgeListAdapter.KnowledgeViewHolder> {

    /**
     * Read by position in onBindViewHolder and getItemCount, and scanned from index 0 by
     * isFirstOfChapter.
     */
    public List<MyPlanBean> items;
    public Context context;

    /**
     * Names are added in the order rows are bound, and that follows scrolling, so the order can
     * differ from item order. This adapter only adds to the list and never removes from it.
     */
    public List<String> chapterNames;
    public ChapterNamesCallback callback;

    @Override
    public KnowledgeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_video_knowledge, parent, false);
        return new KnowledgeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(KnowledgeViewHolder holder, int position) {
        MyPlanBean bean = items.get(position);
        // The chapter header is shown only on the first item of each chapter
        if (!chapterNames.contains(bean.getChapterName())) {
            // Records the chapter name. The callback gets this same list each time a new chapter
            // is added.
            chapterNames.add(bean.getChapterName());
            callback.onChapterNamesChanged(chapterNames);
        }
        // Both branches set visibility because holders are reused across positions. GONE lets
        // non-first rows take no space for the header.
        if (isFirstOfChapter(position)) {
            holder.chapterTitle.setText(bean.getChapterName());
            holder.titleLayout.setVisibility(View.VISIBLE);
        } else {
            holder.titleLayout.setVisibility(View.GONE);
        }
        // Text is the sequence number, a dot, then the name. For example, 3 and "Limits" give
        // "3.Limits".
        if (bean.getKnowledgeName() != null) {
            holder.knowledgeNameView.setText(bean.getCurrentSeqNo() + "." + bean.getKnowledgeName());
        }
        holder.knowledgeNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Scans positions 0 to position-1 on each call. With chapters [A, A, B, B], position 2 sees
     * only A and returns true, while position 3 meets B at index 2 and returns false.
     * Objects.equals makes two null names count as the same chapter.
     */
    private boolean isFirstOfChapter(int position) {
        String chapterName = items.get(position).getChapterName();
        for (int i = 0; i < position; i++) {
            if (Objects.equals(items.get(i).getChapterName(), chapterName)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the three views once per inflated row, so binding only sets text and visibility.
     */
    public class KnowledgeViewHolder extends RecyclerView.ViewHolder {
        public TextView chapterTitle;
        public TextView knowledgeNameView;
        public LinearLayout titleLayout;
        public KnowledgeViewHolder(View itemView) {
            super(itemView);
            chapterTitle = itemView.findViewById(R.id.title);
            knowledgeNameView = itemView.findViewById(R.id.knowledge_name);
            titleLayout = itemView.findViewById(R.id.ll_title);
        }
    }

    /**
     * The owner implements this to react whenever a chapter name is seen for the first time.
     */
    public interface ChapterNamesCallback {
        void onChapterNamesChanged(List<String> chapterNames);
    }
}
