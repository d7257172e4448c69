/*
 * Binds one Note to a row in a multi-type RecyclerView. It shows the creation time, the question
 * title rendered from HTML, and the note text, using child views looked up once in the holder.
 */
package com.galbevio.kbdao.mine.note;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.galbevio.kbdao.tiku.R;

import app.data.model.Note;

import me.drakeet.multitype.ItemViewBinder;

public class ItemViewNote extends ItemViewBinder<Note, ItemViewNote.ViewHoler> {
    @Override
    public void onBindViewHolder(@NonNull ViewHoler viewHoler, @NonNull Note note) {
        ViewHoler.getTimeText(viewHoler).setText(note.createTime);
        // The question title is parsed as HTML in compact mode. It is only parsed when it is
        // non-empty.
        if (!TextUtils.isEmpty(note.questionTitle)) {
            ViewHoler.getTestContentText(viewHoler).setText(Html.fromHtml(note.questionTitle, Html.FROM_HTML_MODE_COMPACT));
        } else {
            // A null or empty title clears the text. Without this, a recycled row would keep the
            // previous note's question.
            ViewHoler.getTestContentText(viewHoler).setText("");
        }
        // createTime and content are set as plain text with no formatting.
        ViewHoler.getNoteText(viewHoler).setText(note.content);
    }

    @NonNull
    @Override
    public ViewHoler onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_note, parent, false);
        return new ViewHoler(view);
    }

    /**
     * Caches the time, question and note TextViews. The static getters return these cached fields.
     */
    public static class ViewHoler extends RecyclerView.ViewHolder {

        public TextView timeText;
        public TextView testContentText;
        public TextView noteText;

        public ViewHoler(@NonNull View view) {
            super(view);
            bindViews(view);
        }

        public static TextView getTimeText(ViewHoler holer) {
            return holer.timeText;
        }

        public static TextView getTestContentText(ViewHoler holer) {
            return holer.testContentText;
        }

        public static TextView getNoteText(ViewHoler holer) {
            return holer.noteText;
        }

        /**
         * The cl_content lookup is stored in a local variable and is not assigned to any field.
         */
        public final void bindViews(View view) {
            timeText = view.findViewById(R.id.tv_time);
            ConstraintLayout l = view.findViewById(R.id.cl_content);
            testContentText = view.findViewById(R.id.tv_test_content);
            noteText = view.findViewById(R.id.tv_note);
        }
    }
}
