/*
 * Shows a motif's how-to-exam HTML in a WebView, with a practice button that shows a done/total
 * count. loadMotif stores the motif, course and chapter IDs and fetches the motif through
 * getComponent(). On success it either puts one code-created WebView at the top of ll_web or shows
 * the empty image. onCreateView must run first, since it binds the views and creates that WebView,
 * then loads from the "id", "courseId" and "chapterId" arguments. A tap on the button opens the
 * study screen, and the next onResume reloads the motif half a second later so the counts refresh.
 */
package com.galbevio.kbdao.work.knowledeg.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.galbevio.kbdao.tiku.R;
import com.galbevio.kbdao.vm.BaseFragment;
import com.galbevio.kbdao.work.knowledeg.bean.MotifBean;

import app.init.ActivityLauncher;
import app.html.HtmlUtils;

import java.util.ArrayList;
import java.util.List;

public class MotifFragment extends BaseFragment {


    @BindView(R.id.howexam)
    public WebView howexam;
    @BindView(R.id.start_test)
    public TextView start_test;
    @BindView(R.id.ll_web)
    public LinearLayout ll_web;
    @BindView(R.id.bottom_fl)
    public FrameLayout bottom_fl;
    @BindView(R.id.empty_img)
    public ImageView empty_img;

    public MotifBean motif ;
    public String motifId ;
    public String courseId ;
    public String chapterId ;

    /**
     * This WebView is created in onCreateView rather than bound from the layout, and each
     * successful load puts it back as child 0 of ll_web.
     */
    public WebView webView;

    public static MotifFragment newInstance() {
        MotifFragment fragment = new MotifFragment();
        return fragment ;
    }


    /**
     * The IDs are stored first so onClick and onResume can reuse them. motifId must parse as an
     * int, or Integer.parseInt throws NumberFormatException before any request is made. A null
     * result leaves the screen unchanged.
     */
    public void loadMotif(String id, String courseId, String chapterId) {
        this.motifId = id ;
        this.courseId = courseId ;
        this.chapterId = chapterId ;

        getComponent().getMotif(Integer.parseInt(motifId)).subscribe(new MyObserver<MotifBean>() {
            @Override
            public void success(MotifBean result) throws Exception {

                if (result != null) {
                    motif = result;
                    // A null or empty how-exam string counts as no content and takes the else
                    // branch, which hides the web area and the bottom bar.
                    if (result.getHowExam() != null && !result.getHowExam().isEmpty()) {
                        webView.setVerticalScrollBarEnabled(false);
                        empty_img.setVisibility(View.GONE);
                        ll_web.setVisibility(View.VISIBLE);
                        bottom_fl.setVisibility(View.VISIBLE);

                        // Child 0 of ll_web is removed before webView is added back at index 0. On
                        // a repeat load that child is webView itself, and addView would throw
                        // IllegalStateException while the view still had a parent.
                        String html = HtmlUtils.wrapHtml(result.getHowExam());
                        /* remove the view first */
                        ll_web.removeViewAt(0);

                        /* configure the webview that displays the content */
                        WebSettings webSettings = webView.getSettings();
                        webSettings.setJavaScriptEnabled(true);//让webview读取网页设置的数据
                        webSettings.setUseWideViewPort(true);

                        // Wide viewport together with overview mode zooms the page out to fit the
                        // screen width.
                        webSettings.setLoadWithOverviewMode(true);
                        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

                        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);

                        ll_web.addView(webView, 0, new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)));

                        if (result.getQuestionCount() != null) {
                            // The count goes in full-width parentheses, so 3 done of 10 ends in
                            // （3/10）. A null total leaves the button text as it was.
                            start_test.setText("母题练习（" + result.getDoneQuestionCount() + "/" + result.getQuestionCount()+")");
                        }

                    } else {
                        empty_img.setVisibility(View.VISIBLE);
                        ll_web.setVisibility(View.GONE);
                        bottom_fl.setVisibility(View.GONE);
                    }
                }
            }
        });
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_motif, container, false);
        ButterKnife.bind(this, view);

        Bundle args = getArguments();

        // This must exist before loadMotif runs, because the success callback configures and
        // inserts this instance.
        webView = new WebView(getActivity());


        if (args != null) {
            String motifId = args.getString("id");
            String courseId = args.getString("courseId");
            String chapterId = args.getString("chapterId");
            loadMotif(motifId, courseId, chapterId);
        }
        return view;
    }

    @OnClick({R.id.start_test})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.start_test:
                if (motif == null) {
                    break;
                }
                // The flag is set before launching so that the onResume after the study screen
                // closes triggers a reload.
                returningFromTest = true;
                List<String> list = new ArrayList<>();
                list.add(motifId);
                // courseId and chapterId must parse as ints. The motif ID is passed as a
                // one-element list, and the last argument is null.
                ActivityLauncher.startKnowledgeStudyWithTitle(getActivity(),Integer.parseInt(courseId),Integer.parseInt(chapterId),motif.getDoneQuestionCount(),list,null);
                break;
        }
    }

    public boolean returningFromTest = false ;
    @Override
    public void onResume() {
        super.onResume();

        if ( returningFromTest ){

            // With no looper given, the handler uses the current thread's looper, here the main
            // thread, so loadMotif runs there 500 ms later.
            Handler handler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    loadMotif(motifId, courseId, chapterId);

                    return true;
                }
            });

            handler.sendEmptyMessageDelayed(0, 500);

        }

        // The flag is cleared on every resume, so only the first resume after a launch reloads.
        returningFromTest = false ;
    }

    /**
     * Clears webView only once onCreateView has created it.
     */
    public void reload(String id, String courseId, String chapterId) {
        this.motifId = id ;
        this.courseId = courseId ;
        this.chapterId = chapterId ;

        // clear the webView first
        if (webView != null)
            webView.loadData("", "text/html", "UTF-8");

        // The blank page stays until the request succeeds with content. If the motif has none, the
        // else branch hides ll_web.
        loadMotif(id, courseId, chapterId);
    }
}
