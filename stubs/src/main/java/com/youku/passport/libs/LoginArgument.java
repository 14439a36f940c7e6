// Stand-in for the sign-in SDK's core (not rebuilt): a recommended way to sign in, passed between screens.
package com.youku.passport.libs;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class LoginArgument implements Parcelable {
    public String loginType;
    public String loginMobile;
    public String loginRegion;
    public String maskMobile;
    public String maskEmail;
    public String maskNickname;
    public String nickname;
    public String portrait;
    public String authCode;
    public String ytid;
    /** 扩展信息，如 "tlsite"、"dataTokenBizType" */
    public HashMap<String, Object> extInfo;

    public LoginArgument() {
    }

    @SuppressWarnings("unchecked")
    protected LoginArgument(Parcel in) {
        loginType = in.readString();
        loginMobile = in.readString();
        loginRegion = in.readString();
        maskMobile = in.readString();
        maskEmail = in.readString();
        maskNickname = in.readString();
        nickname = in.readString();
        portrait = in.readString();
        authCode = in.readString();
        ytid = in.readString();
        extInfo = (HashMap<String, Object>) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(loginType);
        dest.writeString(loginMobile);
        dest.writeString(loginRegion);
        dest.writeString(maskMobile);
        dest.writeString(maskEmail);
        dest.writeString(maskNickname);
        dest.writeString(nickname);
        dest.writeString(portrait);
        dest.writeString(authCode);
        dest.writeString(ytid);
        dest.writeSerializable(extInfo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LoginArgument> CREATOR = new Creator<LoginArgument>() {
        @Override
        public LoginArgument createFromParcel(Parcel in) {
            return new LoginArgument(in);
        }

        @Override
        public LoginArgument[] newArray(int size) {
            return new LoginArgument[size];
        }
    };
}
