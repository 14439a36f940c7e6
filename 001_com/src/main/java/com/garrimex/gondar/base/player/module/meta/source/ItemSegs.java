/*
 * Describes one playable stream: an optional list of ItemSeg segments, an H.265 flag, logo,
 * duration in milliseconds, an m3u8 address, and language, size and format values. Segments arrive
 * either one by one through add or as a whole list through setSegs, and size and get tolerate a
 * list that was never set. The object can be parcelled, but only part of its state crosses the
 * parcel.
 */
package com.garrimex.gondar.base.player.module.meta.source;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ItemSegs implements Parcelable {

    /**
     * Stays null until add or setSegs runs; size and get check for that.
     */
    private List<ItemSeg> mSegs;

    private boolean h265;

    public String logo;

    public String subtitle_lang;

    public String audio_lang;

    public long milliseconds;

    public String m3u8_url;

    public int width;

    public int height;

    public int format;

    public ItemSegs() {
    }

    public ItemSegs(String logo, boolean h265, long milliseconds, String m3u8_url) {
        this.logo = logo;
        this.h265 = h265;
        this.milliseconds = milliseconds;
        this.m3u8_url = m3u8_url;
    }

    /**
     * Creates the list on first use, so a new instance holds no list until a segment is added.
     */
    public void add(final ItemSeg seg) {
        if (mSegs == null) {
            mSegs = new ArrayList<>();
        }
        mSegs.add(seg);
    }

    /**
     * Keeps the caller's list itself rather than a copy, so a later add also changes that list;
     * passing null resets size to 0.
     */
    public void setSegs(final List<ItemSeg> segs, final boolean h265) {
        this.mSegs = segs;
        this.h265 = h265;
    }

    public int size() {
        return mSegs == null ? 0 : mSegs.size();
    }

    public ItemSeg get(int index) {
        // With no list, any index gives null; with a list, an index outside 0..size()-1 makes
        // List.get throw.
        return mSegs == null ? null : mSegs.get(index);
    }

    public boolean h265() {
        return h265;
    }

    public List<ItemSeg> getSegs() {
        return mSegs;
    }

    public void setLang(String languageType, String subtitleType) {
        this.audio_lang = languageType;
        this.subtitle_lang = subtitleType;
    }

    /**
     * Must read in the same order writeToParcel writes; subtitle_lang, audio_lang, width, height
     * and format are not in the parcel and come back at their defaults.
     */
    protected ItemSegs(Parcel in) {
        mSegs = in.createTypedArrayList(ItemSeg.CREATOR);
        // The flag is written as 1 or 0; any nonzero byte reads as true.
        h265 = in.readByte() != 0;
        logo = in.readString();
        milliseconds = in.readLong();
        m3u8_url = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(mSegs);
        dest.writeByte((byte) (h265 ? 1 : 0));
        dest.writeString(logo);
        dest.writeLong(milliseconds);
        dest.writeString(m3u8_url);
    }

    public static final Parcelable.Creator<ItemSegs> CREATOR = new Parcelable.Creator<ItemSegs>() {
        @Override
        public ItemSegs createFromParcel(Parcel in) {
            return new ItemSegs(in);
        }

        @Override
        public ItemSegs[] newArray(int size) {
            return new ItemSegs[size];
        }
    };
}
