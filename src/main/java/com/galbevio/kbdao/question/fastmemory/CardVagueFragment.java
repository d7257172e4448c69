/*
 * Shows one fuzzy-memory card as plain text. The page number comes from the arguments. loadData
 * requests getBlurRecord for that page and the session member. On success it stores the card and
 * shows its review content, and on error it shows the error text. The host can then switch between
 * answer and content with showCardText, check hasCard, or clear the card and fetch again with
 * resetAndReload.
 */
package com.galbevio.kbdao.question.fastmemory;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galbevio.kbdao.MyObserver;
import com.galbevio.kbdao.UnDealException;
import com.galbevio.kbdao.data.net.http.sapi.RequestBean;
import com.galbevio.kbdao.tiku.R;
import com.galbevio.kbdao.vm.BaseFragment;
import com.kennyc.view.MultiStateView;

import app.common.UserSession;
import app.data.model.FastMemoryCard;
import app.dialog.DialogHelper;
import app.common.LogUtil;

/**
 * 模糊记忆
 */
public class CardVagueFragment extends BaseFragment {
    public MultiStateView stateView;
    public TextView courseNameView;
    public TextView knowledgeNameView;
    public TextView contentView;
    public FastMemoryCard card;

    public int pageNo;

    public CardVagueFragment() {
    }

    public static CardVagueFragment newInstance(int page, String param2) {
        LogUtil.log("新建Fragment：" + page);
        CardVagueFragment fragment = new CardVagueFragment();
        Bundle args = new Bundle();
        args.putInt("pageNo", page);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Valid only after a successful load. While card is null this throws NullPointerException.
     */
    public String getCardTitle() {
        return card.getFuzzyId();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            pageNo = getArguments().getInt("pageNo");
            getArguments().getString("param2");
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
        loadData();
    }

    public int getPageNo() {
        return pageNo;
    }

    public final void loadData() {
        RequestBean requestBean=new RequestBean();
        // pageNo is sent as-is, with no +1 offset.
        requestBean.pageNum = pageNo;
        // The member id is parsed with Integer.valueOf, which throws NumberFormatException if the
        // session value is not numeric.
        requestBean.memberId = Integer.valueOf(UserSession.getInstance().fetchMemberId(getContext()));
        getComponent().getBlurRecord(requestBean).subscribe(new MyObserver<FastMemoryCard>() {
            @Override
            public void error(UnDealException e) throws Exception {
                // card is not cleared here, so a card from an earlier load stays readable through
                // showCardText.
                stateView.setViewState(MultiStateView.ViewState.ERROR);
                final TextView errorInfo = (TextView) stateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.tv_errorinfo);
                errorInfo.setText(e.getErrorText());
            }

            @Override
            public void success(FastMemoryCard memoryCard) throws Exception {
                stateView.setViewState(MultiStateView.ViewState.CONTENT);
                // Storing the card here is what makes hasCard true and lets showCardText switch
                // text.
                card = memoryCard;
                courseNameView.setText("《" + memoryCard.getCourseName() + "》");
                knowledgeNameView.setText(memoryCard.getKnowledgeName());
                contentView.setText(memoryCard.getReviewContent());
            }
        });
    }

    public final void bindViews(View rootView) {
        stateView = (MultiStateView) rootView.findViewById(R.id.msv_card);
        courseNameView = (TextView) rootView.findViewById(R.id.tv_course_name);
        knowledgeNameView = (TextView) rootView.findViewById(R.id.tv_konwledge_name);
        contentView = (TextView) rootView.findViewById(R.id.tv_content);

        final View errorView = stateView.getView(MultiStateView.ViewState.ERROR);
        errorView.findViewById(R.id.tv_retry).setOnClickListener(v -> {
            loadData();
        });

        // CONTENT is shown before data arrives, so the text fields stay empty until success fills
        // them.
        stateView.setViewState(MultiStateView.ViewState.CONTENT);
    }

    public boolean hasCard() {
        return card != null;
    }

    public void resetAndReload() {
        // Clearing card first means that until the new response arrives, hasCard is false and
        // showCardText shows the dialog instead of stale text.
        card = null;
        loadData();
    }

    /**
     * true shows the review answer and false shows the review content. With no card, a message
     * dialog is shown and the text is left unchanged.
     */
    public void showCardText(boolean answer){
        if (card == null) {
            DialogHelper.getInstance().showMessageWithContext(getContext(), "闪记卡无内容");
            return;
        }
        if (answer) {
            contentView.setText(card.getReviewAnswer());
        } else {
            contentView.setText(card.getReviewContent());
        }
    }
}
