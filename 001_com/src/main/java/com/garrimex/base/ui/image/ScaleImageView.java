/*
 * ImageView whose measured height is its width times a ratio read from the scale XML attribute,
 * with a default of 1, which gives a square view.
 */
package com.garrimex.base.ui.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.garrimex.android.R;

/**
 * 根据传入的比例值展示控件
 */
public class ScaleImageView extends ImageView{

    private float scale = 1.f;

    public ScaleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.ScaleImageView, 0, 0);
        // The value of 1 set above is used when the attribute is absent.
        scale = a.getFloat(R.styleable.ScaleImageView_scale,scale);
        a.recycle();
    }

    public ScaleImageView(Context context) {
        this(context,null);
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        // Only the size of the width spec is used; its mode and the height spec are ignored. For
        // example, width 1080 with scale 0.5625 gives height 607 after truncation.
        int height = (int)(width*scale);
        setMeasuredDimension(width, height);
    }
}
