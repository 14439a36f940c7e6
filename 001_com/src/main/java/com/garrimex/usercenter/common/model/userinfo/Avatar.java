/*
 * Holds four size variants of one avatar as strings, with Lombok-generated equals, hashCode and
 * toString.
 */
package com.garrimex.usercenter.common.model.userinfo;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@EqualsAndHashCode
@ToString
public class Avatar {
    public String small;
    public String big;
    public String middle;
    public String large;
}
