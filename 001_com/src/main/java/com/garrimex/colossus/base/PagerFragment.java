/*
 * Tracks whether the page is visible by combining onResume, onPause and the user-visible hint, and
 * forwards each show or hide change to every registered PagerPresenter. The isShowing flag is
 * shared by these entry points, so whichever sees a change first fires it. On destroy, presenters
 * get a hide and then destroy.
 */
package com.garrimex.colossus.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.garrimex.colossus.data.Page;

import java.util.ArrayList;
import java.util.List;

/**
 * 带PagerPresenter的Fragment
 */
public abstract class PagerFragment extends Fragment {
    private String TAG = "PagerFragment";
    public Page page;
    /**
     * Show fires only on a false-to-true change and hide only on true-to-false, so repeated hints
     * or resumes do not duplicate callbacks.
     */
    boolean isShowing = false;
    /**
     * Hints arriving before onCreate are ignored; if the hint was true, onResume raises the show
     * later.
     */
    boolean isCreated = false;
    private List<PagerPresenter> pagerPresenters = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isCreated = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isShowing && getUserVisibleHint()) {
            isShowing = true;
            onPageShow();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isShowing && !getUserVisibleHint()) {
            isShowing = false;
            onPageHide();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isCreated) {
            if (isVisibleToUser) {
                if (!isShowing) {
                    isShowing = true;
                    onPageShow();
                }
            } else {
                if (isShowing) {
                    isShowing = false;
                    onPageHide();
                }
            }
        }
    }

    /**
     * 注册presenter，会自动和生命周期绑定
     */
    public void registerPresenter(PagerPresenter presenter) {
        // No duplicate check: registering the same presenter twice makes it receive each callback
        // twice.
        pagerPresenters.add(presenter);
    }

    public void onPageShow() {
        for (PagerPresenter presenter : pagerPresenters) {
            presenter.onPageShow();
        }
    }

    public void onPageHide() {
        for (PagerPresenter presenter : pagerPresenters) {
            presenter.onPageHide();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hide is sent before presenters are destroyed, without checking isShowing.
        onPageHide();
        for (PagerPresenter presenter : pagerPresenters) {
            presenter.onDestroy();
        }
    }
}
