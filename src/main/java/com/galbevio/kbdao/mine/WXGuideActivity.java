package com.galbevio.kbdao.mine;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.galbevio.kbdao.tiku.R;
import com.galbevio.kbdao.vm.BaseActivity;
import com.lib.ui.ToolbarOne;

public class WXGuideActivity extends BaseActivity {
    private ToolbarOne toolbar;
    private TextView tvTipOne, tvTipTwo, tvGoToWx;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxguide);
        Window window = getWindow();
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for setStatusBarColor to take effect. The
        // light-status-bar flag then switches the icons to dark so they show on white.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.white));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        initViews();
        bindFinishClick(toolbar.getIvBack());
        // The tips are emptied first and then appended to, so the styled text replaces the
        // layout's text instead of extending it.
        tvTipOne.setText("");
        tvTipTwo.setText("");
        // The same three span objects are applied to both strings. The size span is 17 dip because
        // its second argument is true.
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xFF20B18B);
        StyleSpan bold = new StyleSpan(Typeface.BOLD);
        AbsoluteSizeSpan textSize17 = new AbsoluteSizeSpan(17, true);
        SpannableString spanA = new SpannableString("打开微信，在搜索框粘贴 「学友湾」");
        // Indices 12 to 17 cover the bracketed name. Eleven characters and a space take indices 0
        // to 11, the opening bracket sits at 12, and 17 is the string length, so the span runs to
        // the end.
        spanA.setSpan(colorSpan, 12, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanA.setSpan(bold, 12, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanA.setSpan(textSize17, 12, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTipOne.append(spanA);
        SpannableString spanB = new SpannableString("搜索后选择学友湾公众号，点进去【关注】");
        // Indices 15 to 19 cover the last four characters, the bracketed word, and end at the
        // string length of 19.
        spanB.setSpan(colorSpan, 15, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanB.setSpan(bold, 15, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanB.setSpan(textSize17, 15, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTipTwo.append(spanB);
        tvGoToWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 创建普通字符串型ClipData
                ClipData mClipData = ClipData.newPlainText("Label", "学友湾");
                // 将ClipData内容放到系统剪贴板里。
                cm.setPrimaryClip(mClipData);
                Uri uri = Uri.parse("weixin://");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // startActivity throws ActivityNotFoundException if no installed app handles the
                // weixin scheme. The name is already on the clipboard by then.
                startActivity(intent);
            }
        });
    }

    /**
     * Fills the fields that onCreate uses: the toolbar for its back icon, the two tip views and
     * the button.
     */
    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        ConstraintLayout clContent = findViewById(R.id.cl_content);
        ConstraintLayout cl_1 = findViewById(R.id.cl_1);
        TextView tv01 = findViewById(R.id.tv01);
        tvTipOne = findViewById(R.id.tv011);
        ConstraintLayout cl_2 = findViewById(R.id.cl_2);
        TextView tv02 = findViewById(R.id.tv02);
        tvTipTwo = findViewById(R.id.tv022);
        ConstraintLayout cl_3 = findViewById(R.id.cl_3);
        TextView tv03 = findViewById(R.id.tv03);
        TextView tv033 = findViewById(R.id.tv033);
        tvGoToWx = findViewById(R.id.tv_gotowx);
    }

}
