/*
 * Lays out third-party login icons in a grid of up to five per row and slides the group
 * vertically. setPassportConfig turns the config's support flags into a LoginItem list with the
 * last used platform first; setLoginItems stores the list and posts this view, whose run rebuilds
 * one ImageView per item, each tagged with its LoginItem. onMeasure sizes each icon to iconSize
 * and the group to the rows in use, onLayout spreads the columns across the measured width, and
 * findViewByName finds icons by tag. run also sets hiddenOffset, the translation that slideOut
 * moves to.
 */
package com.youku.usercenter.passport.view;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.garrimex.android.R;
import com.youku.usercenter.passport.AccountSession;
import com.youku.usercenter.passport.PassportConfig;
import com.youku.usercenter.passport.PassportTheme;
import com.youku.usercenter.passport.data.SNSLoginData;
import com.youku.usercenter.passport.statistics.PassportTracker;
import com.youku.usercenter.passport.logging.PassportLog;
import com.youku.usercenter.passport.logging.ToastUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 第三方平台登录图标组，每行最多五个图标
 */
public class SNSLoginGroup extends ViewGroup implements Runnable {

    private static final String TAG = SNSLoginData.class.getSimpleName();
    /**
     * SNSLoginItem数据类，存放图标资源和平台名
     */
    public static class LoginItem {

        /**
         * iconRes goes to ImageView.setImageResource, and name is compared with the SNSLoginData
         * site constants.
         */
        private int iconRes;
        private String name;

        public int getIconRes() {
            return iconRes;
        }

        public void setIconRes(int iconRes) {
            this.iconRes = iconRes;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Shared by every icon: setItemClickListener applies a new one to existing children, and run
     * attaches it to each new one.
     */
    private OnClickListener itemClickListener;
    private List<LoginItem> loginItems;

    /**
     * 三方登录平台列表区的图标尺寸
     */
    private int iconSize;

    // 横向间隔
    private int gapHorizontal;
    // 纵向间隔
    private int gapVertical;
    // 动画平移结束时的平移距离
    private int hiddenOffset;

    public SNSLoginGroup(Context context) {
        this(context, null);
    }

    public SNSLoginGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SNSLoginGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initDimens();
    }

    // 初始化尺寸设置
    private void initDimens() {
        Resources res = getResources();
        iconSize = res.getDimensionPixelSize(R.dimen.passport_sns_login_iconsize);
        gapHorizontal = res.getDimensionPixelSize(R.dimen.passport_sns_login_gap_hor);
        gapVertical = res.getDimensionPixelSize(R.dimen.passport_sns_login_gap_ver);
    }

    /**
     * 查找特定的View
     *
     * @param name
     * @return
     */
    public View findViewByName(String name) {
        // Matches on the LoginItem in each child's tag and returns the first child with an equal
        // name, or null for an empty name or no match.
        View view = null;
        if (TextUtils.isEmpty(name)) {
            return view;
        } else {
            int count = getChildCount();
            for (int i = 0; i < count; i++) {
                view = getChildAt(i);

                final Object object = view.getTag();
                if (object instanceof LoginItem) {
                    LoginItem item = (LoginItem) object;

                    if (name.equals(item.getName())) {
                        return view;
                    }
                }
            }

            view = null;
        }
        return view;
    }

    /**
     * 三方登录项数量是否超过一行可显示的上限
     *
     * @return 超出上限返回true，否则返回false
     */
    public boolean isOverflowing() {
        // More than five items means a second row in the five-column grid used by onLayout.
        return loginItems != null && loginItems.size() > 5;
    }

    /**
     * 图标从下部慢慢展开
     */
    public void slideIn() {
        animate().translationY(0f).setDuration(200L).start();
    }

    /**
     * 隐藏图标至底部
     */
    public void slideOut() {
        // hiddenOffset is zero or negative; with a single row it is 0, so this leaves the group in
        // place.
        animate().translationY(hiddenOffset).setDuration(200L).start();
    }

    /**
     * 图标是否完全展开
     *
     * @return 展开了返回true, 否则返回false
     */
    public boolean isExpanded() {
        // True only while translationY is below zero, which holds after slideOut when there is
        // more than one row.
        return getTranslationY() < 0;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();
        if (count > 0) {
            View child = getChildAt(0);
            final int childWidth = child.getMeasuredWidth();
            // Columns are capped at five and the spare width is split evenly between them; e.g.
            // width 500 with five 60 px icons gives gap (500 − 300) / 4 = 50.
            final int columnCount = Math.min(count, 5);
            final float availableWidth = getMeasuredWidth() - childWidth * columnCount;
            final int gap = (int) (availableWidth / (columnCount - 1));

            for (int i = 0; i < count; i++) {
                child = getChildAt(i);
                // 计算位置，layout
                int column = i % 5;
                int row = i / 5;
                int left = (childWidth + gap) * column;
                int top = (childWidth + gapVertical) * row;
                int right = left + childWidth;
                int bottom = top + childWidth;

                child.layout(left, top, right, bottom);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int count = getChildCount();
        final int iconMeasureSpec = MeasureSpec.makeMeasureSpec(iconSize, MeasureSpec.EXACTLY);

        for (int i = 0; i < count; i++) {
            View icon = getChildAt(i);
            icon.measure(iconMeasureSpec, iconMeasureSpec);
        }

        // 计算本ViewGroup的宽高
        final int row = (count - 1) / 5;
        final int column = Math.min(count, 5) - 1;
        final int width = Math.min(MeasureSpec.getSize(widthMeasureSpec), iconSize
                + column * (iconSize + gapHorizontal));
        setMeasuredDimension(width, iconSize + row * (iconSize + gapVertical));
    }

    /*
     * 重新创建三方登录按钮
     */
    @Override
    public void run() {

        // Children are removed first, so a null or empty list leaves the group empty.
        removeAllViews();
        if (this.loginItems != null && this.loginItems.size() > 0) {

            // Iterates over a copy, so changes to the stored list during the loop do not affect
            // it.
            List<LoginItem> loginItems = new ArrayList<>(this.loginItems);
            Context context = getContext();
            int size = loginItems.size();
            // One row gives 0; 7 items give (6 / 5) = 1, so the offset is −(iconSize +
            // gapVertical).
            hiddenOffset = (((size - 1) / 5) * -(iconSize + gapVertical));

            // The parent must supply FrameLayout.LayoutParams, or this cast fails.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
            layoutParams.bottomMargin = hiddenOffset;

            for (int i = 0; i < size; ++i) {
                LoginItem loginItem = loginItems.get(i);
                String name = loginItem.getName();
                ImageView icon = new ImageView(context);
                icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                icon.setImageResource(loginItem.getIconRes());
                // tag
                icon.setTag(loginItem);
                // The name serves as the accessibility label, and the tag set just above is what
                // findViewByName matches.
                icon.setContentDescription(name);

                icon.setOnClickListener(itemClickListener);

                addView(icon);

                // Fires on each rebuild that creates the TLSITE_YOUKU icon, so repeated
                // setLoginItems calls log it again.
                if (SNSLoginData.TLSITE_YOUKU.equals(name)) {
                    PassportTracker.trackEvent("page_loginpassport",
                            "YKLoginByGrantIconAppear",
                            "a2h21.8280571.31.2");
                }
            }
        }
    }

    /**
     * 设置 登录按钮 的点击监听listener
     *
     * @param listener
     */
    public void setItemClickListener(OnClickListener listener) {
        this.itemClickListener = listener;
        int count = getChildCount();
        if (count > 0) {
            for (int i = 0; i < count; ++i) {
                View view = getChildAt(i);
                if (view != null) {
                    view.setOnClickListener(this.itemClickListener);
                }
            }
        }
    }

    /**
     * 设置新的LoginItem集合
     *
     * @param loginItems
     */
    public void setLoginItems(List<LoginItem> loginItems) {
        // Compares references only; run is posted either way, so the icons rebuild on the UI
        // thread even when the same list is passed again.
        if (this.loginItems != loginItems) {
            this.loginItems = loginItems;
        }

        this.post(this);
    }

    /**
     * 根据配置设置可用的第三方登录
     *
     * @param aConfig
     */
    public void setPassportConfig(PassportConfig aConfig) {

        if (aConfig == null) {
            PassportLog.warn(TAG, "aConfig is empty");
        } else {

            // The stored last login type decides which supported item goes to index 0; the names
            // differ, so at most one item can match.
            String lastLoginPlatform = AccountSession.getInstance(getContext())
                    .getLastLoginType();

            List<LoginItem> items = new LinkedList<>();
            PassportTheme theme = aConfig.mTheme;
            LoginItem item = null;
            if (aConfig.mYoukuLoginSupport) {
                // Overwrites the passed config's flag with the ToastUtil.isYoukuInstalled result,
                // so later readers of that config see it.
                aConfig.mYoukuLoginSupport = ToastUtil.isYoukuInstalled(this.getContext());
                if (aConfig.mYoukuLoginSupport) {
                    item = new LoginItem();
                    item.setName(SNSLoginData.TLSITE_YOUKU);
                    item.setIconRes(theme
                            .getSNSLogo(SNSLoginData.TLSITE_YOUKU));
                    if (SNSLoginData.TLSITE_YOUKU.equals(lastLoginPlatform)) {
                        items.add(0, item);
                    } else {
                        items.add(item);
                    }
                }
            }

            if (aConfig.mTaobaoLoginSupport) {
                item = new LoginItem();
                item.setName(SNSLoginData.TLSITE_TAOBAO);
                item.setIconRes(theme.getSNSLogo(SNSLoginData.TLSITE_TAOBAO));
                if (SNSLoginData.TLSITE_TAOBAO.equals(lastLoginPlatform)) {
                    items.add(0, item);
                } else {
                    items.add(item);
                }
            }

            if (aConfig.mAlipayLoginSupport) {
                item = new LoginItem();
                item.setName(SNSLoginData.TLSITE_ALIPAY);
                item.setIconRes(theme
                        .getSNSLogo(SNSLoginData.TLSITE_ALIPAY));
                if (SNSLoginData.TLSITE_ALIPAY.equals(lastLoginPlatform)) {
                    items.add(0, item);
                } else {
                    items.add(item);
                }
            }

            // 超过五项且上次未用微博登录时，微博移到末尾
            LoginItem weibo = null;
            if (aConfig.mWeiboLoginSupport) {
                weibo = new LoginItem();
                weibo.setName(SNSLoginData.TLSITE_WEIBO);
                weibo.setIconRes(theme
                        .getSNSLogo(SNSLoginData.TLSITE_WEIBO));
                if (SNSLoginData.TLSITE_WEIBO.equals(lastLoginPlatform)) {
                    items.add(0, weibo);
                } else {
                    items.add(weibo);
                }
            }

            if (aConfig.mQQLoginSupport) {
                item = new LoginItem();
                item.setName(SNSLoginData.TLSITE_QQ);
                item.setIconRes(theme
                        .getSNSLogo(SNSLoginData.TLSITE_QQ));
                if (SNSLoginData.TLSITE_QQ.equals(lastLoginPlatform)) {
                    items.add(0, item);
                } else {
                    items.add(item);
                }
            }

            if (aConfig.mMMLoginSupport) {
                item = new LoginItem();
                item.setName(SNSLoginData.TLSITE_WECHAT);
                item.setIconRes(theme
                        .getSNSLogo(SNSLoginData.TLSITE_WECHAT));
                if (SNSLoginData.TLSITE_WECHAT.equals(lastLoginPlatform)) {
                    items.add(0, item);
                } else {
                    items.add(item);
                }
            }

            // Example: all six supported and last type TLSITE_QQ give QQ, YOUKU, TAOBAO, ALIPAY,
            // WEIBO, WECHAT; six exceeds five, so WEIBO moves after WECHAT into the second row.
            if (!SNSLoginData.TLSITE_WEIBO.equals(lastLoginPlatform) &&
                    items.size() > 5 &&
                    weibo != null) {
                items.remove(weibo);
                items.add(weibo);
            }

            // Posts a rebuild even when items is empty, which clears every icon.
            setLoginItems(items);
        }
    }
}
