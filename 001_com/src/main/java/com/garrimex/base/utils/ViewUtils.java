/*
 * Helpers that look up a child view by id under a root and set its text, visibility, image,
 * typeface or click listener. A null root, a missing id or a view of the wrong kind makes most
 * calls do nothing. bindSingleClick wraps a SingleOnClicklistener in a plain click listener. That
 * wrapper reads and updates the timestamp kept on the SingleOnClicklistener, so clicks that come
 * closer together than the minimum interval are dropped.
 */
package com.garrimex.base.utils;

import android.graphics.Typeface;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrimex.base.ui.image.ImageBinder;

/**
 * View 查找与绑定的常用方法；按 id 查找不到时什么都不做。
 */
public class ViewUtils {

    /**
     * 防止快速重复点击的监听：经 {@link #bindSingleClick} 绑定后，两次点击间隔小于
     * {@link #MIN_CLICK_INTERVAL} 毫秒时忽略后一次。
     */
    public static abstract class SingleOnClicklistener {

        /**
         * Measured in milliseconds: a click that arrives less than 500 ms after the last accepted
         * click is ignored.
         */
        public static final long MIN_CLICK_INTERVAL = 500;

        /**
         * Holds the elapsedRealtime of the last accepted click, and 0 means no click has been
         * accepted yet, so the first click always goes through. The state lives on the listener,
         * so one instance bound to several views throttles all of them together.
         */
        private long lastClickTime;

        public abstract void onClick(View view);
    }

    /**
     * 加载布局，不添加到 parent 中。
     */
    public static View inflate(ViewGroup parent, int layoutId) {
        // attachToRoot is false, so parent only supplies the LayoutParams and the caller must add
        // the returned view itself.
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    public static void setText(View root, int id, String text) {
        if (root == null) {
            return;
        }
        setText(root.findViewById(id), text);
    }

    public static void setText(View view, String text) {
        // instanceof is also false for null, so a lookup that found nothing is skipped here.
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    public static void setVisibility(View root, int id, int visibility) {
        if (root == null) {
            return;
        }
        View view = root.findViewById(id);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public static void setImage(View root, int id, int resId) {
        View view = root == null ? null : root.findViewById(id);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(resId);
        }
    }

    public static void setImage(View root, int id, String url, int defaultId) {
        View view = root == null ? null : root.findViewById(id);
        if (view instanceof ImageView) {
            ImageBinder.bind((ImageView) view, url, defaultId);
        }
    }

    public static void setTypeface(View root, int id, Typeface typeface) {
        if (root != null) {
            setTypeface((TextView) root.findViewById(id), typeface);
        }
    }

    public static void setTypeface(TextView view, Typeface typeface) {
        if (view != null && typeface != null) {
            view.setTypeface(typeface);
        }
    }

    public static void bindClick(View root, int id, View.OnClickListener listener) {
        View view = root == null ? null : root.findViewById(id);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    public static void bindSingleClick(View root, int id, final SingleOnClicklistener listener) {
        bindClick(root, id, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // elapsedRealtime counts from boot and does not jump when the wall clock is
                // changed, which keeps the interval check steady.
                long now = SystemClock.elapsedRealtime();
                // Example: a click is accepted at 10000 and the next comes at 10300, so 300 < 500
                // and it is dropped without updating the stamp. A click at 10520 is then accepted.
                if (listener.lastClickTime != 0
                        && now - listener.lastClickTime < SingleOnClicklistener.MIN_CLICK_INTERVAL) {
                    return;
                }
                // The time is stamped before dispatch, so the interval is measured from accepted
                // clicks only.
                listener.lastClickTime = now;
                listener.onClick(v);
            }
        });
    }
}
