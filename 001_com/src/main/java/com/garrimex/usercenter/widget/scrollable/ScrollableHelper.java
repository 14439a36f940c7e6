/*
 * Holds the list page that a collapsing header currently follows and answers two questions about
 * it: whether that list is at its top, so the header may be pulled back down, and where leftover
 * fling speed should go. Callers swap the container whenever the visible page changes. Until one
 * is set, isTop reports true and fling does nothing.
 */
package com.garrimex.usercenter.widget.scrollable;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;

/**
 * 记录 ScrollableLayout 当前跟随的列表（ViewPager 中正在显示的那一页），
 * 并判断该列表是否已经滚到顶部：只有列表在顶部时，头部才能被拉下来。
 */
public class ScrollableHelper {

    /**
     * 可滚动的子页面：提供它的列表 View 和条目数
     */
    public interface ScrollableContainer {
        View getScrollableView();

        int getCount();
    }

    /**
     * Null until a page registers itself, and replaced on every page switch, so both methods
     * always act on the latest page.
     */
    private ScrollableContainer mCurrentScrollableContainer;

    public void setCurrentScrollableContainer(ScrollableContainer scrollableContainer) {
        this.mCurrentScrollableContainer = scrollableContainer;
    }

    /**
     * 列表是否在顶部；没有列表、列表还没创建或列表为空时都算在顶部
     */
    public boolean isTop() {
        if (mCurrentScrollableContainer == null || mCurrentScrollableContainer.getCount() == 0) {
            return true;
        }
        View scrollableView = mCurrentScrollableContainer.getScrollableView();
        if (scrollableView == null) {
            return true;
        }
        if (scrollableView instanceof RecyclerView || scrollableView instanceof AbsListView) {
            // canScrollVertically(-1) is false when nothing lies above, meaning the first item is
            // fully shown.
            return !scrollableView.canScrollVertically(-1);
        }
        // Any other view is judged only by its own scroll offset; a zero or negative offset counts
        // as the top.
        return scrollableView.getScrollY() <= 0;
    }

    /**
     * 头部收起后剩余的上滑速度交给列表继续滑动
     */
    public void fling(int velocityY) {
        if (mCurrentScrollableContainer == null) {
            return;
        }
        View scrollableView = mCurrentScrollableContainer.getScrollableView();
        // Views that are neither RecyclerView nor AbsListView ignore the velocity.
        if (scrollableView instanceof RecyclerView) {
            ((RecyclerView) scrollableView).fling(0, velocityY);
        } else if (scrollableView instanceof AbsListView) {
            ((AbsListView) scrollableView).fling(velocityY);
        }
    }
}
