/*
 * Serializable profile of another user, where numeric follow and fan counts travel beside separate
 * preformatted strings that nothing here derives from the numbers; Lombok supplies equals,
 * hashCode and toString.
 */
package com.garrimex.usercenter.common.model;

import com.garrimex.usercenter.common.model.userinfo.Avatar;

import java.io.Serializable;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@EqualsAndHashCode
@ToString
public class OtherUserInfoResponse implements Serializable {
    public String uid;
    public long followCount;
    public String followCountFormat;
    public int gender;
    public String name;
    public String description;
    public long fansCount;
    public String fansCountFormat;
    public Avatar avatar;
    public String ycid;
    public String ytid;
}
