/*
 * Base fragment for waterfall feed pages. On create it registers the card providers and hooks
 * itself in as the view-creation callback. That callback applies the waterfall config, attaches a
 * scroll listener, then calls the subclass's initViews and initDatas. isShowPage, set by page show
 * and hide, decides whether resume refreshes the list and whether portrait-play scroll positions
 * are taken. mScroolPos is shared between onPortraitScroll, which records a position, and the
 * idle-scroll handler, which passes it on and resets it to -1.
 */
package com.garrimex.waterfall.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import com.garrimex.android.R;
import com.garrimex.base.manager.CardShowManager;
import com.garrimex.base.play.portrait.OnPortraitScroll;
import com.garrimex.base.play.portrait.PortraitPlay;
import com.garrimex.base.ui.fragment.BaseListFragment;
import com.garrimex.base.ui.fragment.ICreateViewCallback;
import com.garrimex.base.ui.page.PageData;
import com.garrimex.waterfall.business.WaterfallBusiness;
import com.garrimex.waterfall.provider.WaterfallCardProvider;

/**
 * 瀑布流基类
 */
public abstract class BaseWaterfallFragment extends BaseListFragment implements OnPortraitScroll, ICreateViewCallback {
    //                是否展示了当前页面
    protected boolean isShowPage = false;
    //    瀑布流layout Manager
    protected RecyclerView.LayoutManager mLayoutManager;
    //        记录滑动到的位置
    protected int mScroolPos = -1;
    /**
     * Optional external observer that gets every scroll event after the fragment's own handling;
     * set through setScrollListener.
     */
    protected OnScrollListener mListener;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 注册card
        WaterfallCardProvider.registerCardProvider();
        // Registers this fragment so the base class calls createView when the view is built.
        setCreateViewListener(this);
    }

    @Override
    public void createView() {
        // If the list is not ready yet, the same setup runs 500 ms later on the root view. It
        // relies on recyclerView being assigned by then, and it skips the background colour set in
        // the other branch.
        if (recyclerView == null) {
            rootView.postDelayed(new Runnable() {
                @Override
                public void run() {
//                    判断瀑布流的状态【第一次初始化】
                    WaterfallBusiness.initConfig(recyclerView);
                    addRecycleListener();
                    initViews();
                    initDatas();
                }
            }, 500);
        } else {
            WaterfallBusiness.initConfig(recyclerView);
//            设置监听
            addRecycleListener();
            refreshLayout.setBackgroundColor(getResources().getColor(R.color.yc_primary_bg));
            initViews();
            initDatas();
        }
    }

    @Override
    protected PageData buildPageData() {
        // Takes the subclass's PageData and stores it in the shared field, then tags the activity
        // with it and applies the data filter before returning it.
        this.pageData = getPageData();
        WaterfallBusiness.setTag(getActivity(), pageData);
        WaterfallBusiness.setDataFilter(pageData);
        return pageData;
    }

    @Override
    protected void onPageShow() {
        super.onPageShow();
//        假设该页面展示了就为true
        isShowPage = true;
        // Registration for portrait-play scroll callbacks and tagging need page data; without it
        // the page is only marked as shown.
        if (pageData != null) {
            PortraitPlay.addOnPortraitScroll(this);
            WaterfallBusiness.setTag(getActivity(), pageData);
        }
    }

    @Override
    protected void onPageHide() {
        super.onPageHide();
        isShowPage = false;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Only a page that is currently shown refreshes its list and re-registers for
        // portrait-play callbacks on resume.
        if (isShowPage) {
            updateRecyclerView();
            if (pageData != null) {
                PortraitPlay.addOnPortraitScroll(this);
                WaterfallBusiness.setTag(getActivity(), pageData);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the card-show manager's list reference while paused; onResume restores it via
        // updateRecyclerView when the page is shown.
        CardShowManager.getInstance().updateRecyclerView(null, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
//        视频播放相关
        PortraitPlay.removeOnPortraitScroll(this);
    }

    /**
     * 添加滑动监听
     */
    public void addRecycleListener() {
        // Cached once here; it is not updated if the layout manager is swapped later.
        mLayoutManager = recyclerView.getLayoutManager();


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE://停止滑动
                        // Once scrolling stops, a staggered list hands the last recorded play
                        // position to the waterfall logic. The position is then reset so the next
                        // onPortraitScroll call is always taken, even for the same index.
                        if (isStagger()) {
                            WaterfallBusiness.onScrollStateChanged(recyclerView, mScroolPos);
                        }
                        mScroolPos = -1;
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING://拖动
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING://惯性滑动
                        break;
                }
                // The external listener is called after the fragment's own handling, for every
                // state.
                if (mListener != null) {
                    mListener.onScrollStateChanged(recyclerView, newState);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (mListener != null) {
                    mListener.onScrolled(recyclerView, dx, dy);
                }

            }
        });
    }

    /**
     * 判断是否为瀑布流
     */
    public boolean isStagger() {
        return WaterfallBusiness.isStagger(recyclerView);
    }

    /**
     * 播放视频相关。
     */
    @Override
    public void onPortraitScroll(int pos) {
        // Ignores hidden pages, negative positions and repeats. For example, receiving 3, 3, 5
        // forwards only 3 and 5, until a scroll stop resets the stored value to -1.
        if (isShowPage && pos >= 0 && mScroolPos != pos) {
            mScroolPos = pos;
            WaterfallBusiness.onScrollPisition(recyclerView, pos);
        }
    }

    protected abstract void initViews();

    protected abstract void initDatas();

    /**
     * 获取PageData
     */
    protected abstract PageData getPageData();

    /**
     * Mirror of RecyclerView.OnScrollListener, so callers can watch the list without adding their
     * own listener.
     */
    public interface OnScrollListener {
        /**
         * @param recyclerView The RecyclerView whose scroll state has changed.
         * @param newState     The updated scroll state. One of {@link RecyclerView#SCROLL_STATE_IDLE},
         *                     {@link RecyclerView#SCROLL_STATE_DRAGGING} or {@link RecyclerView#SCROLL_STATE_SETTLING}.
         */
        public void onScrollStateChanged(RecyclerView recyclerView, int newState);

        /**
         * @param recyclerView The RecyclerView which scrolled.
         * @param dx           The amount of horizontal scroll.
         * @param dy           The amount of vertical scroll.
         */
        public void onScrolled(RecyclerView recyclerView, int dx, int dy);
    }

    public void setScrollListener(OnScrollListener listener) {
        this.mListener = listener;
    }

}
