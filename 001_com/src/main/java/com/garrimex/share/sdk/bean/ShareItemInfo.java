/*
 * Serializable carrier for one share action. It holds the content (title, description, link and
 * image URLs), playlist and user details, and the platform, share type and dialog type taken from
 * ShareInfo.
 */
package com.garrimex.share.sdk.bean;

import com.garrimex.base.service.share.ShareInfo;

import java.io.Serializable;

/**
 * Being Serializable, it can travel in Intent or Bundle extras, but only if every non-transient
 * field type is serializable too.
 */
public class ShareItemInfo implements Serializable{

    public String channel_id;

    public String logSpmUrl;

    public String channel_title;

    public String title;

    public String description;

    public String url;

    public String imageUrl;

    public String localImageUrl;

    public String playStatus; //播放状态

    public String theme_id; //播单ID

    public String theme_title; //播单标题

    public String shareType_log; //分享位置（日志中使用）

    public boolean isLoaclVideo; //不是播单的是否是本地播放

    public int clickPosition; //分享位置

    public ShareInfo.SharePlatform sharePlatform;

    public ShareInfo.ShareType shareType; // 视频分享还是播单分享

    public ShareInfo.DialogType dialogType;

    public String  userId; //用户Id

    public String  nickname; //用户昵称

    public String  taskId; //用户taskId

    public String  shareId; //分享id

    public String  share_title; //分享标题

    public String  total_vv; //总播放量

    public int  sub_status; //上传视频状态

    public boolean isDisableShare; //是否禁止分享

    public boolean isPrivateVideo; //是否为隐私播放


}
