/*
 * Shows the user's published videos as a three-column grid inside the user-center parent fragment.
 * The page data's request interceptor adds the cached user's encoded id as the uid parameter. Each
 * successful load caches the page data in PageDataProvider. When the parent is UserCenterFragment,
 * it also starts or stops the parent's publish guide animation, depending on whether the list is
 * empty, and updates the tab count. Login and logout broadcasts and upload-manager callbacks
 * reload the list at once, with no delay or deferred flag. A click broadcast attaches a
 * portrait-scroll listener that onResume detaches again, and everything registered in onCreate is
 * removed in onDestroy.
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
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrimex.android.R;
import com.garrimex.base.play.portrait.OnPortraitScroll;
import com.garrimex.base.play.portrait.PortraitPlay;
import com.garrimex.base.service.IDataSource;
import com.garrimex.base.service.GarrimexService;
import com.garrimex.base.service.login.YCUserInfo;
import com.garrimex.base.service.upload.IUploadVideoManager;
import com.garrimex.base.service.upload.model.UploadInfo;
import com.garrimex.base.ui.DefaultLoadingMore;
import com.garrimex.base.ui.page.DataObserver;
import com.garrimex.base.ui.page.PageData;
import com.garrimex.base.ui.page.RequestInterceptor;
import com.garrimex.usercenter.data.PageDataProvider;
import com.garrimex.usercenter.data.UserCenterPublishVideoPageData;
import com.garrimex.usercenter.widget.DividerGridDecoration;

import java.util.List;
import java.util.Map;

public class UserCenterPublishFragment extends BaseScrollableFragment {

    public static final String PUBLISH_VIDEO_CLICK_ACTION = "com.garrimex.uc.publish.video.click";

    private ImageView emptyIV;
    private TextView emptyTV;
    private RelativeLayout emptyBtn;
    private TextView emptyBtnTV;


    private boolean isPageShowing = false;

    private GridLayoutManager mGridLayoutManager;

    private RecyclerView.ItemDecoration itemDecoration;

    /**
     * Assigned in buildPageData. onDestroy dereferences it, so buildPageData must have run before
     * the fragment is destroyed.
     */
    public PageData mPageData;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerReceiver();

        // Both upload listeners live from onCreate to onDestroy, so uploads reload the list even
        // while this page is hidden.
        GarrimexService.getService(IUploadVideoManager.class).addUploadChangeListener(iUploadChangeListener);
        GarrimexService.getService(IUploadVideoManager.class).addUploadingChangeListener(iUploadingChangeListener);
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
        updateEmptyView();
    }

    private void updateEmptyView() {
        // The empty state shows no image or text. INVISIBLE keeps their space in the layout, while
        // GONE removes the button's space.
        emptyIV.setVisibility(View.INVISIBLE);
        emptyTV.setVisibility(View.INVISIBLE);
        emptyBtn.setVisibility(View.GONE);
    }

    private void initRecycleViewConfig() {
        // Three items per row; for example, item index 4 lands in row 1, column 1, counting from
        // zero.
        mGridLayoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(mGridLayoutManager);

        // Removing the previous decoration first keeps repeated calls from stacking dividers.
        recyclerView.removeItemDecoration(itemDecoration);
        itemDecoration=new DividerGridDecoration(getActivity());
        recyclerView.addItemDecoration(itemDecoration);

        recyclerView.setAdapter(recyclerView.getAdapter());
        ((DefaultLoadingMore) footerView.getView()).isShowEnd = false;
        // Pull-to-refresh is off, so this tab reloads only when a broadcast or an upload callback
        // calls refresh.
        refreshLayout.setEnableRefresh(false);
    }

    @Override
    protected void onPageShow() {
        super.onPageShow();
        isPageShowing = true;
    }


    @Override
    protected void onPageHide() {
        super.onPageHide();

        isPageShowing = false;
    }

    @Override
    protected PageData buildPageData() {
        // The same key is used by onRefreshSuccess to cache the feed head and by the observer for
        // the tab count update.
        mPageData = new UserCenterPublishVideoPageData(PageDataProvider.PUBLISH_HEAD_KEY);
        mPageData.getDataProvider().url = "http://apis.videoapp.example/upload/v1/show";
        // When invoked, it adds uid to the parameter map and returns the url unchanged. If no user
        // info is cached, the request carries no uid.
        mPageData.getDataProvider().interceptor = new RequestInterceptor() {
            @Override
            public String intercept(String url, Map<String, String> map) {
                YCUserInfo ycUserInfo = GarrimexService.getService(IDataSource.class).getCachedYCUserInfo();
                if (ycUserInfo != null) {
                    map.put("uid", ycUserInfo.encoderUserId);
                }
                return url;
            }
        };
        mPageData.addObserver(observer);

        return mPageData;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming detaches the listener that a click broadcast attached, so the grid stops
        // following the player.
        removeOnPortraitScrollListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the observer, receiver and both upload listeners added in buildPageData and
        // onCreate.
        mPageData.removeObserver(observer);
        unRegisterReceiver();
        GarrimexService.getService(IUploadVideoManager.class).removeUploadChangeListener(iUploadChangeListener);
        GarrimexService.getService(IUploadVideoManager.class).removeUploadingChangeListener(iUploadingChangeListener);
    }

    /**
     * Any status update or deletion reloads the list. The id string, the list and the boolean
     * flags are not inspected.
     */
    IUploadVideoManager.IUploadChangeListener iUploadChangeListener=new IUploadVideoManager.IUploadChangeListener() {
        @Override
        public void onUpdateStatus(String strings, boolean b) {
            refresh(false, "IUploadChangeListener.onUpdateStatus");
        }

        @Override
        public void onDeleteStatus(List<String> list, boolean b) {
            refresh(false, "IUploadChangeListener.onDeleteStatus");
        }
    };


    IUploadVideoManager.IUploadingChangeListener iUploadingChangeListener=new IUploadVideoManager.IUploadingChangeListener() {
        @Override
        public void onUploadStatus(UploadInfo info) {
            // status 1: upload finished
            if(info.status== 1){
                // Any other status value does nothing here.
                refresh( false, "IUploadChangeListener.onUploadStatus:UploadConfig.STATE_UPLOADED");
                // After the reload, if privacy equals 1 or a subject id is present, the parent is
                // asked to select tab index 0. Otherwise the current tab stays.
                if(info.privacy== 1 || !TextUtils.isEmpty(info.subjectId)){
                    if(getParentFragment() instanceof UserCenterFragment){
                        ((UserCenterFragment)getParentFragment()).selectTab(0);
                    }
                }
            }

        }
    };

    /**
     * Unlike the like tab, this receiver has no need-refresh action. Registration and removal both
     * use getActivity, so they must refer to the same activity.
     */
    private void registerReceiver() {
        if (getActivity() != null && mBroadcastReceiver != null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.garrimex.passport.event.logout");
            intentFilter.addAction("com.garrimex.passport.event.login");
            intentFilter.addAction(PUBLISH_VIDEO_CLICK_ACTION);
            getActivity().registerReceiver(mBroadcastReceiver, intentFilter);
        }
    }

    private void unRegisterReceiver() {
        if (getActivity() != null && mBroadcastReceiver != null) {
            getActivity().unregisterReceiver(mBroadcastReceiver);
        }
    }

    /**
     * Login and logout reload right away, whereas the like tab waits 500 ms first.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.garrimex.passport.event.login".equals(intent.getAction())) {
                refresh(false, "UserCenterPublishFragment PWD_LOGIN_EVENT");
            } else if ("com.garrimex.passport.event.logout".equals(intent.getAction())) {
                refresh(false, "UserCenterPublishFragment PWD_LOGOUT_EVENT");
            } else if (PUBLISH_VIDEO_CLICK_ACTION.equals(intent.getAction())) {
                addOnPortraitScrollListener();
            }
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

    public void addOnPortraitScrollListener() {
        PortraitPlay.addOnPortraitScroll(mOnPortraitScroll);
    }

    public void removeOnPortraitScrollListener() {
        PortraitPlay.removeOnPortraitScroll(mOnPortraitScroll);
    }

    private OnPortraitScroll mOnPortraitScroll = new OnPortraitScroll() {
        @Override
        public void onPortraitScroll(int position) {
            // Moves the grid to the position the portrait player scrolled to, then forwards that
            // position to the parent.
            if (recyclerView != null) {
                recyclerView.smoothScrollToPosition(position);
            }
            if (getParentFragment() instanceof UserCenterFragment){
                ((UserCenterFragment)getParentFragment()).onPortraitScroll(position);
            }
        }
    };

    private DataObserver observer = new DataObserver() {

        @Override
        public void onLoadingStart(OpParam opParam) {
        }

        @Override
        public void onLoadingSuccess(OpParam opParam) {
            // Caches the whole list under the publish key, while the page data itself caches the
            // feed head under the publish head key.
            PageDataProvider.getInstance().setPageData(PageDataProvider.PUBLISH_KEY, mPageData);
            if (getParentFragment() instanceof UserCenterFragment) {
                // A count of 0 starts the guide animation, and any other count, or a null
                // mPageData, stops it. For example, a first load with 0 items starts it, and a
                // later load with 4 items stops it.
                if (mPageData != null && mPageData.getCount() == 0) {
                    ((UserCenterFragment) getParentFragment()).startPublishGuideAnimation();
                } else {
                    ((UserCenterFragment) getParentFragment()).stopPublishGuideAnimation();
                }
                ((UserCenterFragment) getParentFragment()).updateTabNumber(PageDataProvider.PUBLISH_HEAD_KEY);
            }
        }

        @Override
        public void onLoadingError(OpParam opParam) {
        }
    };
}
