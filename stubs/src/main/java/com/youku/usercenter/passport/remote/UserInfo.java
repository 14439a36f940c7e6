// Stand-in for the sign-in SDK's core (not rebuilt): the account profile the public API hands out.
package com.youku.usercenter.passport.remote;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class UserInfo implements Parcelable {
    public String mUserName;
    public String mUid;
    public String mYoukuUid;
    public String mYid;
    public String mNickName;
    public String mEmail;
    public String mRegion;
    public String mMobile;
    public String mAvatarUrl;

    public UserInfo() {
    }

    protected UserInfo(Parcel in) {
        mUserName = in.readString();
        mUid = in.readString();
        mYoukuUid = in.readString();
        mYid = in.readString();
        mNickName = in.readString();
        mEmail = in.readString();
        mRegion = in.readString();
        mMobile = in.readString();
        mAvatarUrl = in.readString();
    }

    /** 读取 result.UserInfo.toJSONObject() 的字段 */
    public void parseFrom(JSONObject json) {
        mUserName = json.optString("userName");
        mUid = json.optString("uid");
        mYoukuUid = json.optString("youkuUid");
        mYid = json.optString("yid");
        mNickName = json.optString("nickname");
        mEmail = json.optString("email");
        mRegion = json.optString("region");
        mMobile = json.optString("mobile");
        mAvatarUrl = json.optString("avatarUrl");
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mUserName);
        dest.writeString(mUid);
        dest.writeString(mYoukuUid);
        dest.writeString(mYid);
        dest.writeString(mNickName);
        dest.writeString(mEmail);
        dest.writeString(mRegion);
        dest.writeString(mMobile);
        dest.writeString(mAvatarUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
}
