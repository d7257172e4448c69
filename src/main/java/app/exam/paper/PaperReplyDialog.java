/*
 * Builds an answer card as a bottom sheet, listing a paper's question groups as titled grids of
 * question cells, and forwards cell taps and the confirm button to a subclass. The constructor
 * estimates the sheet's height from the group sizes, caps it, inflates the layout and wires the
 * close and confirm buttons. The grids themselves are built in show(), which rebuilds every group
 * each time. When the overview or its groups are null, the constructor stops before inflating, and
 * show() then does not display the dialog.
 */
package app.exam.paper;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.galbevio.kbdao.data.model.Question;
import com.galbevio.kbdao.question.paper.model.PaperGroup;
import com.galbevio.kbdao.question.paper.model.PaperOverview;
import com.galbevio.kbdao.question.view.ReplyStatusViewGroup;
import com.galbevio.kbdao.tiku.R;

import java.util.List;

import app.init.DisplayUtil;
import skin.support.content.res.SkinCompatResources;

/**
 * 试卷答题卡列表
 */
public abstract class PaperReplyDialog extends Dialog {
    public View contentView;
    public PaperOverview overview;
    public ImageView closeView;
    public TextView confirmView;
    public LinearLayoutCompat parentLayout;

    public PaperReplyDialog(Context context, PaperOverview overview) {
        super(context, R.style.MaterialDialogSheet);
        hideSystemUi();
        this.overview = overview;
        setCancelable(true);
        // Returning here leaves the window unsized and the views unbound, which is why show()
        // repeats this null check before rendering.
        if (overview == null || overview.groups == null) {
            return;
        }

        // 计算对话框高度
        int dialogHeight = 0;
        for (int i = 0; i < overview.groups.size(); i++) {
            PaperGroup group = overview.groups.get(i);
            if (group.questions == null || group.questions.size() == 0) {
                continue;
            }
            // 表格行数
            int rows = (group.questions.size() / 6) + ((group.questions.size() % 6 > 0) ? 1 : 0);

            // Each row is 41 dp with a 25 dp gap between rows, and each non-empty group adds a
            // further 83 dp; for 14 questions that is 3 × 41 + 2 × 25 + 83 = 256 dp.
            dialogHeight += DisplayUtil.dpToPx(getContext(), 41) * rows + DisplayUtil.dpToPx(getContext(), 25) * (rows - 1);
            dialogHeight += DisplayUtil.dpToPx(getContext(), 83);
        }


        // 对话框的高
        dialogHeight += DisplayUtil.dpToPx(context, 185);

        // Tall papers are clamped to 650 dp, so the sheet never exceeds that height however many
        // groups there are.
        if (dialogHeight > DisplayUtil.dpToPx(context, 650)) {
            dialogHeight = DisplayUtil.dpToPx(context, 650);
        }

        int width = ViewGroup.LayoutParams.MATCH_PARENT;//全屏
        int height = dialogHeight;//高度
        getWindow().setLayout(width, height);
        getWindow().setGravity(Gravity.BOTTOM);//底部
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_paper_replys, null);
        setContentView(contentView);
        // Runs after setContentView because the lookups search the inflated layout.
        bindViews();

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm does not dismiss the dialog itself; closing is left to onConfirm.
                onConfirm();
            }
        });

    }

    public final void bindQuestions(ReplyStatusViewGroup group, int position, List<Question> questions) {
        group.bindQuestions(questions, 0, position);
    }

    public final void renderGroups(final PaperOverview overview) {

        // Clearing first keeps repeated show() calls from stacking duplicate groups.
        parentLayout.removeAllViews();

        // Running count of questions in earlier groups, passed to each grid as its starting
        // offset; a group of 14 followed by one of 10 gets offsets 0 and 14.
        int position = 0;
        for (int i = 0; i < overview.groups.size(); i++) {
            final PaperGroup group = overview.groups.get(i);

            // 没有题目，不加入UI
            if (group.questions == null || group.questions.size() == 0) {
                continue;
            }
            TextView groupView = new TextView(getContext());
            LinearLayoutCompat.LayoutParams groupLp = new LinearLayoutCompat.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            groupLp.topMargin = DisplayUtil.dpToPx(getContext(), 20);
            groupView.setText(group.name);
            groupView.setTextColor(getContext().getColor(R.color.font3));
            groupView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            parentLayout.addView(groupView, groupLp);

            // 表格行数
            int rows = (group.questions.size() / 6) + ((group.questions.size() % 6 > 0) ? 1 : 0);
            // Uses the same row and gap arithmetic as the constructor's height estimate, so the
            // two must change together.
            int height = DisplayUtil.dpToPx(getContext(), 41) * rows + DisplayUtil.dpToPx(getContext(), 25) * (rows - 1);

            ReplyStatusViewGroup groupList = new ReplyStatusViewGroup(getContext());
            LinearLayoutCompat.LayoutParams lp = new LinearLayoutCompat.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    0
            );
            lp.height = height;
            lp.topMargin = DisplayUtil.dpToPx(getContext(), 21);
            lp.bottomMargin = DisplayUtil.dpToPx(getContext(), 21);
            bindQuestions(groupList, position, group.questions);
            parentLayout.addView(groupList, lp);

            // The loop index is copied into a final local so the anonymous listener can capture
            // it, and each listener reports its own group.
            final int groupIdx = i;
            groupList.setOnItemOnClickListener(new ReplyStatusViewGroup.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // The position here is the one the grid reports, and it shadows the running
                    // offset.
                    onQuestionClick(groupIdx, position, PaperReplyDialog.this);
                }
            });

            // The divider depends only on the index, so one is added after every rendered group
            // except the one at the last index.
            if (i < overview.groups.size() - 1) {
                View divider = new View(getContext());
                divider.setBackgroundColor(getContext().getColor(R.color.tp_bg_3));
                // This skin-resolved color is set last, so it is the one that takes effect.
                divider.setBackgroundColor(SkinCompatResources.getColor(getContext(), R.color.tp_bg_3));

                LinearLayoutCompat.LayoutParams dividerLp = new LinearLayoutCompat.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        DisplayUtil.dpToPx(getContext(), 1));
                parentLayout.addView(divider, dividerLp);
            }


            position += overview.groups.get(i).questions.size();
        }
    }

    public final void hideSystemUi() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    public final void bindViews() {
        closeView = findViewById(R.id.tv_cancel);
        confirmView = findViewById(R.id.tv_confirm);
        parentLayout = findViewById(R.id.ll_parent);
    }

    @Override
    public void show() {
        // Rendering on each show rather than at construction means the cards reflect the
        // overview's current questions.
        if (overview != null && overview.groups != null) {
            // 初始化
            renderGroups(overview);
            super.show();
        }
    }

    /**
     * Receives the group index, the tapped position and the dialog, so an implementation can
     * dismiss it.
     */
    public abstract void onQuestionClick(int group, int item, PaperReplyDialog dialog);

    public abstract void onConfirm();
}
