/*
 * Shows a paged list of the accounts followed by the user whose uid is passed in, fetched from the
 * getFollowsInfo endpoint with that uid added to each request by the interceptor. onCreate unpacks
 * the arguments, looks up the logged-in user so its callback can set mIsMySelf, and listens for
 * passport login and logout broadcasts. A login broadcast reloads the list. The empty-state tip is
 * chosen once the view is created. The broadcast receiver is released in onDestroy.
 */
package com.garrimex.usercenter.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrimex.android.R;
import com.garrimex.base.callback.TDCallback;
import com.garrimex.base.service.IDataSource;
import com.garrimex.base.service.GarrimexService;
import com.garrimex.base.service.login.YCUserInfo;
import com.garrimex.base.ui.fragment.BaseListFragment;
import com.garrimex.base.ui.page.PageData;
import com.garrimex.base.ui.page.RequestInterceptor;
import com.garrimex.usercenter.data.UcCommonPageData;

import java.util.Map;

public class UserFollowFragment extends BaseListFragment {
    /**
     * The user whose follow list is shown. It comes from the "uid" argument and is sent as the
     * "uid" parameter.
     */
    public String uid;
    private PageData mPageData;
    /**
     * Taken from the "isGuest" argument, defaulting to false. It chooses the empty-state wording
     * together with mIsMySelf.
     */
    private boolean isGuest; //是不是作为游客的角色
    /**
     * Becomes true only when the returned user info is non-null and its encoderUserId matches uid.
     */
    public boolean mIsMySelf = false; //游客用户登录成功后，是不是自己

    private ImageView emptyIV;
    private TextView emptyTV;
    private RelativeLayout emptyBtn;
    private TextView emptyBtnTV;

    /**
     * Only a login broadcast acts. It calls refresh(false, ...) so the follow list is fetched
     * again for the new session.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.garrimex.passport.event.login".equals(intent.getAction())) { // 登录成功
                refresh(false, "UserFollowFragment PWD_LOGIN_EVENT");
            } else if ("com.garrimex.passport.event.logout".equals(intent.getAction())) { // 登出
            }
        }
    };

    /**
     * Stores uid and isGuest in the arguments bundle, which survives fragment re-creation.
     * onCreate depends on both keys being present.
     */
    public static UserFollowFragment newInstance(String uid, boolean isGuest) {
        UserFollowFragment fragment = new UserFollowFragment();
        Bundle bundle = new Bundle();
        bundle.putString("uid", uid);
        bundle.putBoolean("isGuest", isGuest);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws if the fragment was built without arguments, because getArguments() is then null.
        uid = getArguments().getString("uid");
        isGuest = getArguments().getBoolean("isGuest", false);
        // The callback compares uid with the logged-in user's encoderUserId. For example, "u1"
        // against "u1" sets mIsMySelf to true, and against "u2" leaves it false.
        GarrimexService.getService(IDataSource.class).getYCUserInfo(new TDCallback<YCUserInfo>() {
            @Override
            public void handle(YCUserInfo ycUserInfo) {
                if (ycUserInfo != null)
                    mIsMySelf = uid.equals(ycUserInfo.encoderUserId);
            }
        }, false);
        // Done in onCreate, where the fragment is attached and getActivity() normally returns the
        // host.
        registerReceiver();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    /**
     * Called from onViewCreated, since the view ids are looked up in rootView.
     */
    private void initView() {
        emptyIV = (ImageView) rootView.findViewById(R.id.empty_pic);
        emptyTV = (TextView) rootView.findViewById(R.id.title);
        emptyBtn = (RelativeLayout) rootView.findViewById(R.id.btn_retry);
        emptyBtnTV = (TextView) rootView.findViewById(R.id.sub_title);

        updateEmptyView();
    }

    /**
     * The host text is shown when the viewer is not a guest, or is a guest viewing their own uid.
     * Otherwise the guest text is shown. The retry button is always hidden with an empty label.
     */
    private void updateEmptyView() {
        emptyIV.setImageResource(R.drawable.t7_rip2_error_no_content);
        String tips;
        if (!isGuest || mIsMySelf) {
            tips = getResources().getString(R.string.host_no_follow);
        } else {
            tips = getResources().getString(R.string.guest_no_follow);
        }
        emptyTV.setText(tips);
        emptyBtnTV.setText("");
        emptyBtn.setVisibility(View.GONE);
    }

    @Override
    protected void onPageShow() {
        super.onPageShow();
    }

    @Override
    protected PageData buildPageData() {
        mPageData = new UcCommonPageData();
        mPageData.getDataProvider().url = "http://api.service.example/follow/api/v2/getFollowsInfo";
        mPageData.getDataProvider().interceptor = new RequestInterceptor() {
            @Override
            public String intercept(String url, Map<String, String> params) {
                params.put("uid", uid);
                return url;
            }
        };

        return mPageData;
    }

    @Override
    protected void onPageHide() {
        super.onPageHide();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateRecyclerView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onDestroy precedes detaching, so the activity is still reachable for unregistering.
        unRegisterReceiver();
    }

    private void registerReceiver() {
        // Skips registration without an activity or receiver. The matching guard in
        // unRegisterReceiver keeps register and unregister in step.
        if (getActivity() == null || mBroadcastReceiver == null) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.garrimex.passport.event.login");
        intentFilter.addAction("com.garrimex.passport.event.logout");
        getActivity().registerReceiver(mBroadcastReceiver, intentFilter);
    }

    private void unRegisterReceiver() {
        if (getActivity() == null || mBroadcastReceiver == null) {
            return;
        }
        // Android rejects unregistering a receiver that was never registered, so this must mirror
        // a successful registerReceiver.
        getActivity().unregisterReceiver(mBroadcastReceiver);
    }
}
