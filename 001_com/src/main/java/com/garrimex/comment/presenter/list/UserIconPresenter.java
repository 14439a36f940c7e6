/*
 * Binds a comment author's circular avatar and opens their guest profile on tap. It first checks
 * for an internet connection and shows an error toast when offline.
 */
package com.garrimex.comment.presenter.list;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.analytics.core.network.NetworkUtil;
import com.garrimex.android.R;
import com.garrimex.base.RippleApi;
import com.garrimex.base.service.ILaunch;
import com.garrimex.base.service.GarrimexService;
import com.garrimex.base.ui.YCToast;
import com.garrimex.base.ui.image.ImageBinder;
import com.garrimex.comment.CommentManager;
import com.garrimex.comment.data.bean.CommentItem;
import com.garrimex.comment.data.bean.User;
import com.garrimex.comment.model.Model;

public class UserIconPresenter extends ListBasePresenter {

    private ImageView ivIcon;

    public UserIconPresenter(View view, CommentManager manager) {
        super(view, manager);
    }

    @Override
    void initViews(View root) {
        ivIcon = (ImageView) root.findViewById(R.id.user_icon);
    }

    @Override
    public void bind(Model model) {
        super.bind(model);
        // The model must be non-null here, since its commentItem is read without a check.
        CommentItem commentItem = model.commentItem;
        if (commentItem != null) {
            final User user = commentItem.user;
            // With no user, the image and click listener keep whatever the previous bind set on a
            // recycled row.
            if (user != null) {
                // The avatarMiddle image is bound as a circle, with the default user icon resource
                // passed as the placeholder.
                ImageBinder.bindCircleImage(ivIcon,user.avatarMiddle,R.drawable.t7_tc_ic_user_icon);
                ivIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean networkAvailable = NetworkUtil.isConnectInternet(RippleApi.getInstance().context);
                        if(!networkAvailable) {
                            YCToast.show(R.string.tc_net_error);
                            return;
                        }

                        // The uid and a fixed spm-url go into the bundle, the same as the name tap
                        // in ContentPresenter.
                        String uid = user.userId;
                        Bundle bundle = new Bundle();
                        bundle.putString("uid", uid);
                        bundle.putString("spm-url", "a2h7r.11111165");
                        GarrimexService.getService(ILaunch.class).goGuestUserActivity(v.getContext(), bundle);
                    }
                });
            }

        }
    }

}
