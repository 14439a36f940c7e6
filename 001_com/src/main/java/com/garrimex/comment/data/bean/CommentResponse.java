package com.garrimex.comment.data.bean;

import java.io.Serializable;

import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * <p>
 * Response for comment msg
 * </p>
 */
@EqualsAndHashCode
@ToString
public class CommentResponse implements Serializable {
    /**
     * Numeric status code. Data stays null when not set.
     */
    public int code;
    public CommentResponseData data;
}
