/*
 * Adds a clear icon on the right of an EditText that shows only while the field has focus and
 * holds text. Focus and text changes both call setClearIconVisible, which posts the drawable and
 * right-padding swap to the view's queue. On each touch release, onTouchEvent checks whether the
 * tap landed on the icon area, empties the text if so, and tells the optional ClearListener the
 * result; emptying the text then hides the icon through onTextChanged.
 */
package com.youku.usercenter.passport.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.garrimex.android.R;
import com.youku.usercenter.passport.PassportConfig;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.PassportTheme;

/**
 * 右侧可清空的输入框
 */

public class ClearableEditText extends EditText {
    /**
     * 清空回调
     */
    public interface ClearListener {
        /**
         * 清空回调
         *
         * @param view    被清空的EditText
         * @param success 是否成功清空
         */
        public void onClear(View view, boolean success);
    }

    // 清空事件回调
    private ClearListener listener;

    /**
     * Right padding while the icon is hidden; closePaddingRight replaces it while the icon shows,
     * and closePaddingLeft is both the gap between text and icon and part of the tap area.
     */
    private int normalPaddingRight;
    private int closePaddingRight;
    private int closePaddingLeft;
    private Drawable clearIcon;

    public ClearableEditText(Context context) {
        super(context);
        initView(context);
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    // 初始化View
    private void initView(Context context) {
        // The icon comes from the theme of the PassportManager singleton's config, so that config
        // must exist before this view is built.
        PassportConfig mConfig = PassportManager.getInstance().getConfig();
        PassportTheme mTheme = mConfig.mTheme;

        clearIcon = this.getResources().getDrawable(mTheme.getIconClear());
        closePaddingLeft = getResources().getDimensionPixelSize(
                R.dimen.passport_edittext_close_padding_left);
        closePaddingRight = getResources().getDimensionPixelSize(
                R.dimen.passport_edittext_close_padding_right);
        normalPaddingRight = getResources().getDimensionPixelSize(
                R.dimen.passport_edittext_normal_padding_right);
        setCompoundDrawablePadding(closePaddingLeft);
    }

    // 显示清除按钮
    private void setClearIconVisible(final boolean visible) {
        // Posting defers the swap until the current focus or text callback has returned. Left, top
        // and bottom compound drawables are always set to null here.
        this.post(new Runnable() {
            @Override
            public void run() {
                setCompoundDrawablesWithIntrinsicBounds(null, null,
                        visible ? clearIcon : null, null);
                if (visible) {
                    setPadding(getPaddingLeft(), getPaddingTop(),
                            closePaddingRight, getPaddingBottom());
                } else {
                    setPadding(getPaddingLeft(), getPaddingTop(),
                            normalPaddingRight, getPaddingBottom());
                }
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        this.clearFocus();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction,
                                  Rect previouslyFocusedRect) {
        // Uses the incoming focused flag, because super has not yet been called when this runs.
        final boolean visible = focused && length() > 0;
        setClearIconVisible(visible);

        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    @Override
    protected void onTextChanged(CharSequence s, int start, int before,
                                 int count) {
        super.onTextChanged(s, start, before, count);

        // The setText("") in onTouchEvent lands here with an empty s, which hides the icon.
        final boolean visible = hasFocus() && s.length() > 0;
        setClearIconVisible(visible);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // Index 2 is the right drawable, which is non-null only while the icon is shown.
                Drawable drawableRight = getCompoundDrawables()[2];

                // A tap counts as a clear when its view-relative X falls within icon width plus
                // both close paddings of this view's right edge.
                if (drawableRight != null
                        && event.getX() >= getWidth() - drawableRight.getBounds().width() - closePaddingRight - closePaddingLeft) {
                    // For example, width 600, icon 40, closePaddingRight 20 and closePaddingLeft
                    // 10 give a threshold of 530, so an up event at x 540 clears and one at x 500
                    // does not.
                    setText("");

                    if (listener != null) {
                        listener.onClear(this, true);
                    }
                } else {
                    // Every up event outside the icon, or while it is hidden, still notifies the
                    // listener with success false.
                    if (listener != null) {
                        listener.onClear(this, false);
                    }
                }
                break;
            default:
                break;
        }

        // Every event still reaches EditText, so cursor placement and focus happen even on a
        // clearing tap.
        return super.onTouchEvent(event);
    }

    /**
     * 设置清空回调
     *
     * @param listener
     */
    public void setListener(ClearListener listener) {
        this.listener = listener;
    }
}
