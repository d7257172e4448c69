/*
 * Click handler that ItemNote_Paper sets on a row's delete button, keeping that row's binder, note
 * and holder so the confirm step can pass them to deleteNote.
 */
package com.galbevio.kbdao.question.paper.study;

import android.view.View;

import app.data.model.Note;
import app.dialog.HintDialog;

public class DeleteClickListener implements View.OnClickListener {

    public final ItemNote_Paper paper;
    public final Note note;
    public final ItemNote_Paper.ViewHoler holder;

    public DeleteClickListener(ItemNote_Paper paper, Note note, ItemNote_Paper.ViewHoler holder) {
        this.paper = paper;
        this.note = note;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Each tap builds a new confirm dialog on the button's context; only its confirm button,
        // through ConfirmDeleteListener, starts the delete.
        final HintDialog dialog = new HintDialog(v.getContext(), true, null);
        dialog.showHint("确定删除笔记？", new ConfirmDeleteListener(this, dialog));
        dialog.show();
    }
}
