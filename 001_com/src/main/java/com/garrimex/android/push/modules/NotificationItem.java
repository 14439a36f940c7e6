package com.garrimex.android.push.modules;

import java.io.Serializable;

/**
 * Description:推送消息体
 * <p>
 * 由消息正文(JSON)解析得到；messageId / messageTaskId 为推送通道的消息ID和任务ID，
 * 收到消息后写入；msgId 为正文中的推送任务ID(上报 uc_taskid)。
 * 需可序列化：通过 Intent 传递，并以 JSON 存入锁屏/浮层消息文件。
 */
public class NotificationItem implements Serializable {

    //通道消息ID
    public String messageId;
    //推送任务ID
    public String msgId;
    //通道任务ID
    public String messageTaskId;
    //打开方式 1:H5链接 5:视频
    public int openWith;
    //H5链接
    public String url;
    //标题
    public String title;
    //内容
    public String text;
    //通知栏提示
    public String ticker;
    //图标
    public String icon;
    //大图
    public String poster;
    //样式 11:大图
    public int style;
    //锁屏页是否已点击
    public boolean isClicked;
    //扩展信息
    public NotificationExtItem extra;
}
