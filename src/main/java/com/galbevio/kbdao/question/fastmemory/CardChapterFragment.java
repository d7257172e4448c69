/*
 * Shows one fast-memory card as a page hosted by FastmemoryCardsActivity. newInstance stores the
 * page number, source mode, chapter and knowledge id in the arguments, and onCreate copies them
 * back into fields. onViewCreated binds the views and then calls loadData, which sends one of four
 * requests chosen by from. Every request reports to a CardChapterObserver, which stores the card,
 * fills the header and renders HTML through loadContent. The activity's isVague decides whether
 * the card's content or only its title is shown, and the observer then asks the activity to redraw
 * its bottom bar.
 */
package com.galbevio.kbdao.question.fastmemory;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galbevio.kbdao.MyObserver;
import com.galbevio.kbdao.UnDealException;
import com.galbevio.kbdao.data.model.Chapter;
import com.galbevio.kbdao.data.net.http.sapi.RequestBean;
import com.galbevio.kbdao.tiku.R;
import com.galbevio.kbdao.vm.BaseFragment;
import com.kennyc.view.MultiStateView;

import app.common.UserSession;
import app.data.model.FastMemoryCard;
import app.html.HtmlUtils;
import app.util.CommonUtils;

public class CardChapterFragment extends BaseFragment {
    public MultiStateView stateView;
    public TextView courseNameView;
    public WebView webView;
    public TextView knowledgeNameView;
    public FastMemoryCard card;

    public int pageNo;
    public Chapter chapter;
    public int from;
    public int knowledgeId;

    public CardChapterFragment() {
    }

    /**
     * The argument keys must match the ones read in onCreate exactly, including the mixed-case
     * "knowledgeID".
     */
    public static CardChapterFragment newInstance(int pageNo, int from, Chapter chapter, int knowledgeId) {
        CardChapterFragment fragment = new CardChapterFragment();
        Bundle args = new Bundle();
        args.putInt("pageNo", pageNo);
        args.putParcelable("Chapter", chapter);
        args.putInt("from", from);
        args.putInt("knowledgeID", knowledgeId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Needs both card and webView to be set. true renders HtmlUtils.htmlFromContent and false
     * renders htmlFromTitle, so this only runs after a successful load or through refresh.
     */
    public final void loadContent(boolean showContent) {
        if (showContent) {
            loadHtml(webView, HtmlUtils.htmlFromContent(card));
        } else {
            loadHtml(webView, HtmlUtils.htmlFromTitle(card));
        }
    }

    /**
     * Always shows the full content, whatever isVague decided on load.
     */
    public void refresh() {
        loadContent(true);
    }

    public FastMemoryCard getCard() {
        return card;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, from stays 0, which matches no branch in loadData, so no request is
        // sent and the view stays in the LOADING state that bindViews set.
        if (getArguments() != null) {
            pageNo = getArguments().getInt("pageNo");
            chapter=getArguments().getParcelable("Chapter");
            from=getArguments().getInt("from");
            knowledgeId=getArguments().getInt("knowledgeID");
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
        // The views must be bound before loadData, because the observer callbacks write into them.
        bindViews(view);
        loadData();
    }

    public int getPageNo() {
        return pageNo;
    }

    /**
     * The cast assumes the host is FastmemoryCardsActivity, and both observer callbacks depend on
     * it. Any other host throws ClassCastException.
     */
    public FastmemoryCardsActivity getCardsActivity() {
        return (FastmemoryCardsActivity) getActivity();
    }

    /**
     * from picks the source: 1 is a chapter page, 2 is getBlurRecord, 3 is a single card by course
     * and knowledge id, and 4 is getFirstStudyRecord. Any other value sends nothing. The error
     * view's retry also comes back here.
     */
    public void loadData() {
        if(from==1){
            requestChapterCard();
        }else if(from==2){
            requestMemberCard();
        }else if(from==3){
            requestKnowledgeCard();
        }else if(from==4){
            requestCollectCard();
        }

    }

    /**
     * One observer type is shared by all four requests, so every source updates the page the same
     * way.
     */
    public class CardChapterObserver extends MyObserver<FastMemoryCard> {

        @Override
        public void error(UnDealException e) throws Exception {
            // The previous card is kept on error. The error text comes from the exception, and the
            // bottom bar is still refreshed so the activity can react to the failed page.
            stateView.setViewState(MultiStateView.ViewState.ERROR);
            final TextView errorInfo = (TextView) stateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.tv_errorinfo);
            errorInfo.setText(e.getErrorText());

            getCardsActivity().refreshBottomBar();
        }

        @Override
        public void success(FastMemoryCard memoryCard) throws Exception {
            card = memoryCard;
            stateView.setViewState(MultiStateView.ViewState.CONTENT);
            courseNameView.setText("《" + memoryCard.getCourseName() + "》");
            knowledgeNameView.setText(memoryCard.getKnowledgeName());
            // The activity's isVague result is passed through as showContent.
            loadContent(getCardsActivity().isVague(memoryCard));

            getCardsActivity().refreshBottomBar();
        }
    }

    public final void requestChapterCard() {
        RequestBean requestBean=new RequestBean();
        requestBean.chapterId = chapter.getChapterId();
        requestBean.courseId = chapter.getCourseId();
        // Pages are offset by the chapter's done count and made 1-based. For example, doneCount 5
        // and pageNo 0 request page 6.
        requestBean.pageNum = chapter.getDoneCount()+pageNo+1;
        getComponent().getTodayRecord(requestBean).subscribe(new CardChapterObserver());
    }
    public final void requestMemberCard(){
        RequestBean requestBean=new RequestBean();
        // The page number goes from 0-based to 1-based, so pageNo 0 requests page 1.
        requestBean.pageNum = pageNo+1;
        // The session member id is parsed with Integer.valueOf, which throws NumberFormatException
        // if it is not numeric.
        requestBean.memberId = Integer.valueOf(UserSession.getInstance().fetchMemberId(getContext()));
        requestBean.courseId = chapter.getCourseId();
        getComponent().getBlurRecord(requestBean).subscribe(new CardChapterObserver());
    }
    public final void requestKnowledgeCard(){
        // This mode ignores pageNo and fetches the one card for the course and knowledgeId.
        getComponent().getRecordByIds(chapter.getCourseId(),knowledgeId).subscribe(new CardChapterObserver());
    }
    public final void requestCollectCard(){
        RequestBean requestBean=new RequestBean();
        requestBean.pageNum = pageNo+1;
        requestBean.memberId = Integer.valueOf(UserSession.getInstance().fetchMemberId(getContext()));
        // A course id of 0 leaves courseId unset on the request.
        if(chapter.getCourseId()!=0) {
            requestBean.courseId = chapter.getCourseId();
        }
        getComponent().getFirstStudyRecord(requestBean).subscribe(new CardChapterObserver());
    }

    public final void bindViews(View rootView) {
        stateView = (MultiStateView) rootView.findViewById(R.id.msv_card);
        courseNameView = (TextView) rootView.findViewById(R.id.tv_course_name);
        knowledgeNameView = (TextView) rootView.findViewById(R.id.tv_konwledge_name);
        webView = (WebView) rootView.findViewById(R.id.wv_content);
        CommonUtils.configureWebView(webView);

        final View errorView = stateView.getView(MultiStateView.ViewState.ERROR);
        // Retry repeats loadData with the same from mode.
        errorView.findViewById(R.id.tv_retry).setOnClickListener(v -> loadData());

        // LOADING is shown until one of the observer callbacks changes it.
        stateView.setViewState(MultiStateView.ViewState.LOADING);
    }

    public final void loadHtml(WebView webView, String html) {
        // There is no base URL, so the HTML gets no origin for resolving relative links.
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }
}
