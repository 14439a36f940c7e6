/*
 * Parameters for liking or disliking a comment. genMap starts from the statistics map for
 * objectType and adds the object code and type, the comment id as a string and the action.
 */
package com.garrimex.comment.data.request;

import com.garrimex.comment.data.Api;

import java.util.Map;

/**
 * 点赞/点踩的请求参数
 */
public class UpDownRequest {
    /**
     * Sent as the action value; UpDownManager.doUp passes ACTION_UP and doDown passes ACTION_DOWN.
     */
    public static final String ACTION_UP = "up";
    public static final String ACTION_DOWN = "down";

    public long commentId;
    public String objectId;
    public String objectType;
    /**
     * ACTION_UP 或 ACTION_DOWN
     */
    public String action;

    public Map<String, String> genMap() {
        Map<String, String> map = Api.getStatisticsParameterMap(objectType);
        map.put("objectCode", objectId);
        map.put("objectType", objectType);
        map.put("commentId", String.valueOf(commentId));
        map.put("action", action);
        return map;
    }
}
