// Stand-in for the SmartRefreshLayout library's RefreshFooterWrapper class.
package com.garrimex.base.ui.smartrefreshlayout.impl;

import android.view.View;

import com.garrimex.base.ui.smartrefreshlayout.api.RefreshFooter;
import com.garrimex.base.ui.smartrefreshlayout.api.RefreshKernel;
import com.garrimex.base.ui.smartrefreshlayout.api.RefreshLayout;
import com.garrimex.base.ui.smartrefreshlayout.constant.RefreshState;
import com.garrimex.base.ui.smartrefreshlayout.constant.SpinnerStyle;

/**
 * Turns any plain view into a footer that ignores every callback.
 */
public class RefreshFooterWrapper implements RefreshFooter {

    private final View mWrappedView;

    public RefreshFooterWrapper(View wrappedView) {
        this.mWrappedView = wrappedView;
    }

    @Override
    public View getView() {
        return mWrappedView;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Always Translate in this stub, whereas the library's wrapper works out the style from
        // the wrapped view's layout params.
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onPullingUp(float percentDragging, int offset, int height, int extendHeight) {
    }

    @Override
    public void onPullReleasing(float percentDragging, int offset, int height, int extendHeight) {
    }

    @Override
    public boolean setLoadmoreFinished(boolean finished) {
        return false;
    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int extendHeight) {
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        return 0;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
    }
}
