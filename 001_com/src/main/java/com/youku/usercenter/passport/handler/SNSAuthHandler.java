/*
 * Base for social-network auth handlers: it keeps an app id and a pending auth callback, routes
 * startAuth and retryAuth into the subclass's authorize, and leaves onActivityResult empty for
 * subclasses to override.
 */
package com.youku.usercenter.passport.handler;

import android.app.Activity;
import android.content.Intent;

import com.garrimex.android.R;
import com.youku.usercenter.passport.PassportConfig;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.callback.ICallback;
import com.youku.usercenter.passport.result.SNSAuthResult;

public abstract class SNSAuthHandler implements SNSAuthProvider {
    protected String appId;
    protected ICallback<SNSAuthResult> callback;

    public SNSAuthHandler(String appId) {
        this.appId = appId;
    }

    public void startAuth(Activity activity, ICallback<SNSAuthResult> callback) {
        authorize(activity, callback);
    }

    /**
     * Reuses the stored callback for a second authorize call, then clears the field; startAuth
     * never sets it.
     */
    public void retryAuth(Activity activity) {
        authorize(activity, this.callback);
        this.callback = null;
    }

    /**
     * Reports -105 with the bind-cancel text and clears the callback, so a second cancel does
     * nothing.
     */
    public void cancel() {
        if (this.callback != null) {
            PassportConfig config = PassportManager.getInstance().getConfig();
            SNSAuthResult errorResult = new SNSAuthResult();
            errorResult.setResultCode(-105);
            errorResult.setResultMsg(config.mContext.getString(R.string.passport_sns_bind_cancel));
            this.callback.onFailure(errorResult);
            this.callback = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
