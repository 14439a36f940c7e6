/*
 * Basic user profile with a nested Avatar; Lombok equality compares all six fields, Avatar through
 * its own equals.
 */
package com.garrimex.usercenter.common.model.userinfo;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@EqualsAndHashCode
@ToString
public class UserInfo {
    public String uid;
    public int gender;
    public String name;
    public String description;
    public Avatar avatar;
    public String ytid;
}
