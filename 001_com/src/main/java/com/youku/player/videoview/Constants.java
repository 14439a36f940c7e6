/*
 * Collects the player package's shared constants as static members of one class: numeric result
 * and message codes, timer-type selectors with second counts, content-type codes for detail pages,
 * intent action and class name strings, a share address, a base data path, and statistics type
 * strings for live barrage and background ads. Everything is final except one login flag, which is
 * the only mutable state and is visible to all code in the process.
 */
package com.youku.player.videoview;

public class Constants {
    public static final String YOUKU_WEB_VIEW_NAME="com.youku.ui.activity.WebViewActivity";
    public static final int VIDEO_COMMENT_PAGE_NUM=10;
    /**
     * SUCCESS, FAIL and SERIES form one consecutive block in the 7700s, so a handler can tell them
     * apart from the comment codes in the 8000s.
     */
    public static final int SUCCESS=7701;
    public static final int FAIL=7700;
    public static final int SERIES=7702;
    public final static int VIDEO_TYPE_SIDELIGHTS=0;
    /**
     * The *_TYPE values from here through the two UPLAYER entries form one selector set numbered 1
     * to 9 with no repeats; the TIME_ values declared between them are plain counts, not types.
     */
    public final static int PREPARE_CHECK_TIME_TYPE=1;
    public final static int PREPARE_AD_CHECK_TIME_TYPE=2;
    public final static int PRELOAD_TIME_TYPE=3;
    public final static int NETWORK_TRY_TIME_TYPE=4;
    public final static int LOAD_TIME_TYPE=5;
    public final static int BUFFER_TIME_TYPE=6;
    public final static int DYNAMIC_BUFFER_TYPE=7;
    public final static int TIME_20_SECONDS=20;
    public final static int TIME_5_SECONDS=5;
    public final static int TIME_10_SECONDS=10;
    public final static int UPLAYER_BEGIN_BUFFER_CHECKTIME_TYPE=8;
    public final static int UPLAYER_BEGIN_BUFFER_FACTOR_TYPE=9;
    
    public final static int COMMENT_REFRESH_SUCCESS=8001;
    public final static int COMMENT_NEXT_PAGE_SUCCESS=8002;
    public final static int COMMENT_REFRESH_FAIL=8003;
    public final static int COMMENT_NEXT_PAGE_FAIL=8004;
    public final static int COMMENT_INPUT=8100;
    /**
     * VIDEO_TYPE_FILM, DETAIL_PREVUE and PREPARE_CHECK_TIME_TYPE all equal 1, so these codes are
     * unique only inside their own group.
     */
    public final static int VIDEO_TYPE_FILM=1;
    public static final int DETAIL_PREVUE=1;
    public static final int DETAIL_SCENE=2;
    public static final int MEMORY_SINGLE=401;
    public static final int MEMORY_MANY=400;
    public static final int EDUCATION_MANY=403;
    public static final int EDUCATION_SINGLE=402;
    public static final int TIMEOUT=30*1000;
    public static final int UGC=404;
    public static final int SPECIAL_SINGLE=405;
    public static final int SPECIAL_MANY=406;
    public static final int CARTOON_SINGLE=307;
    public static final int CARTOON_MANY=308;
    public static final int MOVIE_SINGLE=301;
    public static final int MOVIE_MANY=302;
    public static final int SHOW_SINLE=303;
    public static final int SHOW_MANY=304;
    public static final int VARIETY_SINGLE=305;
    public static final int VARIETY_MANY=306;
    public static final int MUSIC=309;
    public static final String INTENT_WEBVIEW_YOUKU="com.youku.action.YoukuWebview";
    public static final String INTENT_DETAIL_ACTIVITY="com.youku.action.YOUKUDETAIL";
    public final static String SHARE_YOUKU_URL="http://www.youku.com/";
    /**
     * Not final, so any code can change it at run time, and reads and writes to it are not
     * synchronized.
     */
    public static boolean isLogined=false;
    public static final String PRE_DATA_PATH="/data/data/";//可根据需求修改初始路径

    public static final String STATIC_LIVE_PTYPE_BARRAGEON="barrageon"; //在显示弹幕
    public static final String STATIC_LIVE_PTYPE_BARRAGEOFF="barrageoff"; //在隐藏弹幕
    public static final String STATIC_LIVE_PTYPE_SENDBARRAGE="sendbarrage"; //在全屏状态发送弹幕
    //背景广告的统计参数
    public static final String STATIC_LIVE_PTYPE_BG_COMFORT="bg_comfort"; //安静模式
    public static final String STATIC_LIVE_PTYPE_BG_CONCENTRATE="bg_concentrate"; //专注模式
    public static final String STATIC_LIVE_PTYPE_BG_ADMIN_CLOSE="bg_admin_close"; //管理员关闭模式
    public static final String STATIC_LIVE_PTYPE_BG_UP="bg_up"; //背景广告展现
    public static final String STATIC_LIVE_PTYPE_BG_FULL="bg_full"; //全屏广告展现
	
}
