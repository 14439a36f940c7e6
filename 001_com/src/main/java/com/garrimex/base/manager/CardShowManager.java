/*
 * Tracks which RecyclerView cards have really been seen and runs each card's logAction once per
 * exposure. Every 200 ms the handler calls check, which measures each attached child and,
 * recursively, the sub-views of its subModels, which it finds by their exposure id. A card counts
 * as visible when at least 80% of its height is on screen, and its logAction runs at the first
 * check after it has stayed visible for more than 500 ms. Adapter items outside the first-to-last
 * attached positions are reset to invisible, so they can be logged again when they come back. The
 * singleton holds weak references to the list and adapter, and updateRecyclerView swaps them and
 * resets all items.
 */
package com.garrimex.base.manager;

import android.graphics.Rect;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garrimex.base.model.Model;
import com.garrimex.base.model.exposure.ExposureInfo;
import com.garrimex.base.ui.recyclerView.RippleAdapter;
import com.garrimex.base.utils.ModelUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class CardShowManager {
    /**
     * Polling period in milliseconds.
     */
    private static final int INTERVAL = 200;
    /**
     * Milliseconds a card must stay visible before it is logged.
     */
    private static final long VALID_SHOW_TIME = 500;
    private static final float VALID_SHOW_PERCENT = 0.8F;

    private static CardShowManager instance = null;

    public static CardShowManager getInstance() {
        if (instance == null) {
            instance = new CardShowManager();
        }

        return instance;
    }

    private CardShowManager() {
        init();
    }

    /**
     * Weak references keep the manager from holding the list alive; once either one is cleared,
     * the matching part of check returns early.
     */
    private WeakReference<RecyclerView> recyclerViewRef;
    private WeakReference<RippleAdapter> rippleAdapterRef;

    public void updateRecyclerView(RecyclerView recyclerView,
                                   RippleAdapter rippleAdapter) {
        recyclerViewRef = new WeakReference<>(recyclerView);
        rippleAdapterRef = new WeakReference<>(rippleAdapter);
        // Resets the exposure state of every item in the new adapter, so exposure counting starts
        // over.
        markInvisible();
    }

    public Handler handler;
    /**
     * Reschedules itself after each check, so once init posts it, polling repeats every INTERVAL
     * ms.
     */
    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            check();
            handler.postDelayed(this, INTERVAL);
        }
    };

    private void init() {
        if (handler == null) {
            // Handler() binds to the looper of the thread that first calls getInstance, so that
            // thread must have one, normally the main thread.
            handler = new Handler();
            //定时去检查
            handler.postDelayed(runnable, INTERVAL);
        }
    }

    public void check() {
        if (recyclerViewRef == null || recyclerViewRef.get() == null) {
            return;
        }

        RecyclerView recyclerView = recyclerViewRef.get();
        int count = recyclerView.getChildCount();
        // With no attached children, first and last both stay 0, so item 0 is never reset by the
        // loop below.
        int first = 0, last = 0;
        for (int i = 0; i < count; i++) {
            View child = recyclerView.getChildAt(i);

            if (i == 0) {
                first = recyclerView.getChildLayoutPosition(child);
            }
            if (i == count - 1) {
                last = recyclerView.getChildLayoutPosition(child);
            }

            updateViewLog(child);
        }

        if (rippleAdapterRef == null || rippleAdapterRef.get() == null) {
            return;
        }

        RippleAdapter rippleAdapter = rippleAdapterRef.get();
        int total = rippleAdapter.getItemCount();
        // Example: children at positions 5 to 9 in a 20-item adapter reset items 0 to 4 and 10 to
        // 19.
        for (int i = 0; i < total; i++) {
            if (i < first || i > last) {
                updateModelLog(rippleAdapter.getItem(i), false);
            }
        }
    }

    private static void updateViewLog(View view) {
        if (view == null) {
            return;
        }

        Model model = ModelUtils.getModel(view);
        if (model == null) {
            return;
        }

        // A logged card is not reevaluated while it stays attached, even if it drops below 80%; it
        // resets only when it leaves the first-to-last range or the list is replaced.
        if (!model.getExposureInfo().logged) {
            updateLogDetail(model, isCardShowRectVisible(view));
        }

        List<Model> subModels = model.subModels;
        if (subModels != null) {
            for (Model temp : subModels) {
                updateViewLog(view.findViewById(temp.getExposureInfo().id));
            }
        }
    }

    private static void updateModelLog(Model model, boolean visible) {
        updateLogDetail(model, visible);

        List<Model> subModels = model.subModels;
        if (subModels != null) {
            for (Model temp : subModels) {
                updateModelLog(temp, visible);
            }
        }
    }

    /**
     * The exposure state moves in three steps: not visible resets it, the first visible sighting
     * stamps the time, and a later visible sighting past VALID_SHOW_TIME logs it. Example: first
     * seen at 1000 ms with checks every 200 ms, the checks at 1200 and 1400 wait, and the check at
     * 1600 logs because 1600 > 1500.
     */
    private static void updateLogDetail(Model model, boolean visible) {
        ExposureInfo exposureInfo = model.getExposureInfo();
        if (!visible) {
            markInvisible(exposureInfo);
        } else if (!exposureInfo.visible) {
            markFirstVisible(exposureInfo);
        } else if (!exposureInfo.logged
                && System.currentTimeMillis() > exposureInfo.firstVisibleTime + VALID_SHOW_TIME) {
            logCardShow(model, exposureInfo);
        }
    }

    // 可见高度占比达到 VALID_SHOW_PERCENT 才算可见
    private static boolean isCardShowRectVisible(View view) {
        if (view == null) {
            return false;
        }

        int total = view.getHeight();
        // Views that are not laid out yet (height 0) never count as visible.
        if (total <= 0) {
            return false;
        }

        Rect visible = new Rect();
        boolean visibleRect = view.getGlobalVisibleRect(visible);
        int shown = visible.height();

        // Example: height 300 with 240 pixels on screen gives 0.8 and counts, while 239 pixels
        // does not.
        return visibleRect && shown * 1.0F / total >= VALID_SHOW_PERCENT;
    }

    private static void markInvisible(ExposureInfo exposureInfo) {
        exposureInfo.visible = false;
        exposureInfo.firstVisibleTime = 0;
        // Clearing logged lets the same card be logged again on its next exposure.
        exposureInfo.logged = false;
    }

    private static void markFirstVisible(ExposureInfo exposureInfo) {
        exposureInfo.visible = true;
        exposureInfo.firstVisibleTime = System.currentTimeMillis();
    }

    private static void logCardShow(Model model, ExposureInfo exposureInfo) {
        // Set before the action runs, so later checks during the same exposure skip it.
        exposureInfo.logged = true;
        if (exposureInfo.logAction != null) {
            exposureInfo.logAction.execute();
        }
    }

    private void markInvisible() {
        if (rippleAdapterRef == null || rippleAdapterRef.get() == null) {
            return;
        }

        RippleAdapter rippleAdapter = rippleAdapterRef.get();
        int total = rippleAdapter.getItemCount();
        for (int i = 0; i < total; i++) {
            updateModelLog(rippleAdapter.getItem(i), false);
        }
    }
}
