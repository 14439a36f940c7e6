// Stand-in for the sign-in SDK's core (not rebuilt): the settings the host app passes to Passport.init.
package com.youku.usercenter.passport.remote;

import android.os.Parcel;
import android.os.Parcelable;

public class PassportConfig implements Parcelable {
    public String mPid;
    public String mGuid;
    public String mAppId;
    public String mAppSecret;
    public boolean mQQLoginSupport;
    public boolean mMMLoginSupport;
    public boolean mWeiboLoginSupport;
    public boolean mTaobaoLoginSupport;
    public boolean mAlipayLoginSupport;
    public String mQQAppId;
    public String mMMAppId;
    public String mWeiboAppId;
    public String mWeiboRedirectUrl;
    public String mAlipayAppId;
    public boolean mDebug;
    /** "tudou" 为土豆主题，其余为默认主题 */
    public String mTheme;
    public boolean mUseMtop;
    public boolean mUseOrange;
    private ThemeBundle mThemeBundle;

    public PassportConfig() {
    }

    protected PassportConfig(Parcel in) {
        mPid = in.readString();
        mGuid = in.readString();
        mAppId = in.readString();
        mAppSecret = in.readString();
        mQQLoginSupport = in.readInt() == 1;
        mMMLoginSupport = in.readInt() == 1;
        mWeiboLoginSupport = in.readInt() == 1;
        mTaobaoLoginSupport = in.readInt() == 1;
        mAlipayLoginSupport = in.readInt() == 1;
        mQQAppId = in.readString();
        mMMAppId = in.readString();
        mWeiboAppId = in.readString();
        mWeiboRedirectUrl = in.readString();
        mAlipayAppId = in.readString();
        mDebug = in.readInt() == 1;
        mTheme = in.readString();
        mUseMtop = in.readInt() == 1;
        mUseOrange = in.readInt() == 1;
        mThemeBundle = in.readParcelable(ThemeBundle.class.getClassLoader());
    }

    public ThemeBundle getThemeBundle() {
        return mThemeBundle;
    }

    public void setThemeBundle(ThemeBundle themeBundle) {
        mThemeBundle = themeBundle;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mPid);
        dest.writeString(mGuid);
        dest.writeString(mAppId);
        dest.writeString(mAppSecret);
        dest.writeInt(mQQLoginSupport ? 1 : 0);
        dest.writeInt(mMMLoginSupport ? 1 : 0);
        dest.writeInt(mWeiboLoginSupport ? 1 : 0);
        dest.writeInt(mTaobaoLoginSupport ? 1 : 0);
        dest.writeInt(mAlipayLoginSupport ? 1 : 0);
        dest.writeString(mQQAppId);
        dest.writeString(mMMAppId);
        dest.writeString(mWeiboAppId);
        dest.writeString(mWeiboRedirectUrl);
        dest.writeString(mAlipayAppId);
        dest.writeInt(mDebug ? 1 : 0);
        dest.writeString(mTheme);
        dest.writeInt(mUseMtop ? 1 : 0);
        dest.writeInt(mUseOrange ? 1 : 0);
        dest.writeParcelable(mThemeBundle, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PassportConfig> CREATOR = new Creator<PassportConfig>() {
        @Override
        public PassportConfig createFromParcel(Parcel in) {
            return new PassportConfig(in);
        }

        @Override
        public PassportConfig[] newArray(int size) {
            return new PassportConfig[size];
        }
    };
}
