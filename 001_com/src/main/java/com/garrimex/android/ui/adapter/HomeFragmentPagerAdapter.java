/*
 * Supplies a ViewPager with pages from a fixed array of fragments, passed in from outside.
 */
package com.garrimex.android.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

/**
 * <p>HomeFragmentPagerAdapter for tab switch</p>
 */
public class HomeFragmentPagerAdapter  extends FragmentPagerAdapter {

    Fragment[] mFragmentList;

    public HomeFragmentPagerAdapter(FragmentManager fm, Fragment[] list){
        super(fm);
        mFragmentList = list;

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public Fragment getItem(int i) {
        return mFragmentList[i];
    }

    @Override
    public int getCount() {
        // A null array yields zero pages. Otherwise getItem indexes the array directly, so the
        // pager must only ask for positions below its length.
        return (mFragmentList == null) ? 0:mFragmentList.length;
    }

    @Override
    public int getItemPosition(Object object) {
        // Every object is reported as POSITION_NONE, so each notifyDataSetChanged makes the
        // ViewPager drop and re-add all pages instead of keeping the current ones.
        return POSITION_NONE;
    }

}
