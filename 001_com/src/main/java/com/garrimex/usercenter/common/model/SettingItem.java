/*
 * Describes one settings row as a title, a type string and an int layout code, with
 * Lombok-generated equals, hashCode and toString.
 */
package com.garrimex.usercenter.common.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@EqualsAndHashCode
@ToString
public class SettingItem {
	public String title;
	public String type;
	/**
	 * The sole constructor assigns layoutType, so this default is always overwritten.
	 */
	public int layoutType = ENTANCE_LAYOUT;

	/**
	 * Source retention drops this annotation after compilation; it only groups the type strings
	 * for the type field.
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface ItemType {
		String ABOUT = "about";
		String ACCEPT_PUSH = "accept_push";
		String CACHE_CLEAR = "clear_cache";
		String CHECK_UPDATE = "check_update";
		String LEGAL_DOCUMENT = "legal_document";
		String UPLOAD_4G = "upload_4g";
		String LOGOUT = "logout";
		String USER_INFO = "user_info";
	}

	public static final int ENTANCE_LAYOUT = 0;
	public static final int CHECKBOX_LAYOUT = 1;
	public static final int LOGOUT_LAYOUT = 2;
	public static final int EXECUTE_LAYOUT = 3;

	public SettingItem(String title, String type, int layoutType) {
		this.title = title;
		this.type = type;
		this.layoutType = layoutType;
	}

}
