/*
 * Carries extra video data, here a list of supported video types that are checked by name.
 */
package com.garrimex.gondar.base.player.module.meta.source;

/**
 * 临时扩展数据结构，目前用来承载互动视频的信息
 *
 */
public class TempUpsInfo {
    public int upsId;
    public String psid;
    public int showIcon;
    public String[] supportVideoTypes;

    /**
     * Compares each entry with an exact, case-sensitive match; a null array, null entries or a
     * null argument all give false.
     */
    public boolean findVideoType(String supportType) {
        if (supportVideoTypes != null) {
            for (String type : supportVideoTypes)
                if (type != null && type.equals(supportType)) {
                    return true;
                }
        }
        return false;
    }

    public boolean isInteract() {
        return findVideoType("interact");
    }
}
