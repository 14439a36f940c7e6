/*
 * Hosts the follow and recommend feeds in a ViewPager, at positions 0 and 1, each with a tab
 * TextView whose tag holds that position. Swipes and tab clicks both run through
 * onNavItemClickListener, which keeps tab selection, the pager position, tracking and the follow
 * red point in step. bindEvent makes this fragment the handler held by TransferDataManager and
 * RefreshManager, and registers red-point and follow-change listeners with GarrimexService.
 * Visibility is copied into the static WaterfallBusiness.mIsPageShow, which the child pages read.
 * Page-show events are passed on to whichever child is current.
 */
package com.garrimex.waterfall.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrimex.android.R;
import com.garrimex.base.service.GarrimexService;
import com.garrimex.base.service.follow.IFollow;
import com.garrimex.base.service.redpoint.IFollowRedPointNotify;
import com.garrimex.base.service.redpoint.IRedPointNotify;
import com.garrimex.base.service.refresh.IRefreshData;
import com.garrimex.base.service.refresh.RefreshManager;
import com.garrimex.base.service.transfer.ITransferHomeData;
import com.garrimex.base.service.transfer.TransferDataManager;
import com.garrimex.base.ui.fragment.BasePageFragment;
import com.garrimex.base.ut.UTWidget;
import com.garrimex.waterfall.business.WaterfallBusiness;
import com.garrimex.waterfall.contract.WFFollowContract;
import com.garrimex.waterfall.fragment.adapter.WaterfallAdapter;
import com.garrimex.waterfall.utils.WaterfallUtLogUtils;

public class WaterfallFragment extends BasePageFragment implements IRefreshData, ITransferHomeData {
    /**
     * Cached so that a second onCreateView returns the same view without inflating it or running
     * initData again.
     */
    private View mWFRootView;
    private WFRecommendFragment mWFRecommedFragment;
    public WFFollowFragment mWFFollowFragment;
    private boolean mIsFirst = true;

    public ViewPager mWFViewPager;
    public LinearLayout mWFTabRootview;
    private TextView mWFFollowBtn, mWFRecommendBtn;
    /**
     * The order must match the tab tags: index 0 is the follow page and index 1 is the recommend
     * page.
     */
    private Fragment[] fragments;
    /**
     * The currently selected tab; onNavItemClickListener compares against it so a click on the
     * selected tab does nothing.
     */
    public View mPreviousView;
    private ImageView mWFRedPoint;
    private FragmentPagerAdapter mWaterfallAdapter;
    /**
     * This fragment's own show/hide state, set only by onPageShow and onPageHide, unlike the
     * static flag that pause and resume also change.
     */
    private boolean mIsPageShow = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mWFRootView == null) {
            mWFRootView = inflater.inflate(R.layout.yc_wf_viewpage_fragment, container, false);
            initView(mWFRootView);
            initData();
        }
        return mWFRootView;
    }

    public void initView(View view) {
        mWFViewPager = view.findViewById(R.id.yc_wf_viewpager);
        mWFTabRootview = view.findViewById(R.id.yc_wf_tab_rootview);
        mWFFollowBtn = view.findViewById(R.id.yc_wf_tv_follow);
        mWFRecommendBtn = view.findViewById(R.id.yc_wf_tv_recommend);
        mWFRedPoint = view.findViewById(R.id.yc_wf_iv_red_point);
    }

    private void initData() {
        if (mWFRecommedFragment == null) {
            mWFRecommedFragment = new WFRecommendFragment();
        }
        if (mWFFollowFragment == null) {
            mWFFollowFragment = new WFFollowFragment();
        }
        fragments = new Fragment[]{mWFFollowFragment, mWFRecommedFragment};
        // The tags are pager positions: onClick unboxes them to int, and onPageSelected finds the
        // tab by its position.
        mWFFollowBtn.setTag(0);
        mWFRecommendBtn.setTag(1);
        mWFRecommendBtn.setSelected(true);
        // The recommend tab starts selected to match setCurrentItem(1) below.
        mPreviousView = mWFRecommendBtn;
        mWaterfallAdapter = new WaterfallAdapter(getChildFragmentManager(), fragments);
        mWFViewPager.setAdapter(mWaterfallAdapter);
        // This runs before bindEvent adds the page-change listener, so the first selection is not
        // logged as a tab click.
        mWFViewPager.setCurrentItem(1);
        bindEvent();
    }

    private void bindEvent() {
        mWFFollowBtn.setOnClickListener(onNavItemClickListener);
        mWFRecommendBtn.setOnClickListener(onNavItemClickListener);
        mWFViewPager.addOnPageChangeListener(onPageChangeListener);
        // Both singletons keep a single reference, so the most recently bound WaterfallFragment
        // takes the place of any earlier one.
        TransferDataManager.getInstance().transferHomeData = this;
        RefreshManager.getInstance().refreshData = this;
        GarrimexService.getService(IRedPointNotify.class).setFollowRedPointListener(mFollowREdPointNotify);
        // The listeners are attached only if the follow child already has a presenter at this
        // point; otherwise they are skipped.
        if (mWFFollowFragment != null && mWFFollowFragment.getPrensenter() != null) {
            mWFFollowFragment.getPrensenter().setFollowListener(mFollowListener);
            mWFFollowFragment.getPrensenter().setRedPointListener(mRedPointListener);
        }
        GarrimexService.getService(IFollow.class).addFollowChangeListener(mFollowChangeListener);
    }

    private IFollowRedPointNotify mFollowREdPointNotify = new IFollowRedPointNotify() {
        @Override
        public void updateFollowRedPoint(boolean isRedPoint) {
            showRedPoint(isRedPoint);
        }
    };

    private IFollow.FollowListener mFollowChangeListener = new IFollow.FollowListener() {
        @Override
        public void onFollowStatus(boolean isFollow, String id) {
            // Any follow change, whatever its id, marks the follow page for a refresh.
            if (mWFFollowFragment != null && mWFFollowFragment.getPrensenter() != null) {
                mWFFollowFragment.getPrensenter().setFollowRefresh(true);
            }
        }

        @Override
        public String getId() {
            return null;
        }
    };

    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // A swipe is handled as a click on the matching tab, so selection, tracking and
            // red-point handling live in one place.
            if (mWFTabRootview != null && mWFTabRootview.getChildCount() > position) {
                View view = mWFTabRootview.findViewWithTag(position);
                onNavItemClickListener.onClick(view);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    public View.OnClickListener onNavItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int pos = (int) v.getTag();
            // Runs only when the tab changes; a repeated click on the selected tab does nothing.
            if (mPreviousView == null || mPreviousView != v) {
                v.setSelected(true);
                if (mPreviousView != null) {
                    mPreviousView.setSelected(false);
                }
                mPreviousView = v;
                WaterfallBusiness.setTabPos(pos);
                // When this is called from onPageSelected the pager is already at pos, so nothing
                // moves and the listener does not loop; a click moves the pager without animation.
                if (mWFViewPager.getCurrentItem() != pos) {
                    mWFViewPager.setCurrentItem(pos, false);
                }
                WaterfallUtLogUtils.clickTabButton(UTWidget.TopTab, pos);
                if (mWFViewPager != null) {
                    WaterfallUtLogUtils.waterfallPageShow(getActivity(), pos);
                }
                // Opening the follow tab while a red point shows clears it in the service and on
                // screen, then pull-refreshes the follow page.
                if (pos == 0) {
                    if (WaterfallBusiness.isRedPoint()) {
                        GarrimexService.getService(IRedPointNotify.class).removeFollowRedPoint();
                        showRedPoint(false);
                        if (mWFFollowFragment != null && mWFFollowFragment.getPrensenter() != null) {
                            mWFFollowFragment.getPrensenter().refreshData(true, "pullRefresh");
                        }
                    }
                }
            }
        }
    };

    public void showRedPoint(boolean isRedPoint) {
        // The state is also stored in WaterfallBusiness; INVISIBLE keeps the dot's layout space.
        WaterfallBusiness.setIsRedPoint(isRedPoint);
        if (isRedPoint) {
            mWFRedPoint.setVisibility(View.VISIBLE);
        } else {
            mWFRedPoint.setVisibility(View.INVISIBLE);
        }
    }


    WFFollowContract.IFollowListener mFollowListener = new WFFollowContract.IFollowListener() {
        @Override
        public void goFollowPage() {
            if (mWFViewPager != null) {
                // Moves the pager to position 1, which is the recommend page in fragments; the
                // onPageSelected that follows updates the tabs.
                if (mWFViewPager.getCurrentItem() != 1) {
                    mWFViewPager.setCurrentItem(1, false);
                }
            }
        }
    };


    WFFollowContract.IRedPointListener mRedPointListener = new WFFollowContract.IRedPointListener() {
        @Override
        public void hideRedPoint(boolean hide) {
            // Only a true value does anything; false leaves the red point as it is.
            if (hide) {
                GarrimexService.getService(IRedPointNotify.class).removeFollowRedPoint();
                showRedPoint(false);
            }
        }
    };

    @Override
    protected void onPageShow() {
        super.onPageShow();
        Log.e("WaterfallFragment", "onPageShow");
        mIsPageShow = true;
        // The children check this static flag before logging or updating the icon.
        WaterfallBusiness.mIsPageShow = true;
        if (mWFViewPager != null) {
            WaterfallUtLogUtils.waterfallPageShow(getActivity(), mWFViewPager.getCurrentItem());
        }
        // The first show is not passed on to the current child; every later show is, through
        // utOnPageShow.
        if (mIsFirst) {
            mIsFirst = false;
        } else {
            utOnPageShow();
        }
    }

    @Override
    protected void onPageHide() {
        super.onPageHide();
        Log.e("WaterfallFragment", "onPageHide");
        mIsPageShow = false;
        WaterfallBusiness.mIsPageShow = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("WaterfallFragment", "onResume");
        // Sets the static flag on every resume, but passes the show on to the child only if this
        // fragment is currently shown.
        WaterfallBusiness.mIsPageShow = true;
        if (mIsPageShow) {
            utOnPageShow();
            if (mWFViewPager != null) {
                WaterfallUtLogUtils.waterfallPageShow(getActivity(), mWFViewPager.getCurrentItem());
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the flag on pause stops the children's tracking while the host is paused.
        WaterfallBusiness.mIsPageShow = false;
        Log.e("WaterfallFragment", "onPause");
    }

    /**
     * 发onPageShow事件
     */
    private void utOnPageShow() {
        if (mWFViewPager != null) {
            // Calls onPageShow only on the child at the current pager position.
            switch (mWFViewPager.getCurrentItem()) {
                case 0:
                    if (mWFFollowFragment != null) {
                        mWFFollowFragment.onPageShow();
                    }
                    break;
                case 1:
                    if (mWFRecommedFragment != null) {
                        mWFRecommedFragment.onPageShow();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 切换到关注页，并把数据交给关注页展示
     */
    @Override
    public void transferHomeData(Bundle bundle) {
        // Switches to the follow page when needed; the onPageSelected that follows updates the
        // tabs before the bundle reaches the follow fragment.
        if (mWFViewPager != null && mWFViewPager.getCurrentItem() != 0) {
            mWFViewPager.setCurrentItem(0);
        }
        if (mWFFollowFragment != null) {
            mWFFollowFragment.transferHomeData(bundle);
        }
    }


    /**
     * 点击刷新按钮刷新数据
     */
    @Override
    public void refreshData() {
        if (mWFViewPager != null) {
            // The follow page is pull-refreshed through its presenter, while the recommend page's
            // refreshData acts only when that page is visible.
            switch (mWFViewPager.getCurrentItem()) {
                case 0:
                    if (mWFFollowFragment != null && mWFFollowFragment.getPrensenter() != null) {
                        mWFFollowFragment.getPrensenter().refreshData(true, "pullRefresh");
                    }
                    break;
                case 1:
                    if (mWFRecommedFragment != null) {
                        mWFRecommedFragment.refreshData();
                    }
                    break;
                default:
                    break;
            }
        }

    }
}
