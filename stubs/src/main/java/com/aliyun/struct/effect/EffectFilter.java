// Stand-in for the short-video SDK's (com.aliyun) filter effect: the folder of one filter (null = none).
package com.aliyun.struct.effect;

public class EffectFilter {

    private final String path;

    public EffectFilter(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
