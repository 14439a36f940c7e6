/*
 * Shows the recommendation feed inside the waterfall pager and reports its refresh, load-more and
 * error events to tracking. onCreate builds a presenter from WaterfallPresenterFactory and
 * attaches this view to it. getPageData then takes the page data from that presenter and caches
 * it, and initDatas hangs a DataObserver on that data. Every vertical scroll is added to
 * mScrollDy. When the list goes idle, when the page is shown and when it resumes, that running
 * total is compared with WaterfallBusiness.mNomalThreshold to switch the home icon through
 * RefreshManager.
 */
package com.garrimex.waterfall.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.garrimex.base.service.refresh.RefreshManager;
import com.garrimex.base.ui.page.DataObserver;
import com.garrimex.base.ui.page.PageData;
import com.garrimex.base.ut.UTWidget;
import com.garrimex.waterfall.base.WaterfallBaseFragment;
import com.garrimex.waterfall.business.WaterfallBusiness;
import com.garrimex.waterfall.contract.WFRecommendContract;
import com.garrimex.waterfall.presenter.WaterfallPresenterFactory;
import com.garrimex.waterfall.utils.WaterfallUtLogUtils;

public class WFRecommendFragment extends WaterfallBaseFragment implements WaterfallBaseFragment.OnScrollListener, WFRecommendContract.View {
    private DataObserver dataObserver;
    private WFRecommendContract.Presenter mPresenter;
    /**
     * Stays true only until the first showErrorView call, so utErrorView can tell the first error
     * display apart from later ones.
     */
    private boolean isFirst = true;
    private PageData mPageData;
    /**
     * Running sum of every dy from onScrolled; scrolling back up adds negative values; it is reset
     * to 0 on each refresh. For example, with a threshold of 1000, scrolls of 600 and 500 give
     * 1100, and the icon is switched on at the next idle state.
     */
    public int mScrollDy = 0;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isWaterFall = true;
        // The presenter must exist before getPageData runs, because that method dereferences
        // mPresenter.
        attachPresenter();
        // Routes this fragment's list scroll events to onScrolled and onScrollStateChanged below.
        setScrollListener(this);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initDatas() {
        initDataObserver();
    }

    @Override
    protected PageData getPageData() {
        // Lazy and cached, so the presenter's page data is fetched at most once per fragment.
        if (mPageData == null) {
            mPageData = mPresenter.getPageData();
        }
        return mPageData;
    }

    private void attachPresenter() {
        mPresenter = (WFRecommendContract.Presenter) WaterfallPresenterFactory.newPresenter(3);
        // The view is attached before the presenter's onCreate runs, so the presenter has its view
        // from its first callback.
        mPresenter.attach(this);
        mPresenter.onCreate(getContext());
    }

    private void initDataObserver() {
        dataObserver = new DataObserver() {
            @Override
            protected void onLoadMore(boolean hasMore, String method) {
                super.onLoadMore(hasMore, method);
                // Logs only when both the global waterfall flag and this page's own isShowPage are
                // set.
                if (WaterfallBusiness.mIsPageShow && isShowPage) {
                    WaterfallUtLogUtils.utRefresh(UTWidget.UpLoadMore, true);
                }
            }

            @Override
            protected void onRefresh(boolean hasMore, String method) {
                super.onRefresh(hasMore, method);
                // Starts the threshold comparison from zero again after every refresh.
                mScrollDy = 0;
                if (WaterfallBusiness.mIsPageShow && isShowPage) {
                    // "errorRefresh" logs the no-network click, "clickTabRefresh" logs a
                    // refresh-button click, and any other method is logged as a pull-down refresh;
                    // a null method would throw here.
                    if (method.equals("errorRefresh")) {
                        WaterfallUtLogUtils.utRefresh(UTWidget.ClickNoNetWork, false);
                    } else if (method.equals("clickTabRefresh")) {
                        WaterfallUtLogUtils.utClickRefresh(UTWidget.MainRefresh);
                    } else {
                        WaterfallUtLogUtils.utRefresh(UTWidget.DownRefresh, true);
                    }
                }
            }
        };
        // Reads the mPageData field directly, so getPageData must already have filled it.
        mPageData.addObserver(dataObserver);
    }


    @Override
    public void showErrorView(boolean isShow, boolean isRetry) {
        super.showErrorView(isShow, isRetry);
        // While the error view is up, pull-to-refresh is turned off; hiding the error view turns
        // it back on.
        if (isShow) {
            WaterfallUtLogUtils.utErrorView(isFirst, isRetry);
            refreshLayout.setEnableRefresh(false);
        } else {
            refreshLayout.setEnableRefresh(true);
        }
        isFirst = false;
    }


    @Override
    protected void onPageHide() {
        super.onPageHide();
        Log.e("RecommendFragment", "onPageHide");
    }

    @Override
    protected void onPageShow() {
        super.onPageShow();
        Log.e("RecommendFragment", "onPageShow");
        // Reapplies the icon state from the scroll total, because another page may have changed
        // the icon while this one was hidden.
        if (mScrollDy >= WaterfallBusiness.mNomalThreshold) {
            RefreshManager.getInstance().refreshHomeIcon(true);
        } else {
            RefreshManager.getInstance().refreshHomeIcon(false);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Does nothing unless the waterfall page and this child are both visible; then it also
        // updates the recycler view.
        if (WaterfallBusiness.mIsPageShow && isShowPage) {
            Log.e("RecommendFragment", "onResume");
            if (mScrollDy >= WaterfallBusiness.mNomalThreshold) {
                RefreshManager.getInstance().refreshHomeIcon(true);
            } else {
                RefreshManager.getInstance().refreshHomeIcon(false);
            }
            updateRecyclerView();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("RecommendFragment", "onPause");
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void refreshView() {
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    public void autoRefreshTab() {
        // Sets the action to the same value that onRefresh tests for, so this refresh is logged as
        // a click-tab refresh.
        mRefreshAction = "clickTabRefresh";
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    /**
     * 点击刷新按钮刷新数据
     */
    public void refreshData() {
        // Ignored while the page is hidden; otherwise it jumps to the top, turns the icon off and
        // starts a tab refresh.
        if (isShowPage) {
            if (recyclerView != null) {
                recyclerView.scrollToPosition(0);
            }
            RefreshManager.getInstance().refreshHomeIcon(false);
            autoRefreshTab();
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        switch (newState) {
            // Only the idle state updates the icon; dragging and settling leave it unchanged.
            case RecyclerView.SCROLL_STATE_IDLE:
                if (mScrollDy >= WaterfallBusiness.mNomalThreshold) {
                    RefreshManager.getInstance().refreshHomeIcon(true);
                } else {
                    RefreshManager.getInstance().refreshHomeIcon(false);
                }
                break;
            case RecyclerView.SCROLL_STATE_DRAGGING:
                break;
            case RecyclerView.SCROLL_STATE_SETTLING:
                break;
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        mScrollDy += dy;
    }
}
