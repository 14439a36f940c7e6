// Stand-in for the uploader SDK's environment (com.brinoro.portal); callers override what differs.
package com.brinoro.portal;

import android.content.Context;

public class UploaderEnvironmentImpl {

    protected final Context context;

    public UploaderEnvironmentImpl(Context context) {
        this.context = context;
    }

    /** 0 线上 */
    public int getEnvironment() {
        return 0;
    }

    public String getAppVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public String getAppKey() {
        return "";
    }
}
