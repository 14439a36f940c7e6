/*
 * Builds and sends UT tracking events for the waterfall page: page show, pull and click refreshes,
 * the no-network view, card clicks and exposures, and tab switches. Tab index 0 is reported as
 * follow ("关注", pos "1") and 1 as recommend ("推荐", pos "2"); any other index adds no tab fields.
 * The static pageInfo is replaced on each page show and read by utErrorView, so the error event
 * carries the page name and spm only after waterfallPageShow has run.
 */
package com.garrimex.waterfall.utils;

import android.app.Activity;

import com.garrimex.base.model.Model;
import com.garrimex.base.ut.UTInfo;
import com.garrimex.base.ut.UTPageInfo;
import com.garrimex.base.ut.UTPageInfoBuilder;
import com.garrimex.base.ut.UTReport;
import com.garrimex.base.ut.UTWidget;
import com.garrimex.base.utils.TimeUtils;
import com.garrimex.waterfall.business.WaterfallBusiness;

import java.util.HashMap;
import java.util.Map;

public class WaterfallUtLogUtils {

    /**
     * Starts as an empty UTPageInfo until waterfallPageShow replaces it with the waterfall page
     * info.
     */
    private static UTPageInfo pageInfo = new UTPageInfo();

    /**
     * 精品推荐页打点
     */
    public static void waterfallPageShow(Activity activity, int tabPos) {
        pageInfo = UTPageInfoBuilder.build(UTPageInfoBuilder.PageType.PAGE_TYPE_WATERFALL);
        Map<String, String> map = new HashMap<>();
        // Only the follow tab reports the red-point state; recommend always sends "0", and other
        // indexes send an empty args map.
        switch (tabPos) {
            case 0:
                if (WaterfallBusiness.isRedPoint()) {//关注，检测红点
                    map.put("is_red", "1");
                } else {
                    map.put("is_red", "0");
                }
                map.put("tab_name", "关注");
                map.put("tab_pos", "1");
                break;
            case 1:
                map.put("tab_name", "推荐");
                map.put("tab_pos", "2");
                map.put("is_red", "0");
                break;
            default:
                break;
        }
        pageInfo.args = map;
        UTReport.pageShow(activity, pageInfo);
    }

    /**
     * 下拉刷新、上拉刷新
     */
    public static void utRefresh(UTWidget utWidget, boolean isTabArgs) {
        UTInfo utInfo = new UTInfo(utWidget);
        // When false, only the widget itself is reported, with no request id or tab fields.
        if (isTabArgs) {
            // The request id comes from the current time, unlike card events, which use the
            // model's feed request time.
            utInfo.addArgs("feed_requestid", TimeUtils.getRequestId(System.currentTimeMillis()));
            switch (WaterfallBusiness.getTabPos()) {
                case 0:
                    utInfo.addArgs("tab_name", "关注");
                    utInfo.addArgs("tab_pos", "1");
                    break;
                case 1:
                    utInfo.addArgs("tab_name", "推荐");
                    utInfo.addArgs("tab_pos", "2");
                    break;
                default:
                    break;
            }
        }
        UTReport.click(utInfo);
    }

    /**
     * 频道页刷新控件打点
     */
    public static void utClickRefresh(UTWidget utRefresh) {
        UTInfo utInfo = new UTInfo(utRefresh);
        // Always tagged with the home main tab at position "1", whatever tab is current.
        utInfo.addArgs("feed_requestid", TimeUtils.getRequestId(System.currentTimeMillis()));
        utInfo.addArgs("main_tab_name", "首页");
        utInfo.addArgs("main_tab_pos", "1");
        UTReport.click(utInfo);
    }

    /**
     * 缺省页 -- 网络缺省页
     */
    public static void utErrorView(boolean first, boolean isRefresh) {
        // Events are sent only for views not caused by a refresh; first separates the first
        // no-network view from later ones.
        if (!isRefresh) {
            HashMap<String, String> map = new HashMap<>();
            if (first) {
                map.put("nonet_type", "first");
            } else {
                map.put("nonet_type", "other");
            }
            map.put("eventType", "opt_nonet");
            // The spm is built from the stored pageInfo's spmAB plus ".opt_nonet".
            map.put("spm", pageInfo.spmAB + ".opt_nonet");
            UTReport.custom(pageInfo.pageName, "opt_nonet", map);
        }
    }

    /**
     * 点击卡片
     */
    public static void clickWaterfallCard(UTWidget utWidget, Model model) {
        // Clicks and exposures share buildUTInfo, so both events carry the same set of fields.
        UTReport.click(buildUTInfo(utWidget, model));
    }

    /**
     * 瀑布流卡片曝光
     */
    public static void waterfallCardExposure(UTWidget utWidget, Model model) {
        UTReport.exposure(buildUTInfo(utWidget, model));
    }

    /**
     * 构建瀑布流卡片打点信息
     */
    public static UTInfo buildUTInfo(UTWidget utWidget, Model model) {
        UTInfo utInfo = new UTInfo(utWidget);
        // Adds the video, channel and theme fields before the feed fields; with a null model, only
        // the widget is reported.
        baseObjectParmas(model, utInfo);
        if (model != null) {
            // The id comes from the time the model's feed was requested, not from now.
            utInfo.addArgs("feed_requestid", TimeUtils.getRequestId(model.feedRequestTime));//时间戳获取
            utInfo.addArgs("card_type", model.getCardType());
            // getExposureInfo() must not return null here, because its feedsVideoPos is read
            // directly.
            utInfo.addArgs("feed_pos", String.valueOf(model.getExposureInfo().feedsVideoPos));
            switch (WaterfallBusiness.getTabPos()) {
                case 0:
                    utInfo.addArgs("tab_name", "关注");
                    utInfo.addArgs("tab_pos", "1");
                    break;
                case 1:
                    utInfo.addArgs("tab_name", "推荐");
                    utInfo.addArgs("tab_pos", "2");
                    break;
                default:
                    break;
            }
        }
        return utInfo;
    }

    /**
     * 解析model的实体类，获取对应数据
     */
    private static void baseObjectParmas(Model model, UTInfo utInfo) {
        // Each detail object adds its fields only when present, so a model without user details
        // sends no channel fields.
        if (model != null) {
            if (model.getVideoDetail() != null) {
                utInfo.videoId(model.getVideoDetail().videoIdEncoded);
                utInfo.videoTitle(model.getVideoDetail().videoTitle);
            }
            if (model.getUserDetail() != null) {
                utInfo.addArgs("channel_id", model.getUserDetail().userIdEncoded);
                utInfo.addArgs("channel_title", model.getUserDetail().username);
                utInfo.addArgs("channel_status", "1");
            }
            if (model.getSubjectDetail() != null) {
                utInfo.addArgs("theme_status", "1");
                utInfo.addArgs("theme_id", model.getSubjectDetail().subjectId);
                utInfo.addArgs("theme_title", model.getSubjectDetail().title);
            } else {
                // theme_status is sent for every non-null model: "1" with subject fields, "0"
                // without.
                utInfo.addArgs("theme_status", "0");
            }
        }
    }


    /**
     * 点击关注、推荐 行为打点上报
     */
    public static void clickTabButton(UTWidget utWidget, int chatPos) {
        UTInfo utInfo = new UTInfo(utWidget);
        // chatPos is the tab being switched to, and the from fields name the other tab. For
        // example, 0 reports recommend "2" to follow "1", plus the red-point state.
        switch (chatPos) {
            case 0://切换到关注
                utInfo.addArgs("from_tab_name", "推荐");
                utInfo.addArgs("from_tab_pos", "2");
                utInfo.addArgs("to_tab_name", "关注");
                utInfo.addArgs("to_tab_pos", "1");
                if (WaterfallBusiness.isRedPoint()) {//点击之后是红点
                    utInfo.addArgs("is_red", "1");
                } else {//不是红点
                    utInfo.addArgs("is_red", "0");
                }
                break;
            case 1://切换到推荐
                utInfo.addArgs("from_tab_name", "关注");
                utInfo.addArgs("from_tab_pos", "1");
                utInfo.addArgs("to_tab_name", "推荐");
                utInfo.addArgs("to_tab_pos", "2");
                utInfo.addArgs("is_red", "0");
                break;
            default:
                break;
        }
        UTReport.click(utInfo);
    }
}
