/*
 * Renders a top-level comment row: the time text, the author name, and the comment body. The body
 * is HTML-escaped, and a hot tag image is placed in front of it for hot comments. Tapping the name
 * checks the network, then opens the author's guest profile with the uid in a bundle. Tapping the
 * body opens a reply dialog for the comment bound at click time. The views are looked up once in
 * initViews, and every bind only rewrites their text and listeners.
 */
package com.garrimex.comment.presenter.list;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.analytics.core.network.NetworkUtil;
import com.garrimex.android.R;
import com.garrimex.base.RippleApi;
import com.garrimex.base.service.ILaunch;
import com.garrimex.base.service.GarrimexService;
import com.garrimex.base.ui.YCToast;
import com.garrimex.base.utils.DPUtils;
import com.garrimex.comment.CommentManager;
import com.garrimex.comment.ReplyDialog;
import com.garrimex.comment.data.bean.CommentItem;
import com.garrimex.comment.data.bean.User;
import com.garrimex.comment.model.Model;

public class ContentPresenter extends ListBasePresenter {

    /**
     * These fields have no initializers on purpose. They are assigned from the superclass
     * constructor through initViews, and an initializer would run afterwards and wipe them.
     */
    private TextView tvName;
    private TextView tvContent;
    private TextView tvTime;

    public ContentPresenter(View view, CommentManager manager) {
        super(view, manager);
    }

    @Override
    public void bind(Model bean) {
        super.bind(bean);
        // A null commentItem leaves all three views as the previous bind left them.
        CommentItem commentItem = bean.commentItem;
        if (commentItem != null) {
            tvTime.setText(commentItem.createTimeFormat);
            bindUserPart(commentItem);
            bindContentPart(bean);
        }
    }

    private void bindContentPart(final Model model) {
        final CommentItem commentItem = model.commentItem;
        tvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check reads the presenter's current model rather than the captured one, so a
                // rebound view replies to its new comment. An id of -1 blocks the dialog.
                if (ContentPresenter.this.model != null && ContentPresenter.this.model.commentItem != null && ContentPresenter.this.model.commentItem.id != -1) {
                    ReplyDialog replyDialog = new ReplyDialog(v.getContext(), commentManager);
                    replyDialog.setCommentItem(ContentPresenter.this.model.commentItem);
                    replyDialog.show();
                    // Logged as a "direct" reply, which tells it apart from the "icon" reply
                    // tracked by UpDownPresenter.
                    commentManager.commentUtLogHelper.clickReply("direct");
                }
            }
        });

        // The escaping turns user text such as < into entities, so fromHtml shows it literally.
        // After escaping, the img tag added below is the only markup left.
        String content = commentItem.content == null ? "" : TextUtils.htmlEncode(commentItem.content);
        if (model.isHot) {
            // the image source is the drawable resource id, resolved by the image getter below
            content = String.format("<img src=\"%s\"/>", String.valueOf(R.drawable.tc_ic_hot_tag)) + content;
        }
        Html.ImageGetter imageGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                // The source string is the decimal resource id written by the format call above,
                // so parsing it gives back the drawable id.
                int resId = Integer.parseInt(source);
                Drawable drawable = ContextCompat.getDrawable(view.getContext(), resId);
                // The drawable keeps its full intrinsic size but moves up by 4dp, with top at -4dp
                // and bottom at height-4dp. For example, with a 40px icon and a 12px dp2px(4), the
                // bounds span -12 to 28.
                drawable.setBounds(0, -DPUtils.dp2px(4.0F), drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight() - DPUtils.dp2px(4.0F));
                return drawable;
            }
        };
        // Null content is treated as empty text, so fromHtml gets an empty string or only the tag.
        tvContent.setText(Html.fromHtml(content, imageGetter, null));
    }

    private void bindUserPart(final CommentItem commentItem) {
        final User user = commentItem.user;
        // With no user, the name text and its click listener stay as the previous bind left them.
        if (user!=null) {
            String userName = user.userName;
            tvName.setText(userName);
            tvName.invalidate();
            tvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no connection, the profile screen is never launched and only the error
                    // toast appears.
                    boolean networkAvailable = NetworkUtil.isConnectInternet(RippleApi.getInstance().context);
                    if(!networkAvailable) {
                        YCToast.show(R.string.tc_net_error);
                        return;
                    }

                    String uid = user.userId;
                    Bundle bundle = new Bundle();
                    bundle.putString("uid", uid);
                    bundle.putString("spm-url", "a2h7r.11111165");
                    // The profile launcher is looked up from the service registry on each click
                    // rather than held as a field.
                    GarrimexService.getService(ILaunch.class).goGuestUserActivity(v.getContext(), bundle);
                }
            });
            // Requests a new layout, since the name's width may differ from the previously bound
            // text.
            tvName.requestLayout();
        }
    }

    @Override
    void initViews(View root) {
        tvName = (TextView) root.findViewById(R.id.username);
        tvContent = (TextView) root.findViewById(R.id.content);
        tvTime = (TextView) root.findViewById(R.id.time);
    }
}
