/*
 * Static entry points forward page and widget events to the logger returned by
 * RippleApi.getInstance().getUtLog(). Each method first checks that logger for null and does
 * nothing, or returns null, when none is registered. Page events arrive as UTPageInfo or UTInfo.
 * Widget events arrive as UTInfo, whose page(), arg1() and args() supply the page name, event
 * label and parameters.
 */
package com.garrimex.base.ut;

import android.app.Activity;
import android.text.TextUtils;

import com.garrimex.base.RippleApi;

import java.util.Map;

public class UTReport {

    /**
     * 记录页面展示，并将该页面信息设为当前页面信息
     *
     * @param activity
     * @param pageInfo
     */
    public static void pageShow(Activity activity, UTPageInfo pageInfo) {
        // Without a logger the current page is not replaced either, so later UTInfo objects keep
        // using the previous or default page.
        if (RippleApi.getInstance().getUtLog() != null) {
            UTPageInfo.set(pageInfo);

            RippleApi.getInstance().getUtLog().pageShow(activity, pageInfo.pageName, pageInfo.spmAB, pageInfo.args);
        }
    }

    /**
     * Deprecated: 请使用 pageShow(Activity, UTPageInfo)
     *
     * @param activity
     * @param info
     */
    @Deprecated
    public static void pageShow(Activity activity, UTInfo info) {
        // Unlike the other overload, this one never calls UTPageInfo.set(), so the shared current
        // page stays unchanged; the spm sent here includes the widget segment when the widget has
        // one.
        String pageName = info.page();
        String spm = info.spm();

        if (!TextUtils.isEmpty(pageName) && !TextUtils.isEmpty(spm)) {
            // 项目ut.log存在时候记录日志
            if (RippleApi.getInstance().getUtLog() != null) {
                RippleApi.getInstance().getUtLog().pageShow(activity, pageName, spm, info.args());
            }
        }
    }

    /**
     * 更新当前页面的参数
     * 警告！此API不是页面入栈事件，只是用于更新参数使用
     */
    public static void udpatePage(Activity activity, Map<String, String> pageArgs) {
        // 更新界面的属性
        if (RippleApi.getInstance().getUtLog() != null) {
            // pageArgs is passed through as given, with no null or empty check here.
            RippleApi.getInstance().getUtLog().updatePage(activity, pageArgs);
        }
    }

    /**
     * 更新下一个界面的属性
     * 警告！此API不是页面入栈事件，只是用于更新参数使用
     * @param pageArgs
     */
    public static void udpateNextPage(Map<String, String> pageArgs) {
        // 更新界面的属性
        if (RippleApi.getInstance().getUtLog() != null) {
            RippleApi.getInstance().getUtLog().updateNextPage(pageArgs);
        }
    }

    /**
     * 获取当前界面的属性值，没有日志实现时返回null
     */
    public static Map<String, String> getPageProperties(Activity activity) {
        if (RippleApi.getInstance().getUtLog() != null) {
            // The returned map comes straight from the logger.
            return RippleApi.getInstance().getUtLog().getPageProperties(activity);
        }
        return null;
    }

    /**
     * 记录控件点击
     *
     * @param info
     */
    public static void click(UTInfo info) {
        String pageName = info.page();
        String arg1 = info.arg1();
        // page() is never empty with the default page, which holds "Unknown", and a widget with
        // empty group and name still yields "_", so both checks pass in those cases.
        if (!TextUtils.isEmpty(pageName) && !TextUtils.isEmpty(arg1) && RippleApi.getInstance().getUtLog() != null) {
            RippleApi.getInstance().getUtLog().click(pageName, arg1, info.args());
        }
    }

    /**
     * 记录控件曝光
     *
     * @param info
     */
    public static void exposure(UTInfo info) {
        String pageName = info.page();
        String arg1 = info.arg1();
        if (!TextUtils.isEmpty(pageName) && !TextUtils.isEmpty(arg1) && RippleApi.getInstance().getUtLog() != null) {
            // The label is the page name plus arg1, e.g. page "page_yc_home" with MainTab gives
            // "page_yc_home_main_tab", whereas click sends arg1 alone.
            RippleApi.getInstance().getUtLog().exposure(pageName, pageName + "_" + arg1, info.args());
        }
    }

    /**
     * 自定义事件，上传 key-value 数据（多个参数）到 UT。
     *
     * @param type
     * @param eventId
     * @param args
     */
    public static void custom(String type, String eventId, Map<String, String> args) {
        if (RippleApi.getInstance().getUtLog() != null) {
            // type, eventId and args are forwarded unchanged.
            RippleApi.getInstance().getUtLog().custom(type, eventId, args);
        }
    }
}
