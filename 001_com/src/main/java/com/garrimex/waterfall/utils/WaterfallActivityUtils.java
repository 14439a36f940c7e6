/*
 * Opens the subject page or the portrait player from a waterfall card, building the launch data
 * from the card's model. Each method checks its inputs and quietly does nothing when any required
 * value is null.
 */
package com.garrimex.waterfall.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.garrimex.android.R;
import com.garrimex.base.model.Model;
import com.garrimex.base.play.PlayUtils;
import com.garrimex.base.play.TDVideoInfo;
import com.garrimex.base.play.portrait.PlayRequest;
import com.garrimex.base.play.portrait.PortraitPlay;
import com.garrimex.base.service.ILaunch;
import com.garrimex.base.service.GarrimexService;
import com.garrimex.base.ui.page.PageData;
import com.garrimex.base.ut.UTInfo;
import com.garrimex.base.ut.UTWidget;
import com.garrimex.waterfall.business.WaterfallBusiness;

public class WaterfallActivityUtils {

    /**
     * 主题页
     */
    public static void goSubjectActivity(Context context, Model model) {
        if (context != null && model != null) {
            if (model.getSubjectDetail() != null) {
                Bundle bundle = new Bundle();
                // The subject page receives the subject id, its title and the feed-video spm in
                // the bundle.
                bundle.putString("sid", model.getSubjectDetail().subjectId);
                bundle.putString("title", model.getSubjectDetail().title);
                bundle.putString("spm-url", new UTInfo(UTWidget.FeedVideo).spm());
                GarrimexService.getService(ILaunch.class).goSubject(context, bundle);
            }
        }
    }


    /**
     * 精品推荐页跳转PortraitPlay
     */
    public static void goPorpraitPlay(View view, PageData pageData, Model model) {
        // Navigation needs page data, a model that has video details and a non-null view; if any
        // is missing, nothing is launched.
        if (pageData != null && model != null) {
            if (model.getVideoDetail() != null) {
                if (view != null) {
                    PlayRequest request = new PlayRequest(pageData);
                    // The card's cover image inside the clicked view becomes the view the player's
                    // transition animates from.
                    request.setAnimationView(view.findViewById(R.id.yc_wf_cover));
                    request.setPlayAt(model.position);
                    TDVideoInfo info = PlayUtils.buildTdVideoInfo(model, new UTInfo(UTWidget.FeedVideo).spm());
                    // The business tab index is zero-based but is reported one-based: 0 becomes
                    // follow at "1", 1 becomes recommend at "2". Any other index leaves the tab
                    // name and position unset.
                    switch (WaterfallBusiness.getTabPos()) {
                        case 0:
                            info.trackInfo.rTabName = "关注";
                            info.trackInfo.rTabPos = "1";
                            break;
                        case 1:
                            info.trackInfo.rTabName = "推荐";
                            info.trackInfo.rTabPos = "2";
                            break;
                        default:
                            break;
                    }
                    info.trackInfo.rTabId = "10311";
                    request.tdVideoInfo = info;
                    // The view's context is cast to Activity, so the view must belong to an
                    // Activity rather than an application context.
                    PortraitPlay.navToWaterfall((Activity) view.getContext(), request);
                }
            }
        }
    }

}
