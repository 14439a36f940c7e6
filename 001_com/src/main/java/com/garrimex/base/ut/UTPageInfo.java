/*
 * Holds one page's name, spm A and B segments and page arguments. It also keeps a single static
 * current page that UTReport.pageShow replaces through set() and that UTInfo falls back to. get()
 * creates an "Unknown" default lazily, so readers always receive an instance.
 */
package com.garrimex.base.ut;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * 界面信息实体类
 */
public class UTPageInfo {
    /**
     * Current page shared by the whole process; null until get() or set() is first called.
     */
    private static UTPageInfo instance;

    // 页面名称
    public String pageName;
    // spm的A、B两段
    public String spmAB;
    // 页面参数：如果需要添加页面参数
    public Map<String, String> args = new HashMap<>();

    @Override
    public String toString() {
        return "UTPageInfo(pageName=" + pageName + ", spmAB=" + spmAB + ", args=" + args + ")";
    }

    /**
     * 获取界面信息实体类
     */
    public static UTPageInfo get() {
        // Only a call made while no instance exists creates the default; later calls return the
        // same object, including one installed by set().
        if (instance == null) {
            instance = new UTPageInfo();
            instance.pageName = "Unknown";
            instance.spmAB = "Unknown";
        }
        return instance;
    }

    public static void set(UTPageInfo info) {
        // info must be non-null, since its fields are read for the log line below; a later get()
        // returns this very object, not a copy.
        instance = info;

        Log.e("UTLog", "UTPageInfo.set(), pageName=" + info.pageName + ", spmAB=" + info.spmAB);
    }

    /**
     * 追加参数
     */
    public UTPageInfo addArgs(String key, String value) {
        args.put(key, value);
        return this;
    }

    /**
     * 追加参数
     */
    public UTPageInfo addArgs(Map<String, String> map) {
        if (map != null && !map.isEmpty()) {
            this.args.putAll(map);
        }
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof UTPageInfo)) return false;
        final UTPageInfo other = (UTPageInfo) o;
        // Lets a subclass override canEqual to refuse equality with plain UTPageInfo objects,
        // which keeps equals symmetric.
        if (!other.canEqual(this)) return false;
        if (pageName == null ? other.pageName != null : !pageName.equals(other.pageName))
            return false;
        if (spmAB == null ? other.spmAB != null : !spmAB.equals(other.spmAB))
            return false;
        if (args == null ? other.args != null : !args.equals(other.args)) return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof UTPageInfo;
    }

    @Override
    public int hashCode() {
        // Each field folds in as result * 59 + hash, with 43 for null; args is included, so
        // changing the map after storing the object in a hash-based collection changes its hash.
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + (pageName == null ? 43 : pageName.hashCode());
        result = result * PRIME + (spmAB == null ? 43 : spmAB.hashCode());
        result = result * PRIME + (args == null ? 43 : args.hashCode());
        return result;
    }
}
