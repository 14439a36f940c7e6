/*
 * Contract for receiving activity results, risk checks with a callback and fromLogin flag, and
 * URLs; implementations decide what the boolean replies mean.
 */
package com.youku.usercenter.passport.handler;

import android.content.Intent;

import com.youku.usercenter.passport.callback.ICallback;
import com.youku.usercenter.passport.result.Result;

public interface ResultHandler {
    boolean handleActivityResult(int requestCode, int resultCode, Intent data);

    void handleRisk(ICallback<Result> callback, boolean fromLogin);

    boolean handleUrl(String url);
}
