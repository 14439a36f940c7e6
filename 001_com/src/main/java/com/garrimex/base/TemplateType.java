/*
 * Four template kinds: three video card layouts and a background-music type.
 */
package com.garrimex.base;

public enum TemplateType {
	WATERFALL_VIDEO_CARD,		//瀑布流视频卡片
	UGC_SUBJECT_SOLO_CARD,		//ugc分集卡片
	FOLLOW_VIDEO_CARD,  		//关注页卡片
	BGM_MUSIC_TYPE;
}
