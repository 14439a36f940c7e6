/*
 * Plain fastjson-bound record of one user; Lombok derives equals, hashCode and toString from all
 * six fields.
 */
package com.garrimex.usercenter.common.model;

import com.alibaba.fastjson.annotation.JSONField;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@EqualsAndHashCode
@ToString
public class MessageUserInfo {
    /**
     * Bound to the JSON key encodedUid rather than the Java field name.
     */
    @JSONField(name = "encodedUid")
    public String encoderUserId;

    @JSONField(name = "ytid")
    public int ytid;

    @JSONField(name = "name")
    public String userName;

    @JSONField(name = "description")
    public String desp;

    @JSONField(name = "icon")
    public String imgUrl;

    @JSONField(name = "followed")
    public boolean isFollowed;
}
