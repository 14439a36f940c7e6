/*
 * Throttles clicks to at most one callback per 1000 ms. The last accepted click time is stored in
 * SpManager under a single fixed key, so every ClickManager instance shares the same throttle.
 */
package com.garrimex.android.common.utils;

import com.garrimex.base.manager.sp.SpManager;

public class ClickManager {


    private static final int SINGLE_CLICK_TIME = 1000;
    private static final String SINGLE_CLICK_TIME_KEY = "single_click_time";

    private ClickCallBack clickCallBack;


    public void bindClick(ClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    public void responseClick() {
        // The stored time defaults to 0, so the first click is accepted. A click 1500 ms after the
        // last accepted one passes, while one after 800 ms is dropped. bindClick must have been
        // called first.
        long clickTime = SpManager.getInstance().get(SINGLE_CLICK_TIME_KEY, (long) 0);
        if (System.currentTimeMillis() - clickTime >= SINGLE_CLICK_TIME) {
            SpManager.getInstance().set(SINGLE_CLICK_TIME_KEY, System.currentTimeMillis());
            clickCallBack.onClick();
        }
    }


    public interface ClickCallBack {
        void onClick();
    }
}
