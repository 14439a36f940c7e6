/*
 * Supplies a ViewPager with fragments taken from an array given at construction. The page count is
 * the array length, and a null array gives zero pages. Every page is reported as changed, so
 * notifyDataSetChanged re-creates all of them.
 */
package com.garrimex.waterfall.fragment.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

public class WaterfallAdapter extends FragmentPagerAdapter {

    private Fragment[] fragments;

    public WaterfallAdapter(FragmentManager fm, Fragment[] fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // The position must be below getCount(), or the array index throws.
        return fragments == null ? null : fragments[position];
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.length;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
    }

    //产生ViewPager的刷新
    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes ViewPager drop every current page on notifyDataSetChanged,
        // including pages whose fragment is unchanged.
        return POSITION_NONE;
    }
}
