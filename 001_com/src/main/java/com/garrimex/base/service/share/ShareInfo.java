/*
 * Mutable data holder describing one share: the target platform, video and user identifiers,
 * display text and URLs, logging fields, and enums for platform, content type and dialog style. It
 * has only public fields and no methods, so nothing checks or fills them and callers set whichever
 * ones they need.
 */
package com.garrimex.base.service.share;

public class ShareInfo {
    /**
     * 分享渠道
     */
    public int sharePlatformId;

    public String videoId;
    public String userId;
    public String nickname;
    public boolean isDisableShare;
    public boolean isLocalVideo;
    public String playStatus;
    public String videoUrl;
    public String title;
    public String description;
    public String webUrl;
    public String imgUrl;
    public String channel_id;
    public String channel_title;
    public String theme_id;
    public String theme_title;
    public String share_type_log;
    public String total_vv;
    public String taskId;
    public String spm_url;
    public String recoid;
    public boolean sub_status;

    /**
     * Enum form of the platform, held next to the int sharePlatformId; nothing here keeps the two
     * in step.
     */
    public SharePlatform sharePlatform;
    public ShareType shareType;
    public DialogType dialogType;

    public boolean isPrivateVideo;

    public String itemId;

    public enum SharePlatform {
        WEIXIN, WEIXIN_MOMENTS, WEIBO, QQZONE, QQ, COPYURL
    }

    public enum ShareType {
        VIDEO, GIF, COPYURL, THEME, CHANNEL,WEBVIEWURL
    }

    public enum DialogType {
        HP, HPGIF, CHARTSHEAD, DETIAL, NORMAL
    }
}
