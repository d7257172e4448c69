/*
 * Collects a star rating and a comment of up to 300 characters. The constructor stores the initial
 * rating, and setupViews wires the star bar, the length limit and the layout. The star listener
 * writes the shared rating field and highlights the submit button. setOnSubmitListener must be
 * called to attach the submit handler, which reads that field and the current text.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.ui.widget.Toaster;

import com.galbevio.kbdao.tiku.R;
import com.galbevio.kbdao.work.knowledeg.wight.RatingBar;

/**
 * <p>
 * 评价Dialog
 * </p>
 *
 *
 */
public class EvaluateDialog extends Dialog {





    public EditText commentEdit;
    public TextView submitButton;
    public Context context;
    /**
     * Truncated to an int, so an initial 3.7 becomes 3. Only positive star changes overwrite it,
     * so dropping back to zero keeps the previous value.
     */
    public int rating = 0;
    public View contentView;

    public EvaluateDialog(Context context, float rating) {
        super(context, R.style.Theme_CustomDialog);
        this.context = context;
        this.rating = (int) rating;


        setupViews();
    }


    public final void setupViews(){

        contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_evaluate, null);
        RatingBar star = contentView.findViewById(R.id.star);
        star.setClickable(true);
        commentEdit = contentView.findViewById(R.id.et_comment);
        submitButton = contentView.findViewById(R.id.submit);


        star.setOnRatingChangeListener(new RatingBar.RatingListener() {
            @Override
            public void onRatingChanged(float ratingCount) {

                // The highlighted submit style is applied on the first positive rating and is
                // never reverted here.
                if(ratingCount>0){
                    submitButton.setBackgroundResource(R.drawable.bg_main_color_btn);
                    submitButton.setTextColor(context.getResources().getColor(R.color.white));
                    rating = (int) ratingCount;
                }

            }

            @Override
            public void onDisabledClick() {

            }
        });
        star.setStar(rating);

        commentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public int selectionStart;
            @Override
            public void afterTextChanged(Editable s) {
                // The cursor sits just after the newly inserted text, so trimming the excess
                // before the cursor removes the tail of what was just typed or pasted.
                selectionStart = commentEdit.getSelectionStart();
                //超过最大字数
                if(s.length()>300){
                    // Example: 295 characters plus a 10-character paste at the end gives length
                    // 305 and cursor 305, so excess is 5 and deleteStart is 300, and characters
                    // 300 to 305 are removed. If the cursor is at 2, Math.max clamps deleteStart
                    // to 0.
                    int excess = s.length() - 300;
                    int deleteStart = Math.max(0, selectionStart - excess);
                    s.delete(deleteStart, deleteStart + excess);
                    // Re-entering afterTextChanged at length 300 makes no further deletion.
                    // setText resets the cursor, so setSelection puts it back where the cut
                    // happened.
                    commentEdit.setText(s);
                    commentEdit.setSelection(deleteStart);
                    new Toaster(context,"您已超过最大字数").show();
                }
            }
        });

        setContentView(contentView);



    }


    public void setOnSubmitListener(SubmitListener listener){

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String comment = "";
                if(commentEdit.getText()!=null){
                    comment = commentEdit.getText().toString();
                }
                // Does not dismiss and does not null-check the listener. The comment is an empty
                // string when the field has no text.
                listener.onSubmit(rating, comment);
            }
        });

    }




    public interface SubmitListener{
        void onSubmit(int rating, String comment);
    }

}
