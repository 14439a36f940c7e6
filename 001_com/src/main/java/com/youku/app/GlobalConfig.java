/*
 * Holds process-wide static settings (log tag, user agent, context, flags) that initConfig fills
 * in once at startup and any code can then read directly.
 */
package com.youku.app;

import android.content.Context;

/**
 * deposit global util,other global information
 */
public class GlobalConfig
{
    public static Context mContext;
    public static String TAG;
    public static String USER_AGENT = ""; 
    public static String PRE_DATA_PATH = "/data/data/";
    public static boolean LOG = true;
    public static boolean ap = false;

    /**
     * Package-private, so code outside com.youku.app cannot create instances; all members are
     * static.
     */
    GlobalConfig(){}
    
    public static boolean isInited = false;
    
    /**
     * Each call overwrites TAG, USER_AGENT and mContext, and isInited stays true from the first
     * call on.
     */
    public static void initConfig(String tag, String userAgent, Context context)
    {
        isInited = true;
        TAG = tag;
        USER_AGENT = userAgent;
        mContext = context;
    }
}
