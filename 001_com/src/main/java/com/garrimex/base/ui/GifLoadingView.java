/*
 * Circular progress badge drawn in code, in four layers: a filled outer circle, a stroke arc
 * growing clockwise from the top as the percent rises, a filled inner circle, and the centred text
 * "GIF". parseAttributes reads colours and sizes from XML. onMeasure sets the centre and, for
 * exact sizes, replaces the radius with half the width. setPercent stores the value and requests a
 * redraw, and onDraw turns it into the arc's sweep angle.
 */
package com.garrimex.base.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.garrimex.android.R;
import com.garrimex.base.RippleApi;

public class GifLoadingView extends View
{

    /**
     * Radius in pixels, read from XML but overwritten in onMeasure when both dimensions are
     * EXACTLY.
     */
    private float mRadius;
    private float mStrokeWidth;
    private int mOuterCircleColor;//外圆颜色

    private float mTextSize;
    private int mTextColor;
    private int mInnerCircleColor;//内圆颜色
    private int mStrokecolor;


    private int mWidth;
    private int mHeight;

    /**
     * Centre of the circles, set in onMeasure.
     */
    private float x;
    private float y;
    private int mEndAngle = 0;
    /**
     * Progress value from setPercent, which rejects values above 100.
     */
    private int mCurPercent = 0;

    public GifLoadingView(Context context)
    {
        this(context, null);
    }

    public GifLoadingView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.GifLoadingView);
        parseAttributes(ta);
    }

    public GifLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.GifLoadingView);
        parseAttributes(ta);
    }

    //初始化数据信息
    private void parseAttributes(TypedArray ta)
    {
        // getDimension returns these defaults as raw pixels, not dp, so the default radius is 40
        // pixels on every screen.
        mTextSize = ta.getDimension(R.styleable.GifLoadingView_center_text_size, 32);//默认字号32
        mTextColor = ta.getColor(R.styleable.GifLoadingView_center_text_color, Color.BLACK);//默认文字颜色黑色
        mInnerCircleColor = ta.getColor(R.styleable.GifLoadingView_inner_circle_color, Color.WHITE);//默认白色
        mOuterCircleColor = ta.getColor(R.styleable.GifLoadingView_outer_circle_color, Color.WHITE);
        mStrokecolor = ta.getColor(R.styleable.GifLoadingView_outer_stroke_color, Color.GRAY);
        mStrokeWidth = ta.getDimension(R.styleable.GifLoadingView_outer_stroke_width, 5);//默认圆圈宽度是5像素
        mRadius = ta.getDimension(R.styleable.GifLoadingView_circle_radius, 40);

        // The array is recycled here, so it must not be read after this call.
        ta.recycle();
    }

    /***
     * 重新测量宽高信息，处理wrap_content的情况
     * @param widthMeasureSpec  宽度信息
     * @param heightMeasureSpec 高度信息
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int mode_width = MeasureSpec.getMode(widthMeasureSpec);
        int mode_height = MeasureSpec.getMode(heightMeasureSpec);
        int size_width = MeasureSpec.getSize(widthMeasureSpec);
        int size_height = MeasureSpec.getSize(heightMeasureSpec);
        // A width of 0 takes the height, so the exact-size branch can still derive a non-zero
        // radius.
        if (size_width == 0)
        {
            size_width = size_height;
        }
        //1.非wrap_content情况
        if (mode_width == MeasureSpec.EXACTLY && mode_height == MeasureSpec.EXACTLY)
        {
            // The radius follows the width even when the height is smaller: a 100x60 view gets
            // radius 50, centred at (50, 30).
            mRadius = size_width / 2;
            x = size_width / 2;
            y = size_height / 2;
            mWidth = size_width;
            mHeight = size_height;
        }

        //2.wrap_content
        else
        {
            mWidth = (int) (mRadius * 2);
            mHeight = (int) (mRadius * 2);
            x = mRadius;
            y = mRadius;
        }

        // Every mode pair other than both EXACTLY takes the wrap_content size.
        setMeasuredDimension(mWidth, mHeight);
    }


    //主要的外圆矩形、内圆矩形、文字矩形的绘制步骤
    @Override
    protected void onDraw(Canvas canvas)
    {
        // Each percent is 3.6 degrees, so 25 gives a 90-degree sweep. The cast truncates, so 33
        // gives 118 rather than 118.8.
        mEndAngle = (int) (mCurPercent * 3.6);
        //1.绘制外圆矩形
        Paint paint1 = new Paint();
        paint1.setAntiAlias(true);
        paint1.setColor(mOuterCircleColor);
        canvas.drawCircle(x, y, mRadius, paint1);
        //2.绘制外圆边框
        Paint paint2 = new Paint();
        paint2.setColor(mStrokecolor);
        paint2.setAntiAlias(true);

        paint2.setStyle(Paint.Style.STROKE);
        paint2.setStrokeWidth(mStrokeWidth);
        // Inset by half the stroke width so the stroke's outer edge lies on the view's bounds.
        RectF rectF = new RectF(
                mStrokeWidth / 2,
                mStrokeWidth / 2, mWidth - mStrokeWidth / 2,
                mHeight - mStrokeWidth / 2);
        // 270 degrees is the top of the circle in Android's angle system, and a positive sweep
        // runs clockwise.
        canvas.drawArc(rectF, 270, mEndAngle, false, paint2);
        //3.绘制内圆矩形
        Paint paint3 = new Paint();
        paint3.setAntiAlias(true);
        paint3.setColor(mInnerCircleColor);
        // The inner disc leaves a band one pixel narrower than the stroke exposed, and that band
        // is where the arc shows.
        canvas.drawCircle(x, y, mRadius - (mStrokeWidth - 1), paint3);

        Paint paint4 = new Paint();
        paint4.setTextSize(this.mTextSize);
        paint4.setTypeface(RippleApi.getInstance().getFontFamily().getTopFont());
        String str = "GIF";
        float length = paint4.measureText(str);
        paint4.setColor(this.mTextColor);
        // Centred horizontally by the measured width. drawText takes a baseline, so adding a third
        // of the text size to the centre y roughly centres the text vertically.
        canvas.drawText(str, x - length / 2, y + mTextSize / 3, paint4);
    }

    //设置当前的百分比
    public void setPercent(int per)
    {
        if (per > 100)
        {
            throw new IllegalArgumentException("percent must less than 100!");
        }
        this.mCurPercent = per;
        // postInvalidate lets setPercent be called from a thread other than the UI thread.
        postInvalidate();
    }
}
