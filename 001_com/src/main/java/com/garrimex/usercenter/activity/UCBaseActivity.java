/*
 * Base for the user-center activities: in onCreate it attaches UCActivityLogObserver to the
 * lifecycle, and it sets up the shared title bar. Subclasses must call super.onCreate, and must
 * call initTitleBar only after setContentView, since it looks the bar up by id.
 */
package com.garrimex.usercenter.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.garrimex.android.R;
import com.garrimex.base.ui.titlebar.TitlebarClickListener;
import com.garrimex.base.ui.titlebar.YCTitleBar;
import com.garrimex.usercenter.observer.UCActivityLogObserver;

/**
 * 个人中心各页面的公共部分：页面曝光埋点（UCActivityLogObserver）和返回键关闭的标题栏
 */
abstract class UCBaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLifecycle().addObserver(new UCActivityLogObserver(this));
    }

    /**
     * 布局里 id 为 uc_title_bar 的标题栏：设置标题，返回键关闭页面
     */
    protected YCTitleBar initTitleBar(String title) {
        YCTitleBar titleBar = (YCTitleBar) findViewById(R.id.uc_title_bar);
        titleBar.setTitle(title);
        // The more menu is hidden and its click does nothing; back and close both finish.
        titleBar.setMenuVisible(false);
        titleBar.setCallBack(new TitlebarClickListener() {
            @Override
            public void onTilteBarBackClick() {
                finish();
            }

            @Override
            public void onTilteBarCloseClick() {
                finish();
            }

            @Override
            public void onTilteBarMoreClick() {
            }
        });
        return titleBar;
    }
}
