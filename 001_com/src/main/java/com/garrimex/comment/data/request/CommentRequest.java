/*
 * Parameters for one page of comments. genMap starts from the statistics map for objectType and
 * adds the object code, the object type and the cursor as strings.
 */
package com.garrimex.comment.data.request;

import com.garrimex.comment.data.Api;

import java.util.Map;

/**
 * 评论列表的请求参数
 */
public class CommentRequest {
    /**
     * 评论对象的id（如视频id）
     */
    public String objectId;
    /**
     * 评论对象的类型，见 Api.OBJ_TYPE_VIDEO
     */
    public String objectType;
    /**
     * 上一页最后一条评论的id，0 表示请求第一页
     */
    public long lastCommentId;

    public Map<String, String> genMap() {
        Map<String, String> map = Api.getStatisticsParameterMap(objectType);
        map.put("objectCode", objectId);
        map.put("objectType", objectType);
        // The first page sends "0".
        map.put("lastCommentId", String.valueOf(lastCommentId));
        return map;
    }
}
