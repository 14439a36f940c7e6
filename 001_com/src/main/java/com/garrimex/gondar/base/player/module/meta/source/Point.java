/*
 * A plain data holder for one marked point in a video, with no behaviour of its own.
 */
package com.garrimex.gondar.base.player.module.meta.source;

/**
 * 视频打点：开始时间（毫秒）、类型、标题和描述
 */
public class Point {
    public double start;
    public String type;
    public String title;
    public String desc;
}
