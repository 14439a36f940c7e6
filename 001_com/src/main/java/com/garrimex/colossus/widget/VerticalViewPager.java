/*
 * Turns the horizontal paging of ViewPager into vertical paging. VerticalTransformer cancels each
 * page's sideways offset and moves the page up or down by the same fraction. Touch events get
 * their coordinates swapped and scaled before ViewPager handles them. onInterceptTouchEvent swaps
 * them back afterwards, while onTouchEvent passes the swapped event on.
 */
package com.garrimex.colossus.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 竖向翻页的ViewPager：页面仍按横向排布，由PageTransformer把每页挪到竖直方向，
 * 触摸事件交换x、y后交给ViewPager处理，上滑到下一页，下滑回上一页。
 */
public class VerticalViewPager extends ViewPager {

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(true, new VerticalTransformer());
        // 竖向翻页没有横向的边缘效果
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /**
     * 抵消横向位移，改成同样比例的竖向位移：position为-1时在上方，1时在下方。
     */
    private static class VerticalTransformer implements PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            // Example: at position 0.5 on a 1080x1920 page, the x shift of -540 cancels the layout
            // offset and the y shift of 960 puts the page half a screen lower.
            page.setTranslationX(page.getWidth() * -position);
            page.setTranslationY(page.getHeight() * position);
        }
    }

    /**
     * 把竖向的触摸换算成横向的：y按高度比例换成x，x按宽度比例换成y。
     */
    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        // Before layout the sizes are 0, so the event is passed on unchanged instead of dividing
        // by zero.
        if (width == 0 || height == 0) {
            return ev;
        }
        // Example: on a 1080x1920 view, a touch at (100, 1920) becomes (1080, about 178), so a
        // drag up the screen reads to ViewPager as a drag to the left.
        float newX = ev.getY() / height * width;
        float newY = ev.getX() / width * height;
        ev.setLocation(newX, newY);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // 换回原坐标，未拦截时子View拿到的是原始事件
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapXY(ev));
    }
}
