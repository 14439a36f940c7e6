// Stand-in for the QQ open SDK's entry class (com.tencent.tauth); QQ is never installed here.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {
    /** This stand-in's error code for "QQ is not installed". */
    private static final int ERROR_QQ_NOT_INSTALLED = -1;

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /** QQ is not installed: answers the listener with an error at once. */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        // Never starts QQ, which the real SDK opens to share.
        listener.onError(new UiError(ERROR_QQ_NOT_INSTALLED, "QQ is not installed", null));
    }

    /** QQ (which carries Qzone shares) is not installed: answers the listener with an error at once. */
    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(new UiError(ERROR_QQ_NOT_INSTALLED, "QQ is not installed", null));
    }

    /** QQ is not installed: the sign-in is cancelled at once. */
    public void login(Activity activity, String scope, IUiListener listener) {
        listener.onCancel();
    }

    /** Without QQ there is no single sign-on. */
    public boolean isSupportSSOLogin(Activity activity) {
        return false;
    }

    /** Nothing was started in QQ, so no result comes back: false (not handled). */
    public static boolean handleResultData(Intent data, IUiListener listener) {
        return false;
    }
}
