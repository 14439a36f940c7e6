/*
 * Payment info for a subscription; it reuses PayInfo's fields and parcel format and adds only its
 * own Creator.
 */
package com.garrimex.gondar.base.player.module.meta.source;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 获取订阅付费信息数据
 */
public class ZPdPayInfo extends PayInfo {


    /**
     * Hands the parcel to the PayInfo constructor and reads nothing itself.
     */
    public ZPdPayInfo(final Parcel in) {
        super(in);
    }

    public ZPdPayInfo() {
    }

    /**
     * Rebuilds each parcelled entry as ZPdPayInfo, so the subtype is kept when the data is read
     * back.
     */
    public static final Parcelable.Creator<ZPdPayInfo> CREATOR = new Parcelable.Creator<ZPdPayInfo>() {
        @Override
        public ZPdPayInfo createFromParcel(final Parcel in) {
            return new ZPdPayInfo(in);
        }

        @Override
        public ZPdPayInfo[] newArray(final int size) {
            return new ZPdPayInfo[size];
        }
    };
}
