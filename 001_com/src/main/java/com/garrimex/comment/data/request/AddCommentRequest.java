/*
 * Parameters for posting a comment or a reply. genMapExceptContent starts from the statistics map
 * for objectType and adds the object code, the object type and both comment ids; content and
 * targetComment are not added.
 */
package com.garrimex.comment.data.request;

import com.garrimex.comment.data.Api;
import com.garrimex.comment.data.bean.CommentItem;

import java.util.Map;

/**
 * 发表评论/回复的请求参数
 */
public class AddCommentRequest {
    /**
     * 评论内容，单独编码后提交，不放进 genMapExceptContent
     */
    public String content;
    public String objectId;
    public String objectType;
    /**
     * 被回复的那条评论或回复的id，0 表示评论对象本身
     */
    public long commentId;
    /**
     * 所属的一级评论id
     */
    public long sourceCommentId;
    /**
     * 被回复的评论，只在本地插入假数据时使用，不提交
     */
    public CommentItem targetComment;

    public Map<String, String> genMapExceptContent() {
        Map<String, String> map = Api.getStatisticsParameterMap(objectType);
        map.put("objectCode", objectId);
        map.put("objectType", objectType);
        // Ids are sent as decimal strings, so a comment on the object itself sends "0".
        map.put("commentId", String.valueOf(commentId));
        map.put("sourceCommentId", String.valueOf(sourceCommentId));
        return map;
    }
}
