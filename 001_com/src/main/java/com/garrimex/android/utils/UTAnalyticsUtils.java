/*
 * Builds click events for the main tab bar and sends each one through UTReport.click, all tagged
 * with the home page type and page name "page_yc_home". The home-tab and mine-tab events share one
 * shape and differ only in their fixed from/to tab names and positions: position 1 is the home tab
 * and position 2 is the mine tab. The recorder event carries no extra arguments.
 */
package com.garrimex.android.utils;

import com.garrimex.base.service.IDataSource;
import com.garrimex.base.service.GarrimexService;
import com.garrimex.base.service.login.YCUserInfo;
import com.garrimex.base.ut.UTInfo;
import com.garrimex.base.ut.UTPageInfo;
import com.garrimex.base.ut.UTPageInfoBuilder;
import com.garrimex.base.ut.UTReport;
import com.garrimex.base.ut.UTWidget;

import java.util.HashMap;
import java.util.Map;

/**
 * UT统计工具类
 */
public class UTAnalyticsUtils {


    /**
     * 首页TAB埋点
     */
    public static void homeTabClickLog() {

        Map<String, String> map = new HashMap<>();
        // The cached user info may be null; in that case ytid is sent as an empty string.
        YCUserInfo userInfo = GarrimexService.getService(IDataSource.class).getCachedYCUserInfo();

        map.put("guid", GarrimexService.getService(IDataSource.class).getGUID());
        map.put("pid", GarrimexService.getService(IDataSource.class).getPid());
        map.put("ytid", userInfo == null ? "" : userInfo.encoderUserId);
        // Login state is encoded as "1" for logged in and "0" otherwise.
        map.put("login_status", GarrimexService.getService(IDataSource.class).isLogined() ? "1" : "0");
        // The from/to fields are constants, so this event always reports a move from the mine tab
        // to the home tab, whatever tab was shown before.
        map.put("from_maintab_name", "我的");
        map.put("from_maintab_pos", "2");
        map.put("to_maintab_name", "首页");
        map.put("to_maintab_pos", "1");

        UTInfo info = new UTInfo(UTWidget.MainTab);
        UTPageInfo pageInfo = UTPageInfoBuilder.build(UTPageInfoBuilder.PageType.PAGE_TYPE_HOMEPAGE);
        // pageName is set after the builder runs, so this value overrides whatever page name the
        // builder filled in.
        pageInfo.pageName = "page_yc_home";
        info.pageInfo = pageInfo;
        info.addArgs(map);

        UTReport.click(info);
    }

    /**
     * 我的TAB埋点
     */
    public static void mineTabClickLog() {

        Map<String, String> map = new HashMap<>();
        YCUserInfo userInfo = GarrimexService.getService(IDataSource.class).getCachedYCUserInfo();

        map.put("guid", GarrimexService.getService(IDataSource.class).getGUID());
        map.put("pid", GarrimexService.getService(IDataSource.class).getPid());
        map.put("ytid", userInfo == null ? "" : userInfo.encoderUserId);
        map.put("login_status", GarrimexService.getService(IDataSource.class).isLogined() ? "1" : "0");
        map.put("from_maintab_name", "首页");
        map.put("from_maintab_pos", "1");
        map.put("to_maintab_name", "我的");
        map.put("to_maintab_pos", "2");

        UTInfo info = new UTInfo(UTWidget.MainTab);
        UTPageInfo pageInfo = UTPageInfoBuilder.build(UTPageInfoBuilder.PageType.PAGE_TYPE_HOMEPAGE);
        pageInfo.pageName = "page_yc_home";
        info.pageInfo = pageInfo;
        info.addArgs(map);

        UTReport.click(info);
    }

    /**
     * 录制按钮
     */
    public static void recordClickLog() {

        // The recorder event uses its own widget type and attaches no argument map.
        UTInfo info = new UTInfo(UTWidget.RecorderTab);
        UTPageInfo pageInfo = UTPageInfoBuilder.build(UTPageInfoBuilder.PageType.PAGE_TYPE_HOMEPAGE);
        pageInfo.pageName = "page_yc_home";
        info.pageInfo = pageInfo;

        UTReport.click(info);
    }
}
