/*
 * Shows one question-type introduction as a title text and a content text. The Introduction given
 * to newInstance travels in the fragment's argument Bundle, onCreate reads it back into a field,
 * and onViewCreated binds the two text views through initViews and fills them. This relies on the
 * framework calling onCreate before onViewCreated, so the field is set before it is displayed.
 */
package com.galbevio.kbdao.question.paper.test;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.galbevio.kbdao.question.paper.model.Introduction;
import com.galbevio.kbdao.tiku.R;

public class QuestionTypeIntroductionFragment extends Fragment {

    /**
     * Bundle key that newInstance writes and onCreate reads; both sides must use this same string
     * or the introduction comes back null.
     */
    private static final String INTRODUCTION = "Introduction";

    public TextView titleView;
    public TextView contentView;
    public Introduction introduction;

    public QuestionTypeIntroductionFragment() {
        // Required empty public constructor
    }

    /**
     * 题目组成介绍界面
     * @param introduction 介绍信息
     * @return A new instance of fragment QuestionTypeIntroductionFragment.
     */
    public static QuestionTypeIntroductionFragment newInstance(Introduction introduction) {
        QuestionTypeIntroductionFragment fragment = new QuestionTypeIntroductionFragment();
        Bundle args = new Bundle();
        // Keeping the Introduction in the arguments instead of a plain field lets the framework
        // hand it back when it recreates the fragment. putSerializable requires Introduction to be
        // Serializable.
        args.putSerializable(INTRODUCTION, introduction);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must run on the view inflated in onCreateView, because both ids are looked up inside that
     * layout.
     */
    public final void initViews(View view) {
        titleView = view.findViewById(R.id.tv_introduction_title);
        contentView = view.findViewById(R.id.tv_introduction_content);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            introduction = (Introduction) getArguments().getSerializable(INTRODUCTION);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_question_type_introduction, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound first so the setText calls below have targets; introduction was already
        // filled from the arguments in onCreate.
        initViews(view);
        titleView.setText(introduction.getTitle());
        contentView.setText(introduction.getContent());
    }
}
