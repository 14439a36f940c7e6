/*
 * Chooses one focused card in a RecyclerView and tells a Listener when focus moves. Every 300 ms,
 * check scans the attached children from the top and stops at the first one whose whole height is
 * on screen. If that child holds a different model from the current focus, it becomes the
 * candidate, and the candidate gains focus once it has stayed at the same top offset for more than
 * 1000 ms. Moving focus sends lossFocus for the old card before onFocus for the new one. The
 * candidate's timer restarts whenever the candidate changes or its top moves, so a card that is
 * still scrolling never gains focus.
 */
package com.garrimex.base.manager;

import android.graphics.Rect;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garrimex.base.model.Model;
import com.garrimex.base.utils.ModelUtils;

public class FocusManager {
    private static final int INTERVAL = 300;
    private static final long VALID_SHOW_TIME = 1000;
    private static final float VALID_SHOW_PERCENT = 1.0F;

    private static FocusManager instance = null;

    public static FocusManager getInstance() {
        if (instance == null) {
            instance = new FocusManager();
        }

        return instance;
    }

    private FocusManager() {
        init();
    }

    private RecyclerView recyclerView;

    public void updateRecyclerView(RecyclerView recyclerView) {
        // Only a different list instance resets focus; passing the current list again does
        // nothing.
        if (this.recyclerView != recyclerView) {
            this.recyclerView = recyclerView;
            resetFocus();
        }
    }

    public Handler handler;
    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            check();
            handler.postDelayed(this, INTERVAL);
        }
    };

    private void init() {
        if (handler == null) {
            handler = new Handler();
            handler.postDelayed(runnable, INTERVAL);
        }
    }

    public void check() {
        if (recyclerView == null) {
            return;
        }

        int first = 0;
        int count = recyclerView.getChildCount();

        for (int i = 0; i < count; i++) {
            View view = recyclerView.getChildAt(i);
            if (i == 0) {
                first = recyclerView.getChildLayoutPosition(view);
            }

            if (isCardShowRectVisible(view)) {
                // Adapter position of the first child plus the child's offset, e.g. first 12 and i
                // 2 give 14.
                int focusIndex = first + i;
                Model focusModel = ModelUtils.getModel(view);
                if (isNewFocus(focusModel)) {
                    // Example: the candidate is first seen at 0 ms, so the checks at 300, 600 and
                    // 900 ms wait, and the check at 1200 ms sets focus because 1200 > 1000. If the
                    // card's top moves at 600 ms, the count starts again from 600.
                    if (setPreFocus(view, focusModel) > VALID_SHOW_TIME) {
                        setFocus(focusIndex, view, focusModel);
                    }
                }

                // Only the topmost fully visible child is considered, even when it is already the
                // focus.
                break;
            }
        }
    }

    public void resetFocus() {
        // Sends lossFocus for the current focus before it is cleared.
        notify(false);
        resetPreFocus();

        this.focusIndex = -1;
        this.focusView = null;
        this.focusModel = null;
    }

    private int focusIndex = -1;
    private View focusView;
    private Model focusModel;

    private void resetPreFocus() {
        preFocusModel = null;
        preFocusTime = 0;
        preFocusTop = 0;
    }

    private Model preFocusModel;
    private long preFocusTime;
    private long preFocusTop;

    private boolean isNewFocus(Model que) {
        return focusModel != que;
    }

    private long setPreFocus(View view, Model que) {
        long now = System.currentTimeMillis();
        if (preFocusModel != que) {
            preFocusModel = que;
            preFocusTime = now;
            preFocusTop = view.getTop();
        } else if (view.getTop() != preFocusTop) {
            preFocusTime = now;
            preFocusTop = view.getTop();
        }

        return (now - preFocusTime);
    }

    private void setFocus(int focusIndex, View focusView, Model focusModel) {
        notify(false);
        // Clearing the candidate after focus moves is harmless, because the focused model is no
        // longer new and so never becomes a candidate again.
        resetPreFocus();

        this.focusIndex = focusIndex;
        this.focusView = focusView;
        this.focusModel = focusModel;
        notify(true);
    }

    private static boolean isCardShowRectVisible(View view) {
        if (view == null) {
            return false;
        }

        int height = view.getHeight();
        if (height <= 0) {
            return false;
        }

        Rect shown = new Rect();
        boolean ret = view.getGlobalVisibleRect(shown);
        int visible = shown.height();

        // At 1.0 the whole height must be on screen; a card clipped by one pixel is skipped.
        return ret && visible * 1.0F / height >= VALID_SHOW_PERCENT;
    }

    /**
     * Set by the caller; it stays null until assigned, and notify then sends nothing.
     */
    public Listener listener;

    private void notify(boolean gain) {
        // Nothing is sent while no focus is set (index -1 or no view), so the first setFocus sends
        // only onFocus.
        if (listener != null && focusIndex >= 0 && focusView != null) {
            if (gain) {
                listener.onFocus(focusIndex, focusView);
            } else {
                listener.lossFocus(focusIndex, focusView);
            }
        }
    }

    public interface Listener {
        void onFocus(int index, View view);

        void lossFocus(int index, View view);
    }
}
