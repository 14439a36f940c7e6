/*
 * Process-wide static settings shared by the player classes. They cover device, decode and
 * video-quality code constants, the active player type, the x86 library state behind
 * isX86CanotPlay, and the auto-play-next flag.
 */
package com.youku.player.videoview;

import android.content.Context;

public class Profile {  
	public static Context mContext;
	
	/*
	 * 设备 or 网络环境
	 */
	public static final int PAD = 0;
	public static final int PHONE = 1;
	
	public static final int PHONE_BROWSER = 2;
	public static final int PAD_BROWSER = 3;

	public static final int HTC = 4;
	
	/*
	 * 硬解，软解或其他
	 */
	public static final int SOFTWARE_DECODE = 1;
	/**
	 * Decode codes start at 1 and overlap the device codes above, so which group a stored int
	 * belongs to must be known from where it is used.
	 */
	public static final int HARDWARE_DECODE = 2;
	public static final int OTHER_DECODE = 3;
	
	/* 视频码率: 
	 * -1: 无效
	 * 0：高清
	 * 1：超清
	 * 2：标清
	 * 3：自动
	 * 4: 三倍高清
	 * 5: 3GP
	 * 9: 音频试听
	 */
	public static final int VIDEO_QUALITY_NONE = -1;
	/**
	 * Quality codes are not contiguous: 0 to 5 are the listed qualities, 6 to 8 have no name here,
	 * and the audio preview uses 9.
	 */
	public static final int VIDEO_QUALITY_HD2 = 0;//高清
	public static final int VIDEO_QUALITY_HD  = 1;//超清
	public static final int VIDEO_QUALITY_SD  = 2;//标清
	public static final int VIDEO_QUALITY_AUTO = 3;//自动
	public static final int VIDEO_QUALITY_HD3  = 4;//3倍高清
	public static final int VIDEO_QUALITY_3GPHD= 5;//3GP
	public static final int VIDEO_QUALITY_SOUND= 9;//音频试听
	
	
	public static int PLAYER_DEFAULT = 0;
	public static int PLAYER_OUR = 2;
	
	/**
	 * Starts as PLAYER_OUR, which is 2.
	 */
	public static int playerType = PLAYER_OUR; // 播放器类型
	
	public static boolean x86 = false; //是否Intel Android
	
	public static String GUID = "";

	public static int videoPlayerMonitorSwitch = 1;//用于外侧配置videoPlayerMonitor是否需要开启。1，开启；0，关闭
	
	/**
	 * True only when x86 is set and the x86 library is not yet downloaded. For example, x86=true
	 * with x86SoDownloaded=false gives true, and TDVideoView.initPlayer then does not start the
	 * net cache.
	 */
	public static boolean isX86CanotPlay(){
		if(Profile.x86 && !Profile.x86SoDownloaded)
			return true;
		return false;
	}
	
	public static boolean x86SoDownloaded = false; //x86 so 是否已经下载完毕
	
	/**
	 * Static, so one value is shared by every caller in the process.
	 */
	private static boolean isAutoPlayNext = false; //是否可以自动播放下一个
	
	public static boolean getIsAutoPlayNext() {
		return isAutoPlayNext;
	}

	public static void setIsAutoPlayNext(boolean isAutoPlayNext) {
		Profile.isAutoPlayNext = isAutoPlayNext;
	}
}
