// Stand-in for the remote-log SDK's log entry (com.taobao.tao.log.TLogEntity).
package com.taobao.tao.log;

public class TLogEntity {
    public LogLevel logLevel;
    public long timestamp;
    /** 日志类型："C" 普通，"F" 立即写入，"D" 数据 */
    public String type;
    public String clientID;
    public String serverID;
    public long serialnumber;
    public String tag;
    /** 非空时用 String.format 格式化 content */
    public String format;
    public Object[] content;
    /** 估算的字节数（TLogUtils.countLengthOfLog） */
    public int length;
}
