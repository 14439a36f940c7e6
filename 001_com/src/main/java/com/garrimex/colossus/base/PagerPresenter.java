/*
 * Base for per-page logic bound to a PagerFragment, whose show, hide and destroy calls reach these
 * empty default hooks; getPage reads the fragment's current page.
 */
package com.garrimex.colossus.base;

import android.view.View;

import com.garrimex.colossus.data.Page;

public abstract class PagerPresenter {
    public View view;
    public PagerFragment pagerFragment;

    public PagerPresenter(PagerFragment pagerFragment, View view) {
        this.view = view;
        this.pagerFragment = pagerFragment;
    }

    public Page getPage() {
        return pagerFragment.page;
    }

    public void onPageShow() {

    }

    public void onPageHide() {

    }

    public void onDestroy() {

    }
}
