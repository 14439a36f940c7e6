/*
 * Builds the event data for one widget. Group and name come from a UTWidget, and extra key-value
 * pairs go into a mutable map. Page name and spm prefix are read from an attached UTPageInfo, or
 * from the shared current page in UTPageInfo when none is attached. The add and setter methods
 * return this so calls can be chained, and args() finishes the map by writing the combined spm
 * before the reporter receives it.
 */
package com.garrimex.base.ut;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 负责UT日志的信息管理
 */
public class UTInfo {

    private String widgetGroup;
    private String widgetName;
    /**
     * Key-value pairs sent with the event; every setter below writes here, and a repeated key
     * replaces the earlier value.
     */
    private Map<String, String> args = new HashMap<>();
    /**
     * When left null, page() and spm() read whatever page UTPageInfo.get() holds at call time, not
     * at construction time.
     */
    public UTPageInfo pageInfo;
    private static final String KEY_SPM = "spm";

    // 用于描述页面上的多媒体
    // 例如视频页面，视频的类型、id等
    private static final String OBJECT_ID = "object_id";
    private static final String OBJECT_NUM = "object_num";
    private static final String OBJECT_TYPE = "object_type";
    private static final String OBJECT_TITLE = "object_title";
    private static final String VIDEO_ID = "video_id";
    private static final String VIDEO_TITLE = "video_title";
    private static final String VIDEO_TYPE = "video_type";

    /**
     * widget must be non-null; its group and name are copied here, and a null or empty args map
     * adds nothing.
     */
    public UTInfo(UTWidget widget, Map<String, String> args) {
        this.widgetGroup = widget.getGroup();
        this.widgetName = widget.getName();
        addArgs(args);
    }

    public UTInfo(UTWidget widget) {
        this(widget, null);
    }

    public String page() {
        return getPageInfo().pageName;
    }

    public String arg1() {
        // Joined with an underscore even when a part is empty, so Unknown gives "_", which is not
        // an empty string.
        return widgetGroup + "_" + widgetName;
    }

    /**
     * 拼接spm
     */
    public String spm() {
        String spmPage = getPageInfo().spmAB;
        String spmWidget = "";
        // The widget segment is added only when both parts are non-empty; e.g. the default page
        // with MainTab gives "Unknown.main.tab", while Unknown gives just "Unknown".
        if (!TextUtils.isEmpty(widgetGroup) && !TextUtils.isEmpty(widgetName)) {
            spmWidget = "." + widgetGroup + "." + widgetName;
        }
        return spmPage + spmWidget;
    }

    /**
     * Returns the internal map itself after writing spm() under "spm", so a value set earlier
     * through addSpm is replaced on each call; when no page is attached, calling UTPageInfo.get()
     * creates the shared default page if none exists yet.
     */
    public Map<String, String> args() {
        // 追加spm
        addSpm(spm());
        // 如果没有Page信息，确保默认的Page信息存在
        if (pageInfo == null) {
            // UTPageInfo.get() 默认值是Unknown
            UTPageInfo.get();
        }
        return args;
    }

    /**
     * 追加自定义的spm
     */
    public UTInfo addSpm(String spm) {
        args.put(KEY_SPM, spm);
        return this;
    }

    public UTInfo addArgs(String key, String value) {
        args.put(key, value);
        return this;
    }

    public UTInfo addArgs(Map<String, String> map) {
        if (map != null && !map.isEmpty()) {
            this.args.putAll(map);
        }
        return this;
    }

    public UTInfo objectId(String text) {
        args.put(OBJECT_ID, text);
        return this;
    }

    public UTInfo objectNum(String text) {
        args.put(OBJECT_NUM, text);
        return this;
    }

    public UTInfo objectType(String text) {
        args.put(OBJECT_TYPE, text);
        return this;
    }

    public UTInfo objectTitle(String text) {
        args.put(OBJECT_TITLE, text);
        return this;
    }

    public UTInfo videoId(String text) {
        args.put(VIDEO_ID, text);
        return this;
    }

    public UTInfo videoTitle(String text) {
        args.put(VIDEO_TITLE, text);
        return this;
    }

    public UTInfo videoType(String text) {
        args.put(VIDEO_TYPE, text);
        return this;
    }

    /**
     * Resolved on every call, so one UTInfo reused across pages reports whichever page is current
     * at that moment.
     */
    private UTPageInfo getPageInfo() {
        return pageInfo != null ? pageInfo : UTPageInfo.get();
    }
}
