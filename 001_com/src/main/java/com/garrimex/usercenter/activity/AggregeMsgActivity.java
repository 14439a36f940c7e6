/*
 * Lists users for one aggregated message key, loading pages of 20 from UCHttpManager as the list
 * scrolls to its end. loadNextPage uses mLoading to block overlapping requests and stops once the
 * loaded count reaches the server total. Each response appends users, advances the page count and
 * shows the empty view while nothing has loaded. Each row binds a MessageUserInfo to a follow
 * button whose state mirrors isFollowed. onFollowClick checks network and login, then follows
 * directly or asks for confirmation before unfollowing. A shared callback writes the result back
 * to the user object and the button, and tapping a row opens that user's guest page.
 */
package com.garrimex.usercenter.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrimex.android.R;
import com.garrimex.base.service.GarrimexService;
import com.garrimex.base.service.IDataSource;
import com.garrimex.base.service.ILaunch;
import com.garrimex.base.service.follow.IFollow;
import com.garrimex.base.service.login.YCUserInfo;
import com.garrimex.base.ui.RippleDialog;
import com.garrimex.base.ui.YCToast;
import com.garrimex.base.ui.image.ImageBinder;
import com.garrimex.base.ui.widget.StatefulButton;
import com.garrimex.base.utils.CollectionUtils;
import com.garrimex.base.utils.NetUtils;
import com.garrimex.router.annotatioin.RouteField;
import com.garrimex.usercenter.adapter.listener.EndLessOnScrollListener;
import com.garrimex.usercenter.common.model.MessageUserInfo;
import com.garrimex.usercenter.common.model.MsgAggregeResponse;
import com.garrimex.usercenter.common.network.UCHttpCallback;
import com.garrimex.usercenter.common.network.UCHttpManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 聚合消息的用户列表（如“新粉丝”里关注了我的人），分页加载；可以关注 / 取消关注，点一行进他的个人页
 */
public class AggregeMsgActivity extends UCBaseActivity {

    /**
     * Sent with each request; the end of data is judged from the server total, not from a short
     * page.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * 聚合消息的标题，也是页面标题
     */
    @RouteField("title")
    public String msgTitle;
    /**
     * Identifies which aggregated message to load and is sent with every page request.
     */
    @RouteField("key")
    public String key;

    private final List<MessageUserInfo> mUsers = new ArrayList<>();
    private UserAdapter mAdapter;
    private TextView mEmptyView;
    /**
     * Pages loaded so far; each request asks for mPageNum + 1, so the first request asks for page
     * 1.
     */
    private int mPageNum = 0;
    /**
     * -1 until the first response, meaning the total is unknown and loading is allowed.
     */
    private int mTotal = -1;
    /**
     * True while a request is in flight; it stops the scroll listener and the first load from
     * overlapping.
     */
    private boolean mLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate, so the fields are already set when the base
        // class's onCreate runs.
        msgTitle = getIntent().getStringExtra("title");
        key = getIntent().getStringExtra("key");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_aggrege_msg_activity);
        initTitleBar(msgTitle);

        mEmptyView = (TextView) findViewById(R.id.uc_aggrege_empty);
        RecyclerView list = (RecyclerView) findViewById(R.id.uc_aggrege_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        list.setLayoutManager(layoutManager);
        mAdapter = new UserAdapter();
        list.setAdapter(mAdapter);
        // currentPage from the listener is ignored; paging follows mPageNum.
        list.addOnScrollListener(new EndLessOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                loadNextPage();
            }
        });

        // The first page loads at once, without waiting for a scroll.
        loadNextPage();
    }

    /**
     * 页码从 1 开始；已加载数达到 total 后不再请求
     */
    private void loadNextPage() {
        // Example with total 45 and PAGE_SIZE 20: after pages 1, 2 and 3 the list holds 45, and 45
        // >= 45, so no fourth request is sent.
        if (mLoading || (mTotal >= 0 && mUsers.size() >= mTotal)) {
            return;
        }
        mLoading = true;
        UCHttpManager.getInstance().getAggregeMsg(key, mPageNum + 1, PAGE_SIZE,
                new UCHttpCallback<MsgAggregeResponse<MessageUserInfo>>() {
                    @Override
                    public void handleResponse(MsgAggregeResponse<MessageUserInfo> result) {
                        mLoading = false;
                        // The page count moves only on success, so after an error the same page is
                        // requested again.
                        mPageNum++;
                        // The total is refreshed from every response, so a changed server count
                        // moves the stopping point.
                        mTotal = result.total;
                        // An empty page pins the total to the current count, so loading stops even
                        // when the server total is higher. For example, with total 50 and an empty
                        // page 3 at 40 users, the total becomes 40.
                        if (!CollectionUtils.isEmpty(result.userInfoList)) {
                            mUsers.addAll(result.userInfoList);
                        } else {
                            // 没有更多了
                            mTotal = mUsers.size();
                        }
                        mAdapter.notifyDataSetChanged();
                        // The empty view shows only when no user has loaded at all.
                        mEmptyView.setVisibility(mUsers.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onResponseError(Throwable e) {
                        // Clearing the flag lets the next scroll try the same page again.
                        mLoading = false;
                        YCToast.show(R.string.toast_net_error);
                        mEmptyView.setVisibility(mUsers.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
    }

    private void onFollowClick(final MessageUserInfo user, final StatefulButton followBtn) {
        // Checks run in order: network first, then login. A user who is not logged in is sent to
        // login and nothing is followed.
        if (!NetUtils.isNetworkAvailable()) {
            YCToast.show(R.string.toast_net_error);
            return;
        }
        if (!GarrimexService.getService(IDataSource.class).isLogined()) {
            GarrimexService.getService(ILaunch.class).goLogin(this, false);
            return;
        }
        // One callback serves both follow and unfollow. On success the user and button take the
        // returned state; on failure the button returns to the state matching the unchanged
        // isFollowed.
        final IFollow.IFollowCallback callback = new IFollow.IFollowCallback() {
            @Override
            public void onSuccess(boolean isFollow, String encryptId) {
                user.isFollowed = isFollow;
                // INACTIVE marks a user already followed, and ACTIVE one that can be followed.
                followBtn.setState(isFollow ? StatefulButton.State.INACTIVE : StatefulButton.State.ACTIVE);
            }

            @Override
            public void onFailed(int type, String message) {
                followBtn.setState(user.isFollowed ? StatefulButton.State.INACTIVE : StatefulButton.State.ACTIVE);
            }
        };
        // The button's current state picks the action. LOADING falls to default and does nothing,
        // so taps during a request are ignored.
        switch (followBtn.state) {
            case ACTIVE:
                followBtn.setState(StatefulButton.State.LOADING);
                GarrimexService.getService(IFollow.class).addFollow(user.encoderUserId, callback);
                break;
            case INACTIVE:
                // Unfollowing asks for confirmation, and the button goes to LOADING only after the
                // user confirms.
                final RippleDialog dialog = new RippleDialog(this);
                dialog.setMessage("确定不再关注此人吗？");
                dialog.setDialogSureBtn("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        followBtn.setState(StatefulButton.State.LOADING);
                        GarrimexService.getService(IFollow.class).deleteFollow(user.encoderUserId, callback);
                        dialog.dismiss();
                    }
                });
                dialog.setDialogCancleBtn("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Cancelling leaves the button and the user unchanged.
                        dialog.cancel();
                    }
                });
                dialog.show();
                break;
            default:
                break;
        }
    }

    private class UserAdapter extends RecyclerView.Adapter<UserHolder> {

        @Override
        public UserHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new UserHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.uc_fans_follow_item, parent, false));
        }

        @Override
        public void onBindViewHolder(final UserHolder holder, int position) {
            // Listeners capture this user and holder on each bind, so a recycled row acts on the
            // user it was last bound to.
            final MessageUserInfo user = mUsers.get(position);
            // A null image url is passed as an empty string, along with the default avatar
            // drawable.
            ImageBinder.bindCircleImage(holder.avatar, user.imgUrl == null ? "" : user.imgUrl, R.drawable.t7_default_avatar);
            holder.name.setText(user.userName);
            // Both branches set visibility because rows are reused and may carry the previous
            // row's state.
            if (TextUtils.isEmpty(user.desp)) {
                holder.desc.setVisibility(View.GONE);
            } else {
                holder.desc.setVisibility(View.VISIBLE);
                holder.desc.setText(user.desp);
            }
            holder.followBtn.setState(user.isFollowed ? StatefulButton.State.INACTIVE : StatefulButton.State.ACTIVE);
            // The button is hidden on the signed-in user's own row; INVISIBLE keeps its space so
            // rows stay aligned. With no cached user, the button shows on every row.
            YCUserInfo me = GarrimexService.getService(IDataSource.class).getCachedYCUserInfo();
            holder.followBtn.setVisibility(me != null && TextUtils.equals(me.encoderUserId, user.encoderUserId)
                    ? View.INVISIBLE : View.VISIBLE);
            holder.followBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onFollowClick(user, holder.followBtn);
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A user without an encoded id cannot be opened, so the tap does nothing.
                    if (TextUtils.isEmpty(user.encoderUserId)) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("uid", user.encoderUserId);
                    GarrimexService.getService(ILaunch.class).goGuestUserActivity(AggregeMsgActivity.this, bundle);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Reads mUsers directly, so every change to that list must be followed by
            // notifyDataSetChanged, as handleResponse does.
            return mUsers.size();
        }
    }

    /**
     * Holds the row's views once found, so binding does not search the layout again.
     */
    private static class UserHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView name;
        TextView desc;
        StatefulButton followBtn;

        UserHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.uc_list_item_avatar);
            name = (TextView) itemView.findViewById(R.id.uc_list_item_user_name);
            desc = (TextView) itemView.findViewById(R.id.uc_list_item_user_desc);
            followBtn = (StatefulButton) itemView.findViewById(R.id.user_item_btn_follow);
        }
    }
}
