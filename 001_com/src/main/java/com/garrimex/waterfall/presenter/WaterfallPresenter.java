/*
 * Presenter for the plain waterfall tab; its lifecycle and attach methods all do nothing, so it
 * holds no state.
 */
package com.garrimex.waterfall.presenter;

import android.content.Context;

import com.garrimex.waterfall.contract.WaterfallContract;

public class WaterfallPresenter implements WaterfallContract.Presenter {

    @Override
    public void onCreate(Context context) {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void attach(WaterfallContract.View view) {

    }
}
