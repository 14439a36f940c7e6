/*
 * Declares sharing a ShareInfo from an Activity, plus adding and removing listeners that receive
 * ShareInfo upload status updates.
 */
package com.garrimex.base.service.share;

import android.app.Activity;

public interface IShare {
    void share(Activity activity, ShareInfo info);

    void addShareListener(IShareListener listener);

    void removeShareListener(IShareListener listener);

    interface IShareListener {
        void onUploadStatus(ShareInfo shareInfo);
    }
}
