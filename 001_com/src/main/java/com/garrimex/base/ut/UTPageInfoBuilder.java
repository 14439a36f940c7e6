/*
 * Turns a PageType into a fresh UTPageInfo by looking up its page name and its spm A and B
 * segments in two parallel switch tables. Both tables list the same types, and a type missing from
 * one falls to that table's default branch, which builds a placeholder from the enum constant's
 * name. The built object has empty args and becomes the current page only once it is passed to
 * UTReport.pageShow.
 */
package com.garrimex.base.ut;

/**
 * 生成UTPageInfo对象
 */
public class UTPageInfoBuilder {

    /**
     * Returns a new object on each call; type must be non-null, because a switch on a null enum
     * value throws NullPointerException.
     */
    public static UTPageInfo build(PageType type) {
        UTPageInfo page = new UTPageInfo();
        page.pageName = getPageName(type);
        page.spmAB = getSpmAB(type);
        return page;
    }

    /**
     * 获取页面名称
     **/
    public static String getPageName(PageType type) {
        String str;
        // HOMEPAGE and WATERFALL share one name, so events from both pages carry the same page
        // name.
        switch (type) {
            case PAGE_TYPE_HOMEPAGE:
                str = "page_yc_home";
                break;
            case PAGE_TYPE_WATERFALL:
                str = "page_yc_home";
                break;
            case PAGE_TYPE_REC_HOME:
                str = "page_yc_rec_home";
                break;
            case PAGE_TYPE_REC_LOCAL_EDIT:
                str = "page_yc_rec_local_edit";
                break;
            case PAGE_TYPE_REC_AFTER:
                str = "page_yc_rec_after";
                break;
            case PAGE_TYPE_REC_AFTER_BGM:
                str = "page_yc_rec_after_bgm";
                break;
            case PAGE_TYPE_REC_AFTER_THUMB:
                str = "page_yc_rec_after_thumb";
                break;
            case PAGE_TYPE_REC_LOCALLSLC:
                str = "page_yc_rec_localslc";
                break;
            case PAGE_TYPE_UC_SETTING:
                str = "page_yc_setting";
                break;
            case PAGE_TYPE_UC_MYINFO:
                str = "page_yc_myinfo";
                break;
            case PAGE_TYPE_UC_LAW:
                str = "page_yc_law";
                break;
            case PAGE_TYPE_YC_MYPAGE:
                str = "page_yc_mypage";
                break;
            case PAGE_TYPE_UC_ABOUT:
                str = "page_yc_about";
                break;
            case PAGE_TYPE_YC_MSG_CENTER:
                str = "page_yc_msg";
                break;
            case PAGE_TYPE_YC_MSG_AGGREGE:
                str = "page_yc_msg_user";
                break;
            case PAGE_YC_WEBVIEW:
                str = "page_yc_webview";
                break;
            case PAGE_TYPE_YC_THEME:
                str = "page_yc_theme";
                break;
            case PAGE_TYPE_YC_CHLPAGE:
                str = "page_yc_chlpage";
                break;
            case PAGE_TYPE_YC_MYSUBLIST:
                str = "page_yc_mysublist";
                break;
            case PAGE_TYPE_YC_MYFANSLIST:
                str = "page_yc_myfanslist";
                break;
            case PAGE_TYPE_YC_SUBLIST:
                str = "page_yc_sublist";
                break;
            case PAGE_TYPE_YC_FANSLIST:
                str = "page_yc_fanslist";
                break;
            // Reached by PAGE_TYPE_UNKNOWN and PAGE_TYPE_UC_FEDDBACK, which have no case here;
            // e.g. PAGE_TYPE_UC_FEDDBACK gives "page_unknown_PAGE_TYPE_UC_FEDDBACK".
            default:
                str = "page_unknown_" + type.name();
                break;
        }
        return str;
    }

    /**
     * 获取页面spm的A、B段
     **/
    public static String getSpmAB(PageType type) {
        String str;
        // Keep in step with getPageName: a type given a case there also needs one here, or it
        // reports a real page name with a placeholder spm.
        switch (type) {
            case PAGE_TYPE_HOMEPAGE:
                str = "a2h7n.11105515";
                break;
            // Same value as HOMEPAGE, matching the shared page name in getPageName.
            case PAGE_TYPE_WATERFALL:
                str = "a2h7n.11105515";
                break;
            case PAGE_TYPE_REC_HOME:
                str = "a2h7s.11116538";
                break;
            case PAGE_TYPE_REC_LOCAL_EDIT:
                str = "a2h7s.11116545";
                break;
            case PAGE_TYPE_REC_AFTER:
                str = "a2h7s.11116558";
                break;
            case PAGE_TYPE_REC_AFTER_BGM:
                str = "a2h7s.11116567";
                break;
            case PAGE_TYPE_REC_AFTER_THUMB:
                str = "a2h7s.11116584";
                break;
            case PAGE_TYPE_REC_LOCALLSLC:
                str = "a2h7s.11116594";
                break;
            case PAGE_TYPE_UC_SETTING:
                str = "a2h7p.11116445";
                break;
            case PAGE_TYPE_UC_MYINFO:
                str = "a2h7p.11116456";
                break;
            case PAGE_TYPE_UC_LAW:
                str = "a2h7p.11116468";
                break;
            case PAGE_TYPE_YC_MYPAGE:
                str = "a2h7p.11109038";
                break;
            case PAGE_TYPE_UC_ABOUT:
                str = "a2h7p.11116477";
                break;
            case PAGE_TYPE_YC_MSG_CENTER:
                str = "a2h7p.11116431";
                break;
            case PAGE_TYPE_YC_MSG_AGGREGE:
                str = "a2h7p.11158162";
                break;
            case PAGE_YC_WEBVIEW:
                str = "a2h7v.11117702";
                break;
            case PAGE_TYPE_YC_THEME:
                str = "a2h7t.11117028";
                break;
            case PAGE_TYPE_YC_CHLPAGE:
                str = "a2h84.11215290";
                break;
            case PAGE_TYPE_YC_MYSUBLIST:
                str = "a2h83.11214116";
                break;
            case PAGE_TYPE_YC_MYFANSLIST:
                str = "a2h83.11214123";
                break;
            case PAGE_TYPE_YC_SUBLIST:
                str = "a2h83.11214119";
                break;
            case PAGE_TYPE_YC_FANSLIST:
                str = "a2h83.11214124";
                break;
            // Same fallback set as getPageName; e.g. PAGE_TYPE_UNKNOWN gives
            // "spm_unknown_PAGE_TYPE_UNKNOWN", and UTInfo.spm() then appends ".group.name" to it.
            default:
                str = "spm_unknown_" + type.name();
                break;
        }
        return str;

    }

    /**
     * The constant names feed the default branches above, so renaming a constant that has no case
     * changes the placeholder text that gets reported.
     */
    public enum PageType {
        PAGE_TYPE_UNKNOWN,
        PAGE_TYPE_HOMEPAGE,

        PAGE_TYPE_REC_AFTER_BGM,
        PAGE_TYPE_REC_AFTER_THUMB,
        PAGE_TYPE_REC_HOME,
        PAGE_TYPE_REC_LOCAL_EDIT,
        PAGE_TYPE_REC_LOCALLSLC,
        PAGE_TYPE_REC_AFTER,
        PAGE_TYPE_WATERFALL,

        PAGE_TYPE_UC_SETTING,
        PAGE_TYPE_UC_MYINFO,
        /**
         * Has no case in either table, so it always reports the placeholder name and spm.
         */
        PAGE_TYPE_UC_FEDDBACK,
        PAGE_TYPE_UC_LAW,
        PAGE_TYPE_UC_ABOUT,

        PAGE_TYPE_YC_MYPAGE,
        PAGE_TYPE_YC_MSG_CENTER,
        PAGE_TYPE_YC_MSG_AGGREGE,
        PAGE_YC_WEBVIEW,
        PAGE_TYPE_YC_THEME,
        PAGE_TYPE_YC_CHLPAGE,
        PAGE_TYPE_YC_MYSUBLIST,
        PAGE_TYPE_YC_MYFANSLIST,
        PAGE_TYPE_YC_SUBLIST,
        PAGE_TYPE_YC_FANSLIST,
    }

}
