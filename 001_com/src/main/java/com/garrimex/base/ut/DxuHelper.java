/*
 * Sends a custom report for each of two types only when the stored time for that type falls on a
 * different day-of-year than now. log reads the stored timestamp and compares days. On a change,
 * it builds an event map, sends it through UTReport.custom and stores the new time. The timestamps
 * live in one JSON file on external storage, and getCachedDxu and setCahedDxu read and rewrite
 * that file as a whole.
 */
package com.garrimex.base.ut;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.garrimex.base.service.IDataSource;
import com.garrimex.base.service.GarrimexService;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Serializable;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class DxuHelper {

    private final static String KEY_LOG_DAY = "key_tudou_log_day_";

    /**
     * Only this exact package name maps to true; any other non-empty name maps to false, and a
     * null or empty name sends nothing.
     */
    public static void log(String pkgName) {
        if (!TextUtils.isEmpty(pkgName)) {
            log("com.garrimex.android".equals(pkgName));
        }
    }

    /**
     * getType maps true to DLU and false to DAU. The true path calls itself with false only after
     * it has sent its own report.
     */
    public static void log(boolean dau) {
        Log.e("Dxu", "Log " + getType(dau) + " check");
        long now = System.currentTimeMillis();
        long pre = getLogTime(dau);

        // Only the day-of-year is compared, so two times exactly one year apart on the same day
        // number count as the same day.
        if (getDay(now) != getDay(pre)) {
            Map<String, String> map = new HashMap<>();

            map.put("eventType", "DxuEvent");

            map.put("dxu_type", getType(dau));
            map.put("dxu_log_time", String.valueOf(now));
            map.put("dxu_pre_time", String.valueOf(pre));

            // Identity fields are added only when the service lookup returns non-null; the report
            // is sent either way.
            IDataSource dataSource = GarrimexService.getService(IDataSource.class);
            if (dataSource != null) {
                map.put("guid", dataSource.getGUID());
                map.put("pid", dataSource.getPid());
                map.put("channel", dataSource.getChannelId());
                map.put("ytid", dataSource.getCachedYCUserInfo() == null ? "" : dataSource.getCachedYCUserInfo().encoderUserId);
                map.put("login_status", dataSource.isLogined() ? "1" : "0");
                map.put("user_id", dataSource.getCachedYCUserInfo() == null ? "" : dataSource.getCachedYCUserInfo().encoderUserId);

                map.put("utdid", dataSource.getUtdid());
            }
            UTReport.custom("DxuEvent", "DxuEvent", map);
            // The time is stored after sending, so a later call on the same day finds a matching
            // day and skips.
            setLogTime(dau, now);
            Log.e("Dxu", "Log " + getType(dau) + " done!");

            if (dau) {
                log(false);
            }
        }
    }


    private static int getDay(long now) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);
        return calendar.get(Calendar.DAY_OF_YEAR);
    }

    private static String getType(boolean dau) {
        return dau ? Type.DLU.name() : Type.DAU.name();
    }

    private static String getLogKey(boolean dau) {
        return KEY_LOG_DAY + getType(dau);
    }

    private static void setLogTime(boolean dau, long time) {
        Log.e("Dxu", "LogSet " + getLogKey(dau) + " ts " + time);
        DXU dxu = getCachedDxu();
        // true writes dluTs and false writes dauTs, matching getLogTime; the other field keeps the
        // value just read from the file.
        if(dau) {
            dxu.dluTs = time;
        } else {
            dxu.dauTs = time;

        }

        setCahedDxu(dxu);
    }

    private static long getLogTime(boolean dau) {
        long ret = dau ? getCachedDxu().dluTs  : getCachedDxu().dauTs;
        Log.e("Dxu", "LogGet " + getLogKey(dau) + " ts " + ret);
        return ret;
    }

    // cache method
    public static void setCahedDxu(DXU dxu) {

        BufferedWriter bw = null;
        try {
            // The file is <external storage>/garrimex/dxu, and the directory and file are created
            // if absent.
            File file = new File(Environment.getExternalStorageDirectory().getPath() + "/garrimex");
            if (!file.exists()) {
                file.mkdirs();
            }
            file = new File(file, "dxu");
            if (!file.exists()) {
                file.createNewFile();
            }
            // FileWriter opens without append, so the file holds only the latest JSON. Any
            // exception is caught and ignored, so callers get no signal of failure.
            bw = new BufferedWriter(new FileWriter(file));
            bw.write(JSON.toJSONString(dxu));
        } catch (Exception e) {

        } finally {
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static DXU getCachedDxu() {
        BufferedReader br = null;
        try {
            File file = new File(Environment.getExternalStorageDirectory().getPath() + "/garrimex");
            if (!file.exists()) {
                file.mkdirs();
            }
            file = new File(file, "dxu");
            if (!file.exists()) {
                file.createNewFile();
            }
            br = new BufferedReader(new FileReader(file));
            // Only the first line is read; fastjson's default toJSONString writes the object as a
            // single line.
            String json = br.readLine();
            DXU dxu = JSON.parseObject(json, DXU.class);
            // An empty file makes readLine return null. A null parse result or any exception
            // yields a fresh DXU with both timestamps 0.
            if(dxu == null){
                dxu = new DXU();
            }

            return dxu;
        } catch (Exception e) {
            return new DXU();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public enum Type {
        DAU, DLU;
    }

    public static class DXU implements Serializable {
        long dauTs;
        long dluTs;
    }
}
