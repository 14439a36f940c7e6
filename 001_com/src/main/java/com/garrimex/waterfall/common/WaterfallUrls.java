/*
 * Holds the waterfall feed endpoints as static fields, resolved once when the class loads.
 * HOST_URL is read from HostConfigManager for the "waterfall" module, falling back to defaultHost.
 */
package com.garrimex.waterfall.common;

import com.garrimex.base.testconfig.HostConfigManager;

public class WaterfallUrls {

    private static final String BASE_URL = "http://apis.videoapp.example";

    public static String TEST_WATERFALL_HTTP_URL = "http://203.0.113.45/homepage/v1/index";

    public static String mockKey = "waterfall-subject";

    public static String defaultHost = "mtop.garrimex.homepage.index";
    public static String httpUrl = "/homepage/v1/index";
    public static String moduleKey = "waterfall";
    /**
     * Must stay declared above WATERFALL_RECOMMEND_URL, because static fields initialise in order
     * and getMtopHost reads HOST_URL.
     */
    public static String HOST_URL = HostConfigManager.getInstance().getBaseHost(moduleKey, defaultHost);

    /**
     * An mtop-style host (starting with "mtop") makes the URL the bare API name; otherwise httpUrl
     * is appended to the host.
     */
    public static String WATERFALL_RECOMMEND_URL = WaterfallUrls.getMtopHost() ? WaterfallUrls.defaultHost : WaterfallUrls.HOST_URL + WaterfallUrls.httpUrl;

    public static String WATERFALL_FOLLOW_URL = BASE_URL + "/follow/api/v2/feed/getFeed";

    public static boolean getMtopHost() {
        if (HOST_URL.startsWith("mtop")) {
            return true;
        }
        return false;
    }

    /**
     * Mock mode is on for any config value other than the exact, case-sensitive string "false".
     */
    public static boolean getIsMockGarriMex() {
        if (HostConfigManager.getInstance().getConfigIgnoreSwitchKey(mockKey, "false").equals("false")) {
            return false;
        }
        return true;
    }

}
