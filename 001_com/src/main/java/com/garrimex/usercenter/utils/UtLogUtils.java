/*
 * Builds and sends user-center analytics events: page views, clicks and exposures. Clicks and
 * exposures start from buildCommonInfo, which adds login status and the current page user's id and
 * title, then merge the caller's arguments and pass the result to UTReport. The static fields are
 * shared by every call; clearCurrentChannelInfo and resetPreTabPosition reset them. Tab indexes
 * come in 0-based for TAB_TITLES lookups and are reported 1-based.
 */
package com.garrimex.usercenter.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.garrimex.base.model.Model;
import com.garrimex.base.model.UserDetail;
import com.garrimex.base.model.VideoDetail;
import com.garrimex.base.service.IDataSource;
import com.garrimex.base.service.GarrimexService;
import com.garrimex.base.ut.UTInfo;
import com.garrimex.base.ut.UTPageInfo;
import com.garrimex.base.ut.UTPageInfoBuilder;
import com.garrimex.base.ut.UTReport;
import com.garrimex.base.ut.UTWidget;
import com.garrimex.base.utils.CollectionUtils;
import com.garrimex.usercenter.adapter.UserCenterViewPagerAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UtLogUtils {
    public static final String FROM_TAB_POS   = "from_tab_pos"; //切换前的tab位置，第一个传1
    public static final String TO_TAB_POS     = "to_tab_pos"; //切换的tab的位置,第一个传1
    public static final String FROM_TAB_NAME  = "from_tab_name"; //切换前tab的中文名称
    public static final String TO_TAB_NAME    = "to_tab_name"; //切换tab的中文名称
    public static final String TAB_POS        = "tab_pos"; //tab的位置,第一个传1
    public static final String TAB_NAME       = "tab_name"; //tab的中文名称
    public static final String ACTION_TYPE    = "action_type"; //滑动：slide, 点击：click
    public static final String FEEDPOS        = "feed_pos";
    public static final String CARDTYPE       = "card_type";
    public static final String REQUESTID      = "feed_requestid";
    public static final String VIDEO_ID       = "video_id";
    public static final String VIDEO_TITLE    = "video_title";
    public static final String VIDEO_STATUS   = "video_status";//已发布 / 发布中
    public static final String IS_SECRET      = "is_secret";//1-私密 0-非私密
    public static final String CHANNEL_ID     = "channel_id";
    public static final String CHANNEL_TITLE  = "channel_title";
    public static final String CHANNEL_STATUS = "channel_status"; //1-有头像 0-无头像
    public static final String PAGE_USER_ID   = "page_user_id"; //用户centerId
    public static final String PAGE_USER_TITLE= "page_user_title"; //用户昵称
    public static final String REFER_SPM      = "refer_spm"; //前一个页面
    public static final String LOGINSTATUS    = "login_status";//0-未登录 1-已登录

    public static final String IS_RED         = "is_red";//1-有小红点 0-无小红点

    /**
     * Set from outside and read on every event; empty strings until assigned or after
     * clearCurrentChannelInfo.
     */
    public static String currentPageUserId;
    public static String currentPageUserTitle;
    /**
     * 0-based index of the tab last reported by clickTab; it starts at the first tab.
     */
    private static int preTabPos=0;

    static{
        currentPageUserId = "";
        currentPageUserTitle = "";
    }

    public static void userCenterPageShow(Activity activity, UTPageInfoBuilder.PageType pageType, int tabPos) {
        Map<String, String> args = new HashMap<>();
        // tabPos must be a valid TAB_TITLES index, or the lookup throws; index 0 is reported as
        // position "1".
        args.put(TAB_NAME, UserCenterViewPagerAdapter.TAB_TITLES[tabPos]);
        args.put(TAB_POS, String.valueOf(tabPos+1));
        args.put(PAGE_USER_ID, currentPageUserId);
        args.put(PAGE_USER_TITLE, currentPageUserTitle);
        pageShow(activity,pageType, args);
    }

    /**
     * Same as the overload above, plus the referring page under refer_spm.
     */
    public static void userCenterPageShow(Activity activity, UTPageInfoBuilder.PageType pageType, int tabPos,String refer_spm) {
        Map<String, String> args = new HashMap<>();
        args.put(TAB_NAME, UserCenterViewPagerAdapter.TAB_TITLES[tabPos]);
        args.put(TAB_POS, String.valueOf(tabPos+1));
        args.put(PAGE_USER_ID, currentPageUserId);
        args.put(PAGE_USER_TITLE, currentPageUserTitle);
        args.put(REFER_SPM, refer_spm);
        pageShow(activity,pageType, args);
    }

    public static void click(UTWidget uTWidget){
        click(uTWidget,null);
    }


    public static void click(UTWidget UT, Map<String, String> args) {
        UTInfo utInfo = buildCommonInfo(UT);
        utInfo.addArgs(args);
        UTReport.click(utInfo);
    }

    public static void pageShow(Activity activity, UTPageInfoBuilder.PageType pageType, Map<String,String> args) {
        // Page views skip buildCommonInfo, so login status is not added here and page user fields
        // arrive only through args.
        UTPageInfo utInfo = UTPageInfoBuilder.build(pageType);
        utInfo.addArgs(args);
        UTReport.pageShow(activity, utInfo);
    }


    public static void expose(UTWidget uTWidget){
        expose(uTWidget,null);
    }


    public static void expose(UTWidget UT, Map<String, String> args) {
        UTInfo utInfo = buildCommonInfo(UT);
        utInfo.addArgs(args);
        UTReport.exposure(utInfo);
    }

    public static UTInfo buildCommonInfo(UTWidget UT) {
        UTInfo utInfo = new UTInfo(UT);
        // Login status is read on each event, so it reflects the state at the moment of the
        // report.
        String loginStatus = GarrimexService.getService(IDataSource.class).isLogined() ? "1" : "0";
        utInfo.addArgs(LOGINSTATUS, loginStatus);
        utInfo.addArgs(PAGE_USER_ID, currentPageUserId);
        utInfo.addArgs(PAGE_USER_TITLE, currentPageUserTitle);
        return utInfo;
    }

    public static void clickRemind(UTWidget UT, boolean isRed){
        Map<String, String> map = new HashMap<>();
        map.put(IS_RED, isRed ? "1" : "0");
        click(UT,map);
    }

    /**
     * Reports a tab change from preTabPos to currentTabPos. Example: preTabPos 0, user taps index
     * 2 → from_tab_pos "1", to_tab_pos "3", then preTabPos becomes 2.
     */
    public static void clickTab(boolean isClick, int currentTabPos){
        Map<String, String> tabArgs = new HashMap<>();
        tabArgs.put(ACTION_TYPE, isClick ? "click" : "slide");
        // Evaluated left to right, so the int sum comes first: 0 + 1 + "" gives "1", not "01".
        tabArgs.put(FROM_TAB_POS, preTabPos + 1 + "");
        tabArgs.put(TO_TAB_POS, currentTabPos + 1 + "");
        tabArgs.put(FROM_TAB_NAME, UserCenterViewPagerAdapter.TAB_TITLES[preTabPos]);
        tabArgs.put(TO_TAB_NAME, UserCenterViewPagerAdapter.TAB_TITLES[currentTabPos]);
        click(UTWidget.HeadTab, tabArgs);
        // Updated only after reporting, so this call still sends the old tab as the source.
        preTabPos = currentTabPos;
    }

    public static void clickVideo(UTWidget UT, Model model, int currentTabPos){
        click(UT,buildModelInfo(model,currentTabPos));
    }

    /**
     * model, its video detail and exposure info must be non-null; a null user detail only drops
     * the channel keys.
     */
    public static Map<String, String> buildModelInfo(Model model, int tabPos) {
        VideoDetail videoDetail = model.getVideoDetail();
        UserDetail userDetail = model.getUserDetail();
        Map<String, String> params = new HashMap<>();
        params.put(CARDTYPE, model.getTemplate());
        params.put(FEEDPOS, String.valueOf(model.getExposureInfo().feedsVideoPos));
        params.put(REQUESTID, TimeUtils.getRequestId(model.feedRequestTime));
        params.put(VIDEO_ID, videoDetail.videoIdEncoded);
        params.put(VIDEO_TITLE, videoDetail.videoTitle);
        // Constant-first equals keeps a null field safe: only "succeeded" maps to 已发布, and any
        // other value, null included, maps to 发布中.
        params.put(VIDEO_STATUS, "succeeded".equals(videoDetail.encodeStatus) ? "已发布" : "发布中");
        params.put(IS_SECRET, "private".equals(videoDetail.privacy) ? "1" : "0");
        if (userDetail != null) {
            params.put(CHANNEL_ID, userDetail.userIdEncoded);
            params.put(CHANNEL_TITLE, userDetail.username);
            // "1" when the icon string is non-empty, "0" when it is null or empty.
            params.put(CHANNEL_STATUS, TextUtils.isEmpty(userDetail.icon) ? "0" : "1");
        }
        params.put(TAB_NAME, UserCenterViewPagerAdapter.TAB_TITLES[tabPos]);
        params.put(TAB_POS, tabPos + 1 + "");
        return params;
    }

    public static void resetPreTabPosition() {
        preTabPos = 0;
    }

    public static void exposureVideo(UTWidget UT, Model model, int tabPos){
        expose(UT,buildModelInfo(model,tabPos));
    }

    public static void clickLoadMore(int tabPos, List<Model> models){
        Map<String, String> loadMoreInfo = new HashMap<>();
        if (!CollectionUtils.isEmpty(models)) {
            // The request id comes from the last model, the most recently loaded item; a null or
            // empty list leaves the key out.
            loadMoreInfo.put(REQUESTID, TimeUtils.getRequestId(models.get(models.size() - 1).feedRequestTime));
        }
        loadMoreInfo.put(TAB_NAME, UserCenterViewPagerAdapter.TAB_TITLES[tabPos]);
        loadMoreInfo.put(TAB_POS, (tabPos + 1) + "");
        click(UTWidget.UpLoadMore, loadMoreInfo);
    }

    public static void exposeRedDot(boolean visible, UTWidget UT){
        // Nothing is sent while the dot is hidden.
        if (visible) {
            expose(UT);
        }
    }

    /**
     * Smaller set than buildModelInfo: no status, privacy or channel keys, and the user detail is
     * never read.
     */
    public static Map<String, String> buildInvalidModelInfo(Model model, int tabPos) {
        VideoDetail videoDetail = model.getVideoDetail();
        Map<String, String> params = new HashMap<>();
        params.put(CARDTYPE, model.getTemplate());
        params.put(FEEDPOS, String.valueOf(model.getExposureInfo().feedsVideoPos));
        params.put(REQUESTID, TimeUtils.getRequestId(model.feedRequestTime));
        params.put(VIDEO_ID, videoDetail.videoIdEncoded);//开放端视频id
        params.put(VIDEO_TITLE, videoDetail.videoTitle);
        params.put(TAB_NAME, UserCenterViewPagerAdapter.TAB_TITLES[tabPos]);
        params.put(TAB_POS, tabPos + 1 + "");

        return params;
    }

    public static void exposureInvalidVideo(UTWidget UT, Model model, int tabPos){
        expose(UT,buildInvalidModelInfo(model,tabPos));
    }

    public static void clickInvalidVideo(UTWidget UT, Model model, int tabPos){
        click(UT,buildInvalidModelInfo(model,tabPos));
    }

    public static void clearCurrentChannelInfo() {
        // Resets to the same empty strings as the static initializer, so later events carry empty
        // page user fields.
        currentPageUserId = "";
        currentPageUserTitle = "";
    }
}
