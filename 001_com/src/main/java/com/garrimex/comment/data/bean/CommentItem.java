/*
 * Serializable data holder for one comment, with author and reply-target User objects and a nested
 * replyCommentList of further CommentItem objects forming a reply tree.
 */
package com.garrimex.comment.data.bean;

import java.io.Serializable;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * <p>
 * Comment item
 * </p>
 */
@EqualsAndHashCode
@ToString
public class CommentItem implements Serializable {
    public static final int CLICK_STATE_DOWN = -1;
    public static final int CLICK_STATE_NONE = 0;
    public static final int CLICK_STATE_UP = 1;

    public long id;
    public String createTimeFormat;
    public String objectCode;
    public boolean relay;
    public long upCount;
    public long downCount;
    public long parentCommentId;
    public long userId;
    public String content;
    public long replyCount;
    public long createTime;
    public User user;
    public User replyUser;
    public List<CommentItem> replyCommentList;
    public Flags flags;
    /**
     * Starts as CLICK_STATE_NONE; Lombok's equals and hashCode include this field, so changing it
     * changes the item's equality and hash.
     */
    public int clickState = CLICK_STATE_NONE;
}
