package com.garrimex.comment.model;

import com.garrimex.comment.data.bean.CommentItem;

/**
 * Possible item data structure
 */
public class Model {

  /**
   * Row kinds for CommentAdapter; each Model carries exactly one type, and only the fields noted
   * for that type are filled.
   */
  public static final int TYPE_COMMENT_WITH_REPLY = 1;// 网络评论带回复
  public static final int TYPE_COMMENT_ONLY = 2;
  public static final int TYPE_REPLY = 3;

  // 折叠列表的底部
  public static final int TYPE_BOTTOM = 4;

  // 扩展列表的底部
  public static final int TYPE_END = 5;
  public static final int TYPE_LOADING_MORE = 6;

  /**
   * One of the TYPE_ constants above; fixed at construction.
   */
  public int type;

  public CommentItem commentItem;// type = 1、2、3
  public CommentItem parentComment;// type = 3:父评论
  public boolean isHot; // type = 1、3，false: 非热评 true: 热评

  public long replyCount; // type = 4：评论总数，用于显示更多

  public Model(int type) {
    this.type = type;
  }
}
