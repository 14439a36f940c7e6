// Stand-in for the app monitor SDK (com.alibaba.mtl.appmonitor): alarms go nowhere (monitoring only).
package com.alibaba.mtl.appmonitor;

import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

/**
 * Every body here is empty, so registrations and commits are dropped, while the real SDK
 * aggregates and uploads them.
 */
public class AppMonitor {

    public static void register(String module, String monitorPoint, MeasureSet measures, DimensionSet dimensions) {
    }

    public static class Stat {

        public static void commit(String module, String monitorPoint, DimensionValueSet dimensions,
                                  MeasureValueSet measures) {
        }
    }

    public static class Counter {

        public static void commit(String module, String monitorPoint, String arg, double value) {
        }
    }

    public static class Alarm {

        public static void commitSuccess(String module, String monitorPoint, String arg) {
        }

        public static void commitFail(String module, String monitorPoint, String errorCode, String errorMsg) {
        }

        public static void commitFail(String module, String monitorPoint, String arg, String errorCode,
                                      String errorMsg) {
        }
    }
}
