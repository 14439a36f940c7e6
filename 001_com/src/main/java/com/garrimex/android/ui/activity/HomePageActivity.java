/*
 * Hosts the home screen: a ViewPager with the feed at page 0 and the user center at page 1, paged
 * through the bottom HomeTabView. The intent that first creates the activity and any later one
 * delivered to onNewIntent both go through DispatchManager with the tab view, so routing works the
 * same however the screen is reached.
 */
package com.garrimex.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.garrimex.android.R;
import com.garrimex.android.manager.DispatchManager;
import com.garrimex.android.push.ui.hint.PushUtil;
import com.garrimex.android.ui.adapter.HomeFragmentPagerAdapter;
import com.garrimex.android.ui.widget.HomeTabView;
import com.garrimex.usercenter.fragment.UserCenterFragment;
import com.garrimex.waterfall.fragment.WaterfallFragment;

/**
 * 首页：第 0 页首页推荐流，第 1 页我的；底部为 HomeTabView。
 */
public class HomePageActivity extends FragmentActivity {

    private HomeTabView homeTabView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page);

        ViewPager viewPager = findViewById(R.id.home_view_pager);
        homeTabView = findViewById(R.id.home_tab_view);
        // The order of this array fixes the page indexes: the feed fragment is page 0 and the
        // user-center fragment is page 1.
        viewPager.setAdapter(new HomeFragmentPagerAdapter(getSupportFragmentManager(), new Fragment[]{new WaterfallFragment(), new UserCenterFragment()}));
        homeTabView.setViewPager(viewPager);

        DispatchManager.dispatch(this, getIntent(), homeTabView);
        PushUtil.pushDialogShow(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this new intent instead of the one that
        // first created the activity.
        setIntent(intent);
        DispatchManager.dispatch(this, intent, homeTabView);
    }

    @Override
    protected void onDestroy() {
        homeTabView.onDestroy();
        super.onDestroy();
    }
}
