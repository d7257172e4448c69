/*
 * Serves as a base activity that logs its lifecycle callbacks and works out the soft keyboard's
 * height from window layout changes. When the stored privacy flag is set, it also starts a page
 * timer and event with the operate analytics API. onCreate registers the activity as a global
 * layout listener on the content view. onGlobalLayout then compares the visible display frame with
 * the bottom it first recorded and calls onKeyboardShown or onKeyboardHidden for subclasses. The
 * privacy flag and page name set in onCreate are read again in onDestroy to end the same timer.
 */
package com.galbevio.kbdao.vm;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import cn.jiguang.joperate.api.JOperateInterface;

import app.AppManager;
import app.common.SpObjectStore;
import app.core.page.PageUtils;
import app.core.ui.ApiRepository;
import app.common.LogUtil;

public class BaseActivity extends AppCompatActivity implements ViewTreeObserver.OnGlobalLayoutListener {


    /**
     * Root content frame of the window; set in onCreate and used only to reach its view tree
     * observer.
     */
    public View contentView;
    /**
     * Bottom edge of the visible frame at the first layout pass, in pixels; 0 means not yet
     * recorded, and this class assigns it only once.
     */
    public int maxVisibleBottom;
    /**
     * How many pixels the visible frame currently falls short of maxVisibleBottom, recomputed on
     * every layout pass.
     */
    public int keyboardHeight;
    /**
     * Height seen on the previous layout pass; -1 suppresses callbacks on the next pass, while the
     * default 0 lets the first nonzero height fire onKeyboardShown.
     */
    public int lastKeyboardHeight;

    /**
     * Hides the keyboard for the window that mView is attached to; if no input method service is
     * returned, nothing happens.
     */
    public void hideKeyboard(View mView) {
        Context context = mView.getContext();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mView.getWindowToken(), 0);
        }
    }

    /**
     * Returns the user session held by the app-wide data manager, typed as ApiRepository.
     */
    public ApiRepository getComponent() {
        return AppManager.getInstance().getDataManager().getUserSession();
    }

    public boolean agreedPrivacy;
    public JOperateInterface operateApi;
    public String pageName;

    /**
     * Attaches one shared listener to every given view, so a click on any of them finishes this
     * activity; with no arguments nothing is bound.
     */
    public void bindFinishClick(View... views) {
        FinishClickListener listener = new FinishClickListener();
        for (int i = 0; i < views.length; i++) {
            views[i].setOnClickListener(listener);
        }
    }


    /**
     * Inner rather than static, so finish() acts on the enclosing activity.
     */
    public class FinishClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Gives PageUtils the first chance to handle back; the default behaviour runs only when it
        // reports false.
        if (!PageUtils.dispatchActivityBack(this)) {
            super.onBackPressed();
        }
    }

    public FragmentActivity getFragmentActivity() {
        return this;
    }

    public Context getActivityContext() {
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.debug(this + "onCreate");
        contentView = findViewById(android.R.id.content);
        // Registering here makes onGlobalLayout run after every layout of the content view.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        agreedPrivacy = (boolean) SpObjectStore.getPrimitive(this, "is_agree_ys_and_xy", false);
        pageName = this.getClass().getSimpleName().toLowerCase();

        // operateApi is assigned only in this branch, so every later use must sit behind the same
        // agreedPrivacy check.
        if (agreedPrivacy) {
            operateApi = JOperateInterface.getInstance(this);
            operateApi.onEventTimerStart(pageName);
            operateApi.onEvent(pageName, null);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        LogUtil.debug(this + " onCreate persistentState");
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    public void onDestroy() {
        LogUtil.debug(this + " onDestroy");
        // Ends the timer started in onCreate, under the same flag and keyed by the same lower-case
        // class name.
        if (agreedPrivacy) {
            operateApi.onEventTimerEnd(pageName);
        }
        super.onDestroy();
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        // The visible frame shrinks from the bottom when the soft keyboard covers part of the
        // window.
        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

        //没有记录，第一次都没有软键盘的时候
        if (maxVisibleBottom == 0) {
            maxVisibleBottom = r.bottom;
        }


        // For example, with maxVisibleBottom 1920 and a frame bottom of 1200 the height is 720;
        // when the frame returns to 1920 it becomes 0.
        keyboardHeight = maxVisibleBottom - r.bottom;

        //与上次高度有变化时回调
        if (lastKeyboardHeight != -1 && keyboardHeight != lastKeyboardHeight) {
            // A change to 720 calls onKeyboardShown(720) and a drop back to 0 calls
            // onKeyboardHidden; repeated passes at the same height call neither.
            if (keyboardHeight > 0) {
                onKeyboardShown(keyboardHeight);
            } else {
                onKeyboardHidden();
            }
        }
        lastKeyboardHeight = keyboardHeight;
    }

    @Override
    public void onPause() {
        LogUtil.debug(this + " onPause");
        super.onPause();
    }

    @Override
    public void onRestart() {
        LogUtil.debug(this + " onRestart");
        super.onRestart();

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        LogUtil.debug(this + " onRestoreInstanceState");
    }

    @Override
    public void onResume() {
        LogUtil.debug(this + " onResume");
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtil.debug(this + " onSaveInstanceState");
    }

    @Override
    public void onStart() {
        LogUtil.debug(this + " OnStart");
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.debug(this + " onStop");
    }

    /**
     * Empty hook for subclasses; height is the pixel difference computed in onGlobalLayout.
     */
    public void onKeyboardShown(int height) {

    }

    public void onKeyboardHidden() {

    }

    public void showKeyboard(View targetView) {
        Context context = targetView.getContext();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Focus is requested first so that showSoftInput targets a view that receives input.
            targetView.requestFocus();
            imm.showSoftInput(targetView, 0);
        }

    }
}
