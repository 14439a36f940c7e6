// Stand-in for the remote-log SDK's trace id maker (com.taobao.tao.log.trace); keeps the base the
// trace command gives.
package com.taobao.tao.log.trace;

public class TraceIDCreater {

    private static final TraceIDCreater INSTANCE = new TraceIDCreater();

    private String prefix;
    private long base;

    public static TraceIDCreater getInstance() {
        return INSTANCE;
    }

    public synchronized void setBaseData(String prefix, long base) {
        this.prefix = prefix;
        this.base = base;
    }
}
