// Stand-in for the sign-in SDK's core (not rebuilt): the host's theme overrides; only the main colour can be set, every other getter gives the default passed in.
package com.youku.usercenter.passport.remote;

import android.os.Parcel;
import android.os.Parcelable;

public class ThemeBundle implements Parcelable {
    /** 主题色，0 表示未设置 */
    private int mMainColor;

    public ThemeBundle() {
    }

    protected ThemeBundle(Parcel in) {
        mMainColor = in.readInt();
    }

    public void setMainColor(int color) {
        mMainColor = color;
    }

    public boolean isNoBottomBg() {
        return false;
    }

    public int getBgRemind(int def) {
        return def;
    }

    public int getIconBack(int def) {
        return def;
    }

    public int getIconClear(int def) {
        return def;
    }

    public int getIconClose(int def) {
        return def;
    }

    public int getLogo(int def) {
        return def;
    }

    public int getMainColor(int def) {
        return mMainColor != 0 ? mMainColor : def;
    }

    public int getPrimaryBtnBgColor(int def) {
        return def;
    }

    public int getPrimaryBtnTextColor(int def) {
        return def;
    }

    public int getSecondaryBtnBgColor(int def) {
        return def;
    }

    public int getSecondaryBtnTextColor(int def) {
        return def;
    }

    public int getIconYouku(int def) {
        return def;
    }

    public int getIconQQ(int def) {
        return def;
    }

    public int getIconAlipay(int def) {
        return def;
    }

    public int getIconWechat(int def) {
        return def;
    }

    public int getIconWeibo(int def) {
        return def;
    }

    public int getIconTaobao(int def) {
        return def;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mMainColor);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ThemeBundle> CREATOR = new Creator<ThemeBundle>() {
        @Override
        public ThemeBundle createFromParcel(Parcel in) {
            return new ThemeBundle(in);
        }

        @Override
        public ThemeBundle[] newArray(int size) {
            return new ThemeBundle[size];
        }
    };
}
