/*
 * Sends analytics events for the waterfall feed through UTReport: page show, refresh clicks,
 * no-network error views, and card clicks and exposures. The static pageInfo is replaced on each
 * waterfallPageShow and read by utErrorView, so error events carry the page name and spm of the
 * latest page show, or those of a freshly constructed UTPageInfo if none has happened. Card clicks
 * and exposures share buildUTInfo, which fills video, channel and theme args from the card model.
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

import java.util.HashMap;

public class WaterfallLogUtils {

    private static UTPageInfo pageInfo = new UTPageInfo();

    public static void waterfallPageShow(Activity activity) {
        pageInfo = UTPageInfoBuilder.build(UTPageInfoBuilder.PageType.PAGE_TYPE_WATERFALL);
        pageInfo.args = pageInfo.args;
        UTReport.pageShow(activity, pageInfo);
    }

    public static void utRefresh(UTWidget widget, boolean autoRefresh) {
        UTInfo utInfo = new UTInfo(widget);
        // Only automatic refreshes get a request id, built from the current time; a manual refresh
        // reports just the widget's info.
        if (autoRefresh) {
            utInfo.addArgs("feed_requestid", TimeUtils.getRequestId(System.currentTimeMillis()));
        }
        UTReport.click(utInfo);
    }

    public static void utErrorView(boolean onFirstPacket, boolean isLoadingRefresh) {
        // An error seen during a loading refresh reports nothing.
        if (!isLoadingRefresh) {
            HashMap<String, String> map = new HashMap<>();
            if (onFirstPacket) {
                map.put("nonet_type", "first");
            } else {
                map.put("nonet_type", "other");
            }
            map.put("eventType", "opt_nonet");
            // For example, an spmAB of "a.b" gives "a.b.opt_nonet".
            map.put("spm", pageInfo.spmAB+".opt_nonet");
            UTReport.custom(pageInfo.pageName, "opt_nonet", map);
        }
    }


    public static void clickWaterfallCard(UTWidget widget, Model model) {
        UTInfo utInfo = buildUTInfo(widget, model);
        UTReport.click(utInfo);
    }

    public static void waterfallCardExposure(UTWidget widget, Model model) {
        UTInfo utInfo = buildUTInfo(widget, model);
        UTReport.exposure(utInfo);
    }

    /**
     * A null model yields a UTInfo carrying only the widget's data.
     */
    public static UTInfo buildUTInfo(UTWidget utWidget, Model cardModel) {
        UTInfo utInfo = new UTInfo(utWidget);
        baseObjectParmas(cardModel, utInfo);
        if (cardModel != null) {
            // Unlike utRefresh, the request id comes from the card's feedRequestTime, so all cards
            // from one feed request share it.
            utInfo.addArgs("feed_requestid",TimeUtils.getRequestId(cardModel.feedRequestTime));
            utInfo.addArgs("card_type", cardModel.getCardType());
            utInfo.addArgs("feed_pos", String.valueOf(cardModel.getExposureInfo().feedsVideoPos));
        }
        return utInfo;
    }

    private static void baseObjectParmas(Model cardModel, UTInfo utInfo) {
        if (cardModel != null) {
            if (cardModel.getVideoDetail() != null) {
                utInfo.videoId(cardModel.getVideoDetail().videoIdEncoded);
                utInfo.videoTitle(cardModel.getVideoDetail().videoTitle);
            }
            if (cardModel.getUserDetail() != null) {
                utInfo.addArgs("channel_id", cardModel.getUserDetail().userIdEncoded);
                utInfo.addArgs("channel_title", cardModel.getUserDetail().username);
                utInfo.addArgs("channel_status", "1");
            }
            // theme_status is always set, "0" without a subject, while channel_status appears only
            // when user details exist.
            if (cardModel.getSubjectDetail() != null) {
                utInfo.addArgs("theme_status", "1");
                utInfo.addArgs("theme_id", cardModel.getSubjectDetail().subjectId);
                utInfo.addArgs("theme_title", cardModel.getSubjectDetail().title);
            } else {
                utInfo.addArgs("theme_status", "0");
            }
        }
    }
}
