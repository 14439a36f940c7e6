/*
 * Lifecycle contract for a waterfall presenter, tied to one view type through attach.
 */
package com.garrimex.waterfall.base;

import android.content.Context;

public interface WaterfallBasePresenter<V extends WaterfallBaseView> {
    void onCreate(Context context);
    void onResume();
    void attach(V view);
    void onDestroy();
}
