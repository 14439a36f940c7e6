/*
 * Fastjson-mapped message record with Lombok value equality and toString. Flat fields carry ids,
 * types, badge and red-point counts, timing, icon and status, while the nested Content holds text
 * and Jump holds user ids, avatars and jump data.
 */
package com.garrimex.usercenter.common.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@EqualsAndHashCode
@ToString
public class MessageItem {

	@EqualsAndHashCode
	@ToString
	public static class Jump {
		public List<String> avatarSmallList;
		public String thumbnail;
		/**
		 * JSON keys toUidEncoded and visitorUidEncoded fill toUid and visitorUid; other fields use
		 * their own names.
		 */
		@JSONField(name = "toUidEncoded")
		public String toUid;
		public String fromUid;
		@JSONField(name = "visitorUidEncoded")
		public String visitorUid;
		public int messageType;
		/**
		 * Boxed Long, so it stays null when the JSON omits it.
		 */
		public Long lastCommentTime;
		public int contentUsers;
		public String encodedId;
		public String parentCommitId;
		public int jumpType;
	}

	public long msgid;
	public int type;
	public int notify_type;
	public int red_point;
	public int badge_num;
	public String page_name;
	public int in_top;
	public String icon;
	public int status;
	public long u_insert_time;
	public String aggregationKey;
	public Content content;
	public Jump jump;

	@EqualsAndHashCode
	@ToString
	public static class Content {
		public String ifo;
		public String title;
	}

}
