/*
 * Serializable response carrying only a numeric code and a message string.
 */
package com.garrimex.comment.data.bean;

import java.io.Serializable;

import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * <p>
 * 简单的响应
 * </p>
 */
@EqualsAndHashCode
@ToString
public class SimpleResponse implements Serializable {
    public int code;
    public String message;
}
