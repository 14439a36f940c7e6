package com.garrimex.android;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Screens as a user sees and works them; a tall screen shows a few rows of a list. */
@Config(qualifiers = "h1200dp")
public abstract class ScreenTestBase extends AppTestBase {

    /** Like waitFor, but lets the app's clock run too (delayed posts, animations). */
    protected static void await(BooleanSupplier condition) {
        // Each poll first runs the main looper 100 ms ahead. A condition that hangs on a delayed
        // post or an animation can then come true.
        waitFor(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return condition.getAsBoolean();
        });
    }

    /**
     * Returns the first fragment of the type, in the manager's list order, or null if there is
     * none.
     */
    protected static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** The child of the list (a card, a row) whose view of that id shows the text, or null. */
    protected static View row(ViewGroup list, int textId, String text) {
        // Only direct children are searched. A child with no view of that id is skipped instead of
        // failing.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(textId);
            if (view != null && text.equals(view.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Throws if the id is absent under root or is not a TextView.
     */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A finger dragging the view down by 600 px and letting go. */
    protected static void pullDown(View view) {
        // All events share down time t, and each event time is t plus its y. The drag starts at y
        // 50, then 20 moves go from 80 to 650 in 30 px steps, and the up comes at 700 ms.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 50, 0));
        for (int y = 80; y <= 650; y += 30) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, x, 650, 0));
    }
}
