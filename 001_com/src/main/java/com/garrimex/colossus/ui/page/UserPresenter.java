/*
 * Shows who posted the page's video (avatar, name and follow button) and keeps the follow button
 * in step with the follow state. The constructor finds the views, fills them from the page's user
 * and registers a follow listener, which onDestroy removes. A login receiver is registered in
 * onPageShow and unregistered in onPageHide. Follow state reaches setFollowButton from four
 * places: the initial status query, the follow listener, the login broadcast and the failure
 * callbacks of a click.
 */
package com.garrimex.colossus.ui.page;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrimex.base.RippleApi;
import com.garrimex.base.play.portrait.PlayRequest;
import com.garrimex.base.service.IDataSource;
import com.garrimex.base.service.ILaunch;
import com.garrimex.base.service.GarrimexService;
import com.garrimex.base.service.follow.IFollow;
import com.garrimex.base.service.login.YCUserInfo;
import com.garrimex.base.ui.YCToast;
import com.garrimex.base.ui.image.ImageBinder;
import com.garrimex.base.ui.widget.StatefulButton;
import com.garrimex.base.ut.UTWidget;
import com.garrimex.base.utils.NetUtils;
import com.garrimex.colossus.R;
import com.garrimex.colossus.base.PagerPresenter;
import com.garrimex.colossus.data.User;
import com.garrimex.colossus.log.ColossusConsoleLog;
import com.garrimex.colossus.log.ColossusUTLog;

public class UserPresenter extends PagerPresenter {

    /**
     * States passed to setFollowButton; REFRESH only reapplies the hide rules and leaves the
     * button state and the user's isFollowed flag alone.
     */
    private static final int FOLLOWED = 1;
    private static final int UNFOLLOWED = 2;
    private static final int REFRESH = 3;
    private View frameUser;
    private TextViewAdjustHelper nameAdjuster;

    public StatefulButton followButton;
    private ImageView ivIcon;
    private ImageView ivIconSmall;
    private TextView tvName;

    private User user;

    private PlayRequest playRequest;
    private View view;

    public IFollow iFollow;
    /**
     * Applies follow changes only when the uid matches the page's user; getId reports that user's
     * id, or null when the page has no user.
     */
    private IFollow.FollowListener followListener = new IFollow.FollowListener() {

        public void onFollowStatus(boolean isFollowed, String uid) {
            if (getPage().user != null && uid.equals(getPage().user.userId)) {
                setFollowButton(isFollowed ? FOLLOWED : UNFOLLOWED);
            }
        }

        public String getId() {
            return getPage().user == null ? null : getPage().user.userId;
        }
    };

    /**
     * After a login the visibility rules run again, so the button hides if the new account owns
     * this page.
     */
    private BroadcastReceiver loginRec = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            setFollowButton(REFRESH);
        }
    };

    public UserPresenter(VideoPageFragment fragment, View view) {
        super(fragment, view);
        this.view = view;
        playRequest = fragment.getPlayRequest();
        iFollow = GarrimexService.getService(IFollow.class);
        // initViews must run first because setUserInfo reads frameUser, followButton and
        // nameAdjuster.
        initViews(view);
        setUserInfo();
        iFollow.addFollowChangeListener(followListener);
    }

    public void setFollowButton(int state) {
        // FOLLOWED gives true; UNFOLLOWED and REFRESH give false.
        boolean isFollowed =state==FOLLOWED;;
        if (getPage() != null && getPage().user != null && !getPage().user.showUserIcon)
            followButton.setVisibility(View.INVISIBLE);
        else if (isMe())
            followButton.setVisibility(View.INVISIBLE);

        if(state==REFRESH) return;

        if (!isFollowed) {
            followButton.setState(StatefulButton.State.ACTIVE);
            if (!isMe()) {
                followButton.setVisibility(View.VISIBLE);
            }
        } else {
            followButton.setVisibility(View.INVISIBLE);
        }
        // Writes the result back to the shared User object; page and user must be non-null by this
        // point.
        getPage().user.isFollowed = isFollowed;
    }

    @Override
    public void onPageShow() {
        super.onPageShow();
        RippleApi.getInstance().context.registerReceiver(loginRec, new IntentFilter("com.garrimex.passport.event.login"));
    }

    @Override
    public void onPageHide() {
        super.onPageHide();
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered,
        // for example when the page hides without having been shown; the catch keeps that from
        // crashing.
        try{
        RippleApi.getInstance().context.unregisterReceiver(loginRec);
        }catch (Exception e){}
    }

    private void initViews(View view) {
        frameUser = view.findViewById(R.id.frame_user);
        ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
        ivIconSmall = (ImageView) view.findViewById(R.id.iv_small_icon);
        tvName = (TextView) view.findViewById(R.id.tv_name);
        nameAdjuster = new TextViewAdjustHelper(tvName);
        followButton = view.findViewById(R.id.btn_follow);
        // Stays LOADING until the status query in setUserInfo answers.
        followButton.setState(StatefulButton.State.LOADING);
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ColossusUTLog.getInstance().clickSub(UTWidget.PlaySub,getPage().user);
                // Checked in order: network, then login (which opens the login screen), and only
                // then the follow toggle.
                if (!NetUtils.isNetworkAvailable()) {
                    YCToast.show(R.string.t7_wf_net_error);
                } else if (!GarrimexService.getService(IDataSource.class).isLogined()) {
                    GarrimexService.getService(ILaunch.class).goLogin(v.getContext(), false);
                } else {
                    // INACTIVE sends an unfollow and any other state sends a follow; on failure
                    // the callback restores the pre-click state, while success changes nothing
                    // here.
                    if (followButton.state == StatefulButton.State.INACTIVE) {
                        iFollow.deleteFollow(getPage().user.userId, new IFollow.IFollowCallback() {
                            public void onSuccess(boolean isFollow, String id) {

                            }

                            public void onFailed(int errorCode, String error) {
                                setFollowButton(FOLLOWED);
                            }
                        });
                    } else {
                        iFollow.addFollow(getPage().user.userId, new IFollow.IFollowCallback() {
                            public void onSuccess(boolean isFollow, String id) {

                            }

                            public void onFailed(int errorCode, String error) {
                                setFollowButton(UNFOLLOWED);
                            }
                        });
                    }
                    // Shows LOADING while the request is pending.
                    followButton.setState(StatefulButton.State.LOADING);
                }

            }

        });


    }

    /**
     * Limits the name label to 66% of the screen width and shortens names that would not fit.
     */
    private class TextViewAdjustHelper {
        private final float WEIGHT = 0.66f;
        private TextView textView;
        private int textCount;


        public TextViewAdjustHelper(TextView textView) {
            this.textView = textView;
            adjustTextView();
        }

        // Caps the text width at a share of the screen and estimates how many characters fit.
        private void adjustTextView() {
            int width = RippleApi.getInstance().context.getResources().getDisplayMetrics().widthPixels;
            float maxWidth = (int) (width * WEIGHT);
            textView.setMaxWidth((int) maxWidth);
            // Rough count of characters that fit, using text size as the width of one character:
            // with 1080px width and 40px text, maxWidth is 712 and textCount is 17.
            textCount = (int) (maxWidth / textView.getTextSize());

        }

        public void setText(String text) {
            if (text != null) {
                String result = text;
                if (text.length() > textCount) {
                    // With textCount 17, a 20-character name becomes its first 16 characters plus
                    // "..", 18 in all.
                    result = text.substring(0, textCount - 1) + "..";
                }
                textView.setText(result);
            }
        }
    }

    private void setUserInfo() {
        // Returns early when there is no user, which leaves every view as initViews set it.
        if (getPage() == null || getPage().user == null)
            return;
        user = getPage().user;
        if (user == null || TextUtils.isEmpty(user.userName)) {
            frameUser.setVisibility(View.GONE);
        } else {
            // Large avatar with a follow button and a tappable profile link, or a small icon with
            // the button hidden and no click action.
            if (user.showUserIcon) {
                ivIcon.setVisibility(View.VISIBLE);
                ivIconSmall.setVisibility(View.GONE);
                // Hides the button right away on the user's own page, before any query result
                // arrives.
                setFollowButton(REFRESH);
                // No query runs for the user's own page, so the button stays hidden in LOADING.
                if (!isMe()) {
                    iFollow.isFollowed(getPage().user.userId, new IFollow.IFollowCallback() {
                        public void onSuccess(boolean isFollow, String id) {
                            // Uses the reply only if it is for this page's user id.
                            if (getPage().user.userId.equals(id)) {
                                setFollowButton(isFollow ? FOLLOWED : UNFOLLOWED);
                            }
                        }

                        public void onFailed(int errorCode, String error) {
                            // A failed query counts as unfollowed, so the button still becomes
                            // usable.
                            setFollowButton(UNFOLLOWED);
                            ColossusConsoleLog.e("error to query sub->" + error + " code->" + errorCode);
                        }
                    });
                }
                frameUser.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ColossusUTLog.getInstance().clickSub(UTWidget.PlayAvatar,getPage().user);
                        String key = "uid";
                        String value = getPage().user.userId;
                        Bundle bundle = new Bundle();
                        // The guest profile screen gets the user id under "uid", together with an
                        // "spm-url" value.
                        bundle.putString(key, value);
                        bundle.putString("spm-url", "a2h7r.11111165");
                        GarrimexService.getService(ILaunch.class).goGuestUserActivity(v.getContext(), bundle);
                    }
                });
            } else {
                ivIcon.setVisibility(View.GONE);
                ivIconSmall.setVisibility(View.VISIBLE);
                followButton.setVisibility(View.INVISIBLE);
                frameUser.setOnClickListener(null);
            }
            frameUser.setVisibility(View.VISIBLE);
            // The avatar and name are bound in both branches, with t7_default_avatar passed as the
            // default image.
            ImageBinder.bindCircleImage(ivIcon, user.img, R.drawable.t7_default_avatar);
            nameAdjuster.setText(user.userName);
            setTextShadow(tvName);
        }

    }

    private void setTextShadow(TextView tv) {
        // Radius 2 and a 2px downward offset in translucent black, so the name stays readable over
        // video.
        tv.setShadowLayer(2, 0, 2, Color.parseColor("#66000000"));
    }

    /**
     * True only when someone is logged in, cached user info exists, and its encoderUserId equals
     * the page user's id; false otherwise, including when the id is null.
     */
    private boolean isMe() {
        if (!GarrimexService.getService(IDataSource.class).isLogined())
            return false;
        User user = getPage().user;
        YCUserInfo ycUserInfo = GarrimexService.getService(IDataSource.class).getCachedYCUserInfo();
        if (ycUserInfo == null)
            return false;
        String uid = ycUserInfo.encoderUserId;
        return user != null && user.userId != null && user.userId.equals(uid);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the listener added in the constructor so the follow service stops calling into
        // this presenter.
        iFollow.removeFollowChangeListener(followListener);
    }
}
