/*
 * Maps quality codes to display labels, and maps stream format names to those codes.
 */
package com.garrimex.base.play;

/**
 * <p>
 * <p>
 * Detail: 清晰度
 */
public class QualityUtils {

    public static final int HD = 1;
    public static final int HD2 = 0;
    public static final int SD = 2;
    public static final int HD3 = 4;

    /**
     * Codes other than the four constants match no case and return an empty string.
     */
    public static String getQualityString(int quality) {
        String qualityString = "";
        switch (quality) {
            case HD2:
                qualityString = "超清";
                break;
            case HD:
                qualityString = "高清";
                break;
            case SD:
                qualityString = "标清";
                break;
            case HD3:
                qualityString = "1080P";
                break;
        }
        return qualityString;
    }

    /**
     * Formats not listed keep the SD default, and both "mp4hd" and "mp4hd2" map to HD2. A null
     * argument throws NullPointerException from the string switch.
     */
    public static int getIntQuality(String quality) {
        int qualityInt = SD;
        switch (quality) {
            case "flvhd":
                qualityInt = HD;
                break;
            case "mp4hd":
                qualityInt = HD2;
                break;
            case "3gphd":
                qualityInt = SD;
                break;
            case "mp4hd2":
                qualityInt = HD2;
                break;
        }
        return qualityInt;
    }

}
