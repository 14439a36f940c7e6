/*
 * Receives show and hide events from BasePageFragment pages, with the page passed in.
 */
package com.garrimex.base.ui.fragment;

public interface PageShowNotify {
    void onPageShow(BasePageFragment currentPage);
    void onPageHide(BasePageFragment currentPage);
}
