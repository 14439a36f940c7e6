/*
 * Response body of the follow calls: callers treat status 0 as success, and otherwise pass status
 * and errMsg to the failure callback.
 */
package com.garrimex.android.service.follow.model;

public class FollowResponse {
    public int status;
    public boolean followed;
    public String errMsg;
}
