/*
 * Shows a bottom-sheet dialog that picks a province, then a city, then a county, one list at a
 * time. The level field decides which AreasView fills the container and which header divider is
 * visible; showLevel changes it and redraws both. Each list reports a choice through onAreaResult,
 * tagged with its level. The dialog stores the choice, clears the choices below it and moves to
 * the next level. After a county is chosen, or after one of three provinces that have no city
 * level, it passes the joined names to the subclass's onAreaPicked and closes.
 */
package app.area;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbevio.kbdao.area.Area;
import com.galbevio.kbdao.area.AreasView;
import com.galbevio.kbdao.tiku.R;

import app.init.DisplayUtil;

public abstract class AreaPickerDialog extends Dialog implements FragmentMessenger {
    public FrameLayout container;
    public View contentView;
    public ImageView closeButton;
    public TextView provinceNameView;
    public View provinceDivider;
    public TextView cityNameView;
    public View cityDivider;
    public TextView countyNameView;
    public View countyDivider;
    /**
     * 1 is province, 2 is city, 3 is county. Other values leave the container empty and change no
     * divider.
     */
    public int level = 1;
    public AreasView provinceList;
    public AreasView cityList;
    public AreasView countyList;
    /**
     * A choice is cleared whenever a choice above it changes, so a city never belongs to an
     * earlier province.
     */
    public Area selectedProvince;
    public Area selectedCity;
    public Area selectedCounty;

    @Override
    public void onAreaResult(String tag, Intent data) {
        // The tag is the level of the list that reported, as text: "1", "2" or "3".
        switch (tag) {
            case "1":
                // Picking a province discards the city and county, because they belonged to the
                // previous province.
                selectedProvince = (Area) data.getSerializableExtra("返回结果默认key");
                selectedCity = null;
                selectedCounty = null;
                // 台湾省、香港、澳门没有市一级，选中省即完成选择
                if (selectedProvince.provincename.equals("台湾省")
                        || selectedProvince.provincename.equals("香港特别行政区")
                        || selectedProvince.provincename.equals("澳门特别行政区")) {
                    // level is still 1 here, so the province divider stays visible while the
                    // dialog closes.
                    updateViews();
                    onAreaPicked(selectedProvince.provincename);
                    dismiss();
                    return;
                }
                showLevel(2);
                break;
            case "2":
                selectedCity = (Area) data.getSerializableExtra("返回结果默认key");
                selectedCounty = null;
                showLevel(3);
                break;
            case "3":
                selectedCounty = (Area) data.getSerializableExtra("返回结果默认key");
                updateViews();
                // Names are joined with no separator. For example, province "P", city "C" and
                // county "X" give "PCX". The subclass callback runs before dismiss.
                onAreaPicked(selectedProvince.provincename + selectedCity.cityname + selectedCounty.countyname);
                dismiss();
                break;
        }
    }

    public final void showCurrentView() {
        // Each AreasView is reused, and Android refuses to add a view that still has a parent, so
        // the old list is detached first.
        container.removeAllViews();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (level == 1) {
            container.addView(createProvinceList(), params);
        } else if (level == 2) {
            container.addView(createCityList(), params);
        } else if (level == 3) {
            container.addView(createCountyList(), params);
        }
    }

    /**
     * Besides the dividers, this keeps a rule: a header label appears only when the level above it
     * has a choice, so clicking it never opens a list without a parent area.
     */
    public final void updateViews() {
        if (level == 1) {
            provinceDivider.setVisibility(View.VISIBLE);
            cityDivider.setVisibility(View.GONE);
            countyDivider.setVisibility(View.GONE);
        } else if (level == 2) {
            provinceDivider.setVisibility(View.GONE);
            cityDivider.setVisibility(View.VISIBLE);
            countyDivider.setVisibility(View.GONE);
        } else if (level == 3) {
            provinceDivider.setVisibility(View.GONE);
            cityDivider.setVisibility(View.GONE);
            countyDivider.setVisibility(View.VISIBLE);
        }

        // 区
        if (selectedCity != null) {
            countyNameView.setVisibility(View.VISIBLE);
            if (selectedCounty == null) {
                countyNameView.setText("选择区县");
            } else {
                countyNameView.setText(selectedCounty.countyname);
            }
        } else {
            countyNameView.setVisibility(View.GONE);
            countyNameView.setText("");
        }

        // 市
        if (selectedProvince == null || selectedProvince.provincename.equals("台湾省")
                || selectedProvince.provincename.equals("香港特别行政区")
                || selectedProvince.provincename.equals("澳门特别行政区")) {
            cityNameView.setVisibility(View.GONE);
            cityNameView.setText("");
        } else {
            cityNameView.setVisibility(View.VISIBLE);
            if (selectedCity == null) {
                cityNameView.setText("选择市");
            } else {
                cityNameView.setText(selectedCity.cityname);
            }
        }

        // 省
        provinceNameView.setVisibility(View.VISIBLE);
        if (selectedProvince == null) {
            provinceNameView.setText("选择省");
        } else {
            provinceNameView.setText(selectedProvince.provincename);
        }

        // The click listeners are set again on each call and replace the earlier ones. Clicking a
        // label goes back to that level and keeps the current choices, which the list is then
        // given as its chosen area.
        provinceNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLevel(1);
            }
        });

        cityNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLevel(2);
            }
        });

        countyNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLevel(3);
            }
        });
    }

    /**
     * Level 1 has no parent area, so null is passed as the parent id.
     */
    public final AreasView createProvinceList() {
        if (provinceList == null) {
            provinceList = new AreasView(getContext());
        }
        provinceList.setFragmentMessenger(this);
        provinceList.loadAreas(1, null);
        provinceList.setChooseArea(selectedProvince);
        return provinceList;
    }

    public final AreasView createCityList() {
        if (cityList == null) {
            cityList = new AreasView(getContext());
        }
        // Needs selectedProvince to be non-null. Level 2 is reached only from a province pick or
        // from the city label, which is visible only when a province is chosen.
        cityList.loadAreas(2, selectedProvince.provinceid);
        cityList.setFragmentMessenger(this);
        cityList.setChooseArea(selectedCity);
        return cityList;
    }

    public final AreasView createCountyList() {
        if (countyList == null) {
            countyList = new AreasView(getContext());
        }
        // Needs selectedCity to be non-null. The county label, the only other way to reach level
        // 3, is shown only after a city pick.
        countyList.loadAreas(3, selectedCity.cityid);
        countyList.setFragmentMessenger(this);
        countyList.setChooseArea(selectedCounty);
        return countyList;
    }

    public AreaPickerDialog(Context context) {
        super(context, R.style.MaterialDialogSheet);
        setCancelable(true);
        applyFullscreenFlags();
        // The height is four fifths of the screen height, divided before it is multiplied. For
        // example, 2341 pixels gives 468 * 4 = 1872.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.getScreenMetrics(getContext()).heightPixels / 5 * 4);
        getWindow().setGravity(Gravity.BOTTOM);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        contentView = inflater.inflate(R.layout.dialog_choose_area, null);
        setContentView(contentView);
        // Must come after setContentView, because findViewById searches the content that has been
        // set.
        bindViews();
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AreaPickerDialog.this.dismiss();
            }
        });
        // Runs last, because updateViews and showCurrentView use the views bound above.
        showLevel(1);
    }

    /**
     * Receives the joined area names and is called just before the dialog closes.
     */
    public abstract void onAreaPicked(String areaName);

    public final void applyFullscreenFlags() {
        // Hides the status and navigation bars in immersive mode, with a stable layout so the
        // content does not jump when they are shown.
        int flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE;
        Window window = getWindow();
        window.getDecorView().setSystemUiVisibility(flags);
    }

    public final void bindViews() {
        closeButton = (ImageView) findViewById(R.id.tv_cancel);
        provinceNameView = (TextView) findViewById(R.id.tv_province_name);
        provinceDivider = findViewById(R.id.view_province_heng);
        cityNameView = (TextView) findViewById(R.id.tv_city_name);
        cityDivider = findViewById(R.id.view_city_heng);
        countyNameView = (TextView) findViewById(R.id.tv_county_name);
        countyDivider = findViewById(R.id.view_county_heng);
        container = (FrameLayout) findViewById(R.id.frameLayout);
    }

    /**
     * level is assigned first, because updateViews and showCurrentView both read it.
     */
    public final void showLevel(int level) {
        this.level = level;
        updateViews();
        showCurrentView();
    }
}
