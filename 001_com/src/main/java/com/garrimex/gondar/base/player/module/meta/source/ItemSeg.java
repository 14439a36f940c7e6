/*
 * Video segment data that implements Parcelable. The public constructor and the Parcel constructor
 * fill the same four fields, and writeToParcel writes them in that order. There are no setters, so
 * the fields change only through construction.
 */
package com.garrimex.gondar.base.player.module.meta.source;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 单个视频分段：大小、时长、CDN 地址和 RTMP 地址
 */
public class ItemSeg implements Parcelable {

    // 分段大小（字节）
    private long mSize;
    // 分段时长（毫秒）
    private long mMilliseconds;
    // CDN 地址
    private String mUrl;
    // RTMP 地址
    private String mRtmpUrl;

    public ItemSeg(long size, long milliseconds, String cdnUrl, String rtmpUrl) {
        mSize = size;
        mMilliseconds = milliseconds;
        mUrl = cdnUrl;
        mRtmpUrl = rtmpUrl;
    }

    /**
     * 分段时长（秒），写入播放列表的 #EXTINF
     */
    public double get_Seconds() {
        // Divides by 1000.0 so fractions are kept; for example, 2500 ms gives 2.5.
        return mMilliseconds / 1000.0;
    }

    public String get_Url() {
        return mUrl;
    }

    public String getRTMP() {
        return mRtmpUrl;
    }

    /**
     * The read order must match writeToParcel: size, milliseconds, CDN URL, then RTMP URL.
     */
    protected ItemSeg(Parcel in) {
        mSize = in.readLong();
        mMilliseconds = in.readLong();
        mUrl = in.readString();
        mRtmpUrl = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so this returns 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mSize);
        dest.writeLong(mMilliseconds);
        dest.writeString(mUrl);
        dest.writeString(mRtmpUrl);
    }

    /**
     * Required by Parcelable to rebuild instances from a Parcel.
     */
    public static final Creator<ItemSeg> CREATOR = new Creator<ItemSeg>() {
        @Override
        public ItemSeg createFromParcel(Parcel in) {
            return new ItemSeg(in);
        }

        @Override
        public ItemSeg[] newArray(int size) {
            return new ItemSeg[size];
        }
    };
}
