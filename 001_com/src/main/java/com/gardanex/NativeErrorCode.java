/*
 * Lists the negative int codes that native library calls return on error. Each value is distinct,
 * from -1 to -10. Codes -1 to -9 carry the QUDECODE prefix and cover the fast-decode steps.
 */
package com.gardanex;

/**
 * 调用C库时返回值的错误码
 */
public class NativeErrorCode {

    //-------------------------------快速解码-------------------------------
    public static final int ERROR_QUDECODE_WITHOUT_WORK = -1;         //无需工作
    public static final int ERROR_QUDECODE_PARSER_FILE = -2;          //解析文件失败
    public static final int ERROR_QUDECODE_WITHOUT_STREAM = -3;       //无多媒体流
    public static final int ERROR_QUDECODE_VIDEO_PARAM = -4;          //视频参数配置失败
    public static final int ERROR_QUDECODE_AUDIO_PARAM = -5;          //音频参数配置失败
    public static final int ERROR_QUDECODE_CREAT_OUTPUT = -6;         //创建输出失败
    public static final int ERROR_QUDECODE_CREATE_VCTX = -7;          //创建视频编解码上下文失败
    public static final int ERROR_QUDECODE_CREATE_ACTX = -8;          //创建音频编解码上下文失败
    public static final int ERROR_QUDECODE_TASK_PARAM = -9;           //参数配置失败
    /**
     * Falls in the fast-decode block but has no QUDECODE prefix, so a search by prefix misses it.
     */
    public static final int ERROR_UNSUPPORTED_PIXCEL_FORMAT = -10;    //不支持的像素格式
}
