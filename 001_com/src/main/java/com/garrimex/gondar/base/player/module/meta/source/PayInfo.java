/*
 * Payment and trial data for a video, carried as a Parcelable. writeToParcel writes the fields in
 * a fixed order, and the Parcel constructor reads them back in the same order. The optional Trial
 * is preceded by a presence byte, so a null trail comes back as null.
 */
package com.garrimex.gondar.base.player.module.meta.source;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 付费信息：能否播放、价格、付费类型及试看信息
 */
public class PayInfo implements Parcelable {

    // 是否可以播放（已付费或免费）
    public boolean play;
    // 原价
    public String oriprice;
    // 折扣价
    public String coprice;
    // 付费有效期
    public String duration;
    public String showid;
    public String showname;
    // 是否付费视频
    public int paid;
    // 是否会员
    public String vip;
    // 付费类型
    public ArrayList<String> payType;
    // 试看信息，没有试看时为 null
    public Trial trail;

    /**
     * 试看信息
     */
    public static class Trial {
        public String type;
        // 试看时长（秒）
        public int time;
        // 试看集数
        public int episodes;
        public String trialStr;
    }

    /**
     * A public no-argument constructor; the Parcel constructor is protected.
     */
    public PayInfo() {
    }

    protected PayInfo(Parcel in) {
        // The boolean is stored as one byte, 1 or 0, and any non-zero byte reads back as true.
        play = in.readByte() != 0;
        oriprice = in.readString();
        coprice = in.readString();
        duration = in.readString();
        showid = in.readString();
        showname = in.readString();
        paid = in.readInt();
        vip = in.readString();
        // Pairs with writeStringList, so a null list that was written comes back as null.
        payType = in.createStringArrayList();
        // A 0 byte means no trial was written, and trail stays null.
        if (in.readByte() != 0) {
            trail = new Trial();
            trail.type = in.readString();
            trail.time = in.readInt();
            trail.episodes = in.readInt();
            trail.trialStr = in.readString();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (play ? 1 : 0));
        dest.writeString(oriprice);
        dest.writeString(coprice);
        dest.writeString(duration);
        dest.writeString(showid);
        dest.writeString(showname);
        dest.writeInt(paid);
        dest.writeString(vip);
        dest.writeStringList(payType);
        // Writes the presence flag first, then the four Trial fields only when a trial exists.
        dest.writeByte((byte) (trail != null ? 1 : 0));
        if (trail != null) {
            dest.writeString(trail.type);
            dest.writeInt(trail.time);
            dest.writeInt(trail.episodes);
            dest.writeString(trail.trialStr);
        }
    }

    public static final Creator<PayInfo> CREATOR = new Creator<PayInfo>() {
        @Override
        public PayInfo createFromParcel(Parcel in) {
            return new PayInfo(in);
        }

        @Override
        public PayInfo[] newArray(int size) {
            return new PayInfo[size];
        }
    };
}
