/*
 * Shows an exam guide page whose content comes from the launching Intent. onCreate picks the
 * introduction or the plan guide by the type extra and renders it into a WebView placed at the top
 * of ll_web. Page tracking depends on a stored consent flag: onCreate gets the JOperate instance
 * only when that flag is true, and onResume starts page timers only when that instance exists,
 * recording this in analyticsStarted. onPause ends the timers only after such a start.
 */
package com.galbevio.kbdao.work.knowledeg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;
import cn.jiguang.joperate.api.JOperateInterface;

import com.galbevio.kbdao.base.mvp.activity.BaseActivity;
import com.galbevio.kbdao.tiku.R;
import com.umeng.analytics.MobclickAgent;

import app.mvp.view.MvpView;
import app.common.SpObjectStore;
import app.html.HtmlUtils;
import app.presenter.page.PagePresenter;
import app.common.LogUtil;

public class GuideActivity extends BaseActivity<MvpView, PagePresenter> implements MvpView {
    @BindView(R.id.guide)
    public TextView guideText;
    @BindView(R.id.ll_web)
    public LinearLayout ll_web;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.tv_title)
    public TextView tv_title;


    public String examIntroduction;
    public String examPlanGuide;
    public String pageTitle;
    /**
     * Selects the content: 1 for examIntroduction, 2 for examPlanGuide. It defaults to 1 when the
     * Intent carries no type extra.
     */
    public int type;
    /**
     * Set by onResume once timers start, so onPause ends only timers that were started and never
     * calls through a null operateInterface.
     */
    public boolean analyticsStarted;
    public String pageName5;
    public JOperateInterface operateInterface;

    @Override
    public void initLayout() {
        setPresenter(new PagePresenter());
    }

    public final void setupStatusBar() {
        Window window = getWindow();
        // setStatusBarColor takes effect only with this flag. The light-status-bar flag then draws
        // dark icons on the white bar.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.white));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

    }

    @OnClick({R.id.im_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.im_back:
                closePage();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        ButterKnife.bind(hostActivity);

        Intent intent = this.getIntent();
        type = intent.getIntExtra("type", 1);
        pageTitle = intent.getStringExtra("title");
        examIntroduction = intent.getStringExtra("examIntroduction");
        examPlanGuide = intent.getStringExtra("examPlanGuide");

        setupStatusBar();
        String html = "";
        // Each branch also needs its string to be non-null. Otherwise html stays empty and the
        // header keeps its layout text. Only type 1 also fills guideText with the parsed HTML.
        if (type == 1 && examIntroduction != null) {
            guideText.setText(Html.fromHtml(examIntroduction));
            tv_title.setText("致新入岛民的一封信");
            html = HtmlUtils.wrapHtml(examIntroduction);
        } else if (type == 2 && examPlanGuide != null) {
            tv_title.setText(pageTitle);
            html = HtmlUtils.wrapHtml(examPlanGuide);
        }
        WebView webView = new WebView(this);
        webView.setVerticalScrollBarEnabled(false);
        WebSettings set = webView.getSettings();
        set.setJavaScriptEnabled(true);
        set.setUseWideViewPort(true);
        set.setLoadWithOverviewMode(true);
        set.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // With a null base URL the wrapped markup loads as plain UTF-8 HTML data with no origin or
        // history entry.
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        // Index 0 puts the WebView before any existing children of ll_web. It fills the width and
        // its height follows its content.
        ll_web.addView(webView, 0, new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)));

        // The lowercased simple class name is the page key for the JOperate timer and the Umeng
        // page events. JAnalytics uses the canonical name instead.
        pageName5 = GuideActivity.class.getSimpleName().toLowerCase();
        // Defaults to false when nothing is stored, so tracking stays off until consent is saved.
        boolean isAgreeYsAndXy = (Boolean) SpObjectStore.getPrimitive(this, "is_agree_ys_and_xy", Boolean.FALSE);
        if (isAgreeYsAndXy) {
            operateInterface = JOperateInterface.getInstance(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.log(GuideActivity.class.getCanonicalName() + "：onPause");
        if (analyticsStarted) {
            JAnalyticsInterface.onPageEnd(this, GuideActivity.class.getCanonicalName());
            operateInterface.onEventTimerEnd(pageName5);
            MobclickAgent.onPageEnd(pageName5);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (operateInterface != null) {
            JAnalyticsInterface.onPageStart(this, GuideActivity.class.getCanonicalName());
            operateInterface.onEventTimerStart(pageName5);
            MobclickAgent.onPageStart(pageName5);
            analyticsStarted = true;
        }
    }

}
