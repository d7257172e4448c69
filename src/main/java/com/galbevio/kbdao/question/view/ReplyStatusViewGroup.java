/*
 * Builds one numbered circular cell per question and arranges them in a grid of COLUMNS cells per
 * row. bindQuestions replaces all children, colouring each cell by whether it was answered (mode
 * 0) or by resultBackground (mode 1). onMeasure gives every cell a cellSize square and sizes the
 * height to the rows, and onLayout centres each cell in its column. Taps report the index within
 * this group, not within the paper.
 */
package com.galbevio.kbdao.question.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galbevio.kbdao.data.model.Question;
import com.galbevio.kbdao.tiku.R;

import java.util.List;

import app.init.DisplayUtil;

/**
 * 一组题目的答题状态格子：每行 6 个，格子 41dp，行间距 25dp
 */
public class ReplyStatusViewGroup extends ViewGroup {
    public static final int COLUMNS = 6;

    public interface OnItemClickListener {
        /**
         * @param position 在本组中的序号
         */
        void onItemClick(int position);
    }

    public OnItemClickListener listener;
    public final int cellSize;
    public final int rowGap;

    public ReplyStatusViewGroup(Context context) {
        super(context);
        // Pixel sizes are fixed here; onMeasure and onLayout both rely on them.
        cellSize = DisplayUtil.dpToPx(context, 41);
        rowGap = DisplayUtil.dpToPx(context, 25);
    }

    public void setOnItemOnClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * @param mode     0 答题卡（按是否作答着色），1 报告（按对错着色）
     * @param startPos 本组第一题在整张试卷中的序号
     */
    public void bindQuestions(List<Question> questions, int mode, int startPos) {
        // Clearing first lets the same view be rebound to another group without stacking cells.
        removeAllViews();
        for (int i = 0; i < questions.size(); i++) {
            TextView cell = new TextView(getContext());
            cell.setGravity(Gravity.CENTER);
            // Labels are 1-based paper numbers: startPos 12 and i 0 shows "13".
            cell.setText(String.valueOf(startPos + i + 1));
            // Any mode other than 1 behaves as mode 0, where a null or empty replay gets the dark
            // circle and anything else the highlighted one.
            int background = mode == 1 ? resultBackground(questions.get(i)) : TextUtils.isEmpty(questions.get(i).replay) ? R.drawable.bg_circle_dark : R.drawable.bg_circle_high;
            cell.setBackgroundResource(background);
            // Only the dark unanswered background gets font5 text; every other background uses
            // white.
            cell.setTextColor(getContext().getColor(background == R.drawable.bg_circle_dark ? R.color.font5 : R.color.white));
            // A final copy so each cell's listener keeps its own index.
            final int position = i;
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });
            addView(cell);
        }
    }

    /**
     * 未作答、全对、半对（所选都在答案中但不全）、错误
     */
    public static int resultBackground(Question question) {
        // Non-letters are stripped and letters upper-cased, so "a, c" and "AC" compare alike.
        String reply = question.replay == null ? "" : question.replay.replaceAll("[^A-Za-z]", "").toUpperCase();
        String correct = question.correct == null ? "" : question.correct.replaceAll("[^A-Za-z]", "").toUpperCase();
        if (reply.isEmpty()) {
            return R.drawable.bg_circle_dark;
        }
        // Any picked letter missing from the answer makes the question wrong.
        for (char c : reply.toCharArray()) {
            if (correct.indexOf(c) == -1) {
                return R.drawable.bg_circle_warn;
            }
        }
        // All picks are in the answer, so only length decides: with correct "ABC", reply "ACB"
        // gives bg_circle_high, "AB" gives bg_circle_high2, and "AD" already returned
        // bg_circle_warn.
        return reply.length() == correct.length() ? R.drawable.bg_circle_high : R.drawable.bg_circle_high2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ceiling division: 13 cells with 6 columns gives 3 rows.
        int rows = (getChildCount() + COLUMNS - 1) / COLUMNS;
        int cellSpec = MeasureSpec.makeMeasureSpec(cellSize, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        // Width takes whatever the parent offers; 3 rows need 3 cellSize plus 2 rowGap, then
        // resolveSize limits that by the height spec.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                resolveSize(rows == 0 ? 0 : rows * cellSize + (rows - 1) * rowGap, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Example: width 720 px gives columns of 120 px, and a 82 px cell is offset by (120 - 82)
        // / 2 = 19 px within its column.
        int columnWidth = (r - l) / COLUMNS;
        for (int i = 0; i < getChildCount(); i++) {
            int left = (i % COLUMNS) * columnWidth + (columnWidth - cellSize) / 2;
            // Each row starts cellSize plus rowGap below the previous one.
            int top = (i / COLUMNS) * (cellSize + rowGap);
            getChildAt(i).layout(left, top, left + cellSize, top + cellSize);
        }
    }
}
