/*
 * Static helpers that read and write whole files as strings, plus a loader that builds the region
 * list from a bundled JSON asset. loadRegions reads "region.dat" through readAsset and flattens
 * each group's "countries" array into RegionInfo entries. Each helper catches its own errors and
 * logs them instead of throwing, so callers get an empty string, null, false or a partial list.
 * Bytes are converted with the platform default charset in both directions.
 */
package com.youku.usercenter.passport.logging;

import android.content.Context;
import android.support.annotation.WorkerThread;

import com.youku.usercenter.passport.fragment.RegionSelectFragment.RegionInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class FileUtils2 {

    /**
     * Sizes one buffer from available() and decodes it into a string; if the asset cannot be
     * opened, the exception is printed and the initial empty result is returned.
     */
    public static String readAsset(Context context, String filename) {
        String result = "";
        try {
            InputStream in = context.getAssets().open(filename);
            if (in != null) {
                int length = in.available();
                byte[] buffer = new byte[length];
                in.read(buffer);
                result = new String(buffer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Creates the file if it is absent, then overwrites its whole content. Returns true only once
     * the write and flush have succeeded; a null file or null string returns false without
     * touching the disk.
     */
    @WorkerThread
    public static boolean writeFile(File file, String str) {
        boolean success = false;
        if (file != null && str != null) {
            FileOutputStream fos = null;
            OutputStreamWriter osw = null;
            try {
                if (file.exists() || file.createNewFile()) {
                    fos = new FileOutputStream(file);
                    osw = new OutputStreamWriter(fos);
                    osw.write(str);
                    osw.flush();
                    success = true;
                }
            } catch (Throwable e) {
                PassportLog.printTrace(e);
            } finally {
                // The writer is closed before the underlying stream. A failing close is only
                // printed and does not change the result.
                if (osw != null) {
                    try {
                        osw.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return success;
    }

    /**
     * Returns null when the file is null or missing, when any error occurs, or when the read
     * yields no bytes, so an empty file gives null rather than an empty string.
     */
    @WorkerThread
    public static String readFile(File file) {
        String ret = null;
        if (file != null && file.exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                byte buffer[] = new byte[fis.available()];
                long length = fis.read(buffer);
                if (length > 0) {
                    ret = new String(buffer);
                }
            } catch (Throwable e) {
                PassportLog.printTrace(e);
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Expects a top-level array of objects, each holding a "countries" array whose items carry
     * "name", "code" and "region". A parse error stops the loop but keeps the entries already
     * added, so a malformed third country leaves the first two in the list. An unreadable asset
     * fails to parse and gives an empty list.
     */
    public static List<RegionInfo> loadRegions(Context context) {
        List<RegionInfo> regions = new ArrayList<RegionInfo>();
        String data = FileUtils2.readAsset(context, "region.dat");
        try {
            JSONArray rootObj = new JSONArray(data);
            for (int i = 0; i < rootObj.length(); i++) {
                JSONObject countryObj = rootObj.getJSONObject(i);
                JSONArray countriesObj =  countryObj.getJSONArray("countries");
                for (int j = 0; j < countriesObj.length(); j++) {
                    JSONObject tmp = countriesObj.getJSONObject(j);
                    RegionInfo region = new RegionInfo();
                    region.name = tmp.getString("name");
                    region.code = tmp.getString("code");
                    region.region = tmp.getString("region");
                    regions.add(region);
                }
            }
        } catch (Exception e) {
            PassportLog.printTrace(e);
        }
        return regions;
    }
}
