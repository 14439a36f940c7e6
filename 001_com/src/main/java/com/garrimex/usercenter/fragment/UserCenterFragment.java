/*
 * Shows the signed-in user's own profile page: a header with avatar, name, description, fan and
 * follow counts and top buttons, above a two-page ViewPager of published and liked lists, all
 * inside a ScrollableLayout. onCreate registers a login/logout receiver and the message red-point
 * listener, and onCreateView inflates and wires views and clicks. onPageInit then builds the child
 * fragments and the adapter, and onPageShow and onResume reload the user info and log exposure.
 * mUserInfo is filled only by requestUserInfo and is read by the click handlers and by sharing.
 * initView must run before initData, which uses mScrollableLayout and mViewPager, and onPageShow
 * dereferences the child fragments, so it relies on onPageInit having run first.
 */
package com.garrimex.usercenter.fragment;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.previewlibrary.ZoomMediaLoader;
import com.previewlibrary.loader.ImagePreviewLoader;
import com.garrimex.android.R;
import com.garrimex.base.RippleApi;
import com.garrimex.base.callback.TDCallback;
import com.garrimex.base.manager.CardShowManager;
import com.garrimex.base.model.FeedHead;
import com.garrimex.base.service.IDataSource;
import com.garrimex.base.service.GarrimexService;
import com.garrimex.base.service.login.YCUserInfo;
import com.garrimex.base.service.redpoint.IMessageRedPointNotify;
import com.garrimex.base.service.redpoint.IRedPointNotify;
import com.garrimex.base.service.share.IShare;
import com.garrimex.base.service.share.ShareInfo;
import com.garrimex.base.ui.YCToast;
import com.garrimex.base.ui.fragment.BasePageFragment;
import com.garrimex.base.ui.image.ImageBinder;
import com.garrimex.base.ui.smartrefreshlayout.SmartRefreshLayout;
import com.garrimex.base.ui.tabs.Tab;
import com.garrimex.base.ut.UTInfo;
import com.garrimex.base.ut.UTPageInfoBuilder;
import com.garrimex.base.ut.UTWidget;
import com.garrimex.base.utils.DPUtils;
import com.garrimex.base.utils.NetUtils;
import com.garrimex.base.utils.ViewUtils;
import com.garrimex.router.UserCenterRouterHelper;
import com.garrimex.usercenter.UserCenterApi;
import com.garrimex.usercenter.activity.ProfileSettingActivity;
import com.garrimex.usercenter.activity.SettingActivity;
import com.garrimex.usercenter.adapter.UserCenterViewPagerAdapter;
import com.garrimex.usercenter.data.PageDataProvider;
import com.garrimex.usercenter.utils.NumUtils;
import com.garrimex.usercenter.utils.UtLogUtils;
import com.garrimex.usercenter.widget.scrollable.ScrollableLayout;

public class UserCenterFragment extends BasePageFragment {
    private UserCenterPublishFragment userCenterPublishFragment;
    private UserCenterLikeFragment userCenterLikeFragment;
    /**
     * Array index matches the ViewPager page: 0 is the publish list and 1 the like list. It stays
     * null until initData runs, which selectTab checks.
     */
    public BaseScrollableFragment[] FRAGMENTS;

    // 顶部 title
    public TextView mUcTitle;
    private ImageView mSettingImg;// 设置
    private ImageView mShare;// 分享
    private View mRemindLayout;// 消息
    public View mUcRemindRedDot;// 消息红点

    // 顶部 tab
    private View mUcPublishTab;// 作品
    private View mUcLikeTab;// 喜欢

    private ImageView mUcLikeTabIcon;// 喜欢 icon
    private ImageView mUcPublishTabIcon;// 作品 icon

    private TextView mUcLikeTabCount;// 喜欢 count
    private TextView mUcPublishTabCount;// 作品 count

    // userinfo
    public LinearLayout mUserInfoLayout;// 用户信息 layout
    public ImageView mUserAvatar;
    public TextView mUserName;
    public TextView mUserDesc;

    public TextView mUserFansCount;
    public TextView mUserFollowCount;

    private View mUserFollowCountLayout;
    private View mUserFansCountLayout;

    public ImageView mUcPublishGuide;

    // scrollview 容器
    public ScrollableLayout mScrollableLayout;
    /**
     * Last scroll offset reported by the ScrollableLayout listener; onPortraitScroll compares it
     * with getMaxY to decide whether the header is still partly open.
     */
    public int mCurrentY;

    private View mUcEditUserInfo;

    // 底部
    public ViewPager mViewPager;

    /**
     * Recomputed on every scroll event rather than cached once, so it tracks the current measured
     * height of the user info block.
     */
    public int mMaxY;

    /**
     * Null until the first requestUserInfo callback delivers data or a cached copy; the avatar,
     * share, follow and fans handlers all check it before use.
     */
    public YCUserInfo mUserInfo;

    /**
     * Set by onPageShow and cleared by onPageHide; onResume uses it so exposure logging is
     * repeated only while this page is the visible one.
     */
    protected boolean isShowPage = false;

    private Tab mTab;
    private View root;
    public Resources res;
    private ObjectAnimator mPublishGuideAnimator;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Raised only while a tab header click calls setCurrentItem, which dispatches onPageSelected
     * before returning. onPageSelected then skips its own clickTab log, so a click is logged once
     * by the click handler and a swipe once by onPageSelected.
     */
    public boolean isTabClick = false;//切换Tab

    /**
     * A login event reloads the header with the new account's info; a logout event currently does
     * nothing here.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.garrimex.passport.event.login".equals(intent.getAction())) {
                requestUserInfo();
            } else if ("com.garrimex.passport.event.logout".equals(intent.getAction())) {

            }
        }
    };

    /**
     * This listener only ever turns the dot on; it is turned off only by the message button
     * handler after opening the message center.
     */
    private IMessageRedPointNotify mIMessageRedPointNotify = new IMessageRedPointNotify() {
        @Override
        public void updateMessageRedPoint(boolean hasMessageRedPoint) {
            if (mUcRemindRedDot != null && hasMessageRedPoint) {
                mUcRemindRedDot.setVisibility(View.VISIBLE);
                UtLogUtils.expose(UTWidget.OptRed);
            }
        }
    };


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration needs an attached activity; if getActivity() is null here nothing is
        // registered, and unRegisterReceiver later absorbs the resulting failure.
        registerReceiver();
        GarrimexService.getService(IRedPointNotify.class).setMessageRedPointListener(mIMessageRedPointNotify);
        ZoomMediaLoader.getInstance().init(new ImagePreviewLoader());
        // Resets the remembered tab position used by UtLogUtils so tab logging for this page
        // starts from a clean state.
        UtLogUtils.resetPreTabPosition();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        UserCenterApi.getInstance();
        root = inflater.inflate(R.layout.user_center_layout2, container, false);
        initView(root);
        initClick();
        return root;
    }

    @Override
    protected void onPageInit() {
        super.onPageInit();
        initData();
    }

    private void initView(View root) {
        res = root.getResources();
        mSmartRefreshLayout = (SmartRefreshLayout) root.findViewById(R.id.smart_refresh_layout);
        // Pull-to-refresh is turned off; the layout is used only for its other behaviour.
        mSmartRefreshLayout.setEnableRefresh(false);

        mScrollableLayout = (ScrollableLayout) root.findViewById(R.id.scrollable_layout);

        mUserInfoLayout = (LinearLayout) root.findViewById(R.id.user_info_layout);

        mUcTitle = (TextView) root.findViewById(R.id.user_center_title);
        mSettingImg = (ImageView) root.findViewById(R.id.user_center_setting);
        mShare = (ImageView) root.findViewById(R.id.user_center_share);
        mRemindLayout = root.findViewById(R.id.user_center_remind);
        mUcRemindRedDot = root.findViewById(R.id.user_center_remind_red_dot);

        mUcPublishTab = root.findViewById(R.id.uc_publish_tab);
        mUcLikeTab = root.findViewById(R.id.uc_like_tab);

        mUcLikeTabIcon = (ImageView) root.findViewById(R.id.uc_like_tab_icon);
        mUcPublishTabIcon = (ImageView) root.findViewById(R.id.uc_publish_tab_icon);

        mUcLikeTabCount = (TextView) root.findViewById(R.id.uc_like_tab_count);
        mUcPublishTabCount = (TextView) root.findViewById(R.id.uc_publish_tab_count);

        // The publish tab starts bold because page 0 is the initial page, matching what
        // updateTabState(0) sets.
        mUcPublishTabCount.getPaint().setFakeBoldText(true);

        mUserAvatar = (ImageView) root.findViewById(R.id.user_info_avatar);
        mUserName = (TextView) root.findViewById(R.id.user_info_name);
        mUserDesc = (TextView) root.findViewById(R.id.user_info_desc);

        mUserFansCount = (TextView) root.findViewById(R.id.uc_fans_count);
        ViewUtils.setTypeface(mUserFansCount, RippleApi.getInstance().getFontFamily().getTopFont());
        mUserFollowCount = (TextView) root.findViewById(R.id.uc_follow_count);
        ViewUtils.setTypeface(mUserFollowCount, RippleApi.getInstance().getFontFamily().getTopFont());

        mUcEditUserInfo = root.findViewById(R.id.uc_edit_user_info);

        mUserFollowCountLayout = root.findViewById(R.id.uc_follow_count_layout);
        mUserFansCountLayout = root.findViewById(R.id.uc_fans_count_layout);
        mUcPublishGuide = (ImageView) root.findViewById(R.id.uc_publish_guide);

        mViewPager = (ViewPager) root.findViewById(R.id.user_center_viewpager);
        // ViewPager raises any limit below 1 up to 1, so with two pages both children stay
        // created.
        mViewPager.setOffscreenPageLimit(0);

        // Adding 0.5f before the int cast rounds the top bar height to the nearest pixel, e.g.
        // 48.6 becomes 49; getMaxY rounds the same way so both agree.
        mScrollableLayout.marginHeight = (int) (res.getDimension(R.dimen.uc_top_bar_height) + 0.5f);
        mScrollableLayout.setMinusHeight(DPUtils.dp2px(95));
        mScrollableLayout.onScrollListener = new ScrollableLayout.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                // Stored so onPortraitScroll can tell how far the header is already collapsed.
                mCurrentY = currentY;
                mMaxY = getMaxY();
                // The title stays hidden for the first half of the collapse range and then fades
                // in linearly. With mMaxY = 200, currentY 100 gives alpha 0, currentY 150 gives
                // 2*150/200-1 = 0.5, and currentY 200 gives 1.
                if (currentY >= mMaxY / 2) {
                    float alpha = 2 * currentY * 1.0f / mMaxY - 1;
                    mUcTitle.setAlpha(alpha < 0 ? 0 : (alpha > 1 ? 1 : alpha));
                } else {
                    mUcTitle.setAlpha(0.0f);
                }

                // The user info fades out over the whole range: with mMaxY = 200 and currentY 150,
                // alpha is 1-0.75 = 0.25, and it is clamped at 0 once scrolling passes mMaxY.
                float infoAlpha = 1 - currentY * 1.0f / mMaxY;
                mUserInfoLayout.setAlpha(infoAlpha < 0 ? 0 : infoAlpha);
            }
        };
    }

    /**
     * The collapsible distance is the measured height of the user info block minus the rounded top
     * bar height, e.g. 300 - 49 = 251 pixels. It returns 0 only when the layout field is null.
     */
    public int getMaxY() {
        return mUserInfoLayout == null ? 0 : mUserInfoLayout.getMeasuredHeight()
                - (int) (res.getDimension(R.dimen.uc_top_bar_height) + 0.5f);
    }

    private void initClick() {
        ViewUtils.bindSingleClick(root, R.id.user_center_setting, new ViewUtils.SingleOnClicklistener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SettingActivity.class);
                getActivity().startActivity(intent);
                UtLogUtils.click(UTWidget.TopSetting);
            }
        });

        mRemindLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message center opens only for a logged-in user; otherwise the toast asks the
                // user to log in first.
                if (GarrimexService.getService(IDataSource.class).isLogined()) {
                    // Logged before the dot is cleared below, so the event records whether a red
                    // dot was showing at click time.
                    UtLogUtils.clickRemind(UTWidget.TopMessage, mUcRemindRedDot.getVisibility() == View.VISIBLE);
                    UserCenterRouterHelper.getMessageCenterActivityHelper().withIsPush(false).start(getActivity());
                    // The dot is cleared both in the red-point service and on screen, so it stays
                    // off until the listener reports a new message.
                    if (mUcRemindRedDot.getVisibility() == View.VISIBLE) {
                        GarrimexService.getService(IRedPointNotify.class).removeMessageRedPoint();
                        mUcRemindRedDot.setVisibility(View.GONE);
                    }
                } else {
                    YCToast.show("请先登录");
                }
            }
        });

        mUserAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The avatar opens profile settings only after user info with image URLs has
                // loaded; before that the tap does nothing.
                if (mUserInfo != null && mUserInfo.imageUrls != null) {
                    Intent intent = new Intent(getActivity(), ProfileSettingActivity.class);
                    getActivity().startActivity(intent);
                    UtLogUtils.click(UTWidget.TopAvatar);
                }
            }
        });

        mUcEditUserInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ProfileSettingActivity.class);
                getActivity().startActivity(intent);
            }
        });

        mUcPublishTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mViewPager != null) {
                    // The flag wraps the page change so the onPageSelected callback fired by
                    // setCurrentItem does not log this click a second time.
                    isTabClick = true;
                    mViewPager.setCurrentItem(0);
                    UtLogUtils.clickTab(isTabClick, mViewPager.getCurrentItem());
                    isTabClick = false;
                }
            }
        });

        mUcLikeTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mViewPager != null) {
                    isTabClick = true;
                    mViewPager.setCurrentItem(1);
                    UtLogUtils.clickTab(isTabClick, mViewPager.getCurrentItem());
                    isTabClick = false;
                }
            }
        });


        mShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mUserInfo != null) {
                    doShare();
                    UtLogUtils.click(UTWidget.TopActiveshare);
                }
            }
        });

        mUserFollowCountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The follow list needs a non-empty encoded user id, while the fans handler below
                // checks only that mUserInfo is non-null.
                if (mUserInfo != null && !TextUtils.isEmpty(mUserInfo.encoderUserId)) {
                    UserCenterRouterHelper.getUserFollowActivityHelper().withIsGuest(false).withUid(mUserInfo.encoderUserId)
                            .withUserName(mUserInfo.userName).start(getActivity());
                    UtLogUtils.click(UTWidget.TopFlwlst);
                }
            }
        });

        mUserFansCountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mUserInfo == null) {
                    return;
                }
                UserCenterRouterHelper.getUserFansActivityHelper().withIsGuest(false).withUid(mUserInfo.encoderUserId)
                        .withUserName(mUserInfo.userName).start(getActivity());
                UtLogUtils.click(UTWidget.TopFanlst);
            }
        });
    }

    /**
     * Creates fresh child fragments and the adapter each time it runs. The page change listener is
     * added before setAdapter, so it is in place for any selection the adapter setup triggers.
     */
    private void initData() {
        userCenterPublishFragment = new UserCenterPublishFragment();
        userCenterLikeFragment = new UserCenterLikeFragment();

        FRAGMENTS = new BaseScrollableFragment[]{userCenterPublishFragment, userCenterLikeFragment};

        UserCenterViewPagerAdapter viewPagerAdapter = new UserCenterViewPagerAdapter(getChildFragmentManager(),
                FRAGMENTS);

        // Points header scrolling at the publish list up front, so it works before any page change
        // is reported.
        mScrollableLayout.getHelper().setCurrentScrollableContainer(FRAGMENTS[0]);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Header scrolling is handed to the newly selected page's list, so dragging that
                // list collapses or expands the header.
                mScrollableLayout.getHelper().setCurrentScrollableContainer(FRAGMENTS[position]);

                updateTabState(position);

                // The publish guide shows only when the network is up, page 0 is selected, and the
                // publish data has been loaded with zero items; a missing entry or a non-empty
                // list hides it.
                if (!NetUtils.isNetworkAvailable()) {
                    mUcPublishGuide.setVisibility(View.GONE);
                } else if (position == 0 && PageDataProvider.getInstance().getPageData("uc_publish_video") != null && PageDataProvider.getInstance().getPageData("uc_publish_video").getCount() == 0) {
                    mUcPublishGuide.setVisibility(View.VISIBLE);
                } else {
                    mUcPublishGuide.setVisibility(View.GONE);
                }

                // Requests a new layout so the scrollable container is remeasured for the newly
                // selected page.
                mScrollableLayout.requestLayout();

                if (!isTabClick) {
                    UtLogUtils.clickTab(isTabClick, position);
                }
                // Logs a page view for every selection, whether from a click or a swipe.
                UtLogUtils.userCenterPageShow(getActivity(), UTPageInfoBuilder.PageType.PAGE_TYPE_YC_MYPAGE, mViewPager.getCurrentItem());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mViewPager.setAdapter(viewPagerAdapter);
        mViewPager.setCurrentItem(0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only positions 0 and 1 are handled; any other value leaves both tabs unchanged.
     */
    public void updateTabState(int position) {
        if (position == 0) {
            mUcPublishTabIcon.setImageResource(R.drawable.t7_uc_publish_select);
            mUcLikeTabIcon.setImageResource(R.drawable.t7_uc_like_unselect);

            mUcPublishTabCount.setTextColor(res.getColor(R.color.uc_tab_text_select));
            mUcPublishTabCount.getPaint().setFakeBoldText(true);
            mUcLikeTabCount.setTextColor(res.getColor(R.color.uc_tab_text_unselect));
            mUcLikeTabCount.getPaint().setFakeBoldText(false);
        }

        if (position == 1) {
            mUcPublishTabIcon.setImageResource(R.drawable.t7_uc_publish_unselect);
            mUcLikeTabIcon.setImageResource(R.drawable.t7_uc_like_select);
            mUcLikeTabCount.setTextColor(res.getColor(R.color.uc_tab_text_select));
            mUcLikeTabCount.getPaint().setFakeBoldText(true);
            mUcPublishTabCount.setTextColor(res.getColor(R.color.uc_tab_text_unselect));
            mUcPublishTabCount.getPaint().setFakeBoldText(false);
        }
    }

    public void requestUserInfo() {
        // A null result falls back to the cached user info, so the header can still be filled when
        // the fresh request returns nothing. If both are null, the views and mUserInfo keep
        // whatever they held before.
        GarrimexService.getService(IDataSource.class).getYCUserInfo(new TDCallback<YCUserInfo>() {
            @Override
            public void handle(YCUserInfo data) {
                if (data != null) {
                    mUserInfo = data;
                } else {
                    mUserInfo = GarrimexService.getService(IDataSource.class).getCachedYCUserInfo();
                }

                if (mUserInfo != null) {
                    // Without image URLs an empty URL is passed and the default avatar drawable is
                    // shown instead.
                    ImageBinder.bindCircleImage(mUserAvatar,
                            mUserInfo.imageUrls == null ? "" : mUserInfo.imageUrls.large,
                            R.drawable.t7_default_avatar);

                    ViewUtils.setText(mUserName, mUserInfo.userName);

                    // An empty description is replaced by a placeholder string so the line is
                    // never blank.
                    String desp = TextUtils.isEmpty(mUserInfo.desp) ? res.getString(R.string.uc_no_user_desc)
                            : mUserInfo.desp;
                    ViewUtils.setText(mUserDesc, desp);

                    mUserFansCount.setText(mUserInfo.funsString);
                    mUserFollowCount.setText(mUserInfo.followString);
                    mUcTitle.setText(mUserInfo.userName);

                    // Publishes the current user's id and name in UtLogUtils static fields for
                    // later log events on this page.
                    UtLogUtils.currentPageUserId = mUserInfo.encoderUserId;
                    UtLogUtils.currentPageUserTitle = mUserInfo.userName;
                }
            }
        }, true);
    }

    @Override
    protected void onPageShow() {
        super.onPageShow();
        isShowPage = true;
        requestUserInfo();
        updateTabOnPageShow();

        UtLogUtils.expose(UTWidget.PvPv);
        UtLogUtils.exposeRedDot(mUcRemindRedDot.getVisibility() == View.VISIBLE, UTWidget.OptRed);

        // Both children are refreshed on every show, not just the visible one, so the counts on
        // both tabs stay current; both calls pass the same tag string.
        userCenterPublishFragment.refresh(false, "UserCenterPublishFragment:onPageShow");
        userCenterLikeFragment.refresh(false, "UserCenterPublishFragment:onPageShow");
    }

    /**
     * Forwards onPageShow only to the child on the current page and then logs a page view for that
     * page index.
     */
    private void updateTabOnPageShow() {
        switch (mViewPager.getCurrentItem()) {
            case 0:
                if (userCenterPublishFragment != null) {
                    userCenterPublishFragment.onPageShow();
                }
                break;
            case 1:
                if (userCenterLikeFragment != null) {
                    userCenterLikeFragment.onPageShow();
                }
                break;

            default:
                break;
        }
        UtLogUtils.userCenterPageShow(getActivity(), UTPageInfoBuilder.PageType.PAGE_TYPE_YC_MYPAGE, mViewPager.getCurrentItem());
    }

    @Override
    protected void onPageHide() {
        super.onPageHide();
        isShowPage = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the card exposure tracker's view references while the page is paused.
        CardShowManager.getInstance().updateRecyclerView(null, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isShowPage) {
            updateTabOnPageShow();
            UtLogUtils.exposeRedDot(mUcRemindRedDot.getVisibility() == View.VISIBLE, UTWidget.OptRed);
            UtLogUtils.expose(UTWidget.PvPv);
        }
        requestUserInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the page data that the tab counts, the publish guide check and sharing read from
        // PageDataProvider.
        PageDataProvider.getInstance().clearData();
        unRegisterReceiver();
    }

    private void registerReceiver() {
        if (getActivity() == null || mBroadcastReceiver == null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.garrimex.passport.event.login");
        filter.addAction("com.garrimex.passport.event.logout");
        getActivity().registerReceiver(mBroadcastReceiver, filter);
    }

    private void unRegisterReceiver() {
        if (getActivity() == null || mBroadcastReceiver == null) {
            return;
        }
        // Unregistering a receiver that was never registered throws IllegalArgumentException; it
        // is caught and only logged.
        try {
            getActivity().unregisterReceiver(mBroadcastReceiver);
        } catch (Exception e) {
            Log.e("UserCenterFragment", e.toString());
        }
    }

    /**
     * The animator is built once and reused: it moves the guide 30 px up and back over 1000 ms
     * each way, with a repeat count of -1 so it never ends on its own.
     */
    public void startPublishGuideAnimation() {
        if (mPublishGuideAnimator == null) {
            mPublishGuideAnimator = ObjectAnimator.ofFloat(mUcPublishGuide, "translationY", 0f, -30f);
            mPublishGuideAnimator.setRepeatMode(ObjectAnimator.REVERSE);
            mPublishGuideAnimator.setRepeatCount(-1);
            mPublishGuideAnimator.setDuration(1000);
        }

        // The guide is made visible only on page 0, but the animation starts regardless of the
        // page.
        if (mUcPublishGuide.getVisibility() != View.VISIBLE && mViewPager.getCurrentItem() == 0) {
            mUcPublishGuide.setVisibility(View.VISIBLE);
        }

        if (!mPublishGuideAnimator.isRunning()) {
            mPublishGuideAnimator.start();
        }
    }

    /**
     * Does nothing if the animation was never started; otherwise it cancels the animator and hides
     * the guide.
     */
    public void stopPublishGuideAnimation() {
        if (mPublishGuideAnimator != null) {
            mPublishGuideAnimator.cancel();
            mUcPublishGuide.setVisibility(View.GONE);
        }
    }

    /**
     * Only "like_head" and "publish_head" are handled. A positive total is shown formatted, while
     * a missing head or a total of 0 shows the tab's plain label, and any other page name is
     * ignored.
     */
    public void updateTabNumber(String pageName) {
        switch (pageName) {
            case "like_head":
                if (mUcLikeTabCount != null) {
                    FeedHead feedHead = PageDataProvider.getInstance().getFeedHead(pageName);
                    if (feedHead != null && feedHead.total > 0) {
                        mUcLikeTabCount.setText(NumUtils.numberFormat(feedHead.total));
                    } else {
                        mUcLikeTabCount.setText(R.string.uc_tab_like);
                    }
                }
                break;
            case "publish_head":
                if (mUcPublishTabCount != null) {
                    FeedHead feedHead = PageDataProvider.getInstance().getFeedHead(pageName);
                    if (feedHead != null && feedHead.total > 0) {
                        mUcPublishTabCount.setText(NumUtils.numberFormat(feedHead.total));
                    } else {
                        mUcPublishTabCount.setText(R.string.uc_tab_publish);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * A downward delta of 6 or more while the header is still partly open snaps it fully
     * collapsed. For example, with getMaxY() = 251 and mCurrentY = 100, a delta of 8 scrolls
     * straight to 251, while a delta of 5 or a header already at 251 does nothing.
     */
    public void onPortraitScroll(int deltaY) {
        // 纵向滑动超过阈值时，把头部直接收起
        if (deltaY >= 6 && mCurrentY < getMaxY()) {
            mScrollableLayout.scrollTo(0, getMaxY());
        }
    }

    public void selectTab(int position) {
        // Ignored until initData has created the fragments; ViewPager clamps out-of-range
        // positions to the first or last page.
        if (mViewPager == null || FRAGMENTS == null || FRAGMENTS.length <= 0) {
            return;
        }
        mViewPager.setCurrentItem(position);
    }

    /**
     * Dereferences mUserInfo without a check, so callers must ensure it is non-null; the share
     * button handler does that before calling doShare.
     */
    private ShareInfo initShareInfo() {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.channel_id = mUserInfo.encoderUserId;
        shareInfo.channel_title = mUserInfo.userName;
        shareInfo.nickname = mUserInfo.userName;
        shareInfo.imgUrl = mUserInfo.imageUrls == null ? "" : mUserInfo.imageUrls.large;
        shareInfo.description = mUserInfo.desp;
        shareInfo.spm_url = new UTInfo(UTWidget.ShareTo).spm();
        shareInfo.sub_status = false;
        FeedHead feedHead = PageDataProvider.getInstance().getFeedHead("uc_publish_video");
        // The view total comes from the publish list's feed head and is "0" when that head has not
        // been loaded.
        shareInfo.total_vv = feedHead == null ? "0" : "" + feedHead.total;
        shareInfo.shareType = ShareInfo.ShareType.CHANNEL;
        return shareInfo;
    }

    public void doShare() {
        ShareInfo shareInfo = initShareInfo();
        GarrimexService.getService(IShare.class).share(getActivity(), shareInfo);
    }
}
