/*
 * Serializable user summary with icon, name, description and encoded id, plus the isUserOperated
 * and showIcon flags.
 */
package com.garrimex.base.model;

import java.io.Serializable;

public class UserDetail implements Serializable {
    private static final long serialVersionUID = 1579962844825371675L;
    public String icon;
    public String username;
    public String description;
    public String userIdEncoded;
    public boolean isUserOperated;
    public boolean showIcon;//表示头像旁边是否有小图标
}
