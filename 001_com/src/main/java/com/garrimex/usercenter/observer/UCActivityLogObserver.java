/*
 * Logs a page-show event each time the observed activity resumes. It picks a page type by checking
 * the activity's class in a fixed order, and the first match wins. Some types add extra
 * properties: the push flag, the message tab name, or the viewed user's id and title. An activity
 * that matches no class is logged as PAGE_TYPE_UNKNOWN with an empty property map.
 */
package com.garrimex.usercenter.observer;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;

import com.garrimex.base.ut.UTPageInfoBuilder;
import com.garrimex.usercenter.activity.AboutActivity;
import com.garrimex.usercenter.activity.AggregeMsgActivity;
import com.garrimex.usercenter.activity.LawActivity;
import com.garrimex.usercenter.activity.MessageCenterActivity;
import com.garrimex.usercenter.activity.ProfileSettingActivity;
import com.garrimex.usercenter.activity.SettingActivity;
import com.garrimex.usercenter.activity.UserFansActivity;
import com.garrimex.usercenter.activity.UserFollowActivity;
import com.garrimex.usercenter.utils.UtLogUtils;

import java.util.HashMap;
import java.util.Map;

public class UCActivityLogObserver implements LifecycleObserver {
    /**
     * Fixed at construction; every resume is logged against this activity, not the lifecycle owner
     * passed in at dispatch.
     */
    private Activity activity;

    public UCActivityLogObserver(Activity activity) {
        this.activity = activity;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResumeLog() {
        // Stays the type for any activity that matches none of the checks below.
        UTPageInfoBuilder.PageType pageType = UTPageInfoBuilder.PageType.PAGE_TYPE_UNKNOWN;
        Map<String, String> properties = new HashMap<>();
        if (activity instanceof ProfileSettingActivity) {
            pageType = UTPageInfoBuilder.PageType.PAGE_TYPE_UC_MYINFO;
        } else if (activity instanceof SettingActivity) {
            pageType = UTPageInfoBuilder.PageType.PAGE_TYPE_UC_SETTING;
        } else if (activity instanceof MessageCenterActivity) {
            pageType = UTPageInfoBuilder.PageType.PAGE_TYPE_YC_MSG_CENTER;
            // A true isPush is logged as "1" and false as "0".
            properties.put("is_push", ((MessageCenterActivity) activity).isPush ? "1" :"0");
        } else if (activity instanceof AggregeMsgActivity) {
            pageType = UTPageInfoBuilder.PageType.PAGE_TYPE_YC_MSG_AGGREGE;
            properties.put("tab_name", ((AggregeMsgActivity) activity).msgTitle);
        } else if (activity instanceof AboutActivity) {
            pageType = UTPageInfoBuilder.PageType.PAGE_TYPE_UC_ABOUT ;
        } else if (activity instanceof LawActivity) {
            pageType = UTPageInfoBuilder.PageType.PAGE_TYPE_UC_LAW;
        } else if (activity instanceof UserFollowActivity) {
            // isGuest picks the other-user list type; otherwise the own-list type is used. The
            // fans branch below follows the same rule.
            pageType = ((UserFollowActivity) activity).isGuest ? UTPageInfoBuilder.PageType.PAGE_TYPE_YC_SUBLIST : UTPageInfoBuilder.PageType.PAGE_TYPE_YC_MYSUBLIST;
            // Read from static fields at resume time, so they hold whatever user was last set
            // there.
            properties.put("page_user_id", UtLogUtils.currentPageUserId);
            properties.put("page_user_title", UtLogUtils.currentPageUserTitle);
        } else if (activity instanceof UserFansActivity) {
            pageType = ((UserFansActivity) activity).isGuest ? UTPageInfoBuilder.PageType.PAGE_TYPE_YC_FANSLIST : UTPageInfoBuilder.PageType.PAGE_TYPE_YC_MYFANSLIST;
            properties.put("page_user_id", UtLogUtils.currentPageUserId);
            properties.put("page_user_title", UtLogUtils.currentPageUserTitle);
        }
        UtLogUtils.pageShow(activity,pageType, properties);

    }
}
