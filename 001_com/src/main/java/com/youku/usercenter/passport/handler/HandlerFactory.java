/*
 * Maps a third-party site code to a new login handler, building one only when that site's support
 * flag in the current passport config is set. Each call reads the config from the PassportManager
 * singleton and creates a fresh handler, passing in whatever that site needs from the config: an
 * app id, a redirect URL, or the site code itself.
 */
package com.youku.usercenter.passport.handler;

import com.youku.usercenter.passport.PassportConfig;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.data.SNSLoginData;

/**
 * 第三方handler的工厂
 */
public class HandlerFactory {

    /**
     * 通过第三方参数生产对应的handler
     *
     * @param tlsite 第三方类型
     * @return 对应的handler
     */
    public static SNSAuthHandler createHandler(String tlsite) {

        // Stays null when the code matches no branch or its support flag is off, so callers get
        // null for unknown or disabled sites.
        SNSAuthHandler snsProxy = null;
        PassportConfig passportConfig = PassportManager.getInstance().getConfig();

        if (SNSLoginData.TLSITE_YOUKU.equals(tlsite) && passportConfig.mYoukuLoginSupport) {
            snsProxy = new YoukuLoginHandler(tlsite);
        } else if (SNSLoginData.TLSITE_QUICK.equals(tlsite) && passportConfig.mYoukuLoginSupport) {
            // The quick-login code uses the same handler class and the same support flag as the
            // first branch, and the handler is given the code it was asked for.
            snsProxy = new YoukuLoginHandler(tlsite);
        } else if (SNSLoginData.TLSITE_QQ.equals(tlsite) && passportConfig.mQQLoginSupport) {
            snsProxy = new QQLoginHandler(PassportManager.getInstance().getConfig().mQQAppId);
        } else if (SNSLoginData.TLSITE_TAOBAO.equals(tlsite) && passportConfig.mTaobaoLoginSupport) {
            snsProxy = new TaobaoSnsHandler();
        } else if (SNSLoginData.TLSITE_WEIBO.equals(tlsite) && passportConfig.mWeiboLoginSupport) {
            snsProxy = new WeiboSnsHandler(passportConfig.mWeiboAppId, passportConfig.mWeiboRedirectUrl);
        } else if (SNSLoginData.TLSITE_ALIPAY.equals(tlsite) && passportConfig.mAlipayLoginSupport) {
            snsProxy = new AlipayLoginHandler(passportConfig.mAlipayAppId);
        } else if (SNSLoginData.TLSITE_WECHAT.equals(tlsite) && passportConfig.mMMLoginSupport) {
            snsProxy = new WeChatLoginHandler(passportConfig.mMMAppId);
        }

        return snsProxy;
    }
}
