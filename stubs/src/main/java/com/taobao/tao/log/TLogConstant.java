// Stand-in for the remote-log SDK's constants (com.taobao.tao.log.TLogConstant).
package com.taobao.tao.log;

public class TLogConstant {

    /** 一行日志内各字段的分隔符 */
    public static final String DELIMITER = "|";

    /** 每行日志的结尾 */
    public static final String SEPARATOR = "\n";

    /** 日志文件头的前 4 个字节（"TLOG"），其后是 1 个字节的版本号 0x05 */
    public static final byte[] MAGIC_NUMBER = {0x54, 0x4C, 0x4F, 0x47};
}
