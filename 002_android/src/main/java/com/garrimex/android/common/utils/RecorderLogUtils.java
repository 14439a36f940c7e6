/*
 * Sends analytics events for the recording, editing, music-selection and publishing screens
 * through UTReport, as page views, widget clicks or custom events. Nearly every public helper
 * starts from buildBaseInfo, which fills the user id and an optional spm-url. It then adds its own
 * keys, named by the string constants below, and hands the map to buildUTInfo, which pairs it with
 * the clicked UTWidget. Theme data from a Params object is merged in by buildThemeParams for
 * publish and upload events. The class keeps no per-call state; its only mutable static field is
 * the spm-url string below.
 */
package com.garrimex.android.common.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.garrimex.android.common.bean.Params;
import com.garrimex.base.RippleApi;
import com.garrimex.base.service.IDataSource;
import com.garrimex.base.service.GarrimexService;
import com.garrimex.base.service.login.YCUserInfo;
import com.garrimex.base.ut.UTInfo;
import com.garrimex.base.ut.UTPageInfo;
import com.garrimex.base.ut.UTPageInfoBuilder;
import com.garrimex.base.ut.UTReport;
import com.garrimex.base.ut.UTWidget;
import com.garrimex.recorder.R;

import java.util.HashMap;
import java.util.Map;

public class RecorderLogUtils {

    /**
     * Mutable static string shared by every caller; it starts empty.
     */
    public static String SELECTMUSICTABSPMURL = "";

    /**
     * Keys of the argument maps sent with each event. The values are the names that appear in the
     * report, so changing a value changes the reported data.
     */
    public static final String RECORE_STATUS = "recore_status";
    public static final String BGS_STATUS = "bgs_status";
    public static final String EVENT_TYPE = "eventType";
    public static final String VDOTITLE = "vdo_title";
    public static final String VDOLEN = "vdo_len";
    public static final String THMEME_TITLE = "theme_title";
    public static final String THMEME_ID = "theme_id";
    public static final String YTID = "ytid";
    public static final String CLICK_STATUS = "click_status";
    public static final String FILTER_STATUS = "filter_status";
    public static final String MUSICID = "music_id";
    public static final String FROMTABNAME = "from_tab_name";
    public static final String FROMTABPOS = "from_tab_pos";
    public static final String TOTABNAME = "to_tab_name";
    public static final String TOTABPOS = "to_tab_pos";
    public static final String RATE_TYPE = "rate_type";
    public static final String SAVESTATUS = "save_status";
    public static final String FEEDPOS = "feed_pos";
    private static final String MUSIC_START = "music_start";
    private static final String MUSIC_END = "music_end";
    public static final String TAB_POS = "tab_pos";
    public static final String TIME_CONSUMING = "time_consuming";
    public static final String FILTER_NAME = "filter_name";
    public static final String RATE_SCHE = "rate_sche";
    public static final String SPM_URL = "spm-url";
    public static final String LATITUDE = "latitude";
    public static final String LONGTITUE = "longitude";
    public static final String CITY = "city";
    public static final String MUSIC_STATUS = "music_status";
    public static final String ORIGINAL_VOL = "original_vol";
    public static final String MU_VOL = "mu_vol";
    public static final String START_TIME = "start_time";
    public static final String END_TIME = "end_time";
    public static final String SELECTED_MUSIC = "selected_music";
    public static final String MUSICNUM = "music_num";
    public static final String CHANGETABCLICK = "click";
    public static final String CHANGETABSLIDE = "slide";
    public static final String ACTION_TYPE = "action_type";
    public static final String TM = "tm";
    public static final String SPM = "spm";
    /**
     * Holds the same text as FILTER_NAME, so both constants write the same map key.
     */
    public static final String FILTER_SELECTED = "filter_name";
    public static final String TAB_NAME = "tab_name";
    public static final String THMEME_STATUS = "theme_status";
    public static final String UPLOAD_SUC_SPM = "a2h7s.11116558.upload.suc";
    public static final String UPLOAD_FAIL_SPM = "a2h7s.11116558.upload.fail";
    public static final String SELECTMUSICTABSPM_URL = "a2h7s.11116567.top.head";
    public static final String CMR_DEL_VDO_LEN = "del_vdo_len";
    public static final String MUSICTITLE = "music_title";
    private static final String MUSIC_TOTAL = "music_total";
    /**
     * Sent as the spm by recorderStopSimple.
     */
    public static final String AUTO_SHOOT_END = "a2h7s.11116538.shoot.end";

    public RecorderLogUtils() {

    }

    public static void pageShow(Activity activity, UTPageInfoBuilder.PageType pageType) {
        // Attaches only the user id, because buildBaseInfo drops the empty spm-url, then reports a
        // page view for the activity.
        UTPageInfo utPageInfo = UTPageInfoBuilder.build(pageType);
        utPageInfo.args = buildBaseInfo("");
        UTReport.pageShow(activity, utPageInfo);
    }

    /**
     * Page view for a music tab, carrying the tab name, its position and an optional spm-url.
     */
    public static void onMusicSeletePageShow(Activity activity, String spmUrl, String tabName, int pos, UTPageInfoBuilder.PageType pageType, int musicnum) {
        UTPageInfo utPageInfo = UTPageInfoBuilder.build(pageType);
        utPageInfo.args = buildBaseInfo(spmUrl);
        utPageInfo.addArgs(TAB_POS, String.valueOf(pos));
        utPageInfo.addArgs(TAB_NAME, tabName);
        // The music count is reported only for the tab at position 2; other tabs send no music_num
        // key.
        if (pos == 2) {
            utPageInfo.addArgs(MUSICNUM, String.valueOf(musicnum));
        }
        UTReport.pageShow(activity, utPageInfo);
    }

    public static void activityPause(Activity activity) {
        // Forwards the pause only when RippleApi has a UT log; otherwise the call does nothing.
        if (RippleApi.getInstance().getUtLog() != null) {
            RippleApi.getInstance().getUtLog().activityPause(activity);
        }
    }

    /**
     * Base argument map shared by most events. The ytid key is always present: it holds the cached
     * user's encoded id, or an empty string when no user is cached. The spm-url key is added only
     * for a non-empty spmUrl, so "" or null leaves it out. Each call returns a new map, so callers
     * can add keys freely.
     */
    private static Map<String, String> buildBaseInfo(String spmUrl) {
        Map<String, String> params = new HashMap<>();
        // Looks up the IDataSource service on each call and reads its cached user.
        YCUserInfo ycUserInfo = ((IDataSource) GarrimexService.getService(IDataSource.class)).getCachedYCUserInfo();
        params.put(YTID, ycUserInfo != null ? ycUserInfo.encoderUserId : "");
        if (!TextUtils.isEmpty(spmUrl)) {
            params.put(SPM_URL, spmUrl);
        }
        return params;
    }

    public static void normalClickLog(UTWidget btnName) {
        // Unlike most helpers here, this sends no base info, so the click carries no ytid.
        Map<String, String> params = new HashMap<String, String>();
        UTReport.click(buildUTInfo(btnName, params));
    }

    public static void addMusicOrAudioClick(UTWidget btnName,
                                            String addmusicOrAudioStatus) {
        // Also skips buildBaseInfo; the only argument is bgs_status.
        Map params = new HashMap();
        params.put(BGS_STATUS, addmusicOrAudioStatus);
        UTReport.click(buildUTInfo(btnName, params));
    }

    public static void nextStepClick(UTWidget btnName, String vdoLen, String rateType, String filter_status, String filter_name) {
        Map params = buildBaseInfo("");
        params.put(VDOLEN, vdoLen);
        params.put(FILTER_STATUS, filter_status);
        params.put(FILTER_NAME, filter_name);
        params.put(RATE_TYPE, rateType);
        UTReport.click(buildUTInfo(btnName, params));
    }

    public static void stopRecorderClick(UTWidget btnName, String clickStatus, String vdoLen, String rateType, String filter_status, String filter_name) {
        // The same keys as nextStepClick plus click_status.
        Map params = buildBaseInfo("");
        params.put(CLICK_STATUS, clickStatus);
        params.put(VDOLEN, vdoLen);
        params.put(FILTER_STATUS, filter_status);
        params.put(FILTER_NAME, filter_name);
        params.put(RATE_TYPE, rateType);
        UTReport.click(buildUTInfo(btnName, params));
    }


    public static void tabChangeClick(UTWidget btnName, String from,
                                      String frompos, String to, String topos, String url, String actionType) {
        // The url becomes spm-url only when it is non-empty. The from and to names and positions
        // describe the switch, and actionType is passed as given.
        Map params = buildBaseInfo(url);
        params.put(FROMTABNAME, from);
        params.put(FROMTABPOS, frompos);
        params.put(TOTABNAME, to);
        params.put(TOTABPOS, topos);
        params.put(ACTION_TYPE, actionType);
        UTReport.click(buildUTInfo(btnName, params));
    }

    public static void deleteLastClick(UTWidget btnName, String delVdoLen) {
        // Reports the length of the deleted segment under del_vdo_len.
        Map params = buildBaseInfo("");
        params.put(CMR_DEL_VDO_LEN, delVdoLen);
        UTReport.click(buildUTInfo(btnName, params));
    }

    public static void openFlashLightOrCmrswh(UTWidget btnName,
                                              String clickStatus) {
        Map params = buildBaseInfo("");
        params.put(CLICK_STATUS, clickStatus);
        UTReport.click(buildUTInfo(btnName, params));
    }

    /**
     * Always reports against the ShootRecord widget instead of taking one from the caller.
     */
    public static void startRecorderClick(String clickStatus, String filter_status, String filter_name, String rateType) {
        Map params = buildBaseInfo("");
        params.put(CLICK_STATUS, clickStatus);
        params.put(FILTER_STATUS, filter_status);
        params.put(FILTER_NAME, filter_name);
        params.put(RATE_TYPE, rateType);
        UTReport.click(buildUTInfo(UTWidget.ShootRecord, params));
    }

    public static void saveToLocalClick(UTWidget btnName, String vdoLen, String vdoTitle, String saveStatus) {
        Map params = buildBaseInfo("");
        // TextUtils.isEmpty is true for null as well, so a null title is sent as "". The title and
        // filter helpers below use the same pattern.
        if (TextUtils.isEmpty(vdoTitle)) {
            params.put(VDOTITLE, "");
        } else {
            params.put(VDOTITLE, vdoTitle);
        }
        params.put(VDOLEN, vdoLen);
        params.put(SAVESTATUS, saveStatus);
        UTReport.click(buildUTInfo(btnName, params));
    }

    public static void addTitleEditClick(UTWidget btnName,
                                         String status, String vdoTitle, String vdoLen) {
        Map params = buildBaseInfo("");
        params.put(SAVESTATUS, status);
        if (TextUtils.isEmpty(vdoTitle)) {
            params.put(VDOTITLE, "");
        } else {
            params.put(VDOTITLE, vdoTitle);
        }
        params.put(VDOLEN, vdoLen);
        UTReport.click(buildUTInfo(btnName, params));
    }

    public static void addPublishClick(UTWidget btnName, String status,
                                       String title, String vdoLen, String city, String latitude, String logtitude,
                                       Params params, String needAddMusic, String needAddAudio) {
        // Base info, save status, title (null becomes ""), length, city, coordinates, and the
        // music and audio flags, then the theme keys. None of the theme keys overlap the ones set
        // here, so putAll only adds entries; with null params it adds nothing.
        Map param1 = buildBaseInfo("");
        param1.put(SAVESTATUS, status);
        if (TextUtils.isEmpty(title)) {
            param1.put(VDOTITLE, "");
        } else {
            param1.put(VDOTITLE, title);
        }
        param1.put(VDOLEN, vdoLen);
        param1.put(CITY, city);
        param1.put(LONGTITUE, logtitude);
        param1.put(LATITUDE, latitude);
        param1.put(MUSIC_STATUS, needAddMusic);
        // needAddAudio goes under the recore_status key.
        param1.put(RECORE_STATUS, needAddAudio);
        Map p = buildThemeParams(params);
        param1.putAll(p);
        UTReport.click(buildUTInfo(btnName, param1));
    }

    /**
     * Location click with the city and coordinates as passed, on top of the base info.
     */
    public static void addLocationLog(UTWidget btnName, String city, String latitude, String longtitude) {
        Map param1 = buildBaseInfo("");
        param1.put(CITY, city);
        param1.put(LATITUDE, latitude);
        param1.put(LONGTITUE, longtitude);
        UTReport.click(buildUTInfo(btnName, param1));
    }

    public static void volumeChangeClick(UTWidget btnName, String before,
                                         String after) {
        Map param1 = buildBaseInfo("");
        // String.valueOf on a String argument returns it unchanged, except that null is sent as
        // the text "null".
        param1.put(ORIGINAL_VOL, String.valueOf(before));
        param1.put(MU_VOL, String.valueOf(after));
        UTReport.click(buildUTInfo(btnName, param1));
    }

    public static void localEditClick(UTWidget btnName, String vdoLen) {
        Map param1 = buildBaseInfo("");
        param1.put(VDOLEN, vdoLen);
        UTReport.click(buildUTInfo(btnName, param1));
    }

    /**
     * Turns a clicked view id into both the reported value and the widget. For example,
     * R.id.countDown2 gives click_status "5s" on OptCd, and R.id.timeLength2 gives "20s" on
     * OptTotaltime. Any id outside the six handled ones yields "" on UTWidget.Unknown.
     */
    public static void seleteTimeClick(int id) {
        Map param1 = buildBaseInfo("");
        param1.put(CLICK_STATUS, getSeleteTimeFromId(id));
        UTReport.click(buildUTInfo(getUtWidgetFromId(id), param1));
    }

    /**
     * countDown3 and timeLength1 both map to "10s"; they are told apart by the widget from
     * getUtWidgetFromId.
     */
    private static String getSeleteTimeFromId(int id) {
        String seleteTime = "";
        if (id == R.id.noneCountDownLayout) {
            seleteTime = "0s";
        } else if (id == R.id.countDown1) {
            seleteTime = "3s";
        } else if (id == R.id.countDown2) {
            seleteTime = "5s";
        } else if (id == R.id.countDown3) {
            seleteTime = "10s";
        } else if (id == R.id.timeLength1) {
            seleteTime = "10s";
        } else if (id == R.id.timeLength2) {
            seleteTime = "20s";
        }
        return seleteTime;
    }

    /**
     * The four countdown ids map to the countdown widget, and the two time-length ids map to the
     * total-time widget.
     */
    private static UTWidget getUtWidgetFromId(int id) {
        if (id == R.id.noneCountDownLayout) {
            return UTWidget.OptCd;
        } else if (id == R.id.countDown1) {
            return UTWidget.OptCd;
        } else if (id == R.id.countDown2) {
            return UTWidget.OptCd;
        } else if (id == R.id.countDown3) {
            return UTWidget.OptCd;
        } else if (id == R.id.timeLength1) {
            return UTWidget.OptTotaltime;
        } else if (id == R.id.timeLength2) {
            return UTWidget.OptTotaltime;
        }
        return UTWidget.Unknown;
    }

    /**
     * The speed choice is passed as a string and reported under click_status.
     */
    public static void seleteSpeedClick(UTWidget btnName, String id) {
        Map param1 = buildBaseInfo("");
        param1.put(CLICK_STATUS, id);
        UTReport.click(buildUTInfo(btnName, param1));
    }

    public static void seleteMusicClick(UTWidget btnName, String musicId, String musicTitle, String feedPos, String tabName, String tabPos, boolean isCutMusic, String start, String end, String total) {
        Map param1 = buildBaseInfo("");
        param1.put(MUSICID, musicId);
        param1.put(MUSICTITLE, musicTitle);
        param1.put(FEEDPOS, feedPos);
        param1.put(TAB_NAME, tabName);
        param1.put(TAB_POS, tabPos);
        // The cut range and total are sent only when the music was trimmed. Otherwise those three
        // keys are absent and start, end and total are ignored.
        if (isCutMusic) {
            param1.put(MUSIC_START, start);
            param1.put(MUSIC_END, end);
            param1.put(MUSIC_TOTAL, total);
        }
        UTReport.click(buildUTInfo(btnName, param1));
    }

    /**
     * Pairs the widget with its argument map; every click helper goes through here before
     * UTReport.click.
     */
    private static UTInfo buildUTInfo(UTWidget btnName, Map<String, String> params) {
        UTInfo utInfo = new UTInfo(btnName);
        utInfo.addArgs(params);
        return utInfo;
    }


    /**
     * Reports an upload result as a custom event, not a click. The keys are spm, length, title and
     * the theme keys, then event type and save status; isSaved true gives save_status "1" and
     * false gives "0".
     */
    public static void uploadStatusLog(String eventType, String spm, String vdolen, String vdoTitle, Params params, boolean isSaved) {
        Map params1 = buildBaseInfo("");
        params1.put(SPM, spm);
        params1.put(VDOLEN, vdolen);
        if (TextUtils.isEmpty(vdoTitle)) {
            params1.put(VDOTITLE, "");
        } else {
            params1.put(VDOTITLE, vdoTitle);
        }
        Map map = buildThemeParams(params);
        params1.putAll(map);
        params1.put(EVENT_TYPE, eventType);
        params1.put(SAVESTATUS, isSaved ? "1" : "0");
        // UTPageInfo.get() supplies the page name at call time, so the event is filed under
        // whichever page is current then.
        UTReport.custom(UTPageInfo.get().pageName, eventType, params1);
    }

    /**
     * Returns an empty map for null params. Otherwise theme_status is "1" when subjectId is
     * non-empty and "0" when it is null or empty; for example, subjectId "" gives theme_status "0"
     * with theme_id "". Filter name and rate type also come from params, so publish and upload
     * events carry them without separate arguments.
     */
    private static Map<String, String> buildThemeParams(Params params) {
        Map<String, String> params1 = new HashMap<String, String>();
        if (params != null) {
            String status = TextUtils.isEmpty(params.subjectId) ? "0" : "1";
            params1.put(THMEME_STATUS, status);
            params1.put(THMEME_ID, params.subjectId);
            params1.put(THMEME_TITLE, params.subjectName);
            params1.put(FILTER_NAME, params.filterName);
            params1.put(RATE_TYPE, params.rateType);
        }
        return params1;
    }

    /**
     * Custom event with the start time, end time and elapsed text exactly as passed in;
     * TimeConsumingUtil.markEnd supplies these values.
     */
    public static void timeConsuming(String eventType, String spm, String start, String end, String time) {
        Map<String, String> params = buildBaseInfo("");
        params.put(SPM, spm);
        params.put(START_TIME, start);
        params.put(END_TIME, end);
        params.put(TIME_CONSUMING, time);
        UTReport.custom(UTPageInfo.get().pageName, eventType, params);
    }

    public static void filterSelected(String filter) {
        Map param = buildBaseInfo("");
        if (TextUtils.isEmpty(filter)) {
            param.put(FILTER_SELECTED, "");
        } else {
            param.put(FILTER_SELECTED, filter);
        }
        // Reports on OptFilter under filter_name, the same key nextStepClick uses.
        UTReport.click(buildUTInfo(UTWidget.OptFilter, param));
    }

    /**
     * Custom shoot-end event with the fixed spm AUTO_SHOOT_END and event name "shoot_end", which
     * is also stored under eventType in the arguments.
     */
    public static void recorderStopSimple(String actionType) {
        Map params1 = buildBaseInfo("");
        params1.put(ACTION_TYPE, actionType);
        params1.put(SPM, AUTO_SHOOT_END);
        String event = "shoot_end";
        params1.put(EVENT_TYPE, event);
        UTReport.custom(UTPageInfo.get().pageName, event, params1);
    }

    public static void publishDialogBtn(UTWidget wedget, String vdoTitle, String vdoLen, String rateSche) {
        Map param = buildBaseInfo("");
        param.put(VDOTITLE, vdoTitle);
        param.put(VDOLEN, vdoLen);
        // rate_sche is added only for a non-empty value. Unlike the helpers above, the title here
        // goes into the map as given.
        if (!TextUtils.isEmpty(rateSche)) {
            param.put(RATE_SCHE, rateSche);
        }
        UTReport.click(buildUTInfo(wedget, param));
    }

    public static void makeSureCrop(String vdoLen) {
        Map param = buildBaseInfo("");
        param.put(VDOLEN, vdoLen);
        // Reports on OptCfm with the base info and video length only.
        UTReport.click(buildUTInfo(UTWidget.OptCfm, param));
    }

    public static void musicPatternClick(UTWidget btnName,
                                         String musicPattern) {
        Map param = buildBaseInfo("");
        // Sends only the base info for the given widget.
        UTReport.click(buildUTInfo(btnName, param));
    }

    //更多设置点击
    public static void moreSetClick(UTWidget btnName,
                                    int obj) {
        Map param = buildBaseInfo("");
        // The int is reported as its decimal string under tm; for example, 3 becomes "3".
        param.put(TM, String.valueOf(obj));
        UTReport.click(buildUTInfo(btnName, param));
    }


}
