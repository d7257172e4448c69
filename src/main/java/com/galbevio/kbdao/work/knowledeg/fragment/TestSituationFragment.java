/*
 * Displays HTML from the "whyLearn" argument in a WebView, or an empty image when that argument is
 * missing or empty. onCreateView binds the views and creates the WebView. showHtml configures it,
 * loads it and inserts it at the top of ll_web the first time, and reloadHtml later blanks it and
 * shows new content. Both content methods need onCreateView to have run, since they use webView
 * and ll_web directly.
 */
package com.galbevio.kbdao.work.knowledeg.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galbevio.kbdao.tiku.R;
import com.galbevio.kbdao.vm.BaseFragment;

import app.html.HtmlUtils;

public class TestSituationFragment extends BaseFragment {

    @BindView(R.id.analysis)
    public TextView analysis;
    @BindView(R.id.ll_web)
    public LinearLayout ll_web;
    @BindView(R.id.empty_img)
    public ImageView empty_img;


    /**
     * This stays null until onCreateView creates it.
     */
    public WebView webView = null;

    public static TestSituationFragment newInstance() {
        TestSituationFragment fragment = new TestSituationFragment();
        return fragment ;
    }

    public final void showHtml(String whyLearn) {
        webView.setVerticalScrollBarEnabled(false);

        String html = HtmlUtils.wrapHtml(whyLearn);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);

        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);

        // The parent check stops repeated calls from adding the same view again, which would throw
        // IllegalStateException.
        if (webView.getParent() == null) {
            ll_web.addView(webView, 0, new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)));
        }
    }

    /* shows new html content in the web view */
    public void reloadHtml( String whyLearn ){
        // clear the webView first
        webView.loadData("", "text/html", "UTF-8");

        showHtml(whyLearn);

        // Null or empty content leaves visibility as it was, so a screen showing the empty image
        // keeps showing it.
        if (whyLearn != null && !whyLearn.isEmpty()) {
            ll_web.setVisibility(View.VISIBLE);
            empty_img.setVisibility(View.GONE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_test_situation, container, false);
        ButterKnife.bind(this, view);

        Bundle args = getArguments();

        // The WebView is created before showHtml can be called, since showHtml dereferences it at
        // once.
        webView = new WebView(getActivity());

        if (args != null && args.getString("whyLearn") != null && !args.getString("whyLearn").isEmpty()) {

            showHtml(args.getString("whyLearn"));

            ll_web.setVisibility(View.VISIBLE);
            empty_img.setVisibility(View.GONE);

        } else {
            ll_web.setVisibility(View.GONE);
            empty_img.setVisibility(View.VISIBLE);
        }
        return view;
    }
}
