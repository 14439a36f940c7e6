/*
 * Fills the author row of a video page from the page's User. An empty user name hides the row;
 * otherwise showUserIcon picks which icon view is visible, the round avatar is loaded from
 * user.img, and the name gets a text shadow. Names are shortened by TextViewAdjustHelper to fit
 * 0.66 of the screen width.
 */
package com.garrimex.colossus.ui.page;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrimex.android.R;
import com.garrimex.base.RippleApi;
import com.garrimex.base.play.portrait.PlayRequest;
import com.garrimex.base.ui.image.ImageBinder;
import com.garrimex.colossus.base.PagerPresenter;
import com.garrimex.colossus.data.User;

/**
 * 订阅区域
 */
public class SubscribePresenter extends PagerPresenter {
    private View view;

    private PlayRequest playRequest;
    private TextView tvName;
    private ImageView ivIcon;
    private ImageView ivIconSmall;
    private View frameSub;
    private TextViewAdjustHelper nameAdjuster;
    private User user;

    private BroadcastReceiver loginRec = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            "com.tudou.action.LOGIN".equals(intent.getAction());
        }
    };

    public SubscribePresenter(VideoPageFragment videoPageFragment, View viewRoot) {
        super(videoPageFragment, viewRoot);
        this.view = viewRoot;
        playRequest = videoPageFragment.getPlayRequest();
        initViews(viewRoot);
        setUserInfo();
    }

    private void initViews(View viewRoot) {
        frameSub = viewRoot.findViewById(R.id.frame_sub);
        ivIcon = (ImageView) viewRoot.findViewById(R.id.iv_icon);
        ivIconSmall = (ImageView) viewRoot.findViewById(R.id.iv_small_icon);
        tvName = (TextView) viewRoot.findViewById(R.id.tv_name);
        nameAdjuster = new TextViewAdjustHelper(tvName);
    }

    // 展示作者信息
    private void setUserInfo() {
        // With no page or user this returns before touching any view, so the row keeps its layout
        // visibility.
        if (getPage() == null || getPage().user == null) {
            return;
        }
        user = getPage().user;
        if (user == null || TextUtils.isEmpty(user.userName)) {
            frameSub.setVisibility(View.GONE);
        } else {
            // showUserIcon only picks which icon view is visible; the avatar image is always bound
            // into ivIcon, even when ivIcon is hidden.
            if (user.showUserIcon) {
                ivIcon.setVisibility(View.VISIBLE);
                ivIconSmall.setVisibility(View.GONE);
            } else {
                ivIcon.setVisibility(View.GONE);
                ivIconSmall.setVisibility(View.VISIBLE);
            }
            frameSub.setVisibility(View.VISIBLE);
            ImageBinder.bindCircleImage(ivIcon, user.img, R.drawable.t7_default_avatar);
            nameAdjuster.setText(user.userName);
            setTextShadow(tvName);
        }
    }

    private void setTextShadow(TextView textView) {
        // Same shadow as the function bar title: radius 2 px, offset 2 px down, semi-transparent
        // black.
        textView.setShadowLayer(2, 0, 2, Color.parseColor("#66000000"));
    }

    /**
     * Estimates how many characters fit by treating each one as about as wide as the text size in
     * pixels.
     */
    private class TextViewAdjustHelper {
        private final float WEIGHT = 0.66f;
        private TextView textView;
        private int textCount;

        public TextViewAdjustHelper(TextView textView) {
            this.textView = textView;
            adjustTextView();
        }

        /**
         * Computed once, with the text size at construction. E.g. a 1080 px screen gives 1080 ×
         * 0.66 = 712.8, cut to 712 px as the max width; with 42 px text, textCount = 712 / 42 =
         * 16.95, cut to 16.
         */
        private void adjustTextView() {
            int screenWidth = RippleApi.getInstance().context.getResources().getDisplayMetrics().widthPixels;
            float maxTextViewWidth = (int) (screenWidth * WEIGHT);
            textView.setMaxWidth((int) maxTextViewWidth);
            textCount = (int) (maxTextViewWidth / textView.getTextSize());
        }

        /**
         * A null text leaves the current text unchanged. Longer text keeps textCount - 1
         * characters plus "..": with textCount 16, a 20-character name becomes 15 characters plus
         * "..". Truncating needs textCount of at least 1.
         */
        public void setText(String text) {
            if (text == null) {
                return;
            }
            String finalText = text.length() > textCount ? (text.substring(0, textCount - 1) + "..") : text;
            textView.setText(finalText);
        }
    }

}
