/*
 * Carries the result of one comment or reply load as an event: type says which list or fake-data
 * case it is, state says how the request went, and the remaining fields carry the paging flags and
 * comment lists.
 */
package com.garrimex.comment.event;

import com.garrimex.comment.data.bean.CommentItem;

import java.util.List;

public class DataEvent {
    public Type type;
    public State state;
    public boolean isRequestMore;
    public boolean hasMore;
    public long commentId; // 唯一定位一条评论
    public long totalSize;
    public List<CommentItem> comments;
    public List<CommentItem> hotComments;
    public List<CommentItem> myComments;
    public List<CommentItem> replies;

    /**
     * Only type and state are set here; every other field keeps its default (null lists, false
     * flags, zero counts) until the sender assigns it.
     */
    public DataEvent(Type type, State state) {
        this.type = type;
        this.state = state;
    }

    public enum Type {
        COMMENT_LIST,
        REPLY_LIST,
        FAKE_COMMENT, // 虚假评论数据的标识
        FAKE_REPLY, // 虚假评论数据的标识
        FAKE_UPDOWN;//虚假评论数据的标识
    }

    public enum State {
        START, // 请求开始
        LOADED, // 加载数据成功
        FAIL, // 加载数据失败
        NONE, // 暂无数据
        NET_ERROR //网络问题
    }
}
