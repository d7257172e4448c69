/*
 * Click handler for the confirm button of the dialog built by DeleteClickListener; it reads the
 * binder, note and holder from that listener's public fields.
 */
package com.galbevio.kbdao.question.paper.study;

import android.view.View;

import app.dialog.HintDialog;

public class ConfirmDeleteListener implements View.OnClickListener {

    public final DeleteClickListener deleteClickListener;
    public final HintDialog dialog;

    public ConfirmDeleteListener(DeleteClickListener deleteClickListener, HintDialog dialog) {
        this.deleteClickListener = deleteClickListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Starts the delete and closes the dialog at once, without waiting for the request to
        // finish.
        deleteClickListener.paper.deleteNote(deleteClickListener.note, deleteClickListener.holder);
        dialog.dismiss();
    }
}
