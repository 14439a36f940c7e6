/*
 * Collects the statistics of one video play session and reports them as custom UT events and as
 * statistics for the video-player monitoring library. onPlayRequest or onTrackplay resets the
 * state and starts the clocks. The ad callbacks add up ad time, onRealVideoStart works out the
 * wait before playback and reports the start once, and stalls, seeks and slice updates fill
 * counters in the instance fields. onError and onNetworkError sort errors into codes and can
 * report a failed start, and onPlayEnd reports the end and the summaries. The isSendVV and
 * isSendVVEnd flags keep start and end from being sent twice, and init clears the shared state for
 * the next session.
 */
package com.youku.player.videoview;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.motu.videoplayermonitor.MotuMediaInfo;
import com.alibaba.motu.videoplayermonitor.MotuStatisticsInfo;
import com.alibaba.motu.videoplayermonitor.errorStatistics.MotuVideoPlayErrInfo;
import com.alibaba.motu.videoplayermonitor.errorStatistics.MotuVideoPlayErrStatisticsInfo;
import com.alibaba.motu.videoplayermonitor.fluentStatistics.FluentInfo;
import com.alibaba.motu.videoplayermonitor.fluentStatistics.FluentStatisticsInfo;
import com.alibaba.motu.videoplayermonitor.impairmentStatistics.ImpairmentStatisticsInfo;
import com.alibaba.motu.videoplayermonitor.model.MotuMediaBase;
import com.alibaba.motu.videoplayermonitor.model.MotuMediaType;
import com.alibaba.motu.videoplayermonitor.model.MotuVideoCode;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.youku.player.statistics.PlayActionData;
import com.youku.player.statistics.TrackVpmErrorInfo;
import com.youku.player.statistics.UtTrackUtil;
import com.youku.player.util.Logger;
import com.youku.player.util.PlayerUtil;
import com.youku.player.util.SessionUnitil;
import com.youku.uplayer.PlayerErrorMsg;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Every monitoring report is sent only when Profile.videoPlayerMonitorSwitch equals 1. The UT
 * events are skipped only when the video info sets isUtDisabled. Most fields are plain instance
 * state changed by player callbacks. seekCompleteDelayTrick is also written from the short-lived
 * thread that onSeekComplete starts.
 */
public class Track {

    public static final String TAG = Track.class.getSimpleName();
    /**
     * Set through setOnRealConnectToFirstFrameDelay and reported as cdnUrlReqDuration, for online
     * plays only. A value of 0 is sent as the string "0" rather than "0.00".
     */
    public int mOnRealConnectToFirstFrameDelay;
    public String apage = "";
    /**
     * Becomes true in onRealVideoStart. While it is false and a mid ad is showing, both stall
     * callbacks return at once, so buffering during the ad is not counted.
     */
    public boolean isRealVideoStarted = false;
    /**
     * Turns stall timing on and off. onSeekStart clears it so that buffering caused by a seek is
     * not timed as a stall, and onSeekComplete and onRealVideoStart set it again.
     */
    private boolean trackPlayLoading = false;
    /**
     * True for KADUN_TRICKTIME milliseconds after each seek completes. During that window
     * onPlayLoadingStart records nothing and onPlayLoadingEnd ignores the event.
     */
    public boolean seekCompleteDelayTrick = false;
    /**
     * Length of the post-seek window in milliseconds: 1000 ms by default. The field is public and
     * not final, so callers can change it.
     */
    public int KADUN_TRICKTIME = 1000;
    /**
     * Monotonic millisecond time at which the current play stage began. onTrackPause adds the time
     * since then to playTime.
     */
    private long playStartedTime;
    /**
     * 起播前耗时：从请求（或广告结束）到正片真正开始播放
     */
    private long beforeDuration;
    /**
     * Counts only seeks whose start time was recorded. It is reported only when it is above zero,
     * together with mSeekDuration.
     */
    private int mSeekCount;
    /**
     * Monotonic millisecond start of the time that has not yet been credited to the current
     * detailed slice. A value of 0 means no interval is open.
     */
    private long mSlicePlayTime;
    /**
     * Parsed from the object that onNetworkError receives, or filled with fixed placeholder values
     * for an RTMP play error. It is kept until init and feeds the extended columns of every error
     * report sent in the meantime.
     */
    private PlayerErrorMsg errorMsg;
    private int play_cdn_slices = 0;       // 上报给UT用，总分片数
    private int play_fluent_slices = 0;    // 上报给UT用，流畅分片数
    /**
     * Maps a key such as "3,a.b.c.d_5" (format, IP, slice index) to the same text with a trailing
     * comma. A "1" is appended once the slice has stalled, and a "0" is added at report time if it
     * never stalled. A LinkedHashMap keeps the slices in play order.
     */
    private LinkedHashMap<String, String> mVideoSlices = new LinkedHashMap<>();
    /**
     * Key in mVideoSlices of the slice now playing. addLoadingEventToSlice marks this entry when a
     * stall ends.
     */
    private String mCurrentPlaySlice = "";
    /**
     * Monotonic millisecond start of the open stall. onPlayLoadingEnd measures from this value and
     * sets it back to 0.
     */
    private long playLoadingStartTime = 0;
    /**
     * Play position in milliseconds when the stall began. A stall at position 0 or below is thrown
     * away, so buffering before the first frame is not counted.
     */
    private long playLoadingPosition = 0;
    /**
     * Only stalls of 40 ms or more raise this count.
     */
    private int impairmentFrequency = 0;               // 在线卡顿次数
    /**
     * Monotonic milliseconds. It is set after every stall that passes the validity check, even one
     * too short to count, and the next counted stall measures its interval from it.
     */
    private long lastLoadingEndTime = 0;               // 上次在线卡顿结束时间
    /**
     * Holds milliseconds, even though the other monitoring fields elsewhere may use other units.
     */
    private double impairmentDuration = 0.0;           // 在线卡顿总时长
    /**
     * Sent once as "vvlink" in the end event and then cleared. Nothing shown here sets it.
     */
    private String mVVLink = "";
    /**
     * 视频播放开始位置
     */
    private long mStartPlayTime = 0;
    /**
     * Set from info.progress in trackUtPlayEnd and sent as end_play_time.
     */
    private long mEndPlayTime = 0;
    /**
     * 是否已上报播放开始
     */
    public boolean isSendVV = false;
    /**
     * Set when onPlayEnd first runs, so later calls return at once. It is cleared again when a new
     * start is reported or by init.
     */
    public boolean isSendVVEnd = false;
    /**
     * 播放错误码
     */
    private int mPlayErrorLevel1;
    /**
     * 播放扩展错误码
     */
    private int mPlayErrorLevel2;
    /**
     * Set and cleared by the mid-ad callbacks. It changes how onError treats code 2201 and,
     * through isAdPlayError, codes 1002, 1008 and 2004.
     */
    private boolean isMidAdShowing;
    /**
     * 视频错误码
     */
    private int mBefore_video_error;
    /**
     * These three speed strings are filled by setDownloadSpeed and stay empty until then. They are
     * sent in the end event.
     */
    private String netSpeedAvg = "";
    private String netSpeedMax = "";
    private String netSpeedMin = "";
    /**
     * Set in onNetworkError to the dotted IP or raw number that getErrorMsg(int, int) returns. It
     * is copied into every later error report.
     */
    private String cdnIP = "";
    /**
     * Play position in whole seconds where the last error occurred. It is -1 until onSetPlayError
     * runs, and init does not reset it.
     */
    private int mErrorPoint = -1;
    /**
     * Total ad time in milliseconds from the mid-ad callbacks, the pre-roll ad callbacks and
     * onTrackPause. onPlayEnd subtracts it from playTime, and it is reported as adPlayDuration.
     */
    private long mADDuration = 0;
    /**
     * True while a play stage is being timed. onTrackplay opens a stage and onTrackPause closes
     * it.
     */
    private boolean stageStarted = false;
    /**
     * Sum of the timed play stages in milliseconds, ads included until onPlayEnd subtracts
     * mADDuration.
     */
    private long playTime = 0;
    /**
     * True once onPlayStart has reported a real start. onPlayEnd sends the end reports only when
     * it is set and otherwise just clears.
     */
    private boolean mIsPlayStarted = false;
    /**
     * While true, the ad callbacks and onRealVideoStart treat the session as still waiting for its
     * first real frame. onRealVideoStart clears it after computing beforeDuration.
     */
    private boolean trackLoadingToPlayStart = false;
    /**
     * Marks that the session start has been set up, either by onPlayRequest or by the fallback in
     * onTrackplay. It stops onTrackplay from running init again in the same session.
     */
    private boolean misRequestCalled = false;
    /**
     * Monotonic millisecond start of the running ad. A value of 0 means no ad is being timed.
     */
    private long mAdStartTime = 0;
    /**
     * Monotonic millisecond end of the last ad. When not 0, onRealVideoStart measures
     * beforeDuration from it instead of from loadingToPlayStartTime.
     */
    private long mAdEndTime = 0;
    private boolean mIsAdStarted = false;
    /**
     * Milliseconds from the session start to the first ad start. Only the first ad sets it,
     * because the callbacks check that it is still 0.
     */
    private long mADBeforeDuration = 0;
    /**
     * Monotonic millisecond session start, set by onPlayRequest or by the fallback in onTrackplay.
     */
    private long loadingToPlayStartTime;
    /**
     * Maps "ip_index_format_" to the play time and stall count of that slice. The time is credited
     * on slice changes and on pauses.
     */
    private LinkedHashMap<String, SliceData> mVideoSlicesDetail = new LinkedHashMap<>();
    private String mCurrentPlaySliceDetail = "";
    /**
     * These public values are filled from outside and sent as they are in the end-of-play
     * statistics. videoCode is turned into a name by getVideoCode and getVideoCodeForUt.
     */
    public double avgKeyFrameSize = 0.0;
    public int videoCode = 0;
    public double avgVideoBitrate = 0.0;
    /**
     * 本片视频帧率
     */
    public double videoFrameRate = 0.0;
    /**
     * 拖动的时间长度
     */
    private long mSeekDuration = 0;
    /**
     * 拖动的开始时刻
     */
    private long mSeekStartTime = 0;
    /**
     * 上报额外的数据
     */
    private Map<String, String> mExtraStatistics = null;

    /**
     * Stalls longer than 180000 ms (three minutes) are treated as bogus and dropped.
     */
    private static final long MAX_LOADINGTIME = 180000;

    /**
     * Business-type labels that getErrorBussinessType attaches to error reports. Types 1 to 4
     * belong to failures before playback and types 5 to 7 to failures during playback.
     */
    private static final String VPM_ERROR_TYPE_1 = "播放前准备出错";
    private static final String VPM_ERROR_TYPE_2 = "播放前接口出错";
    private static final String VPM_ERROR_TYPE_3 = "CDN资源出错";
    private static final String VPM_ERROR_TYPE_4 = "播放前加载超时";

    private static final String VPM_ERROR_TYPE_5 = "播放中加载超时";
    private static final String VPM_ERROR_TYPE_6 = "播放中seek出错";
    private static final String VPM_ERROR_TYPE_7 = "播放中解码出错";

    // 错误码对应的错误描述
    private static final Map<Integer, String> mErrorDetailMap = new HashMap<Integer, String>() {
        {
            // Code-to-description table for getErrorMsg. Codes 20400 and 20500 also stand in for
            // the whole 204xx and 205xx ranges. A code that is not listed gives null.
            put(11150 , "异步准备阶段创建准备线程失败");
            put(11160 , "开始阶段播放器处于非准备完成状态，状态机紊乱");
            put(11170 , "开始阶段拆包线程启动失败");
            put(11180 , "开始阶段音频解码器启动失败");
            put(11190 , "开始阶段视频解码器启动失败");
            put(11200 , "开始阶段截图模块启动失败");
            put(13010 , "开始阶段音频解码器未处于就绪状态");
            put(11020 , "准备阶段开始时播放器未处于初始状态");
            put(11021 , "准备阶段开始时媒体上下文对象非空");
            put(11022 , "准备阶段媒体上下文对象分配失败");
            put(11030 , "准备阶段获取媒体信息失败，find_stream_info失败");
            put(11031 , "准备阶段媒体信息中媒体流数非正");
            put(11032 , "准备阶段保存时间基信息失败，内存分配失败。");
            put(11040 , "准备阶段初始化音频解码信息失败");
            put(11050 , "准备阶段初始化视频解码信息失败");
            put(11060 , "准备阶段未发现音视频流");
            put(11070 , "准备阶段创建拆包模块失败，创建demuxer失败");
            put(11080 , "准备阶段初始化拆包模块失败，初始化demuxer失败（内存分配)");
            put(11090 , "准备阶段创建音频解码模块失败");
            put(11100 , "准备阶段初始化音频解码模块失败");
            put(11110 , "准备阶段创建视频解码模块失败");
            put(11120 , "准备阶段初始化视频解码模块失败");
            put(11130 , "准备阶段创建截屏模块失败");
            put(11140 , "准备阶段初始化截屏模块失败");
            put(10000 , "设置数据源输入参数错误，必要参数缺失");
            put(10010 , "设置数据源创建播放器失败，内存相关");
            put(11000 , "设置数据源时状态为非IDLE状态，状态机紊乱");
            put(11001 , "设置数据源地址为空，指针为空");
            put(11002 , "设置数据源地址无内容，内容为空");
            put(11003 , "设置数据源保存源地址失败，内存copy出错");
            put(11010 , "准备阶段打开流失败，avformat_open_input调用失败");
            put(20101 , "请求接口超时未返回");
            put(20102 , "接口返回内容有误（新增错误码20102）");
            put(20103 , "请求接口超时未返回，socket超时异常");
            put(20104 , "请求接口超时未返回，socket异常");
            put(20105 , "接口返回内容有误，返回302错误页");
            put(20106 , "接口返回内容有误，返回运营商拦截登录页");
            put(20400 , "请求移动接口失败，HTTP返回4XX");
            put(20500 , "请求移动接口失败，HTTP返回5XX");
            put(25001 , "ups返回错误-5001");
            put(26001 , "ups返回错误-6001");
            put(26003 , "ups返回错误-6003");
            put(26004 , "ups返回错误-6004");
            put(29001 , "NetworkSdk,初始化异常");
            put(29002 , "NetworkSdk,数据流读取异常");
            put(29100 , "NetworkSdk,未知错误");
            put(29101 , "NetworkSdk,发生异常");
            put(29102 , "NetworkSdk,非法参数");
            put(29104 , "NetworkSdk,ACCS非法鉴权参数");
            put(29105 , "NetworkSdk,ACCS自定义帧回调为空");
            put(29106 , "NetworkSdk,文件renameTo失败");
            put(29107 , "NetworkSdk,存在重复的accs长连");
            put(29108 , "NetworkSdk,获取Process失败");
            put(29200 , "NetworkSdk,无网络");
            put(29201 , "NetworkSdk,请求失败");
            put(29202 , "NetworkSdk,请求超时");
            put(29203 , "NetworkSdk,网络库无策略");
            put(29204 , "NetworkSdk,请求被取消");
            put(29300 , "NetworkSdk,tnet层异常");
            put(29301 , "NetworkSdk,Session不可用");
            put(29302 , "NetworkSdk,鉴权异常");
            put(29303 , "NetworkSdk,自定义帧数据过大");
            put(29402 , "NetworkSdk,SSL失败");
            put(29403 , "NetworkSdk,域名未认证");
            put(29404 , "NetworkSdk,IO异常");
            put(29405 , "NetworkSdk,域名不能解析");
            put(29406 , "NetworkSdk,连接异常");
            put(29407 , "NetworkSdk,打开连接失败");
            put(29903 , "OKhttp,解析Response失败");
            put(29904 , "OKhttp,异步请求失败");
            put(29905 , "OKhttp,同步请求失败");
            put(29906 , "OKhttp,请求构造异常");
            put(29907 , "OKhttp,Socket异常");
            put(29908 , "OKhttp,未知服务");
            put(29909 , "OKhttp,域名不能解析");
            put(29911 , "OKhttp,连接异常");
            put(29912 , "OKhttp,SSL异常");
            put(29913 , "OKhttp,没有找到路由");
            put(29914 , "OKhttp,未知异常");
            put(40001 , "YKS服务器出错");
            put(40002 , "获取视频基本信息失败或者超时，致命错误，导致不可播放.获取流信息失败或者超时，致命错误，不可播放.参数错误,非法vid,非法uid,非法uip，致命错误，不可播放(非法uid针对无权观看的情况)");
            put(30000 , "准备阶段打开视频流时发生HTTP错误。正常返回了状态码，非2**或者3**。请求CDN资源时，HTTP返回错误，如404");
            put(300001 , "准备阶段打开视频流时发生HTTP错误。请求CDN资源时，HTTP返回错误400");
            put(300002 , "准备阶段打开视频流时发生HTTP错误。请求CDN资源时，HTTP返回错误401");
            put(300003 , "准备阶段打开视频流时发生HTTP错误。请求CDN资源时，HTTP返回错误403");
            put(300004 , "准备阶段打开视频流时发生HTTP错误。请求CDN资源时，HTTP返回错误404");
            put(30010 , "准备阶段超时。打开连接、读取头信息、找到对应的demuxer和decoder");
            put(30011 , "切换清晰度过程中,发生30010");
            put(30012 , "播放前，框架层interface 1阶段超时");
            put(30013 , "播放前，框架层interface 2阶段超时");
            put(30014 , "播放前，框架层Engine阶段超时");
            put(30015 , "播放前，框架层LoadSource阶段超时");
            put(30016 , "播放前，32框架层FFMPEG open阶段超时");
            put(30017 , "播放前，框架层FFMPEG find stream info阶段超时");
            put(30020 , "播放过程中加载时间超时");
            put(30021 , "切换清晰度过程中,发生30020");
            put(30022 , "播放中，框架层数据缓存较少，超时");
            put(30023 , "播放中，框架层数据缓存充足，超时");

            // The 31xxx, 32xxx and 33xxx groups split timeouts by stage. Codes ending in 910 to
            // 917 are timeouts before playback and go through is30010Error. Codes ending in 920 to
            // 923 are timeouts during playback and go through is30020Error.
            put(31400 , "语法有误ERRCODE_HTTP_ERR_400");
            put(31401 , "未授权，客户端认证失败 ERRCODE_HTTP_ERR_401");
            put(31403 , "拒绝服务 ERRCODE_HTTP_ERR_403");
            put(31404 , "资源不存在  ERRCODE_HTTP_ERR_404");
            put(31408 , "408：请求超时");
            put(31416 , "416：读取文件时设置的Range有误");
            put(31910 , "播前CDN超时");
            put(31912 , "播前CDN阶段，框架层interface 1阶段超时");
            put(31913 , "播前CDN阶段，框架层interface 2阶段超时");
            put(31914 , "播前CDN阶段，框架层Engine阶段超时");
            put(31915 , "播前CDN阶段，框架层LoadSource阶段超时");
            put(31915 , "播前CDN阶段，框架层LoadSource阶段超时");
            put(31916 , "播前CDN阶段，32框架层FFMPEG open阶段超时");
            put(31917 , "播前CDN阶段，框架层FFMPEG find stream info阶段超时");
            put(32910 , "播前DNS阶段超时");
            put(32912 , "播前DNS阶段，框架层interface 1阶段超时");
            put(32913 , "播前DNS阶段，框架层interface 2阶段超时");
            put(32914 , "播前DNS阶段，框架层Engine阶段超时");
            put(32915 , "播前DNS阶段，框架层LoadSource阶段超时");
            put(32916 , "播前DNS阶段，32框架层FFMPEG open阶段超时");
            put(32917 , "播前DNS阶段，框架层FFMPEG find stream info阶段超时");
            put(33910 , "播前K阶段超时");
            put(33912 , "播前K阶段，框架层interface 1阶段超时");
            put(33913 , "播前K阶段，框架层interface 2阶段超时");
            put(33914 , "播前K阶段，框架层Engine阶段超时");
            put(33915 , "播前K阶段，框架层LoadSource阶段超时");
            put(33916 , "播前K阶段，32框架层FFMPEG open阶段超时");
            put(33917 , "播前K阶段，框架层FFMPEG find stream info阶段超时");
            put(31920 , "播中CDN超时");
            put(31922 , "播中CDN阶段，框架层数据缓存较少，超时");
            put(31923 , "播中CDN阶段，框架层数据缓存充足，超时");
            put(32920 , "播中DNS阶段超时");
            put(32922 , "播中DNS阶段，框架层数据缓存较少，超时");
            put(32923 , "播中DNS阶段，框架层数据缓存充足，超时");
            put(33920 , "播中K阶段超时");
            put(33922 , "播中K阶段，框架层数据缓存较少，超时");
            put(33923 , "播中K阶段，框架层数据缓存充足，超时");
            put(33504 , "K服务504连接dispatcher失败");
            put(33403 , "K服务403鉴权失败");
            put(33000 , "K服务403细分403000参数oip验证失败");
            put(33001 , "403001 session infomation校验失败");
            put(33002 , "403002 did获取失败");
            put(33003 , "403003 paike wp (ctype为33)");
            put(33004 , "403004 mobile old api(ctype为40)");
            put(33005 , "403005 paike old api（ctype为41）");
            put(33006 , "403006 tudou app （ctype为61）");
            put(33007 , "403007 ctype值不合法");
            put(33008 , "403008 ctype为10 解码ep可拆分5个属性 md5校验失败");
            put(33009 , "403009 ctype为10 解码ep可拆分非5非3个属性，直接拒绝");
            put(33010 , "403010 ctype非10 解码ep可拆分非3个属性，直接拒绝");
            put(33011 , "403011 sid fileid token 和解码ep得到校验失败");
            put(33012 , "403012 参数组合md5校验失败");
            put(33013 , "403013 ev版本号错误");
            put(33014 , "403014 check uri使用的（fileid sid ep oip token ev ctype）参数缺失");
            put(33100 , "403100 flv url 参数k格式不合法");
            put(33101 , "403101 flv url 参数k md5校验失败");
            put(33102 , "403102 flv url 参数k已经过期");
            put(33103 , "403103 flv url 参数k version 验证失败");
            put(33200 , "403200  rtmp url 参数k格式不合法");
            put(33201 , "403201 rtmp url 参数k md5校验失败");
            put(33202 , "403202 rtmp url 参数k已经过期");
            put(33203 , "403203 rtmp url 参数k version 验证失败");
            put(12000 , "Seek输入参数不合法，比如为负");
            put(12010 , "Seek流操作失败");
            put(13000 , "播放阶段音频解码失败");
            put(13001 , "播放阶段音频播放速率设置失败");
        }
    };

    /**
     * Reports a play that failed before its start was sent, and does nothing once isSendVV is set.
     * It records the error code, sends one error report, then sends the UT start event with the
     * given play code and a monitoring "begin" record. It resets the start flags so the next
     * onTrackplay begins a new session.
     */
    public void onTrackError(Context context, TrackVideoUrlInfo info, String playCode, TrackVpmErrorInfo vpmErrorInfo, int what, int extra) {
        // The raw extra code is stored first. The branches below may replace it with a more
        // specific code.
        setBeforeVideoError(extra);
        if (!isSendVV) {
            PlayActionData.Builder mBuilder = new PlayActionData.Builder(info.id).setPlaycode(playCode).setPlaytype(info.playType);
            // The reported format is the track format plus 1. For example, quality 0 maps to track
            // format 2 and is sent as "3". The start time goes out in whole seconds: progress
            // 12345 ms becomes "12.00".
            mBuilder.setCurrentFormat((getTrackFormat(info.mCurrentVideoQuality) + 1) + "").setFull(info.isFullScreen ? "1" : "0").setContinuePlay(Profile.getIsAutoPlayNext() ? "1" : "0").setStartPlaytime(info.progress / 1000 + ".00")
                    .setVip(info.isVip);
            mBuilder.setAutoPlay(info.mAutoPlay);
            setPlayStartParam(mBuilder, info);
            // Kept here because no onPlayStart ran for this failed play.
            mStartPlayTime = info.progress;

            // An interface error takes priority. For example, HTTP status 404 gives 20404, and
            // status 200 with code 40002 gives 40002. These are sent as failures before playback,
            // with isPlaying false.
            if (vpmErrorInfo != null && vpmErrorInfo.goplayException != null && getVideoRequestErrorCode(vpmErrorInfo.goplayException.httpStatus, vpmErrorInfo.goplayException.errorCode) > 0) {
                setBeforeVideoError(getVideoRequestErrorCode(vpmErrorInfo.goplayException.httpStatus, vpmErrorInfo.goplayException.errorCode));
                trackVpmCommitPlayErrInfoStatistics(false, false, mBefore_video_error, info, -1);
            } else if (vpmErrorInfo != null && vpmErrorInfo.error_extra >= 10000) {
                setBeforeVideoError(vpmErrorInfo.error_extra);
                trackVpmCommitPlayErrInfoStatistics(vpmErrorInfo.isPlaying, false, mBefore_video_error, info, -1);
            } else {
                // Code 0 means no recognised error, so isVideoError(0) is false and the report is
                // marked as a success.
                trackVpmCommitPlayErrInfoStatistics(true, false, 0, info, -1);
            }

            trackUtPlayStart(context, mBuilder, info);
            trackVpmPlayStart(info.isCached ? "local" : info.playType, info);
            // Clearing misRequestCalled makes the next onTrackplay run init and start a new
            // session.
            mIsPlayStarted = false;
            misRequestCalled = false;
        }
    }

    /**
     * 视频播放开始统计
     * @param playWay 播放来源：local/cdn/p2p/net
     */
    public void trackVpmPlayStart(String playWay, TrackVideoUrlInfo info) {
        // Sends only the "begin" marker, with an empty statistics object. The info parameter is
        // not read.
        int videoPlayerMonitorSwitch = Profile.videoPlayerMonitorSwitch;
        Logger.d(TAG, "vpm播放开始统计,trackVpmPlayStart vpm开关状态videoPlayerMonitorSwitch:" + videoPlayerMonitorSwitch);
        if (videoPlayerMonitorSwitch == 1) {
            MotuMediaInfo mediaInfo = new MotuMediaInfo();
            mediaInfo.playType = "begin";
            mediaInfo.playWay = playWay;

            mediaInfo.mediaType = MotuMediaType.VOD;
            mediaInfo.playerCore = "1";
            UtTrackUtil.commitPlayKeyStatistics(mediaInfo, new MotuStatisticsInfo());
            Logger.d(TAG, "mediaInfo.playType=" + mediaInfo.playType);
            Logger.d(TAG, "mediaInfo.playWay=" + mediaInfo.playWay);
            Logger.d(TAG, "mediaInfo.mediaType=" + mediaInfo.mediaType);
            Logger.d(TAG, "mediaInfo.playerCore=" + mediaInfo.playerCore);
        }
    }

    /**
     * 流畅率统计，只上报在线视频
     */
    public void trackVpmCommitFluentStatistic(TrackVideoUrlInfo info) {
        // Online plays only. Nothing is sent when no slice summary was built, because
        // play_cdn_slices stays 0 until calculateSlicesForUt runs in onPlayEnd.
        if (Profile.videoPlayerMonitorSwitch == 1) {
            if(info != null && info.isCached){
                Logger.d(TAG, "流畅率只上报在线视频");
                return;
            }
            if(play_cdn_slices == 0){
                Logger.d(TAG, "总分片数为0,不报数据");
                return;
            }
            FluentInfo fluentInfo = new FluentInfo();
            if(info != null){
                fluentInfo.videoFormat = getVideoFormat(info.mCurrentVideoQuality);
            }
            fluentInfo.mediaType = MotuMediaType.VOD;
            if(info != null && !info.isCached){
                // playType is set only when info is given and the play is online. Otherwise the
                // library default is kept.
                fluentInfo.playType = info.usingP2P?"p2p":"cdn";
            }
            fluentInfo.playerCore = "1";

            FluentStatisticsInfo fluentStatisticsInfo = new FluentStatisticsInfo();
            fluentStatisticsInfo.playFluentSlices = play_fluent_slices;
            fluentStatisticsInfo.playSlices = play_cdn_slices;

            UtTrackUtil.commitFluentStatistic(fluentInfo, fluentStatisticsInfo);
            Logger.d(TAG, "fluentInfo.videoFormat=" + fluentInfo.videoFormat);
            Logger.d(TAG, "fluentInfo.mediaType=" + fluentInfo.mediaType);
            Logger.d(TAG, "fluentInfo.playType=" + fluentInfo.playType);
            Logger.d(TAG, "fluentInfo.playerCore=" + fluentInfo.playerCore);
            Logger.d(TAG, "statisticsInfo.playFluentSlices=" + fluentStatisticsInfo.playFluentSlices);
            Logger.d(TAG, "statisticsInfo.playSlices=" + fluentStatisticsInfo.playSlices);
        }
    }

    /**
     * 卡顿分析，实时上报
     * @param impairmentDuration 卡顿时长
     * @param impairmentInterval 卡顿间隔时间，单位：毫秒
     */
    public void trackVpmCommitImpairmentStatistic(double impairmentDuration, double impairmentInterval, TrackVideoUrlInfo info){
        // Sent for each counted stall from onPlayLoadingEnd. The duration is in milliseconds, and
        // the interval is 0 for the first stall of a session.
        int videoPlayerMonitorSwitch = Profile.videoPlayerMonitorSwitch;
        Logger.d(TAG, "vpm卡顿分析,trackVpmCommitImpairmentStatistic vpm开关状态videoPlayerMonitorSwitch:" + videoPlayerMonitorSwitch);
        if (videoPlayerMonitorSwitch == 1) {
            MotuMediaBase mediaInfo = new MotuMediaInfo();
            if(info != null){
                mediaInfo.videoFormat = getVideoFormat(info.mCurrentVideoQuality);
            }
            mediaInfo.mediaType = MotuMediaType.VOD;
            mediaInfo.playerCore = "1";
            ImpairmentStatisticsInfo impairmentStatisticsInfo = new ImpairmentStatisticsInfo();
            impairmentStatisticsInfo.impairmentDuration = impairmentDuration;
            impairmentStatisticsInfo.impairmentInterval = impairmentInterval;
            UtTrackUtil.commitImpairmentStatistic(mediaInfo, impairmentStatisticsInfo);
        }
    }

    /**
     * 上传视频核心指标信息
     * @param info 视频信息
     * @param adBeforeDuration 广告前时长
     * @param beforeDuration 视频前时长
     */
    public void trackVpmCommitPlayKeyStatistics(TrackVideoUrlInfo info, String adBeforeDuration,
                                                String beforeDuration) {
        // Builds the end-of-play core metrics from the fields gathered during the session. It
        // expects a non-null info, because screenSize, height, width, adReqTime, videoUrlReqTime
        // and isCached are read without a check. The two duration strings are parsed by
        // getDoubleValue, which falls back to 0.0.
        int videoPlayerMonitorSwitch = Profile.videoPlayerMonitorSwitch;
        Logger.d(TAG, "vpm单次播放视频核心性能统计,trackVpmCommitPlayKeyStatistics vpm开关状态videoPlayerMonitorSwitch:" + videoPlayerMonitorSwitch);
        if (videoPlayerMonitorSwitch == 1) {
            MotuMediaInfo mediaInfo = new MotuMediaInfo();

            mediaInfo.mediaType = MotuMediaType.VOD;
            mediaInfo.screenSize = info.screenSize;     //屏幕大小
            // Codes 0 to 4 map to named codecs, and every other value is reported as OTHER.
            mediaInfo.videoCode = getVideoCode(videoCode);    //视频编码
            mediaInfo.videoHeight = info.height;    //视频高，单位：像素
            mediaInfo.videoWidth = info.width;    //视频宽，单位：像素
            if (info != null) {
                mediaInfo.videoFormat = getVideoFormat(info.mCurrentVideoQuality);
            }
            mediaInfo.playType = "end";      //本次播放状态：begin/end
            mediaInfo.playWay = "net";   //播放来源不能为null，所以先付一个默认值
            if(info != null){
                // Plays from the local cache are reported as "local". Other plays use the play
                // type from info, such as cdn or p2p.
                mediaInfo.playWay = info.isCached?"local":info.playType;      //本次播放来源：loca/cdn/p2p
            }
            mediaInfo.playerCore = "1";
            MotuStatisticsInfo statisticsInfo = new MotuStatisticsInfo();
            statisticsInfo.adPlayDuration = mADDuration;     //广告播放时长，单位毫秒
            statisticsInfo.avgKeyFrameSize = avgKeyFrameSize;           //视频I帧均码率
            statisticsInfo.avgVideoBitrate = avgVideoBitrate;
            // bufferLatency takes the beforeDuration argument (wait before real playback).
            // videoFirstFrameDuration below takes adBeforeDuration (wait before the first ad).
            statisticsInfo.bufferLatency = getDoubleValue(beforeDuration);        //播放前时长，单位毫秒
            // The degree is binary: 0 with no counted stall and 100 with one or more, whatever
            // their length.
            if(impairmentFrequency == 0){
                statisticsInfo.impairmentDegree = 0.0;  // 该处只要卡顿频次为0， 卡顿度则为0
            }else{
                statisticsInfo.impairmentDegree = 100.0; //  只要卡顿频次不为0，则卡顿度为100
            }
            statisticsInfo.impairmentDuration = impairmentDuration;
            statisticsInfo.impairmentFrequency = impairmentFrequency;
            statisticsInfo.videoFirstFrameDuration = getDoubleValue(adBeforeDuration);      //首帧时长，单位毫秒
            if(info != null){
                statisticsInfo.videoPlayDuration = info.duration;
            }
            statisticsInfo.videoFrameRate = videoFrameRate;
            // playTime is capped at 6E07 ms and formatted to two decimals. For example, 125430 ms
            // becomes "125430.00" and parses to 125430.0.
            statisticsInfo.duration = getDoubleValue(String.format(Locale.CHINA, "%.2f", Float.valueOf(Math.min(playTime, 6E07F)))); //本次播放总时间，单位毫秒

            statisticsInfo.adUrlReqTime = info.adReqTime;
            statisticsInfo.videoUrlReqTime = info.videoUrlReqTime;

            // 拖动相关
            if(mSeekCount > 0){
                // Seek time is reported only when at least one completed seek was counted.
                statisticsInfo.seekDuration = getDoubleValue(mSeekDuration+".00");      //拖动时长: 播放时长内所有拖动时间之和
                statisticsInfo.seekCount = mSeekCount;      // 拖动次数
            }
            if (!info.isCached) {
                // For example, a delay of 350 is sent as "350.00". A delay of 0 is sent as "0".
                statisticsInfo.cdnUrlReqDuration = getDoubleValue(mOnRealConnectToFirstFrameDelay == 0? "0" : mOnRealConnectToFirstFrameDelay+".00");    //CDN视频Url请求时长
            }
            UtTrackUtil.commitPlayKeyStatistics(mediaInfo, statisticsInfo);
            Logger.d(TAG, "mediaInfo.mediaType:"+mediaInfo.mediaType);
            Logger.d(TAG, "mediaInfo.screenSize:"+mediaInfo.screenSize);
            Logger.d(TAG, "mediaInfo.videoCode:"+mediaInfo.videoCode);
            Logger.d(TAG, "mediaInfo.videoHeight:"+mediaInfo.videoHeight);
            Logger.d(TAG, "mediaInfo.videoWidth:"+mediaInfo.videoWidth);
            Logger.d(TAG, "mediaInfo.videoFormat:"+mediaInfo.videoFormat);
            Logger.d(TAG, "mediaInfo.beforeDurationAdtype:"+mediaInfo.beforeDurationAdtype);
            Logger.d(TAG, "mediaInfo.playType:"+mediaInfo.playType);
            Logger.d(TAG, "mediaInfo.playWay:"+mediaInfo.playWay);
            Logger.d(TAG, "mediaInfo.playerCore:"+mediaInfo.playerCore);
            Logger.d(TAG, "statisticsInfo.adPlayDuration:"+statisticsInfo.adPlayDuration);
            Logger.d(TAG, "statisticsInfo.avgKeyFrameSize:"+statisticsInfo.avgKeyFrameSize);
            Logger.d(TAG, "statisticsInfo.avgVideoBitrate:"+statisticsInfo.avgVideoBitrate);
            Logger.d(TAG, "statisticsInfo.bufferLatency:"+statisticsInfo.bufferLatency);
            Logger.d(TAG, "statisticsInfo.impairmentDegree:"+statisticsInfo.impairmentDegree);
            Logger.d(TAG, "statisticsInfo.impairmentDuration:"+statisticsInfo.impairmentDuration);
            Logger.d(TAG, "statisticsInfo.impairmentFrequency:"+statisticsInfo.impairmentFrequency);
            Logger.d(TAG, "statisticsInfo.videoFirstFrameDuration:"+statisticsInfo.videoFirstFrameDuration);
            Logger.d(TAG, "statisticsInfo.videoPlayDuration:"+statisticsInfo.videoPlayDuration);
            Logger.d(TAG, "statisticsInfo.videoFrameRate:"+statisticsInfo.videoFrameRate);
            Logger.d(TAG, "statisticsInfo.duration:"+statisticsInfo.duration);
            Logger.d(TAG, "statisticsInfo.adUrlReqTime:"+statisticsInfo.adUrlReqTime);
            Logger.d(TAG, "statisticsInfo.videoUrlReqTime:"+statisticsInfo.videoUrlReqTime);
            Logger.d(TAG, "statisticsInfo.seekDuration:"+statisticsInfo.seekDuration);
            Logger.d(TAG, "statisticsInfo.seekCount:"+statisticsInfo.seekCount);
            Logger.d(TAG, "statisticsInfo.cdnUrlReqDuration:"+statisticsInfo.cdnUrlReqDuration);
        }
    }

    private static void trackVideoLoadTime(Context context, long startTime, TrackVideoUrlInfo info) {
        long endTime = System.currentTimeMillis();
        Map<String, String> extendParams = new HashMap<String, String>();
        extendParams.put("pltype", "videoload");
        extendParams.put("s", startTime + "");
        extendParams.put("st", endTime - startTime + "");
        extendParams.put("et", endTime + "");
        extendParams.put("hd", getTrackFormat(info.mCurrentVideoQuality) + "");

        String vid = info.id;
        if (!TextUtils.isEmpty(vid)) {
            extendParams.put("vid", vid);
        }

        if (info != null) {
            if (!TextUtils.isEmpty(info.channelId)) {
                extendParams.put("ct", info.channelId);
            }
            if (!TextUtils.isEmpty(info.schannelid)) {
                extendParams.put("cs", info.schannelid);
            }
        }
    }

    /**
     * Builds one success-or-failure record for an error code: code 0 counts as success. isPlaying
     * is not read here, and isPlayEnd is passed through to the commit. A tryCount of -1 leaves out
     * the isTry column. Field-level errors are caught, so a bad value still sends the record.
     */
    public void trackVpmCommitPlayErrInfoStatistics(boolean isPlaying, boolean isPlayEnd, int interface_error, TrackVideoUrlInfo info, int tryCount){
        int videoPlayerMonitorSwitch = Profile.videoPlayerMonitorSwitch;
        Logger.d(TAG, "vpm播放前成功/错误率 + 正片播放错误/错误率,trackVpmCommitPlayErrInfoStatistics vpm开关状态videoPlayerMonitorSwitch:" + videoPlayerMonitorSwitch);
        if (videoPlayerMonitorSwitch == 1) {
            MotuVideoPlayErrInfo videoPlayErrInfo = new MotuVideoPlayErrInfo();

            videoPlayErrInfo.playWay = "net";
            if(info != null){
                videoPlayErrInfo.videoFormat = getVideoFormat(info.mCurrentVideoQuality); // 视频格式：标清/高清/超清
                videoPlayErrInfo.playWay = info.isCached?"local":info.playType; // 播放来源：loca/cdn/p2p/net
            }
            videoPlayErrInfo.mediaType = MotuMediaType.VOD;  // 媒体类型：VOD/LIVE
            // isVideoError decides success. A non-zero code outside its ranges, such as 14000, is
            // still reported as a success but keeps its code text.
            videoPlayErrInfo.isSuccess = !isVideoError(interface_error); // 是否成功：true/false
            videoPlayErrInfo.errorMsg = getErrorMsg(interface_error);    // 错误描述
            videoPlayErrInfo.errorCode = interface_error == 0 ? "" : String.valueOf(interface_error);    // 错误码
            // The order of checks in getErrorBussinessType decides the type. For example, 13000
            // counts as a decoding error, not as a preparation error, even though it lies in 10000
            // to 19999.
            videoPlayErrInfo.bussinessType = getErrorBussinessType(interface_error);  // errorCode 对应的业务类型：播放前接口出错/播放前准备出错/CDN资源出错/播放中seek出错/播放中解码出错/播放中加载超时/播放前加载超时
            if (info != null && !info.isCached) {
                videoPlayErrInfo.videoPlayType = info.usingP2P ? "p2p" : "cdn";  // 在线视频播放类型：p2p/cdn
            }
            videoPlayErrInfo.cdnIP = cdnIP;                          // cdn的ip地址
            videoPlayErrInfo.playerCore = "1";
            // An RTMP play with a recognised error replaces any stored error message with fixed
            // placeholder values. That message stays in errorMsg for later reports.
            if(info != null && info.isRTMP && isVideoError(interface_error)){
                Logger.d(TAG, " -------> is rtmp error.");
                errorMsg = new PlayerErrorMsg();
                errorMsg.isCDN = "0";
                errorMsg.URL = "rtmpe";
                errorMsg.errorid = "0";
                errorMsg.IP = "0";     //cdn的ip地址
                errorMsg.lastAction = "0";
                errorMsg.via = "null";
                errorMsg.KTime = "0";
                errorMsg.CDNTime = "0";
                errorMsg.cacheSize = "0";
                errorMsg.totalSize = "0";
            }
            /************************ 扩展column字段 **************************/
            videoPlayErrInfo.extInfoData = new HashMap<>();
            // Default empty strings make sure each extended column is present even when no error
            // message was parsed.
            videoPlayErrInfo.extInfoData.put("isCDN", "");
            videoPlayErrInfo.extInfoData.put("URL", "");//播放URL
            videoPlayErrInfo.extInfoData.put("errorid", "");//详细错误码
            videoPlayErrInfo.extInfoData.put("IP", "");//CDN的ip
            videoPlayErrInfo.extInfoData.put("lastAction", "");//上次操作
            // Any value from the stored message replaces its default. A missing value can come out
            // as null, since the message fields are copied as they are.
            if(errorMsg != null){
                try {
                    videoPlayErrInfo.extInfoData.put("isCDN", errorMsg.isCDN);
                    videoPlayErrInfo.extInfoData.put("URL", errorMsg.URL);
                    videoPlayErrInfo.extInfoData.put("errorid", errorMsg.errorid);
                    videoPlayErrInfo.extInfoData.put("IP", errorMsg.IP);
                    videoPlayErrInfo.extInfoData.put("lastAction", errorMsg.lastAction);
                    Logger.d(TAG, "isCDN=" + videoPlayErrInfo.extInfoData.get("isCDN"));
                    Logger.d(TAG, "URL=" + videoPlayErrInfo.extInfoData.get("URL"));
                    Logger.d(TAG, "errorid=" + videoPlayErrInfo.extInfoData.get("errorid"));
                    Logger.d(TAG, "IP=" + videoPlayErrInfo.extInfoData.get("IP"));
                    Logger.d(TAG, "lastAction=" + videoPlayErrInfo.extInfoData.get("lastAction"));
                    Logger.d(TAG, "via=" + videoPlayErrInfo.extInfoData.get("via"));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            // Callers in this class always pass -1, so isTry is added only by outside callers.
            if(tryCount != -1){
                videoPlayErrInfo.extInfoData.put("isTry", String.valueOf(tryCount));
                Logger.d(TAG, "vpm播放前成功/错误率 isTry :" + tryCount);
            }
            if(info != null){
                videoPlayErrInfo.extInfoData.put("isRtmpe", info.isRTMP ? "1" : "0");     //是否rtmp，1表示rtmp
            }else{
                videoPlayErrInfo.extInfoData.put("isRtmpe", "");
            }
            videoPlayErrInfo.extInfoData.put("log_in_cookie", "");
            try {
                // A null info throws here. The exception is caught and logged, and clientIP is
                // then missing.
                videoPlayErrInfo.extInfoData.put("clientIP", info.client_ip); //获取客户端IP
            } catch (Exception e) {
                e.printStackTrace();
                Logger.e(TAG, e.getMessage());
            }
            /************************ 指标统计扩展type字段 **************************/
            MotuVideoPlayErrStatisticsInfo videoPlayErrStatisticsInfo = new MotuVideoPlayErrStatisticsInfo();
            videoPlayErrStatisticsInfo.extStatisticsData = new HashMap<>();
            // -1.0 marks a metric that is not available. When a message is present, unparsable
            // values become 0.0 through getDoubleValueForPlayErrInfo.
            videoPlayErrStatisticsInfo.extStatisticsData.put("KTime", -1.0);//获取K服务时长
            videoPlayErrStatisticsInfo.extStatisticsData.put("CDNTime", -1.0);//CDN时长
            videoPlayErrStatisticsInfo.extStatisticsData.put("cacheSize", -1.0);  //CDN的缓冲区大小
            videoPlayErrStatisticsInfo.extStatisticsData.put("totalSize", -1.0);  //视频文件总大小
            if(errorMsg != null) {
                try {
                    videoPlayErrStatisticsInfo.extStatisticsData.put("KTime", getDoubleValueForPlayErrInfo(errorMsg.KTime));
                    videoPlayErrStatisticsInfo.extStatisticsData.put("CDNTime", getDoubleValueForPlayErrInfo(errorMsg.CDNTime));
                    videoPlayErrStatisticsInfo.extStatisticsData.put("cacheSize", getDoubleValueForPlayErrInfo(errorMsg.cacheSize));
                    videoPlayErrStatisticsInfo.extStatisticsData.put("totalSize", getDoubleValueForPlayErrInfo(errorMsg.totalSize));
                    Logger.d(TAG, "KTime=" + String.valueOf(videoPlayErrStatisticsInfo.extStatisticsData.get("KTime")));
                    Logger.d(TAG, "CDNTime=" + String.valueOf(videoPlayErrStatisticsInfo.extStatisticsData.get("CDNTime")));
                    Logger.d(TAG, "cacheSize=" + String.valueOf(videoPlayErrStatisticsInfo.extStatisticsData.get("cacheSize")));
                    Logger.d(TAG, "totalSize=" + String.valueOf(videoPlayErrStatisticsInfo.extStatisticsData.get("totalSize")));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            // isPlayEnd is true only for the report sent from onPlayEnd.
            UtTrackUtil.commitPlayErrInfoStatistics(videoPlayErrInfo,videoPlayErrStatisticsInfo, isPlayEnd);
            Logger.d(TAG, "videoPlayErrInfo.videoFormat=" + videoPlayErrInfo.videoFormat);
            Logger.d(TAG, "videoPlayErrInfo.playWay=" + videoPlayErrInfo.playWay);
            Logger.d(TAG, "videoPlayErrInfo.mediaType=" + videoPlayErrInfo.mediaType);
            Logger.d(TAG, "videoPlayErrInfo.isSuccess=" + videoPlayErrInfo.isSuccess);
            Logger.d(TAG, "videoPlayErrInfo.errorMsg=" + videoPlayErrInfo.errorMsg);
            Logger.d(TAG, "videoPlayErrInfo.errorCode=" + videoPlayErrInfo.errorCode);
            Logger.d(TAG, "videoPlayErrInfo.bussinessType=" + videoPlayErrInfo.bussinessType);
            Logger.d(TAG, "videoPlayErrInfo.videoPlayType=" + videoPlayErrInfo.videoPlayType);
            Logger.d(TAG, "videoPlayErrInfo.cdnIP=" + videoPlayErrInfo.cdnIP);
            Logger.d(TAG, "videoPlayErrInfo.playerCore=" + videoPlayErrInfo.playerCore);
        }
    }

    /**
     * Sends UT custom event 12002 (play start). Its parameters come partly from the builder and
     * partly from info. Apart from a few null checks, info is read directly, so a null info fails
     * when it is first read without a check.
     */
    private void trackUtPlayStart(Context context, PlayActionData.Builder builder, TrackVideoUrlInfo info) {
        if(info != null && info.isUtDisabled){
            Logger.d(TAG, "trackUtPlayStart:disabled");
            return;
        }
        Logger.d(TAG, "trackUtPlayStart");
        Map<String, String> extraParam = new HashMap<String, String>();
        extraParam.put("play_types", builder.getPlayType());
        extraParam.put("play_codes", builder.getPlaycode());
        extraParam.put("replay", String.valueOf(builder.isReplay()));
        // A playlist id is added only when it is non-null and non-empty.
        if (info != null && info.playlistId != null && !info.playlistId.equals("")) {
            extraParam.put("playlistid", info.playlistId);
        }
        extraParam.put("full", builder.getFull());
        extraParam.put("sid", builder.getSid());
        extraParam.put("autoPlay", builder.getAutoPlay());
        extraParam.put("package", context.getPackageName());
        extraParam.put("play_decoding", String.valueOf(info.useHardwareDecode ? 2 : 1));
        extraParam.put("ctype", builder.getCtype());
        extraParam.put("p2pVersion", info.mP2PVersion);
        extraParam.put("intrIP", PlayerUtil.getIp(context));
        extraParam.put("video_ctype", info.videoCType);
        extraParam.put("video_format", getVideoFormat(info.mCurrentVideoQuality));

        // Marks this as the begin event. The end event sends "end" under the same key.
        extraParam.put("type", "begin"); //对应播放后的type类型
        if (info.video_error != 0) {
            extraParam.put("before_video_err", String.valueOf(info.video_error));
        }
        if(info != null && !info.isCached){
            extraParam.put("isp2p", info.usingP2P?"p2p":"cdn");
        }
        extraParam.put("REQID",info.REQID);
        extraParam.put("is_pread",info.is_pread);
        String isRetry = "0";
        // A play counts as a retry only when its URL was not requested, it is online, and it is
        // not a replay.
        if (!info.urlRequested) {
            if(info != null && !info.isCached && !info.isReplay){
                isRetry = "1";//重试播放
            }
        }
        extraParam.put("isRetry", isRetry);
        if(info != null && info.isCached){
            extraParam.put("advance_cache", String.valueOf(info.advance_cache));// 视频缓存时间
        }
        extraParam.put("playerCore", "1");
        extraParam.put("screen_rotation", info.autoRotateOn ? "1" : "0");
        extraParam.put("is_phone_stream", (info != null && info.isVerticalVideo) ? "1" : "0");
        // Runs after the fixed keys, so any key in mExtraStatistics replaces the value set above.
        addExtraStatistics(extraParam);
        // The page from info wins over a page set earlier through setStatisticsExtra. Without one,
        // the last page name is reused.
        if (info.apage != null) {
            apage = info.apage;
        }
        // Sent with the session id that onPlayRequest created and an empty duration argument.
        UtTrackUtil.utCustomEvent(apage, 12002, info.id, SessionUnitil.playEvent_session, "", extraParam);
    }

    /**
     * Sends UT custom event 12003 (play end) with the played time in seconds as its value. It is
     * called only from onPlayEnd, after onTrackPause has flushed playTime and the ad time has been
     * subtracted. The log text on disable reuses the start message.
     */
    private void trackUtPlayEnd(Context context, TrackVideoUrlInfo info) {

        if(info != null && info.isUtDisabled){
            Logger.d(TAG, "trackUtPlayStart:disabled");
            return;
        }
        Logger.d(TAG, "trackUtPlayEnd");
        Map<String, String> extraParam = new HashMap<String, String>();
        if (!TextUtils.isEmpty(mVVLink)) {
            extraParam.put("vvlink", mVVLink);
            mVVLink = "";
        }
        if (info.isCached) {
            extraParam.put("advance_cache", String.valueOf(info.advance_cache));// 视频缓存时间
        }
        extraParam.put("playerCore", "1");
        if (info != null) {
            extraParam.put("play_types", info.isCached ? "local" : info.playType);// 播放方式
        }

        extraParam.put("play_codes", "200");
        extraParam.put("replay", String.valueOf(info.isReplay));
        if (info != null && info.playlistId != null && !info.playlistId.equals("")) {
            extraParam.put("playlistid", info.playlistId);
        }
        // A start time from info, if not -1, wins over the one recorded at start or failure.
        if (info.mPlayStartTime != -1) {
            extraParam.put("startplaytime", String.valueOf(info.mPlayStartTime));
        } else {
            extraParam.put("startplaytime", String.valueOf(mStartPlayTime));
        }
        extraParam.put("autoPlay", info.mAutoPlay);
        extraParam.put("package", context.getPackageName());
        extraParam.put("play_decoding", String.valueOf(info.useHardwareDecode ? 2 : 1));
        extraParam.put("complete", info.mCompleted ? "1" : "0");
        // The end position is the current progress of info at the time of the call.
        mEndPlayTime = info.progress;
        extraParam.put("end_play_time", String.valueOf(mEndPlayTime));
        extraParam.put("dns", getDNSForUt());
        extraParam.put("netSpeedAvg", netSpeedAvg);
        extraParam.put("netSpeedMax", netSpeedMax);
        extraParam.put("netSpeedMin", netSpeedMin);
        extraParam.put("video_coding_format", getVideoCodeForUt(videoCode));
        if (info != null) {
            extraParam.put("video_format", getVideoFormat(info.mCurrentVideoQuality));// 视频格式
        }
        extraParam.put("type", "end"); //对应播放后的type类型
        addExtraStatistics(extraParam);
        if (info != null) {
            extraParam.put("video_time", String.valueOf(info.duration + ".00"));
        }

        // playTime is divided by 1000 and capped at 60000 seconds. For example, 125430 ms becomes
        // "125.43", and anything over 6E07 ms is sent as "60000.00".
        String duration = String.format(Locale.CHINA, "%.2f", Float.valueOf(Math.min(playTime / 1000f, 60000.0F)));
        Logger.d(TAG, "12003 duration:" + duration);
        UtTrackUtil.utCustomEvent(apage, 12003, info.id, SessionUnitil.playEvent_session, duration, extraParam);
    }

    /**
     * Resets the per-session counters, timers and flags, but not mErrorPoint, mVVLink or
     * mExtraStatistics. Callers must set trackLoadingToPlayStart and loadingToPlayStartTime after
     * calling it, because it clears both.
     */
    private void init() {
        mVideoSlices.clear();
        isRealVideoStarted = false;
        trackPlayLoading = false;
        seekCompleteDelayTrick = false;
        play_cdn_slices = 0;
        play_fluent_slices = 0;
        playLoadingStartTime = 0;
        playLoadingPosition = 0;
        impairmentFrequency = 0;
        lastLoadingEndTime = 0;
        impairmentDuration = 0.0;
        mCurrentPlaySlice = "";
        apage = "";
        mStartPlayTime = 0;
        mEndPlayTime = 0;
        isSendVVEnd = false;
        isSendVV = false;
        mBefore_video_error = 0;
        mPlayErrorLevel1 = 0;
        mPlayErrorLevel2 = 0;
        isMidAdShowing = false;
        mADDuration = 0;
        stageStarted = false;
        playStartedTime = 0;
        playTime = 0;
        mIsPlayStarted = false;
        mSlicePlayTime = 0;
        trackLoadingToPlayStart = false;
        loadingToPlayStartTime = 0;
        misRequestCalled = false;
        mAdStartTime = 0;
        mAdEndTime = 0;
        mIsAdStarted = false;
        mADBeforeDuration = 0;
        beforeDuration = 0;
        mVideoSlicesDetail.clear();
        mCurrentPlaySliceDetail = "";
        avgKeyFrameSize = 0.0;
        videoCode = 0;
        avgVideoBitrate = 0.0;
        videoFrameRate = 0.0;
        mSeekCount = 0;
        mSeekDuration = 0;
        mSeekStartTime = 0;
        mOnRealConnectToFirstFrameDelay = 0;
        netSpeedAvg = "";
        netSpeedMax = "";
        netSpeedMin = "";
        cdnIP = "";
        errorMsg = null;
    }

    /**
     * Called when the main content really starts. It closes the wait timer, opens slice timing,
     * and the first time in a session sends the start reports. Later calls, for example after a
     * seek, only refresh the timing flags.
     */
    public void onRealVideoStart(Context context, TrackVideoUrlInfo info) {
        // nanoTime divided by 10^6 gives monotonic milliseconds, the same clock as the other
        // timestamps in this class.
        long currTime = System.nanoTime() / 1000000;
        // beforeDuration is computed only once per session, the first time after the request or
        // play start.
        if (trackLoadingToPlayStart) {
            Logger.d(TAG, "trackLoadingToPlayStart true");
            trackLoadingToPlayStart = false;
            long time = 0;
            // If an ad ended, the wait is measured from the ad end. For example, request at 1000,
            // ad from 1500 to 16500, and real start at 17300 give beforeDuration 800 and
            // mADBeforeDuration 500.
            if (mAdEndTime != 0) {
                time = currTime - mAdEndTime;
                beforeDuration = time;
            } else {
                beforeDuration = currTime - loadingToPlayStartTime;
            }
            trackVideoLoadTime(context, time, info);
        }
        // Opens a slice interval here, so that slice timing begins at the real start and not
        // during ads.
        mSlicePlayTime = currTime;
        isRealVideoStarted = true;
        trackPlayLoading = true;
        seekCompleteDelayTrick = false;
        Logger.d("TDPlayerController", "trackPlayLoading true:onrealvideostart");
        // isSendVV makes sure the start is reported once per session. It also re-enables the end
        // report for this session.
        if (!isSendVV) {
            isSendVVEnd = false;
            onPlayStart(context, info);
            isSendVV = true;
        }
    }

    /**
     * 播放成功
     * @param context Context
     * @param info 视频信息
     */
    private void onPlayStart(Context context, TrackVideoUrlInfo info) {
        // Records where playback started. mIsPlayStarted lets onPlayEnd send the full end reports.
        mStartPlayTime = info.progress;
        mIsPlayStarted = true;
        createPlayAction(context, info);
        trackVpmCommitPlayErrInfoStatistics(true, false, 0, info, -1);    // 真正起播成功
    }

    /**
     * 上报UT进入页埋点
     */
    private void createPlayAction(Context context, TrackVideoUrlInfo info) {
        // Builds the success start event with play code 200. The play type sent to monitoring
        // below is the same one put in the builder.
        PlayActionData.Builder mBuilder = new PlayActionData.Builder(info.id)
                .setPlaycode("200")
                .setPlaytype(info.isCached ? "local" : info.playType)
                ;
        mBuilder.setCurrentFormat((getTrackFormat(info.mCurrentVideoQuality) + 1) + "")
                .setFull(info.isFullScreen ? "1" : "0")
                .setContinuePlay(Profile.getIsAutoPlayNext() ? "1" : "0")
                .setVip(info.isVip)
                ;
        mBuilder.setAutoPlay(info.mAutoPlay);
        setPlayStartParam(mBuilder, info);
        trackUtPlayStart(context, mBuilder, info);
        trackVpmPlayStart(mBuilder.getPlayType(), info);
    }

    /**
     * 开始卡顿
     */
    public void onPlayLoadingStart(long position) {
        // Skipped during a mid ad that shows before real playback has started.
        if (!isRealVideoStarted && isMidAdShowing) {
            return;
        }
        // A stall is timed only after real playback started, outside a seek, and outside the
        // post-seek window.
        if (trackPlayLoading && !seekCompleteDelayTrick) {
            Logger.d(TAG, "onPlayLoadingStart");
            playLoadingStartTime = System.nanoTime() / 1000000;
            playLoadingPosition = position;
        }
    }

    /**
     * 结束卡顿，计算卡顿时间
     */
    public void onPlayLoadingEnd(TrackVideoUrlInfo info) {
        // The same guards as onPlayLoadingStart. Counters change only when trackPlayLoading is on.
        if (!isRealVideoStarted && isMidAdShowing) {
            return;
        }
        if (seekCompleteDelayTrick) {
            Logger.d(TAG, "卡顿被trick 忽略");
            return;
        }
        if (trackPlayLoading) {

            long playLoadingEndTime = System.nanoTime() / 1000000;
            // Milliseconds of this stall. If no start was recorded (value 0), the difference is
            // huge and fails the upper bound below.
            float loadtime = playLoadingEndTime - playLoadingStartTime;
            float positionSeconds = playLoadingPosition / 1000f;
            // The stall is dropped if its duration is not positive or over MAX_LOADINGTIME, or if
            // it began at position 0 or below. For example, a 200000 ms stall is discarded and its
            // start values are reset.
            if (loadtime <= 0 || loadtime > MAX_LOADINGTIME || positionSeconds <= 0) {
                playLoadingStartTime = 0;
                playLoadingPosition = 0;
                return;
            }

            int format = 0;
            if(info != null){
                format = getTrackFormat(info.mCurrentVideoQuality);
            }

            Logger.d(TAG, "onPlayLoadingEnd loadingTime:" + loadtime);

            // Counts as a stall only from 40 ms. A 30 ms stall is not counted but still marks the
            // slice below.
            if (loadtime >= 40.0F) {
                double interval = 0.0;
                this.impairmentDuration += loadtime;
                this.impairmentFrequency ++;
                // For the second and later stalls, interval = this start − the previous end. For
                // example, a start at 25000 after an end at 15000 gives 10000 ms.
                if(impairmentFrequency > 1){         // 第一次不用计算间隔卡顿时间
                    interval = playLoadingStartTime - lastLoadingEndTime;    //此次卡顿开始时间 - 上一次卡顿结束的时间   = 卡顿间隔时间
                }
                trackVpmCommitImpairmentStatistic(loadtime, interval, info);
            }

            // Every valid stall marks its slice, even one under 40 ms, so that slice no longer
            // counts as fluent in the UT summary.
            addLoadingEventToSlice();
            addLoadingEventToSlicesDetail();

            playLoadingStartTime = 0;
            lastLoadingEndTime = System.nanoTime() / 1000000;
        }
    }

    /**
     * 播放结束
     * @param info 视频信息
     */
    public void onPlayEnd(Context context, TrackVideoUrlInfo info) {
        // Runs at most once until a new start or init clears isSendVVEnd.
        if (isSendVVEnd) {
            return;
        }
        isSendVVEnd = true;
        // A play that never really started sends no end reports and only resets the state.
        if (!mIsPlayStarted) {
            clear();
        } else {
            // Flushes the open play stage, the running ad and the current slice into their totals
            // before they are reported.
            onTrackPause();
            mIsPlayStarted = false;
            // Removes ad time from playTime, so the reported duration covers content only.
            if (mADDuration > 0) {
                playTime -= mADDuration;
            }
            // Millisecond values formatted to two decimals, such as 500 → "500.00". The pre-ad
            // wait is sent as "0" when there was no ad.
            String adBeforeDuration = mADBeforeDuration == 0 ? "0" : String.format(Locale.CHINA, "%.2f", Float.valueOf(mADBeforeDuration));
            String beforeDuration = String.format(Locale.CHINA, "%.2f", Float.valueOf(this.beforeDuration));
            trackUtPlayEnd(context, info);
            trackVpmCommitPlayKeyStatistics(info, adBeforeDuration, beforeDuration);    // 播放结束， 上报播放核心信息
            int error = mBefore_video_error;
            // 此处不再区分是播前还是正片的错误，关键字段为 isPlayEnd = true
            trackVpmCommitPlayErrInfoStatistics(true, true, error, info, -1);    // 播放结束成功率 + 正片播放错误/错误率
            // The slice summary must be built before the fluency report, because that report reads
            // the slice counts set here.
            calculateSlicesForUt(generatePlayExperience());
            trackVpmCommitFluentStatistic(info);
            misRequestCalled = false;
            // Allows the next session to report a start again.
            isSendVV = false;
        }
    }

    /**
     * 开始准备起播
     * 接口请求正式发出
     * 播放前成功率的起点
     */
    public void onPlayRequest() {
        /****辅助信息****/
        SessionUnitil.playEvent_session = SessionUnitil.creatSession();
        // init runs after the new session id is created and before the start flags are set,
        // because it would clear those flags.
        init();
        /****计算beforeduration的起始时间****/
        trackLoadingToPlayStart = true;
        // Monotonic milliseconds. The ad callbacks and onRealVideoStart measure from here.
        loadingToPlayStartTime = System.nanoTime() / 1000000;
        Logger.d(TAG, "playRequest loadingToPlayStartTime:" + loadingToPlayStartTime);
        /****不允许多次request****/
        misRequestCalled = true;
    }

    /**
     * seek开始
     */
    public void onSeekStart() {
        //buffer 和 seek 互斥
        trackPlayLoading = false;
        Logger.d("TDPlayerController", "trackPlayLoading false:seekstart");
        // The wall-independent elapsedRealtime clock is used here, unlike the nanoTime-based
        // timestamps elsewhere. Both values are only subtracted from each other.
        mSeekStartTime = SystemClock.elapsedRealtime();
    }

    /**
     * seek结束
     */
    public void onSeekComplete() {
        // buffer 和 seek 互斥
        trackPlayLoading = true;

        //seek complete 消息一般在播放状态驱动到buffering状态前发送，需要避免补报卡顿
        seekCompleteDelayTrick = true;//会在KADUN_TRICKTIME毫秒内阻断驱动过来的buffering事件
        // Starts a new thread for each completed seek. After KADUN_TRICKTIME ms the thread clears
        // the flag, which lets stalls be counted again.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(KADUN_TRICKTIME);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                seekCompleteDelayTrick = false;
            }
        }).start();

        Logger.d("TDPlayerController", "trackPlayLoading true:seekcomplete");

        // For example, a seek started at 5000 and completed at 5800 adds 800 ms and one seek. A
        // completion with no recorded start changes nothing.
        if(mSeekStartTime != 0){
            mSeekDuration += (SystemClock.elapsedRealtime() - mSeekStartTime);
            mSeekStartTime = 0;
            mSeekCount++;
        }
    }

    /**
     * Handles only errors that isNetworkError accepts. It stores the CDN address and any parsed
     * error message, then passes the error to trackError.
     */
    public void onNetworkError(Context context, int framework_err, int impl_err, int arg, Object obj, TrackVideoUrlInfo info) {
        if (isNetworkError(framework_err, impl_err)) {
            // For extra codes 30000 to 39999 or 11010, arg is turned into a dotted IP. For other
            // codes, such as 14000, it stays a decimal number string.
            cdnIP = getErrorMsg(impl_err, arg);
            Logger.d(TAG,
                    "播放器出现网络错误 MediaPlayer onError ，what=" + framework_err + "， extra=" + impl_err + "， msg =" + arg + ", cdnip =" + this.cdnIP);
            if (obj != null) {
                // The error object is turned into its string and parsed into a PlayerErrorMsg.
                // Later error reports read it.
                setPlayerErrorMsg(PlayerErrorMsg.creat(String.valueOf(obj)));
            }
            trackError(context, framework_err, impl_err, info);
        }
    }

    private void setPlayerErrorMsg(PlayerErrorMsg msg) {
        this.errorMsg = msg;
    }

    public void setBeforeVideoError(int beforeVideoError) {
        this.mBefore_video_error = beforeVideoError;
    }

    public void setOnRealConnectToFirstFrameDelay(int onRealConnectToFirstFrameDelay) {
        this.mOnRealConnectToFirstFrameDelay = onRealConnectToFirstFrameDelay;
    }

    /**
     * Maps framework error codes to a play code for onTrackError: "-996" or "-106". Codes that
     * match no branch report nothing.
     */
    public void trackError(Context context, int framework_err, int impl_err, TrackVideoUrlInfo info) {

        // The listed codes on a non-local play get "-996".
        if ((framework_err == 1006 || framework_err == 1005 || framework_err == 2004 || framework_err == 1111 || framework_err == 1008
                || framework_err == 1010)
                && !"local".equals(info.playType)) {
            onTrackError(context, info, "-996", new TrackVpmErrorInfo(null, impl_err, false), framework_err, impl_err);
        } else if ("local".equals(info.playType) && framework_err == 1006 || framework_err == 2004 || framework_err == 1005 || framework_err == 1009) {
            onTrackError(context, info, "-106", new TrackVpmErrorInfo(null, impl_err, false), framework_err, impl_err);
        } else if (framework_err == 1 && info.isUsingSystemPlayer) { //native 播放器错误,未知错误
            onTrackError(context, info, "-996", new TrackVpmErrorInfo(null, impl_err, false), framework_err, impl_err);
        }

    }

    /**
     * 设置播放异常入口
     * @param msg 播放异常消息码
     * @param extra 扩展错误
     */
    public void onError(Context context, int msg, int extra, TrackVideoUrlInfo info, int errorPoint, boolean isLoading) {
        // Code 2201 matters only while a mid ad is showing, and is ignored otherwise.
        if (msg == 2201 && !isMidAdShowing){
            return;
        }
        // Ad errors are kept out of the content statistics. The rest of the branch handles only
        // content errors.
        if (isAdPlayError(msg, info.isAdvShowFinished)) {
            Logger.d(TAG, "出现错误:" + msg + " 处理结果:跳过广告播放");
            // A failure before the ad finished clears mAdEndTime, so beforeDuration is measured
            // from the session start instead of from an ad end.
            addAdLevelErrors(msg, extra, !info.isAdvShowFinished);
        } else {
            // Closes an open stall first, so its time is counted before the error is recorded.
            if (isLoading) {
                onPlayLoadingEnd(info);
            }
            // Stores the error codes and position. The position is kept in seconds.
            onSetPlayError(msg, extra, errorPoint);

            // 网络错误不在此统计
            if (!isNetworkError(msg, extra)) {
                // Network errors are reported through onNetworkError, so they are skipped here to
                // avoid a duplicate report.
                trackError(context, msg, extra, info);
            }
        }
    }

    /**
     * Mid ads start a timer that onMidAdEnd or onTrackPause closes into mADDuration.
     */
    public void onMidAdStart() {
        Logger.d(TAG, "mid ad start!");
        mAdStartTime = System.nanoTime() / 1000000;
        mIsAdStarted = true;
        isMidAdShowing = true;
    }

    /**
     * An end without a recorded start adds no time, but still clears isMidAdShowing.
     */
    public void onMidAdEnd() {
        if (mAdStartTime != 0) {
            Logger.d(TAG, "mid ad end!");
            mAdEndTime = System.nanoTime() / 1000000;
            // Also sets mAdEndTime. If the real start is still pending, onRealVideoStart will
            // measure from this end.
            mADDuration += mAdEndTime - mAdStartTime;
            mAdStartTime = 0;
            mIsAdStarted = false;
        }
        isMidAdShowing = false;
    }

    /**
     * Pre-roll ads are timed only while the session is still waiting for its first real frame.
     */
    public void onAdStart() {
        Logger.d(TAG, "trackLoadingToPlayStart ---> " + trackLoadingToPlayStart);
        if (trackLoadingToPlayStart) {
            mAdStartTime = System.nanoTime() / 1000000;
            // Only the first ad in the session sets the wait before the first ad.
            if (mADBeforeDuration == 0) {
                mADBeforeDuration = mAdStartTime - loadingToPlayStartTime;
            }
            mIsAdStarted = true;
        }
    }

    public void onAdEnd() {
        // Needs a matching onAdStart. An ad end without a start leaves all timers alone.
        if (trackLoadingToPlayStart && mAdStartTime != 0) { //对应没有开始的头广
            Logger.d(TAG, "Ad end");
            mAdEndTime = System.nanoTime() / 1000000;
            mADDuration += mAdEndTime - mAdStartTime;
            mAdStartTime = 0;
            mIsAdStarted = false;
        }
    }

    /**
     * 离线图片广告
     */
    public void onImageAdStart() {
        // An offline image ad sets the wait before the first ad only if no earlier ad has set it.
        if (trackLoadingToPlayStart && mADBeforeDuration == 0) {
            mAdStartTime = System.nanoTime() / 1000000;
            mADBeforeDuration = mAdStartTime - loadingToPlayStartTime;
            Logger.d(TAG, "mAdStartTime - "+loadingToPlayStartTime + " = " + mADBeforeDuration);
        }
    }

    /**
     * Records the ad end for the beforeDuration calculation. It sets mADDuration to 0, which drops
     * any ad time gathered so far.
     */
    public void onImageAdEnd() {
        if (trackLoadingToPlayStart) {
            mAdEndTime = System.nanoTime() / 1000000;
            mADDuration = 0;
            mAdStartTime = 0;
        }
    }

    /**
     * Closes the current play stage. Elapsed time is added to playTime, to any running ad and to
     * the current detailed slice. Negative differences count as 0. Nothing is added if no stage is
     * open.
     */
    public void onTrackPause() {
        Logger.d(TAG, "pause playTime:" + playTime);
        if (stageStarted) {
            long time = System.nanoTime() / 1000000;
            playTime += Math.max(time - playStartedTime, 0);

            Logger.d(TAG, "pause stageStarted playTime:" + playTime);
            // An ad still running at pause has its time up to now added, and its timer is cleared.
            if (mAdStartTime != 0) {
                mADDuration += time - mAdStartTime;
                mAdStartTime = 0;
            }
            Logger.d(TAG, "pause mCurrentPlaySliceDetail:" + mCurrentPlaySliceDetail + "  mSlicePlayTime:" + mSlicePlayTime);
            // Credits the current slice only when an interval is open and the slice key is known.
            if (mSlicePlayTime != 0
                    && mVideoSlicesDetail.containsKey(mCurrentPlaySliceDetail)) {
                SliceData data = mVideoSlicesDetail.get(mCurrentPlaySliceDetail);
                data.playtime += Math.max(time - mSlicePlayTime, 0);
                mSlicePlayTime = 0;
            }
        }
        stageStarted = false;
    }

    /**
     * Opens a play stage if none is open. It also covers a play that starts without onPlayRequest,
     * for example a pre-roll starting first, by running init and restarting the session clock
     * here.
     */
    public void onTrackplay() {
        if (!stageStarted) {
            stageStarted = true;
            playStartedTime = System.nanoTime() / 1000000;
            mSlicePlayTime = playStartedTime;
        }

        // The session start is set now, so earlier ad time is not part of the wait.
        if (!misRequestCalled) { //前贴开始播放,此时可能包含了头广时长
            init(); //信息清空
            /****已经request，直接播放（异常，前贴就没有request）****/
            misRequestCalled = true;
            loadingToPlayStartTime = System.nanoTime() / 1000000;//广告时间不包括在内
        }

        // Until a real start is reported, onRealVideoStart may still compute beforeDuration.
        if (!mIsPlayStarted) {
            trackLoadingToPlayStart = true; //允许计算beforeDuration
            Logger.d(TAG, "play loadingToPlayStartTime:" + loadingToPlayStartTime);
        }
    }

    /**
     * 回调过来的切片信息
     *
     * @param sliceIdx  切片
     * @param ip        ip地址
     * @param videoType 清晰度
     */
    public void onVideoIndexUpdate(int sliceIdx, int ip, int videoType) {
        // Called when playback moves to a new slice. It records the slice in the UT summary map,
        // credits the time since the last mark to the previous detailed slice, and opens a new
        // interval.
        int format = 0;
        String ipStr = null;

        ipStr = PlayerUtil.intToIP(ip);
        // For example, videoType 1 maps to track format 1 and is reported as 2. The key then
        // becomes "2,a.b.c.d_7" for slice 7.
        format = getTrackFormat(videoType) + 1;        // 转化成上报的视频格式
        // The key is ordered format, then IP plus slice index, so calculateSlicesForUt can later
        // read the stall flag as the third comma field.
        String key = format + "," + ipStr + "_" + sliceIdx;
        mCurrentPlaySlice = key;
        if (!mVideoSlices.containsKey(key)) {
            mVideoSlices.put(key, key + ",");
        }

        //每次更新 切片时都记录播放时长
        long currTime = System.nanoTime() / 1000000;
        // Time is credited to the slice that was playing before this update, because
        // mCurrentPlaySliceDetail still names it at this point.
        if (mSlicePlayTime != 0 && mVideoSlicesDetail
                .containsKey(mCurrentPlaySliceDetail)) {
            SliceData sliceData = mVideoSlicesDetail
                    .get(mCurrentPlaySliceDetail);
            sliceData.playtime += Math.max(currTime - mSlicePlayTime, 0);
            Logger.d(TAG, "static " + mCurrentPlaySliceDetail + "=" + sliceData.playtime);
        }
        Logger.d(TAG, "onVideoIndexUpdate mCurrentPlaySliceDetail:" + mCurrentPlaySliceDetail + "  mVideoSlicesDetail.containsKey(mCurrentPlaySliceDetail):" + mVideoSlicesDetail.containsKey(mCurrentPlaySliceDetail));
        Logger.d(TAG, "onVideoIndexUpdate quality=" + videoType);
        // Time before this update has now been credited, so the next interval starts here.
        mSlicePlayTime = currTime;    // 重置播放开始时间

        // The detailed key is ordered IP, index, format with a trailing underscore. For example,
        // "a.b.c.d_7_2_".
        String keyDetail = ipStr + "_" + sliceIdx + "_" + format + "_";
        mCurrentPlaySliceDetail = keyDetail;
        if (!mVideoSlicesDetail.containsKey(keyDetail)) {
            mVideoSlicesDetail.put(keyDetail, new SliceData());
        }
    }

    /**
     * Counts the slices and the fluent slices from the summary string. A slice is fluent when its
     * third comma field is "0". For example, "2,a.b.c.d_7,0|2,a.b.c.d_8,1" gives 2 slices, 1 of
     * them fluent. An empty string leaves both counts unchanged.
     */
    private void calculateSlicesForUt(String exprience) {
        if (!TextUtils.isEmpty(exprience)) {
            String[] slices = exprience.split("\\|");
            play_cdn_slices = slices.length;
            for (int i = 0; i < slices.length; i++) {
                // The IP text must not contain commas, or the flag field would shift.
                if (slices[i].split(",")[2].equals("0")) {
                    play_fluent_slices++;
                }
            }
        }
    }

    /**
     * Joins the slice entries with "|". Entries still ending with a comma never stalled and get
     * "0". For example, two entries give "2,a.b.c.d_7,0|2,a.b.c.d_8,1". An empty map gives "".
     */
    private String generatePlayExperience() {
        StringBuilder builder = new StringBuilder();
        for (String slice : mVideoSlices.values()) {
            if (slice.endsWith(",")) {
                slice += "0";
            }
            builder.append(slice).append("|");
        }
        String exp = builder.toString();
        // Drops the trailing separator left by the loop.
        if (exp.endsWith("|")) {
            exp = builder.substring(0, builder.length() - 1);
        }
        return exp;
    }

    /**
     * Adds "1" to the current slice only while it still ends with a comma. Repeated stalls in the
     * same slice therefore leave a single flag.
     */
    private void addLoadingEventToSlice() {
        Logger.d(TAG, "addLoadingEvent");
        String slice = mVideoSlices.get(mCurrentPlaySlice);
        if (!TextUtils.isEmpty(slice) && slice.endsWith(",")) {
            slice += "1";
            mVideoSlices.put(mCurrentPlaySlice, slice);
        }
    }

    /**
     * Maps a player quality to the reporting format: 0↔2 swap, 1 stays 1, 4→3, 5→4 and 9→8. Any
     * other value passes through unchanged, so 3 returns 3.
     */
    private static int getTrackFormat(int quality) {
        switch (quality) {
            case 0:
                quality = 2;
                break;
            case 1:
                quality = 1;
                break;
            case 2:
                quality = 0;
                break;
            case 4:
                quality = 3;
                break;
            case 5:
                quality = 4;
                break;
            case 9:
                quality = 8;
                break;
            default:
                break;
        }
        return quality;
    }

    /**
     * Gives the text label for qualities 0, 1, 2, 4 and 5. Any other quality, such as 3 or 9,
     * gives "-1".
     */
    public static String getVideoFormat(int quality) {
        String qualityString = "-1";

        switch (quality) {
            case 0:
                qualityString = "超清";
                break;
            case 1:
                qualityString = "高清";
                break;
            case 2:
                qualityString = "标清";
                break;
            case 4:
                qualityString = "1080P";
                break;
            case 5:
                qualityString = "省流";
        }
        return qualityString;
    }

    /**
     * Copies the shared start fields from info into the builder. It does nothing if either
     * argument is null.
     */
    private void setPlayStartParam(PlayActionData.Builder builder, TrackVideoUrlInfo info) {

        if (builder == null || info == null) {
            return;
        }

        // Progress and duration are in milliseconds and sent as whole seconds. For example, a
        // duration of 2700000 is sent as "2700".
        builder.setStartPlaytime(info.progress / 1000 + ".00")
                .setVideoTime(info.duration / 1000 + "")
                .setVideoOwner(info.uid)
                .setReplay(info.isReplay)
                .setChannelId(info.channelId)
                .setSChannelId(info.schannelid)
                .setPlaylistId(info.piddecode)
                .setPlaylistChannelId(info.playlistchannelid)
                .setSPlaylistChannelId(info.splaylistchannelid)
                .setShowId(info.showId)
                .setShowChannelId(info.showchannelid)
                .setSShowChannelId(info.sshowchannelid)
                .setPayState(info.paystate)
                .setPlayState(1 + (info.look_ten == 1 ? 1 : 0) + "")
                .setCopyright(info.copyright)
                .setTailers(info.trailers);

        // Overrides the play state set in the chain. A trial play (look_ten 1) is sent as state
        // "2" with a 600 free time. Any other play is sent as state "1".
        if (info.look_ten == 1) {
            builder.setPlayState("2");//试看
            builder.setFreeTime("600");
        } else {
            builder.setPlayState("1");//普通视频
        }

        if (!TextUtils.isEmpty(info.viddecode)) {
            builder.setVid(info.viddecode);
        }
    }

    /**
     * Joins the DNS servers reported by PlayerUtil with "|". For example, two servers x and y give
     * "x|y". It returns "" when the list is null or empty.
     */
    private static String getDNSForUt() {
        List<String> dns = PlayerUtil.getDNS();
        if (dns != null && !dns.isEmpty()) {
            Iterator<String> iter = dns.iterator();
            String dnsStr = "";
            while (iter.hasNext()) {
                dnsStr += iter.next() + "|";
            }
            // Removes the final separator. The list is known to be non-empty here.
            dnsStr = dnsStr.substring(0, dnsStr.length() - 1);
            return dnsStr;
        } else {
            return "";
        }
    }

    /**
     * True for failures before playback. These are the codes isVideoError accepts, minus the seek
     * errors (12000, 12010), the decode errors (13000, 13001) and the timeouts during playback
     * from is30020Error.
     */
    public static boolean isBeforeVideoError(int error) {
        return error != 12000 && error != 12010 && error != 13000 && error != 13001 && !is30020Error(error)
                && (error == 30000
                || (error >= 300001 && error <= 300004)
                || (error >= 10000 && error < 20000)
                || error == 40001 || error == 40002
                || (error >= 20000 && error < 30000)
                || is30010Error(error)
                || (error >= 31400 && error < 31420)
                || (error >= 33000 && error < 33600));
    }

    /**
     * Decides whether a code counts as a failed play in the error report. It covers the seek and
     * decode codes, both timeout groups, 30000 and 300001 to 300004, 10000 to 29999, 40001 and
     * 40002, 31400 to 31419, and 33000 to 33599. Any other value, including 0, counts as success.
     */
    public static boolean isVideoError(int error) {
        return error == 12000 || error == 12010
                || error == 13000 || error == 13001
                || is30020Error(error) || error == 30000
                || (error >= 300001 && error <= 300004)
                || (error >= 10000 && error < 20000)
                || error == 40001 || error == 40002
                || (error >= 20000 && error < 30000)
                || is30010Error(error) || (error >= 31400 && error < 31420)
                || (error >= 33000 && error < 33600);
    }

    /**
     * Timeouts before playback: 30010 to 30017, plus 910 and 912 to 917 in each of the 31xxx,
     * 32xxx and 33xxx groups.
     */
    private static boolean is30010Error(int error) {
        return (error >= 30010 && error <= 30017)
                || error == 32910
                || (error >= 32912 && error <= 32917)
                || error == 33910
                || (error >= 33912 && error <= 33917)
                || error == 31910
                || (error >= 31912 && error <= 31917);
    }

    /**
     * Timeouts during playback: 30020 to 30023, plus 920, 922 and 923 in each of the 31xxx, 32xxx
     * and 33xxx groups.
     */
    private static boolean is30020Error(int error) {
        return (error >= 30020 && error <= 30023)
                || error == 32920
                || error == 32922
                || error == 32923
                || error == 33920
                || error == 33922
                || error == 33923
                || error == 31920
                || error == 31922
                || error == 31923;
    }

    /**
     * Looks up the description of a code. It gives null for codes not in the table, such as 0.
     */
    public static String getErrorMsg(int interfaceError) {
        String errorMsg = "";
        if (mErrorDetailMap != null) {
            // Any HTTP 4xx or 5xx interface code shares one description. For example, 20404 gives
            // the 20400 text.
            if ((interfaceError >= 20400) && (interfaceError < 20500))
                errorMsg = mErrorDetailMap.get(20400);
            else if ((interfaceError >= 20500) && (interfaceError < 20600))
                errorMsg = mErrorDetailMap.get(20500);
            else
                errorMsg = mErrorDetailMap.get(interfaceError);
        }
        return errorMsg;
    }

    /**
     * Checks run from the most specific to the widest range, so the order decides overlaps. For
     * example, 13000 is a decode error and 12010 a seek error before the 10000 range is tried. A
     * code that matches nothing gives "".
     */
    private static String getErrorBussinessType(int errorCode) {
        String busseniessType = "";


        if (errorCode == 13000 || errorCode == 13001) {
            busseniessType = VPM_ERROR_TYPE_7;
        } else if (errorCode == 12000 || errorCode == 12010) {
            busseniessType = VPM_ERROR_TYPE_6;
        } else if (is30020Error(errorCode)) {
            busseniessType = VPM_ERROR_TYPE_5;
        } else if (is30010Error(errorCode)) {
            busseniessType = VPM_ERROR_TYPE_4;
        } else if (errorCode == 30000
                || (errorCode >= 300001 && errorCode <= 300004)
                || ((errorCode >= 31400) && (errorCode < 31420))
                || (errorCode >= 33000) && (errorCode < 33600)) {
            busseniessType = VPM_ERROR_TYPE_3;
        } else if (errorCode == 40001
                || errorCode == 40002
                || (errorCode >= 20000
                && errorCode < 30000)) {
            busseniessType = VPM_ERROR_TYPE_2;
        } else if (errorCode >= 10000
                && errorCode < 20000) {
            busseniessType = VPM_ERROR_TYPE_1;
        }
        return busseniessType;
    }

    /**
     * Gives the network detail used as the CDN address. For codes 30000 to 39999 and 11010, arg is
     * an IP packed in an int and turned into dotted text. Other codes keep arg as a decimal
     * string, and so does a failed conversion.
     */
    public static String getErrorMsg(int errorMsg, int arg) {
        String error = String.valueOf(arg);
        if ((errorMsg >= 30000 && errorMsg < 40000) || 11010 == errorMsg) {
            try {
                String ip = PlayerUtil.intToIP(arg);
                error = ip;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return error;
    }

    /**
     * 服务器请求错误码获取
     * @param httpStatus
     * @param errorCode
     * @return
     */
    public static int getVideoRequestErrorCode(int httpStatus, int errorCode) {
        // Turns an interface result into a reporting code. Statuses 101 to 106 and 400 to 599 add
        // 20000, so 104 gives 20104 and 503 gives 20503. Status 200 passes on 40001 or 40002.
        // Everything else gives 0, meaning no request error.
        int error = 0;
        if (httpStatus == 102 || httpStatus == 101 || httpStatus == 103
                || httpStatus == 104 || httpStatus == 105 || httpStatus == 106) {
            //异步模式
            error = 20000 + httpStatus;
        } else if (httpStatus == 200) { //同步模式
            if (errorCode == 40001 || errorCode == 40002) {
                error = errorCode;
            }
        } else if (httpStatus >= 400 && httpStatus < 600) { //表示同步返回code码(接口返回的错误码)
            error = 20000 + httpStatus;
        }
        return error;
    }

    /**
     * 播放出错详情 error 对 double 强转，保证统计数据不出错
     * @param error
     * @return
     */
    private double getDoubleValueForPlayErrInfo(String error) {
        // Parses a metric string for the error report. Null or unparsable text gives 0.0 and
        // raises a monitoring alarm with the bad value.
        double value = 0.0;
        try {
            value = Double.valueOf(error);
        } catch (Exception e) {
            AppMonitor.Alarm.commitFail("vpm", "commitPlayErrInfoStatistics", "02", error);    // 自定义数据错误
        }
        return value;
    }

    /**
     * Stores the last error codes. errorPoint is in milliseconds and kept in whole seconds: 65432
     * becomes 65.
     */
    public void onSetPlayError(int errorMsg, int interfaceError, int errorPoint) {
        mPlayErrorLevel1 = errorMsg;
        mPlayErrorLevel2 = interfaceError;
        mErrorPoint = errorPoint / 1000;
    }

    /**
     * A network error needs both parts: a framework code of 1006, 1010, 2004 or 1023, and an extra
     * code of 30000 to 39999, 11010 or 14000. For example, 1006 with extra 31404 counts, and 1006
     * with extra 12000 does not.
     */
    private boolean isNetworkError(int errorMsg, int interfaceError) {
        boolean isNetworkError = false;
        if (errorMsg == 1006 || errorMsg == 1010 || errorMsg == 2004 || errorMsg == 1023) {
            if (interfaceError >= 30000 && interfaceError < 40000 || interfaceError == 11010 || interfaceError == 14000) {
                isNetworkError = true;
            }

        }
        return isNetworkError;
    }


    /**
     * Codes 0 to 4 map to named codecs. 5 and every other value map to OTHER.
     */
    private MotuVideoCode getVideoCode(int code) {
        switch (code) {
            case 0:
                return MotuVideoCode.H264;
            case 1:
                return MotuVideoCode.HEVC;
            case 2:
                return MotuVideoCode.VP9;
            case 3:
                return MotuVideoCode.H263;
            case 4:
                return MotuVideoCode.MP4;
            case 5:
            default:
                return MotuVideoCode.OTHER;
        }
    }

    /**
     * Decides whether an error belongs to an ad. 2005, 2205, 1110 and 2200 always do. 1006 does
     * until the ad display finished, and 2201 does while a mid ad shows. 1002, 1008 and 2004 do
     * while any ad is started or a mid ad shows.
     */
    private boolean isAdPlayError(int errorMsg, boolean isAdvShowFinished) {
        return (errorMsg == 2005 || errorMsg == 2205 || errorMsg == 1110 || errorMsg == 2200 ||
                errorMsg == 1006 && !isAdvShowFinished || errorMsg == 2201 && isMidAdShowing ||
                errorMsg == 1002 && (mIsAdStarted || isMidAdShowing) || errorMsg == 1008 && (mIsAdStarted || isMidAdShowing) ||
                errorMsg == 2004 && (mIsAdStarted || isMidAdShowing));

    }

    /**
     * Only the flag is used. When it is set, mAdEndTime is cleared so the wait before playback is
     * measured from the session start.
     */
    public void addAdLevelErrors(int errorMsg, int interfaceError, boolean needIgnoreAdEndTime) {
        if (needIgnoreAdEndTime) {
            mAdEndTime = 0;
        }
    }

    /**
     * Raises the stall count of the current detailed slice. It does nothing if no slice update has
     * happened yet.
     */
    private void addLoadingEventToSlicesDetail() {
        if (mVideoSlicesDetail.containsKey(mCurrentPlaySliceDetail)) {
            SliceData sliceData = mVideoSlicesDetail
                    .get(mCurrentPlaySliceDetail);
            sliceData.loadingTimes++;
        }
    }

    /**
     * Per-slice totals: stall count and played milliseconds.
     */
    private static class SliceData {
        public int loadingTimes;
        public long playtime;
    }

    /**
     * 退出播放时需要清除一些状态
     */
    public void clear() {
        // Resets the start flags before the full reset. init also clears them.
        mIsPlayStarted = false;
        misRequestCalled = false;
        isRealVideoStarted = false;
        init();
    }

    /**
     * The same code-to-name mapping as getVideoCode, as plain text for the UT end event.
     */
    private String getVideoCodeForUt(int code) {
        switch (code) {
            case 0:
                return "H264";
            case 1:
                return "HEVC";
            case 2:
                return "VP9";
            case 3:
                return "H263";
            case 4:
                return "MP4";
            case 5:
            default:
                return "OTHER";
        }
    }

    /**
     * Parses a metric string for the core statistics. Null or unparsable text gives 0.0 and raises
     * a monitoring alarm with the bad value.
     */
    private double getDoubleValue(String validValue) {
        double value = 0.0;
        try {
            value = Double.valueOf(validValue);
        } catch (Exception e) {
            AppMonitor.Alarm.commitFail("vpm", "commitPlayKeyStatistics", "01", validValue);    // 自定义数据错误
        }
        return value;
    }

    /**
     * Expects at least three entries, in the order average, maximum, minimum. They are stored as
     * decimal strings for the end event.
     */
    public void setDownloadSpeed(int[] speed) {
        netSpeedAvg = speed[0] + "";
        netSpeedMax = speed[1] + "";
        netSpeedMin = speed[2] + "";
    }

    /**
     * Merges the caller's extra entries into an event's parameters, replacing any existing keys.
     * Nothing changes when either map is null or the extras are empty.
     */
    private void addExtraStatistics(Map<String, String> params) {
        if (params != null && mExtraStatistics != null && !mExtraStatistics.isEmpty()) {
            for (String key : mExtraStatistics.keySet()) {
                // Removing first is not needed for replacement, since putAll would overwrite
                // anyway. The effect is the same.
                if (params.containsKey(key)) {
                    params.remove(key);
                }
            }
            params.putAll(mExtraStatistics);
        }
    }

    /**
     * Keeps the given map, not a copy, and adds it to later start and end events. The map must be
     * non-null. A "page" entry becomes the page name used by those events.
     */
    public void setStatisticsExtra(Map<String, String> extra) {
        mExtraStatistics = extra;
        if (mExtraStatistics.containsKey("page")) {
            this.apage = mExtraStatistics.get("page");
        }
    }
}
