/*
 * String constants used as action and event names for the share dialog being dismissed, passport
 * login and logout, and homepage channel and tab updates.
 */
package com.garrimex.base.intent;

public class IAConst {

    /**
     * 易采apk分享弹层dialog消失事件
     */
    public static final String YC_SHARE_DISMISS_ACTION = "com.garrimex.share.dismiss";

    public static final String PWD_LOGIN_EVENT = "com.garrimex.passport.event.login";
    public static final String PWD_LOGOUT_EVENT = "com.garrimex.passport.event.logout";

    public static final String HP_CHANNEL_ACTION = "com.talent.homepage.fragment_ChannelReceiver";
    public static final String HP_TAB_UPDATE = "IA_HP_TAB_UDPATE";
}
