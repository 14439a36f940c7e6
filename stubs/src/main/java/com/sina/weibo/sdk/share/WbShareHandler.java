// Stand-in for the Weibo SDK's share handler (com.sina.weibo.sdk.share); Weibo is never installed here.
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {
    /** Extra of the failure intent sent back to the sharing activity (this stand-in's own name). */
    private static final String EXTRA_SHARE_FAILED = "wb_share_failed";

    private final Activity activity;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    /** Weibo is not installed, so the app cannot be registered with it. */
    public boolean registerApp() {
        return false;
    }

    /**
     * Weibo is not installed: the share fails. The answer goes back the way Weibo's does, as a
     * new intent to the sharing activity (single top), which hands it to doResultIntent.
     */
    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        Intent result = new Intent(activity, activity.getClass());
        result.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        result.putExtra(EXTRA_SHARE_FAILED, true);
        activity.startActivity(result);
    }

    /** Tells the callback the share result the intent carries; an intent without one is ignored. */
    public void doResultIntent(Intent intent, WbShareCallback callback) {
        if (intent != null && intent.getBooleanExtra(EXTRA_SHARE_FAILED, false)) {
            callback.onWbShareFail();
        }
    }
}
