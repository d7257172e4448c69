/*
 * Shows one course's downloaded PDFs as a list of rows. newInstance stores the list in the
 * fragment's arguments, onCreate reads it back into pdfs, and onViewCreated binds views, builds
 * the recycler, and renders. setPdfs lets the host activity replace the list later and re-render.
 * refreshItems uses stateView and adapter, so it needs the view to exist, after onViewCreated.
 */
package com.galbevio.kbdao.mine.downfiles;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galbevio.kbdao.data.model.PDF;
import com.galbevio.kbdao.tiku.R;
import com.kennyc.view.MultiStateView;
import com.lib.ui.ItemViewMultiStateFoot;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class DownedFilesFg extends Fragment {
    public MultiStateView stateView;


    public RecyclerView recyclerView;

    public MultiTypeAdapter adapter;

    /**
     * Rows shown by refreshItems; set from the arguments at creation and replaced through setPdfs.
     */
    public List<PDF> pdfs;

    public DownedFilesFg() {
        // Required empty public constructor
    }

    public static DownedFilesFg newInstance(ArrayList<PDF> pdfs) {
        DownedFilesFg fragment = new DownedFilesFg();
        Bundle args = new Bundle();
        // The list is stored under "courseID", the same key onCreate reads back.
        args.putParcelableArrayList("courseID", pdfs);
        fragment.setArguments(args);
        return fragment;
    }






    /**
     * 刷新数据
     */
    public final void refreshItems() {
        // A fresh Items list is built on every call. With three PDFs it holds four entries: the
        // three rows and a LOADALL footer. An empty list shows the EMPTY state with no footer.
        Items items = new Items();
        items.addAll(pdfs);
        if (items.size() == 0) {
            stateView.setViewState(MultiStateView.ViewState.EMPTY);
        } else {
            stateView.setViewState(MultiStateView.ViewState.CONTENT);
            items.add(ItemViewMultiStateFoot.FootState.LOADALL);
        }
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    public final void setupEmptyState() {
        TextView tv_empty_info = stateView.getView(MultiStateView.ViewState.EMPTY).findViewById(R.id.tv_empty_info);
        tv_empty_info.setText("此课程还没有下载完成的讲义");
        TextView tv_errorinfo = stateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.tv_errorinfo);
        tv_errorinfo.setText("暂无网络");
        stateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.tv_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * 设置展示recycler
     */
    public final void setupRecycler() {
        setupEmptyState();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.shape_heng_line_two));
        recyclerView.addItemDecoration(itemDecoration);
        adapter = new MultiTypeAdapter();
        // Rows are built with false and no click override, so tapping a downloaded file here does
        // nothing in this code.
        ItemViewDownFile pdfitem = new ItemViewDownFile(false);
        ItemViewMultiStateFoot itemFoot = new ItemViewMultiStateFoot() {
            @Override
            public void onFootClick(View v) {
            }
        };
        adapter.register(ItemViewMultiStateFoot.FootState.class, itemFoot);
        adapter.register(PDF.class, pdfitem);
        // No items are set here; refreshItems supplies them afterwards.
        recyclerView.setAdapter(adapter);
    }

    public final void bindViews(View rootView) {
        stateView = (MultiStateView) rootView.findViewById(R.id.msv_knowledge_points);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_content);
    }

    public void setPdfs(List<PDF> pdfs) {
        this.pdfs = pdfs;
        refreshItems();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Reading from the arguments lets the list come back when the fragment is recreated
            // from saved state.
            pdfs = getArguments().getParcelableArrayList("courseID");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_fastmemory_list, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // bindViews must come first because setupRecycler uses stateView and recyclerView, and
        // setupRecycler must precede refreshItems, which needs the adapter.
        bindViews(view);
        setupRecycler();
        refreshItems();
    }
}
