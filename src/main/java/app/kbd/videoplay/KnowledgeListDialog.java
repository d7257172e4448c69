/*
 * A right-side sheet dialog loads a chapter's items, lists them and reports which Knowledge entry
 * the user picks. The constructor configures the window, binds views, prepares the state view and
 * adapter, switches to the loading state and starts loadKnowledges. The load result then selects
 * the content, empty or error state. Subclasses decide what a pick does through onKnowledgeClick,
 * while tapping the entry marked as current just closes the dialog.
 */
package app.kbd.videoplay;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.AppManager;
import app.init.DisplayUtil;

import com.galbevio.kbdao.MyObserver;
import com.galbevio.kbdao.UnDealException;
import com.galbevio.kbdao.data.model.Chapter;
import com.galbevio.kbdao.data.model.Knowledge;
import com.galbevio.kbdao.tiku.R;
import com.galbevio.kbdao.video.ItemViewChapterVideo;
import com.galbevio.kbdao.video.ItemViewKnowledgeVideo;
import com.kennyc.view.MultiStateView;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public abstract class KnowledgeListDialog extends Dialog {
    public MultiStateView stateView;
    public RecyclerView recyclerView;
    public MultiTypeAdapter adapter;
    public int chapterId;
    public View contentView;

    public KnowledgeListDialog(Context context, final int chapterId) {
        super(context, R.style.MaterialDialogSheet_Right);
        this.chapterId = chapterId;
        setCancelable(true);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The assignment replaces the whole flag set with FLAG_FULLSCREEN rather than adding that
        // flag to it.
        params.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        // The window is 300 dp wide and full height, pinned to the right edge, with a transparent
        // background so only the 90%-opaque content shows.
        getWindow().setLayout(DisplayUtil.dpToPx(getContext(), 300), WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().setGravity(Gravity.RIGHT);
        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        getWindow().setBackgroundDrawable(colorDrawable);
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_knowledges, null);
        contentView.setAlpha(0.9f);
        setContentView(contentView);
        // Views are bound only after setContentView, because bindViews looks them up through the
        // dialog and not through the view it is passed.
        bindViews(contentView);
        initStateView();
        initAdapter();
        stateView.setViewState(MultiStateView.ViewState.LOADING);
        loadKnowledges();

    }

    public final void initStateView() {
        TextView tv = stateView.getView(MultiStateView.ViewState.EMPTY).findViewById(R.id.tv_empty_info);
        tv.setText("暂无视频");
        tv = stateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.tv_errorinfo);
        tv.setText("暂无网络");
        // Retry runs the same load again; the error view stays up until the new result sets
        // another state.
        stateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.tv_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadKnowledges();
            }
        });
    }

    public final void initAdapter() {
        adapter = new MultiTypeAdapter();
        ItemViewChapterVideo chapterVideo = new ItemViewChapterVideo();
        ItemViewKnowledgeVideo knowledgeVideo = new ItemViewKnowledgeVideo() {
            @Override
            public void onKnowledgeSelected(Knowledge knowledge) {
                onKnowledgeClick(knowledge);
            }

            @Override
            public void onCurrentKnowledgeClicked(Knowledge knowledge) {
                dismiss();
            }
        };
        // Only Knowledge and Chapter rows have binders, so the loaded list must hold only these
        // two types.
        adapter.register(Knowledge.class, knowledgeVideo);
        adapter.register(Chapter.class, chapterVideo);
        // An empty list is set first so the RecyclerView has a valid data set before the
        // asynchronous load returns.
        adapter.setItems(new ArrayList());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    public final void bindViews(View contentView) {
        stateView = findViewById(R.id.msv_knowledges);
        recyclerView = findViewById(R.id.rv_content);
    }

    public final void loadKnowledges() {
        AppManager.getInstance().getDataManager().getSyncHelper().loadFlattenedItems(chapterId).subscribe(new MyObserver<List>() {
            @Override
            public void error(UnDealException e) throws Exception {
                stateView.setViewState(MultiStateView.ViewState.ERROR);
            }

            @Override
            public void success(List responseBody) throws Exception {
                // A non-empty list replaces the adapter's items as a whole. An empty one shows the
                // empty view and does not touch the adapter.
                if (responseBody.size() > 0) {
                    stateView.setViewState(MultiStateView.ViewState.CONTENT);
                    adapter.setItems(responseBody);
                    adapter.notifyDataSetChanged();
                } else {
                    stateView.setViewState(MultiStateView.ViewState.EMPTY);
                }
            }
        });
    }

    /**
     * Called for each pick of an entry that is not the current one; the dialog stays open unless
     * the implementation dismisses it.
     */
    public abstract void onKnowledgeClick(Knowledge knowledge);
}
