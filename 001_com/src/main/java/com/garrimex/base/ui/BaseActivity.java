/*
 * A base activity that puts every page's content inside a SwipeBackLayout, which can drag the page
 * to the right and close it. The activity applies the status bar style in onCreate. Both
 * setContentView overloads route the content into the single lazily created layout, and that
 * layout becomes the real content view. The layout's white background and fitsSystemWindows
 * padding keep the content below the translucent status bar until setStatusBarEnable(false) turns
 * that off. A swipe that goes far enough ends in finishNoAnim on the hosting activity.
 */
package com.garrimex.base.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.garrimex.base.ui.statusbar.StatusBarCompat;

/**
 * Activity基类：页面内容放在可右滑关闭的SwipeBackLayout里（默认关闭右滑），
 * 白色背景，透明状态栏且内容留出状态栏高度。
 */
public class BaseActivity extends FragmentActivity {

    /**
     * Created on first use by getSwipeBackLayout and kept for the life of the activity, so all
     * setContentView calls share it.
     */
    private SwipeBackLayout swipeBackLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate and before a subclass normally calls setContentView, so the
        // window flags are already set when the content is laid out.
        initStatusBar(this);
    }

    /**
     * 状态栏样式，子类可以改成全屏等
     */
    protected void initStatusBar(Activity activity) {
        StatusBarCompat.translucentStatusBar(activity, false);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflating against the FrameLayout gives the root view FrameLayout layout params;
        // attachToRoot is false because the View overload adds it itself.
        setContentView(getLayoutInflater().inflate(layoutResID, getSwipeBackLayout(), false));
    }

    @Override
    public void setContentView(View view) {
        SwipeBackLayout layout = getSwipeBackLayout();
        // Clearing first makes a second setContentView replace the page, and keeps the page as
        // child 0, the only view the swipe moves.
        layout.removeAllViews();
        layout.addView(view);
        super.setContentView(layout);
    }

    public SwipeBackLayout getSwipeBackLayout() {
        if (swipeBackLayout == null) {
            swipeBackLayout = new SwipeBackLayout(this);
            swipeBackLayout.setBackgroundColor(Color.WHITE);
            // With the transparent status bar from initStatusBar, this turns the status bar inset
            // into top padding, so the content starts below it.
            swipeBackLayout.setFitsSystemWindows(true);
        }
        return swipeBackLayout;
    }

    /**
     * false时内容延伸到状态栏下面，不再留出状态栏的高度
     */
    public void setStatusBarEnable(boolean enable) {
        SwipeBackLayout layout = getSwipeBackLayout();
        layout.setFitsSystemWindows(enable);
        if (!enable) {
            // Padding from an earlier inset pass would otherwise stay after fitting is turned off.
            layout.setPadding(0, 0, 0, 0);
        }
        // Dispatches insets again so the new fitsSystemWindows value takes effect now rather than
        // on the next inset change.
        layout.requestApplyInsets();
    }

    /**
     * 去掉页面的白色背景（深色页面、右滑时露出下面的页面）
     */
    public void disableBackgroundWhite() {
        getSwipeBackLayout().setBackground(null);
    }

    /**
     * 无转场动画地关闭，右滑关闭时调用
     */
    public void finishNoAnim() {
        finish();
        // Called right after finish so the system exit animation does not play over a page that
        // has already slid out.
        overridePendingTransition(0, 0);
    }

    /**
     * 右滑关闭：横向右滑明显多于竖向时拖动页面，松手时超过三分之一宽度就关闭Activity，否则弹回。
     * 需要setEnabled(true)开启。
     */
    public static class SwipeBackLayout extends FrameLayout {

        private final int touchSlop;
        private float downX;
        private float downY;
        private boolean dragging;

        public SwipeBackLayout(Context context) {
            super(context);
            // A drag starts only after the finger moves farther than this platform touch slop, in
            // pixels.
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
            // Swiping is off until a caller enables it, and while it is off both touch methods
            // return false.
            setEnabled(false);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // With swiping off or no page, nothing is intercepted and the children handle every
            // touch as usual.
            if (!isEnabled() || getChildCount() == 0) {
                return false;
            }
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // The down point is recorded here as well as in onTouchEvent, because a down
                    // reaches onTouchEvent directly only when no child takes it.
                    downX = ev.getX();
                    downY = ev.getY();
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    checkDragging(ev);
                    break;
            }
            // Once this returns true, the framework sends the rest of the gesture to onTouchEvent
            // and cancels the child's touch.
            return dragging;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            if (!isEnabled() || getChildCount() == 0) {
                return false;
            }
            View content = getChildAt(0);
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    checkDragging(ev);
                    if (dragging) {
                        // Follows the finger, but Math.max keeps the page from moving left of its
                        // resting place.
                        content.setTranslationX(Math.max(0, ev.getX() - downX));
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (dragging) {
                        dragging = false;
                        release(content);
                    }
                    break;
            }
            // Returning true even for a down keeps the move and up events coming here.
            return true;
        }

        private void checkDragging(MotionEvent ev) {
            float dx = ev.getX() - downX;
            float dy = ev.getY() - downY;
            // A drag needs a rightward move past the slop and at least twice the vertical move.
            // With slop 24, dx 30 and dy 10, 30 > 24 and 30 > 20, so a drag starts; with dy 20 the
            // check 30 > 40 fails. The flag is cleared only by a new down or a release.
            if (!dragging && dx > touchSlop && dx > Math.abs(dy) * 2) {
                dragging = true;
            }
        }

        private void release(View content) {
            // On a 1080 px wide layout the cut is 360 px: a release at 400 closes the page, one at
            // 300 springs back.
            if (content.getTranslationX() > getWidth() / 3f) {
                // Slides the rest of the way in 200 ms, then finishes through the hosting
                // activity. The cast depends on the layout having been built with a BaseActivity
                // context, as getSwipeBackLayout does.
                content.animate().translationX(getWidth()).setDuration(200)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                ((BaseActivity) getContext()).finishNoAnim();
                            }
                        }).start();
            } else {
                // The view's animator keeps its last listener, so it is cleared here; otherwise
                // the finish listener from an earlier slide-out could run at the end of this
                // spring-back.
                content.animate().translationX(0).setDuration(200).setListener(null).start();
            }
        }
    }
}
