/*
 * Runs a wait dialog whose timed events all go through one main-looper Handler built in the
 * constructor. showWithTimer shows the dialog and starts a once-a-second tick that writes the
 * elapsed seconds. showCountdown and showSuccess only schedule a closing message, which dismisses
 * the dialog once countingDown is set, and first calls the listener when notifyOnSuccess is set.
 * showSuccess also schedules a hint change halfway through.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galbevio.kbdao.tiku.R;

public class CountdownWaitDialog extends Dialog {

    private static final int MSG_COUNTING_DOWN = 1;
    private static final int MSG_WAITING = 2;
    private static final int MSG_SET_HINT = 3;

    public TextView hintView;
    public TextView timeView;

    public Handler timerHandler;
    /**
     * Counts up from zero, one per tick, so the text reads "1s" after the first second, "2s" after
     * the next, and so on.
     */
    public int elapsedSeconds;
    public boolean countingDown;
    public boolean notifyOnSuccess;
    public View rootView;

    public CountdownWaitDialog(Context context, boolean outCancelable, SuccessListener listener) {
        super(context, R.style.Theme_CustomDialog);
        setCancelable(outCancelable);
        initViews();
        // Bound to the main looper, so every view update in handleMessage runs on the UI thread
        // whichever thread sends the messages.
        timerHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                if(msg.what == MSG_COUNTING_DOWN) {
                    // After dismiss the field is null, so the tick is not sent again and the
                    // counting stops.
                    if(timerHandler != null) {
                        elapsedSeconds++;
                        timeView.setText(elapsedSeconds +"s");
                        timerHandler.sendEmptyMessageDelayed(MSG_COUNTING_DOWN,1000);
                        return;
                    }
                }
                if(msg.what == MSG_WAITING) {
                    // Only showCountdown or showSuccess set this flag, so a closing message never
                    // closes a dialog that neither of them prepared.
                    if(countingDown) {
                        if(notifyOnSuccess) {
                            listener.onSuccess();
                        }
                        // dismiss clears the timer, and calling any show method again would
                        // fail. The dialog is single-use once it closes.
                        dismiss();
                    }
                }
                if(msg.what == MSG_SET_HINT) {
                    hintView.setText((CharSequence) msg.obj);
                }
            }
        };
    }

    public void showCountdown(String operation,int milliSecond) {
        notifyOnSuccess = false;
        countingDown = true;
        hintView.setText(operation);
        // The dialog closes after milliSecond without calling the listener, since notifyOnSuccess
        // was just cleared.
        timerHandler.sendEmptyMessageDelayed(MSG_WAITING,milliSecond);
    }

    public final void initViews() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        rootView = layoutInflater.inflate(R.layout.dialog_wait, null);
        setContentView(rootView);
        hintView = findViewById(R.id.tv_hint);
        timeView = findViewById(R.id.tv_time);
    }

    public void showWithTimer(String operationName) {
        hintView.setText(operationName);
        timerHandler.sendEmptyMessageDelayed(MSG_COUNTING_DOWN, 1000);
        super.show();
    }

    public void showSuccess(String hint, int totalTime) {
        notifyOnSuccess = true;
        countingDown = true;
        // Uses integer halving: a totalTime of 1501 puts the hint change at 750 ms and the close
        // at 1501 ms.
        timerHandler.sendMessageDelayed(timerHandler.obtainMessage(MSG_SET_HINT, hint), totalTime / 2);
        timerHandler.sendEmptyMessageDelayed(MSG_WAITING, totalTime);
    }

    @Override
    public void dismiss() {
        timerHandler = null;
        super.dismiss();
    }

    public interface SuccessListener {
        void onSuccess();
    }
}
