/*
 * Serializable user profile with encoded and numeric ids, follow state, name, icon, description
 * and an avatar typed as YCUserInfo.ImageUrls.
 */
package com.garrimex.base.model;

import com.garrimex.base.service.login.YCUserInfo;

import java.io.Serializable;

public class UserInfo implements Serializable {
    public String encodedUid;
    public long uid;
    public long ytid;
    public boolean followed;
    public String name;
    public String icon;
    public String description;
    public YCUserInfo.ImageUrls avatar;




}
