/*
 * A bottom sheet that shows one cell per answer in a grid. A cell tap, clear or commit first
 * dismisses the dialog and then calls the listener, while cancel only dismisses it. The commit
 * button is visible only for TestType.TEST.
 */
package app.html;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galbevio.kbdao.data.model.TestType;
import com.galbevio.kbdao.question.ItemViewReply;
import com.galbevio.kbdao.tiku.R;

import java.util.List;

import app.data.model.ReplyAnswer;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 答题卡：每行 6 个题号，点题号跳转，可清空重做；测试模式另有交卷
 */
public class ReplyCardDialog extends Dialog {

    public interface ReplyListener {
        void onReplyClick(int position, ReplyAnswer answer);

        void onClear();

        void commit();
    }

    public ReplyCardDialog(Context context, TestType testType, List<ReplyAnswer> answers, final ReplyListener listener) {
        super(context, R.style.MaterialDialogSheet);
        setContentView(R.layout.dialog_reply_card);
        // Full width and three fifths of the screen height; for example, a 2000-pixel-tall display
        // gives 1200 pixels. The multiplication comes before the integer division so the fraction
        // is not lost.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, context.getResources().getDisplayMetrics().heightPixels * 3 / 5);
        getWindow().setGravity(Gravity.BOTTOM);

        RecyclerView list = findViewById(R.id.rv_content);
        // Six cells per row, so 14 answers fill two full rows plus two cells.
        list.setLayoutManager(new GridLayoutManager(context, 6));
        MultiTypeAdapter adapter = new MultiTypeAdapter();
        // The item binder gets the test type and the number of answers, and its click hook is
        // overridden here.
        adapter.register(ReplyAnswer.class, new ItemViewReply(testType, answers.size()) {
            @Override
            public void onItemClick(View v, int position, ReplyAnswer replyAnswer) {
                // The sheet is closed before the position and answer are reported, so the caller
                // acts once the dialog is gone.
                dismiss();
                listener.onReplyClick(position, replyAnswer);
            }
        });
        adapter.setItems(answers);
        list.setAdapter(adapter);

        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onClear();
            }
        });
        View commitView = findViewById(R.id.tv_commit);
        // GONE hides the commit button and frees its space. Its click listener is still set below,
        // but a gone view cannot be tapped.
        commitView.setVisibility(testType == TestType.TEST ? View.VISIBLE : View.GONE);
        commitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.commit();
            }
        });
    }
}
