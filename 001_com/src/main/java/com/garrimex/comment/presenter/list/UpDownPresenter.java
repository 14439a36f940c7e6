/*
 * Drives a comment's action bar: the up and down icons with their counts, and a reply icon.
 * Binding draws the state from the comment item and registers this presenter with the up/down
 * manager under the comment id. Taps on the icons' parent views call doUp or doDown with that id.
 * A state-change callback from the manager redraws the bar from the current model. unBind removes
 * the registration, using the id of the model still held.
 */
package com.garrimex.comment.presenter.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrimex.android.R;
import com.garrimex.base.RippleApi;
import com.garrimex.base.ut.UTWidget;
import com.garrimex.base.utils.ViewUtils;
import com.garrimex.comment.CommentManager;
import com.garrimex.comment.ReplyDialog;
import com.garrimex.comment.UpDownManager;
import com.garrimex.comment.common.CommentUtils;
import com.garrimex.comment.data.bean.CommentItem;
import com.garrimex.comment.model.Model;

public class UpDownPresenter extends ListBasePresenter implements UpDownManager.UpDownStateChangeListener {

    private ImageView ivUp;
    private ImageView ivDown;
    private ImageView ivReply;
    private TextView tvUpCount;
    private TextView tvDownCount;

    public UpDownPresenter(View view, CommentManager manager) {
        super(view, manager);
    }


    public String TAG = UpDownPresenter.class.getSimpleName();

    @Override
    public void bind(final Model bean) {
        super.bind(bean);
        if (bean == null) {
            return;
        }

        // Listeners are set before the first draw and before registering with the manager, so a
        // callback always finds them in place.
        setClick();
        setUi(bean);
        // The registration is keyed by comment id, and unBind must remove it with the same id.
        commentManager.upDownManager.addUpDownStateChangeListener(bean.commentItem.id, UpDownPresenter.this);
    }

    private void setUi(Model bean) {
        if (bean != null) {
            // An id of -1 makes the bar INVISIBLE, so it keeps its space but cannot be tapped.
            if (bean.commentItem.id != -1) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.INVISIBLE);
            }
            // A count of 0 shows blank text instead of "0".
            if (bean.commentItem.upCount == 0) {
                tvUpCount.setText("");
            } else {
                tvUpCount.setText(CommentUtils.getCountFmt(bean.commentItem.upCount));
            }
            if (bean.commentItem.downCount == 0) {
                tvDownCount.setText("");
            } else {
                tvDownCount.setText(CommentUtils.getCountFmt(bean.commentItem.downCount));
            }
            // Both icons are reset to the base image first, so a recycled row does not keep a
            // clicked image from its previous comment.
            ivUp.setImageResource(R.drawable.t7_tc_ic_up);
            ivDown.setImageResource(R.drawable.t7_tc_ic_up);
            // click state: 1 = up, -1 = down
            switch (bean.commentItem.clickState) {
                case 1:
                    ivUp.setImageResource(R.drawable.t7_tc_ic_up_clicked);
                    break;
                case -1:
                    ivDown.setImageResource(R.drawable.t7_tc_ic_up_clicked);
                    break;
            }

            ivReply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the current model at click time so a rebound row replies to its new
                    // comment.
                    if (UpDownPresenter.this.model != null) {
                        ReplyDialog replyDialog = new ReplyDialog(v.getContext(), commentManager);
                        replyDialog.setCommentItem(UpDownPresenter.this.model.commentItem);
                        replyDialog.show();
                        commentManager.commentUtLogHelper.clickReply("icon");
                    }
                }
            });
        }
    }

    @Override
    public void unBind() {
        super.unBind();
        // A presenter that was never bound has no model and nothing to remove.
        if (model != null) {
            commentManager.upDownManager.removeUpDownStateChangeListener(model.commentItem.id, this);
        }
    }

    private void setClick() {
        ((View) ivUp.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentManager.commentUtLogHelper.click(UTWidget.CommentUp);
                // Reads the model at click time, so the tap acts on whichever comment is currently
                // bound.
                CommentItem commentItem = model.commentItem;
                commentManager.upDownManager.doUp(commentItem.id);
            }
        });
        ((View) ivDown.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentManager.commentUtLogHelper.click(UTWidget.CommentDown);
                CommentItem commentItem = model.commentItem;
                commentManager.upDownManager.doDown(commentItem.id);
            }
        });
    }

    /**
     * Just reruns setUi on the current model, so a redraw shows whatever values the comment item
     * holds at that moment.
     */
    private void setFakeUpDownState() {
        setUi(model);
    }

    @Override
    void initViews(View root) {
        ivUp = (ImageView) root.findViewById(R.id.up_icon);
        ivDown = (ImageView) root.findViewById(R.id.down_icon);
        tvUpCount = (TextView) root.findViewById(R.id.up_count);
        tvDownCount = (TextView) root.findViewById(R.id.down_count);

        ivReply = (ImageView) root.findViewById(R.id.ic_reply);

        // Only the up count text gets the font from the shared font family.
        ViewUtils.setTypeface(tvUpCount, RippleApi.getInstance().getFontFamily().getTopFont());
    }

    @Override
    public void onUpDownStateChange(int id, boolean isUpEvent) {
        setFakeUpDownState();
    }

}
