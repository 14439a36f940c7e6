/*
 * Serializable VIP details held by a User: id, icon, name, state string and integer grade.
 */
package com.garrimex.comment.data.bean;

import java.io.Serializable;

import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * <p>
 * VipInfo
 * </p>
 */
@EqualsAndHashCode
@ToString
public class VipInfo implements Serializable {
    public long mmid;
    public String icon;
    public String name;
    public String state;
    public int vipGrade;
}
