/*
 * Describes one playback request: the video id plus language, playlist, album, start point, stage,
 * stream address and target quality. It is built either from a vid and chained setters, each of
 * which returns the same instance, or by copying another request field by field. equals and
 * hashCode both use all twelve fields, so two requests match only when every value agrees.
 */
package com.garrimex.gondar.base.player.module;

public class VideoRequestInfo {
    public String vid;
    public String languageCode;// 语言ID
    public String playlistId;
    public boolean isLocal;    //本地播放
    public boolean noAdv = false;//不播放广告
    public boolean isTudouAlbum;
    public String albumID;
    public String playlistCode;//节目code
    public int point;          // 时间点
    public int videoStage;     // 视频阶段ID
    public String m3u8;
    public int targetQuality;  // 目标清晰度

    /**
     * Copies every field one to one, so the copy equals the source until either one changes.
     * Strings are shared, which is harmless because String is immutable. A null argument throws
     * NullPointerException on the first read.
     */
    public VideoRequestInfo(VideoRequestInfo requestInfo) {
        this.vid = requestInfo.vid;
        this.languageCode = requestInfo.languageCode;
        this.playlistId = requestInfo.playlistId;
        this.isLocal = requestInfo.isLocal;
        this.noAdv = requestInfo.noAdv;
        this.isTudouAlbum = requestInfo.isTudouAlbum;
        this.albumID = requestInfo.albumID;
        this.playlistCode = requestInfo.playlistCode;
        this.point = requestInfo.point;
        this.videoStage = requestInfo.videoStage;
        this.m3u8 = requestInfo.m3u8;
        this.targetQuality = requestInfo.targetQuality;
    }

    /**
     * Sets only vid. The other strings stay null, the flags (noAdv included) stay false and the
     * ints stay 0.
     */
    public VideoRequestInfo(String vid) {
        this.vid = vid;
    }

    /**
     * Every setter returns this, so calls chain, e.g. new
     * VideoRequestInfo(v).setPoint(30).setTargetQuality(q). No value is checked.
     */
    public VideoRequestInfo setVid(String vid) {
        this.vid = vid;
        return this;
    }

    public VideoRequestInfo setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
        return this;
    }

    public VideoRequestInfo setPlaylistId(String playlistId) {
        this.playlistId = playlistId;
        return this;
    }

    public VideoRequestInfo setLocal(boolean isLocal) {
        this.isLocal = isLocal;
        return this;
    }

    public VideoRequestInfo setNoAdv(boolean noAdv) {
        this.noAdv = noAdv;
        return this;
    }

    public VideoRequestInfo setTudouAlbum(boolean isTudouAlbum) {
        this.isTudouAlbum = isTudouAlbum;
        return this;
    }

    public VideoRequestInfo setAlbumID(String albumID) {
        this.albumID = albumID;
        return this;
    }

    public VideoRequestInfo setPlaylistCode(String playlistCode) {
        this.playlistCode = playlistCode;
        return this;
    }

    public VideoRequestInfo setPoint(int point) {
        this.point = point;
        return this;
    }

    public VideoRequestInfo setVideoStage(int videoStage) {
        this.videoStage = videoStage;
        return this;
    }

    public VideoRequestInfo setM3u8(String m3u8) {
        this.m3u8 = m3u8;
        return this;
    }

    public VideoRequestInfo setTargetQuality(int targetQuality) {
        this.targetQuality = targetQuality;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact same class, so a subclass instance never equals a base instance even
        // when all fields match.
        if (o == null || getClass() != o.getClass()) return false;

        VideoRequestInfo that = (VideoRequestInfo) o;

        // The primitive fields are compared first. After that, two strings count as equal when
        // both are null or when equals holds.
        if (isLocal != that.isLocal) return false;
        if (noAdv != that.noAdv) return false;
        if (isTudouAlbum != that.isTudouAlbum) return false;
        if (point != that.point) return false;
        if (videoStage != that.videoStage) return false;
        if (targetQuality != that.targetQuality) return false;
        if (vid != null ? !vid.equals(that.vid) : that.vid != null) return false;
        if (languageCode != null ? !languageCode.equals(that.languageCode) : that.languageCode != null)
            return false;
        if (playlistId != null ? !playlistId.equals(that.playlistId) : that.playlistId != null)
            return false;
        if (albumID != null ? !albumID.equals(that.albumID) : that.albumID != null) return false;
        if (playlistCode != null ? !playlistCode.equals(that.playlistCode) : that.playlistCode != null)
            return false;
        return m3u8 != null ? m3u8.equals(that.m3u8) : that.m3u8 == null;

    }

    @Override
    public int hashCode() {
        // Uses the same twelve fields as equals, so equal objects hash alike. A null or false adds
        // 0, true adds 1, and int overflow wraps. Example: with only point = 5 set, the running
        // value is 5, then 155 after videoStage, 4805 after m3u8 and 148955 after targetQuality.
        // Every field is mutable, so changing one after the object is put in a HashMap or HashSet
        // changes its hash and the entry can no longer be found.
        int result = vid != null ? vid.hashCode() : 0;
        result = 31 * result + (languageCode != null ? languageCode.hashCode() : 0);
        result = 31 * result + (playlistId != null ? playlistId.hashCode() : 0);
        result = 31 * result + (isLocal ? 1 : 0);
        result = 31 * result + (noAdv ? 1 : 0);
        result = 31 * result + (isTudouAlbum ? 1 : 0);
        result = 31 * result + (albumID != null ? albumID.hashCode() : 0);
        result = 31 * result + (playlistCode != null ? playlistCode.hashCode() : 0);
        result = 31 * result + point;
        result = 31 * result + videoStage;
        result = 31 * result + (m3u8 != null ? m3u8.hashCode() : 0);
        result = 31 * result + targetQuality;
        return result;
    }
}
