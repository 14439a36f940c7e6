package com.youku.usercenter.passport.api.result;

/**
 * 帐号绑定解绑返回的结果
 */
public class BindResult extends Result {
}
