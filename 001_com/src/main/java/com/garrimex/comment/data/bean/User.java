/*
 * Serializable user profile with display fields and a nested VipInfo.
 */
package com.garrimex.comment.data.bean;

import java.io.Serializable;

import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * <p>
 * User
 * </p>
 */
@EqualsAndHashCode
@ToString
public class User implements Serializable {
    public int userLevel;
    public String avatarMiddle;
    public String userName;
    /**
     * A String here, unlike CommentItem's long userId.
     */
    public String userId;
    public VipInfo vipInfo;
}
