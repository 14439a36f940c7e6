// Stand-in for the short-video SDK's (com.aliyun) effect description (a music track: path, start and duration in us).
package com.aliyun.struct.effect;

public class EffectBean {
    public int id;
    public String path;
    public long startTime;
    public long duration;
}
