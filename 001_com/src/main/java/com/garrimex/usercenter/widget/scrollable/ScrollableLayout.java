/*
 * Vertical container that collapses its first child by scrolling itself. dispatchTouchEvent
 * watches vertical drags and spends them on the header until scrollY reaches maxY going up, or 0
 * going down; going down only applies when the helper reports the current list at its top.
 * Otherwise the events pass to the children. onMeasure fixes the last child's height and measures
 * the children unbounded, so the content is taller than the view; maxY is the header's height
 * minus marginHeight. scrollTo clamps every move to 0..maxY and notifies the listener, and
 * computeScroll runs the release fling, handing leftover upward speed to the list.
 */
package com.garrimex.usercenter.widget.scrollable;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * 个人页的头部折叠容器（纵向 LinearLayout）。
 * 第一个子 View 是头部（用户信息），最后一个子 View 是列表区（ViewPager），中间可以放 tab 栏。
 * 上滑时先把头部往上收，最多收到只剩 marginHeight（被顶部标题栏盖住的部分），之后手势交给当前列表；
 * 下滑时只有当前列表已在顶部才把头部拉出来。
 * 列表区的高度 = 窗口可见高度 - marginHeight - minusHeight，minusHeight 是窗口里标题栏以下、
 * 不属于列表的高度（tab 栏，首页里还有底部导航栏）。
 */
public class ScrollableLayout extends LinearLayout {

    public interface OnScrollListener {
        /**
         * @param currentY 头部已收起的距离
         * @param maxY     头部最多能收起的距离
         */
        void onScroll(int currentY, int maxY);
    }

    /**
     * 顶部标题栏高度：头部收起后留在标题栏下面的部分
     */
    public int marginHeight;

    /**
     * Called only when the scroll position actually changes, because scrollTo returns early on
     * no-ops.
     */
    public OnScrollListener onScrollListener;

    /**
     * Taken off the window height together with marginHeight when onMeasure sizes the last child.
     */
    private int minusHeight;
    /**
     * Recomputed on every measure and used by scrollTo, the fling bounds and the drag checks; it
     * is 0 when there are no children or the header is no taller than marginHeight.
     */
    private int maxY;

    private final ScrollableHelper mHelper = new ScrollableHelper();
    private final Scroller mScroller;
    private final int mTouchSlop;
    private final int mMinimumVelocity;
    private final int mMaximumVelocity;
    private VelocityTracker mVelocityTracker;

    private float mDownX;
    private float mDownY;
    private float mLastY;
    // 本次手势的方向是否已判定，是否为纵向
    private boolean mDirectionDecided;
    /**
     * Stays false for sideways gestures, so horizontal swipes go straight to the children, such as
     * a ViewPager.
     */
    private boolean mVerticalDrag;
    // 头部正在跟手滑动，子 View 已收到 CANCEL
    private boolean mDraggingHeader;
    // 惯性滑动的方向是向上（收起头部）
    private boolean mFlingUp;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public ScrollableHelper getHelper() {
        return mHelper;
    }

    /**
     * Requests a layout so that onMeasure resizes the list area with the new value.
     */
    public void setMinusHeight(int minusHeight) {
        this.minusHeight = minusHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getChildCount() > 1) {
            View content = getChildAt(getChildCount() - 1);
            // Writes the height into the existing layout params before measuring. For example, a
            // 1920 window with marginHeight 150 and minusHeight 200 gives a 1570px list area, and
            // any negative result is clamped to 0.
            content.getLayoutParams().height = Math.max(0, getWindowHeight() - marginHeight - minusHeight);
        }
        // 子 View 按各自高度排开，整体比自身高，多出来的部分靠 scrollTo 露出来
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // A 600px header with marginHeight 150 gives maxY 450, so once fully collapsed 150px stay
        // under the title bar.
        maxY = getChildCount() > 0 ? Math.max(0, getChildAt(0).getMeasuredHeight() - marginHeight) : 0;
        // With a bounded parent spec, the view reports the parent's size rather than the taller
        // sum of its children, so the surplus can only be reached by scrolling.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            setMeasuredDimension(getMeasuredWidth(), MeasureSpec.getSize(heightMeasureSpec));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // 头部变矮后，已收起的距离不能超过新的最大值
        if (getScrollY() > maxY) {
            // scrollTo clamps to maxY again, and the listener hears the corrected position.
            scrollTo(0, maxY);
        }
    }

    private int getWindowHeight() {
        Rect frame = new Rect();
        getWindowVisibleDisplayFrame(frame);
        // Falls back to the full screen height when the visible frame is empty, for example before
        // the view is attached.
        return frame.height() > 0 ? frame.height() : getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public void scrollTo(int x, int y) {
        // x is ignored and y is clamped: with maxY 450, y=-20 becomes 0 and y=500 becomes 450.
        int target = Math.max(0, Math.min(y, maxY));
        // Skipping equal targets avoids reporting the same position twice to the listener.
        if (target == getScrollY()) {
            return;
        }
        super.scrollTo(0, target);
        if (onScrollListener != null) {
            onScrollListener.onScroll(target, maxY);
        }
    }

    /**
     * 让外层（如下拉刷新容器）知道头部还能不能继续收起 / 展开
     */
    @Override
    protected int computeVerticalScrollRange() {
        // Makes the range exceed the height by maxY, so an offset equal to maxY means the header
        // is fully collapsed.
        return getHeight() + maxY;
    }

    @Override
    protected int computeVerticalScrollOffset() {
        return getScrollY();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            int y = mScroller.getCurrY();
            // Only upward flings are handed off; a downward fling simply stops at 0 through the
            // clamping in scrollTo.
            if (mFlingUp && y >= maxY) {
                // 头部已完全收起，剩下的速度交给列表
                mHelper.fling((int) mScroller.getCurrVelocity());
                // The Scroller stops here, but the scrollTo below still applies this frame's y,
                // clamped to maxY.
                mScroller.abortAnimation();
            }
            scrollTo(0, y);
            // Schedules the next frame, so this method keeps running until the Scroller finishes.
            postInvalidate();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        // Created lazily for each gesture and recycled on UP or CANCEL.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mDownY = y;
                mLastY = y;
                mDirectionDecided = false;
                mVerticalDrag = false;
                mDraggingHeader = false;
                if (!mScroller.isFinished()) {
                    // A new touch stops a running fling, so the finger catches the header where it
                    // is.
                    mScroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // 正值表示手指上移
                float deltaY = mLastY - y;
                // mLastY is updated on every move, even unhandled ones, so deltaY is always the
                // step since the previous event.
                mLastY = y;
                if (!mDirectionDecided) {
                    float dx = Math.abs(x - mDownX);
                    float dy = Math.abs(y - mDownY);
                    // The direction is decided once per gesture, when either axis first passes the
                    // touch slop, and the larger axis wins; until then nothing moves the header.
                    if (dx > mTouchSlop || dy > mTouchSlop) {
                        mDirectionDecided = true;
                        mVerticalDrag = dy > dx;
                    }
                }
                if (mVerticalDrag) {
                    int scrollY = getScrollY();
                    // The header moves when the finger goes up and there is collapse room left, or
                    // when it goes down while the header is partly collapsed and the list has
                    // nothing above.
                    boolean moveHeader = (deltaY > 0 && scrollY < maxY)
                            || (deltaY < 0 && scrollY > 0 && mHelper.isTop());
                    if (moveHeader) {
                        // With scrollY 100 and deltaY 12.4, the target is round(112.4) = 112.
                        scrollTo(0, Math.round(scrollY + deltaY));
                        if (!mDraggingHeader) {
                            mDraggingHeader = true;
                            // On the first header move, children get a CANCEL so the list or pager
                            // drops its own gesture; returning true keeps this move from them.
                            dispatchToChildren(ev, MotionEvent.ACTION_CANCEL);
                        }
                        return true;
                    }
                    if (mDraggingHeader) {
                        // 头部到头了，后面的滑动交给列表，从一个新的 DOWN 开始
                        mDraggingHeader = false;
                        // The DOWN is a copy of the current move event, so the list starts a fresh
                        // drag from this point.
                        dispatchToChildren(ev, MotionEvent.ACTION_DOWN);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Captured before the reset below, because it decides both whether to fling and
                // whether the UP is consumed.
                boolean draggedHeader = mDraggingHeader;
                if (draggedHeader && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                    // Velocity is in px/s capped at the system maximum. Negating it makes a
                    // positive value mean an upward swipe, the same sign as deltaY and the scroll
                    // direction.
                    int velocityY = (int) -mVelocityTracker.getYVelocity();
                    if (Math.abs(velocityY) > mMinimumVelocity) {
                        mFlingUp = velocityY > 0;
                        // The fling starts at the current scrollY and is bounded to 0..maxY.
                        mScroller.fling(0, getScrollY(), 0, velocityY, 0, 0, 0, maxY);
                        postInvalidate();
                    }
                }
                mDraggingHeader = false;
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                if (draggedHeader) {
                    // Children were already cancelled, so the UP or CANCEL is not passed on. After
                    // a handoff to the list, mDraggingHeader is false and they receive it
                    // normally.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void dispatchToChildren(MotionEvent ev, int action) {
        // Works on a copy so the caller's event keeps its action, and calls super directly so the
        // copy does not re-enter this class's gesture logic.
        MotionEvent event = MotionEvent.obtain(ev);
        event.setAction(action);
        super.dispatchTouchEvent(event);
        event.recycle();
    }
}
