/*
 * Hosts UserFansFragment for a given uid, with the title either "my fans" or the guest's fans with
 * userName filled in. The route fields are read from the intent before super.onCreate, and then
 * UserCenterApi is initialised before the fragment is built.
 */
package com.garrimex.usercenter.activity;

import android.os.Bundle;

import com.garrimex.android.R;
import com.garrimex.router.annotatioin.RouteField;
import com.garrimex.usercenter.UserCenterApi;
import com.garrimex.usercenter.fragment.UserFansFragment;

/**
 * 粉丝列表：isGuest 为 true 时是别人的列表，标题带上对方昵称 userName
 */
public class UserFansActivity extends UCBaseActivity {

    @RouteField("isGuest")
    public boolean isGuest;
    @RouteField("uid")
    public String uid;
    @RouteField("userName")
    public String userName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Missing extras give false and null.
        isGuest = getIntent().getBooleanExtra("isGuest", false);
        uid = getIntent().getStringExtra("uid");
        userName = getIntent().getStringExtra("userName");
        super.onCreate(savedInstanceState);
        // 列表卡片（UGC_FANS / UGC_FOLLOWS）在这里注册
        UserCenterApi.getInstance();
        setContentView(R.layout.uc_user_list_activity);
        initTitleBar(isGuest ? getString(R.string.uc_guest_fans, userName) : getString(R.string.uc_my_fans));
        // The fragment is added only on first creation; after re-creation the fragment manager
        // restores the existing one, so no duplicate is stacked.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.uc_user_list_container, UserFansFragment.newInstance(uid, isGuest))
                    .commit();
        }
    }
}
