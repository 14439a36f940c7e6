/*
 * Serializable page of comment results holding hot, regular and reply lists of CommentItem plus
 * paging counters.
 */
package com.garrimex.comment.data.bean;

import java.io.Serializable;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * <p>
 * Comment Data
 * </p>
 */
@EqualsAndHashCode
@ToString
public class CommentResponseData implements Serializable {

    public boolean hasMore;
    public long limit;
    public long postCount;
    public long lastCommentId;
    public long lastReplyId;
    public long totalSize;
    /**
     * Each list stays null unless set, since no field here is initialized.
     */
    public List<CommentItem> hot;
    public List<CommentItem> comments;
    public List<CommentItem> replies;

}
