/*
 * Static pool of page views kept for reuse: recycle appends a view and pop takes the oldest one,
 * so views come back in the order they were recycled.
 */
package com.garrimex.colossus.ui.page;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ViewPageRecyclerPool {
  private static List<View> views = new ArrayList<>();

  public static boolean isEmpty() {
    return views == null || views.isEmpty();
  }

  public static View pop() {
    View view = views.get(0);
    views.remove(view);
    return view;
  }

  public static void recycle(View view) {
    views.add(view);
  }

  public static void clear() {
    views.clear();
  }
}
