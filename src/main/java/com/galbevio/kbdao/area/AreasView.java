/*
 * Scrollable single-level list of provinces, cities or counties, rebuilt on demand from a reactive
 * data source. A caller sets a FragmentMessenger, then calls loadAreas with a level and a parent
 * code. loadAreas stores both, subscribes to the matching query and, on success or error, replaces
 * areaList and redraws through renderAreas. Tapping a row records it as selectedArea, redraws so
 * that row takes the highlight colour, and reports the Area to the messenger under the current
 * level.
 */
package com.galbevio.kbdao.area;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;

import app.AppManager;
import app.area.FragmentMessenger;

import com.galbevio.kbdao.MyObserver;
import com.galbevio.kbdao.UnDealException;
import com.galbevio.kbdao.order.VGItemInfoChoose;
import com.galbevio.kbdao.tiku.R;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表形式展示省市区
 */
public class AreasView extends NestedScrollView {

    /**
     * 1 selects provinces, 2 cities and 3 counties. The same value picks both the query in getData
     * and the name field shown and compared in renderAreas.
     */
    public int level;
    /**
     * Code of the enclosing area, passed to the city and county queries. At level 1 it is ignored.
     */
    public String parentCode;
    public FragmentMessenger messenger;
    /**
     * Replaced wholesale by loadAreas rather than mutated, so renderAreas always draws one
     * complete result.
     */
    public List<Area> areaList = new ArrayList<>();
    /**
     * Matched against each row by name at the current level, not by code or id.
     */
    public Area selectedArea;

    /**
     * Reads level and parentCode, so loadAreas must set both first. Any level other than 1 to 3
     * gives null.
     */
    private Single<List<Area>> getData() {
        if (this.level == 1) {
            return AppManager.getInstance().getDataManager().getPracticeRecord().getProvinces();
        } else if (this.level == 2) {
            return AppManager.getInstance().getDataManager().getPracticeRecord().getCities(parentCode);
        } else if (this.level == 3) {
            return AppManager.getInstance().getDataManager().getPracticeRecord().getCounties(parentCode);
        }
        return null;
    }

    /**
     * Sole child of this scroll view. Each row is added here.
     */
    public LinearLayoutCompat container;

    public AreasView(@NonNull Context context) {
        super(context);
        initView(null, 0);
    }

    public AreasView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(attrs, 0);
    }

    public AreasView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs, defStyleAttr);
    }

    /**
     * Clears and reinflates every row on each call, so selection changes cost a full rebuild. The
     * name comparison calls equals on the list item, so each row's name at the current level must
     * be non-null.
     */
    public final void renderAreas() {
        container.removeAllViews();
        for (int i = 0; i < this.areaList.size(); i++) {
            VGItemInfoChoose infoItem = (VGItemInfoChoose) LayoutInflater.from(getContext()).inflate(R.layout.item_chose_area, null, false);
            if (this.level == 1) {
                infoItem.setTitle(this.areaList.get(i).provincename);
                if (selectedArea != null && this.areaList.get(i).provincename.equals(selectedArea.provincename)) {
                    infoItem.setTitleColor(getContext().getColor(R.color.main_color));
                } else {
                    infoItem.setTitleColor(getContext().getColor(R.color.font1));
                }
            } else if (this.level == 2) {
                infoItem.setTitle(this.areaList.get(i).cityname);
                if (selectedArea != null && this.areaList.get(i).cityname.equals(selectedArea.cityname)) {
                    infoItem.setTitleColor(getContext().getColor(R.color.main_color));
                } else {
                    infoItem.setTitleColor(getContext().getColor(R.color.font1));
                }
            } else if (this.level == 3) {
                infoItem.setTitle(this.areaList.get(i).countyname);
                if (selectedArea != null && this.areaList.get(i).countyname.equals(selectedArea.countyname)) {
                    infoItem.setTitleColor(getContext().getColor(R.color.main_color));
                } else {
                    infoItem.setTitleColor(getContext().getColor(R.color.font1));
                }
            }
            // Copies the loop counter into a local the anonymous listener can capture, so each row
            // reports its own position.
            int index = i;
            infoItem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a messenger a tap does nothing, not even the selection highlight.
                    if (messenger != null) {
                        setChooseArea(areaList.get(index));
                        // The result key is the level as text, for example "2" for cities. The
                        // Area travels as a Serializable extra under a fixed key.
                        messenger.onAreaResult(String.valueOf(getLevel(AreasView.this)), new Intent().putExtra("返回结果默认key", areaList.get(index)));
                    }
                }
            });
            // Rows span the container's width and size to their own height.
            LinearLayoutCompat.LayoutParams layoutParams = new LinearLayoutCompat.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            container.addView(infoItem, layoutParams);
        }
    }


    /**
     * Runs from every constructor, so container exists before any render or load.
     */
    public final void initView(@Nullable AttributeSet attrs, int defStyleAttr) {
        setBackgroundColor(getContext().getColor(R.color.white));
        setFocusable(true);
        setFillViewport(true);
        container = new LinearLayoutCompat(getContext());
        container.setOrientation(LinearLayoutCompat.VERTICAL);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // NestedScrollView accepts a single direct child, so any existing children are dropped
        // before container is added.
        this.removeAllViews();
        this.addView(container, layoutParams);
    }


    /**
     * level and parentCode are assigned before getData runs because getData branches on them.
     */
    public void loadAreas(final int level, final String parentCode) {
        this.level = level;
        this.parentCode = parentCode;
        getData().subscribe(new MyObserver<List<Area>>() {
            @Override
            public void error(UnDealException e) throws Exception {
                super.error(e);
                // On failure an empty list is drawn, which clears rows left over from an earlier
                // level.
                areaList = new ArrayList<>();
                refreshAreas(AreasView.this);
            }

            @Override
            public void success(List<Area> o) throws Exception {
                super.success(o);
                areaList = o;
                refreshAreas(AreasView.this);
            }
        });
    }


    /**
     * Updates the highlight without reloading data.
     */
    public void setChooseArea(Area area) {
        this.selectedArea = area;
        renderAreas();
    }


    public void setFragmentMessenger(FragmentMessenger messenger) {
        this.messenger = messenger;
    }

    /**
     * Static entry point used from the anonymous observer to redraw this view.
     */
    public static void refreshAreas(AreasView areasView) {
        areasView.renderAreas();
    }

    /**
     * Static accessor used from the click listener to read the current level.
     */
    public static int getLevel(AreasView areasView) {
        return areasView.level;
    }
}
