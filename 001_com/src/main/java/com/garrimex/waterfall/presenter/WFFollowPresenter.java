/*
 * Drives the follow feed. It builds page data whose request interceptor adds the user id, a feed
 * timestamp and, on the first request, paging parameters. It reacts to login and logout broadcasts
 * and to upload deletions. While the user is logged in, it asks the attached view to refresh when
 * the page shows or resumes. onCreate must run before registerReceiver and onDestroy, since both
 * use the stored context. The flags isFirst, isFirstRefresh and mIsFollowRefresh are shared by the
 * receiver, the interceptor and the lifecycle callbacks.
 */
package com.garrimex.waterfall.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.garrimex.base.model.Model;
import com.garrimex.base.service.IDataSource;
import com.garrimex.base.service.GarrimexService;
import com.garrimex.base.service.login.YCUserInfo;
import com.garrimex.base.service.upload.IUploadVideoManager;
import com.garrimex.base.ui.page.PageData;
import com.garrimex.base.ui.page.RequestInterceptor;
import com.garrimex.waterfall.common.WaterfallUrls;
import com.garrimex.waterfall.contract.WFFollowContract;
import com.garrimex.waterfall.page.WFFollowPageData;

import java.util.List;
import java.util.Map;

public class WFFollowPresenter implements WFFollowContract.Presenter {

    public WFFollowContract.View mFollowView;
    public PageData mPageData;
    private Context mCtx;
    /**
     * True until the interceptor next adds the first-page parameters. Login sets it back to true,
     * so the next request starts again from page 1.
     */
    public boolean isFirst = true;
    /**
     * Makes onPageShow do one pull refresh the first time the page shows while logged in. A login
     * seen with an attached view also clears it.
     */
    public boolean isFirstRefresh = true;
    /**
     * Set through setFollowRefresh and consumed by the next onResume or onPageShow that runs while
     * logged in.
     */
    private boolean mIsFollowRefresh = false;
    private WFFollowContract.IFollowListener mFollowListener;
    private WFFollowContract.IRedPointListener mRedPointListener;
    private BroadcastReceiver mIntentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if (action.equals("com.garrimex.passport.event.logout")) {
                // Drops the logged-out user's items before the view is told about the logout.
                if (mPageData != null && mPageData.items != null && !mPageData.isEmpty()) {
                    mPageData.items.clear();
                }
                if (mFollowView != null)
                    mFollowView.logOut();
            } else if (action.equals("com.garrimex.passport.event.login")) {
                if (mFollowView != null) {
                    mFollowView.logIn();
                    // The view handles this login itself, so onPageShow will not start its own
                    // first pull refresh afterwards.
                    if (isFirstRefresh) {
                        isFirstRefresh = false;
                    }
                }
                isFirst = true;
            }
        }
    };

    public IUploadVideoManager.IUploadChangeListener mUoloadChangeListener = new IUploadVideoManager.IUploadChangeListener() {
        @Override
        public void onUpdateStatus(String vid, boolean app) {

        }

        @Override
        public void onDeleteStatus(List<String> vid, boolean result) {
            // Only a successful deletion reloads the list.
            if (result) {
                refreshData(true, "pullRefresh");
            }
        }
    };

    @Override
    public void onCreate(final Context context) {
        mCtx = context;
    }

    @Override
    public void onResume() {
        if (GarrimexService.getService(IDataSource.class).isLogined() && mIsFollowRefresh) {
            // A non-empty list refreshes with jumpPage true and an empty type. An empty list does
            // a pull refresh instead.
            if (mPageData != null && !mPageData.isEmpty()) {
                refreshData(true, "");
            } else {
                refreshData(false, "pullRefresh");
            }
            mIsFollowRefresh = false;
        }
    }

    @Override
    public void onPageShow() {
        if (GarrimexService.getService(IDataSource.class).isLogined()) {
            if (isFirstRefresh) {
                refreshData(false, "pullRefresh");
                isFirstRefresh = false;
            } else if (mIsFollowRefresh) {
                if (mPageData != null && !mPageData.isEmpty()) {
                    refreshData(true, "");
                } else {
                    refreshData(false, "pullRefresh");
                }
                mIsFollowRefresh = false;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Requires registerReceiver to have run first, since Android throws
        // IllegalArgumentException for a receiver that is not registered.
        mCtx.unregisterReceiver(mIntentReceiver);
        GarrimexService.getService(IUploadVideoManager.class).removeUploadChangeListener(mUoloadChangeListener);
        mFollowView = null;
    }

    @Override
    public void attach(WFFollowContract.View followView) {
        mFollowView = followView;
    }

    @Override
    public PageData getPageData() {
        // Created once, but the URL and interceptor are replaced on every call.
        if (mPageData == null) {
            mPageData = new WFFollowPageData();
        }
        mPageData.getDataProvider().url = WaterfallUrls.WATERFALL_FOLLOW_URL;
        mPageData.getDataProvider().interceptor = new RequestInterceptor() {
            @Override
            public String intercept(String url, Map<String, String> params) {
                if (GarrimexService.getService(IDataSource.class).isLogined()) {
                    YCUserInfo userInfo = GarrimexService.getService(IDataSource.class).getCachedYCUserInfo();
                    if (userInfo != null && !TextUtils.isEmpty(userInfo.encoderUserId)) {
                        params.put("uid", userInfo.encoderUserId);
                        String timestamp = "";
                        // The newest item's timestamp goes with the request. If item 0 is the
                        // user's own video (is_my_video "1"), item 1's timestamp is used. The
                        // parameter is sent only when non-empty.
                        if (mPageData != null && !mPageData.isEmpty()) {
                            Model model = mPageData.getItem(0);
                            if (model != null && model.getVideoDetail() != null) {
                                if (!TextUtils.isEmpty(model.getVideoDetail().is_my_video) && model.getVideoDetail().is_my_video.equals("1")) {
                                    model = mPageData.getItem(1);
                                    if (model != null && model.getVideoDetail() != null) {
                                        timestamp = model.getVideoDetail().feedTimestamp;
                                    }
                                } else {
                                    timestamp = model.getVideoDetail().feedTimestamp;
                                }
                            }

                            if (!TextUtils.isEmpty(timestamp)) {
                                params.put("feedTimestamp", timestamp);
                            }
                        }
                        // Adds page 1, page size 20 and is_vertical once, then clears the flag, so
                        // later requests carry only uid and feedTimestamp.
                        if (isFirst) {
                            params.put("page", "1");
                            params.put("pageSize", "20");
                            params.put("is_vertical", "true");
                            isFirst = false;
                        }
                    }
                }
                // The URL is returned unchanged; only params are modified.
                return url;
            }
        };
        return mPageData;
    }

    @Override
    public void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.garrimex.passport.event.logout");
        filter.addAction("com.garrimex.passport.event.login");
        mCtx.registerReceiver(mIntentReceiver, filter);
        GarrimexService.getService(IUploadVideoManager.class).addUploadChangeListener(mUoloadChangeListener);
    }

    @Override
    public void setFollowRefresh(boolean refresh) {
        mIsFollowRefresh = refresh;
    }

    @Override
    public void setFollowListener(WFFollowContract.IFollowListener listener) {
        mFollowListener = listener;
    }

    @Override
    public WFFollowContract.IFollowListener getFollowListener() {
        return mFollowListener;
    }

    @Override
    public void setRedPointListener(WFFollowContract.IRedPointListener listener) {
        mRedPointListener = listener;
    }

    @Override
    public WFFollowContract.IRedPointListener getRedPointListener() {
        return mRedPointListener;
    }

    @Override
    public void refreshData(boolean jumpPage, String type) {
        // Does nothing once onDestroy has cleared the view.
        if (mFollowView != null) {
            mFollowView.refreshData(jumpPage, type);
        }
    }
}
