/*
 * Holds string constants for analytics: page names and SPM codes, grouped by feature area. Some
 * constants share a value, so comparing values cannot tell those constants apart.
 */
package com.garrimex.base.ut;

public class UTConst {

    /**
     * This and PAGE_NAME_WATERFALL hold the same string.
     */
    public static final String PAGE_NAME_HOMEPAGE = "page_yc_home";
    public static final String PAGE_NAME_WATERFALL = "page_yc_home";

    public static final String PAGE_AUDIO_RECORD = "page_yc_rec_after_rec";//录音页
    public static final String PAGE_YC_WEBVIEW = "page_yc_webview";//落地页
    public static final String PAGE_YC_REC_LOCAL_EDIT = "page_yc_rec_local_edit";//本地视频大量编辑页

    // 消息中心
    public static final String PAGE_YC_MESSAGE_CENTER = "page_yc_msg";//消息中心页
    public static final String PAGE_YC_MESSAGE_AGGREGE = "page_yc_msg_user";//聚合消息页


    /**
     * Each page name in this group has an SPM constant below whose name inserts the SPM_ prefix;
     * for example, PAGE_YC_THEME has SPM_PAGE_YC_THEME.
     */
    public static final String PAGE_YC_MYSUBLIST = "page_yc_mysublist";//我的关注
    public static final String PAGE_YC_MYFANSLIST = "page_yc_myfanslist";//我的粉丝
    public static final String PAGE_YC_FANSLIST = "page_yc_fanslist";//粉丝页
    public static final String PAGE_YC_SUBLIST = "page_yc_sublist";//关注页
    public static final String PAGE_YC_THEME = "page_yc_theme";//话题页
    public static final String PAGE_COLOSSUS = "page_yc_detailplay";//详情页
    public static final String PAGE_YC_CHLPAGE = "page_yc_chlpage";//频道页
    public static final String PAGE_YC_MYPAGE = "page_yc_mypage";//个人主页



    //拍摄流程
    public static final String PAGE_YC_REC_HOME = "page_yc_rec_home";//拍摄首页
    public static final String PAGE_REC_LOCALLSLC = "page_yc_rec_localslc";//伪录制页
    public static final String PAGE_YC_REC_AFTER = "page_yc_rec_after";//拍摄后编辑页
    public static final String PAGE_YC_REC_AFTER_BGM = "page_yc_rec_after_bgm";//BGM选择页
    public static final String PAGE_YC_REC_AFTER_THUMB = "page_yc_rec_after_thumb";//封面选择页

    /**
     * Same value as SPM_HOMEPAGE at the end of this class.
     */
    public static final String SPM_NEW_WATERFALL = "a2h7n.11105515";
    /**
     * Ends in an underscore, as does PAGE_NAME_UNKNOWN.
     */
    public static final String SPM_UNKNOWN = "spm_unknown_";

    //个人中心
    public static final String PAGE_NAME_UC_MY_INFO = "page_yc_myinfo";
    public static final String PAGE_NAME_UC_SETTING = "page_yc_setting";
    public static final String PAGE_NAME_UC_ABOUT = "page_yc_about";
    public static final String PAGE_NAME_UC_LAW = "page_yc_law";
    public static final String PAGE_NAME_UNKNOWN = "page_unknown_";


    public static final String SPM_NAME_UC_MY_INFO = "a2h7p.11116456";
    public static final String SPM_NAME_UC_SETTING = "a2h7p.11116445";
    public static final String SPM_NAME_UC_ABOUT = "a2h7p.11116477";
    public static final String SPM_NAME_UC_LAW = "a2h7p.11116468";
    /**
     * Named after PAGE_COLOSSUS, whose value is the detail-play page name.
     */
    public static final String SPM_NAME_COLOSSUS = "a2h7r.11111165";//详情页
    public static final String SPM_PAGE_TD_REC_AFTER = "a2h7s.11116558";//拍摄后编辑页
    public static final String SPM_PAGE_TD_REC_AFTER_BGM = "a2h7s.11116567";//bgm选择页
    public static final String SPM_PAGE_TD_REC_AFTER_THUMB = "a2h7s.11116584";//封面选择页
    public static final String SPM_PAGE_TD_REC_HOME = "a2h7s.11116538";//拍摄首页
    public static final String SPM_PAGE_TD_REC_LOCAL_EDIT = "a2h7s.11116545";//本地视频大量编辑页
    public static final String SPM_PAGE_REC_LOCALLSLC = "a2h7s.11116594";//伪录制页
    public static final String SPM_PAGE_YC_MESSAGE_CENTER = "a2h7p.11116431"; //消息中心页面的spm
    public static final String SPM_PAGE_YC_MESSAGE_AGGREGE = "a2h7p.11158162";//消息聚合页spm
    public static final String SPM_PAGE_YC_MYSUBLIST = "a2h83.11214116";//我的关注
    public static final String SPM_PAGE_YC_MYFANSLIST = "a2h83.11214123";//我的粉丝
    public static final String SPM_PAGE_YC_FANSLIST = "a2h83.11214124";//粉丝页
    public static final String SPM_PAGE_YC_SUBLIST = "a2h83.11214119";//关注页
    public static final String SPM_PAGE_YC_THEME = "a2h7t.11117028";//话题页
    public static final String SPM_PAGE_YC_CHLPAGE = "a2h84.11215290";//频道页
    public static final String SPM_PAGE_YC_MYPAGE = "a2h7p.11109038";//个人主页
    public static final String SPM_PAGE_YC_WEBVIEW = "a2h7v.11117702";//落地页
    public static final String SPM_HOMEPAGE = "a2h7n.11105515";

}
