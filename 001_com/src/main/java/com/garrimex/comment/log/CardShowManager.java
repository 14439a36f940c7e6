/*
 * Tracks how long each row of one RecyclerView stays on screen and runs each row's log action once
 * the row has been mostly visible long enough. A Handler reruns check every 100 ms from the moment
 * the singleton is created, on the thread that first calls getInstance. check reads the LogDetail
 * that BindUtils bound to each attached child and resets every adapter item outside the
 * first-to-last layout range. Each LogDetail goes from invisible, to first visible with a time
 * stamp, to logged. Leaving that range resets it, so it can be logged again. The list's adapter
 * must implement LogAdapter.
 */
package com.garrimex.comment.log;

import android.graphics.Rect;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * 评论的卡片曝光检测.
 * 定期检测显示的view, 如果是第一次出现在屏幕上,则记录时间;否则,如果显示了半秒以上,则调用记录的函数.
 */
public class CardShowManager {
    private static final int INTERVAL = 100;
    /**
     * A child counts as visible only when at least 80% of its height is on screen. For example, a
     * 200 px row with 150 px showing gives 0.75 and is treated as invisible.
     */
    private static final float VALID_SHOW_PERCENT = 0.8F;
    /**
     * A row must stay visible for more than 500 ms after markFirstVisible stamped it before
     * logCardShow runs.
     */
    private static final long VALID_SHOW_TIME = 500L;
    private static CardShowManager instance = null;
    public Handler handler;
    /**
     * Held weakly, so the manager does not keep a finished list alive; check stops early once the
     * reference is cleared.
     */
    private WeakReference<RecyclerView> recyclerViews;
    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            CardShowManager.this.check();
            // Each run schedules the next one, so polling continues for as long as the Handler's
            // thread runs.
            CardShowManager.this.handler.postDelayed(CardShowManager.this.runnable, 100L);
        }
    };

    public static CardShowManager getInstance() {
        if (instance == null) {
            // Creating the instance starts the polling loop through init.
            instance = new CardShowManager();
        }
        return instance;
    }

    private CardShowManager() {
        init();
    }

    public void updateRecyclerView(RecyclerView recyclerView) {

        // Resets every item of the new list's adapter before the switch, so rows already logged
        // can be logged again in the new list.
        markInvisible(recyclerView);
        recyclerViews = new WeakReference<>(recyclerView);
    }

    private void init() {
        if (handler == null) {
            handler = new Handler();
            handler.postDelayed(runnable, 100);
        }
    }

    public void check() {

        RecyclerView recyclerView = recyclerViews.get();
        if (recyclerView == null) {
            return;
        }
        int childCount = recyclerView.getChildCount();
        int first = 0;
        int last = 0;
        for (int i = 0; i < childCount; i++) {
            View view = recyclerView.getChildAt(i);
            // first and last are the layout positions of the first and last attached children.
            // With no children both stay 0, so only item 0 escapes the reset loop below.
            if (i == 0) {
                first = recyclerView.getChildLayoutPosition(view);
            }
            if (i == childCount - 1) {
                last = recyclerView.getChildLayoutPosition(view);
            }
            updateViewLog(view);
        }
        LogAdapter adapter = (LogAdapter) recyclerView.getAdapter();
        // Items scrolled out of the attached range are reset, so a row that is scrolled away and
        // back is counted again.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (i < first || i > last) {
                updateLogDetail(adapter.getItemDetail(i), false);
            }
        }
    }

    private static void updateViewLog(View view) {
        if (view == null) {
            return;
        }
        LogDetail logDetail = BindUtils.getModel(view);

        if (logDetail == null) {
            return;
        }

        // A logged row stays logged, even if now under 80% visible, until it leaves the range or
        // the list is replaced.
        if (logDetail.logged) {
            return;
        }
        updateLogDetail(logDetail, isCardShowRectVisible(view));
    }

    /**
     * 处理卡片显示消息日志.
     */
    private static void updateLogDetail(LogDetail detail, boolean visible) {
        // Trace: a row first seen visible at time T is stamped T. Later ticks do nothing until now
        // > T + 500. If T is 1000, the ticks at 1100 through 1500 pass and the one near 1600 logs.
        // Any invisible tick before that restarts the wait.
        if (!visible) {
            markInvisible(detail);
        } else if (!detail.visible) {
            markFirstVisible(detail);
        } else {
            if (!detail.logged && System.currentTimeMillis()
                    > detail.firstVisibleTime + VALID_SHOW_TIME) {
                logCardShow(detail);
            }
        }
    }

    private static boolean isCardShowRectVisible(View view) {
        boolean visible = false;
        if (view == null) {
            return false;
        }

        int totalHeight = view.getHeight();
        // Zero height would make the ratio below a division by zero, so such a view is treated as
        // invisible.
        if (totalHeight <= 0) {
            return false;
        }

        Rect rect = new Rect();
        // The result is false when no part of the view is on screen, so the ratio alone cannot
        // mark the view visible.
        boolean result = view.getGlobalVisibleRect(rect);
        int height = rect.height();
        float per = height * 1.0F / totalHeight;
        if (result && per >= VALID_SHOW_PERCENT) {
            visible = true;
        }
        return visible;
    }

    private static void markInvisible(LogDetail detail) {
        detail.visible = false;
        detail.firstVisibleTime = 0L;
        detail.logged = false;
    }

    private static void markFirstVisible(LogDetail detail) {
        detail.visible = true;
        detail.firstVisibleTime = System.currentTimeMillis();
    }

    private static void logCardShow(LogDetail detail) {
        // Setting logged first makes later ticks skip this row in updateViewLog.
        detail.logged = true;
        if (detail.logAction != null) {
            detail.logAction.action();
        }
    }

    /**
     * Resets every item to invisible and unlogged; a null list is ignored, but a non-null list
     * must have a LogAdapter.
     */
    private static void markInvisible(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }
        LogAdapter adapter = (LogAdapter) recyclerView.getAdapter();
        for (int j = 0; j < adapter.getCount(); j++) {
            updateLogDetail(adapter.getItemDetail(j), false);
        }
    }
}
