/*
 * Serializable holder of a status code, an error message and a followed flag.
 */
package com.garrimex.usercenter.common.model;

import java.io.Serializable;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@EqualsAndHashCode
@ToString
public class FollowResponse implements Serializable {
	public int status;
	public String errMsg;
	public boolean followed;
}
