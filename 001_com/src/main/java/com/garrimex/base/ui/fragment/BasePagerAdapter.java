/*
 * A FragmentPagerAdapter whose pages are BasePageFragments; each page receives the adapter's
 * pageShowNotify, so the owner learns which page is shown or hidden.
 */
package com.garrimex.base.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

public abstract class BasePagerAdapter extends FragmentPagerAdapter {

    public PageShowNotify pageShowNotify;

    public BasePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        BasePageFragment page = getPage(position);
        // Pages restored by the FragmentManager do not go through getItem, so they receive the
        // notifier in instantiateItem.
        if(page != null){
            page.pageShowNotify = pageShowNotify;
        }
        return page;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        if (item instanceof BasePageFragment) {
            ((BasePageFragment) item).pageShowNotify = pageShowNotify;
        }
        return item;
    }

    /**
     * Subclasses supply the page for a position; a null page gets no notifier and is returned as
     * it is.
     */
    protected abstract BasePageFragment getPage(int position);

    @Override
    public void finishUpdate(ViewGroup container) {
        try {
            // A NullPointerException thrown from the superclass's finishUpdate is caught and
            // printed, so it does not propagate to the pager.
            super.finishUpdate(container);
        } catch (NullPointerException nullPointerException) {
            System.out.println("Catch the NullPointerException in FragmentPagerAdapter.finishUpdate");
        }
    }
}
