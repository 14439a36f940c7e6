/*
 * Shows the comment being replied to. bind makes the container visible, loads the author's avatar
 * as a circle with a default user icon, and sets the comment text.
 */
package com.garrimex.comment.presenter.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrimex.android.R;
import com.garrimex.base.ui.image.ImageBinder;
import com.garrimex.comment.data.bean.CommentItem;

public class TargetCommentPresenter {
    private View contanier;
    private ImageView ivIcon;
    private TextView tvContent;

    public TargetCommentPresenter(View view) {
        contanier = view;
        ivIcon = (ImageView) view.findViewById(R.id.user_icon);
        tvContent = (TextView) view.findViewById(R.id.content);
    }

    public void bind(CommentItem commentItem) {
        contanier.setVisibility(View.VISIBLE);
        // When the item has no user, null is passed as the image source along with the default
        // icon resource.
        ImageBinder.bindCircleImage(ivIcon, commentItem.user != null ? commentItem.user.avatarMiddle : null, R.drawable.t7_tc_ic_user_icon);
        tvContent.setText(commentItem.content);
    }
}
