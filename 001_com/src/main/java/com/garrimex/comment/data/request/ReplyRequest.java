/*
 * Parameters for one page of replies under a comment. genMap starts from the statistics map for
 * objectType and adds the object code and type, the comment id and the reply cursor, all as
 * strings.
 */
package com.garrimex.comment.data.request;

import com.garrimex.comment.data.Api;

import java.util.Map;

/**
 * 回复列表的请求参数
 */
public class ReplyRequest {
    /**
     * 被回复的评论id
     */
    public long commentId;
    /**
     * 上一页最后一条回复的id，0 表示请求第一页
     */
    public long lastReplyId;
    public String objectId;
    public String objectType;

    public Map<String, String> genMap() {
        Map<String, String> map = Api.getStatisticsParameterMap(objectType);
        map.put("objectCode", objectId);
        map.put("objectType", objectType);
        map.put("commentId", String.valueOf(commentId));
        // The first page sends "0".
        map.put("lastReplyId", String.valueOf(lastReplyId));
        return map;
    }
}
