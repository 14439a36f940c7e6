package com.garrimex.base.ui.smartrefreshlayout.tudourefreshview;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrimex.base.ui.smartrefreshlayout.SmartRefreshLayout;
import com.garrimex.base.ui.smartrefreshlayout.api.RefreshHeader;
import com.garrimex.base.ui.smartrefreshlayout.api.RefreshLayout;
import com.garrimex.base.ui.smartrefreshlayout.constant.RefreshState;

/**
 * Pull-down header of the feed and comment lists: a YCLoadingView with a one-line tip that follows
 * the pull state. Built in code, so it needs no layout resource. The waterfall feed (83dp header)
 * puts the tip under the indicator; the other lists (45dp header) put it beside.
 * <p>
 * When noResultMessage is true at the end of a refresh, the header shows a "nothing new" tip for
 * NO_RESULT_SHOW_MILLIS before it closes. The flag is left as set; the owner clears it.
 */
public class TDNewRefreshView extends LinearLayout implements RefreshHeader {

    private static final String TIP_PULL = "下拉刷新";
    private static final String TIP_RELEASE = "松开刷新";
    private static final String TIP_REFRESHING = "正在刷新...";
    private static final String TIP_NO_RESULT = "暂无新内容";
    /**
     * Milliseconds; onFinish returns how long the layout keeps the header open after the refresh
     * ends.
     */
    private static final int NO_RESULT_SHOW_MILLIS = 1000;
    private static final int FINISH_MILLIS = 200;

    /**
     * Set true before the refresh ends to show the "nothing new" tip instead of closing at once.
     */
    public boolean noResultMessage;

    private final YCLoadingView loadingView;
    private final TextView tipView;

    public TDNewRefreshView(Context context, SmartRefreshLayout refreshLayout) {
        this(context, refreshLayout, false);
    }

    /**
     * refreshLayout is the layout the caller will set this header on; everything this view needs
     * from it arrives through the RefreshHeader callbacks, so it is not kept.
     */
    public TDNewRefreshView(Context context, SmartRefreshLayout refreshLayout, boolean isWaterFall) {
        super(context);
        // Vertical puts the tip under the indicator, horizontal beside it.
        setOrientation(isWaterFall ? VERTICAL : HORIZONTAL);
        setGravity(Gravity.CENTER);

        float density = context.getResources().getDisplayMetrics().density;
        // Rounded to the nearest pixel: at density 3, 26dp gives 78px and 18dp gives 54px.
        int indicatorSize = (int) ((isWaterFall ? 26 : 18) * density + 0.5f);
        int gap = (int) (6 * density + 0.5f);

        loadingView = new YCLoadingView(context);
        addView(loadingView, new LayoutParams(indicatorSize, indicatorSize));

        tipView = new TextView(context);
        tipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tipView.setTextColor(Color.parseColor("#999999"));
        tipView.setSingleLine(true);
        tipView.setText(TIP_PULL);
        LayoutParams tipParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        if (isWaterFall) {
            // The gap goes on the side that faces the indicator.
            tipParams.topMargin = gap;
        } else {
            tipParams.leftMargin = gap;
        }
        addView(tipView, tipParams);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPullingDown(float percent, int offset, int headerHeight, int extendHeight) {
        // The indicator turns as soon as the header starts to show.
        if (offset > 0) {
            loadingView.startLoading();
        }
    }

    @Override
    public void onReleasing(float percent, int offset, int headerHeight, int extendHeight) {
        // The indicator stops only once the header has fully closed.
        if (offset <= 0) {
            loadingView.stopLoading();
        }
    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int headerHeight, int extendHeight) {
        // Shown again in case the header was hidden while idle.
        setVisibility(VISIBLE);
        loadingView.setVisibility(VISIBLE);
        loadingView.startLoading();
        tipView.setText(TIP_REFRESHING);
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        if (noResultMessage) {
            loadingView.stopLoading();
            // Hidden so only the tip shows; the None state makes it visible again.
            loadingView.setVisibility(GONE);
            tipView.setText(TIP_NO_RESULT);
            return NO_RESULT_SHOW_MILLIS;
        }
        return FINISH_MILLIS;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        switch (newState) {
            case None:
                // Back at rest: reset for the next pull.
                loadingView.stopLoading();
                // Undoes the hiding done by onFinish when no new content was found.
                loadingView.setVisibility(VISIBLE);
                tipView.setText(TIP_PULL);
                break;
            case PullDownToRefresh:
                tipView.setText(TIP_PULL);
                break;
            case ReleaseToRefresh:
                tipView.setText(TIP_RELEASE);
                break;
            // Refreshing and other states keep the tip set in onStartAnimator.
            default:
                break;
        }
    }
}
