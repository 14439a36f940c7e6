/*
 * String keys for ad interaction info and names of reported events, exposure and close; plain
 * constants with no behaviour.
 */
package com.garrimex.gondar.base.service.base.model;

public class AdJsonConstant {
    /*----------  广告互动信息  ----------*/
    public static final String ADV_INFO_EM = "EM"; //事件监听
    public static final String ADV_INFO_AT = "AT"; //人群画像
    public static final String ADV_INFO_RS = "RS"; //活动召回
    public static final String VIDEO_ADV_INFO_VAL = "VAL"; //会员召回

    /*----------  上报事件  ----------*/
    public static final String EVENT_MONITOR_VIEW = "VIEW";    //曝光事件
    public static final String EVENT_MONITOR_SKIP = "SKIP";    //关闭事件
}
