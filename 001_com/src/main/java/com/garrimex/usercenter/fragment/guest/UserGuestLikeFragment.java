/*
 * Shows, in a three-column grid, the videos liked by the user of the parent UserGuestFragment,
 * fetched from the personList endpoint with the parent's uid as "encodeUid". After each successful
 * load, the page data is published to PageDataProvider under "uc_guest_like_video", and the parent
 * is asked to update its tab number and user info. A global favorite listener only marks
 * isNeedRefresh, and the next onPageShow or onResume performs one reload and clears the flag. A
 * video-click broadcast hooks mOnPortraitScroll into PortraitPlay so the portrait player's
 * scrolling moves this grid and the parent, and onResume removes that hook. The receiver, favorite
 * listener and observer are attached in onCreate and buildPageData and released in onDestroy.
 */
package com.garrimex.usercenter.fragment.guest;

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
import com.garrimex.base.ui.page.RequestInterceptor;
import com.garrimex.usercenter.data.PageDataProvider;
import com.garrimex.usercenter.data.UserCenterLikeVideoPageData;
import com.garrimex.usercenter.fragment.BaseScrollableFragment;
import com.garrimex.usercenter.widget.DividerGridDecoration;

import java.util.Map;

public class UserGuestLikeFragment extends BaseScrollableFragment {
    /**
     * Broadcast action this fragment listens for. Receiving it attaches the portrait-scroll
     * listener.
     */
    public static final String LIKE_GUEST_VIDEO_CLICK_ACTION = "com.garrimex.uc.guest_like.video.click";

    public PageData mPageData;
    private RecyclerView.ItemDecoration itemDecoration;
    private ImageView emptyIV;
    private TextView emptyTV;
    private RelativeLayout emptyBtn;
    private TextView emptyBtnTV;

    /**
     * True between onPageShow and onPageHide.
     */
    private boolean isPageShowing = false;
    /**
     * Set by the global favorite listener and cleared right after the refresh it triggers.
     */
    public boolean isNeedRefresh = false; //是否更新数据

    /**
     * Only the video-click action does anything. It starts syncing this grid with the portrait
     * player.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.garrimex.passport.event.login".equals(intent.getAction())) { // 登录成功
            } else if ("com.garrimex.passport.event.logout".equals(intent.getAction())) { // 登出
            } else if (LIKE_GUEST_VIDEO_CLICK_ACTION.equals(intent.getAction())) { // 点击了视频
                addOnPortraitScrollListener();
            }
        }
    };

    /**
     * Ignores which video changed and how. Any favorite change marks the list stale, deferring the
     * reload to the next show or resume instead of fetching immediately.
     */
    private IFavorite.GlobalFavoriteListener mGlobalFavoriteListener = new IFavorite.GlobalFavoriteListener() {
        @Override
        public void onFavoriteChanged(boolean isFavorite, String vcode) {
            isNeedRefresh = true;
        }
    };

    /**
     * Scrolls the grid to the player's position and forwards that position to the parent, but only
     * when the parent is a UserGuestFragment.
     */
    private OnPortraitScroll mOnPortraitScroll = new OnPortraitScroll() {
        @Override
        public void onPortraitScroll(int position) {
            if (recyclerView != null) {
                recyclerView.smoothScrollToPosition(position);
            }

            if (getParentFragment() instanceof UserGuestFragment) {
                ((UserGuestFragment)getParentFragment()).onPortraitScroll(position);
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerReceiver();
        GarrimexService.getService(IFavorite.class).addGlobalFavoriteListener(mGlobalFavoriteListener);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    /**
     * Sets up the grid before filling the empty state. Both steps need the views from rootView.
     */
    private void initView() {
        emptyIV = (ImageView) rootView.findViewById(R.id.empty_pic);
        emptyTV = (TextView) rootView.findViewById(R.id.title);
        emptyBtn = (RelativeLayout) rootView.findViewById(R.id.btn_retry);
        emptyBtnTV = (TextView) rootView.findViewById(R.id.sub_title);

        initRecycleViewConfig();
        updateEmptyView();
    }

    private void updateEmptyView() {
        // The empty state uses a liked-video illustration and guest tip. The button gets a label
        // but is hidden.
        emptyIV.setImageResource(R.drawable.yc_no_like_video);
        String tips = "" + getResources().getString(R.string.uc_no_guest_like_video);
        emptyTV.setText(tips);
        String btnTips = "去看看";
        emptyBtnTV.setText(btnTips);
        emptyBtn.setVisibility(View.GONE);
    }

    /**
     * Three items per row. The previous decoration is removed before a new DividerGridDecoration
     * is added, so this field never leaves two dividers attached.
     */
    private void initRecycleViewConfig() {
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.removeItemDecoration(itemDecoration);
        itemDecoration = new DividerGridDecoration(getActivity());
        recyclerView.addItemDecoration(itemDecoration);

        recyclerView.setAdapter(recyclerView.getAdapter());
        // footerView must hold a DefaultLoadingMore, or this cast throws.
        DefaultLoadingMore loadingMore = ((DefaultLoadingMore) (footerView.getView()));
        loadingMore.isShowEnd = false;

        // Pull-to-refresh is off, so reloads come only from the refresh calls in onPageShow and
        // onResume.
        refreshLayout.setEnableRefresh(false);
    }

    @Override
    protected void onPageShow() {
        // onPageShow and onResume both check the flag and clear it after refreshing. When both
        // run, only the first one reloads. For example, a favorite toggled while hidden gives
        // exactly one refresh on return.
        super.onPageShow();
        isPageShowing = true;
        if (isNeedRefresh) {
            refresh(false, "onFavoriteChanged");
            isNeedRefresh = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Undoes the hook added by the click broadcast, so syncing lasts only from a video click
        // until this fragment resumes.
        removeOnPortraitScrollListener();
        if (mPageData != null) {
            // Republishes under the same key used after each successful load.
            PageDataProvider.getInstance().setPageData("uc_guest_like_video", mPageData);
        }
        if (isNeedRefresh) {
            refresh(false, "onFavoriteChanged");
            isNeedRefresh = false;
        }
    }

    @Override
    protected void onPageHide() {
        super.onPageHide();
        isPageShowing = false;
    }

    @Override
    protected PageData buildPageData() {
        // "like_guest_head" is also the key passed to updateTabNumber after loading. The
        // interceptor adds encodeUid only when the parent is a UserGuestFragment. The observer
        // attached here is removed in onDestroy.
        mPageData = new UserCenterLikeVideoPageData("like_guest_head");
        mPageData.getDataProvider().url = "http://api.service.example/like/v1/personList";
        mPageData.getDataProvider().interceptor = new RequestInterceptor() {
            @Override
            public String intercept(String url, Map<String, String> params) {
                if (getParentFragment() instanceof UserGuestFragment) {
                    params.put("encodeUid", ((UserGuestFragment)getParentFragment()).uid);
                }
                return url;
            }
        };

        mPageData.addObserver(observer);
        return mPageData;
    }

    /**
     * Only success is handled. Loading start and error leave the page unchanged.
     */
    private DataObserver observer = new DataObserver() {
        @Override
        public void onLoadingStart(OpParam op) {

        }

        @Override
        public void onLoadingError(OpParam op) {

        }

        @Override
        public void onLoadingSuccess(OpParam op) {
            PageDataProvider.getInstance().setPageData("uc_guest_like_video", mPageData);
            if (getParentFragment() instanceof UserGuestFragment) {
                ((UserGuestFragment)getParentFragment()).updateTabNumber("like_guest_head");
                ((UserGuestFragment) getParentFragment()).refreshUserInfo();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Relies on buildPageData having run, since mPageData is assigned only there.
        mPageData.removeObserver(observer);
        unRegisterReceiver();
        if (mGlobalFavoriteListener != null) {
            GarrimexService.getService(IFavorite.class).removeGlobalFavoriteListener(mGlobalFavoriteListener);
        }
    }

    private void registerReceiver() {
        if (getActivity() == null || mBroadcastReceiver == null) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.garrimex.passport.event.login");
        intentFilter.addAction("com.garrimex.passport.event.logout");
        intentFilter.addAction(LIKE_GUEST_VIDEO_CLICK_ACTION);
        getActivity().registerReceiver(mBroadcastReceiver, intentFilter);
    }

    private void unRegisterReceiver() {
        if (getActivity() == null || mBroadcastReceiver == null) {
            return;
        }
        getActivity().unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    @Override
    public int getCount() {
        // Reads the base class's pageData field and returns 0 while it is null.
        return null == pageData ? 0 : pageData.getCount();
    }

    public void addOnPortraitScrollListener() {
        // Adds the listener to PortraitPlay. removeOnPortraitScrollListener undoes this, and
        // onResume calls it.
        PortraitPlay.addOnPortraitScroll(mOnPortraitScroll);
    }

    public void removeOnPortraitScrollListener() {
        PortraitPlay.removeOnPortraitScroll(mOnPortraitScroll);
    }
}
