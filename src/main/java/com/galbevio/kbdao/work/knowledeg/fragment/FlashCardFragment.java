/*
 * Shows one flash card in a WebView and flips it between its content and its answer. onCreateView
 * binds the views and, given an "id" argument, calls loadFlashCard, which on success either shows
 * empty_img and hides the answer button or builds a new WebView loaded with the wrapped content
 * and swaps it into ll_web. onClick then switches that WebView between contentHtml and answerHtml
 * according to answerShown, and reloadFlashCard blanks the page and loads again; these four fields
 * are the state the methods share.
 */
package com.galbevio.kbdao.work.knowledeg.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galbevio.kbdao.MyObserver;
import com.galbevio.kbdao.UnDealException;
import com.galbevio.kbdao.tiku.R;
import com.galbevio.kbdao.vm.BaseFragment;
import com.galbevio.kbdao.work.knowledeg.bean.FlashCardBean;

import com.elvishew.xlog.XLog;
import app.html.HtmlUtils;

public class FlashCardFragment extends BaseFragment {


    @BindView(R.id.button)
    public TextView button;
    @BindView(R.id.img_eye)
    public ImageView img_eye;
    @BindView(R.id.flash_webview)
    public WebView flash_webview;
    /**
     * Created only in a successful load where both content and answer are non-empty, and null
     * until then; onClick and reloadFlashCard check it first.
     */
    public WebView webView;
    /**
     * loadFlashCard first stores the raw card text here and, only in the non-empty branch,
     * overwrites it with the wrapped HTML that onClick later reloads.
     */
    public String contentHtml = "";
    public String answerHtml = "";
    /**
     * false means the content is on screen and true the answer; onClick flips it before choosing
     * which HTML to load.
     */
    public boolean answerShown = false;
    @BindView(R.id.ll_web)
    public LinearLayout ll_web;
    @BindView(R.id.empty_img)
    public ImageView empty_img;
    @BindView(R.id.fl_answer_bt)
    public FrameLayout fl_answer_bt;
    public String cardId;

    public FlashCardFragment() {
    }

    public static FlashCardFragment newInstance() {
        return new FlashCardFragment();
    }

    public void loadFlashCard(String cardId) {
        this.cardId = cardId;
        getComponent().getFlashCard(cardId).subscribe(new MyObserver<FlashCardBean>() {
            // A failed request is only logged, so empty_img, the button and any earlier webView
            // keep their previous state.
            @Override
            public void error(UnDealException e) throws Exception {
                XLog.e("获取数据失败");
            }

            @Override
            public void success(FlashCardBean flashCardBean) throws Exception {
                if (flashCardBean.getMemoryContent() != null)
                    contentHtml = flashCardBean.getMemoryContent();
                // Either text null or empty selects the empty state; e.g. content "<p>a</p>" with
                // answer "" shows empty_img, hides fl_answer_bt and creates no webView.
                if (flashCardBean.getMemoryAnswer() == null || flashCardBean.getMemoryAnswer().isEmpty()
                        || flashCardBean.getMemoryContent() == null || flashCardBean.getMemoryContent().isEmpty()) {
                    empty_img.setVisibility(View.VISIBLE);
                    fl_answer_bt.setVisibility(View.GONE);
                } else {
                    empty_img.setVisibility(View.GONE);
                    fl_answer_bt.setVisibility(View.VISIBLE);
                    webView = new WebView(getActivity());
                    webView.setVerticalScrollBarEnabled(false);
                    answerHtml = HtmlUtils.wrapHtmlDefault(flashCardBean.getMemoryAnswer());
                    contentHtml = HtmlUtils.wrapHtmlDefault(contentHtml);
                    WebSettings settings = webView.getSettings();
                    settings.setJavaScriptEnabled(true);
                    settings.setUseWideViewPort(true);
                    settings.setLoadWithOverviewMode(true);
                    settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
                    // The child at index 0 is removed and the new webView is added back at index
                    // 0, so repeated loads replace that slot instead of stacking views.
                    ll_web.removeViewAt(0);
                    // The card opens on its content; the answer is loaded only by onClick.
                    webView.loadDataWithBaseURL(null, contentHtml, "text/html", "utf-8", null);
                    ll_web.addView(webView, 0, new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)));
                }
            }
        });
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_flash_card, container, false);
        ButterKnife.bind(this, view);
        Bundle bundle = getArguments();
        // Without arguments nothing is requested, webView stays null and taps on the answer button
        // are ignored.
        if (bundle == null) return view;
        cardId = bundle.getString("id");
        loadFlashCard(cardId);
        return view;
    }

    //重新reload
    public void reloadFlashCard(String cardId) {
        this.cardId = cardId;
        // Blanks the current page while the new request runs, if a webView exists already.
        if (webView != null)
            webView.loadData("", "text/html", "UTF-8");
        loadFlashCard(cardId);
    }

    @OnClick(R.id.fl_answer_bt)
    public void onClick(View v) {
        // Taps before a card has loaded are ignored.
        if (webView == null) return;
        if (v.getId() == R.id.fl_answer_bt) {
            // E.g. from false a tap sets true, labels the button "隐藏", loads answerHtml and shows
            // eye_open; the next tap reverses all three.
            answerShown = !answerShown;
            if (!answerShown) {
                button.setText("显示");
                webView.loadDataWithBaseURL(null, contentHtml, "text/html", "utf-8", null);
                img_eye.setImageResource(R.drawable.eye_close);
            } else {
                button.setText("隐藏");
                webView.loadDataWithBaseURL(null, answerHtml, "text/html", "utf-8", null);
                img_eye.setImageResource(R.drawable.eye_open);
            }
        }
    }
}
