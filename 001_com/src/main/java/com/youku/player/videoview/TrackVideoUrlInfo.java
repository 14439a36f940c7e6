package com.youku.player.videoview;

/**
 * Per-playback record of video identity, request timing, playback state and source details, filled
 * field by field.
 */
public class TrackVideoUrlInfo {
	
	/**
	 * 视频id
	 */
	public String id;
	/**
	 * 节目id
	 */
	public String showId;
	/**
	 * channel id
	 */
	public String channelId;

	/**
	 * 视频播放失败
	 */
	public int video_error;
	/**
	 * 是否为vip用户
	 */
	public boolean isVip;
	/**
	 * 版权
	 */
	public String copyright;
	/**
	 * 试看
	 */
	public String trailers;
	/**
	 * 试看
	 */
	public int look_ten;
	/**
	 * 是否使用硬解码
	 */
	public boolean useHardwareDecode;
	
	/**
	 * 是否使用系统播放器
	 */
	public boolean isUsingSystemPlayer;

	public int duration;
	/**
	 * Reads 0 until assigned; no default is set here.
	 */
	public double screenSize;

	public String piddecode;
	public String viddecode;

	// ////////广告////////
	/** 开始申请广告时，相对于申请播放时间间隔（从申请播放到申请广告跨过的时间，单位秒） */
	public double adReqTime = 0;

	// //////请求视频相关////////
	/** 是否已经请求 */
	public boolean urlRequested;
	/**
	 * 视频URL请求耗时
	 */
	public double videoUrlReqTime = 0;

	// /////播放视频相关///////
	/** 是否为缓存视频 */
	public boolean isCached;
	/**
	 * 播放进度，单位/秒
	 */
	public int progress;
	/** 播放画质 */
	public int mCurrentVideoQuality;
	/** 是否全屏播放 */
	public boolean isFullScreen;
	/** 是否重复播放 */
	public boolean isReplay;
	/**
	 * 播放视频宽度
	 */
	public int width;
	/**
	 * 播放视频高度
	 */
	public int height;
	/**
	 * 视频播放是否完成
	 */
	public boolean mCompleted;
	/**
	 * 定制播放
	 */
	public String mAutoPlay;
	/** 是否全屏播放广告已经播放完成 */
	public boolean isAdvShowFinished;

	// //////缓存视频相关///////
	/** 缓存中的视频，是否正在下载 */
	public boolean isDownloading;

	// //////pre数据////////
	/** 当前播放的pid */
	public String playlistId;
	/** 同专辑播放页频道id */
	public String playlistchannelid;
	/** 同专辑播放页 专辑id */
	public String splaylistchannelid;
	/** 相关推荐里/猜你喜欢里专辑播放页频道id */
	public String showchannelid;
	/** 相关推荐里/猜你喜欢里专辑id */
	public String sshowchannelid;
	/** 相关推荐/猜你喜欢播放页面里的 专辑播放页频道id */
	public String schannelid;
	/** 页面 */
	public String apage;

	/** 是否断点续播，默认 "0" */
	public String is_pread = "0";

	/** 是否竖屏视频 */
	public boolean isVerticalVideo;
	
	/** 视频类型 */
	public String videoCType;

	/** 是否开启自动旋转 */
	public boolean autoRotateOn;

	/**
	 * 播放方式，默认 "net"
	 */
	public String playType = "net";
	/**
	 * RTMP播放标记
	 */
	public boolean isRTMP;
	
	/** 是否使用点播P2P */
	public boolean usingP2P;
	/** 请求点播P2P返回的版本号 */
	public String mP2PVersion;
	/**
	 * uid
	 */
	public String uid = "";
	/**
	 * paystate:是否一次付费，0：非一次付费，1：一次付费
	 */
	public String paystate = ""; 
	/**
	 * 请求广告时的需要的 IP 值
	 */
	public String client_ip = "";

	/**
	 * 视频开始播放时间
	 * <p>
	 * 默认为-1，表示未开始播放
	 */
	public int mPlayStartTime = -1;

	/**
	 * 用于标识本组数据
	 */
	public String REQID;
	
	
	/**
	 * Defaults to 0 until assigned.
	 */
	public int advance_cache;
	
	/**
	 * 是否关闭ut统计， false为未关闭 true为关闭
	 */
	public boolean isUtDisabled = false;
}
