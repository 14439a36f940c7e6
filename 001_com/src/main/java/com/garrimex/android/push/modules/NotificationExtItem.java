package com.garrimex.android.push.modules;

import java.io.Serializable;

/**
 * Description:推送消息扩展信息
 */
public class NotificationExtItem implements Serializable {

    //视频ID
    public String videoId;
    //客户端内跳转链接
    public String nativeURL;
    //跳转详情
    public NotificationDetailItem jump;
}
