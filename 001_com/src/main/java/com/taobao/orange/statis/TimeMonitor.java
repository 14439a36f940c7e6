/*
 * Reports how long, in whole seconds, a configuration took to take effect after its creation time,
 * using AppMonitor stat points. register declares the two points. Each TimeMonitor instance then
 * has config_name set as needed, and commit sends one sample under either the index point or the
 * config point.
 */
package com.taobao.orange.statis;

import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.Measure;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.taobao.orange.util.OLog;

public class TimeMonitor{
    private static final String TAG = "TimeMonitor";
    private static final String APP_MONITOR_POINT_INDEX_TIME = "index_effective_time";
    private static final String APP_MONITOR_POINT_CONFIG_TIME = "config_effective_time";
    private boolean isCommitted = false;
    public String config_name = "";
    public long effective_time = 0;

    /**
     * Both points share the measure name effective_time, but only the config point carries the
     * config_name dimension, so commits to it must supply a DimensionValueSet with that key.
     */
    public static void register(){
        DimensionSet dimensions = DimensionSet.create();
        dimensions.addDimension("config_name");

        MeasureSet measures_index = MeasureSet.create();
        measures_index.addMeasure(new Measure("effective_time", 0d, 0d, 2592000d));

        MeasureSet measures_config = MeasureSet.create();
        measures_config.addMeasure(new Measure("effective_time", 0d, 0d, 2592000d));

        AdapterForAppMonitor.register("OrangeConfig", APP_MONITOR_POINT_INDEX_TIME, measures_index, null, true);
        AdapterForAppMonitor.register("OrangeConfig", APP_MONITOR_POINT_CONFIG_TIME, measures_config, dimensions, true);
    }

    public void commit(boolean isIndex, long createTime){
        // An instance reports at most once, and later calls are ignored.
        if(isCommitted){
            return;
        }
        // A missing create time is rejected without setting the flag, so a later call with a valid
        // time can still commit.
        if(createTime<=0){
            OLog.e(TAG, "commit fail createTime is 0");
            return;
        }
        // The flag is set before the try, so a commit that throws is not attempted again on this
        // instance.
        isCommitted = true;
        try {
            // Integer division truncates: a createTime 5,500 ms before now gives 5.
            effective_time = (System.currentTimeMillis() - createTime)/1000;
            MeasureValueSet measureValueSet = MeasureValueSet.create();
            measureValueSet.setValue("effective_time", effective_time);
            if(isIndex){
                AdapterForAppMonitor.commitStat("OrangeConfig", APP_MONITOR_POINT_INDEX_TIME, null, measureValueSet);
                OLog.d(TAG, "commit", "isIndex", isIndex, "effective_time", effective_time);
            }else{
                DimensionValueSet dimensionValueSet = DimensionValueSet.create();
                dimensionValueSet.setValue("config_name", config_name);
                AdapterForAppMonitor.commitStat("OrangeConfig", APP_MONITOR_POINT_CONFIG_TIME, dimensionValueSet, measureValueSet);
                OLog.d(TAG, "commit", "isIndex", isIndex, "effective_time", effective_time, "config_name",config_name);
            }
        }catch (Throwable e){
            OLog.e(TAG, "commit", e);
        }
    }
}
