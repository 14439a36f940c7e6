package com.garrimex.base.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

/**
 * Passes its pageShowNotify to every page it creates, so the owning tab hears of child show and
 * hide events.
 */
public abstract class BasePagerAdapter extends FragmentPagerAdapter {

    public PageShowNotify pageShowNotify;

    public BasePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        BasePageFragment page = getPage(position);
        // Pages restored by the FragmentManager do not go through getItem, so they may never
        // receive the notifier.
        if(page != null){
            page.pageShowNotify = pageShowNotify;
        }
        return page;
    }

    protected abstract BasePageFragment getPage(int position);

    @Override
    public void finishUpdate(ViewGroup container) {
        // A NullPointerException from the superclass is printed and swallowed, so the pager update
        // continues.
        try {
            super.finishUpdate(container);
        } catch (NullPointerException nullPointerException) {
            System.out.println("Catch the NullPointerException in FragmentPagerAdapter.finishUpdate");
        }
    }
}
