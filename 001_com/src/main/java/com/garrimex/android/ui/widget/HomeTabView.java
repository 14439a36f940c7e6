/*
 * Bottom tab bar with a home ("front") tab, a "mine" tab and a recorder button, kept in step with
 * a ViewPager. Clicks log an analytics event and then either open the recorder, select a tab, or
 * open login when the mine tab is tapped without a login. Construction stores this view's listener
 * and rootView in the RefreshManager, RedPointImp and LoginBroadcastManager singletons and
 * registers a receiver, which onDestroy unregisters. setViewPager must be called before any tab
 * change, because setCurrentTab dereferences the pager. While the home tab is selected,
 * RefreshManager can switch its icon to a spinning refresh style.
 */
package com.garrimex.android.ui.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garrimex.android.R;
import com.garrimex.android.manager.LoginBroadcastManager;
import com.garrimex.android.service.redpoint.RedPointImp;
import com.garrimex.android.utils.UTAnalyticsUtils;
import com.garrimex.base.service.IDataSource;
import com.garrimex.base.service.ILaunch;
import com.garrimex.base.service.GarrimexService;
import com.garrimex.base.service.redpoint.IRedPointNotify;
import com.garrimex.base.service.refresh.IRefreshIcon;
import com.garrimex.base.service.refresh.RefreshManager;
import com.garrimex.base.utils.ViewUtils;

public class HomeTabView extends RelativeLayout {

    public static final int TAB_FRONT = 0;
    public static final int TAB_MINE = 1;
    private View rootView;
    private LinearLayout frontTab;
    private LinearLayout mineTab;
    public ImageView frontIcon;
    private ViewPager viewPager;
    /**
     * Tab this view treats as selected; refreshIcon acts only while it is TAB_FRONT.
     */
    public int currentTab;
    /**
     * Last refresh state received while on the home tab. It is reapplied whenever the home tab is
     * selected again, because leaving that tab resets only the icon, not this flag.
     */
    public boolean isIconRefresh;
    /**
     * Gate for the rotation. It is set when the icon returns to home style and cleared when a
     * rotation starts, so the rotation plays once per switch into refresh style. It starts false,
     * so nothing rotates until updateIcon(false) has run once.
     */
    private boolean isShowAnimation;
    /**
     * Previous selection, compared by isClickRepeat to detect a second tap on the same tab.
     */
    public int lastTab;
    public Context context;

    private ViewUtils.SingleOnClicklistener onClickListener = new ViewUtils.SingleOnClicklistener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.home_tab_recorder) {
                UTAnalyticsUtils.recordClickLog();

                GarrimexService.getService(ILaunch.class).goRecorder(HomeTabView.this.context, null);

            } else if (view.getId() == R.id.home_tab_front) {
                UTAnalyticsUtils.homeTabClickLog();

                currentTab = TAB_FRONT;
                setCurrentTab(currentTab);
                // lastTab still holds the earlier tab here, because it is updated only after this
                // check. A tap on the home tab while it is already selected asks RefreshManager to
                // reload the home data.
                if (isClickRepeat(TAB_FRONT)) {
                    RefreshManager.getInstance().refreshHomeData();
                }

                lastTab = TAB_FRONT;
            } else if (view.getId() == R.id.home_tab_mine) {
                UTAnalyticsUtils.mineTabClickLog();

                // When the user is not logged in, neither the selection nor lastTab changes; the
                // login screen opens instead.
                if (!GarrimexService.getService(IDataSource.class).isLogined()){
                    GarrimexService.getService(ILaunch.class).goLogin(HomeTabView.this.context, false);
                } else {
                    currentTab = TAB_MINE;
                    setCurrentTab(currentTab);

                    // 处理红点
                    GarrimexService.getService(IRedPointNotify.class).updateMineRedPoint(false);

                    lastTab = TAB_MINE;
                }
            }
        }
    };

    // 首页选中时，根据刷新状态切换首页图标
    private IRefreshIcon refreshIcon = new IRefreshIcon() {
        @Override
        public void refreshIcon(boolean needRefresh) {
            if (currentTab == TAB_FRONT) {
                isIconRefresh = needRefresh;
                updateIcon(isIconRefresh);
            }
        }
    };

    public HomeTabView(@NonNull Context context) {
        this(context, null);
    }

    public HomeTabView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // init calls initView first because the later steps all read rootView.
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        initView(context);
        initListener();
        initRedPoint();
        initLoginStatus();
    }

    private void initView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_home_tab, this, true);

        frontTab = (LinearLayout) rootView.findViewById(R.id.home_tab_front);
        frontIcon = (ImageView) rootView.findViewById(R.id.home_tab_front_icon);
        mineTab = (LinearLayout) rootView.findViewById(R.id.home_tab_mine);
    }

    private void initListener() {
        ViewUtils.bindSingleClick(rootView, R.id.home_tab_recorder, onClickListener);
        ViewUtils.bindSingleClick(rootView, R.id.home_tab_front, onClickListener);
        ViewUtils.bindSingleClick(rootView, R.id.home_tab_mine, onClickListener);
        // Assigning the field replaces any listener held before, so icon updates reach only the
        // most recently built HomeTabView.
        RefreshManager.getInstance().refreshIcon = refreshIcon;
    }

    private void initRedPoint() {
        RedPointImp.getInstance().rootView = rootView;
        GarrimexService.getService(IRedPointNotify.class).checkRedPoint();
    }


    private void initLoginStatus() {
        LoginBroadcastManager.getInstance().tabView = rootView;
        // Paired with the unregister call in onDestroy.
        LoginBroadcastManager.getInstance().registerReceiver(context);

        boolean isLogin = GarrimexService.getService(IDataSource.class).isLogined();
        //设置文字
        ViewUtils.setText(rootView, R.id.home_tab_mine_text, isLogin ? "我的" : "登录");
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // Selecting the home tab here also runs updateIcon(false), which arms the first refresh
        // rotation.
        setCurrentTab(TAB_FRONT);
    }

    public void setCurrentPage(int index) {
        setCurrentTab(index);

        // Unlike setCurrentTab, this also records lastTab, so the next tap on the same tab counts
        // as a repeat.
        lastTab = index;
    }
    
    /**
     * Index values other than the two tab constants change no selection state but are still passed
     * to the pager.
     */
    public void setCurrentTab(int index) {
        if (index == TAB_FRONT) {
            updateIcon(isIconRefresh);
            frontTab.setSelected(true);
            mineTab.setSelected(false);
        } else if (index == TAB_MINE) {
            // The mine tab always shows the home-style icon; isIconRefresh is kept so the refresh
            // style can return on the home tab.
            updateIcon(false);
            frontTab.setSelected(false);
            mineTab.setSelected(true);

        }

        viewPager.setCurrentItem(index);
    }

    /**
     * 将首页图标切换为刷新样式或首页样式
     */
    public void updateIcon(boolean isRefresh) {
        if (isRefresh) {
            ViewUtils.setImage(rootView, R.id.home_tab_front_icon, R.drawable.home_tab_refresh);
            ViewUtils.setText(rootView, R.id.home_tab_front_text, "刷新");

            refreshAnimation();
        } else {
            frontIcon.clearAnimation();

            ViewUtils.setImage(rootView, R.id.home_tab_front_icon, R.drawable.tab_icon_front_selector);
            ViewUtils.setText(rootView, R.id.home_tab_front_text, "首页");

            isShowAnimation = true;
        }
    }

    private void refreshAnimation() {
        if (isShowAnimation) {
            // A full turn about the icon's own centre, lasting 300 ms at a constant speed.
            RotateAnimation rotate = new RotateAnimation(0.0f, 360.0f,
                                    Animation.RELATIVE_TO_SELF, 0.5f,
                                    Animation.RELATIVE_TO_SELF, 0.5f);

            rotate.setInterpolator(new LinearInterpolator());
            rotate.setDuration(300);
            rotate.setAnimationListener(animationListener);
            frontIcon.startAnimation(rotate);
            isShowAnimation = false;
        }
    }

    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Clearing the animation on end leaves the icon resting unrotated.
            frontIcon.clearAnimation();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    public boolean isClickRepeat(int position) {
        return lastTab == position;
    }

    public void onDestroy() {
        LoginBroadcastManager.getInstance().unRegisterReceiver(context);
    }
}
