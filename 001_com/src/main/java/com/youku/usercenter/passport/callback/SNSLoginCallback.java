package com.youku.usercenter.passport.callback;

import com.youku.usercenter.passport.result.SNSLoginResult;

/**
 * 第三方登录回调接口
 */
public interface SNSLoginCallback<T extends SNSLoginResult> extends ILoginCallback<T> {

}
