/*
 * Follow-feed page of the waterfall. The constructor creates and attaches its presenter, initViews
 * wires the login and empty-follow placeholders, and initDatas registers the presenter's receiver
 * and observes the presenter's PageData. Refresh requests come from the bottom tab, home-page
 * data, login and error handling, and end either in a scroll-to-top auto refresh or in the base
 * class's refresh. The observer logs load-more and refresh events and toasts the update count
 * after every refresh except the first. Scrolling adds up in mScrollDy, which is compared with
 * WaterfallBusiness.mNomalThreshold to set the home icon's refresh state.
 */
package com.garrimex.waterfall.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.garrimex.android.R;
import com.garrimex.base.model.FeedHead;
import com.garrimex.base.model.Model;
import com.garrimex.base.play.portrait.PortraitPlay;
import com.garrimex.base.service.IDataSource;
import com.garrimex.base.service.ILaunch;
import com.garrimex.base.service.GarrimexService;
import com.garrimex.base.service.login.YCUserInfo;
import com.garrimex.base.service.refresh.RefreshManager;
import com.garrimex.base.ui.YCToast;
import com.garrimex.base.ui.page.DataObserver;
import com.garrimex.base.ui.page.PageData;
import com.garrimex.base.ut.UTWidget;
import com.garrimex.base.utils.ViewUtils;
import com.garrimex.waterfall.base.WaterfallBaseFragment;
import com.garrimex.waterfall.business.WaterfallBusiness;
import com.garrimex.waterfall.contract.WFFollowContract;
import com.garrimex.waterfall.presenter.WaterfallPresenterFactory;
import com.garrimex.waterfall.utils.WaterfallUtLogUtils;

import java.util.List;

public class WFFollowFragment extends WaterfallBaseFragment implements WaterfallBaseFragment.OnScrollListener, WFFollowContract.View {

    public WFFollowContract.Presenter mPresenter;
    private DataObserver dataObserver;
    /**
     * Stays true until the first successful refresh, which counts as the initial load and gets no
     * toast.
     */
    public boolean mIsFirst = true;
    private View mEmptyFollowView;
    private View mLoginFollowView;
    private View mEmptyView;
    /**
     * Filled only by getPageData. initDataObserver dereferences it, so getPageData must have run
     * before initDatas.
     */
    private PageData mPageData;
    /**
     * Running sum of onScrolled's dy values, reset to 0 on each refresh.
     */
    public int mScrollDy = 0;

    /**
     * The presenter is attached here, before onCreate, so it already exists when onCreate forwards
     * the context and getPageData asks for data.
     */
    public WFFollowFragment() {
        attachPresenter();
        setScrollListener(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != mPresenter) {
            mPresenter.onCreate(getContext());
        }
        isWaterFall = true;
    }

    @Override
    protected void initViews() {
        // These three placeholders are switched by showEmptyView.
        mEmptyFollowView = rootView.findViewById(R.id.empty_follow_view);
        mLoginFollowView = rootView.findViewById(R.id.login_follow_view);
        mEmptyView = rootView.findViewById(R.id.empty_view);

        // Both placeholders use a btn_retry child. The empty-follow one asks the presenter's
        // follow listener to open the follow page, and the login one starts login.
        ViewUtils.bindSingleClick(mEmptyFollowView, R.id.btn_retry, new ViewUtils.SingleOnClicklistener() {
            @Override
            public void onClick(android.view.View v) {
                if (null != mPresenter && null != mPresenter.getFollowListener()) {
                    mPresenter.getFollowListener().goFollowPage();
                }
            }
        });
        ViewUtils.bindSingleClick(mLoginFollowView, R.id.btn_retry, new ViewUtils.SingleOnClicklistener() {
            @Override
            public void onClick(android.view.View v) {
                GarrimexService.getService(ILaunch.class).goLogin(v.getContext(), false);
            }
        });

        // A logged-out user sees the login placeholder from the start, with pull-to-refresh
        // disabled.
        if (!GarrimexService.getService(IDataSource.class).isLogined()) {
            showEmptyView(true, true);
        }
    }

    @Override
    protected void initDatas() {
        mPresenter.registerReceiver();
        initDataObserver();
    }

    private void attachPresenter() {
        mPresenter = (WFFollowContract.Presenter) WaterfallPresenterFactory.newPresenter(2);
        mPresenter.attach(this);
    }

    @Override
    protected PageData getPageData() {
        mPageData = mPresenter.getPageData();
        return mPageData;
    }

    private void initDataObserver() {
        dataObserver = new DataObserver() {

            @Override
            protected void onLoadMore(boolean isShowToast, String loadAction) {
                super.onLoadMore(isShowToast, loadAction);

                // UT events fire only while both the waterfall (WaterfallBusiness.mIsPageShow) and
                // this tab (isShowPage) are visible.
                if (WaterfallBusiness.mIsPageShow && WFFollowFragment.this.isShowPage) {
                    WaterfallUtLogUtils.utRefresh(UTWidget.UpLoadMore, true);
                }
            }

            @Override
            protected void onRefresh(boolean isShowToast, String dropListAction) {
                super.onRefresh(isShowToast, dropListAction);

                // A refresh reloads the list from the top, so the scroll offset restarts at 0.
                mScrollDy = 0;

                if (WaterfallBusiness.mIsPageShow && WFFollowFragment.this.isShowPage) {
                    if (WaterfallBusiness.isRedPoint()) {
                        if (null != mPresenter && null != mPresenter.getRedPointListener()) {
                            mPresenter.getRedPointListener().hideRedPoint(true);
                        }
                    }
                    // The action string picks the UT event: "errorRefresh" is logged as a
                    // no-network click, "clickTabRefresh" (set by autoRefreshTab) as a tab
                    // refresh, and anything else as a pull-down.
                    if (dropListAction.equals("errorRefresh")) {
                        WaterfallUtLogUtils.utRefresh(UTWidget.ClickNoNetWork, false);
                    } else if (dropListAction.equals("clickTabRefresh")) {
                        WaterfallUtLogUtils.utClickRefresh(UTWidget.MainRefresh);
                    } else {
                        WaterfallUtLogUtils.utRefresh(UTWidget.DownRefresh, true);
                    }
                }
            }

            @Override
            protected void onLoadingSuccess(OpParam opParam) {
                super.onLoadingSuccess(opParam);
                switch (opParam.op) {
                    case REFRESH:
                        if (mIsFirst) {
                            mIsFirst = false;
                        } else {
                            // Later refreshes toast only while visible, for a cached user with
                            // followNum above 0, and only when the result carries a FeedHead.
                            if (WaterfallBusiness.mIsPageShow && WFFollowFragment.this.isShowPage) {
                                YCUserInfo user = GarrimexService.getService(IDataSource.class).getCachedYCUserInfo();
                                if (null != user && user.followNum > 0) {
                                    FeedHead feedHead = opParam.feedHead;
                                    if (null != feedHead) {
                                        // For example, updateCount 3 shows "为你刷到3条更新", and 0 shows
                                        // "已经是最新了".
                                        if (feedHead.updateCount > 0) {
                                            String text = "为你刷到" + feedHead.updateCount + "条更新";
                                            YCToast.show(text);
                                        } else {
                                            String text = "已经是最新了";
                                            YCToast.show(text);
                                        }
                                    }
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        mPageData.addObserver(dataObserver);
    }


    @Override
    public void showErrorView(boolean isAbort, boolean isEmpty) {
        super.showErrorView(isAbort, isEmpty);

        // Logged-out users always get the login placeholder, whatever the error.
        if (!GarrimexService.getService(IDataSource.class).isLogined()) {
            showEmptyView(true, true);
            return;
        }

        // The empty-follow placeholder shows only when the result is both empty and aborted. Any
        // other error hides both placeholders and re-enables refresh.
        if (isEmpty && isAbort) {
            showEmptyView(false, true);
        } else {
            showEmptyView(false, false);
        }
    }


    /**
     * 展示空关注界面
     */
    private void showEmptyView(boolean isLogin, boolean isEmpty) {
        // isLogin here selects the login prompt rather than stating that the user is logged in.
        // mEmptyView is always hidden. With isEmpty, pull-to-refresh is disabled and exactly one
        // placeholder shows: login when isLogin, empty-follow otherwise. Without isEmpty, both are
        // hidden, refresh is enabled and isLogin is ignored.
        mEmptyView.setVisibility(View.GONE);
        if (isEmpty) {
            if (isLogin) {
                refreshLayout.setEnableRefresh(false);
                mLoginFollowView.setVisibility(View.VISIBLE);
                mEmptyFollowView.setVisibility(View.GONE);
            } else {
                refreshLayout.setEnableRefresh(false);
                mLoginFollowView.setVisibility(View.GONE);
                mEmptyFollowView.setVisibility(View.VISIBLE);
            }
        } else {
            refreshLayout.setEnableRefresh(true);
            mLoginFollowView.setVisibility(View.GONE);
            mEmptyFollowView.setVisibility(View.GONE);
        }
    }

    /**
     * 页面隐藏
     */
    @Override
    protected void onPageHide() {
        super.onPageHide();
        Log.e("FollowFragment", "onPageHide");
    }

    /**
     * 页面显示
     */
    @Override
    protected void onPageShow() {
        Log.e("FollowFragment", "onPageShow");

        // Marks the tab shown and, if pageData exists, hooks portrait-play scrolling and tags the
        // activity. It then notifies the presenter and sets the home icon from the kept scroll
        // offset, so returning to a scrolled-down list restores the icon state.
        isShowPage = true;
        if (null != pageData) {
            PortraitPlay.addOnPortraitScroll(this);
            WaterfallBusiness.setTag(getActivity(), pageData);
        }

        updateRecyclerView();

        if (null != mPresenter) {
            mPresenter.onPageShow();
        }

        //刷新Fragment展示
        if (mScrollDy >= WaterfallBusiness.mNomalThreshold) {
            RefreshManager.getInstance().refreshHomeIcon(true);
        } else {
            RefreshManager.getInstance().refreshHomeIcon(false);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume work runs only when this tab is showing inside a visible waterfall, so a hidden
        // follow tab leaves the RefreshManager home icon alone.
        if (WaterfallBusiness.mIsPageShow && WFFollowFragment.this.isShowPage) {
            Log.e("FollowFragment", "onResume");
            if (null != mPresenter) {
                mPresenter.onResume();
            }

            //刷新Fragment展示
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
        Log.e("FollowFragment", "onPause");
    }

    @Override
    public void onDestroy() {
        if (null != mPresenter) {
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * 点击tab触发自动刷新
     */
    public void autoRefreshTab() {
        // The action tag is set before autoRefresh and matches the "clickTabRefresh" case the
        // observer logs separately.
        mRefreshAction = "clickTabRefresh";
        if (null != refreshLayout) {
            refreshLayout.autoRefresh();
        }
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        // Acts only for a logged-in user, with this tab shown and a non-empty item list. It jumps
        // to the top, clears placeholders, resets the home icon and triggers the tab-click auto
        // refresh. Callers in this class reach it only when PageData is non-empty and call refresh
        // directly otherwise.
        if (GarrimexService.getService(IDataSource.class).isLogined() && isShowPage) {
            if (null != mPageData && null != mPageData.items && !mPageData.items.isEmpty()) {
                if (null != recyclerView) {
                    recyclerView.scrollToPosition(0);
                }
                showEmptyView(false, false);
                RefreshManager.getInstance().refreshHomeIcon(false);
                autoRefreshTab();
            }
        }
    }

    /**
     * 登出
     */
    @Override
    public void logOut() {
        // Logout only asks the adapter to redraw the current list.
        if (null != pageAdapter) {
            pageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 登录
     */
    @Override
    public void logIn() {
        // Placeholders are hidden and pull-to-refresh re-enabled before loading with the
        // "loginRefresh" action.
        showEmptyView(false, false);
        refresh(false, "loginRefresh");
    }

    @Override
    public void refreshData(boolean isBottomTab, String clickTabRefresh) {
        // When isBottomTab is true, a non-empty list on a shown tab goes through the scroll-to-top
        // auto refresh, and every other case gets a plain "pullRefresh". When it is false, the
        // base refresh runs with the given action string.
        if (isBottomTab) {
            if (null != mPageData && !mPageData.isEmpty()) {
                if (isShowPage) {
                    refreshData();
                } else {
                    refresh(true, "pullRefresh");
                }
            } else {
                refresh(true, "pullRefresh");
            }
        } else {
            refresh(true, clickTabRefresh);
        }
    }

    /**
     * 接收主页传递数据
     */
    public void transferHomeData(Bundle bundle) {
        // Home-page data goes to WaterfallBusiness first, and the page then refreshes the same way
        // as a bottom-tab click.
        WaterfallBusiness.buildNativeModel(bundle);
        if (null != mPageData && mPageData.loading) {
            // 切到关注页时已在刷新：由这次刷新放入卡片，再刷新会清掉它
            return;
        }
        if (null != mPageData && !mPageData.isEmpty()) {
            refreshData();
        } else {
            refresh(true, "pullRefresh");
        }
    }

    public WFFollowContract.Presenter getPrensenter() {
        return mPresenter;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        switch (newState) {
            // The home icon is re-evaluated only when scrolling stops: offsets at or above
            // mNomalThreshold switch it on, and smaller ones switch it off.
            case RecyclerView.SCROLL_STATE_IDLE:
                //刷新Fragment展示
                if (mScrollDy >= WaterfallBusiness.mNomalThreshold) {
                    RefreshManager.getInstance().refreshHomeIcon(true);
                } else {
                    RefreshManager.getInstance().refreshHomeIcon(false);
                }
                break;
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // dy is positive when scrolling toward later items, so the sum approximates the distance
        // from the top. Only onRefresh resets it.
        mScrollDy += dy;
    }
}
