/*
 * Renders a review card that arrives in the arguments, with no network request. The card is read
 * in onCreate. onViewCreated then binds the views and calls renderContent. renderContent fills the
 * header, puts the correct answers into the numbered blanks of the card's title, wraps the result
 * in an HTML page with styles and a table-stretching script, and loads it into a newly built
 * WebView placed at the top of contentLayout. Retry on the error view runs renderContent again.
 */
package com.galbevio.kbdao.question.fastmemory;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galbevio.kbdao.data.model.ReviewFastMemoryCard;
import com.galbevio.kbdao.tiku.R;
import com.galbevio.kbdao.vm.BaseFragment;
import com.kennyc.view.MultiStateView;

public class CardChapterFragment2 extends BaseFragment {
    public MultiStateView stateView;
    public TextView courseNameView;
    public WebView webView;
    public TextView knowledgeNameView;
    public ReviewFastMemoryCard card;
    public LinearLayout contentLayout;
    public String html;

    public CardChapterFragment2() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getInt("pageIndex");
            // The card is read as a Serializable under "request". renderContent dereferences it,
            // so it must be present.
            card=(ReviewFastMemoryCard) getArguments().getSerializable("request");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_card, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        renderContent();

    }
    /**
     * bindViews must run first, because this uses stateView, the header views and contentLayout.
     */
    public final void renderContent() {
        stateView.setViewState(MultiStateView.ViewState.CONTENT);
        courseNameView.setText("《" + card.getCourseName() + "》");
        knowledgeNameView.setText(card.getKnowledgeName());
        html=card.getTitle();
        String content=card.getTitle();
        // Fill the numbered blanks with the correct answers
        for (int j=1;j<card.getCorrectArray().size()+1;j++){
            // replaceFirst replaces the first ">j<" marker with answer j-1. For example, a title
            // "<u>1</u> and <u>2</u>" with answers ["A","B"] becomes "<u>A</u> and <u>B</u>". The
            // loop runs j from 1 to the list size, so each answer is used once, in order.
            content=content.replaceFirst(">"+j+"<",">"+card.getCorrectArray().get(j-1)+"<");
        }
        // The WebView is built in code rather than taken from the layout, and added to
        // contentLayout below.
        webView=new WebView(getActivity());
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        String contentHtml= "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no\">" +
                "<style type=\"text/css\"> img {width:100%;height:auto;}body {word-break:break-all;}"
                + "p {  margin: 5px 0;}" + ".selectTdClass {  background-color: #edf5fa !important;}"
                + "table.noBorderTable td,table.noBorderTable th,table.noBorderTable caption "
                + "{  border: 1px solid #ddd !important;}" + "table {  margin-bottom: 5px;"
                + "  border-collapse: collapse;  display: table;}" + "td,th {  padding: 3px 7px !important;"
                + "  border: 1px solid #ddd;}" + "caption {  border: 1px dashed #ddd;  border-bottom: 0;"
                + "  padding: 3px;  text-align: center;}"
                + "th {  border-top: 1px dashed #bbb;  /* background-color: #f7f7f7; */}"
                + "table tr.firstRow th {  border-top-width: 2px;}" + "td p {  margin: 0;  padding: 0;}</style></head><body>"
                + content + "</body>"+"<script type=\"text/javascript\">\n" +
                "var tables = document.getElementsByTagName('table');\n" +
                "    for(var i=0;i<tables.length;i++)\n" +
                "    {\n" +
                "        tables[i].style.width = 100+\"%\";\n" +
                "    }\n" +
                "</script "
                + "></html>";

        // The page that gets loaded wraps the filled-in title in the template. The trailing script
        // stretches every table to 100% width so wide tables fit the screen.
        html= "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no\">" +
                "<style type=\"text/css\"> img {width:100%;height:auto;}body {word-break:break-all;}"
                + "p {  margin: 5px 0;}" + ".selectTdClass {  background-color: #edf5fa !important;}"
                + "table.noBorderTable td,table.noBorderTable th,table.noBorderTable caption "
                + "{  border: 1px solid #ddd !important;}" + "table {  margin-bottom: 5px;"
                + "  border-collapse: collapse;  display: table;}" + "td,th {  padding: 3px 7px !important;"
                + "  border: 1px solid #ddd;}" + "caption {  border: 1px dashed #ddd;  border-bottom: 0;"
                + "  padding: 3px;  text-align: center;}"
                + "th {  border-top: 1px dashed #bbb;  /* background-color: #f7f7f7; */}"
                + "table tr.firstRow th {  border-top-width: 2px;}" + "td p {  margin: 0;  padding: 0;}</style></head><body>"
                + content + "</body>"+"<script type=\"text/javascript\">\n" +
                "var tables = document.getElementsByTagName('table');\n" +
                "    for(var i=0;i<tables.length;i++)\n" +
                "    {\n" +
                "        tables[i].style.width = 100+\"%\";\n" +
                "    }\n" +
                "</script "
                + "></html>";

        WebSettings webSettings = webView.getSettings();
        // JavaScript must be on, or the embedded script that widens tables does not run.
        webSettings.setJavaScriptEnabled(true);
        // A wide viewport plus overview mode zooms the page out to fit the screen width, and
        // NARROW_COLUMNS reflows text into that width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.loadDataWithBaseURL(null,html, "text/html", "utf-8",null);

        // Index 0 puts the WebView first in contentLayout. It takes the full width, and its height
        // wraps the rendered page.
        contentLayout.addView(webView,0,new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)));




    }

    public final void bindViews(View rootView) {
        contentLayout=rootView.findViewById(R.id.ll_web);
        stateView = (MultiStateView) rootView.findViewById(R.id.msv_card);
        courseNameView = (TextView) rootView.findViewById(R.id.tv_course_name);
        knowledgeNameView = (TextView) rootView.findViewById(R.id.tv_konwledge_name);
        TextView tvContent=rootView.findViewById(R.id.tv_content);
        final View errorView = stateView.getView(MultiStateView.ViewState.ERROR);
        // Retry renders again from the stored card, because there is no request to repeat.
        errorView.findViewById(R.id.tv_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                renderContent();
            }
        });

        // CONTENT is shown right away, because the data is already local.
        stateView.setViewState(MultiStateView.ViewState.CONTENT);
    }

}
