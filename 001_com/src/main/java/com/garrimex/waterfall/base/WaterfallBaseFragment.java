/*
 * Turns a list page into a two-column waterfall that only shows waterfall cards. onCreate
 * registers the card providers and sets the fragment as its own create-view callback. createView
 * then installs the staggered layout, hooks the scroll listener and runs the subclass's initViews
 * and initDatas. buildPageData stores the page data on the window and adds the card filter. While
 * the page is shown, portrait-play scroll requests move the list to a position, and the request is
 * kept in mScroolPos until scrolling goes idle, when WaterfallBusiness aligns the item. Scroll
 * events are also passed on to an optional OnScrollListener.
 */
package com.garrimex.waterfall.base;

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

public abstract class WaterfallBaseFragment extends BaseListFragment implements OnPortraitScroll, ICreateViewCallback {

    /**
     * Receives each scroll event after the fragment's own handling, so the idle correction has
     * already been asked for when onScrollStateChanged reaches it.
     */
    public interface OnScrollListener {
        void onScrolled(RecyclerView recyclerView, int dx, int dy);
        void onScrollStateChanged(RecyclerView recyclerView, int newState);
    }

    /**
     * True between onPageShow and onPageHide; onPortraitScroll ignores requests while it is false.
     */
    public boolean isShowPage = false;

    protected OnScrollListener mListener;

    protected RecyclerView.LayoutManager mLayoutManager;

    /**
     * Last position requested by portrait play, or -1 when none is pending; it filters out repeat
     * requests and is handed to the idle correction, then reset.
     */
    protected int mScroolPos = -1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WaterfallCardProvider.registerCardProvider();
        setCreateViewListener(this);
    }

    // recyclerView 尚未创建时延迟初始化
    @Override
    public void createView() {
        if (recyclerView == null) {
            // Runs the setup once, 500 ms later, on the root view's queue, in the same order as
            // the else branch. initConfig must come before addRecycleListener because that method
            // caches the layout manager initConfig installs.
            this.rootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    WaterfallBusiness.initConfig(recyclerView);
                    addRecycleListener();
                    refreshLayout.setBackgroundColor(getResources().getColor(R.color.yc_primary_bg));
                    initViews();
                    initDatas();
                }
            }, 500);
        }else {
            WaterfallBusiness.initConfig(recyclerView);
            addRecycleListener();
            refreshLayout.setBackgroundColor(getResources().getColor(R.color.yc_primary_bg));
            initViews();
            initDatas();
        }

    }

    @Override
    protected PageData buildPageData() {
        // 触发创建pageData，调用 getPageData()
        pageData = getPageData();

        // Tags the activity's decor view with this page data, then adds the shared filter that
        // drops every model that is not a waterfall card.
        WaterfallBusiness.setTag(getActivity(), pageData);
        WaterfallBusiness.setDataFilter(pageData);  // 只保留瀑布流卡片
        return pageData;
    }

    @Override
    protected void onPageShow() {
        super.onPageShow();
        isShowPage = true;
        if (pageData != null) {
            // Joins portrait-play scroll requests only once page data exists, and refreshes the
            // window tag so it points at this page again.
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
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the card-show manager's list and layout references while the fragment is paused.
        CardShowManager.getInstance().updateRecyclerView(null,null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PortraitPlay.removeOnPortraitScroll(this);
    }

    @Override
    public void onPortraitScroll(int pos) { // 竖屏播放时滚动列表到指定位置
        // Example: shown page, mScroolPos 5, pos 8 scrolls to 8 and stores 8; another request for
        // 8 is ignored until idle resets mScroolPos to -1.
        if (isShowPage == true && pos >= 0 && mScroolPos != pos) {
            mScroolPos = pos;
            WaterfallBusiness.onScrollPisition(recyclerView, pos);
        }
    }

    public void addRecycleListener() {
        // Kept after initConfig, so on a configured list this is the staggered manager.
        mLayoutManager = recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (mListener != null) {
                    mListener.onScrolled(recyclerView, dx, dy);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_SETTLING: {
                    }break;
                    case RecyclerView.SCROLL_STATE_DRAGGING: {
                    }break;
                    // Settling and dragging do nothing. On idle, a staggered list gets the pending
                    // position for alignment, and the reset lets the next request for the same
                    // position through.
                    case RecyclerView.SCROLL_STATE_IDLE: {
                        // 列表停止滚动后再校正位置
                        if (isStagger()) {
                            WaterfallBusiness.onScrollStateChanged(recyclerView, mScroolPos);
                        }
                        mScroolPos = -1;
                    }break;
                }
                if (mListener != null) {
                    mListener.onScrollStateChanged(recyclerView, newState);
                }
            }
        });
    }

    /**
     * True only when the list's layout manager is a StaggeredGridLayoutManager.
     */
    public boolean isStagger() {
        return WaterfallBusiness.isStagger(recyclerView);
    }

    /**
     * getPageData supplies the page for buildPageData; initViews and then initDatas run as the
     * last steps of createView.
     */
    protected abstract PageData getPageData();
    protected abstract void initViews();
    protected abstract void initDatas();
    public void setScrollListener(OnScrollListener listener) {
        mListener = listener;
    }
}
