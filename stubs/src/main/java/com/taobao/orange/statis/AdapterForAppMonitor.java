// Stand-in for the remote-config SDK's statistics adapter (com.taobao.orange.statis), not rebuilt:
// statistics go nowhere (monitoring only).
package com.taobao.orange.statis;

import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

public class AdapterForAppMonitor {

    public static void register(String module, String monitorPoint, MeasureSet measures, DimensionSet dimensions,
                                boolean isCommitDetail) {
    }

    public static void commitStat(String module, String monitorPoint, DimensionValueSet dimensionValues,
                                  MeasureValueSet measureValues) {
    }
}
