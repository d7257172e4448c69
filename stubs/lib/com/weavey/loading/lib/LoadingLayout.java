// Stand-in for weavey's LoadingLayout (com.lai.weavey:loadinglayout 1.3.1): a content view with loading, empty, error and no-network pages.
package com.weavey.loading.lib;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The layout's one child is the content. The pages are built here; the error and no-network pages
 * carry a reload button that calls the OnReloadListener. It starts in the Loading status.
 */
public class LoadingLayout extends FrameLayout {
    public static final int Success = 0;
    public static final int Empty = 1;
    public static final int Error = 2;
    public static final int No_Network = 3;
    public static final int Loading = 4;

    public interface OnReloadListener {
        void onReload(View v);
    }

    /** content, empty, error, no network, loading: indexed by status. */
    private final View[] pages = new View[5];
    private final TextView[] texts = new TextView[4];
    private final TextView[] buttons = new TextView[4];
    private ImageView errorImage;
    private OnReloadListener listener;
    private int status = Loading;

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Any further children are ignored here and the first one becomes the content, whereas the
        // library throws an IllegalStateException when the layout holds more than one direct
        // child.
        pages[Success] = getChildAt(0);
        addPage(Empty, "暂无数据");
        addPage(Error, "加载失败，请稍后重试···");
        addPage(No_Network, "无网络连接，请检查网络···");
        setPage(Loading, new ProgressBar(getContext()),
                new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    private void addPage(int page, String text) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        ImageView image = new ImageView(getContext());
        layout.addView(image);
        texts[page] = new TextView(getContext());
        texts[page].setText(text);
        texts[page].setTextColor(Color.GRAY);
        layout.addView(texts[page]);
        if (page != Empty) {
            buttons[page] = new TextView(getContext());
            buttons[page].setText("点击重试 :)");
            buttons[page].setTextColor(Color.DKGRAY);
            buttons[page].setPadding(40, 20, 40, 20);
            buttons[page].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onReload(v);
                    }
                }
            });
            layout.addView(buttons[page]);
        }
        if (page == Error) {
            errorImage = image;
        }
        setPage(page, layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void setPage(int page, View view, ViewGroup.LayoutParams params) {
        if (pages[page] != null) {
            removeView(pages[page]);
        }
        pages[page] = view;
        addView(view, params);
        setStatus(status);
    }

    public void setStatus(int status) {
        this.status = status;
        for (int i = 0; i < pages.length; i++) {
            if (pages[i] != null) {
                pages[i].setVisibility(i == status ? VISIBLE : GONE);
            }
        }
    }

    public int getStatus() {
        return status;
    }

    public LoadingLayout setLoadingPage(int layoutId) {
        View page = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        setPage(Loading, page, page.getLayoutParams());
        return this;
    }

    public LoadingLayout setEmptyText(String text) {
        texts[Empty].setText(text);
        return this;
    }

    public LoadingLayout setErrorText(String text) {
        texts[Error].setText(text);
        return this;
    }

    public LoadingLayout setNoNetworkText(String text) {
        texts[No_Network].setText(text);
        return this;
    }

    public LoadingLayout setErrorImage(int resId) {
        errorImage.setImageResource(resId);
        return this;
    }

    public LoadingLayout setErrorTextSize(int sp) {
        texts[Error].setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return this;
    }

    public LoadingLayout setReloadButtonText(String text) {
        buttons[Error].setText(text);
        buttons[No_Network].setText(text);
        return this;
    }

    public LoadingLayout setOnReloadListener(OnReloadListener listener) {
        this.listener = listener;
        return this;
    }
}
