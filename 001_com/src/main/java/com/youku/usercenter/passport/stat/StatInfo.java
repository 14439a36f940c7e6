package com.youku.usercenter.passport.stat;

/**
 * Plain holder for one stat record; startTime and endTime are longs whose unit is not fixed here.
 * source is the URL of the record's icon.
 */
public class StatInfo {
    public static String TYPE_AD = "ad";
    public static String TYPE_SYS = "sys";
    public long endTime;
    public String referrer;
    public String source;
    public long startTime;
    public String title;
    public String type;
    public String url;
}
