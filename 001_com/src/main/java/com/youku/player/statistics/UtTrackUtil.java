/*
 * Thin static helpers for playback analytics. The commit methods forward monitor records unchanged
 * to MotuVideoPlayerMonitor. utCustomEvent logs a custom event through printUtCustomData and then
 * sends it on the UT default tracker. getHashMap, formatDouble, evaluate and md5 are string
 * converters that keep no state; the last three return "" on failure instead of throwing.
 */
package com.youku.player.statistics;

import android.util.Base64;

import com.alibaba.analytics.utils.Logger;
import com.alibaba.motu.videoplayermonitor.MotuMediaInfo;
import com.alibaba.motu.videoplayermonitor.MotuStatisticsInfo;
import com.alibaba.motu.videoplayermonitor.MotuVideoPlayerMonitor;
import com.alibaba.motu.videoplayermonitor.errorStatistics.MotuVideoPlayErrInfo;
import com.alibaba.motu.videoplayermonitor.errorStatistics.MotuVideoPlayErrStatisticsInfo;
import com.alibaba.motu.videoplayermonitor.fluentStatistics.FluentInfo;
import com.alibaba.motu.videoplayermonitor.fluentStatistics.FluentStatisticsInfo;
import com.alibaba.motu.videoplayermonitor.impairmentStatistics.ImpairmentStatisticsInfo;
import com.alibaba.motu.videoplayermonitor.model.MotuMediaBase;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.util.Map;

public class UtTrackUtil {

	/**
	 * Each commit method adds no logic of its own, so handling of null or repeated records is
	 * entirely up to MotuVideoPlayerMonitor.
	 */
	public static void commitPlayKeyStatistics(MotuMediaInfo mediaInfo, MotuStatisticsInfo statisticsInfo) {
		MotuVideoPlayerMonitor.commitPlayKeyStatistics(mediaInfo, statisticsInfo);
	}

	public static void commitFluentStatistic(FluentInfo fluentInfo, FluentStatisticsInfo statisticsInfo) {
		MotuVideoPlayerMonitor.commitFluentStatistic(fluentInfo, statisticsInfo);
	}

	public static void commitImpairmentStatistic(MotuMediaBase mediaInfo, ImpairmentStatisticsInfo impairmentInfo) {
		MotuVideoPlayerMonitor.commitImpairmentStatistic(mediaInfo, impairmentInfo);
	}

	public static void commitPlayErrInfoStatistics(MotuVideoPlayErrInfo videoPlayErrInfo, MotuVideoPlayErrStatisticsInfo errStatisticsInfo, boolean hasReportedDeviceInfo) {
		MotuVideoPlayerMonitor.commitPlayErrInfoStatistics(videoPlayErrInfo, errStatisticsInfo, hasReportedDeviceInfo);
	}

	/**
	 * 自定义事件埋点
	 * 
	 * @param aPage
	 *            页面
	 * @param aEventId
	 *            事件id
	 * @param aArg1
	 *            预定义字段1
	 * @param aArg2
	 *            预定义字段2
	 * @param aArg3
	 *            预定义字段3
	 * @param aHitMap
	 *            任意K-V
	 */
	public static void utCustomEvent(String aPage, int aEventId, String aArg1, String aArg2, String aArg3, Map<String, String> aHitMap) {
		Logger.d("Youku_Analytics_UT", "utCustomEvent");
		// 打印UT自定义参数
		printUtCustomData(aPage, aEventId, aArg1, aArg2, aArg3, aHitMap);
		UTOriginalCustomHitBuilder customHitBuilder = new UTOriginalCustomHitBuilder(aPage, aEventId, aArg1, aArg2, aArg3, aHitMap);
		UTAnalytics.getInstance().getDefaultTracker().send(customHitBuilder.build());
	}

	/**
	 * 打印UT自定义事件参数
	 * 
	 * @param aPage
	 *            页面
	 * @param aEventId
	 *            事件id
	 * @param aArg1
	 *            预定义字段1
	 * @param aArg2
	 *            预定义字段2
	 * @param aArg3
	 *            预定义字段3
	 * @param aHitMap
	 *            任意K-V
	 */
	public static void printUtCustomData(String aPage, int aEventId, String aArg1, String aArg2, String aArg3, Map<String, String> aHitMap) {
		Logger.i("Youku_Analytics_UT", "开始打印ut自定义事件埋点参数");
		Logger.i("Youku_Analytics_UT", "aPage:" + aPage);
		Logger.i("Youku_Analytics_UT", "aEventId:" + aEventId);
		Logger.i("Youku_Analytics_UT", "aArg1:" + aArg1);
		Logger.i("Youku_Analytics_UT", "aArg2:" + aArg2);
		Logger.i("Youku_Analytics_UT", "aArg3:" + aArg3);
		// Despite the aHitMap label, guid and rguid are read from the default tracker's global
		// properties, not from the map; the map itself appears only inside bext.
		Logger.i("Youku_Analytics_UT", "aHitMap:[guid:" + UTAnalytics.getInstance().getDefaultTracker().getGlobalProperty("guid") + ",rguid:" + UTAnalytics.getInstance().getDefaultTracker().getGlobalProperty("rguid") + ",bext:[" + getHashMap(aHitMap) + "]]");
		Logger.i("Youku_Analytics_UT", "结束打印ut自定义事件埋点参数");
	}

	/**
	 * Joins entries as key:value pairs separated by commas, in the map's iteration order, and
	 * returns "" for null or empty input. Example: a=1 and b=2 give "a:1,b:2".
	 */
	public static String getHashMap(Map<String, String> param) {
		if (param == null || param.size() <= 0) {
			return "";
		}
		StringBuffer sb = new StringBuffer();
		for (Map.Entry<String, String> t : param.entrySet()) {
			sb.append(t.getKey() + ":" + t.getValue() + ",");
		}
		// Every entry leaves a trailing comma, so the last character is removed.
		int len = sb.length();
		if (len > 0) {
			sb.deleteCharAt(len - 1);
		}
		return sb.toString();
	}

	/**
	 * Mode 4 is BigDecimal.ROUND_HALF_UP, so "2.345" with precision 2 gives "2.35". Null or
	 * unparseable input is caught and yields "".
	 */
	public static String formatDouble(String src, int precision) {
		try
        {
            return String.valueOf(new BigDecimal(src).setScale(precision, 4));
        }
        catch(Exception ex)
        {
            Logger.e("formatDouble exception");
        }
        catch(Error ex)
        {
            Logger.e("formatDouble error");
        }
        return "";
	}

	/**
	 * Returns null for null, and returns an all-digit string, "" included, unchanged. Otherwise it
	 * drops the first character, Base64-decodes the rest, parses the result as a decimal long and
	 * shifts it right two bits. Any failure yields "".
	 */
	public static String evaluate(String s) {
        boolean isNum = true;
        if(s != null)
        {
            // Scans from the last character back to the first; once isNum turns false, the &&
            // keeps it false.
            for(int i = s.length(); --i >= 0; isNum = isNum && Character.isDigit(s.charAt(i)));
            if(!isNum) {
                try {
                    long l = Long.parseLong(new String(Base64.decode(s.substring(1, s.length()), Base64.DEFAULT)));
                    // An arithmetic shift, so 100 becomes 25 and a negative value stays negative.
                    return String.valueOf(l >> 2);
                } catch (Exception ex) {
                    Logger.e("evaluate exception");
                    return "";
                } catch (Error ex) {
                    Logger.e("evaluate error");
                    return "";
                }
            }
            else
                return s;
        } else {
            return null;
        }
    }

    //MD5摘要，返回十六进制字符串
    public static String md5(String paramString)
    {
        try
        {
            MessageDigest localMessageDigest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so the hash of non-ASCII text depends on
            // it. A null argument fails inside the try and returns "".
            localMessageDigest.update(paramString.getBytes());
            byte[] arrayOfByte = localMessageDigest.digest();
            StringBuilder localStringBuilder = new StringBuilder();
            for (int i = 0; i < arrayOfByte.length; i++)
            {
                // Masking with 0xFF maps the signed byte to 0..255, and the padding loop turns 10
                // into "0a", so a successful digest gives 32 lowercase hex characters.
                String str = Integer.toHexString(0xFF & arrayOfByte[i]);
                while (str.length() < 2)
                    str = "0" + str;
                localStringBuilder.append(str);
            }
            String res = localStringBuilder.toString();
            return res;
        }
        catch(Exception ex)
        {
            Logger.e("md5 exception");
        }
        catch(Error ex)
        {
            Logger.e("md5 error");
        }
        return "";
    }
}
