/*
 * Defines the integer stream-format ids and quality ids, and maps format to quality. A static
 * initializer fills a lookup table from stream-type strings to MediaFormat entries. In that table
 * each base format appears once without H.265 and, except 3GPHD, once more under an "mp5" name
 * with h265 true. Audio gets its own format id.
 */
package com.garrimex.gondar.base.player.module;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class VideoFormat {
    public static final int FORMAT_HD2 = 0;
    public static final int FORMAT_MP4 = 1;
    public static final int FORMAT_FLV_HD = 2; // FLVHD
    public static final int FORMAT_3GPHD = 5;
    public static final int FORMAT_HD3 = 8;
    /**
     * Filled once by the static initializer and read by getMedia; keyed by stream_type.
     */
    private static Map<String, MediaFormat> mediaMap = null;

    public static final int FORMAT_AUDIO = 9;// 音频

    public static final int VIDEO_QUALITY_HD2 = 0;
    public static final int VIDEO_QUALITY_HD = 1; // MP4_HD
    public static final int VIDEO_QUALITY_SD = 2; // FLV_HD
    public static final int VIDEO_QUALITY_3GPHD = 5;
    /**
     * The quality value 4 differs from FORMAT_HD3's value 8, so the two scales cannot be used
     * interchangeably.
     */
    public static final int VIDEO_QUALITY_HD3 = 4;


    public static class MediaFormat {
        public String stream_type;
        public int format;
        public boolean h265;

        public MediaFormat(String stream_type, int format, boolean h265) {
            this.stream_type = stream_type;
            this.format = format;
            this.h265 = h265;
        }
    }

    /**
     * Example: FORMAT_HD3 (8) maps to VIDEO_QUALITY_HD3 (4), and FORMAT_FLV_HD (2) maps to
     * VIDEO_QUALITY_SD (2).
     */
    public static int format2Quality(int format) {
        switch (format) {
            case FORMAT_HD2:
                return VIDEO_QUALITY_HD2;
            case FORMAT_MP4:
                return VIDEO_QUALITY_HD;
            case FORMAT_FLV_HD:
                return VIDEO_QUALITY_SD;
            case FORMAT_3GPHD:
                return VIDEO_QUALITY_3GPHD;
            case FORMAT_HD3:
                return VIDEO_QUALITY_HD3;
        }
        // Any unlisted format, FORMAT_AUDIO (9) among them, falls back to VIDEO_QUALITY_SD.
        return VIDEO_QUALITY_SD;
    }

    static {
        // Runs when the class loads, so mediaMap is filled before getMedia can be called.
        init();
    }

    private static void init() {
        // The null test means a repeated init call leaves the existing table in place.
        if (mediaMap == null) {
            mediaMap = new HashMap<String, MediaFormat>();
            List<MediaFormat> list = getMediaList();
            Iterator<MediaFormat> iterator = list.iterator();
            while (iterator.hasNext()) {
                MediaFormat next = iterator.next();
                mediaMap.put(next.stream_type, next);
            }
        }
    }

    private static List<MediaFormat> getMediaList() {
        List<MediaFormat> mediaList = new ArrayList<VideoFormat.MediaFormat>();
        mediaList.add(new MediaFormat("3gphd", FORMAT_3GPHD, false));
        mediaList.add(new MediaFormat("flvhd", FORMAT_FLV_HD, false));
        mediaList.add(new MediaFormat("mp4hd", FORMAT_MP4, false));
        mediaList.add(new MediaFormat("mp4hd2", FORMAT_HD2, false));
        mediaList.add(new MediaFormat("mp4hd3", FORMAT_HD3, false));

        // These H.265 entries reuse the same format ids as their non-H.265 counterparts, so only
        // stream_type and h265 set them apart.
        mediaList.add(new MediaFormat("mp5sd", FORMAT_FLV_HD, true));
        mediaList.add(new MediaFormat("mp5hd", FORMAT_MP4, true));
        mediaList.add(new MediaFormat("mp5hd2", FORMAT_HD2, true));
        mediaList.add(new MediaFormat("mp5hd3", FORMAT_HD3, true));
        mediaList.add(new MediaFormat("audio", FORMAT_AUDIO, false));
        return mediaList;
    }

    /**
     * Returns null for any stream type absent from the table, including a null argument.
     */
    public static MediaFormat getMedia(String stream_type) {

        return mediaMap.get(stream_type);
    }
}
