// Stand-in for the sign-in SDK's core (not rebuilt): asks for a user's tags.
package com.youku.usercenter.passport.data;

public class UserTagData {
    public String mUserIdType;
    public String mUserId;
    public String mRequestId;
}
