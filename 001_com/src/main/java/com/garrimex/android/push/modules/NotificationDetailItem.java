package com.garrimex.android.push.modules;

import java.io.Serializable;

/**
 * Description:推送消息跳转详情
 */
public class NotificationDetailItem implements Serializable {

    //消息类型
    public int messageType;
}
