/*
 * Reads and writes one-time flags and a saved path through SpManager, plus one setting through
 * SettingPreferenceManager. Two patterns are used. The first four flags are read with false as the
 * default and their setters store true. The permission, cut-music and filter flags are read with
 * true as the default and their setters store false. Either way, a getter changes its answer only
 * after the matching setter has run once.
 */
package com.garrimex.android.common.utils;

import com.garrimex.base.manager.SettingPreferenceManager;
import com.garrimex.base.manager.sp.SpManager;

public class SharedPreferenceUtils {
    public static void setFirstBootShowed() {
        // Writes the key isFirstBootCanShow, which getIsFirstBootShow reads, so the two strings
        // must stay identical.
        SpManager.getInstance().set("isFirstBootCanShow", true);
    }

    public static boolean getIsFirstBootShow() {
        return SpManager.getInstance().get("isFirstBootCanShow", false);
    }

    public static void setPublishBootShowed() {
        SpManager.getInstance().set("isPublishBootCanShow", true);
    }

    public static boolean getIsPublishBootedShow() {
        return SpManager.getInstance().get("isPublishBootCanShow", false);
    }

    public static void setDeleteBootShowed() {
        SpManager.getInstance().set("isDeleteCanShow", true);
    }

    public static boolean getIsDeleteBootedShow() {
        return SpManager.getInstance().get("isDeleteCanShow", false);
    }

    public static void setOnlyDeleteBootShowed() {
        SpManager.getInstance().set("isOnlyDeleteCanShow", true);
    }

    public static boolean getOnlyDeleteBootShowed() {
        return SpManager.getInstance().get("isOnlyDeleteCanShow", false);
    }


    //允许不在wifi下上传视频
    public static void setNoWifiUpload() {
        // Writes the ALLOW_4G_UPLOAD setting instead of an SpManager key.
        SettingPreferenceManager.ALLOW_4G_UPLOAD.setBoolean(true);
    }


    //判断是否第一次请求权限
    public static boolean getIsFirstRequestPermission() {
        // Reads true until setIsNotFirstRequestPermission stores false under the same key.
        return SpManager.getInstance().get("isFirstRequestPermission", true);
    }

    public static void setIsNotFirstRequestPermission() {
        SpManager.getInstance().set("isFirstRequestPermission", false);
    }

    //判断是否是第一次剪辑音乐
    public static boolean getIsFirstCutMusic() {
        return SpManager.getInstance().get("isFirstCutMusic", true);
    }

    public static void setNotFirstCutMusic() {
        SpManager.getInstance().set("isFirstCutMusic", false);
    }

    /**
     * Return whether filter dialog have show
     *
     */
    public static boolean getIsFirstFilterBootShow() {
        return SpManager.getInstance().get("isFirstFilterBootCanShow", true);
    }

    /**
     * set whether filter dialog have show
     *
     */
    public static void setIsFirstFilterBootShow() {
        SpManager.getInstance().set("isFirstFilterBootCanShow", false);
    }

    public static void setCropVideoPath(String path) {
        // Stored under videoPath; a later call replaces the earlier path, and getCropVideoPath
        // reads the same key.
        SpManager.getInstance().set("videoPath", path);
    }

    public static String getCropVideoPath() {
        return SpManager.getInstance().get("videoPath");
    }


}
