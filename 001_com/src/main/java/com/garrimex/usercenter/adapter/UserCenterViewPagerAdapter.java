/*
 * Feeds a ViewPager from a caller-supplied array of BaseScrollableFragment pages, each titled by
 * its position in TAB_TITLES.
 */
package com.garrimex.usercenter.adapter;

import android.support.v4.app.FragmentManager;

import com.garrimex.base.ui.fragment.BasePageFragment;
import com.garrimex.base.ui.fragment.BasePagerAdapter;
import com.garrimex.usercenter.fragment.BaseScrollableFragment;

/**
 * 个人页（我的 / 他人）底部的作品、喜欢两页
 */
public class UserCenterViewPagerAdapter extends BasePagerAdapter {

    /**
     * tab 名称，下标与页面顺序一致：0 作品，1 喜欢；埋点里的 tab 名也用它
     */
    public static String[] TAB_TITLES = new String[]{"作品", "喜欢"};

    /**
     * Held as given; index i is page i.
     */
    private BaseScrollableFragment[] fragments;

    public UserCenterViewPagerAdapter(FragmentManager fm, BaseScrollableFragment[] fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    protected BasePageFragment getPage(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        // A null array gives zero pages. getPageTitle has titles for positions 0 and 1 only.
        return fragments == null ? 0 : fragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TAB_TITLES[position];
    }
}
