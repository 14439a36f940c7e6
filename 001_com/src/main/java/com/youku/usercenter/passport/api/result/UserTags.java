/*
 * Holds user tag data as public fields with no parsing logic. mUserIdType tells which kind of
 * identifier mUserId is, using one of the two ID_TYPE constants.
 */
package com.youku.usercenter.passport.api.result;

import org.json.JSONObject;

/**
 * 获取用户标签对应的返回结果
 */
public class UserTags extends Result {
    /** 用户帐号 */
    public String mUserId;
    /** 用户帐号类型，区分是ytid，还是utdid */
    public String mUserIdType;
    public static final String ID_TYPE_YTID = "ytid"; // 基于ytid的标签
    public static final String ID_TYPE_UTDID = "utdid"; // 基于utdid的标签
    /** 请求ID */
    public String mReqId;
    /** key信息 */
    public String mResultKey;
    /** 用户的标签信息 */
    public JSONObject mTags;
    /** 标签对应的值 */
    public JSONObject mTagValues;
}
