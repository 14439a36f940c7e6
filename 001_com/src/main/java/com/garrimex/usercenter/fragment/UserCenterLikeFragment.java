/*
 * Shows the liked-videos list as a three-column grid inside the user-center parent fragment.
 * buildPageData binds the page data to the like head key and attaches an observer. On each
 * successful load, that observer caches the page data in PageDataProvider and asks the parent to
 * update its tab count. Login, logout and the need-refresh broadcast reload the list after a 500
 * ms delay. A favorite change only sets isNeedRefresh, and the reload waits for the next page show
 * or resume. A click broadcast attaches a portrait-scroll listener that keeps the grid in step
 * with the player, and onResume detaches it.
 */
package com.garrimex.usercenter.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrimex.android.R;
import com.garrimex.base.play.portrait.OnPortraitScroll;
import com.garrimex.base.play.portrait.PortraitPlay;
import com.garrimex.base.service.IFavorite;
import com.garrimex.base.service.GarrimexService;
import com.garrimex.base.ui.DefaultLoadingMore;
import com.garrimex.base.ui.page.DataObserver;
import com.garrimex.base.ui.page.PageData;
import com.garrimex.usercenter.data.PageDataProvider;
import com.garrimex.usercenter.data.UserCenterLikeVideoPageData;
import com.garrimex.usercenter.widget.DividerGridDecoration;

public class UserCenterLikeFragment extends BaseScrollableFragment{

    public static final String LIKE_VIDEO_CLICK_ACTION = "com.garrimex.uc.like.video.click";

    public static final String LIKE_VIDEO_NEED_REFRESH = "com.garrimex.uc.like.video.refresh";

    private boolean isPageShowing = false;

    private ImageView emptyIV;
    private TextView emptyTV;
    private RelativeLayout emptyBtn;
    private TextView emptyBtnTV;

    private RecyclerView.ItemDecoration itemDecoration;

    /**
     * Set by the global favorite listener and reset by whichever of onPageShow or onResume runs
     * first. Several favorite changes before then therefore cause a single refresh.
     */
    public boolean isNeedRefresh=false;

    /**
     * Assigned in buildPageData. onDestroy dereferences it, so buildPageData must have run before
     * the fragment is destroyed.
     */
    public PageData mPageData;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver and the favorite listener are registered here and removed in onDestroy, so
        // they stay active while the page is hidden.
        registerReceiver();
        GarrimexService.getService(IFavorite.class).addGlobalFavoriteListener(mGlobalFavoriteListener);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {

        emptyIV = (ImageView) rootView.findViewById(R.id.empty_pic);
        emptyTV = (TextView) rootView.findViewById(R.id.title);
        emptyBtn = (RelativeLayout) rootView.findViewById(R.id.btn_retry);
        emptyBtnTV = (TextView) rootView.findViewById(R.id.sub_title);
        initRecycleViewConfig();
        // Must run after the views above are found, since it writes to them directly.
        updateEmptyView();
    }

    private void updateEmptyView() {
        emptyIV.setImageResource(R.drawable.yc_no_like_video);
        emptyTV.setText(getResources().getString(R.string.uc_no_like_video));
        emptyBtnTV.setText("去看看");
        emptyBtn.setVisibility(View.GONE);
    }

    private void initRecycleViewConfig() {
        // Three items per row; for example, item index 7 lands in row 2, column 1, counting from
        // zero.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // Removing the previous decoration before adding a new one keeps repeated calls from
        // stacking dividers. On the first call the field is still null.
        recyclerView.removeItemDecoration(itemDecoration);
        itemDecoration=new DividerGridDecoration(getActivity());
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(recyclerView.getAdapter());
        ((DefaultLoadingMore) footerView.getView()).isShowEnd = false;
        // Pull-to-refresh is off, so this tab reloads from the broadcast, favorite and visibility
        // paths.
        refreshLayout.setEnableRefresh(false);
    }


    @Override
    protected void onPageShow() {
        super.onPageShow();
        isPageShowing = true;
        // Consumes a pending favorite change flagged while the page was not showing.
        if(isNeedRefresh){
            refresh(false, "onFavoriteChanged");
            isNeedRefresh=false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(isNeedRefresh){
            refresh(false, "onFavoriteChanged");
            isNeedRefresh=false;
        }
        // Resuming detaches the listener that a click broadcast attached, so the grid stops
        // following the player's scroll position.
        removeOnPortraitScrollListener();
    }

    @Override
    protected void onPageHide() {
        super.onPageHide();

        isPageShowing = false;
    }

    @Override
    protected PageData buildPageData() {
        // The same key is used by onRefreshSuccess to cache the feed head and by the observer when
        // it asks the parent to update the tab count.
        mPageData = new UserCenterLikeVideoPageData(PageDataProvider.LIKE_HEAD_KEY);
        mPageData.getDataProvider().url = "http://apis.videoapp.example/like/v1/list";
        mPageData.addObserver(observer);
        return mPageData;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the observer added in buildPageData so the page data no longer calls back into
        // this destroyed fragment.
        mPageData.removeObserver(observer);
        unRegisterReceiver();
        if (mGlobalFavoriteListener != null) {
            GarrimexService.getService(IFavorite.class).removeGlobalFavoriteListener(mGlobalFavoriteListener);
        }
    }

    private void registerReceiver(){
        // Subscribes to login, logout, like-click and need-refresh actions. Registration and
        // removal both go through getActivity, so they must refer to the same activity.
        if(getActivity() != null && mBroadcastReceiver != null){
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.garrimex.passport.event.login");
            intentFilter.addAction("com.garrimex.passport.event.logout");
            intentFilter.addAction(LIKE_VIDEO_CLICK_ACTION);
            intentFilter.addAction(LIKE_VIDEO_NEED_REFRESH);
            getActivity().registerReceiver(mBroadcastReceiver,intentFilter);
        }
    }

    private void unRegisterReceiver(){
        if(getActivity() != null && mBroadcastReceiver != null){
            getActivity().unregisterReceiver(mBroadcastReceiver);
        }
    }

    /**
     * Field initializers run at construction, before onCreate, so this receiver is already
     * non-null when registerReceiver checks it.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if("com.garrimex.passport.event.login".equals(intent.getAction())){
                delayRefresh("UserCenterLikeFragment PWD_LOGIN_EVENT");
            }else if("com.garrimex.passport.event.logout".equals(intent.getAction())){
                delayRefresh("UserCenterLikeFragment PWD_LOGOUT_EVENT");
            }else if (LIKE_VIDEO_CLICK_ACTION.equals(intent.getAction())) {
                addOnPortraitScrollListener();
            }else if(LIKE_VIDEO_NEED_REFRESH.equals(intent.getAction())){
                delayRefresh("UserCenterLikeFragment LIKE_VIDEO_NEED_REFRESH");
            }

        }
    };

    private DataObserver observer = new DataObserver() {

        @Override
        public void onLoadingStart(OpParam opParam) {

        }

        @Override
        public void onLoadingSuccess(OpParam opParam) {
            // Caches the whole list under the like key. The feed head is cached separately, under
            // the like head key, by the page data itself.
            PageDataProvider.getInstance().setPageData(PageDataProvider.LIKE_KEY,mPageData);
            // A missing parent, or a parent of another type, fails the instanceof test, and no tab
            // update happens.
            if(getParentFragment() instanceof UserCenterFragment){
                ((UserCenterFragment)getParentFragment()).updateTabNumber(PageDataProvider.LIKE_HEAD_KEY);
            }
        }

        @Override
        public void onLoadingError(OpParam opParam) {

        }
    };

    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    @Override
    public int getCount() {
        // Reads the base class's pageData field and reports 0 before page data exists.
        return this.pageData == null ? 0 : this.pageData.getCount();
    }

    private IFavorite.GlobalFavoriteListener mGlobalFavoriteListener = new IFavorite.GlobalFavoriteListener() {

        @Override
        public void onFavoriteChanged(boolean liked, final String vid) {
            // Both arguments are ignored, so any favorite change anywhere marks the whole list for
            // reload.
            isNeedRefresh=true;
        }
    };

    public void addOnPortraitScrollListener() {
        PortraitPlay.addOnPortraitScroll(mOnPortraitScroll);
    }

    public void removeOnPortraitScrollListener() {
        PortraitPlay.removeOnPortraitScroll(mOnPortraitScroll);
    }

    private OnPortraitScroll mOnPortraitScroll = new OnPortraitScroll() {
        @Override
        public void onPortraitScroll(int position) {
            // Moves the grid to the position the portrait player scrolled to, then forwards the
            // same position to the parent.
            if (recyclerView != null) {
                recyclerView.smoothScrollToPosition(position);
            }

            if (getParentFragment() instanceof UserCenterFragment){
                ((UserCenterFragment)getParentFragment()).onPortraitScroll(position);
            }
        }
    };

    public void delayRefresh(final String reason) {
        // The refresh runs 500 ms later on the view's UI thread. recyclerView must already exist
        // when this is called, because it is dereferenced at once.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                refresh(false,reason);
            }
        }, 500);

    }

}
