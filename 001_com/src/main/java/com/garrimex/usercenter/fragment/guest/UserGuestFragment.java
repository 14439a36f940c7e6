/*
 * Shows another user's profile page: a collapsible header with avatar, name, description, fan and
 * follow counts, two follow buttons, share and back, above a ViewPager holding a "publish" tab and
 * a "like" tab. onCreate reads the target uid and optional source from the arguments and registers
 * a broadcast receiver, onCreateView inflates and wires the views, and onPageInit builds the tab
 * fragments and fires the user-info and follow-state requests. Follow state is kept in step
 * through three paths: the follow-state request, the follow-change listener and each button's
 * failure callback. All of them write the shared mIsFollowed flag and both buttons' states. Scroll
 * offsets from ScrollableLayout drive the title and header fades and the top follow button's
 * visibility. Page-view and click logging goes through UtLogUtils, whose static page uid and title
 * this fragment sets.
 */
package com.garrimex.usercenter.fragment.guest;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Rect;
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

import com.previewlibrary.GPreviewBuilder;
import com.previewlibrary.enitity.ThumbViewInfo;
import com.garrimex.android.R;
import com.garrimex.base.RippleApi;
import com.garrimex.base.callback.TDCallback;
import com.garrimex.base.manager.CardShowManager;
import com.garrimex.base.model.FeedHead;
import com.garrimex.base.service.IDataSource;
import com.garrimex.base.service.ILaunch;
import com.garrimex.base.service.GarrimexService;
import com.garrimex.base.service.follow.IFollow;
import com.garrimex.base.service.login.YCUserInfo;
import com.garrimex.base.service.share.IShare;
import com.garrimex.base.service.share.ShareInfo;
import com.garrimex.base.ui.RippleDialog;
import com.garrimex.base.ui.YCToast;
import com.garrimex.base.ui.fragment.BasePageFragment;
import com.garrimex.base.ui.image.ImageBinder;
import com.garrimex.base.ui.smartrefreshlayout.SmartRefreshLayout;
import com.garrimex.base.ui.widget.StatefulButton;
import com.garrimex.base.ut.UTInfo;
import com.garrimex.base.ut.UTPageInfoBuilder;
import com.garrimex.base.ut.UTReport;
import com.garrimex.base.ut.UTWidget;
import com.garrimex.base.utils.DPUtils;
import com.garrimex.base.utils.NetUtils;
import com.garrimex.base.utils.ViewUtils;
import com.garrimex.router.UserCenterRouterHelper;
import com.garrimex.usercenter.UserCenterApi;
import com.garrimex.usercenter.adapter.UserCenterViewPagerAdapter;
import com.garrimex.usercenter.common.model.FollowResponse;
import com.garrimex.usercenter.common.model.OtherUserInfoResponse;
import com.garrimex.usercenter.common.network.UCHttpCallback;
import com.garrimex.usercenter.common.network.UCHttpManager;
import com.garrimex.usercenter.data.PageDataProvider;
import com.garrimex.usercenter.fragment.BaseScrollableFragment;
import com.garrimex.usercenter.utils.UtLogUtils;
import com.garrimex.usercenter.widget.scrollable.ScrollableLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserGuestFragment extends BasePageFragment {
    private View root;
    private Bundle bundle;
    private String source;
    /**
     * Last offset reported by the scroll listener; onPortraitScroll compares it with getMaxY to
     * decide whether the header still needs collapsing.
     */
    public int mCurrentY;
    /**
     * Refreshed from getMaxY on every scroll event, so it follows the header's current measured
     * height.
     */
    public int mMaxY;
    /**
     * Starts true, so only the first onPageShow refreshes the like tab; onPageShow then sets it to
     * false.
     */
    private boolean mIsNeedLikeFragmentRefresh = true;

    /******************SmartRefreshLayout Part*********************/
    private SmartRefreshLayout mSmartRefreshLayout;

    /*****************************Header Part*******************/
    public LinearLayout mUserInfoLayout;
    public ImageView mUserAvatar;
    public TextView mUserName;
    public TextView mUserDesc;

    public TextView mUcTitle;
    private ImageView mBack;
    private ImageView mShare;
    public StatefulButton mUserFollowBtn;

    public TextView mUserFansCount;
    public TextView mUserFollowCount;

    private View mUserGuestFans;
    private View mUserGuestFollow;

    /******************************Tab Part***********************/
    public ViewPager mViewPager;

    private View mUcPublishTab;
    private View mUcLikeTab;

    private ImageView mUcPublishTabIcon;
    private ImageView mUcLikeTabIcon;
    private TextView mUcPublishTabCount;
    private TextView mUcLikeTabCount;

    /******************************普通数据部分******************************/
    public String uid;
    public Resources res;

    // 顶部关注按钮浮层
    public StatefulButton mTopFollowButton;

    public ScrollableLayout mScrollableLayout;
    /**
     * Array index matches the ViewPager page index: 0 is the publish fragment and 1 is the like
     * fragment. It stays null until initData runs, and onPageSelected indexes into it to pick the
     * scroll container.
     */
    public BaseScrollableFragment[] FRAGMENTS;

    /**
     * Set by onPageShow and cleared by onPageHide; onResume re-logs the tab page view only while
     * it is true.
     */
    protected boolean isShowPage = false;

    /******************************发布页面部分********************************/
    private UserGuestPublishFragment userGuestPublishFragment;
    private UserGuestLikeFragment userGuestLikeFragment;

    /**
     * True only for the span of a tab click handler's setCurrentItem call. If onPageSelected fires
     * inside that call, it skips its own tab log, so the click handler logs the tab once.
     */
    public boolean isTabClick = false;
    /**
     * Mirrors the latest known follow state. The scroll listener uses it to hide the top follow
     * button, and initShareInfo copies it into the share data.
     */
    public boolean mIsFollowed = false;
    /**
     * Set to true either by the async user lookup in onCreate or by the cached-user check in
     * requestFollowState; nothing in this class sets it back to false.
     */
    public boolean mIsMySelf = false;

    /**
     * Stays null until the first user-info response arrives; the avatar, share and refreshUserInfo
     * paths check for null before using it.
     */
    public OtherUserInfoResponse mUserInfo;

    /**
     * Callers pass "uid" (the profile being shown) and, optionally, "source" in the bundle;
     * onCreate reads both.
     */
    public static UserGuestFragment newInstance(Bundle param) {
        UserGuestFragment fragment = new UserGuestFragment();
        fragment.setArguments(param);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered against the activity here and removed in onDestroy, so it
        // lives for the fragment's whole lifetime and not just while its views exist.
        registerReceiver();
        bundle = getArguments();
        if (bundle != null) {
            uid = bundle.getString("uid");

            // The lookup answers through a callback, so mIsMySelf stays false until it reports a
            // current user whose encoded id equals uid.
            GarrimexService.getService(IDataSource.class).getYCUserInfo(new TDCallback<YCUserInfo>() {
                @Override
                public void handle(YCUserInfo ycUserInfo) {
                    if (null != ycUserInfo){
                        mIsMySelf = (uid.equals(ycUserInfo.encoderUserId));
                    }
                }
            },false);

            // The source is consumed once: updateTabOnPageShow attaches it to the first page-view
            // log and then clears it.
            source = bundle.getString("source");
        }

        // UtLogUtils keeps its page state in static fields, so each new guest page resets them.
        // The user id comes from the arguments here; the title stays empty until requestUserInfo
        // fills both from the server response.
        UtLogUtils.resetPreTabPosition();
        UtLogUtils.currentPageUserId = uid;
        UtLogUtils.currentPageUserTitle = "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        UserCenterApi.getInstance();
        root = inflater.inflate(R.layout.uc_guest_layout, container, false);
        initView(root);
        initClick();
        // The listener is registered here and removed in onDestroy, not onDestroyView.
        GarrimexService.getService(IFollow.class).addFollowChangeListener(followListener);

        return root;
    }

    @Override
    protected void onPageInit() {
        super.onPageInit();
        // Tab setup and the network requests wait until the base class reports the page as
        // initialised, not when views are created.
        initData();
    }

    private void initView(View view) {
        res = view.getResources();

        mSmartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smart_refresh_layout);
        mSmartRefreshLayout.setEnableRefresh(false);

        mScrollableLayout = (ScrollableLayout) view.findViewById(R.id.scrollable_layout);
        mUserInfoLayout = (LinearLayout) view.findViewById(R.id.user_info_layout);
        mUcTitle = (TextView) view.findViewById(R.id.user_detail_title);
        mBack = (ImageView) view.findViewById(R.id.user_detail_back);
        mShare = (ImageView) view.findViewById(R.id.user_detail_share);
        mTopFollowButton = (StatefulButton) view.findViewById(R.id.user_detail_top_bar_follow_button);

        mUcPublishTab = view.findViewById(R.id.uc_publish_tab);
        mUcLikeTab = view.findViewById(R.id.uc_like_tab);
        mUcLikeTabIcon = (ImageView) view.findViewById(R.id.uc_like_tab_icon);
        mUcPublishTabIcon = (ImageView) view.findViewById(R.id.uc_publish_tab_icon);
        mUcLikeTabCount = (TextView) view.findViewById(R.id.uc_like_tab_count);
        mUcPublishTabCount = (TextView) view.findViewById(R.id.uc_publish_tab_count);
        // Tab 0 starts out selected, so its count is drawn bold from the outset; updateTabState
        // toggles the bold style on later tab changes.
        mUcPublishTabCount.getPaint().setFakeBoldText(true);

        mUserAvatar = (ImageView) view.findViewById(R.id.user_info_avatar);
        mUserName = (TextView) view.findViewById(R.id.user_info_name);
        mUserDesc = (TextView) view.findViewById(R.id.user_info_desc);
        mUserFansCount = (TextView) view.findViewById(R.id.uc_fans_count);
        ViewUtils.setTypeface(mUserFansCount,RippleApi.getInstance().getFontFamily().getTopFont());

        mUserFollowCount = (TextView) view.findViewById(R.id.uc_follow_count);
        ViewUtils.setTypeface(mUserFollowCount,RippleApi.getInstance().getFontFamily().getTopFont());
        //我的页面是隐藏关注按钮
        mUserFollowBtn = (StatefulButton) view.findViewById(R.id.user_guest_info_follow_btn);
        // The flag holds true here only if the onCreate lookup has already answered;
        // requestFollowState repeats this hide after checking the cached user.
        if (mIsMySelf){
            mUserFollowBtn.setVisibility(View.GONE);
        }

        mUserGuestFans = view.findViewById(R.id.uc_guest_fans_layout);
        mUserGuestFollow = view.findViewById(R.id.uc_guest_follow_layout);

        //ViewPager
        mViewPager = (ViewPager) view.findViewById(R.id.user_center_viewpager);
        // ViewPager raises any limit below 1 to 1, so one neighbouring page is still kept alive.
        mViewPager.setOffscreenPageLimit(0);

        // Converts the top-bar height to whole pixels, rounding to the nearest pixel: for example,
        // 48.6 px becomes (int) 49.1 = 49.
        mScrollableLayout.marginHeight = (int) (res.getDimension(R.dimen.uc_top_bar_height) + 0.5f);
        mScrollableLayout.setMinusHeight(DPUtils.dp2px(45));


        // Fades the title in, fades the header out and toggles the top follow button as the header
        // collapses. For mMaxY = 400: below offset 200 the title stays transparent; at 300 the
        // title alpha is 300*2/400 - 1 = 0.5 and the header alpha is 1 - 300/400 = 0.25; at 400
        // the title is fully opaque and the header is invisible.
        mScrollableLayout.onScrollListener = new ScrollableLayout.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                mCurrentY = currentY;
                mMaxY = getMaxY();
                // The title fade starts only in the second half of the collapse range and is
                // clamped to the range 0 to 1.
                if (currentY >= mMaxY / 2) {
                    //开始渐变
                    float alpha = currentY * 2 * 1.0f / mMaxY - 1;
                    mUcTitle.setAlpha(alpha < 0 ? 0 : alpha > 1 ? 1 : alpha);
                } else {
                    mUcTitle.setAlpha(0);
                }
                //我的页面是隐藏关注按钮
                if (!mIsMySelf){
                    // The top follow button appears only when the header is exactly fully
                    // collapsed and the user is not yet followed; at any other offset it is
                    // hidden.
                    if (currentY == mMaxY) {
                        if (mIsFollowed){
                            mTopFollowButton.setVisibility(View.GONE);
                        }else{
                            mTopFollowButton.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mTopFollowButton.setVisibility(View.GONE);
                    }
                }

                float alpha = 1 - currentY * 1.0f / mMaxY;
                // Only the lower bound is clamped: negative offsets would push the alpha above 1,
                // and the setAlpha call receives that value as is.
                mUserInfoLayout.setAlpha(alpha < 0 ? 0 : alpha);
            }
        };
    }

    /**
     * Returns the collapse distance, which is the header's measured height minus the top bar
     * rounded to whole pixels. For example, a 600 px header with a 48 px bar gives 552. Before the
     * header is measured this can be 0 or negative, and it is 0 when the header view does not
     * exist.
     */
    public int getMaxY(){
        return  mUserInfoLayout == null ? 0 : mUserInfoLayout.getMeasuredHeight() - (int) (res.getDimension(R.dimen.uc_top_bar_height) + 0.5f);
    }

    private void initClick() {

        //点击大头像，放大显示
        mUserAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens until user info with an avatar has loaded.
                if (mUserInfo == null || mUserInfo.avatar == null) {
                    return;
                }
                List<ThumbViewInfo> imgList = new ArrayList<>();
                // The large avatar URL is passed to the preview, together with the avatar's
                // on-screen bounds so the preview can start from the avatar's position.
                ThumbViewInfo info = new ThumbViewInfo(mUserInfo.avatar.large);
                Rect bounds = new Rect();
                mUserAvatar.getGlobalVisibleRect(bounds);
                info.setBounds(bounds);

                imgList.add(info);
                GPreviewBuilder.from(getActivity())
                        .setSingleShowType(false)
                        .setSingleFling(true)
                        .setData(imgList)
                        .setDrag(true)
                        .setCurrentIndex(0)
                        .start();

                UtLogUtils.click(UTWidget.TopAvatar);
                // Marks that the preview is being opened, so the onResume after returning from it
                // skips the page-view log.
                mAvatarClick = true;
            }
        });

        //发表tab
        mUcPublishTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mViewPager == null) {
                    return;
                }
                isTabClick = true;
                mViewPager.setCurrentItem(0);
                // Logs with the item the ViewPager now reports as current, after setCurrentItem
                // has run.
                UtLogUtils.clickTab(isTabClick, mViewPager.getCurrentItem());
                isTabClick = false;
            }
        });

        //喜欢tab
        mUcLikeTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mViewPager == null) {
                    return;
                }
                isTabClick = true;
                mViewPager.setCurrentItem(1);
                UtLogUtils.clickTab(isTabClick, mViewPager.getCurrentItem());
                isTabClick = false;
            }
        });

        //返回
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().onBackPressed();
            }
        });

        //分享
        mShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mUserInfo == null) {
                    return;
                }
                doShare();
                UtLogUtils.click(UTWidget.TopActiveshare);
            }
        });

        mUserGuestFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The follow list opens only with a non-empty uid; the fans handler below has no
                // such check.
                if (TextUtils.isEmpty(uid)) {
                    return;
                }
                UserCenterRouterHelper.getUserFollowActivityHelper()
                        .withIsGuest(true)
                        .withUid(uid)
                        .withUserName(mUserInfo == null ? "0" : mUserInfo.name)
                        .start(getActivity());
                UtLogUtils.click(UTWidget.TopFlwlst);
            }
        });

        mUserGuestFans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserCenterRouterHelper.getUserFansActivityHelper()
                        .withIsGuest(true)
                        .withUid(uid)
                        .withUserName(mUserInfo == null ? "0" : mUserInfo.name)
                        .start(getActivity());
                UtLogUtils.click(UTWidget.TopFanlst);
            }
        });

        //关注
        mUserFollowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The network check comes first and then the login check; both exit before the
                // button state is read, so those failures leave the button unchanged.
                if (!NetUtils.isNetworkAvailable()) {
                    YCToast.show(R.string.toast_net_error);
                    return;
                }

                if (!isLogin()) {
                    GarrimexService.getService(ILaunch.class).goLogin(getActivity(), false);
                    return;
                }
                // ACTIVE means "not followed, tap to follow" and INACTIVE means "followed, tap to
                // unfollow", as set by requestFollowState. LOADING matches no case, so taps during
                // a pending request do nothing.
                switch (mUserFollowBtn.state) {
                    case ACTIVE: //关注动作
                        mUserFollowBtn.setState(StatefulButton.State.LOADING);
                        // onSuccess leaves the button in LOADING; within this class, only
                        // followListener or a later requestFollowState sets it out of LOADING
                        // after a success.
                        GarrimexService.getService(IFollow.class).addFollow(uid, new IFollow.IFollowCallback() {
                            @Override
                            public void onSuccess(boolean sub, String token) {

                            }

                            @Override
                            public void onFailed(int code, String token) {
                                // On failure the button returns to the state it had before the
                                // tap.
                                mUserFollowBtn.setState(StatefulButton.State.ACTIVE);
                            }
                        });
                        UtLogUtils.click(UTWidget.TopSub);
                        break;
                    // Unfollowing needs confirmation. The request and the LOADING state start only
                    // from the dialog's confirm button; cancelling just closes the dialog.
                    case INACTIVE: //取消关注动作,弹出对话框确认
                        RippleDialog dialog = new RippleDialog(mUserFollowBtn.getContext());
                        dialog.setMessage("确定不再关注此人吗？");
                        dialog.setDialogSureBtn("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mUserFollowBtn.setState(StatefulButton.State.LOADING);
                                GarrimexService.getService(IFollow.class).deleteFollow(uid, new IFollow.IFollowCallback() {
                                    @Override
                                    public void onSuccess(boolean sub, String token) {

                                    }

                                    @Override
                                    public void onFailed(int code, String token) {
                                        mUserFollowBtn.setState(StatefulButton.State.INACTIVE);
                                    }
                                });
                            }
                        });
                        dialog.setDialogCancleBtn("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.cancel();
                            }
                        });
                        dialog.show();
                        UtLogUtils.click(UTWidget.TopUnsub);
                        // The INACTIVE branch runs into default, which only breaks.
                        default:
                            break;
                }
            }
        });

        //顶部关注按钮
        mTopFollowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!NetUtils.isNetworkAvailable()) {
                    YCToast.show(R.string.toast_net_error);
                    return;
                }

                if (!isLogin()) {
                    GarrimexService.getService(ILaunch.class).goLogin(getActivity(), false);
                    return;
                }

                // Same flow as the header button, but applied to the top-bar button.
                switch (mTopFollowButton.state) {
                    case ACTIVE: //关注动作
                        mTopFollowButton.setState(StatefulButton.State.LOADING);
                        GarrimexService.getService(IFollow.class).addFollow(uid, new IFollow.IFollowCallback() {
                            @Override
                            public void onSuccess(boolean sub, String token) {

                            }

                            @Override
                            public void onFailed(int code, String token) {
                                mTopFollowButton.setState(StatefulButton.State.ACTIVE);
                            }
                        });
                        UtLogUtils.click(UTWidget.TopSub);
                        break;
                    case INACTIVE: //取消关注动作,弹出对话框确认
                        RippleDialog dialog = new RippleDialog(mTopFollowButton.getContext());
                        dialog.setMessage("确定不再关注此人吗？");
                        dialog.setDialogSureBtn("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mTopFollowButton.setState(StatefulButton.State.LOADING);
                                GarrimexService.getService(IFollow.class).deleteFollow(uid, new IFollow.IFollowCallback() {
                                    @Override
                                    public void onSuccess(boolean sub, String token) {
                                        // After a successful unfollow, the top button is shown
                                        // again so the user can follow again from the collapsed
                                        // bar.
                                        mTopFollowButton.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onFailed(int code, String token) {
                                        mTopFollowButton.setState(StatefulButton.State.INACTIVE);
                                    }
                                });
                            }
                        });
                        dialog.setDialogCancleBtn("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.cancel();
                            }
                        });
                        dialog.show();
                        UtLogUtils.click(UTWidget.TopUnsub);
                        default:
                            break;
                }
            }
        });
    }

    private void initData() {
        // New tab fragments are created on each call; the FRAGMENTS order fixes which page index
        // maps to which tab.
        userGuestPublishFragment = new UserGuestPublishFragment();
        userGuestLikeFragment = new UserGuestLikeFragment();
        FRAGMENTS = new BaseScrollableFragment[]{userGuestPublishFragment, userGuestLikeFragment};

        UserCenterViewPagerAdapter adapter = new UserCenterViewPagerAdapter(getChildFragmentManager(), FRAGMENTS);
        // Page 0's fragment is made the scroll container before any page is selected, so the
        // header collapse works straight away on the publish tab.
        mScrollableLayout.getHelper().setCurrentScrollableContainer(FRAGMENTS[0]);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Hands inner scrolling to the newly selected tab's fragment and re-lays out the
                // ScrollableLayout for the new content.
                mScrollableLayout.getHelper().setCurrentScrollableContainer(FRAGMENTS[position]);
                updateTabState(position);
                mScrollableLayout.requestLayout();
                // A swipe logs the tab here; a tap is logged by the tab's click handler instead,
                // which avoids a double log.
                if (!isTabClick) {
                    UtLogUtils.clickTab(isTabClick, position);
                }
                UtLogUtils.userCenterPageShow(getActivity(), UTPageInfoBuilder.PageType.PAGE_TYPE_YC_CHLPAGE,mViewPager.getCurrentItem());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(0);

        // The two requests are independent and their callbacks may arrive in either order.
        requestUserInfo();

        requestFollowState();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only indices 0 and 1 change anything; any other value leaves the tab styles as they are.
     */
    public void updateTabState(int index) {
        if (index == 0) {
            mUcPublishTabIcon.setImageResource(R.drawable.t7_uc_publish_select);
            mUcLikeTabIcon.setImageResource(R.drawable.t7_uc_like_unselect);
            mUcPublishTabCount.setTextColor(res.getColor(R.color.uc_tab_text_select));
            mUcPublishTabCount.getPaint().setFakeBoldText(true);
            mUcLikeTabCount.setTextColor(res.getColor(R.color.uc_tab_text_unselect));
            mUcLikeTabCount.getPaint().setFakeBoldText(false);
        }

        if (index == 1) {
            mUcPublishTabIcon.setImageResource(R.drawable.t7_uc_publish_unselect);
            mUcLikeTabIcon.setImageResource(R.drawable.t7_uc_like_select);
            mUcLikeTabCount.setTextColor(res.getColor(R.color.uc_tab_text_select));
            mUcLikeTabCount.getPaint().setFakeBoldText(true);
            mUcPublishTabCount.setTextColor(res.getColor(R.color.uc_tab_text_unselect));
            mUcPublishTabCount.getPaint().setFakeBoldText(false);
        }
    }

    /**
     * Called from initData, onResume, followListener and refreshUserInfo. On error nothing
     * changes, so the views keep whatever the last success set.
     */
    public void requestUserInfo() {
        UCHttpManager.getInstance().getOtherUserInfo(uid, new UCHttpCallback<OtherUserInfoResponse>() {
            @Override
            public void handleResponse(OtherUserInfoResponse userInfo) {
                mUserInfo = userInfo;

                // With no avatar, an empty URL is bound and the default avatar drawable is shown.
                ImageBinder.bindCircleImage(mUserAvatar, mUserInfo.avatar == null ? "" : mUserInfo.avatar.large, R.drawable.t7_default_avatar);
                //设置昵称和描述
                ViewUtils.setText(mUserName, mUserInfo.name);
                // An empty or null description is replaced by the placeholder string resource.
                String desc = TextUtils.isEmpty(mUserInfo.description) ? res.getString(R.string.uc_no_user_desc) : mUserInfo.description;
                ViewUtils.setText(mUserDesc, desc);
                mUcTitle.setText(mUserInfo.name);

                mUserFansCount.setText(mUserInfo.fansCountFormat);
                mUserFollowCount.setText(mUserInfo.followCountFormat);

                // Replaces the page uid and title held by the static logging state with the
                // server's values, then pushes the title into the page's tracking parameters.
                UtLogUtils.currentPageUserTitle = mUserInfo.name;
                UtLogUtils.currentPageUserId = mUserInfo.uid;

                HashMap<String, String> cmMap = new HashMap<>();
                cmMap.put("page_user_title", mUserInfo.name);
                UTReport.udpatePage(getActivity(), cmMap);
            }

            @Override
            public void onResponseError(Throwable e) {
            }
        });
    }

    /**
     * Checks the cached current user synchronously and hides the header follow button on the
     * user's own page, then asks the server for the follow state. It is also called again by the
     * receiver after a login broadcast.
     */
    public void requestFollowState() {
        //先判断是否是自己的页面
        YCUserInfo ycUserInfo = GarrimexService.getService(IDataSource.class).getCachedYCUserInfo();
        if (null != ycUserInfo && ycUserInfo.encoderUserId.equals(uid)){
            mIsMySelf = true;
        }
        //如果来自我的页面，需要隐藏关注按钮
        if (mIsMySelf) {
            mUserFollowBtn.setVisibility(View.GONE);
        }

        UCHttpManager.getInstance().getFollowState(uid, new UCHttpCallback<FollowResponse>() {
            @Override
            public void handleResponse(FollowResponse followResponse) {
                if (followResponse != null) {
                    // followed maps to INACTIVE (tap to unfollow) and not-followed maps to ACTIVE,
                    // on both buttons.
                    mUserFollowBtn.setState(followResponse.followed ? StatefulButton.State.INACTIVE : StatefulButton.State.ACTIVE);
                    mTopFollowButton.setState(followResponse.followed ? StatefulButton.State.INACTIVE : StatefulButton.State.ACTIVE);
                    mIsFollowed = followResponse.followed;

                }
            }

            @Override
            public void onResponseError(Throwable e) {

                // On error both buttons fall back to the follow action, while mIsFollowed keeps
                // its previous value.
                mUserFollowBtn.setState(StatefulButton.State.ACTIVE);
                mTopFollowButton.setState(StatefulButton.State.ACTIVE);

            }
        });
    }

    @Override
    protected void onPageShow() {
        super.onPageShow();
        isShowPage = true;

        // Logs the page view and notifies the current tab before the one-time like refresh below.
        updateTabOnPageShow();
        UtLogUtils.expose(UTWidget.PvPv);

        // The like tab is refreshed once, on the first show after creation, and only if initData
        // has already created it.
        if (mIsNeedLikeFragmentRefresh) {
            if (userGuestLikeFragment != null) {
                userGuestLikeFragment.refresh(false, "mIsNeedLikeFragmentRefresh");
            }
            mIsNeedLikeFragmentRefresh = false;
        }
    }

    /**
     * Forwards the show event to whichever tab is current and logs the page view. The source is
     * attached only to the first log after creation and is then cleared, so later shows log
     * without it.
     */
    private void updateTabOnPageShow() {
        switch (mViewPager.getCurrentItem()) {
            case 0:
                if (userGuestPublishFragment != null) {
                    userGuestPublishFragment.onPageShow();
                }
                break;
            case 1:
                if (userGuestLikeFragment != null) {
                    userGuestLikeFragment.onPageShow();
                }
                break;
        }

        if (TextUtils.isEmpty(source)) {
            UtLogUtils.userCenterPageShow(getActivity(), UTPageInfoBuilder.PageType.PAGE_TYPE_YC_CHLPAGE,mViewPager.getCurrentItem());
        } else {
            UtLogUtils.userCenterPageShow(getActivity(), UTPageInfoBuilder.PageType.PAGE_TYPE_YC_CHLPAGE,mViewPager.getCurrentItem(),source);
            source = "";
        }
    }

    @Override
    protected void onPageHide() {
        super.onPageHide();
        isShowPage = false;
    }

    /**
     * 暂停时复位
     */
    @Override
    public void onPause() {
        super.onPause();
        // Passes null to the card-show manager when the page pauses.
        CardShowManager.getInstance().updateRecyclerView(null, null);
    }

    /**
     * Set by the avatar preview click and cleared at the end of every onResume.
     */
    public boolean mAvatarClick = false;

    /**
     * 从图片详情返回以及第一次进，重刷tab的pv
     */
    @Override
    public void onResume() {
        super.onResume();
        //从图片详情返回则不刷新
        if (isShowPage && !mAvatarClick) {
            updateTabOnPageShow();
            UtLogUtils.expose(UTWidget.PvPv);
        }
        mAvatarClick = false;

        // User info is fetched again on every resume, so counts and profile details change if they
        // were updated elsewhere.
        requestUserInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the guest feed data in the shared PageDataProvider, which updateTabNumber and
        // initShareInfo read from.
        PageDataProvider.getInstance().clearGuestData();
        unRegisterReceiver();

        if (followListener != null) {
            GarrimexService.getService(IFollow.class).removeFollowChangeListener(followListener);
        }
    }

    /**
     * Both login and logout actions are registered, but only login triggers work: the follow state
     * is requested again once a user is signed in.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if ("com.garrimex.passport.event.login".equals(action)) {
                // 登录后重新获取关注状态
                requestFollowState();
            }
        }
    };

    private void registerReceiver() {
        // Registration is skipped without an attached activity.
        if (getActivity() == null || mBroadcastReceiver == null) {
            return;
        }
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("com.garrimex.passport.event.login");
        iFilter.addAction("com.garrimex.passport.event.logout");
        getActivity().registerReceiver(mBroadcastReceiver, iFilter);
    }

    private void unRegisterReceiver() {
        if (getActivity() == null || mBroadcastReceiver == null) {
            return;
        }

        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, which can happen if registration was skipped. The exception is only logged.
        try {
            getActivity().unregisterReceiver(mBroadcastReceiver);
        } catch (Exception e) {
            Log.e("UserGuestFragment", e.toString());
        }
    }


    /**
     * The key selects the tab and is also the feed-head key in PageDataProvider. A total of 12
     * shows "12", while a missing head or a total of 0 shows the tab's text label. Unknown keys
     * are ignored.
     */
    public void updateTabNumber(String key) {

        switch (key) {
            case "like_guest_head":
                if (mUcLikeTabCount == null) {
                    return;
                }
                FeedHead feedHead = PageDataProvider.getInstance().getFeedHead(key);
                if (feedHead != null && feedHead.total>0) {
                    mUcLikeTabCount.setText(feedHead.total+"");
                } else {
                    mUcLikeTabCount.setText(R.string.uc_tab_like);
                }
                break;
            case "publish_guest_head":
                if (mUcPublishTabCount == null) {
                    return;
                }
                feedHead = PageDataProvider.getInstance().getFeedHead(key);
                if (feedHead != null && feedHead.total>0) {
                    mUcPublishTabCount.setText(feedHead.total+"");
                } else {
                    mUcPublishTabCount.setText(R.string.uc_tab_publish);
                }
                break;
        }
    }

    /*
     * 当topPosition不小于6且头部未完全收起时，自动滚动到头部收起的位置
     */
    public void onPortraitScroll(int topPosition) {
        // Example with getMaxY 552: topPosition 5 returns at once; topPosition 6 with mCurrentY
        // 100 scrolls to 552; and with mCurrentY already at 552 nothing happens.
        if (topPosition < 6 || mCurrentY >= getMaxY()) {
            return;
        }
        mScrollableLayout.scrollTo(0, getMaxY());
    }

    /**
     * Updates both buttons and mIsFollowed from the follow service's notification, then re-fetches
     * user info so the fan count reflects the change. getId hands the service this page's uid.
     */
    private IFollow.FollowListener followListener = new IFollow.FollowListener() {
        @Override
        public void onFollowStatus(boolean followed, String s) {
            if (followed){
                mUserFollowBtn.setState(StatefulButton.State.INACTIVE);
                mTopFollowButton.setState(StatefulButton.State.INACTIVE);
            }else{
                mUserFollowBtn.setState(StatefulButton.State.ACTIVE);
                mTopFollowButton.setState(StatefulButton.State.ACTIVE);
            }

            mIsFollowed = followed;
            requestUserInfo();
        }

        @Override
        public String getId() {
            return uid;
        }
    };

    // -----------------------------Share-----------------------------

    private ShareInfo initShareInfo() {
        // Needs mUserInfo to be non-null, which the share click handler checks before calling
        // doShare. The view total comes from the publish feed head and is "0" when that head is
        // missing.
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.channel_id = mUserInfo.uid;
        shareInfo.channel_title = mUserInfo.name;
        shareInfo.nickname = mUserInfo.name;
        shareInfo.imgUrl = mUserInfo.avatar == null ? "" : mUserInfo.avatar.large;
        shareInfo.description = mUserInfo.description;
        shareInfo.spm_url = new UTInfo(UTWidget.ShareTo).spm();
        shareInfo.sub_status = mIsFollowed;
        FeedHead feedHead = PageDataProvider.getInstance().getFeedHead("publish_guest_head");
        shareInfo.total_vv = feedHead == null ? "0" : feedHead.total+"";
        shareInfo.shareType = ShareInfo.ShareType.CHANNEL;
        return shareInfo;
    }

    public void doShare() {
        ShareInfo shareInfo = initShareInfo();
        IShare iShare = GarrimexService.getService(IShare.class);
        iShare.share(getActivity(), shareInfo);
    }

    public boolean isLogin() {
        return GarrimexService.getService(IDataSource.class).isLogined();
    }

    /**
     * Loads profile and follow state only if no profile has arrived yet and a uid is known; once
     * mUserInfo is set, it does nothing.
     */
    public void refreshUserInfo(){
        if (mUserInfo == null && uid !=null){
            requestUserInfo();
            requestFollowState();
        }
    }
}
