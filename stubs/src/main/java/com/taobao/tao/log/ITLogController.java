// Stand-in for the remote-log SDK's controller interface (com.taobao.tao.log.ITLogController).
package com.taobao.tao.log;

import java.util.Map;

public interface ITLogController {

    void destroyLog(boolean destroy);

    void openLog(boolean open);

    void setLogLevel(String level);

    void setModuleFilter(Map<String, LogLevel> modules);

    void setEndTime(long endTime);

    /** 模块的日志级别；module 为 null 时是全局级别 */
    LogLevel getLogLevel(String module);

    /** 写入文件前加密（原名如此） */
    byte[] ecrypted(byte[] data);
}
