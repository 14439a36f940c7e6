/*
 * A RelativeLayout that inflates a fixed layout holding a hint image and a hint message. Callers
 * set either one from a resource id or a direct value, or take the views themselves for further
 * changes.
 */
package com.garrimex.base.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrimex.android.R;

public class TDEmptyErrorPage extends RelativeLayout {

    private ImageView mHintImageIv;

    private TextView mHintMessageTv;

    public TDEmptyErrorPage(Context context) {
        this(context, null);
    }

    public TDEmptyErrorPage(Context context, AttributeSet attrs) {
        // Passes -1 rather than 0 as defStyleAttr to the three-argument constructor.
        this(context, attrs, -1);
    }

    public TDEmptyErrorPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The view references are looked up once here, and every setter and getter below uses
        // them.
        initView(context);
    }

    private void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.widget_empty_error_page, this, true);
        mHintImageIv = (ImageView) rootView.findViewById(R.id.iv_widget_empty_error_page_image);
        mHintMessageTv = (TextView) rootView.findViewById(R.id.tv_widget_empty_error_page_message);
    }

    /**
     * 设置提示信息文本
     */
    public void setHintMessageResourceId(@StringRes int hintMessageResId) {
        // Each setter does nothing if findViewById found no view with the matching id in the
        // layout.
        if (mHintMessageTv != null) {
            mHintMessageTv.setText(hintMessageResId);
        }
    }

    /**
     * 设置提示信息文本
     */
    public void setHintMessage(String hintMessageStr) {
        if (mHintMessageTv != null) {
            // String.valueOf turns a null argument into the text "null", so passing null shows
            // that word instead of clearing the message.
            mHintMessageTv.setText(String.valueOf(hintMessageStr));
        }
    }

    /**
     * 设置提示图片
     */
    public void setHintDrawable(Drawable drawable) {
        if (mHintImageIv != null) {
            mHintImageIv.setImageDrawable(drawable);
        }
    }

    /**
     * 设置提示图片
     */
    public void setHintDrawableResourceId(@DrawableRes int rId) {
        if (mHintImageIv != null) {
            mHintImageIv.setImageResource(rId);
        }
    }

    /**
     * 获取用于显示提示文字的TextView
     */
    public TextView getHintMessageTextView() {
        // Returns the live view, or null if the lookup failed, so changes made through it appear
        // at once.
        return mHintMessageTv;
    }

    /**
     * 获取用于显示提示图片的ImageView
     */
    public ImageView getHintImageView() {
        return mHintImageIv;
    }
}
