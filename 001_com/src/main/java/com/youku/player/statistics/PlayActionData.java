/*
 * PlayActionData carries one playback action record, and Builder collects its values before the
 * record is made. Callers fill a Builder through its chained setters or its public fields, then
 * pass it to the PlayActionData constructor, which copies each field once. Some setters first
 * reshape input through UtTrackUtil.formatDouble or UtTrackUtil.evaluate, so the same value can
 * differ depending on the setter used. The Builder's extMap, its last key and value, and mAutoPlay
 * stay on the Builder and are not copied. Because String is immutable and the booleans are
 * primitives, changing the Builder afterwards does not change a record already built.
 */
package com.youku.player.statistics;

import java.util.HashMap;

public class PlayActionData {
    
    /**
     * Each field below is written only by the constructor in this class, from the Builder field of
     * the same role; a field left null in the Builder stays null here.
     */
    protected String mPlaysid;
    protected String mVid;
    /**
     * Unlike its neighbours this field has package access, so a subclass in another package cannot
     * read it.
     */
    String mPlaytype;
    protected String mPlaycode;
    protected String mComplete;
    protected String mAdurl;
    protected String mSource;
    protected String mAdvBeforeDuration;
    protected String mBeforeDuration;
    protected String mVideoTime;
    protected String mDuration;
    protected String mPlayLoadEvents;
    protected String mPlayRates;
    protected String mPlaySDTimes;
    protected String mPlaySDDuration;
    protected String mPlayHDTimes;
    protected String mPlayHDDuration;
    protected String mPlayHD2Times;
    protected String mPlayHD2Duration;
    protected String mSid;
    protected String mCtype;
    protected String mEv;
    protected String mToken;
    protected String mOip;
    protected String mFull;
    protected String mCurrentFormat;
    protected String mCurrentPlaytime;
    protected String mContinuePlay;
    protected String mStartPlaytime;
    protected String mVideoOwner;
    /**
     * Primitive, so it is false whenever the Builder's setReplay was never called.
     */
    protected boolean mReplay;
    protected String mChannelId;
    protected String mSChannelId;
    protected String mPlaylistId;
    protected String mPlaylistChannelId;
    protected String mSPlaylistChannelId;
    protected String mShowId;
    protected String mShowChannelId;
    protected String mSShowChannelId;
    protected String mLanguage;
    protected String mScreenState;
    protected boolean isVip;
    protected String mPayState;
    protected String mPlayState;
    protected String mCopyright;
    protected String mTailers;
    protected String mPlayExperience;
    protected String mP2PVersion;
    protected boolean isP2P;
    protected String mEvent;
    protected String mPlayGestures;
    protected String mActionBegin;
    protected String mActionEnd;
    protected String mFreeTime;
    
    /**
     * Each constant carries its own label, and toString returns that label instead of the constant
     * name, so SLIDE_LEFT prints as "leftTouch"; name() still gives "SLIDE_LEFT".
     */
    public enum PlayGesture {
        CLICK("click"), SLIDE_LEFT("leftTouch"), SLIDE_RIGHT("rightTouch"), SLIDE_UP("topTouch"), SLIDE_DOWN("downTouch");
        private String mGesture;

        private PlayGesture(String gesture) {
            this.mGesture = gesture;
        }

        @Override
        public String toString() {
            return mGesture;
        }
    }

    /**
     * Dereferences builder on the first line, so a null builder throws NullPointerException before
     * any field is set. Every field is copied as the Builder holds it at this moment, including
     * any formatting its setters already applied; extMap, key, value and mAutoPlay are not copied.
     */
    public PlayActionData(Builder builder) {
        this.mVid = builder.mVid;
        this.mPlaysid = builder.mPlaysid;
        this.mPlaytype = builder.mPlaytype;
        this.mPlaycode = builder.mPlaycode;
        this.mComplete = builder.mComplete;
        // The Builder spells this field mAdUrl with a capital U, while this class uses mAdurl.
        this.mAdurl = builder.mAdUrl;
        this.mAdvBeforeDuration = builder.mAdvBeforeDuration;
        this.mBeforeDuration = builder.mBeforeDuration;
        this.mVideoTime = builder.mVideoTime;
        this.mDuration = builder.mDuration;
        this.mPlayLoadEvents = builder.mPlayLoadEvents;
        this.mPlayRates = builder.mPlayRates;
        this.mPlaySDTimes = builder.mPlaySDTimes;
        this.mPlaySDDuration = builder.mPlaySDDuration;
        this.mPlayHDTimes = builder.mPlayHDTimes;
        this.mPlayHDDuration = builder.mPlayHDDuration;
        this.mPlayHD2Times = builder.mPlayHD2Times;
        this.mPlayHD2Duration = builder.mPlayHD2Duration;
        this.mSource = builder.mSource;
        this.mSid = builder.mSid;
        this.mCtype = builder.mCtype;
        this.mEv = builder.mEv;
        this.mToken = builder.mToken;
        this.mOip = builder.mOip;
        this.mContinuePlay = builder.mContinuePlay;
        this.mCurrentFormat = builder.mCurrentFormat;
        this.mCurrentPlaytime = builder.mCurrentPlaytime;
        this.mFull = builder.mFull;
        this.mStartPlaytime = builder.mStartPlaytime;
        this.mVideoOwner = builder.mVideoOwner;
        this.mReplay = builder.mReplay;
        this.mChannelId = builder.mChannelId;
        this.mSChannelId = builder.mSChannelId;
        this.mPlaylistId = builder.mPlaylistId;
        this.mPlaylistChannelId = builder.mPlaylistChannelId;
        this.mSPlaylistChannelId = builder.mSPlaylistChannelId;
        this.mShowId = builder.mShowId;
        this.mShowChannelId = builder.mShowChannelId;
        this.mSShowChannelId = builder.mSShowChannelId;
        this.mLanguage = builder.mLanguage;
        this.mScreenState = builder.mScreenState;
        this.isVip = builder.isVip;
        this.mPayState = builder.mPayState;
        this.mPlayState = builder.mPlayState;
        this.mCopyright = builder.mCopyright;
        this.mTailers = builder.mTailers;
        this.mPlayExperience = builder.mPlayExperience;
        this.mP2PVersion = builder.mP2PVersion;
        this.isP2P = builder.isP2P;
        this.mEvent = builder.mEvent;
        this.mPlayGestures = builder.mPlayGestures;
        this.mActionBegin = builder.mActionBegin;
        this.mActionEnd = builder.mActionEnd;
        this.mFreeTime = builder.mFreeTime;
    }

    /**
     * Every field is public, so code can assign it directly and skip the normalizing done by
     * setVideoTime, setPlayEndInfo, setVid and setCurrentPlaytime. Most setters return this for
     * chaining; setExtMap and setAutoPlay return void and end a chain.
     */
    public static class Builder {

        /**
         * Fields given "" start as empty strings; those with no initializer, such as mAdUrl, the
         * pre-play durations, the quality counters and durations, the five link values, the
         * channel, playlist and show ids, mLanguage, mPlayGestures and the action begin and end,
         * start as null.
         */
        public String mPlaysid = "";
        public String mVid = "";
        public String mPlaytype = "";
        public String mPlaycode = "";
        public String mComplete = "";
        public String mAdUrl;
        public String mSource = "";
        public String mAdvBeforeDuration;
        public String mBeforeDuration;
        public String mVideoTime = "";
        public String mDuration = "";
        public String mPlayLoadEvents = "";
        public String mPlayRates = "";
        public String mPlaySDTimes;
        public String mPlaySDDuration;
        public String mPlayHDTimes;
        public String mPlayHDDuration;
        public String mPlayHD2Times;
        public String mPlayHD2Duration;
        public String mSid;
        public String mCtype;
        public String mEv;
        public String mToken;
        public String mOip;
        public String mFull = "";
        public String mCurrentFormat = "";
        public String mCurrentPlaytime = "";
        public String mContinuePlay = "";
        public String mStartPlaytime = "";
        public String mVideoOwner = "";
        public boolean mReplay;
        public String mChannelId;
        public String mSChannelId;
        public String mPlaylistId;
        public String mPlaylistChannelId;
        public String mSPlaylistChannelId;
        public String mShowId;
        public String mShowChannelId;
        public String mSShowChannelId;
        public String mLanguage;
        public String mScreenState = "";
        public boolean isVip;
        public String mPayState = "";
        public String mPlayState = "";
        public String mCopyright = "";
        public String mTailers = "";
        public String mPlayExperience = "";
        public String mP2PVersion = "";
        public boolean isP2P;
        public String mEvent = "";
        public String mPlayGestures;
        public String mActionBegin;
        public String mActionEnd;
        public String mFreeTime = "";
        /**
         * Filled only through setExtMap or by direct access; its contents reach only toString and
         * callers that read this field, never the built PlayActionData.
         */
        public HashMap<String, String> extMap = new HashMap<String, String>();
        /**
         * key and value keep just the most recent pair passed to setExtMap; earlier pairs exist
         * only in extMap.
         */
        String key;
        String value;

        /**
         * Stores vid unchanged, while setVid passes it through UtTrackUtil.evaluate, so new
         * Builder(x) and a later setVid(x) can leave different values in mVid.
         */
        public Builder(String vid) {
            this.mVid = vid;
        }

        /**
         * HashMap.put replaces any earlier value for the same key, so calling this twice with key
         * "a" keeps only the second value; HashMap also accepts a null key.
         */
        public void setExtMap(String key, String value) {
            this.key = key;
            this.value = value;
            extMap.put(key, value);
        }
        
        /**
         * Declared in the middle of the class and set only by setAutoPlay; it shows up in toString
         * but the PlayActionData constructor never reads it.
         */
        private String mAutoPlay;

        public String getAutoPlay() {
            return mAutoPlay;
        }

        public void setAutoPlay(String mAutoPlay) {
            this.mAutoPlay = mAutoPlay;
        }

        public Builder setPlaysid(String playsid) {
            this.mPlaysid = playsid;
            return this;
        }

        public Builder setPlaycode(String playcode) {
            this.mPlaycode = playcode;
            return this;
        }

        public Builder setPlaytype(String playtype) {
            this.mPlaytype = playtype;
            return this;
        }

        public Builder setComplete(String complete) {
            this.mComplete = complete;
            return this;
        }

        public Builder setAdurl(String adurl) {
            this.mAdUrl = adurl;
            return this;
        }

        public Builder setSource(String source) {
            this.mSource = source;
            return this;
        }

        /**
         * setPlayEndInfo also writes mVideoTime, so whichever of the two runs last decides the
         * stored value.
         */
        public Builder setVideoTime(String videoTime) {
            this.mVideoTime = UtTrackUtil.formatDouble(videoTime, 2);
            return this;
        }

        /**
         * Overwrites twelve fields in one call, including any values set earlier. Seven duration
         * values go through UtTrackUtil.formatDouble with 2 as the precision argument: the pre-ad
         * and pre-play durations, video time, duration and the three per-quality durations. The
         * load events, rates and three per-quality counts are stored as given. The parameters
         * share the field names, so each assignment needs this. or it would only assign the
         * parameter to itself.
         */
        public Builder setPlayEndInfo(String mAdvBeforeDuration, String mBeforeDuration, String mVideoTime,
                String mDuration, String mPlayLoadEvents, String mPlayRates, String mPlaySDTimes, String mPlaySDDuration,
                String mPlayHDTimes, String mPlayHDDuration, String mPlayHD2Times, String mPlayHD2Duration) {
            this.mAdvBeforeDuration = UtTrackUtil.formatDouble(mAdvBeforeDuration, 2);
            this.mBeforeDuration = UtTrackUtil.formatDouble(mBeforeDuration, 2);
            this.mVideoTime = UtTrackUtil.formatDouble(mVideoTime, 2);
            this.mDuration = UtTrackUtil.formatDouble(mDuration, 2);
            this.mPlayLoadEvents = mPlayLoadEvents;
            this.mPlayRates = mPlayRates;
            this.mPlaySDTimes = mPlaySDTimes;
            this.mPlaySDDuration = UtTrackUtil.formatDouble(mPlaySDDuration, 2);
            this.mPlayHDTimes = mPlayHDTimes;
            this.mPlayHDDuration = UtTrackUtil.formatDouble(mPlayHDDuration, 2);
            this.mPlayHD2Times = mPlayHD2Times;
            this.mPlayHD2Duration = UtTrackUtil.formatDouble(mPlayHD2Duration, 2);
            return this;
        }

        /**
         * Sets all five of these fields together; passing null for one clears it, because nothing
         * is checked. As in setPlayEndInfo, the parameters hide the fields, so this. is required.
         */
        public Builder setAntiLink(String mSid, String mCtype, String mEv, String mToken, String mOip) {
            this.mSid = mSid;
            this.mCtype = mCtype;
            this.mEv = mEv;
            this.mToken = mToken;
            this.mOip = mOip;
            return this;
        }

        /**
         * Unlike the constructor, stores the result of UtTrackUtil.evaluate rather than the raw
         * vid.
         */
        public Builder setVid(String vid) {
            this.mVid = UtTrackUtil.evaluate(vid);
            return this;
        }

        public Builder setFull(String full) {
            this.mFull = full;
            return this;
        }

        public Builder setContinuePlay(String continuePlay) {
            this.mContinuePlay = continuePlay;
            return this;
        }

        public Builder setCurrentFormat(String currentFormat) {
            this.mCurrentFormat = currentFormat;
            return this;
        }

        /**
         * Formats with 0 as the precision argument, where setVideoTime and the durations in
         * setPlayEndInfo use 2.
         */
        public Builder setCurrentPlaytime(String currentPlaytime) {
            this.mCurrentPlaytime = UtTrackUtil.formatDouble(currentPlaytime, 0);
            return this;
        }

        public Builder setStartPlaytime(String startPlaytime) {
            this.mStartPlaytime = startPlaytime;
            return this;
        }

        public Builder setVideoOwner(String videoOwner) {
            this.mVideoOwner = videoOwner;
            return this;
        }

        public Builder setReplay(boolean replay) {
            this.mReplay = replay;
            return this;
        }

        public Builder setChannelId(String channelId) {
            this.mChannelId = channelId;
            return this;
        }

        public Builder setSChannelId(String sChannelId) {
            this.mSChannelId = sChannelId;
            return this;
        }

        public Builder setPlaylistId(String playlistId) {
            this.mPlaylistId = playlistId;
            return this;
        }

        public Builder setPlaylistChannelId(String playlistChannelId) {
            this.mPlaylistChannelId = playlistChannelId;
            return this;
        }

        public Builder setSPlaylistChannelId(String sPlaylistChannelId) {
            this.mSPlaylistChannelId = sPlaylistChannelId;
            return this;
        }

        public Builder setShowId(String showId) {
            this.mShowId = showId;
            return this;
        }

        public Builder setShowChannelId(String showChannelId) {
            this.mShowChannelId = showChannelId;
            return this;
        }

        public Builder setSShowChannelId(String sShowChannelId) {
            this.mSShowChannelId = sShowChannelId;
            return this;
        }

        public Builder setLanguage(String language) {
            this.mLanguage = language;
            return this;
        }

        public Builder setScreenState(String screenState) {
            this.mScreenState = screenState;
            return this;
        }

        public Builder setVip(boolean vip) {
            this.isVip = vip;
            return this;
        }

        public Builder setPayState(String payState) {
            this.mPayState = payState;
            return this;
        }

        public Builder setPlayState(String playState) {
            this.mPlayState = playState;
            return this;
        }

        public Builder setCopyright(String copyright) {
            this.mCopyright = copyright;
            return this;
        }

        public Builder setTailers(String tailers) {
            this.mTailers = tailers;
            return this;
        }

        public Builder setPlayExperience(String playExperience) {
            this.mPlayExperience = playExperience;
            return this;
        }

        public Builder setP2PVersion(String p2pVersion) {
            this.mP2PVersion = p2pVersion;
            return this;
        }

        public Builder setIsP2P(boolean isP2P) {
            this.isP2P = isP2P;
            return this;
        }

        public Builder setEvent(String event) {
            this.mEvent = event;
            return this;
        }

        /**
         * A null gesture is ignored rather than clearing the field, so an earlier gesture, or the
         * default null, remains. Otherwise the enum's label is stored, so PlayGesture.CLICK
         * becomes "click".
         */
        public Builder setPlayGestures(PlayGesture playGesture) {
            if (playGesture != null) {
                this.mPlayGestures = playGesture.toString();
            }
            return this;
        }

        public Builder setActionBegin(String actionBegin) {
            this.mActionBegin = actionBegin;
            return this;
        }

        public Builder setActionEnd(String actionEnd) {
            this.mActionEnd = actionEnd;
            return this;
        }

        public Builder setFreeTime(String freeTime) {
            this.mFreeTime = freeTime;
            return this;
        }

        /**
         * Getters return the current Builder values, already reshaped by any formatting setter.
         * isVip and isP2P have no getter here and are read through their public fields.
         */
        public String getVid() {
            return this.mVid;
        }

        public String getPlayType() {
            return this.mPlaytype;
        }

        public String getPlaysid() {
            return this.mPlaysid;
        }

        public String getPlaycode() {
            return this.mPlaycode;
        }

        public String getComplete() {
            return this.mComplete;
        }

        public String getAdUrl() {
            return this.mAdUrl;
        }

        public String getSource() {
            return this.mSource;
        }

        public String getAdvBeforeDuration() {
            return this.mAdvBeforeDuration;
        }

        public String getBeforeDuration() {
            return this.mBeforeDuration;
        }

        public String getVideoTime() {
            return this.mVideoTime;
        }

        public String getDuration() {
            return this.mDuration;
        }

        public String getPlayLoadEvents() {
            return this.mPlayLoadEvents;
        }

        public String getPlayRates() {
            return this.mPlayRates;
        }

        public String getPlaySDTimes() {
            return this.mPlaySDTimes;
        }

        public String getPlaySDDuration() {
            return this.mPlaySDDuration;
        }

        public String getPlayHDTimes() {
            return this.mPlayHDTimes;
        }

        public String getPlayHDDuration() {
            return this.mPlayHDDuration;
        }

        public String getPlayHD2Times() {
            return this.mPlayHD2Times;
        }

        public String getPlayHD2Duration() {
            return this.mPlayHD2Duration;
        }

        public String getSid() {
            return this.mSid;
        }

        public String getCtype() {
            return this.mCtype;
        }

        public String getEv() {
            return this.mEv;
        }

        public String getToken() {
            return this.mToken;
        }

        public String getOip() {
            return this.mOip;
        }

        public String getFull() {
            return this.mFull;
        }

        public String getCurrentFormat() {
            return this.mCurrentFormat;
        }

        public String getCurrentPlaytime() {
            return this.mCurrentPlaytime;
        }

        public String getContinuePlay() {
            return this.mContinuePlay;
        }

        public String getStartPlaytime() {
            return this.mStartPlaytime;
        }

        public String getVideoOwner() {
            return this.mVideoOwner;
        }

        public boolean isReplay() {
            return this.mReplay;
        }

        public String getChannelId() {
            return this.mChannelId;
        }

        public String getSChannelId() {
            return this.mSChannelId;
        }

        public String getPlaylistId() {
            return this.mPlaylistId;
        }

        public String getPlaylistChannelId() {
            return this.mPlaylistChannelId;
        }

        public String getSPlaylistChannelId() {
            return this.mSPlaylistChannelId;
        }

        public String getShowId() {
            return this.mShowId;
        }

        public String getShowChannelId() {
            return this.mShowChannelId;
        }

        public String getSShowChannelId() {
            return this.mSShowChannelId;
        }

        public String getLanguage() {
            return this.mLanguage;
        }

        public String getScreenState() {
            return this.mScreenState;
        }

        public String getPayState() {
            return this.mPayState;
        }

        public String getPlayState() {
            return this.mPlayState;
        }

        public String getCopyright() {
            return this.mCopyright;
        }

        public String getTailers() {
            return this.mTailers;
        }

        public String getPlayExperience() {
            return this.mPlayExperience;
        }

        public String getP2PVersion() {
            return this.mP2PVersion;
        }

        public String getEvent() {
            return this.mEvent;
        }

        public String getPlayGestures() {
            return this.mPlayGestures;
        }

        public String getActionBegin() {
            return this.mActionBegin;
        }

        public String getActionEnd() {
            return this.mActionEnd;
        }

        public String getFreeTime() {
            return this.mFreeTime;
        }

        /**
         * Lists every stored field, including mAutoPlay and the whole extMap, but leaves out key
         * and value. Null fields print as "null" and default ones as an empty string, so the two
         * cases can be told apart in the output.
         */
        @Override
        public String toString() {
            return "Builder [mPlaysid=" + mPlaysid + ", mVid=" + mVid + ", mPlaytype=" + mPlaytype + ", mPlaycode="
                    + mPlaycode + ", mComplete=" + mComplete + ", mAdUrl=" + mAdUrl + ", mSource="
                    + mSource + ", mAdvBeforeDuration=" + mAdvBeforeDuration + ", mBeforeDuration=" + mBeforeDuration
                    + ", mVideoTime=" + mVideoTime + ", mDuration=" + mDuration + ", mPlayLoadEvents="
                    + mPlayLoadEvents + ", mPlayRates=" + mPlayRates + ", mPlaySDTimes=" + mPlaySDTimes
                    + ", mPlaySDDuration=" + mPlaySDDuration + ", mPlayHDTimes=" + mPlayHDTimes + ", mPlayHDDuration="
                    + mPlayHDDuration + ", mPlayHD2Times=" + mPlayHD2Times + ", mPlayHD2Duration=" + mPlayHD2Duration
                    + ", mSid=" + mSid + ", mCtype=" + mCtype + ", mEv=" + mEv + ", mToken=" + mToken + ", mOip="
                    + mOip + ", mFull=" + mFull + ", mCurrentFormat=" + mCurrentFormat + ", mCurrentPlaytime="
                    + mCurrentPlaytime + ", mContinuePlay=" + mContinuePlay + ", mStartPlaytime=" + mStartPlaytime
                    + ", mVideoOwner=" + mVideoOwner + ", mReplay=" + mReplay + ", mChannelId=" + mChannelId
                    + ", mSChannelId=" + mSChannelId + ", mPlaylistId=" + mPlaylistId + ", mPlaylistChannelId="
                    + mPlaylistChannelId + ", mSPlaylistChannelId=" + mSPlaylistChannelId + ", mShowId=" + mShowId
                    + ", mShowChannelId=" + mShowChannelId + ", mSShowChannelId=" + mSShowChannelId + ", mLanguage="
                    + mLanguage + ", mScreenState=" + mScreenState + ", isVip=" + isVip + ", mPayState=" + mPayState
                    + ", mPlayState=" + mPlayState + ", mCopyright=" + mCopyright + ", mTailers=" + mTailers
                    + ", mPlayExperience=" + mPlayExperience + ", mP2PVersion=" + mP2PVersion + ", isP2P=" + isP2P
                    + ", mEvent=" + mEvent + ", mPlayGestures=" + mPlayGestures + ", mActionBegin=" + mActionBegin
                    + ", mActionEnd=" + mActionEnd + ", mFreeTime=" + mFreeTime + ", mAutoPlay=" + mAutoPlay
                    + ", extMap=" + extMap + "]";
        }
        
    }
}
