/*
 * Turns player callbacks into start and end tracking events sent through an ITrackTool. init
 * registers this object for state changes, errors, info messages and play-manager events. The
 * request result supplies the session id and anti-theft bean that later events reuse. Playing time
 * is summed over spans from Playing to Paused or an end state, and info message 1000 marks the
 * video as started. An error flag stops Completed or Stopped from sending a second end event after
 * onError, and per-video fields persist until reset is called.
 */
package com.garrimex.gondar.glue.statistics;

import android.media.MediaPlayer;
import android.text.TextUtils;

import com.garrimex.gondar.base.player.module.PlayerSetting;
import com.garrimex.gondar.base.player.module.SourceInfo;
import com.garrimex.gondar.base.player.module.VideoRequestInfo;
import com.garrimex.gondar.base.player.module.VideoSourceInfo;
import com.garrimex.gondar.base.player.module.VideoStatusInfo;
import com.garrimex.gondar.glue.IPlayManagerObserver;
import com.garrimex.gondar.glue.PlayManager;
import com.garrimex.gondar.glue.util.GondarLogger;
import com.garrimex.gondar.player.player.PlayerCallBack;
import com.garrimex.gondar.player.player.TailorPlayer;
import com.garrimex.gondar.player.player.state.MediaPlayerStateData;
import com.youku.antitheftchain.interfaces.AntiTheftChainClientType;
import com.youku.upsplayer.module.AntiTheftChainUtLogType;
import com.youku.upsplayer.module.UtAntiTheaftBean;
import com.youku.upsplayer.util.a;

import java.util.Objects;

public class StatisticsManager implements MediaPlayer.OnErrorListener,
        IPlayManagerObserver,
        PlayerCallBack.PlayInfoListener,
        PlayerCallBack.PlayStateChangedListener {

    /**
     * Zero means no playing span is open (never reached Playing, or paused since), so Paused and
     * end states add nothing.
     */
    private long latestActiveTimeStamp = 0;
    /**
     * Playing time in milliseconds, summed over closed spans.
     */
    private long videoActiveTime = 0;
    /**
     * Cached by safeGetDuration; zero means not fetched yet.
     */
    private long duration = 0;
    private String sessionId = "";
    /**
     * Set by info message 1000; decides whether an error is reported as an end or as a failed
     * start.
     */
    private boolean videoStarted = false;
    /**
     * Once set, Completed and Stopped send no end event, so an error is reported only once.
     */
    private boolean errorHappened = false;

    /**
     * Captured from the request result and sent with the anti-theft log on start, or on a request
     * error whose message mentions a key.
     */
    private UtAntiTheaftBean antiTheaftBean;

    private final PlayManager playManager;
    private final ITrackTool trackTool;

    public StatisticsManager(PlayManager playManager, ITrackTool trackTool) {
        this.playManager = playManager;
        this.trackTool = trackTool;
    }

    /**
     * Clears every per-video field; listener registrations stay in place.
     */
    public void reset() {
        latestActiveTimeStamp = 0;
        videoActiveTime = 0;
        duration = 0;
        videoStarted = false;
        sessionId = "";
        errorHappened = false;
        antiTheaftBean = null;
    }

    /**
     * Must run before playback, since every callback that updates these fields arrives through
     * these registrations.
     */
    public void init() {
        playManager.getPlayerCallBack().registerListener(PlayerCallBack.PlayStateChangedListener.class, this);
        playManager.addPlayManagerObserver(this);
        playManager.getPlayerCallBack().registerListener(MediaPlayer.OnErrorListener.class, this);
        playManager.getPlayerCallBack().registerListener(PlayerCallBack.PlayInfoListener.class, this);
    }

    @Override
    public void notifyPlayStateChanged(MediaPlayerStateData.PlayStatus oldStatus, MediaPlayerStateData.PlayStatus newStatus) {
        if (newStatus == null) {
            return;
        }

        GondarLogger.e("media state change from %s to %s",
                oldStatus == null ? MediaPlayerStateData.PlayStatus.Idle.name() : oldStatus.name(),
                newStatus.name());

        // Example: Playing at 10000 ms and Paused at 25000 ms add 15000 to videoActiveTime.
        switch (newStatus) {
            case Playing:
                latestActiveTimeStamp = System.currentTimeMillis();
                break;
            case Paused:
                if (latestActiveTimeStamp != 0)
                    videoActiveTime += System.currentTimeMillis() - latestActiveTimeStamp;
                latestActiveTimeStamp = 0;
                break;
            case Completed:
            case Stopped:
                // Adds any open span, then sends an end event with the success code; skipped
                // entirely once onError has reported.
                if (!errorHappened) {
                    if (latestActiveTimeStamp != 0)
                        videoActiveTime += System.currentTimeMillis() - latestActiveTimeStamp;
                    TrackExtraInfo trackExtraInfo = new TrackExtraInfo();
                    trackExtraInfo.playCode = TrackConstants.PLAY_CODE_SUCCESS;
                    trackExtraInfo.duration = safeGetDuration();
                    trackExtraInfo.playingTime = videoActiveTime;
                    trackExtraInfo.sessionId = sessionId;

                    trackTool.trackPlayEnd(trackExtraInfo);
                }
            // Completed and Stopped fall through to here, which only breaks.
            default:
                break;

        }
    }

    @Override
    public void onRequestPlay(VideoRequestInfo requestInfo, PlayerSetting playerSetting) {
        if (requestInfo == null) {
            GondarLogger.e("request unknown video, and a problem occurs.");
        } else {
            GondarLogger.e("request video info of %s , and target quality is %d, and m3u8 is %s", requestInfo.vid, requestInfo.targetQuality, requestInfo.m3u8);
        }
    }

    @Override
    public void onVideoStart() {
        GondarLogger.e("has get video url, send it to player.");
    }

    @Override
    public void onVideoRequest() {

    }

    @Override
    public void onVideoRequestResult(boolean isSuccess, VideoSourceInfo videoSourceInfo, VideoStatusInfo videoStatusInfo, PlayerSetting playerSetting) {
        // Session and bean are kept on failure too, so the error event below carries the session
        // id.
        if (videoSourceInfo != null) {
            sessionId = videoSourceInfo.getPlaySession();
            antiTheaftBean = videoSourceInfo.getAntiTheaftBean();
        }

        if (isSuccess) {
            GondarLogger.e("request ups success, ups info is %s", printVideoSource(videoSourceInfo));
        } else {
            int code;
            String msg = null;

            // Missing error details report code 0 with no message.
            if (videoStatusInfo == null || videoStatusInfo.getPlayStatusRec() == null
                    || videoStatusInfo.getPlayStatusRec().getVideoRequestErrorInfo() == null) {

                GondarLogger.e("request ups failed, but no info provided.");
                code = 0;
            } else {
                msg = videoStatusInfo.getPlayStatusRec().getVideoRequestErrorInfo().getErrorMsg();
                code = videoStatusInfo.getPlayStatusRec().getVideoRequestErrorInfo().getErrorCode();
                GondarLogger.e("request ups failed, code is %s, msg is %s", code, msg);
            }

            TrackExtraInfo trackExtraInfo = new TrackExtraInfo();
            trackExtraInfo.playCode = TrackConstants.PLAY_CODE_ERROR_IN_UPS;
            trackExtraInfo.sessionId = sessionId;
            trackExtraInfo.errorCode = code;
            trackExtraInfo.duration = safeGetDuration();

            // A failed request is sent as a start event with the UPS error play code, not as an
            // end event.
            trackTool.trackPlayStart(trackExtraInfo);

            // The anti-theft log is also sent when the error message contains "key".
            if (antiTheaftBean != null && !TextUtils.isEmpty(msg) && msg.contains("key")) {
                a.a(AntiTheftChainClientType.Internal, AntiTheftChainUtLogType.VODSTART, antiTheaftBean);
            }
        }
    }

    @Override
    public void onDestroy() {
        GondarLogger.e("gondar going to destroy.");
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Set first, so a following Completed or Stopped cannot send another end event.
        errorHappened = true;

        TrackExtraInfo trackExtraInfo = new TrackExtraInfo();

        // After start, the error closes the session as an end event with the success play code and
        // the what value. Before start, it is sent as a start event with the loading error play
        // code.
        if (videoStarted) {
            if (latestActiveTimeStamp != 0)
                videoActiveTime += System.currentTimeMillis() - latestActiveTimeStamp;
            trackExtraInfo.playingTime = videoActiveTime;
            trackExtraInfo.errorCode = what;
            trackExtraInfo.sessionId = sessionId;
            trackExtraInfo.playCode = TrackConstants.PLAY_CODE_SUCCESS;
            trackExtraInfo.duration = safeGetDuration();

            trackTool.trackPlayEnd(trackExtraInfo);
        } else {
            trackExtraInfo.playCode = TrackConstants.PLAY_CODE_ERROR_IN_LOADING;
            trackExtraInfo.errorCode = what;
            trackExtraInfo.sessionId = sessionId;
            trackExtraInfo.duration = safeGetDuration();

            trackTool.trackPlayStart(trackExtraInfo);
        }
        return false;
    }

    @Override
    public boolean onKeyBack() {
        GondarLogger.e("key back event has been received.");
        return false;
    }

    @Override
    public void onInfo(int what, int extra, int extra2, Objects obj) {
        // Message 1003 is not logged; every other what value is.
        if (what != 1003) {
            GondarLogger.e("receive media player message %d.", what);
        }

        switch (what) {
            // Sets videoStarted first so later errors are reported as end events. Then sends the
            // start event and, if a bean was captured, the anti-theft log.
            case 1000:
                videoStarted = true;

                TrackExtraInfo trackExtraInfo = new TrackExtraInfo();
                trackExtraInfo.playCode = TrackConstants.PLAY_CODE_SUCCESS;
                trackExtraInfo.sessionId = sessionId;
                trackExtraInfo.duration = safeGetDuration();

                trackTool.trackPlayStart(trackExtraInfo);

                // begin send anti chain ut.
                if (antiTheaftBean != null) {
                    a.a(AntiTheftChainClientType.Internal, AntiTheftChainUtLogType.VODSTART, antiTheaftBean);
                }
                break;

        }
    }

    /**
     * Produces "{null}" for no source and "{}" when the source has no SourceInfo.
     */
    private static String printVideoSource(VideoSourceInfo source) {
        StringBuilder sb = new StringBuilder();
        if (source == null) {
            sb.append("{null}");
        } else {
            sb.append("{");

            SourceInfo info = source.getSourceInfo();
            if (info != null) {
                sb.append("duration is ");
                sb.append(info.getDurationMills());

                sb.append(", title is ");
                sb.append(info.title);
            }

            sb.append("}");
        }
        return sb.toString();
    }

    /**
     * Returns the cached value once it is non-zero. A zero result, from a view that is not a
     * TailorPlayer or from a caught exception, is retried on the next call.
     */
    private long safeGetDuration() {
        if (this.duration != 0) {
            return this.duration;
        }

        try {
            if (playManager.getGondarView() instanceof TailorPlayer) {
                this.duration = ((TailorPlayer) playManager.getGondarView()).getDuration();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return this.duration;
    }
}
