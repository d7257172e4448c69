/*
 * Shows an account-deletion screen whose confirm button only reaches deletion once the agreement
 * checkbox is ticked. onCreate finds the views, wires the checkbox listener, then forces the
 * unchecked state. On every checkbox change, updateConfirmButton swaps the button's styling and
 * click handler. Unchecked, the button shows a reminder dialog. Checked, it shows a second
 * confirmation dialog whose confirm action calls deleteAccount. deleteAccount shows a wait dialog
 * and sends the component's logout request. The dialog's SuccessListener then clears the session
 * and player cache, sets RESULT_OK and finishes.
 */
package com.galbevio.kbdao.mine;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.galbevio.kbdao.MyObserver;
import com.galbevio.kbdao.UnDealException;
import com.galbevio.kbdao.tiku.R;
import com.galbevio.kbdao.vm.BaseActivity;
import com.lib.ui.ToolbarOne;

import app.common.UserSession;
import app.dialog.CountdownWaitDialog;
import app.dialog.HintDialog;
import app.dialog.HintTwoButtonDialog;
import app.video.player.VideoUtils;

public class DeleteAccountActivity extends BaseActivity {

    public ToolbarOne toolbar;
    public TextView confirmView;
    public CheckBox agreeBox;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_account);

        // initListeners reads the fields that initViews assigns, so it must run after initViews.
        // initState runs last because setChecked(false) on an already unchecked box fires no
        // change callback, so it also calls updateConfirmButton directly.
        initViews();
        initListeners();
        initState();
    }

    /**
     * The SuccessListener is built first so the wait dialog can run it later. The request's error
     * and complete callbacks then drive that same dialog.
     */
    public final void deleteAccount() {
        final Context context = getActivityContext();
        final CountdownWaitDialog.SuccessListener listener = new CountdownWaitDialog.SuccessListener() {
            @Override
            public void onSuccess() {
                UserSession.getInstance().logout(getFragmentActivity());
                VideoUtils.clearPlayerCache(getActivityContext());
                setResult(RESULT_OK);
                finish();
            }
        };
        final CountdownWaitDialog dialog = new CountdownWaitDialog(context, false, listener);
        dialog.showWithTimer("正在注销...");
        // On error, the server's error text shows for 2000 ms. On completion, the success text
        // shows for 5000 ms. Session and cache clearing happen only in the listener above, not in
        // these callbacks.
        getComponent().logout().subscribe(new MyObserver() {
            @Override
            public void error(UnDealException e) throws Exception {
                dialog.showCountdown(e.getErrorText(), 2000);
            }

            @Override
            public void complete() {
                dialog.showSuccess("注销成功，登出中...", 5000);
            }
        });
    }

    public final void initViews() {
        toolbar = findViewById(R.id.toolbar_delete_account);
        confirmView = findViewById(R.id.tv_confirm);
        agreeBox = findViewById(R.id.rb_agree);

        final Window window = getWindow();
        // setStatusBarColor only takes effect while the window draws system bar backgrounds, hence
        // the flag first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.white));

        //设置状态栏字体颜色
        final View decorView = getWindow().getDecorView();
        // A white status bar needs dark icons, which this flag requests, or the status text would
        // be invisible.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public final void initListeners() {
        bindFinishClick(toolbar.getIvBack());

        // Each tick or untick restyles the button and replaces its click handler.
        agreeBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateConfirmButton(isChecked);
            }
        });
    }

    public final void initState() {
        agreeBox.setChecked(false);
        updateConfirmButton(false);
    }

    /**
     * Each call installs a new click listener that replaces the previous one, so the button's
     * action always matches the last isChecked value passed in.
     */
    public final void updateConfirmButton(boolean isChecked) {
        if (isChecked) {
            confirmView.setBackgroundResource(R.drawable.bg_1234_large_noside_high3);
            confirmView.setTextColor(getColor(R.color.white));
            confirmView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 注销二弹
                    final HintDialog dialog;
                    dialog = new HintDialog(getActivityContext(), true, null);
                    dialog.showWithColorRes(
                            "注销账号为不可恢复操作，注销账号后，我们将删除你的所有信息，包含账号信息，学习记录及付费权益",
                            "确认注销",
                            R.color.font1,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Deletion starts before the confirmation dialog is dismissed.
                                    // Its progress then shows in deleteAccount's own wait dialog.
                                    deleteAccount();
                                    dialog.dismiss();
                                }
                            },
                            "取消注销",
                            R.color.main_color,
                            null);
                    dialog.show();
                }
            });
        } else {
            confirmView.setBackgroundResource(R.drawable.shape_dark_button2);
            confirmView.setTextColor(getColor(R.color.font3));
            // Unchecked, the button only shows a one-button reminder to tick the agreement and
            // never reaches deleteAccount.
            confirmView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 注销一弹
                    final HintTwoButtonDialog dialog;
                    dialog = new HintTwoButtonDialog(getActivityContext(), true, null);
                    dialog.setContent(
                            "提示",
                            "请阅读并勾选同意以上内容",
                            "我知道了", R.color.font3, R.drawable.selector_hint_dialog2_bt_confirm2,
                            null
                    );
                    dialog.show();
                }
            });
        }
    }
}
