/*
 * Fragment base that captures its host activity and applies the shared status-bar style to it when
 * the fragment is created.
 */
package com.galbevio.kbdao.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import lib.main.app.base.util.StatusBarUtil;
import app.mvp.view.MvpView;

public abstract class RootFragment extends Fragment implements MvpView {

    public Activity hostActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity is read in onCreate. hostActivity stays null until then.
        hostActivity = getActivity();
        final InputMethodManager imm = (InputMethodManager) hostActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Styles the host activity's status bar each time a fragment is created.
        StatusBarUtil.setStatusBar(hostActivity);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
