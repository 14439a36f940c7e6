/*
 * Serves as a load-more footer for the refresh layout that supplies only a view. getView builds a
 * new YCLoadingView, sized to fill its parent, on each call. Every other footer callback is empty,
 * or returns a fixed value of false, 0 or null. The footer keeps no state of its own beyond the
 * context it was built with.
 */
package com.garrimex.comment.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.garrimex.base.ui.smartrefreshlayout.SmartRefreshLayout;
import com.garrimex.base.ui.smartrefreshlayout.api.RefreshFooter;
import com.garrimex.base.ui.smartrefreshlayout.api.RefreshKernel;
import com.garrimex.base.ui.smartrefreshlayout.api.RefreshLayout;
import com.garrimex.base.ui.smartrefreshlayout.constant.RefreshState;
import com.garrimex.base.ui.smartrefreshlayout.constant.SpinnerStyle;
import com.garrimex.base.ui.smartrefreshlayout.tudourefreshview.YCLoadingView;

public class TdLoadingMore implements RefreshFooter {

    /**
     * Kept only so that getView can build the loading view; nothing else reads it.
     */
    private Context context;

    public TdLoadingMore(Context context) {
        this.context = context;
    }

    @Override
    public void onPullingUp(float percentDragging, int offset, int height, int extendHeight) {

    }

    @Override
    public void onPullReleasing(float percentDragging, int offset, int height, int extendHeight) {

    }

    @Override
    public boolean setLoadmoreFinished(boolean success) {
        // Always reports false, whatever the success flag is.
        return false;
    }

    @NonNull
    @Override
    public View getView() {
        // No view is cached, so two calls return two separate YCLoadingView instances.
        YCLoadingView loadingView = new YCLoadingView(context);
        // Both dimensions are -1, which is Android's MATCH_PARENT, so the view fills the layout's
        // width and height.
        loadingView.setLayoutParams(new SmartRefreshLayout.LayoutParams(-1, -1));
        return loadingView;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Returns null rather than any SpinnerStyle constant.
        return null;
    }

    @Override
    public void setPrimaryColors(int... colors) {
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int height, int extendHeight) {
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        // Always returns 0, for success and failure alike.
        return 0;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

    }
}
