// Stand-in for the sign-in SDK's core (not rebuilt): the signed-in account's profile.
package com.youku.usercenter.passport.result;

import org.json.JSONObject;

public class UserInfo extends Result {
    public String mUserName;
    public String mUid;
    public String mYoukuUid;
    public String mYid;
    public String mNickName;
    public String mEmail;
    public String mRegion;
    public String mMobile;
    public String mAvatarUrl;

    /** 由服务端返回的 userInfo 读取 */
    public static UserInfo parseFrom(JSONObject json) {
        UserInfo info = new UserInfo();
        if (json != null) {
            info.mUserName = json.optString("userName");
            info.mUid = json.optString("uid");
            info.mYoukuUid = json.optString("youkuUid");
            info.mYid = json.optString("yid");
            info.mNickName = json.optString("nickname");
            info.mEmail = json.optString("email");
            info.mRegion = json.optString("region");
            info.mMobile = json.optString("mobile");
            info.mAvatarUrl = json.optString("avatarUrl");
        }
        return info;
    }

    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("userName", mUserName);
            json.put("uid", mUid);
            json.put("youkuUid", mYoukuUid);
            json.put("yid", mYid);
            json.put("nickname", mNickName);
            json.put("email", mEmail);
            json.put("region", mRegion);
            json.put("mobile", mMobile);
            json.put("avatarUrl", mAvatarUrl);
        } catch (Exception e) {
            return null;
        }
        return json;
    }
}
