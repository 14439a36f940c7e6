/*
 * Reacts to any broadcast it receives, whatever the intent's action or extras, by asking the
 * server through the shared HTTP manager to merge favourite data, with request type 2 and no
 * parameters. Neither callback changes any state, so the outcome never reaches FavoriteImpl's
 * cache or listeners.
 */
package com.garrimex.android.service.fav;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garrimex.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.garrimex.base.http.retrofit.defaultimp.DefaultHttpManager;

/**
 * 合并收藏数据
 */
public class FavMergeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        DefaultHttpManager.getInstance().callForJsonData(2, "http://apis.vendor.example/like/v1/merge", null,
                new DefaultHttpCallback<FavResponse>() {
                    @Override
                    public void handleResponse(FavResponse response) {
                        String tag = "handleResponse: ";
                        tag = tag + response.toString();
                    }

                    @Override
                    public void onResponseError(Throwable error) {
                        String tag = "onResponseError: ";
                        tag = tag + error.toString();
                    }
                });
    }
}
