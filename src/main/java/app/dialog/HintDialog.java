/*
 * Two-button prompt dialog with a hint line. The constructor inflates the layout and applies
 * cancelability, and the show methods only set text, colours and click handlers with defaults, so
 * the dialog appears only after show() is called. showHint delegates to showWithColorRes.
 * setListener rebuilds the hint area with an input field and then configures the buttons the same
 * way. showWithColor takes colour values where showWithColorRes takes resource ids.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbevio.kbdao.tiku.R;

/**
 * <p>
 * 提示的Dialog
 * </p>
 *
 *
 */
public class HintDialog extends Dialog {

    public TextView hintText;
    public TextView leftButton;
    public TextView rightButton;

    public View contentView;


    public HintDialog(Context context,boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.Theme_CustomDialog);
        setCancelable(cancelable);
        setOnCancelListener(cancelListener);
        initViews();
    }



    public final void initViews(){
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_hint_one, null);
        hintText = contentView.findViewById(R.id.tv_hint);
        leftButton = contentView.findViewById(R.id.tv_left);
        rightButton = contentView.findViewById(R.id.tv_right);
        setContentView(contentView);

    }


    /**
     * Receives the text typed into the input field added by setListener.
     */
    public interface ConfirmListener {
        void onConfirm(String content);
    }

    /**
     * 输入模式（纠错）：在提示文字下加一个输入框，点确定时把输入内容交给 listener，由它关闭对话框
     */
    public void setListener(final ConfirmListener listener) {
        // Swaps the hint text for a vertical wrapper at the same child index and with the same
        // layout params, so its position in the layout is kept. The wrapper holds the hint text
        // and a new EditText.
        ViewGroup parent = (ViewGroup) hintText.getParent();
        int index = parent.indexOfChild(hintText);
        ViewGroup.LayoutParams lp = hintText.getLayoutParams();
        parent.removeView(hintText);
        LinearLayout box = new LinearLayout(getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        // The wrapper copies the hint's id, so both the wrapper and the hint text carry it.
        box.setId(hintText.getId());
        box.addView(hintText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        final EditText input = new EditText(getContext());
        input.setHint("请输入纠错内容");
        box.addView(input, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A second call wraps the hint again inside the existing wrapper and adds another input
        // field.
        parent.addView(box, index, lp);
        // The empty left text makes the left button read the default cancel label and dismiss. The
        // right button only forwards the input text.
        showWithColorRes("纠错", "", 0, null, "提交", 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConfirm(input.getText().toString());
            }
        });
    }

    public void showHint(String hint, View.OnClickListener listener){
        // With both button texts empty, the buttons show their default labels. The left button
        // dismisses, and the right button runs the listener, or dismisses when it is null.
        showWithColorRes(hint, "", 0, null, "", 0, listener);
    }

    /**
     * Colour arguments are resource ids, and 0 selects the built-in colour resource. A null
     * listener makes that button simply dismiss.
     */
    public  void showWithColorRes(String hint, String leftButtonText, int leftColorRes, View.OnClickListener leftListener,
                                  String rightButtonText, int rightColorRes, View.OnClickListener rightListener){
        // TextUtils.isEmpty treats null and "" alike, so either gives the default hint.
        if(TextUtils.isEmpty(hint)){
            hintText.setText("温馨提示");
        }else{
            hintText.setText(hint);
        }

        if(TextUtils.isEmpty(leftButtonText)){
            leftButton.setText("取消");
        }else{
            leftButton.setText(leftButtonText);
        }
        // 0 is never a valid resource id, so it serves as the default marker.
        if(leftColorRes!=0){
            leftButton.setTextColor(getContext().getColor(leftColorRes));
        }else{
            leftButton.setTextColor(getContext().getColor(R.color.font2));
        }
        // A supplied listener replaces the dismiss handler entirely, so it must dismiss the dialog
        // itself if needed.
        if(leftListener==null){
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }else{
            leftButton.setOnClickListener(leftListener);
        }


        if(TextUtils.isEmpty(rightButtonText)){
            rightButton.setText("确定");
        }else{
            rightButton.setText(rightButtonText);
        }
        if(rightColorRes!=0){
            rightButton.setTextColor(getContext().getColor(rightColorRes));
        }else{
            rightButton.setTextColor(getContext().getColor(R.color.dialog_bt_def_high_light_text));
        }
        if(rightListener==null){
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }else{
            rightButton.setOnClickListener(rightListener);
        }





    }


    /**
     * Colours here are resolved colour values, not resource ids. A value of 0 falls back to the
     * default colour, so fully transparent black cannot be chosen.
     */
    public void showWithColor(String hint, String leftButtonText, int leftColor, View.OnClickListener leftListener,
                                  String rightButtonText, int rightColor, View.OnClickListener rightListener, Object explainText){
        if(TextUtils.isEmpty(hint)){
            hintText.setText("温馨提示");
        }else{
            hintText.setText(hint);
        }

        if(TextUtils.isEmpty(leftButtonText)){
            leftButton.setText("取消");
        }else{
            leftButton.setText(leftButtonText);
        }
        if(leftColor!=0){
            leftButton.setTextColor(leftColor);
        }else{
            leftButton.setTextColor(getContext().getColor(R.color.font2));
        }
        if(leftListener==null){
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                     dismiss();
                }
            });
        }else{
            leftButton.setOnClickListener(leftListener);
        }


        if(TextUtils.isEmpty(rightButtonText)){
            rightButton.setText("确定");
        }else{
            rightButton.setText(rightButtonText);
        }
        if(rightColor!=0){
            rightButton.setTextColor(rightColor);
        }else{
            rightButton.setTextColor(getContext().getColor(R.color.dialog_bt_def_high_light_text));
        }
        if(rightListener==null){
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }else{
            rightButton.setOnClickListener(rightListener);
        }

    }






}
