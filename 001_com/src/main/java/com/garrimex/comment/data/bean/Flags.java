package com.garrimex.comment.data.bean;

import java.io.Serializable;

import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * <p>
 * Flags for comment item
 * </p>
 */
@EqualsAndHashCode
@ToString
public class Flags implements Serializable {
    /**
     * Defaults to false when not set.
     */
    public boolean isHot;
}
