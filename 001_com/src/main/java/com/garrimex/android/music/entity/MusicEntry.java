/*
 * One serializable track. Server lists fill it, and the local scan fills author, length, title,
 * file_name (the file path), type, id and category.
 */
package com.garrimex.android.music.entity;

import java.io.Serializable;

public class MusicEntry implements Serializable{
	public String last_modify;
	public String file_name;
	public int music_id;
	public String download_url;
	public String title;
	public String author;
	public int length;
	public int use_count;
	public int last_modify_timestamp;
	public int musicType;
	public int cate_id;
	public boolean isUsedLoaclMusic;
}
