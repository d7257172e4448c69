/*
 * Hosts the AI chat fragment under a toolbar, and the toolbar's back icon finishes the activity.
 */
package com.galbevio.kbdao.chat.gpt;

import android.os.Bundle;

import com.galbevio.kbdao.tiku.R;
import com.galbevio.kbdao.vm.BaseActivity;
import com.lib.ui.ToolbarOne;

/**
 * The AI chat screen: the chat panel under a toolbar.
 */
public class ChatgptActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        ToolbarOne toolbar = findViewById(R.id.tv_mv);
        bindFinishClick(toolbar.getIvBack());
        toolbar.getTvTitle().setText("AI助教");
        // The fragment is added only on first creation. After recreation the fragment manager
        // restores it, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, FgVideopageChatgpt.newInstance(), "chatgpt").commit();
        }
    }
}
