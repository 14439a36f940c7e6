/*
 * Binds the lock-screen push list to a RecyclerView and handles taps on its rows. Each item's
 * style picks the row layout: 11 gives the large poster row, any other value the small icon row. A
 * tap finishes the activity, then calls lockPushClick. If a password unlock is needed and
 * checkUnLock is true, the click is deferred: the item is marked clicked and saved alone to the
 * lock-message file, and flags are set for LockScreenService to report it on unlock. Otherwise the
 * click is reported now, the item is removed from the list, and the remaining list is saved to the
 * same file.
 */
package com.garrimex.android.push.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garrimex.android.R;
import com.garrimex.android.push.modules.NotificationExtItem;
import com.garrimex.android.push.modules.NotificationItem;
import com.garrimex.android.push.ui.widget.XCRoundRectImageView;
import com.garrimex.android.push.utils.FileUtils;
import com.garrimex.android.push.utils.PushActionUtils;
import com.garrimex.android.push.utils.PushSettingUtils;
import com.garrimex.android.push.utils.PushSystemUtils;

import java.util.ArrayList;

public class LockScreenPushAdapter extends RecyclerView.Adapter {
    // 列表成员
    public ArrayList<NotificationItem> notificationItems = new ArrayList<NotificationItem>();
    private Activity mContext;

    /**
     * The list passed in is kept as the same object, replacing the field's initial empty list.
     * Removals in pushClick therefore change the caller's list too.
     */
    public LockScreenPushAdapter(Activity context, ArrayList<NotificationItem> notificationItems) {
        this.mContext = context;
        this.notificationItems = notificationItems;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view = null;
        // viewType comes from getItemViewType, that is the item's style, so only style 11 inflates
        // the large layout.
        switch (viewType) {
            case 11:
                // 大图样式
                view = LayoutInflater.from(mContext).inflate(R.layout.item_lock_push_message_large, parent, false);
                viewHolder = new PushLargeViewHolder(view);
                break;
            default:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_lock_push_message_small, parent, false);
                viewHolder = new PushSmallViewHolder(view);
                break;
        }
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final NotificationItem notificationItem = notificationItems.get(position);
        // The holder class, not the style, decides which fields are bound. Small rows load the
        // icon and large rows load the poster, each with its own placeholder.
        if (holder instanceof PushSmallViewHolder) {
            ((PushSmallViewHolder) holder).pushSmallTitle.setText(notificationItem.title);
            ((PushSmallViewHolder) holder).pushSmallContent.setText(notificationItem.text);
            Glide.with(mContext)
                    .load(notificationItem.icon)
                    .asBitmap()
                    .placeholder(R.drawable.push_lock_small_icon)
                    .dontAnimate()
                    .into(((PushSmallViewHolder) holder).pushSmallImage);
            ((PushSmallViewHolder) holder).pushSmallLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lockPushClick(notificationItem, position);
                }
            });
        } else if (holder instanceof PushLargeViewHolder) {
            ((PushLargeViewHolder) holder).pushLargeTitle.setText(notificationItem.title);
            ((PushLargeViewHolder) holder).pushLargeContent.setText(notificationItem.text);
            Glide.with(mContext)
                    .load(notificationItem.poster)
                    .asBitmap()
                    .placeholder(R.drawable.push_lock_large_icon)
                    .dontAnimate()
                    .into(((PushLargeViewHolder) holder).pushLargeImage);
            ((PushLargeViewHolder) holder).pushLargeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lockPushClick(notificationItem, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return notificationItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The style is returned as is. For example, style 11 gives a large row, and 0 or any other
        // value gives a small one.
        return notificationItems.get(position).style;
    }

    /**
     * Views are looked up by id once per holder. Each cast must match the view type in
     * item_lock_push_message_small.
     */
    public class PushSmallViewHolder extends RecyclerView.ViewHolder {
        public TextView pushSmallTitle;
        public TextView pushSmallContent;
        public XCRoundRectImageView pushSmallImage;
        public LinearLayout pushSmallLayout;

        public PushSmallViewHolder(View itemView) {
            super(itemView);

            pushSmallTitle = (TextView) itemView.findViewById(R.id.lock_screen_push_small_title);
            pushSmallContent = (TextView) itemView.findViewById(R.id.lock_screen_push_small_content);
            pushSmallImage = (XCRoundRectImageView) itemView.findViewById(R.id.lock_screen_push_small_image);
            pushSmallLayout = (LinearLayout) itemView.findViewById(R.id.lock_screen_push_small_layout);
        }
    }

    /**
     * The casts must match the view types in item_lock_push_message_large.
     */
    public class PushLargeViewHolder extends RecyclerView.ViewHolder {
        public TextView pushLargeTitle;
        public TextView pushLargeContent;
        public XCRoundRectImageView pushLargeImage;
        public RelativeLayout pushLargeLayout;

        public PushLargeViewHolder(View itemView) {
            super(itemView);

            pushLargeTitle = (TextView) itemView.findViewById(R.id.lock_screen_push_large_title);
            pushLargeContent = (TextView) itemView.findViewById(R.id.lock_screen_push_large_content);
            pushLargeImage = (XCRoundRectImageView) itemView.findViewById(R.id.lock_screen_push_large_image);
            pushLargeLayout = (RelativeLayout) itemView.findViewById(R.id.lock_screen_push_large_layout);
        }
    }


    /**
     * push点击操作
     *
     * @param notificationItem push对象
     * @param position         push位置
     */
    public void lockPushClick(NotificationItem notificationItem, final int position) {
        // 关闭当前页面
        mContext.finish();
        // The click is deferred only when both checks are true. Both other paths report the click
        // at once through pushClick.
        if (PushSystemUtils.checkPasswordToUnLock(mContext)) {
            // 需要解锁
            if (PushSystemUtils.checkUnLock(mContext)) {
                pushPendingClick(notificationItem, position);
            } else {
                pushClick(notificationItem);
            }
        } else {
            // 无需解锁
            pushClick(notificationItem);
        }
    }

    /**
     * @param notificationItem push对象
     */
    private void pushClick(final NotificationItem notificationItem) {
        // 有效推送点击操作，跳出push页面
        NotificationExtItem extra = notificationItem.extra;
        // 推送点击统计
        PushActionUtils.pushClickAction(mContext,
                notificationItem.messageId, notificationItem.messageTaskId, notificationItem.openWith,
                extra.videoId, notificationItem.url,
                notificationItem, 3, notificationItem.poster != null ? 4 : 2);

        // 数据更新并存入文件
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The removal runs on a worker thread. The whole remaining list is then
                // serialized, and it overwrites the lock-message file, which then holds only items
                // not yet clicked.
                notificationItems.remove(notificationItem);
                FileUtils.savePushMessageInFile(PushActionUtils.messageListToJSONString(notificationItems), FileUtils.FILE_JSON_PUSH_LOCK_MESSAGE);
            }
        }).start();
    }

    /**
     * @param notificationItem push对象
     * @param position         push在列表中位置
     */
    private void pushPendingClick(final NotificationItem notificationItem, final int position) {
        // 1. 替换待展示点击状态
        PushSettingUtils.setPushLockClickStatus(false);
        // 2. 替换延时显示状态
        PushSettingUtils.setPushShowLockClickStatus(true);

        // 3. 重写本地消息
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Only this one item is written, marked clicked, replacing the file's list.
                // LockScreenService then skips it on screen on, reports it on unlock, and deletes
                // the file.
                notificationItem.isClicked = true;
                FileUtils.savePushMessageInFile(PushActionUtils.messageToJSONString(notificationItem), FileUtils.FILE_JSON_PUSH_LOCK_MESSAGE);
            }
        }).start();
    }
}
