/*
 * Serves as a base fragment that logs its lifecycle callbacks and, when the stored privacy flag is
 * set, reports page start and end to JAnalytics, the operate API and Umeng. A page counts as
 * visible when the fragment is resumed, not hidden and has a true user-visible hint. onResume and
 * onPause, onHiddenChanged and setUserVisibleHint each report a start or an end when one of those
 * conditions changes. onCreate reads the flag and sets operateApi and pageName, which all the
 * tracking methods share. Back presses go first to shouldInterceptBack and then to PageUtils.
 */
package com.galbevio.kbdao.vm;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;
import cn.jiguang.joperate.api.JOperateInterface;

import com.umeng.analytics.MobclickAgent;

import app.AppManager;
import app.common.SpObjectStore;
import app.core.page.OnBackPressedListener;
import app.core.page.PageUtils;
import app.core.ui.ApiRepository;
import app.common.LogUtil;

public class BaseFragment extends Fragment implements OnBackPressedListener {

    /**
     * Created in onCreate only when agreedPrivacy is true, so it stays null otherwise.
     */
    public JOperateInterface operateApi;
    /**
     * Lower-case simple class name used as the key for the operate API and Umeng, while JAnalytics
     * receives the canonical class name.
     */
    public String pageName;
    /**
     * Stays false until onCreate reads the stored flag, so tracking calls made before onCreate are
     * skipped.
     */
    public boolean agreedPrivacy;

    /**
     * Returns the app-wide dictionary repository, unlike BaseActivity.getComponent, which returns
     * the user session.
     */
    public ApiRepository getComponent() {
        return AppManager.getInstance().getDictionaryRepository();
    }


    /**
     * Hides the keyboard for mView's window; does nothing if no input method service is returned.
     */
    public void hideKeyboard(View mView) {
        Context context = mView.getContext();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mView.getWindowToken(), 0);
        }
    }

    public void showKeyboard(View targetView) {
        Context context = targetView.getContext();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Focus comes first so the keyboard targets this view.
            targetView.requestFocus();
            imm.showSoftInput(targetView, 0);
        }

    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.debug(getClass().getCanonicalName() + "：onActivityCreated");

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.debug(getClass().getCanonicalName() + "：onActivityResult");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        LogUtil.debug(getClass().getCanonicalName() + "：onAttach");
    }

    @Override
    public boolean onBackPressed() {
        // Returns true when the back press is consumed; if shouldInterceptBack returns true,
        // PageUtils is not consulted at all.
        return shouldInterceptBack() || PageUtils.dispatchFragmentBack(this);
    }

    /**
     * Hook for subclasses that want to swallow back presses; the default false leaves the decision
     * to PageUtils.
     */
    public boolean shouldInterceptBack(){ return false;}

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtil.debug(getClass().getCanonicalName() + "：onConfigurationChanged");
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean flag = super.onContextItemSelected(item);
        LogUtil.debug(getClass().getCanonicalName() + "：onContextItemSelected");
        return flag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity is available here because onCreate follows onAttach; the flag is read once
        // per creation.
        agreedPrivacy = (boolean) SpObjectStore.getPrimitive(getActivity(), "is_agree_ys_and_xy", false);
        if (agreedPrivacy) {
            // Created only under the flag, which is why each later use of operateApi is guarded by
            // agreedPrivacy.
            operateApi = JOperateInterface.getInstance(getActivity());
        }
        pageName = this.getClass().getSimpleName().toLowerCase();

        LogUtil.debug(getClass().getCanonicalName() + "：onCreate");
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation anim = super.onCreateAnimation(transit, enter, nextAnim);
        LogUtil.debug(this.getClass().getCanonicalName() + "：onCreateAnimation");
        return anim;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        LogUtil.debug(this.getClass().getCanonicalName() + "：onCreateContextMenu");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        LogUtil.debug(this.getClass().getCanonicalName() + "：onCreateOptionsMenu");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.debug(this.getClass().getCanonicalName() + "：onCreateView");
        // Returns null, so the fragment has no view unless a subclass overrides this method.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.debug(this.getClass().getCanonicalName() + "：onDestroy");
    }

    @Override
    public void onDestroyOptionsMenu() {
        super.onDestroyOptionsMenu();
        LogUtil.debug(this.getClass().getCanonicalName() + "：onDestroyOptionsMenu");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil.debug(this.getClass().getCanonicalName() + "：onDestroyView");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtil.debug(this.getClass().getCanonicalName() + "：onDetach");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The hidden value is logged twice: once as an object and once in the debug line below.
        LogUtil.logObject(hidden);
        LogUtil.debug(this.getClass().getCanonicalName() + "：onHiddenChanged:" + hidden);
        if (agreedPrivacy) {
            // Hiding ends the page on all three services and showing starts it, mirroring onPause
            // and onResume for fragments switched with show and hide.
            if (hidden) {
                JAnalyticsInterface.onPageEnd(getActivity(), this.getClass().getCanonicalName());
                operateApi.onEventTimerEnd(pageName);
                MobclickAgent.onPageEnd(pageName);
            } else {
                JAnalyticsInterface.onPageStart(getActivity(), this.getClass().getCanonicalName());
                operateApi.onEventTimerStart(pageName);
                operateApi.onEvent(pageName, null);
                MobclickAgent.onPageStart(pageName);
            }
        }
    }

    @Override
    public void onInflate(Context context, AttributeSet attrs, Bundle savedInstanceState) {
        super.onInflate(context, attrs, savedInstanceState);
        LogUtil.debug(this.getClass().getCanonicalName() + "：onInflate");
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        LogUtil.debug(this.getClass().getCanonicalName() + "：onLowMemory");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag = super.onOptionsItemSelected(item);
        // Logs the item title rather than the class name.
        LogUtil.debug(item.getTitle() + "：onOptionsItemSelected");
        return flag;
    }

    @Override
    public void onOptionsMenuClosed(Menu menu) {
        super.onOptionsMenuClosed(menu);
        LogUtil.debug(this.getClass().getCanonicalName() + "：onOptionsMenuClosed");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.debug(this.getClass().getCanonicalName() + "：onPause");
        // Uses the same condition as onResume so each end pairs with a start. A hidden or
        // off-screen fragment is skipped, because onHiddenChanged or setUserVisibleHint already
        // ended its page or it was never started.
        if (!isHidden() && getUserVisibleHint() && agreedPrivacy) {
            JAnalyticsInterface.onPageEnd(getActivity(), this.getClass().getCanonicalName());
            operateApi.onEventTimerEnd(pageName);
            MobclickAgent.onPageEnd(pageName);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        LogUtil.debug(this.getClass().getCanonicalName() + "：onPrepareOptionsMenu");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtil.debug(this.getClass().getCanonicalName() + "：onRequestPermissionsResult");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.debug(this.getClass().getCanonicalName() + "：onResume");

        // Starts the page only when the fragment is actually on screen. For example, a resumed
        // fragment with a false hint waits for setUserVisibleHint(true).
        if (!isHidden() && getUserVisibleHint() && agreedPrivacy) {
            JAnalyticsInterface.onPageStart(getActivity(), this.getClass().getCanonicalName());
            operateApi.onEventTimerStart(pageName);
            operateApi.onEvent(pageName, null);
            MobclickAgent.onPageStart(pageName);
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtil.debug(this.getClass().getCanonicalName() + "：onSaveInstanceState");
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.debug(this.getClass().getCanonicalName() + "：onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.debug(this.getClass().getCanonicalName() + "：onStop");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtil.debug(this.getClass().getCanonicalName() + "：onViewCreated");
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        LogUtil.debug(this.getClass().getCanonicalName() + "：onViewStateRestored");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil.debug(this.getClass().getCanonicalName() + "：setUserVisibleHint");
        // Reacts only while resumed, because before that onResume starts the page if the hint is
        // still true. A hint set before onCreate does nothing, because agreedPrivacy is still
        // false.
        if (agreedPrivacy && isResumed()) {
            LogUtil.debug(this.getClass().getCanonicalName() + " isVisibleToUser:" + isVisibleToUser);
            // true starts the page on all three services; false ends it.
            if (isVisibleToUser) {
                JAnalyticsInterface.onPageStart(getActivity(), this.getClass().getCanonicalName());
                operateApi.onEventTimerStart(pageName);
                operateApi.onEvent(pageName, null);
                MobclickAgent.onPageStart(pageName);
            } else {
                JAnalyticsInterface.onPageEnd(getActivity(), this.getClass().getCanonicalName());
                operateApi.onEventTimerEnd(pageName);
                MobclickAgent.onPageEnd(pageName);
            }

        }
    }


}
