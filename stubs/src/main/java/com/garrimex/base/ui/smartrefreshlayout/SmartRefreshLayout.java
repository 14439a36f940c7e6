// Stand-in for the SmartRefreshLayout library's SmartRefreshLayout class.
package com.garrimex.base.ui.smartrefreshlayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.garrimex.base.ui.smartrefreshlayout.api.RefreshFooter;
import com.garrimex.base.ui.smartrefreshlayout.api.RefreshHeader;
import com.garrimex.base.ui.smartrefreshlayout.api.RefreshKernel;
import com.garrimex.base.ui.smartrefreshlayout.api.RefreshLayout;
import com.garrimex.base.ui.smartrefreshlayout.constant.RefreshState;
import com.garrimex.base.ui.smartrefreshlayout.listener.OnRefreshLoadmoreListener;
import com.garrimex.base.ui.smartrefreshlayout.listener.SimpleMultiPurposeListener;
import com.garrimex.base.ui.smartrefreshlayout.util.DensityUtil;

/**
 * Pull-to-refresh container. Every child other than the header and footer is content and fills
 * the layout; the header sits just above the top edge and the footer just below the bottom edge,
 * and all of them move together by the current pull offset (the "spinner", in pixels, positive
 * when pulled down).
 * <p>
 * A drag starts when the finger moves vertically past the touch slop and the content under it
 * cannot scroll further that way. Releasing past the header (footer) height starts a refresh
 * (load-more); anything less springs back.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout, RefreshKernel {

    /**
     * Unlike the library's class, which also implements the nested-scrolling parent and child
     * interfaces, this stub only reacts to touch events that reach it directly, so
     * nested-scrolling content does not drive the pull.
     */
    private static final int ANIMATION_DURATION = 250;

    private RefreshHeader mRefreshHeader;
    private RefreshFooter mRefreshFooter;
    private OnRefreshLoadmoreListener mRefreshListener;
    private SimpleMultiPurposeListener mMultiPurposeListener;

    private int mHeaderHeight = DensityUtil.dp2px(100);
    private int mFooterHeight = DensityUtil.dp2px(60);
    private float mHeaderMaxDragRate = 2f;
    private float mFooterMaxDragRate = 2f;
    private float mDragRate = 0.5f;

    private boolean mEnableRefresh = true;
    private boolean mEnableLoadmore = true;
    private boolean mEnableOverScrollBounce = false;
    private boolean mDisableContentWhenRefresh = false;

    private RefreshState mState = RefreshState.None;
    private int mSpinner;
    private ValueAnimator mAnimator;

    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private float mDragStartY;
    private boolean mDragging;
    private boolean mDraggingDown;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The header and footer are drawn outside the padding while they slide in.
        setClipToPadding(false);
    }

    // ------------------------------------------------------------------ settings

    public void setRefreshHeader(RefreshHeader header) {
        if (mRefreshHeader != null) {
            removeView(mRefreshHeader.getView());
        }
        mRefreshHeader = header;
        if (header != null) {
            addView(header.getView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setRefreshFooter(RefreshFooter footer) {
        if (mRefreshFooter != null) {
            removeView(mRefreshFooter.getView());
        }
        mRefreshFooter = footer;
        if (footer != null) {
            addView(footer.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            footer.onInitialized(this, mFooterHeight, footerMaxDrag() - mFooterHeight);
        }
    }

    /**
     * Header height in dp; a release at or past it refreshes.
     */
    public void setHeaderHeight(float heightDp) {
        mHeaderHeight = DensityUtil.dp2px(heightDp);
        requestLayout();
    }

    /**
     * Footer height in dp; a release at or past it loads more.
     */
    public void setFooterHeight(float heightDp) {
        mFooterHeight = DensityUtil.dp2px(heightDp);
        if (mRefreshFooter != null) {
            mRefreshFooter.onInitialized(this, mFooterHeight, footerMaxDrag() - mFooterHeight);
        }
        requestLayout();
    }

    /**
     * The header can be pulled down to header height times this rate.
     */
    public void setHeaderMaxDragRate(float rate) {
        mHeaderMaxDragRate = rate;
    }

    /**
     * Content moves this many pixels per pixel of finger movement.
     */
    public void setDragRate(float rate) {
        mDragRate = rate;
    }

    public void setEnableRefresh(boolean enable) {
        mEnableRefresh = enable;
    }

    /**
     * Enables loading more by pulling up; needs a footer. setStateLoadingMore works either way.
     */
    public void setEnableLoadmore(boolean enable) {
        mEnableLoadmore = enable;
    }

    /**
     * When true, the content can also be dragged where refresh or load-more is off, and simply
     * springs back. Off by default in this stand-in.
     */
    public void setEnableOverScrollBounce(boolean enable) {
        mEnableOverScrollBounce = enable;
    }

    /**
     * When true, touches never reach the content while refreshing or loading more.
     */
    public void setDisableContentWhenRefresh(boolean disable) {
        mDisableContentWhenRefresh = disable;
    }

    public void setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener) {
        mRefreshListener = listener;
    }

    /**
     * Sets the listener for header pulling and also makes it the refresh/load-more listener.
     */
    public void setOnMultiPurposeListener(SimpleMultiPurposeListener listener) {
        mMultiPurposeListener = listener;
        mRefreshListener = listener;
    }

    // ------------------------------------------------------------------ refresh and load-more

    public boolean isRefreshing() {
        return mState == RefreshState.Refreshing;
    }

    /**
     * Opens the header and starts a refresh as if the user had pulled; returns false when
     * refresh is off or the layout is not at rest.
     */
    public boolean autoRefresh() {
        if (!mEnableRefresh || mState != RefreshState.None || mDragging) {
            return false;
        }
        startRefresh();
        return true;
    }

    /**
     * Starts loading more at once, whether or not load-more by pulling is enabled; does nothing
     * unless the layout is at rest.
     */
    public void setStateLoadingMore() {
        if (mState != RefreshState.None || mDragging) {
            return;
        }
        startLoadmore();
    }

    @Override
    public void finishRefresh() {
        if (mState != RefreshState.Refreshing) {
            return;
        }
        int delay = mRefreshHeader != null ? mRefreshHeader.onFinish(this, true) : 0;
        setState(RefreshState.RefreshFinish);
        removeCallbacks(mCloseRunnable);
        postDelayed(mCloseRunnable, Math.max(0, delay));
    }

    @Override
    public void finishLoadmore() {
        if (mState != RefreshState.Loading) {
            return;
        }
        int delay = mRefreshFooter != null ? mRefreshFooter.onFinish(this, true) : 0;
        setState(RefreshState.LoadFinish);
        removeCallbacks(mCloseRunnable);
        postDelayed(mCloseRunnable, Math.max(0, delay));
    }

    private final Runnable mCloseRunnable = new Runnable() {
        @Override
        public void run() {
            if (mState == RefreshState.RefreshFinish || mState == RefreshState.LoadFinish) {
                setState(RefreshState.None);
                animateSpinner(0);
            }
        }
    };

    private void startRefresh() {
        setState(RefreshState.Refreshing);
        animateSpinner(mHeaderHeight);
        if (mRefreshHeader != null) {
            mRefreshHeader.onStartAnimator(this, mHeaderHeight, headerMaxDrag() - mHeaderHeight);
        }
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    private void startLoadmore() {
        setState(RefreshState.Loading);
        animateSpinner(-mFooterHeight);
        if (mRefreshFooter != null) {
            mRefreshFooter.onStartAnimator(this, mFooterHeight, footerMaxDrag() - mFooterHeight);
        }
        if (mRefreshListener != null) {
            mRefreshListener.onLoadmore(this);
        }
    }

    /**
     * The multi-purpose listener hears no state change in this stub, whereas the library also
     * passes each change to that listener.
     */
    private void setState(RefreshState state) {
        RefreshState old = mState;
        if (old == state) {
            return;
        }
        mState = state;
        if (mRefreshHeader != null) {
            mRefreshHeader.onStateChanged(this, old, state);
        }
        if (mRefreshFooter != null) {
            mRefreshFooter.onStateChanged(this, old, state);
        }
    }

    private int headerMaxDrag() {
        return (int) (mHeaderHeight * Math.max(1f, mHeaderMaxDragRate));
    }

    private int footerMaxDrag() {
        return (int) (mFooterHeight * Math.max(1f, mFooterMaxDragRate));
    }

    // ------------------------------------------------------------------ spinner

    /**
     * Moves content, header and footer to the given offset and reports it to the header or
     * footer: as pulling while the finger is down, as releasing otherwise.
     */
    private void moveSpinner(int spinner) {
        mSpinner = spinner;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(spinner);
        }
        boolean headerSide = mDragging ? mDraggingDown : spinner >= 0;
        if (headerSide && mRefreshHeader != null && !isBusy()) {
            int extend = headerMaxDrag() - mHeaderHeight;
            float percent = mHeaderHeight > 0 ? spinner * 1f / mHeaderHeight : 0f;
            if (mDragging) {
                mRefreshHeader.onPullingDown(percent, spinner, mHeaderHeight, extend);
                // Only onHeaderPulling reaches the multi-purpose listener here; the library also
                // reports header releasing and footer pulling and releasing to it.
                if (mMultiPurposeListener != null) {
                    mMultiPurposeListener.onHeaderPulling(mRefreshHeader, percent, spinner, mHeaderHeight, extend);
                }
            } else {
                mRefreshHeader.onReleasing(percent, spinner, mHeaderHeight, extend);
            }
        }
        boolean footerSide = mDragging ? !mDraggingDown : spinner <= 0;
        if (footerSide && mRefreshFooter != null && !isBusy()) {
            int extend = footerMaxDrag() - mFooterHeight;
            float percent = mFooterHeight > 0 ? -spinner * 1f / mFooterHeight : 0f;
            if (mDragging) {
                mRefreshFooter.onPullingUp(percent, -spinner, mFooterHeight, extend);
            } else {
                mRefreshFooter.onPullReleasing(percent, -spinner, mFooterHeight, extend);
            }
        }
    }

    private boolean isBusy() {
        return mState == RefreshState.Refreshing || mState == RefreshState.Loading;
    }

    private void animateSpinner(int target) {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        if (mSpinner == target) {
            return;
        }
        mAnimator = ValueAnimator.ofInt(mSpinner, target);
        mAnimator.setDuration(ANIMATION_DURATION);
        mAnimator.setInterpolator(new DecelerateInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveSpinner((Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(mCloseRunnable);
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        mDragging = false;
        // A layout detached mid-finish or mid-drag comes back closed rather than stuck open.
        if (!isBusy()) {
            setState(RefreshState.None);
        }
        // The spinner jumps to where its cancelled animation was heading.
        if (mState == RefreshState.Refreshing) {
            moveSpinner(mHeaderHeight);
        } else if (mState == RefreshState.Loading) {
            moveSpinner(-mFooterHeight);
        } else {
            moveSpinner(0);
        }
    }

    // ------------------------------------------------------------------ touch

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return false;
        }
        if (mDisableContentWhenRefresh && isBusy()) {
            return true;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                tryStartDrag(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return false;
        }
        if (mDisableContentWhenRefresh && isBusy()) {
            return true;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when no child took the touch; keep the gesture to allow a drag.
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    tryStartDrag(ev);
                }
                if (mDragging) {
                    // Finger travel maps linearly to the offset and is then cut off hard at the
                    // max drag, whereas the library damps the pull so the offset approaches the
                    // max drag gradually.
                    int offset = (int) ((ev.getY() - mDragStartY) * mDragRate);
                    if (mDraggingDown) {
                        offset = Math.max(0, Math.min(offset, headerMaxDrag()));
                        setState(offset >= mHeaderHeight && mEnableRefresh
                                ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                    } else {
                        offset = Math.min(0, Math.max(offset, -footerMaxDrag()));
                        setState(-offset >= mFooterHeight && canLoadmore()
                                ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
                    }
                    moveSpinner(offset);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    onRelease();
                }
                return true;
        }
        return true;
    }

    /**
     * Starts a drag when the finger has moved mostly vertically past the touch slop, the layout is
     * at rest, and the content under the finger cannot scroll that way.
     */
    private void tryStartDrag(MotionEvent ev) {
        if (mDragging || mState != RefreshState.None) {
            return;
        }
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        if (Math.abs(dy) <= mTouchSlop || Math.abs(dy) < Math.abs(dx)) {
            return;
        }
        if (dy > 0) {
            if ((mEnableRefresh || mEnableOverScrollBounce) && !contentCanScroll(-1)) {
                mDragging = true;
                mDraggingDown = true;
            }
        } else if ((canLoadmore() || mEnableOverScrollBounce) && !contentCanScroll(1)) {
            mDragging = true;
            mDraggingDown = false;
        }
        if (mDragging) {
            if (mAnimator != null) {
                mAnimator.cancel();
                mAnimator = null;
            }
            // The drag starts from the current position so the content does not jump.
            mDragStartY = ev.getY() - mSpinner / Math.max(0.01f, mDragRate);
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
    }

    private boolean canLoadmore() {
        return mEnableLoadmore && mRefreshFooter != null;
    }

    private void onRelease() {
        if (mState == RefreshState.ReleaseToRefresh) {
            startRefresh();
        } else if (mState == RefreshState.ReleaseToLoad) {
            startLoadmore();
        } else {
            setState(RefreshState.None);
            animateSpinner(0);
        }
    }

    /**
     * Whether the content under the down point can scroll in the direction (-1 up, 1 down).
     */
    private boolean contentCanScroll(int direction) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (isContent(child) && child.getVisibility() == VISIBLE
                    && canScroll(child, mDownX - child.getLeft() - child.getTranslationX(),
                    mDownY - child.getTop() - child.getTranslationY(), direction)) {
                return true;
            }
        }
        return false;
    }

    private static boolean canScroll(View view, float x, float y, int direction) {
        if (x < 0 || y < 0 || x >= view.getWidth() || y >= view.getHeight()) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE
                        && canScroll(child, x + group.getScrollX() - child.getLeft() - child.getTranslationX(),
                        y + group.getScrollY() - child.getTop() - child.getTranslationY(), direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    // ------------------------------------------------------------------ measure and layout

    private boolean isContent(View child) {
        // Any child not set through setRefreshHeader or setRefreshFooter counts as content here,
        // including header or footer views declared in XML; the library instead picks such header
        // and footer children out of the inflated children itself.
        return (mRefreshHeader == null || child != mRefreshHeader.getView())
                && (mRefreshFooter == null || child != mRefreshFooter.getView());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = 0;
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE || !isContent(child)) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            maxWidth = Math.max(maxWidth, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
        int width = resolveSize(maxWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(maxHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);

        int innerWidth = MeasureSpec.makeMeasureSpec(
                Math.max(0, width - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY);
        if (mRefreshHeader != null) {
            mRefreshHeader.getView().measure(innerWidth,
                    MeasureSpec.makeMeasureSpec(mHeaderHeight, MeasureSpec.EXACTLY));
        }
        if (mRefreshFooter != null) {
            mRefreshFooter.getView().measure(innerWidth,
                    MeasureSpec.makeMeasureSpec(mFooterHeight, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = getMeasuredHeight() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (isContent(child)) {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int childLeft = left + lp.leftMargin;
                int childTop = top + lp.topMargin;
                child.layout(childLeft, childTop,
                        childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
            } else if (mRefreshHeader != null && child == mRefreshHeader.getView()) {
                child.layout(left, top - child.getMeasuredHeight(), left + child.getMeasuredWidth(), top);
            } else {
                child.layout(left, bottom, left + child.getMeasuredWidth(), bottom + child.getMeasuredHeight());
            }
            child.setTranslationY(mSpinner);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof MarginLayoutParams) {
            return new LayoutParams((MarginLayoutParams) p);
        }
        return new LayoutParams(p);
    }

    /**
     * Layout params of the children; margins apply to content children only.
     */
    public static class LayoutParams extends MarginLayoutParams {

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
