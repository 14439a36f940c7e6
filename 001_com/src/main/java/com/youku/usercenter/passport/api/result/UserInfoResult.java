/*
 * Carries a UserInfo alongside the inherited result code and message. getUserInfo returns null
 * until setUserInfo is called.
 */
package com.youku.usercenter.passport.api.result;

import com.youku.usercenter.passport.remote.UserInfo;

/**
 * 获取用户信息返回的结果
 */
public class UserInfoResult extends Result {
    /**
     * 用户信息模型
     */
    private UserInfo mUserInfo;

    public UserInfo getUserInfo() {
        return mUserInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.mUserInfo = userInfo;
    }
}
