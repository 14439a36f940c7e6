/*
 * Static helpers for a video player: formatting second and millisecond counts as clock text,
 * testing a path's extension against a fixed list of video formats, building an encoded play.do
 * URL, and converting dp to pixels. The methods share no state and can be called in any order.
 */
package com.garrimex.gondar.player.player.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Locale;

public class MediaUtil {

    private static final String M3U8_URL_PARAM_FILEPATH = "filePath";

    /**
     * second to HH:MM:SS format
     * @param durationSec
     * @return
     */
    public static String secondToTimeFormat(long durationSec) {
        // Negative input returns null, and zero yields "00:00".
        String tmp = null;
        if (0 > durationSec) {
            return tmp;
        }

        StringBuffer timeFormat = new StringBuffer();

        // The hours field appears only when at least one full hour is present, so 3725 gives
        // "01:02:05" while 59 gives "00:59". Hours above 99 print in full.
        if (0 < durationSec / 3600) {
            tmp = String.valueOf(durationSec / 3600);
            tmp = 2 > tmp.length() ? "0" + tmp : tmp;
            timeFormat.append(tmp).append(":");
        }

        long otherSec = durationSec % 3600;
        if (0 < otherSec / 60) {
            tmp = String.valueOf(otherSec / 60);
            tmp = 2 > tmp.length() ? "0" + tmp : tmp;
            timeFormat.append(tmp).append(":");
        } else {
            timeFormat.append("00").append(":");
        }

        tmp = String.valueOf(otherSec % 60);
        tmp = 2 > tmp.length() ? "0" + tmp : tmp;
        timeFormat.append(tmp);

        return timeFormat.toString();
    }

    /**
     * 支持的音视频后缀（忽略大小写）
     *
     * @param filepath
     * @return
     */
    public static boolean isVideoExtension(String filepath) {
        if (TextUtils.isEmpty(filepath)) {
            return false;
        }
        String[] videoExtensions = {"mts", "3gpp", "ts", "rm", "mpe", "ogv", "tp", "mp4", "vob", "m3u8", "3g2", "m1v",
                "swf", "3gp", "asx", "avs", "m3u", "webm", "rmvb", "ogg", "mp2", "avi", "qt", "vivo", "f4v", "yuv",
                "mpeg", "wmv", "mkv", "viv", "wtv", "dat", "mov", "asf", "hlv", "m4v", "flv", "3gpp2",};
        // The text after the last dot is lowercased and matched against the list, so both a bare
        // extension such as "MP4" and a path such as "a.mp4" match.
        String fileExt = filepath.substring(filepath.lastIndexOf('.') + 1).toLowerCase(Locale.ENGLISH);
        // The list is sorted on each call because binarySearch needs ascending order. A path with
        // no dot is matched whole, since lastIndexOf returns -1 and the substring starts at 0.
        Arrays.sort(videoExtensions);
        return Arrays.binarySearch(videoExtensions, fileExt) >= 0;
    }

    /**
     * 生成媒体文件的m3u8 url
     *
     * @param videoHttpPrefix
     * @param action
     * @param type
     * @param originFilepath
     * @param originType
     * @return
     */
    public static String formatM3u8Url(String videoHttpPrefix, String action, String type, String originFilepath, String originType) {
        String filePath = "";
        // If encoding throws, the exception is swallowed and filePath stays empty, so the URL is
        // still built, with an empty filePath value.
        try {
            filePath = URLEncoder.encode(originFilepath, "utf-8");
        } catch (Exception e) {
        }
        // videoHttpPrefix is inserted as is, so it must already end where play.do should follow.
        // Only filePath is URL-encoded, and the returned string ends with a newline character.
        return String.format("%splay.do?action=%s&type=%s&filePath=%s&from=%s\n", videoHttpPrefix, action, type, filePath, originType);
    }


    // dp to px
    public static int dpToPx(Context context, float valueInDp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 10.3 dp at
        // density 2.0 gives 20.6 + 0.5 = 21.1, so 21.
        return (int) (valueInDp * displayMetrics.density + 0.5f);
    }

    /**
     * 将毫秒转化成 分：秒的结构 ， 比如 05:14 代表 5分14秒
     *
     */
    public static String getFormatTime(long millisecond) {
        // Milliseconds are truncated to whole seconds, and minutes are not wrapped into hours:
        // 314000 gives "05:14" and 3700000 gives "61:40".
        millisecond /= 1000;
        StringBuffer formatTimeBuff = new StringBuffer();
        long minutes = millisecond / 60;
        long seconds = millisecond - minutes * 60;

        if (minutes < 10) {
            formatTimeBuff.append("0");
        }
        formatTimeBuff.append(minutes).append(":");
        if (seconds < 10) {
            formatTimeBuff.append("0");
        }
        formatTimeBuff.append(seconds);

        return formatTimeBuff.toString();
    }
}
