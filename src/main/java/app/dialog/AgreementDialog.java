/*
 * Shows a cancelable consent dialog whose sentence contains two tappable, coloured, non-underlined
 * titles: the first opens the agreement web view and the second opens the privacy policy. The
 * constructor runs setupViews, which inflates the layout, sets the spanned text from
 * buildAgreementText and routes the confirm and cancel buttons to the AgreementListener. The
 * buttons do not dismiss the dialog themselves, so the listener decides what happens next.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.init.ActivityLauncher;

import com.galbevio.kbdao.tiku.R;

/**
 * <p>
 * 用户协议与隐私政策的确认Dialog
 * </p>
 *
 */
public class AgreementDialog extends Dialog {


    public TextView confirmButton;
    public TextView cancelButton;
    public TextView agreementText;
    public View contentView;

    /**
     * Kept because the first link's click handler casts it to Activity, so a non-Activity context
     * throws ClassCastException when that link is tapped.
     */
    public Context context;
    public AgreementDialog(Context context, AgreementListener listener) {
        super(context, R.style.Theme_CustomDialog);
        this.context = context;
        setCancelable(true);

        setupViews(listener);

    }

    /**
     * Span offsets are fixed character indices into the literal: 21 to 30 covers the first
     * bracketed title with both brackets (indices 21 to 29), and 31 to 39 covers the second (31 to
     * 38, ending at the text length of 39), so any edit to the text must recompute them.
     */
    public final SpannableString buildAgreementText(){
        String text = "为了更好地保障您的合法权益，请您阅读并同意《学海舟用户协议》、《用户隐私政策》";
        SpannableString spannableString = new SpannableString(text);
        //设置超链接
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                ActivityLauncher.openAgreementWebView(((Activity)context), 0);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Overriding without calling super also skips the default link colour, which is
                // why a separate ForegroundColorSpan over the same range supplies the colour.
                ds.setUnderlineText(false);
            }
        }, 21, 30, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Matches the clickable range exactly, so the coloured text is exactly the tappable text.
        spannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.main_color)), 21, 30, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                ActivityLauncher.openPrivacyPolicy(context);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, 31, 39, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.main_color)), 31, 39, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;

    }


    public final void setupViews(AgreementListener listener){
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_agreement, null);
        confirmButton = contentView.findViewById(R.id.tv_confirm);
        cancelButton = contentView.findViewById(R.id.tv_cancel);
        agreementText = contentView.findViewById(R.id.text);

        setContentView(contentView);

        //设置文本
        agreementText.setText(buildAgreementText());
        // Without LinkMovementMethod the TextView does not dispatch taps to ClickableSpans, and
        // both links would be inert.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());

        //设置点击事件
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is not null-checked, so constructing with null makes either button
                // throw when clicked.
                listener.onConfirm();

            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onCancel();

            }
        });


    }


    public interface AgreementListener{

        void onCancel();
        void onConfirm();

    }

}
