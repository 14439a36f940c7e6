/*
 * A vertical pager whose swipe handling can be frozen: while scrollFreez is true it never
 * intercepts touches, so child views keep every gesture.
 */
package com.garrimex.colossus.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class FreezableViewPager extends VerticalViewPager {

    public boolean scrollFreez = false;

    public FreezableViewPager(Context context) {
        super(context);
    }

    public FreezableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // A public flag checked on each touch sequence; flipping it takes effect from the next
        // intercepted event, with no reset needed.
        if (scrollFreez) {
            return false;
        } else {
            return super.onInterceptTouchEvent(event);
        }
    }

}
