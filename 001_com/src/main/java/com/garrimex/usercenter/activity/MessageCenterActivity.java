/*
 * Lists in-app messages in pages of 20, fetching the next page each time EndLessOnScrollListener
 * calls onLoadMore, and paging by the insert time of the last loaded item. The loader and the
 * adapter share the single list mMessages. loadMessages replaces or extends that list and then
 * notifies the adapter, while mLoading and mHasMore decide whether a request is sent at all. A tap
 * opens the aggregated list for items with an aggregation key, or otherwise the sender's guest
 * page when a sender uid is present.
 */
package com.garrimex.usercenter.activity;

import android.content.Intent;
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
import com.garrimex.base.service.ILaunch;
import com.garrimex.base.ui.YCToast;
import com.garrimex.base.ui.image.ImageBinder;
import com.garrimex.base.utils.CollectionUtils;
import com.garrimex.router.annotatioin.RouteField;
import com.garrimex.usercenter.adapter.listener.EndLessOnScrollListener;
import com.garrimex.usercenter.common.model.MessageData;
import com.garrimex.usercenter.common.model.MessageItem;
import com.garrimex.usercenter.common.network.UCHttpCallback;
import com.garrimex.usercenter.common.network.UCHttpManager;
import com.garrimex.usercenter.common.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心：按时间倒序分页列出站内消息；聚合消息（如新粉丝、赞）点开是对应的用户列表
 */
public class MessageCenterActivity extends UCBaseActivity {

    /**
     * Requested page size; a response with fewer items than this ends paging through mHasMore.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * 是否从推送打开
     */
    @RouteField("isPush")
    public boolean isPush;

    /**
     * Backing list for the adapter; it is cleared only on a refresh and appended to on each
     * successful page.
     */
    private final List<MessageItem> mMessages = new ArrayList<>();
    private MessageAdapter mAdapter;
    private TextView mEmptyView;
    /**
     * Turns false once a page comes back short; it blocks further load-more calls but not a
     * refresh.
     */
    private boolean mHasMore = true;
    /**
     * True while a request is in flight; any loadMessages call in that time is dropped, so
     * repeated scroll events can't fetch the same page twice.
     */
    private boolean mLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reads the push flag from the intent before super.onCreate, defaulting to false when the
        // extra is absent.
        isPush = getIntent().getBooleanExtra("isPush", false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_message_center_activity);
        initTitleBar(getString(R.string.uc_message_title));

        mEmptyView = (TextView) findViewById(R.id.uc_message_empty);
        RecyclerView list = (RecyclerView) findViewById(R.id.uc_message_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        list.setLayoutManager(layoutManager);
        mAdapter = new MessageAdapter();
        list.setAdapter(mAdapter);
        // Load-more only appends; the guards in loadMessages decide whether a request actually
        // goes out.
        list.addOnScrollListener(new EndLessOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                loadMessages(false);
            }
        });

        // The first load is a refresh, so it sends start time 0.
        loadMessages(true);
    }

    /**
     * 第一页 start_time 传 0；之后传已有最后一条的时间，取更早的消息
     */
    private void loadMessages(final boolean refresh) {
        // Example: while a page is still loading, or after a short page with refresh false, the
        // call returns without a request.
        if (mLoading || (!refresh && !mHasMore)) {
            return;
        }
        mLoading = true;
        // Refresh or an empty list sends 0; otherwise it sends the last item's u_insert_time, e.g.
        // with 20 items loaded, the 20th item's time.
        long startTime = refresh || mMessages.isEmpty() ? 0 : mMessages.get(mMessages.size() - 1).u_insert_time;
        UCHttpManager.getInstance().getMessages(startTime, PAGE_SIZE, new UCHttpCallback<MessageData<MessageItem>>() {
            @Override
            public void handleResponse(MessageData<MessageItem> result) {
                mLoading = false;
                // A null result or null msgs counts as an empty page, which clears the list on
                // refresh and sets mHasMore to false.
                List<MessageItem> msgs = result == null || result.msgs == null ? new ArrayList<MessageItem>() : result.msgs;
                if (refresh) {
                    mMessages.clear();
                }
                mMessages.addAll(msgs);
                // Example: 20 items returned means more may exist; 7 returned stops paging. When
                // the last page has exactly 20 items, one further request returns empty.
                mHasMore = msgs.size() >= PAGE_SIZE;
                mAdapter.notifyDataSetChanged();
                // The empty view shows only when nothing at all is loaded.
                mEmptyView.setVisibility(CollectionUtils.isEmpty(mMessages) ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onResponseError(Throwable e) {
                // Clears the loading flag so a later scroll can retry; mHasMore and the loaded
                // items stay as they were.
                mLoading = false;
                YCToast.show(R.string.toast_net_error);
                mEmptyView.setVisibility(CollectionUtils.isEmpty(mMessages) ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void onMessageClick(MessageItem item) {
        // A null content gives an empty title for the aggregate page.
        String title = item.content == null ? "" : item.content.title;
        // The aggregation key wins over the jump target; an item with neither does nothing on tap.
        if (!TextUtils.isEmpty(item.aggregationKey)) {
            Intent intent = new Intent(this, AggregeMsgActivity.class);
            intent.putExtra("key", item.aggregationKey);
            intent.putExtra("title", title);
            startActivity(intent);
        } else if (item.jump != null && !TextUtils.isEmpty(item.jump.fromUid)) {
            Bundle bundle = new Bundle();
            bundle.putString("uid", item.jump.fromUid);
            GarrimexService.getService(ILaunch.class).goGuestUserActivity(this, bundle);
        }
    }

    private class MessageAdapter extends RecyclerView.Adapter<MessageHolder> {

        @Override
        public MessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MessageHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.uc_message_item, parent, false));
        }

        @Override
        public void onBindViewHolder(MessageHolder holder, int position) {
            final MessageItem item = mMessages.get(position);
            String icon = item.icon;
            // Falls back to the jump target's first small avatar when the item has no icon.
            if (TextUtils.isEmpty(icon) && item.jump != null && !CollectionUtils.isEmpty(item.jump.avatarSmallList)) {
                icon = item.jump.avatarSmallList.get(0);
            }
            ImageBinder.bindCircleImage(holder.icon, icon == null ? "" : icon, R.drawable.t7_default_avatar);
            holder.title.setText(item.content == null ? "" : item.content.title);
            holder.content.setText(item.content == null ? "" : item.content.ifo);
            // A time of 0 or below shows nothing; otherwise the row shows a description relative
            // to now, with FORMAT_YEAR_MONTH_DAY passed as the format.
            holder.time.setText(item.u_insert_time <= 0 ? ""
                    : DateUtil.getDifftimeDesc(System.currentTimeMillis(), item.u_insert_time, DateUtil.FORMAT_YEAR_MONTH_DAY));
            // Only red_point == 1 shows the dot.
            holder.redPoint.setVisibility(item.red_point == 1 ? View.VISIBLE : View.GONE);
            // A new listener is set on each bind, so a recycled row opens the item now bound to
            // it, not the old one.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onMessageClick(item);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mMessages.size();
        }
    }

    private static class MessageHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;
        TextView content;
        TextView time;
        View redPoint;

        MessageHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.uc_message_item_icon);
            title = (TextView) itemView.findViewById(R.id.uc_message_item_title);
            content = (TextView) itemView.findViewById(R.id.uc_message_item_content);
            time = (TextView) itemView.findViewById(R.id.uc_message_item_time);
            redPoint = itemView.findViewById(R.id.uc_message_item_red_point);
        }
    }
}
