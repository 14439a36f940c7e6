package com.youku.usercenter.passport.api.result;

/**
 * 查询淘宝帐号是否已经绑定，返回的结果信息
 */
public class TaobaoBindInfo extends SNSBindInfo {

}
