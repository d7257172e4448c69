/*
 * Shows one question of an exam paper in test mode. It reads the question by index from the
 * PaperSession chosen by paper index, and both indices come from the fragment arguments. After the
 * view is created, views are looked up once and loadQuestion fills them. A ONE_OR_MANY question
 * gets a material pane above the answer pane, split by a guideline the user can drag; other types
 * hide that pane. Options become a vertical chain of inflated rows, and taps write isChoose
 * straight into the session's Question items before rebinding rows; single choice and switch
 * questions also move the shared pager forward. onPageSelected repeats the load so the page picks
 * up the session's current data.
 */
package com.galbevio.kbdao.question.paper.test;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;

import com.galbevio.kbdao.data.model.Question;
import com.galbevio.kbdao.data.model.QuestionType;
import com.galbevio.kbdao.tiku.R;
import com.galbevio.kbdao.vm.BaseFragment;
import com.lib.ui.view.DragHelperView;

import app.init.DisplayUtil;
import app.exam.paper.PaperSession;
import app.common.LogUtil;

import skin.support.content.res.SkinCompatResources;

import java.util.ArrayList;
import java.util.List;

public class PagerQuestion_TestModeFg  extends BaseFragment {

    /**
     * Position of the question inside the paper session, read from the "param1" argument and
     * passed to PaperSession.getQuestion.
     */
    public int questionIndex;
    public int paperIndex;
    /**
     * Set by loadQuestion and onPageSelected from the session; every show and bind method reads
     * it, so none of them may run before one of those two.
     */
    public Question question;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both indices stay 0, so question 0 of the session for paper 0 is
        // shown; newInstance always sets both.
        if (getArguments() != null) {
            questionIndex = getArguments().getInt("param1");
            paperIndex = getArguments().getInt("param2");
        }
    }


    /**
     * 使用此工厂方法创建此Fragment的新实例
     */
    public static PagerQuestion_TestModeFg newInstance(int questionIndex,int paperIndex) {
        PagerQuestion_TestModeFg fragment = new PagerQuestion_TestModeFg();
        // These keys must match the ones read back in onCreate.
        Bundle args = new Bundle();
        args.putInt("param1", questionIndex);
        args.putInt("param2", paperIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        return inflater.inflate(R.layout.fg_question_paper_testmode, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before loadQuestion, which writes into them straight away.
        bindViews(view);

        loadQuestion();
    }

    public NestedScrollView materialScroll;
    public TextView materialText;

    /**
     * Splits the material pane from the answer pane: its percent is 0.4 for ONE_OR_MANY and 0 for
     * other types, and GuidelineDragListener moves it between 0.1 and 0.9.
     */
    public Guideline splitGuideline;


    public RelativeLayout audioLayout;

    /**
     * Drag handle whose touches move splitGuideline; it is shown only for ONE_OR_MANY questions.
     */
    public DragHelperView dragView;

    public NestedScrollView answerScroll;
    public TextView questionText;


    public ConstraintLayout optionsLayout;
    public ConstraintLayout contentLayout;

    public final void bindViews(View rootView) {
        materialScroll = rootView.findViewById(R.id.nv_cailiao);
        materialText = rootView.findViewById(R.id.wv_cailiao);
        splitGuideline = rootView.findViewById(R.id.guideline);

        audioLayout = rootView.findViewById(R.id.rl_yingyin);
        dragView = rootView.findViewById(R.id.rl_drag);
        answerScroll = rootView.findViewById(R.id.nv_answer);
        questionText = rootView.findViewById(R.id.wv_question);

        optionsLayout = rootView.findViewById(R.id.cl_options);
        contentLayout = rootView.findViewById(R.id.cl_content);
    }

    public void loadQuestion() {
        question = getPaperHelper().getQuestion(questionIndex);

        updateLayoutForType();
        applyBackgroundColors();
        optionsLayout.setPadding(DisplayUtil.dpToPx(getContext(), 10), 0, DisplayUtil.dpToPx(getContext(), 10), DisplayUtil.dpToPx(getContext(), 166));

        showQuestionTitle();
        // Options are built only when the plain title is non-empty, although the text shown above
        // them comes from titleHtml.
        if (!TextUtils.isEmpty(question.title)) {
            buildOptionViews();
        }
    }

    public final void showMaterial() {
        String material = question.multipleQuestionMaterial;
        // A null material is shown as empty text instead of being passed to Html.fromHtml.
        materialText.setText(Html.fromHtml(material == null ? "" : material, Html.FROM_HTML_MODE_COMPACT));
    }



    public final void showQuestionTitle() {
        questionText.setText(Html.fromHtml(question.titleHtml, Html.FROM_HTML_MODE_COMPACT));

    }

    public final void updateLayoutForType() {
        // ONE_OR_MANY gets the material pane at 40% height, the drag handle and a raised audio
        // bar; every other type collapses the pane to 0% and removes the elevation.
        if (question.questionType == QuestionType.ONE_OR_MANY) {
            materialScroll.setVisibility(View.VISIBLE);
            splitGuideline.setGuidelinePercent(0.4f);
            showMaterial();
            audioLayout.setElevation(DisplayUtil.dpToPx(getContext(), 10));
            dragView.setVisibility(View.VISIBLE);
            // A new listener is attached on each call and replaces the earlier one, since a view
            // holds a single touch listener.
            dragView.setOnTouchListener(new GuidelineDragListener());
        } else {
            materialScroll.setVisibility(View.GONE);
            splitGuideline.setGuidelinePercent(0f);
            dragView.setVisibility(View.GONE);
            audioLayout.setElevation(DisplayUtil.dpToPx(getContext(), 0));
        }
    }

    public final void applyBackgroundColors() {
        materialScroll.setBackgroundColor(SkinCompatResources.getColor(getContext(), R.color.tp_bg_2));
        answerScroll.setBackgroundColor(SkinCompatResources.getColor(getContext(), R.color.tp_bg_2));
    }

    /**
     * Only ONE_OPTION and SWITCH get the bg_circle drawable; MUCH_OPTION and all other types share
     * the second drawable, so the MUCH_OPTION branch returns the same value as the fall-through.
     */
    public final int getNormalBackgroundRes() {
        if (question.getQuestionType() == QuestionType.ONE_OPTION || question.getQuestionType() == QuestionType.SWITCH) {
            return R.drawable.bg_circle_dark2_1;
        }
        if (question.getQuestionType() == QuestionType.MUCH_OPTION) {
            return R.drawable.bg_1234_limit_dark_3;
        }
        return R.drawable.bg_1234_limit_dark_3;
    }

    public final int getSelectedBackgroundRes() {
        if (question.getQuestionType() == QuestionType.ONE_OPTION || question.getQuestionType() == QuestionType.SWITCH) {
            return R.drawable.bg_circle_high;
        }
        if (question.getQuestionType() == QuestionType.MUCH_OPTION) {
            return R.drawable.bg_1234_limit_high4;
        }
        return R.drawable.bg_1234_limit_high4;
    }



    /**
     * One row per question item, in item order, so row i always shows item i; the list is rebuilt
     * by buildOptionViews.
     */
    public List<ConstraintLayout> optionViews;

    /**
     * Writes the prefix and HTML content of item index into its row and colours the prefix badge
     * from isChoose: white text on the selected drawable, or font1 text on the normal one.
     */
    public final void bindOptionView(int index) {
        ConstraintLayout itemView = optionViews.get(index);
        Question.ItemsDTO option = question.items.get(index);
        TextView titleView = itemView.findViewById(R.id.tv_title);
        TextView contentText = itemView.findViewById(R.id.tv_content);
        titleView.setText(option.prefix);
        contentText.setText(Html.fromHtml(option.content, Html.FROM_HTML_MODE_COMPACT));

        if (option.isChoose) {
            titleView.setTextColor(getContext().getColor(R.color.white));
            titleView.setBackground(SkinCompatResources.getDrawable(getContext(), getSelectedBackgroundRes()));
        } else {
            titleView.setTextColor(SkinCompatResources.getColor(getContext(), R.color.font1));
            titleView.setBackground(SkinCompatResources.getDrawable(getContext(), getNormalBackgroundRes()));
        }
    }


    public final void refreshOptions() {
        for (int i = 0; i < optionViews.size(); i++) {
            bindOptionView(i);
        }
    }

    public final void buildOptionViews() {
        // Views are inflated only once per options layout. Later calls only rebind them, so a
        // change in the item count after the first build is not reflected.
        if (optionViews == null || optionViews.size() == 0 || optionViews.get(0).getParent() != optionsLayout) {
            optionViews = new ArrayList<>();
            optionsLayout.removeAllViews();
            // A previousId of -1 marks the first row, which is pinned to the top of optionsLayout;
            // each later row is pinned under the row before it, forming a vertical chain.
            int previousId = -1;
            for (int i = 0; i < question.items.size(); i++) {
                // Inflated with a null parent, because the layout params are supplied in addView
                // instead.
                ConstraintLayout itemLayout = (ConstraintLayout) getLayoutInflater().inflate(R.layout.item_radio, null);
                int currentId = View.generateViewId();
                itemLayout.setId(currentId);

                // A width of 0 combined with both left and right constraints makes each row
                // stretch across optionsLayout.
                ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                if (previousId == -1) {
                    params.topToTop = optionsLayout.getId();
                } else {
                    params.topToBottom = previousId;
                }
                params.leftToLeft = optionsLayout.getId();
                params.rightToRight = optionsLayout.getId();
                params.topMargin = DisplayUtil.dpToPx(getContext(), 10);

                optionsLayout.addView(itemLayout, params);

                // Copied into a local so that each click listener keeps its own row index.
                int position = i;
                itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtil.log("点击选项");
                        onOptionSelected(position);

                    }
                });
                optionViews.add(itemLayout);
                previousId = currentId;
            }
        }
        refreshOptions();
    }

    /**
     * For ONE_OPTION and SWITCH the tapped item is flipped and all others are cleared: with A
     * selected, tapping A leaves nothing selected, and tapping B leaves only B. Other types flip
     * only the tapped item and rebind just that row.
     */
    public final void onOptionSelected(int index) {
        if (question.getQuestionType() == QuestionType.ONE_OPTION || question.getQuestionType() == QuestionType.SWITCH) {
            boolean targetSelected = !question.items.get(index).isChoose;
            for (int i = 0; i < question.items.size(); i++) {
                question.items.get(i).isChoose = false;
            }
            question.items.get(index).isChoose = targetSelected;

            // 单选题选中后自动跳到下一题
            if (targetSelected && getPaperHelper().getCurrentPos() != getPaperHelper().getQuestionCount() - 1) {
                // The position is read at tap time, so after the 700ms delay the pager moves to
                // the page after the one that was tapped, even if the user swiped in the meantime.
                int current = getPaperHelper().getCurrentPos();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getPaperHelper().getPager().setCurrentItem(current + 1);
                    }
                }, 700L);
            }
            refreshOptions();
        } else {
            question.items.get(index).isChoose = !question.items.get(index).isChoose;
            bindOptionView(index);
        }
    }

    /**
     * Reloads this fragment's own questionIndex from the session and refreshes every view,
     * following the same steps as loadQuestion.
     */
    public void onPageSelected(int pos) {
        question = getPaperHelper().getQuestion(questionIndex);
        updateLayoutForType();
        applyBackgroundColors();
        optionsLayout.setPadding(DisplayUtil.dpToPx(getContext(), 10), 0, DisplayUtil.dpToPx(getContext(), 10), DisplayUtil.dpToPx(getContext(), 166));
        showQuestionTitle();
        if (!TextUtils.isEmpty(question.title)) {
            buildOptionViews();
        }
    }

    /**
     * Each call looks the session up by paperIndex instead of keeping a reference to it.
     */
    public final PaperSession getPaperHelper() {
        return PaperSession.getInstance(paperIndex);
    }


    /**
     * Moves splitGuideline with the finger on the drag handle; pager swiping is switched off from
     * ACTION_DOWN until ACTION_UP, so the pager does not react while the split is dragged.
     */
    public class GuidelineDragListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    if (getPaperHelper().getPager() != null)
                        getPaperHelper().getPager().setUserInputEnabled(false);
                    break;
                case MotionEvent.ACTION_MOVE:
                    int parentHeight = contentLayout.getHeight();
                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) splitGuideline.getLayoutParams();
                    int[] locations = new int[2];
                    contentLayout.getLocationOnScreen(locations);
                    int locationY = locations[1];  // 父布局在屏幕中相对于y轴坐标
                    // The finger's height inside contentLayout as a fraction: with the top at
                    // 200px, a height of 1000px and rawY 1050 this gives 0.85, while rawY 1250
                    // gives 1.05, which is clamped to 0.9.
                    float percent = (event.getRawY() - locationY) / parentHeight;
                    if (percent > 0.9) {
                        percent = 0.9f;
                    } else if (percent < 0.1) {
                        percent = 0.1f;
                    }
                    params.guidePercent = percent;
                    splitGuideline.setLayoutParams(params);
                    break;
                case MotionEvent.ACTION_UP:
                    if (getPaperHelper().getPager() != null)
                        getPaperHelper().getPager().setUserInputEnabled(true);

                    break;
                default:
                    // Other actions are not consumed.
                    return false;
            }
            return true;
        }
    }
}
