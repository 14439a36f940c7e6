/*
 * Chooses the address the player should open for a video. For non-cached segmented sources on
 * players with uplayer support, it also builds M3U8-style playlist text from the segment list.
 * updateSourceAndGetUrl routes by source flags: direct or special sources get the raw url, cached
 * ones the cache url, and the rest go to makeM3u8. makeM3u8 first calls switchSeg, which changes
 * the shared SourceInfo by setting its language code and then its segment list from the format
 * priority table. switchSeg also records the chosen quality in the VideoStatusInfo.
 */
package com.garrimex.gondar.glue.request;

import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.garrimex.gondar.base.player.module.PlayerSetting;
import com.garrimex.gondar.base.player.module.SourceInfo;
import com.garrimex.gondar.base.player.module.VideoFormat;
import com.garrimex.gondar.base.player.module.VideoSourceInfo;
import com.garrimex.gondar.base.player.module.VideoStatusInfo;
import com.garrimex.gondar.base.player.module.meta.setting.GlobalFuncSetting;
import com.garrimex.gondar.base.player.module.meta.source.ItemSeg;
import com.garrimex.gondar.base.player.module.meta.source.Language;
import com.garrimex.gondar.glue.PlayModel;

import java.util.Iterator;

public class VideoUrlParser {

    private static final String TAG = VideoUrlParser.class.getSimpleName();

    // quality -> formats to try, in order of preference
    private static final SparseArray<Integer[]> FORMAT_PRIORITY_MAP = new SparseArray<>();
    static {
        // Each row is walked in order, and the first format with a non-empty segment list wins;
        // the last entry is the fallback even when its list is empty. Quality 4 starts with format
        // 8 rather than 4, and quality 9 has no alternative.
        FORMAT_PRIORITY_MAP.put(5, new Integer[]{5, 2, 1, 0});
        FORMAT_PRIORITY_MAP.put(2, new Integer[]{2, 5, 1, 0});
        FORMAT_PRIORITY_MAP.put(1, new Integer[]{1, 2, 5, 0});
        FORMAT_PRIORITY_MAP.put(0, new Integer[]{0, 1, 2, 5});
        FORMAT_PRIORITY_MAP.put(4, new Integer[]{8, 0, 1, 2, 5});
        FORMAT_PRIORITY_MAP.put(9, new Integer[]{9});
    }

    /**
     * Uses target quality 2, which matters only on the branch that calls getM3u8.
     */
    public static String updateSourceAndGetUrl(PlayModel playModel){
        return updateSourceAndGetUrl(playModel, 2);
    }

    /**
     * targetQuality is passed only to getM3u8; the playlist branch reads its quality from
     * GlobalFuncSetting instead.
     */
    public static String updateSourceAndGetUrl(PlayModel playModel, int targetQuality){
        VideoSourceInfo videoSourceInfo = playModel.getVideoSourceInfo();
        PlayerSetting playerSetting = playModel.getPlayerSetting();
        VideoStatusInfo videoStatusInfo = playModel.getVideoStatusInfo();

        // Any one of from == 2, playDirectly or playType == 1 skips all processing and falls
        // through to the raw url at the end.
        if(playerSetting.getVideoFuncSetting().getFrom() != 2
                && !videoSourceInfo.getSourceInfo().playDirectly
                && videoSourceInfo.getSourceInfo().playType != 1) {
            // Without uplayer support no playlist is built: a cached source plays its cache url,
            // and any other source plays its own M3U8 for targetQuality.
            if(!playerSetting.getVideoFuncSetting().isSupportUplayer()) {
                if(videoSourceInfo.getSourceInfo().isCached) {
                    return videoSourceInfo.getSourceInfo().getCacheUrl();
                }

                return videoSourceInfo.getSourceInfo().getM3u8(targetQuality);
            }

            if(videoSourceInfo.getSourceInfo().isCached) {
                // While still downloading, an existing local segment state sends the remote url;
                // every other cached case uses the cache url.
                if(videoSourceInfo.getSourceInfo().isDownloading) {
                    if(videoSourceInfo.getSourceInfo().getLocalSegState() != null) {
                        return videoSourceInfo.getSourceInfo().url;
                    }

                    return videoSourceInfo.getSourceInfo().getCacheUrl();
                }

                return videoSourceInfo.getSourceInfo().getCacheUrl();
            }

            // Returns an empty string when the source has no segments.
            return makeM3u8(videoSourceInfo, playerSetting, videoStatusInfo);
        }

        return videoSourceInfo.getSourceInfo().url;
    }

    private static String makeM3u8(VideoSourceInfo videoSourceInfo,
                                   PlayerSetting playerSetting,
                                   VideoStatusInfo videoStatusInfo) {
        //替换当前分段信息
        switchSeg(videoSourceInfo,
                playerSetting.getGlobalFuncSetting(),
                videoStatusInfo);

        StringBuilder tmpM3u8 = new StringBuilder();

        //头部
        tmpM3u8.append("#PLSEXTM3U\n")
                .append("#EXT-X-TARGETDURATION:")
                .append(videoSourceInfo.getSourceInfo().getDurationMills())
                .append("\n#EXT-X-VERSION:2\n")
                .append("#EXT-X-DISCONTINUITY\n");

        //内容
        if(videoSourceInfo.getSourceInfo().vSeg == null || videoSourceInfo.getSourceInfo().vSeg.size() == 0) {
            // The header already appended is thrown away, so callers get an empty string rather
            // than a header-only playlist; switchSeg has still run by this point.
            return "";
        }

        // Each segment adds an #EXTINF line with its seconds, followed by its url line.
        for(int i = 0;
            videoSourceInfo.getSourceInfo().vSeg != null
                    && i < videoSourceInfo.getSourceInfo().vSeg.size();
            i++) {

            ItemSeg tmpSeg = videoSourceInfo.getSourceInfo().vSeg.get(i);

            tmpM3u8.append("#EXTINF:")
                    .append(tmpSeg.get_Seconds());

            String segUrl = tmpSeg.get_Url();
            // RTMP sources replace the segment url with the RTMP address plus a demand-type query
            // parameter.
            if(videoSourceInfo.getSourceInfo().isRTMP) {
                segUrl = tmpSeg.getRTMP() + "&yk_demand_type=rtmpe";
            }

            // A null url is written as an empty line, so each #EXTINF line is still followed by a
            // url line.
            if(segUrl == null) {
                segUrl = "";
            }

            // Only the first segment carries START_TIME, and a progress above 1000 wins. Progress
            // 5000 writes START_TIME 5000. Progress 800 with head skipping on and headPosition
            // 30000 writes START_TIME 30000. Otherwise nothing is added.
            if(i == 0) {
                if(videoSourceInfo.getProgress() > 1000) {
                    tmpM3u8.append(" START_TIME ").append(videoSourceInfo.getProgress());
                } else if(playerSetting.getGlobalFuncSetting().skipHeadAndTail
                        && videoSourceInfo.getPoint().hasHead
                        && videoSourceInfo.getPoint().headPosition > 0) {
                    tmpM3u8.append(" START_TIME ").append(videoSourceInfo.getPoint().headPosition);
                }
            }

            tmpM3u8.append("\n")
                    .append(segUrl)
                    .append("\n");
        }

        // Closing tag that marks the list as complete.
        tmpM3u8.append("#EXT-X-ENDLIST\n");

        return tmpM3u8.toString();
    }

    /**
     * Cached sources keep their segments; otherwise the language code is set before quality
     * chooses the segment list.
     */
    private static void switchSeg(VideoSourceInfo videoSourceInfo,
                                  GlobalFuncSetting globalFuncSetting,
                                  VideoStatusInfo videoStatusInfo) {
        SourceInfo currentSourceInfo = videoSourceInfo.getSourceInfo();

        if(currentSourceInfo.isCached) {
            return;
        }

        setSegByLanguage(videoSourceInfo, globalFuncSetting, currentSourceInfo);

        setSegByQuality(globalFuncSetting, videoStatusInfo, currentSourceInfo);
    }

    /**
     * The requested quality is recorded first, then replaced by the quality of the format actually
     * used. Example: quality 5 with format 5 empty and format 2 filled picks 2, sets VSeg(2) as
     * the segment list and records format2Quality(2). If no listed format has segments, the last
     * one is used anyway. An unknown quality only logs an error, leaving the segment list
     * unchanged and the requested quality recorded.
     */
    private static void setSegByQuality(GlobalFuncSetting globalFuncSetting, VideoStatusInfo videoStatusInfo, SourceInfo currentSourceInfo) {
        videoStatusInfo.getPlayStatusRec().setCurrentVideoQuality(globalFuncSetting.getVideoQuality());

        Integer[] formats = FORMAT_PRIORITY_MAP.get(globalFuncSetting.getVideoQuality());
        if (formats != null) {
            int target = formats[formats.length - 1];
            for (int format : formats) {
                if (segNotEmpty(currentSourceInfo, format)) {
                    target = format;
                    break;
                }
            }

            currentSourceInfo.setSeg(currentSourceInfo.getVSeg(target));
            videoStatusInfo.getPlayStatusRec().setCurrentVideoQuality(VideoFormat.format2Quality(target));
        } else {
            Log.e(TAG, "FORMAT ERROR");
        }
    }

    /**
     * Treats a null list the same as an empty one.
     */
    private static boolean segNotEmpty(SourceInfo currentSourceInfo, int format) {
        return currentSourceInfo.getVSeg(format) != null && currentSourceInfo.getVSeg(format).size() > 0;
    }

    /**
     * The configured language is applied only if some available Language has that code. If the
     * source still has no language code afterwards, the first available language is used. A code
     * already set that does not match stays as it is.
     */
    private static void setSegByLanguage(VideoSourceInfo videoSourceInfo, GlobalFuncSetting globalFuncSetting, SourceInfo currentSourceInfo) {
        String targetLanguage = globalFuncSetting.getLanguage();
        if(!TextUtils.isEmpty(targetLanguage)) {
            for(Language tmpLanguage:videoSourceInfo.getLanguages()) {
                if(TextUtils.equals(tmpLanguage.langCode, targetLanguage)) {
                    currentSourceInfo.setLanguageCode(targetLanguage);
                    break;
                }
            }
        }

        if(TextUtils.isEmpty(currentSourceInfo.getLanguageCode())
                && !videoSourceInfo.getLanguages().isEmpty()) {
            currentSourceInfo.setLanguageCode(videoSourceInfo.getLanguages().get(0).langCode);
        }
    }
}
