/*
 * Plain user record; Lombok generates equals, hashCode and toString from its fields.
 */
package com.garrimex.colossus.data;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@EqualsAndHashCode
@ToString
public class User {
    public boolean showUserIcon;
    public String userId;
    public String userName;
    public String img;
    public boolean isFollowed;
}
