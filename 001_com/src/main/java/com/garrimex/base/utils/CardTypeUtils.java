/*
 * Classifies card template names by exact, case-sensitive String.equals against small per-method
 * lists built from TemplateType constant names. A null cardName matches nothing, because
 * type.equals(null) is false.
 */
package com.garrimex.base.utils;

import com.garrimex.base.TemplateType;

/**
 * 卡片工具类
 */
public class CardTypeUtils {

    /**
     * 判断是否视频卡片
     */
    public static boolean isVideoCard(String cardName) {
        // The list is empty, so the loop never runs and the method returns true for every
        // cardName, null included.
        String[] types = new String[]{};
        boolean result = true;
        for (String type : types) {
            if (type.equals(cardName)) {
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * 视频卡片白名单
     */
    public static boolean isVideoCardWhitelist(String cardName) {
        // Only WATERFALL_VIDEO_CARD matches: "WATERFALL_VIDEO_CARD" gives true, while
        // "waterfall_video_card" gives false because matching is case-sensitive.
        String[] types = new String[]{TemplateType.WATERFALL_VIDEO_CARD.name()};
        boolean result = false;
        for (String type : types) {
            if (type.equals(cardName)) {
                result = true;
                break;
            }
        }
        return result;
    }

    public static boolean isChartsEmojiCard(String cardName) {
        // The list is empty, so this returns false for any cardName.
        String[] types = new String[] {};
        boolean result = false;
        for (String type : types) {
            if (type.equals(cardName)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * 判断是否瀑布流卡片
     */
    public static boolean isWaterfallCard(String cardName) {
        // A name matches if it equals any of these three constant names, and the loop stops at the
        // first hit.
        String[] types = new String[]{TemplateType.WATERFALL_VIDEO_CARD.name(), TemplateType.UGC_SUBJECT_SOLO_CARD.name(),
                TemplateType.FOLLOW_VIDEO_CARD.name()};
        boolean result = false;
        for (String type : types) {
            if (type.equals(cardName)) {
                result = true;
                break;
            }
        }
        return result;
    }

    public static boolean isImmerseCard(String cardName) {
        // The list is empty, so this returns false for any cardName.
        String[] types = new String[] {};
        boolean result = false;
        for (String type : types) {
            if (type.equals(cardName)) {
                result = true;
                break;
            }
        }
        return result;
    }

}
