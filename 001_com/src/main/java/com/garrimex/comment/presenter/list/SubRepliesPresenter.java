/*
 * Renders the reply preview block under a comment. It has two fixed ReplyPresenter slots built
 * from the first two child views, plus a "view all N replies" link. bind first sets visibility,
 * then wires the link to the detail screen, then hands each slot a reply, or null when there are
 * fewer replies than slots.
 */
package com.garrimex.comment.presenter.list;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrimex.android.R;
import com.garrimex.base.utils.CollectionUtils;
import com.garrimex.comment.CommentDetailActivity;
import com.garrimex.comment.CommentManager;
import com.garrimex.comment.common.CommentUtils;
import com.garrimex.comment.data.bean.CommentItem;
import com.garrimex.comment.model.Model;

import java.util.ArrayList;
import java.util.List;

public class SubRepliesPresenter extends ListBasePresenter {

    /**
     * Same view as the base view field, kept here typed for the ViewGroup child lookups.
     */
    private View root;
    private List<ReplyPresenter> replyPresenters;
    private TextView more;

    public SubRepliesPresenter(View view, CommentManager manager) {
        super(view, manager);
    }

    @Override
    public void bind(final Model bean) {
        super.bind(bean);
        if (bean == null) {
            return;
        }
        // The whole block is hidden when there are no replies, while the link depends only on
        // replyCount. Visibility is set before the slots are bound.
        adjustVisibility(bean);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), CommentDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("comment_body",model.commentItem);
                bundle.putSerializable("comment_group", commentManager.group);
                bundle.putBoolean("ishot",bean.isHot);
                intent.putExtras(bundle);
                v.getContext().startActivity(intent);
            }
        });
        // Binding of the slots runs after the click listener is set, and nothing here relies on
        // that order.
        passingBind(bean);
    }

    private void passingBind(Model bean) {
        CommentItem commentItem = bean.commentItem;
        List<CommentItem> replyCommentList = commentItem.replyCommentList;
        // With an empty or missing list, the slots keep their old binding, but the hidden root
        // covers them.
        if (!CollectionUtils.isEmpty(replyCommentList)) {
            for (int i = 0; i < replyPresenters.size(); i++) {
                // model type 3: reply item
                Model model = new Model(3);
                // For example, with one reply, slot 0 gets it and slot 1 gets a null item, which
                // makes ReplyPresenter hide that row.
                if (i > replyCommentList.size() - 1) {
                    model.commentItem = null;
                } else {
                    model.commentItem = replyCommentList.get(i);
                }
                // Every slot gets the parent comment, which ReplyPresenter passes to the reply
                // dialog.
                model.parentComment = commentItem;
                replyPresenters.get(i).bind(model);
            }
        }
    }

    private void adjustVisibility(Model bean) {
        if (bean.commentItem.replyCount == 0 || CollectionUtils.isEmpty(bean.commentItem.replyCommentList)) {
            root.setVisibility(View.GONE);
        } else {
            root.setVisibility(View.VISIBLE);
        }

        // More than the two visible slots means the link appears. For example, a replyCount of 3
        // shows it, and a replyCount of 2 hides it.
        if (bean.commentItem.replyCount > 2) {
            more.setVisibility(View.VISIBLE);
            // 查看全部 %s 条回复
            more.setText(Html.fromHtml(String.format("查看全部 %s 条回复", CommentUtils.getCountFmt(bean.commentItem.replyCount))));
        } else {
            more.setVisibility(View.GONE);
        }
    }

    @Override
    void initViews(View root) {
        this.root = root;
        replyPresenters = new ArrayList<ReplyPresenter>();
        // Assumes the root is a ViewGroup whose first two children are reply row views.
        // commentManager is already set because the base constructor assigns it before calling
        // initViews.
        ReplyPresenter presenter1 = new ReplyPresenter(((ViewGroup) this.root).getChildAt(0), commentManager);
        ReplyPresenter presenter2 = new ReplyPresenter(((ViewGroup) this.root).getChildAt(1), commentManager);
        replyPresenters.add(presenter1);
        replyPresenters.add(presenter2);
        more = (TextView) this.root.findViewById(R.id.tv_more);
    }
}
