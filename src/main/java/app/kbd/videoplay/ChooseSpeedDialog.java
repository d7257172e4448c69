/*
 * Bottom-sheet playback speed picker offering six fixed rates: 2, 1.75, 1.5, 1.25, 1 and 0.5. The
 * constructor applies immersive mode, sizes the window to full width by 407 dp at the bottom,
 * inflates the layout, and binds six radio buttons plus a cancel text before wiring listeners.
 * Callers open it with showWithSpeed, which checks the button for the current rate. Tapping a rate
 * hands that float to the abstract onSpeedSelected right away and dismisses the sheet 200 ms
 * later, while cancel dismisses it without a callback.
 */
package app.kbd.videoplay;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galbevio.kbdao.tiku.R;

import app.init.DisplayUtil;

public abstract class ChooseSpeedDialog extends Dialog {

    //倍速选择对话框


    public ChooseSpeedDialog(Context context) {
        super(context, R.style.MaterialDialogSheet);
        setCancelable(true);
        setImmersiveMode();

        // Height is a fixed 407 dp passed through DisplayUtil.dpToPx; the layout's six rows and
        // cancel text share that space.
        getWindow().setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DisplayUtil.dpToPx(getContext(), 407)
        );
        getWindow().setGravity(Gravity.BOTTOM);

        contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_choose_speed2, null);

        setContentView(contentView);

        // Must come after setContentView, since cancelText is found through the dialog rather than
        // through the inflated view.
        bindViews(contentView);

        speed2x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The int literal 2 widens to 2.0f. The callback fires before the delayed dismiss,
                // so the caller sees the new rate while the sheet is still open for its last 200
                // ms.
                onSpeedSelected(2);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, 200);
            }
        });

        speed175.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSpeedSelected(1.75f);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, 200);
            }
        });

        speed15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSpeedSelected(1.5f);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, 200);
            }
        });

        speed125.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSpeedSelected(1.25f);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, 200);
            }
        });

        speed10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Integer 1 widens to 1.0f, the value showWithSpeed matches for the rb_10 button.
                onSpeedSelected(1);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, 200);
            }
        });

        speed05.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSpeedSelected(0.5f);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, 200);
            }
        });

        // Cancel closes immediately and never calls onSpeedSelected, so the caller keeps its
        // current rate.
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }


    public TextView cancelText;

    /**
     * Combines the flags into one call with bitwise OR. HIDE_NAVIGATION and FULLSCREEN hide the
     * bars, IMMERSIVE keeps them hidden until the user swipes from an edge, and the two LAYOUT
     * flags lay content out as if the bars were absent.
     */
    public final void setImmersiveMode() {
        Window window = getWindow();
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_IMMERSIVE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        );
    }


    public View contentView;
    public RadioButton speed2x, speed175, speed15, speed125, speed10, speed05;

    /**
     * Rate buttons come from the inflated view, and the listeners pair them as rb_2 to 2, rb_175
     * to 1.75, rb_15 to 1.5, rb_125 to 1.25, rb_10 to 1 and rb_05 to 0.5.
     */
    public final void bindViews(View v) {
        speed2x = v.findViewById(R.id.rb_2);
        speed175 = v.findViewById(R.id.rb_175);
        speed15 = v.findViewById(R.id.rb_15);
        speed125 = v.findViewById(R.id.rb_125);
        speed10 = v.findViewById(R.id.rb_10);
        speed05 = v.findViewById(R.id.rb_05);

        cancelText = findViewById(R.id.tv_cancel);
    }

    /**
     * Matching uses exact equality, which works here because every listed rate is exactly
     * representable in binary. For example, 1.75 is 7/4, so 1.75f widened to double equals the
     * literal 1.75. A rate such as 1.1f matches no branch, leaves the previous checks and still
     * shows the dialog.
     */
    public void showWithSpeed(float theSpeed) {
        // Each branch sets all six buttons explicitly, so exactly one ends up checked whatever
        // state the dialog had from a previous showing.
        if (theSpeed == 2) {
            speed2x.setChecked(true);
            speed175.setChecked(false);
            speed15.setChecked(false);
            speed125.setChecked(false);
            speed10.setChecked(false);
            speed05.setChecked(false);
        } else if (theSpeed == 1.75) {
            speed2x.setChecked(false);
            speed175.setChecked(true);
            speed15.setChecked(false);
            speed125.setChecked(false);
            speed10.setChecked(false);
            speed05.setChecked(false);
        } else if (theSpeed == 1.5f) {
            speed2x.setChecked(false);
            speed175.setChecked(false);
            speed15.setChecked(true);
            speed125.setChecked(false);
            speed10.setChecked(false);
            speed05.setChecked(false);
        } else if (theSpeed == 1.25f) {
            speed2x.setChecked(false);
            speed175.setChecked(false);
            speed15.setChecked(false);
            speed125.setChecked(true);
            speed10.setChecked(false);
            speed05.setChecked(false);
        } else if (theSpeed == 1.0f) {
            speed2x.setChecked(false);
            speed175.setChecked(false);
            speed15.setChecked(false);
            speed125.setChecked(false);
            speed10.setChecked(true);
            speed05.setChecked(false);
        } else if (theSpeed == 0.5f) {
            speed2x.setChecked(false);
            speed175.setChecked(false);
            speed15.setChecked(false);
            speed125.setChecked(false);
            speed10.setChecked(false);
            speed05.setChecked(true);
        }
        super.show();
    }


    /**
     * Receives one of the six listed rates as a float, on the UI thread, before the sheet is
     * dismissed.
     */
    public abstract void onSpeedSelected(float f);

}
