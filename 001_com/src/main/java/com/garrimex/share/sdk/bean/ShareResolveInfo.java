/*
 * Plain holder for one share target: its icon, display title, package name and platformFlag.
 * RecyclerShareAdapter matches platformFlag against 1 to 5 to find each platform's item.
 */
package com.garrimex.share.sdk.bean;

import android.graphics.drawable.Drawable;

public class ShareResolveInfo {
    public Drawable resolveInfoDrawable;
    public String resolveInfoTitle;
    public String resolvePackageName;
    public int platformFlag;

    @Override
    public String toString() {
        return "ShareResolveInfo{" +
                "resolveInfoDrawable=" + resolveInfoDrawable +
                ", resolveInfoTitle='" + resolveInfoTitle + '\'' +
                ", resolvePackageName='" + resolvePackageName + '\'' +
                ", platformFlag=" + platformFlag +
                '}';
    }
}
