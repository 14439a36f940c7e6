package com.garrimex.gondar.glue;

/**
 * 视频剪切模式
 */
public enum CutMode {
    /**
     * 视频的原始大小，超出屏幕的部分会被剪切掉
     */
    VIDEO_SIZE,
    /**
     * 视频完整展现，按照最小边剪切
     */
    FIT_WINDOW,
    /**
     * 按照最大边剪切，视频充满窗口
     */
    MATCH_WIDTH;
}
