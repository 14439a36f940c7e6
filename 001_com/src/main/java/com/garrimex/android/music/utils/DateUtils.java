/*
 * Static helpers that turn millisecond, second or "mm:ss" values into display text, mostly
 * zero-padded "mm:ss" with half-second rounding, plus a seconds-since helper. Only
 * timeParseLocalMusic calls another method here, falling back to timeParseMinute and its shared
 * formatter under one second.
 */
package com.garrimex.android.music.utils;

import java.text.SimpleDateFormat;
import java.util.regex.Pattern;

public class DateUtils {
    /**
     * Shared by every timeParseMinute call; SimpleDateFormat is not thread-safe, so concurrent
     * callers share its internal state.
     */
    private static SimpleDateFormat msFormat = new SimpleDateFormat("mm:ss");

    /**
     * Takes milliseconds: 125600 gives minute 2 and remainder 5600, so second 5, and since 600 >
     * 500 second becomes 6, giving "02:06"; a remainder of exactly 500 is not rounded up.
     */
    public static String timeParse(long duration) {
        String time = "";
        long minute = duration / 60000L;
        long l = duration % 60000;
        long second = l / 1000;
        if (l % 1000 > 500){
            second ++;
        }

        if (minute < 10) {
            time += "0";
        }
        time += minute + ":";

        if (second < 10) {
            time += "0";
        }
        time += second;

        return time;
    }

    /**
     * Takes milliseconds as a double: 2600.0 gives 2, then 3 because the remainder 600 exceeds
     * 500.
     */
    public static int getProgressSecond(double l){
        int second = (int)(l / 1000);
        if (l % 1000 > 500){
            second ++;
        }

        return second;
    }

    public static String timeParseMinute(long duration){
        String result ;
        try{
            // If formatting throws, the result falls back to "0:00".
            result = msFormat.format(duration);
        }catch (Exception e){
            e.printStackTrace();
            result = "0:00";
        }
        return result;
    }

    public static String timeParseLocalMusic(long duration){
        String time = "";
        // Under one second the shared formatter is used; longer values round seconds with
        // Math.round, so a 500 ms remainder rounds up here, e.g. 61500 gives remainder 1500, 1.5
        // rounds to 2, "01:02".
        if (duration < 1000){
            time = timeParseMinute(duration);
        }else {
            long minute = duration / 60000L;
            long l = duration % 60000;
            long second = Math.round(l / 1000F);

            if (minute < 10) {
                time += "0";
            }
            time += minute + ":";

            if (second < 10) {
                time += "0";
            }
            time += second;

        }
        return time;
    }

    /**
     * Takes seconds as a float: 75.7 gives minute 1 and l about 15.7, whose fraction exceeds 0.5,
     * so second 16 and "01:16".
     */
    public static String cutMusicTimeParse(float duration){
        String time = "";
        int minute = (int)(duration / 60);
        float l = duration % 60;
        int second;
        if(l%1 > 0.5f)
            second = (int)l+1;
        else
            second = (int)l;

        if (minute < 10) {
            time += "0";
        }
        time += minute + ":";

        if (second < 10) {
            time += "0";
        }
        time += second;

        return time;
    }

    /**
     * Returns the absolute gap in seconds between now and time, which must itself be in seconds;
     * -1 comes back only if parsing throws.
     */
    public static int dateDiffer(long time) {
        int between = -1;
        try {
            // current time in seconds, taken from the first ten digits of the millisecond value
            long between_days = Long.parseLong(String.valueOf(System.currentTimeMillis())
                    .substring(0, 10))
                    - time;
            between = (int) Math.abs(between_days);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return between;
    }

    /**
     * 计算时间差为，毫秒或者秒
     */
    public static String cdTime(long start,long end){
        // Above 1000 ms the result is whole seconds, truncated, e.g. 2500 gives "2秒"; 1000 or less
        // stays in milliseconds.
        long fRoup = end - start;
        if (fRoup > 1000){
            return fRoup/1000+"秒";
        }else {
            return fRoup+"毫秒";
        }
    }


    /**
     * Takes seconds; the cast drops fractions. 125.9 gives l 125, second "05" from the last two
     * chars of "005", minute "02", so "02:05"; minutes of two or more digits are kept whole.
     */
    public static String formatTimeForHistory(double duration){
        long l=(long)duration;
        String  begin="" ;
        String second,secondtemp;
        String minute,minutetemp;
        try{
            secondtemp="00"+(l%60);
            second=secondtemp.substring(secondtemp.length()-2,secondtemp.length());
            minutetemp=String.valueOf((l/60));
            minute=minutetemp.length()==1?("0"+minutetemp):minutetemp;
            begin=minute+":"+second;
        }catch(Exception e){
        }
        return begin;
    }

    /**
     * Turns "03:25" into 03'25"; input without a colon gives an empty string, and parts after the
     * second are ignored.
     */
    public static String analysisTime(String input){
        String result = "";
        try {
            String patternStr = ":";
            Pattern pattern =Pattern.compile(patternStr);
            String[] times= pattern.split(input);
            if (times.length >= 2){
                result = times[0]+"'"+times[1]+"\"";
            }
        } catch (Exception e) {
        }
        return result;

    }

}
