/*
 * A text view that flies from a start point to an end point along a quadratic Bézier curve,
 * shrinking and fading on the way, then removes itself from its parent. Callers set startPosition
 * and the public endPosition before calling startBeizerAnimation, which does nothing if either is
 * null. The path animator feeds Points to onAnimationUpdate, which moves the view. Separate scale
 * and alpha animators run in parallel with it in one AnimatorSet.
 */
package com.garrimex.base.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class EmojiCountText extends TextView implements ValueAnimator.AnimatorUpdateListener
{

    protected Context mContext;
    protected Point startPosition;
    public Point endPosition;

    public static final int VIEW_SIZE = 20;

    public EmojiCountText(Context context)
    {
        this(context, null);
        this.mContext = context;
    }

    public EmojiCountText(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
        this.mContext = context;
    }

    public EmojiCountText(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.mContext = context;
    }

    public void setStartPosition(Point startPosition)
    {
        // Changes the caller's Point in place, shifting it 10 pixels up, and keeps that same
        // object.
        startPosition.y = startPosition.y - 10;
        this.startPosition = startPosition;
    }

    /**
     * <p>函数功能：启动贝塞尔曲线动画
     */
    public void startBeizerAnimation()
    {
        if (startPosition != null && endPosition != null)
        {
            // The control point sits midway horizontally and 100 dp above the start, so the curve
            // arcs upward; at 480 dpi that is 300 pixels.
            int angleX = (startPosition.x + endPosition.x) / 2;
            int angleY = (int) (startPosition.y - convertDpToPixel(100, mContext));
            Point controllPoint = new Point(angleX, angleY);

            ValueAnimator translationAnimator = ValueAnimator.ofObject(new BezierEvaluator(controllPoint), startPosition, endPosition);
            translationAnimator.addUpdateListener(this);
            translationAnimator.setDuration(1000);
            translationAnimator.addListener(new AnimatorListenerAdapter()
            {
                @Override
                public void onAnimationEnd(Animator animation)
                {
                    super.onAnimationEnd(animation);
                    // getParent is cast to ViewGroup, so the view must still be attached to a
                    // ViewGroup when the path animation ends.
                    ViewGroup viewGroup = (ViewGroup) getParent();
                    viewGroup.removeView(EmojiCountText.this);
                }
            });
            translationAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            AnimatorSet animatorSet = new AnimatorSet();

            // scale
            ObjectAnimator scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(this,
                    PropertyValuesHolder.ofFloat("scaleX", 1, 0.125f),
                    PropertyValuesHolder.ofFloat("scaleY", 1, 0.125f));
            // Scale and alpha wait 300 ms and then last 700 ms, so all three animators finish
            // together at the path's 1000 ms.
            scaleAnimator.setStartDelay(300);
            scaleAnimator.setDuration(1000 - 300);

            // alpha
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0.1f);
            alphaAnimator.setStartDelay(300);
            alphaAnimator.setDuration(1000 - 300);

            animatorSet.play(translationAnimator).with(scaleAnimator).with(alphaAnimator);
            animatorSet.start();
        }

    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation)
    {
        Point point = (Point) animation.getAnimatedValue();
        // setX and setY place the view's top-left corner, not its centre, on the curve point.
        setX(point.x);
        setY(point.y);
        invalidate();
    }

    public static float convertDpToPixel(float dp, Context context)
    {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // densityDpi / 160 is the dp scale factor; at 320 dpi, 10 dp gives 20 px.
        float px = dp * (metrics.densityDpi / 160f);
        return px;
    }

    public class BezierEvaluator implements TypeEvaluator<Point>
    {

        private Point controllPoint;

        public BezierEvaluator(Point controllPoint)
        {
            this.controllPoint = controllPoint;
        }

        @Override
        public Point evaluate(float t, Point startValue, Point endValue)
        {
            // Quadratic Bézier (1-t)²·P0 + 2t(1-t)·P1 + t²·P2. At t = 0.5 the weights are 0.25,
            // 0.5 and 0.25, so start 0, control 100 and end 0 give 50. The int cast truncates
            // fractions toward zero.
            int x = (int) ((1 - t) * (1 - t) * startValue.x + 2 * t * (1 - t) *
                    controllPoint.x + t * t * endValue.x);
            int y = (int) ((1 - t) * (1 - t) * startValue.y + 2 * t * (1 - t) *
                    controllPoint.y + t * t * endValue.y);
            return new Point(x, y);
        }

    }

}
