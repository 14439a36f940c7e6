/*
 * Describes one playable video source as a mix of public fields and private fields with accessors.
 * Segment data is kept per language code and then per stream id. getVSeg chooses the map for the
 * current language, and falls back to some other language's map when that one is missing. getM3u8
 * falls back from the requested stream to the FORMAT_FLV_HD stream, then to an empty string. The
 * duration comes from vSeg when vSeg is set; otherwise it comes from the value stored by
 * setDurationSecs.
 */
package com.garrimex.gondar.base.player.module;

import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.garrimex.gondar.base.player.module.meta.source.ItemSegs;

import java.util.HashMap;

public class SourceInfo {

    public final static int PLAY_TYPE_NET = 0;
    public final static int PLAY_TYPE_LOCAL = 1;
    public String title;
    public String playlistCode;
    public String uid = "";
    public String token;
    public String oip;
    public String url;
    public String cachePath;
    public String marlinToken;
    public boolean isRTMP = false;
    public boolean isHLS = false;
    public boolean isCached = false;
    public boolean isDownloading = false;
    public boolean isVerticalVideo = false;
    public ItemSegs vSeg = null;
    public boolean isTudouAlbum;
    /**
     * Held in milliseconds and changed only through setDurationSecs.
     */
    private int duration = 0;
    public boolean playDirectly = false;
    public int autoPlay;
    private String mLanguageCode;
    public String albumID;
    /**
     * Nested map of language code, then stream id, then segments; addSegments fills it and getVSeg
     * reads it.
     */
    private  HashMap<String , SparseArray<ItemSegs>> segmentsMap = new HashMap<String , SparseArray<ItemSegs>>();

    /**
     * The getter and setter pass this array by reference, with no copy.
     */
    private int[] mLocalSegState;
    private String mChannelId;// video id
    private String mSchannelId;// Severus video id
    private String mPidDecode;
    private String mPlaylistChannelId;
    private String mSplaylistChannelId;
    private String mShowChannelId;// show id
    private String mSShowChannelId;// Severus show id
    private String mPayState = "";
    private String mTrailers;
    private String mPlaylistId;
    private String mVideoCType = null;// 视频类型
    private String mAdvReqId;
    private int mStreamMode;
    private int mCid;
    public int playType = PLAY_TYPE_NET;
    /**
     * Example: if segments exist only under "en" and the language code is "fr", this logs an error
     * and uses the "en" map. With several languages, the fallback is whichever map HashMap
     * iteration yields first. An empty map returns null.
     */
    public ItemSegs getVSeg(int segTag){
        SparseArray <ItemSegs> tagSegSparse = segmentsMap.get(mLanguageCode);
        if(tagSegSparse == null ){
            Log.e("SOURCE" , "没有对应的语言");
            if(segmentsMap.values().size() >0)
                tagSegSparse = segmentsMap.values().iterator().next();
        }
        return tagSegSparse != null ? tagSegSparse.get(segTag) : null;
    }
    /**
     * Read by getLookTen; no method of this class assigns it, so it stays 0.
     */
    private int look_ten;

    /**
     * Defaults to the last Source constant; this class has no setter for it.
     */
    private Source mSource = Source.YOUKU;

    public String getChannelId() {
        return mChannelId;
    }

    public String getSchannelId() {
        return mSchannelId;
    }

    public String getPidDecode() {
        return mPidDecode;
    }

    public String getPlaylistChannelId() {
        return mPlaylistChannelId;
    }

    public String getSplaylistChannelId() {
        return mSplaylistChannelId;
    }

    public String getShowChannelId() {
        return mShowChannelId;
    }

    public String getSShowChannelId() {
        return mSShowChannelId;
    }

    public String getPayState() {
        return mPayState;
    }

    public String getTrailers() {
        return mTrailers;
    }

    public enum Source {
        LOCAL, BAIDU, KUAIBO, YOUKU;
    }

    public Source getSource() {
        return mSource;
    }

    public String getPlaylistId() {
        return mPlaylistId;
    }

    public String getVideoCType() {
        return mVideoCType;
    }

    public String getAdvReqId() {
        return mAdvReqId;
    }

    public int[] getLocalSegState() {
        return mLocalSegState;
    }

    public int getStreamMode() {
        return mStreamMode;
    }

    public int getLookTen() {
        return look_ten;
    }


    /**
     * vSeg, when set, takes priority. Its milliseconds value is cast to int, so any fraction is
     * cut off; otherwise the duration stored by setDurationSecs is returned.
     */
    public int getDurationMills() {
        if (vSeg != null) {
            return (int) vSeg.milliseconds;
        } else {
            return duration;
        }
    }

    /**
     * A video counts as DRM exactly when marlinToken is non-empty.
     */
    public boolean isDrmVideo() {
        return !TextUtils.isEmpty(marlinToken);
    }

    /**
     * Always returns false, whatever url holds.
     */
    public boolean isUrlEmpty() {
        return false;
    }

    public int getCid() {
        return mCid;
    }

    /**
     * Affects getDurationMills only; getVSeg reads segmentsMap and ignores vSeg.
     */
    public void setSeg(ItemSegs seg) {
        this.vSeg = seg;
    }

    public void setLocalSegState(int[] localSeg) {
        this.mLocalSegState = localSeg;
    }

    public void setPlaylistId(String playlistId) {
        this.mPlaylistId = playlistId;
    }

    public void setChannelId(String channelId) {
        this.mChannelId = channelId;
    }

    public void setSchannelId(String schannelId) {
        this.mSchannelId = schannelId;
    }

    public void setPidDecode(String pidDecode) {
        this.mPidDecode = pidDecode;
    }

    public void setPlaylistChannelId(String playlistChannelId) {
        this.mPlaylistChannelId = playlistChannelId;
    }

    public void setSplaylistChannelId(String splaylistChannelId) {
        this.mSplaylistChannelId = splaylistChannelId;
    }

    public void setShowChannelId(String showChannelId) {
        this.mShowChannelId = showChannelId;
    }

    public void setSShowChannelId(String showChannelId) {
        this.mSShowChannelId = showChannelId;
    }

    public void setPayState(String payState) {
        this.mPayState = payState;
    }

    public void setStreamMode(int streamMode) {
        this.mStreamMode = streamMode;
    }

    /**
     * Zero or negative seconds are ignored, so the previous duration is kept. For example, 2.5
     * stores 2500. Java saturates casts that are too large for an int at Integer.MAX_VALUE.
     */
    public void setDurationSecs(double sec) {
        if(sec <= 0)
            return ;
        this.duration = (int) (sec * 1000);
    }

    /**
     * Adding again under the same language and stream id replaces the earlier segment. A null lang
     * works as a HashMap key.
     */
    public void addSegments(ItemSegs segment, int streamId, String lang){
        if(segmentsMap.get(lang) == null){
            segmentsMap.put(lang , new SparseArray<ItemSegs>());
        }
        segmentsMap.get(lang).put(streamId , segment);
    }

    public String getLanguageCode() {
        return mLanguageCode;
    }

    public void setLanguageCode(String languageCode) {
        mLanguageCode = languageCode;

    }

    /**
     * Looks up stream FORMAT_FLV_HD twice, so the language fallback and its log can run twice.
     * Returns "" only when no segment exists; a segment with a null m3u8_url yields null.
     */
    public String getM3u8SD() {
        return (
                getVSeg(VideoFormat.FORMAT_FLV_HD) == null ?
                "" :
                getVSeg(VideoFormat.FORMAT_FLV_HD).m3u8_url
        );
    }

    /**
     * Example: if stream 1 exists but has an empty m3u8_url, the FORMAT_FLV_HD stream's URL is
     * returned instead, or "" when that stream is absent too.
     */
    public String getM3u8(int streamId){
        String ret = null;
        ItemSegs seg = getVSeg(streamId);
        if(seg != null) {
            ret = getVSeg(streamId).m3u8_url;
        }
        if(TextUtils.isEmpty(ret)){
            ret = getM3u8SD();
        }
        return ret;
    }

    public String getCacheUrl() {
        return cachePath;
    }

    public void setCid(int cid) {
        this.mCid = cid;
    }
}
