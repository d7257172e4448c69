/*
 * Shows a home tab with three shortcut cards that open the flash-card, root-test and chapter-test
 * unit screens, plus a two-page pager of paper lists. The tab strip and pager are hidden when
 * stored app info turns papers off. onViewCreated drives setup: it styles the status bar and binds
 * the views in initViews, then installs the pager adapter, the tab listener and the mediator that
 * links tabs to pages, so the views must be found before any of those calls. Each card click sets
 * HomeFragment.resumeAction to 4, reports an analytics event and starts its activity. Tab text
 * colours are reapplied on resume, when the fragment is shown again and on every tab event.
 */
package com.galbevio.kbdao.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import cn.jiguang.joperate.api.JOperateInterface;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.galbevio.kbdao.home.bean.AppInfoBean;
import com.galbevio.kbdao.question.ChapterTestUnitsActivity;
import com.galbevio.kbdao.question.fastmemory.FastMemoryUnitsActivity;
import com.galbevio.kbdao.question.paper.HistoryPaperUnitsFragment;
import com.galbevio.kbdao.question.rootest.RootTestUnitsActivity;
import com.galbevio.kbdao.tiku.R;
import com.galbevio.kbdao.vm.BaseFragment;
import com.umeng.analytics.MobclickAgent;

import app.common.SpObjectStore;

/**
 * The view fields are assigned in initViews, so they stay null until onViewCreated has run.
 * onResume and onHiddenChanged dereference tabLayout and rely on the view existing by then.
 */
public class SupplementScoreFragment extends BaseFragment {

    private ViewPager2 viewPager;
    private TabLayout tabLayout;
    private LinearLayout flashCardsLayout;
    private LinearLayout rootTestLayout;
    private LinearLayout testLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_supple_score, container, false);
        return view;
    }

    /**
     * Sends the same event name to both Umeng and JOperate, using the host activity as the
     * context.
     */
    private void logEvent(String s) {
        MobclickAgent.onEvent(getActivity(),s);
        JOperateInterface.getInstance(getActivity()).onEvent(s, null);
    }

    /**
     * Finds the tab strip, the pager and the three clickable card layouts in the inflated view,
     * then applies the paper visibility rule.
     */
    private void initViews(View view) {

        tabLayout = view.findViewById(R.id.tabs_units_category);

        flashCardsLayout = view.findViewById(R.id.rl_test1);
        ImageView iv_test1 = view.findViewById(R.id.iv_test1);


        rootTestLayout = view.findViewById(R.id.rl_test2);
        ImageView iv_test2 = view.findViewById(R.id.iv_test2);

        testLayout = view.findViewById(R.id.rl_test3);
        ImageView iv_test3 = view.findViewById(R.id.iv_test3);

        viewPager = view.findViewById(R.id.vp_testpapers);

        // Papers tab and pager are shown only when the app info enables them
        AppInfoBean appInfoBean = (AppInfoBean) SpObjectStore.getObject(getActivity(), "sp_app_info");
        // With no object stored under sp_app_info, both views keep the visibility declared in the
        // layout instead of being hidden.
        if (appInfoBean != null){
            if (appInfoBean.isPaperOpenFlag()){
                tabLayout.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.VISIBLE);
            }else{
                tabLayout.setVisibility(View.GONE);
                viewPager.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Fragments switched with show/hide don't get onResume, so this is where styling is restored.
     * The status bar style goes on the activity's window and is reapplied only when the fragment
     * becomes visible, while the tab colours are reset in both directions.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            applyStatusBarStyle();
        }
        // Unselected tabs use the hint colour and the selected tab uses white.
        tabLayout.setTabTextColors(getResources().getColor(R.color.hint), getResources().getColor(R.color.white));
    }

    @Override
    public void onResume() {
        super.onResume();
        tabLayout.setTabTextColors(getResources().getColor(R.color.hint), getResources().getColor(R.color.white));
    }

    /**
     * Draws a grey status bar behind light-status-bar mode, so the icons are dark.
     * setSystemUiVisibility replaces the whole flag set rather than adding this flag to it.
     */
    private void applyStatusBarStyle() {
        Window window = getActivity().getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.bg_grey));
        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        applyStatusBarStyle();
        initViews(view);

        // Both positions build a HistoryPaperUnitsFragment with no arguments. The item count of 2
        // matches the two tab titles set by the mediator below.
        viewPager.setAdapter(new FragmentStateAdapter(requireActivity()) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                if (position == 0) {
                    return HistoryPaperUnitsFragment.newInstance();
                } else if (position == 1) {
                    return HistoryPaperUnitsFragment.newInstance();
                }
                return null;
            }

            @Override
            public int getItemCount() {
                return 2;
            }
        });

        //设置预加载的数量
        viewPager.setOffscreenPageLimit(3);

        setupTabListener();

        //联动
        new TabLayoutMediator(tabLayout, viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                if (position == 0) {
                    tab.setText("真题测评");
                } else if (position == 1) {
                    tab.setText("考前模拟");
                }
            }
        }).attach();

        //点击事件监听
        flashCardsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three cards write the same value 4 to the static HomeFragment.resumeAction
                // before starting their activity.
                HomeFragment.resumeAction = 4;
                logEvent("supple_go_flash_cards");
                Intent intent = new Intent(requireActivity(), FastMemoryUnitsActivity.class);
                startActivity(intent);
            }
        });

        rootTestLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeFragment.resumeAction = 4;
                logEvent("supple_go_roots");
                Intent intent = new Intent(requireActivity(), RootTestUnitsActivity.class);
                startActivity(intent);
            }
        });

        testLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeFragment.resumeAction = 4;
                logEvent("supple_go_tests");
                Intent intent = new Intent(requireActivity(), ChapterTestUnitsActivity.class);
                startActivity(intent);
            }
        });

    }


    //tab监听
    private void setupTabListener() {
        // Every callback applies the same colour pair, so any selection event, including
        // reselecting the current tab, restores hint for unselected text and white for selected
        // text.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tabLayout.setTabTextColors(getResources().getColor(R.color.hint), getResources().getColor(R.color.white));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tabLayout.setTabTextColors(getResources().getColor(R.color.hint), getResources().getColor(R.color.white));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                tabLayout.setTabTextColors(getResources().getColor(R.color.hint), getResources().getColor(R.color.white));
            }
        });
    }

}
