/*
 * Fragment with no content of its own; newInstance only constructs one.
 */
package com.galbevio.kbdao.question;

import androidx.fragment.app.Fragment;

/**
 * 空白页，做题页面 ViewPager 的最后一页
 */
public class BlankFragment extends Fragment {

    public static BlankFragment newInstance() {
        return new BlankFragment();
    }
}
