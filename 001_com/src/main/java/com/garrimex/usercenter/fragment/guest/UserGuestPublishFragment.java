/*
 * Shows another user's published videos in a three-column grid inside a parent UserGuestFragment.
 * buildPageData creates the page data; its request interceptor adds the parent's uid, and after
 * each successful load the data is stored in PageDataProvider and the parent updates its tab count
 * and user info. Delete notifications from the upload manager trigger a refresh. A click broadcast
 * makes the grid follow portrait playback scrolling, and onResume stops it again. The receiver and
 * upload listener are added in onCreate and removed in onDestroy, so they outlive any single view.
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
import com.garrimex.base.service.GarrimexService;
import com.garrimex.base.service.upload.IUploadVideoManager;
import com.garrimex.base.ui.DefaultLoadingMore;
import com.garrimex.base.ui.page.DataObserver;
import com.garrimex.base.ui.page.PageData;
import com.garrimex.base.ui.page.RequestInterceptor;
import com.garrimex.usercenter.data.PageDataProvider;
import com.garrimex.usercenter.data.UserCenterPublishVideoPageData;
import com.garrimex.usercenter.fragment.BaseScrollableFragment;
import com.garrimex.usercenter.widget.DividerGridDecoration;

import java.util.List;
import java.util.Map;

/**
 * 他人的发布的Fragment
 *
 */
public class UserGuestPublishFragment extends BaseScrollableFragment  {

    /**
     * Created in buildPageData and stored in PageDataProvider on each successful load and on each
     * resume.
     */
    public PageData mPageData;

    private RecyclerView.ItemDecoration itemDecoration;
    private GridLayoutManager mGridLayoutManager;

    /**
     * Set to true by onPageShow and to false by onPageHide.
     */
    private boolean isPageShowing = false;

    private ImageView emptyIV;
    private TextView emptyTV;
    private RelativeLayout emptyBtn;
    private TextView emptyBtnTV;

    /**
     * Only the publish click action does anything here: it starts forwarding portrait playback
     * scroll positions to this grid until the next onResume removes the listener.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.garrimex.passport.event.login".equals(intent.getAction())) {


            } else if ("com.garrimex.passport.event.logout".equals(intent.getAction())) {



            } else if (PUBLISH_GUEST_VIDEO_CLICK_ACTION.equals(intent.getAction())) {

                addOnPortraitScrollListener();

            }
        }

    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerReceiver();
        // Paired with the removal in onDestroy; the listener object is a field so the same
        // instance can be removed.
        GarrimexService.getService(IUploadVideoManager.class).addUploadChangeListener(iUploadChangeListener);

    }
/**
 * 监听是否有删除视频，如果删除刷新列表，预留更新上传中视频状态
 */
    IUploadVideoManager.IUploadChangeListener iUploadChangeListener = new IUploadVideoManager.IUploadChangeListener() {
        @Override
        public void onUpdateStatus(String videoId, boolean result) {

        }

        @Override
        public void onDeleteStatus(List<String> videoIdList, boolean result) {
            // Any delete notification refreshes the whole list, whatever the ids or the result
            // flag.
            refresh(false, "UserGuestPublishFragment.iUploadChangeListener.onDeleteStatus");
        }
    };
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {

        // rootView must already be inflated by the base class, which is why this runs from
        // onViewCreated.
        emptyIV = (ImageView) rootView.findViewById(R.id.empty_pic);
        emptyTV = (TextView) rootView.findViewById(R.id.title);
        emptyBtn = (RelativeLayout) rootView.findViewById(R.id.btn_retry);
        emptyBtnTV = (TextView) rootView.findViewById(R.id.sub_title);


        initRecycleViewConfig();

        updateEmptyView();
    }

    /**
     * 更改描述文案
     */
    private void updateEmptyView() {

        emptyIV.setImageResource(R.drawable.t7_rip2_error_no_content);
        emptyTV.setText(getResources().getString(R.string.uc_no_guest_publish_video));
        emptyBtnTV.setText("去看看");
        // The button text is set, but the button stays hidden on this page.
        emptyBtn.setVisibility(View.GONE);

    }

    private void initRecycleViewConfig() {
        // The span count of 3 sets the grid's columns; DividerGridDecoration draws the gaps
        // between cells.
        mGridLayoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(mGridLayoutManager);
        // Removes the decoration from an earlier view setup before adding a new one, so dividers
        // do not stack. On the first call the field is still null.
        recyclerView.removeItemDecoration(itemDecoration);

        itemDecoration = new DividerGridDecoration(getActivity());
        recyclerView.addItemDecoration(itemDecoration);

        recyclerView.setAdapter(recyclerView.getAdapter());
        ((DefaultLoadingMore) footerView.getView()).isShowEnd = false; // 不需要显示没有更多了
        // Pull-to-refresh is off, so reloads come only from delete notifications and paging.
        refreshLayout.setEnableRefresh(false);

    }
    /**
     * Action the receiver listens for; a sender must use this exact string to enable scroll
     * following.
     */
    public static final String PUBLISH_GUEST_VIDEO_CLICK_ACTION = "com.garrimex.uc.publish.guest_video.click";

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

    /**
     * Scrolls the grid to the item being played in portrait mode, then passes the same position to
     * the parent guest page.
     */
    private OnPortraitScroll mOnPortraitScroll = new OnPortraitScroll() {

        @Override
        public void onPortraitScroll(int position) {
            if(recyclerView!=null){
                recyclerView.smoothScrollToPosition(position);
            }
            
            if(getParentFragment() instanceof UserGuestFragment){
                ((UserGuestFragment)getParentFragment()).onPortraitScroll(position);
            }
        }
    };


    @Override
    protected PageData buildPageData() {
        // The same key is later passed to updateTabNumber so the parent can match this list to its
        // tab.
        mPageData = new UserCenterPublishVideoPageData("publish_guest_head");
        mPageData.getDataProvider().url = "http://apis.video-platform.example/upload/v1/personShow";

        // Runs for each request and reads the parent's uid at that moment. If the parent is not a
        // UserGuestFragment, no encodeUid is added and the URL is returned unchanged.
        mPageData.getDataProvider().interceptor = new RequestInterceptor() {
            @Override
            public String intercept(String url, Map<String, String> params) {
                if(getParentFragment() instanceof UserGuestFragment){
                     params.put("encodeUid", ((UserGuestFragment)getParentFragment()).uid);
                }
                return url;
            }
        };

        // Removed again in onDestroy.
        mPageData.addObserver(observer);
        return mPageData;
    }

    private DataObserver observer = new DataObserver() {

        @Override
        public void onLoadingStart(OpParam param) {

        }

        @Override
        public void onLoadingSuccess(OpParam param) {
            // Stored under a fixed key, so the guest publish fragment that loaded or resumed most
            // recently is the one readers of that key get.
            PageDataProvider.getInstance().setPageData("uc_guest_publish_video",mPageData);
            if (getParentFragment() instanceof UserGuestFragment) {
                ((UserGuestFragment) getParentFragment()).updateTabNumber("publish_guest_head");
                ((UserGuestFragment) getParentFragment()).refreshUserInfo();
            }
        }

        @Override
        public void onLoadingError(OpParam param) {

        }

    };

    @Override
    public void onResume() {
        super.onResume();
        // Coming back to this screen stops scroll following until another click broadcast re-adds
        // the listener.
        removeOnPortraitScrollListener();
        if (mPageData != null) {
            // Re-stores the data on resume, so this fragment replaces whatever another instance
            // stored under the same key.
            PageDataProvider.getInstance().setPageData("uc_guest_publish_video",mPageData);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPageData.removeObserver(observer);
        unRegisterReceiver();
        GarrimexService.getService(IUploadVideoManager.class).removeUploadChangeListener(iUploadChangeListener);
    }

    private void registerReceiver() {

        // With no activity the receiver is not registered, and unRegisterReceiver uses the same
        // guard before unregistering.
        if (getActivity() != null && mBroadcastReceiver != null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.garrimex.passport.event.logout");
            intentFilter.addAction("com.garrimex.passport.event.login");
            intentFilter.addAction(PUBLISH_GUEST_VIDEO_CLICK_ACTION);
            getActivity().registerReceiver(mBroadcastReceiver, intentFilter);
        }
    }

    private void unRegisterReceiver() {

        if (getActivity() != null && mBroadcastReceiver != null) {
            getActivity().unregisterReceiver(mBroadcastReceiver);
        }
    }





    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    @Override
    public int getCount() {
        // Returns 0 while pageData is null; otherwise it returns the loaded item count.
        return pageData == null ? 0 : pageData.getCount();
    }

    public void addOnPortraitScrollListener() {
        PortraitPlay.addOnPortraitScroll(mOnPortraitScroll);
    }

    public void removeOnPortraitScrollListener() {
        PortraitPlay.removeOnPortraitScroll(mOnPortraitScroll);
    }
}
