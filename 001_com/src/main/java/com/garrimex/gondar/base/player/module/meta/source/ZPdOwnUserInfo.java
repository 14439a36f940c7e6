package com.garrimex.gondar.base.player.module.meta.source;

/**
 * 商家所属用户信息
 */
public class ZPdOwnUserInfo {

    //昵称
    public String username = "";

    //头像
    public String avater = "";

    //粉丝数量
    public String followers_count = "";

    //zed uid
    public String uid = "";

    //zpd url
    public String zpd_url = "";

    /**
     * Like the other fields, it starts as "" rather than null.
     */
    public String icon = "";
}
