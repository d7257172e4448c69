/*
 * Fragment whose initData is empty, so it loads and shows nothing itself.
 */
package com.galbevio.kbdao.work.knowledeg.fragment;

import com.galbevio.kbdao.base.fragment.BaseFragment;

/**
 * 查看做题情况fragment
 */
public class DetailTestSituationFragment extends BaseFragment {

    @Override
    public void initData() {
    }
}
