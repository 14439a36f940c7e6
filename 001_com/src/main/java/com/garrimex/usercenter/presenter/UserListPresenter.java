/*
 * Binds one row of a user list: avatar, name, an optional description, and a follow button whose
 * state shows whether the current account follows that user. Tapping the row opens
 * UserGuestActivity for the row's encoded uid. Tapping the button follows at once, or unfollows
 * after a confirmation, moving the button through ACTIVE, LOADING and INACTIVE. followListener is
 * registered with the follow service in bind and removed in unbind, and it pushes follow changes
 * into both the button and the model's userInfo.followed. Tracking maps built by
 * buildFansFollowModelInfo go with row clicks, follow actions and exposure.
 */
package com.garrimex.usercenter.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.garrimex.android.R;
import com.garrimex.base.model.Model;
import com.garrimex.base.model.UserInfo;
import com.garrimex.base.model.exposure.ExposureLogAction;
import com.garrimex.base.service.IDataSource;
import com.garrimex.base.service.ILaunch;
import com.garrimex.base.service.GarrimexService;
import com.garrimex.base.service.follow.IFollow;
import com.garrimex.base.service.login.YCUserInfo;
import com.garrimex.base.ui.RippleDialog;
import com.garrimex.base.ui.YCToast;
import com.garrimex.base.ui.image.ImageBinder;
import com.garrimex.base.ui.presenter.BasePresenter;
import com.garrimex.base.ui.widget.StatefulButton;
import com.garrimex.base.ut.UTWidget;
import com.garrimex.base.utils.NetUtils;
import com.garrimex.base.utils.ViewUtils;
import com.garrimex.usercenter.activity.UserGuestActivity;
import com.garrimex.usercenter.utils.UtLogUtils;

import java.util.HashMap;
import java.util.Map;

public class UserListPresenter extends BasePresenter {

    /**
     * Copied from the model in bind. If a later model has no userInfo, the field keeps the
     * previous value.
     */
    private UserInfo userInfo;
    /**
     * Looked up in bind. followListener and the click handlers all use it, so none of them may run
     * before bind.
     */
    public StatefulButton followBtn;
    private IFollow.FollowListener followListener = new IFollow.FollowListener() {

        @Override
        public void onFollowStatus(boolean isFollowed, String encodeUserId) {
            // Followed maps to INACTIVE and not followed maps to ACTIVE, the same mapping bind
            // uses. The incoming encodeUserId is not compared here; getId gives the follow service
            // this row's uid.
            if (isFollowed) {
                followBtn.setState(StatefulButton.State.INACTIVE);
            } else {
                followBtn.setState(StatefulButton.State.ACTIVE);
            }

            // Writing the flag back to the model means a later bind of the same model draws the
            // updated state.
            if (model() != null && model().entity.userInfo != null) {
                model().entity.userInfo.followed = isFollowed;
            }
        }

        @Override
        public String getId() {
            // getId returns an empty string when no model or userInfo is bound.
            return getUid();
        }
    };

    @Override
    protected void bind(final Model model) {
        final View host = view();

        followBtn = (StatefulButton) host.findViewById(R.id.user_item_btn_follow);

        // Added on every bind and removed in unbind, so binds and unbinds must stay paired.
        GarrimexService.getService(IFollow.class).addFollowChangeListener(followListener);

        ViewUtils.bindClick(host, R.id.uc_list_item, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getUid is empty when the model or its userInfo is missing, so such rows do not
                // navigate.
                if (!TextUtils.isEmpty(getUid())) {
                    Intent intent = new Intent(host.getContext(), UserGuestActivity.class);
                    Bundle bundle = new Bundle();
                    // The guest screen receives the encoded uid under the key "uid".
                    bundle.putString("uid", getUid());
                    intent.putExtras(bundle);
                    host.getContext().startActivity(intent);
                    UtLogUtils.click(UTWidget.FeedAvatar, buildFansFollowModelInfo(model));
                }
            }
        });

        if (model.entity.userInfo != null) {
            userInfo = model.entity.userInfo;
            // getUserIcon prefers the big avatar and falls back to icon.
            ImageBinder.bindCircleImage((ImageView) host.findViewById(R.id.uc_list_item_avatar), getUserIcon(userInfo), R.drawable.t7_default_avatar);
            ViewUtils.setText(host, R.id.uc_list_item_user_name, userInfo.name);

            if (TextUtils.isEmpty(userInfo.description)) {
                ViewUtils.setVisibility(host, R.id.uc_list_item_user_desc, View.GONE);
            } else {
                ViewUtils.setVisibility(host, R.id.uc_list_item_user_desc, View.VISIBLE);
                ViewUtils.setText(host, R.id.uc_list_item_user_desc, userInfo.description);
            }

            followBtn.setState(userInfo.followed ? StatefulButton.State.INACTIVE : StatefulButton.State.ACTIVE);

            YCUserInfo ycUserInfo = GarrimexService.getService(IDataSource.class).getCachedYCUserInfo();
            // Hidden only when a cached account exists and its encoderUserId equals this row's
            // uid. INVISIBLE, unlike GONE, keeps the button's space in the row layout.
            if (ycUserInfo != null && ycUserInfo.encoderUserId.equals(getUid())) {
                followBtn.setVisibility(View.INVISIBLE);
            } else {
                followBtn.setVisibility(View.VISIBLE);
            }

        } else {
            // Without userInfo the row's views and button state are left as they were, but the
            // button's click listener below is still set.
            Log.e("UserListPresenter", "userInfo: null");
        }

        followBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The network check and then the login check run before any state change. If
                // either returns early, the button stays as it was.
                if (!NetUtils.isNetworkAvailable()) {
                    YCToast.show(R.string.toast_net_error);
                    return;
                }

                if (!isLogin()) {
                    GarrimexService.getService(ILaunch.class).goLogin(followBtn.getContext(), false);
                    return;
                }

                // LOADING falls through to default and does nothing, so taps while a request is
                // pending are ignored.
                switch (followBtn.state) {
                    case ACTIVE:
                        // LOADING is set before the request. onSuccess is empty, so after success
                        // the button leaves LOADING only when followListener reports the new
                        // status. onFailed restores ACTIVE.
                        followBtn.setState(StatefulButton.State.LOADING);
                        GarrimexService.getService(IFollow.class).addFollow(getUid(), new IFollow.IFollowCallback() {
                            @Override
                            public void onSuccess(boolean isFollowed, String encodeUserId) {
                            }

                            @Override
                            public void onFailed(int code, String msg) {
                                followBtn.setState(StatefulButton.State.ACTIVE);
                            }
                        });
                        // Logged when the button is tapped, before the follow request finishes.
                        UtLogUtils.click(UTWidget.OptSub, buildFansFollowModelInfo(model));
                        break;
                    case INACTIVE:
                        // Unfollow needs confirmation. LOADING is set only after the confirm
                        // button is tapped, and a failure restores INACTIVE.
                        final RippleDialog dialog = new RippleDialog(followBtn.getContext());
                        dialog.setMessage("确定不再关注此人吗？");
                        dialog.setDialogSureBtn("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                followBtn.setState(StatefulButton.State.LOADING);
                                GarrimexService.getService(IFollow.class).deleteFollow(getUid(), new IFollow.IFollowCallback() {
                                    @Override
                                    public void onSuccess(boolean isFollowed, String encodeUserId) {
                                    }

                                    @Override
                                    public void onFailed(int code, String msg) {
                                        followBtn.setState(StatefulButton.State.INACTIVE);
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
                        // Logged when the dialog opens, even if the user then cancels.
                        UtLogUtils.click(UTWidget.OptUnsub, buildFansFollowModelInfo(model));
                        break;
                    default:
                        break;
                }
            }
        });

        // The exposure action builds its map when it runs, so the uid and name come from the model
        // bound at that time.
        model.getExposureInfo().logAction = new ExposureLogAction() {
            @Override
            public void execute() {
                UtLogUtils.expose(UTWidget.FeedAvatar, buildFansFollowModelInfo(model));
            }
        };
    }

    @Override
    protected void unbind() {
        super.unbind();
        if (followListener != null) {
            GarrimexService.getService(IFollow.class).removeFollowChangeListener(followListener);
        }
    }

    /**
     * Example: if avatar.big is present, it is used. If avatar or big is null, icon is returned,
     * and icon may also be null.
     */
    private String getUserIcon(UserInfo userInfo) {
        if (userInfo.avatar != null && userInfo.avatar.big != null) {
            return userInfo.avatar.big;
        }

        return userInfo.icon;
    }

    public String getUid() {
        return model() != null && model().entity.userInfo != null ? model().entity.userInfo.encodedUid : "";
    }

    private String getName() {
        return model() != null && model().entity.userInfo != null ? model().entity.userInfo.name : "";
    }

    /**
     * Example: with uid "u1", name "n1" and feedsVideoPos 3, the map holds channel_id=u1,
     * channel_title=n1 and feed_pos=3. The uid and name come from model(), not from the parameter.
     * A null parameter gives an empty map.
     */
    public Map<String, String> buildFansFollowModelInfo(Model model) {
        Map<String, String> map = new HashMap<>();
        if (model != null) {
            map.put("channel_id", getUid());
            map.put("channel_title", getName());
            map.put("feed_pos", String.valueOf(model.getExposureInfo().feedsVideoPos));
        }
        return map;
    }

    /**
     * Login state comes from the data service at call time, so each button tap checks it again.
     */
    public boolean isLogin() {
        return GarrimexService.getService(IDataSource.class).isLogined();
    }

}
