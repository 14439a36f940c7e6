/*
 * Turns the fragment lifecycle and ViewPager visibility hints into onPageInit, onPageShow and
 * onPageHide. canLoadData acts only after onViewCreated has set isInit: the first visible call
 * runs onPageInit once, every visible call runs onPageShow, and a hidden call after loading runs
 * onPageHide. onDestroyView resets both flags, so a recreated view initialises again.
 */
package com.garrimex.base.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

public class BasePageFragment extends Fragment {

    protected boolean isInit = false;
    protected boolean isLoad = false;
    public PageShowNotify pageShowNotify;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isInit = true;
        // Posted to the view's queue, so the check runs after onViewCreated returns and subclass
        // setup has finished.
        view.post(new Runnable() {
            @Override
            public void run() {
                canLoadData();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isInit = false;
        isLoad = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hint can arrive before the view exists; canLoadData ignores it until isInit is set.
        canLoadData();
    }

    public void canLoadData() {
        if (!isInit) {
            return;
        }
        if (this.getUserVisibleHint()) {
            if (!isLoad) {
                onPageInit();
                isLoad = true;
            }
            onPageShow();
        } else {
            if (isLoad) {
                onPageHide();
            }
        }
    }

    protected void onPageInit() {
    }

    protected void onPageShow() {
        if (pageShowNotify != null) {
            pageShowNotify.onPageShow(this);
        }
    }

    protected void onPageHide() {
        if (pageShowNotify != null) {
            pageShowNotify.onPageHide(this);
        }
    }

}
