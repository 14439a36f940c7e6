/*
 * Constants for the share module: package names of the target apps, SDK app ids and redirect
 * settings, display labels, platform flags, base URLs and the log type strings. It also holds
 * three mutable static fields that the share flow uses to pass state, and LogUtil reads ISFOLLOWED
 * from them.
 */
package com.garrimex.share.sdk.util;

public class ShareConfig {

    /**
     * ShareAppUtil.getSharePlatformPos matches on these package names, so they must stay
     * compile-time constants to serve as switch case labels.
     */
    public static final String PACKAGE_NAME_WEIXIN = "com.tencent.mm";
    public static final String PACKAGE_NAME_TECENT_QQ = "com.tencent.mobileqq";
    public static final String PACKAGE_NAME_WEIXIN_FRIEND = "com.tecent.friend";
    public static final String PACKAGE_NAME_QZONE = "com.qzone";
    public static final String PACKAGE_NAME_SINA_WEIBO = "com.sina.weibo";
    // 微信平台ID
    public static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    public static final String WEIBO_APP_ID = "YOUR_WEIBO_APP_ID";
    public static final String WEIBO_REDIRECT_URL = "http://mobile.media.example";
    /**
     * The scope is one comma-separated string; the concatenation adds no separators beyond the
     * commas written into the literals.
     */
    public static final String WEIBO_SCOPE = "email,direct_messages_read,direct_messages_write,"
            + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
            + "follow_app_official_microblog," + "invitation_write";
    public static final String YCICON = "https://raw.githubusercontent.com/sample-user/sample-repo/master/appicon.png";

    /**
     * Display labels for the platforms.
     */
    public static final String WEIXIN = "微信";
    public static final String WEIXINFRIEND = "朋友圈";
    public static final String QQ = "QQ";
    public static final String QQSPACE = "QQ空间";
    public static final String WEIBO = "微博";

    /**
     * These flags run from 1 to 5 in their own order and do not match the 0-based dialog positions
     * used by getSharePlatformPos and LogUtil.
     */
    public static final int WEIXIN_FLAG = 1;
    public static final int WEIXIN_FRIEND_FLAG = 2;
    public static final int WEIBO_FLAG = 3;
    public static final int QZONE_FLAG = 4;
    public static final int QQ_FLAG = 5;
    public static final String SHARE_CHANNEL = "https://m.media.example/profile/";
    // 专题的地址
    public static final String SHARE_SUBJECT_BASEURL = "http://m.media.example/topic/";

    /**
     * LogUtil and ShareAppUtil compare ShareItemInfo.shareType_log against "video".
     */
    public static final String SHARE_LOG_TYPE_VIDEO = "video";
    public static final String SHARE_LOG_TYPE_THEME = "theme";
    public static final String SHARE_LOG_TYPE_CHANNEL = "channel";


    public static final String DOWNLOAD_YC_APK_URL = "http://www.media.example/landing";

    // 分享平台
    public static int SHAREPLATFORMID = 0;
    // 选择分享的视频ID
    public static String SHARE_VIDEOID = "";
    // 分享视频的频道是否已关注
    public static int ISFOLLOWED = 0;

    /**
     * UGC 视频的url前缀
     */
    public static final String TUDOU_UGC_VIDEO_URL_PRE = "http://m.media.example/video/";

}
