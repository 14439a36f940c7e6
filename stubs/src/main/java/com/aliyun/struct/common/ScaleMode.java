// Stand-in for the short-video SDK's (com.aliyun) scale modes: LB letterbox, PS pan and scan (crop).
package com.aliyun.struct.common;

public enum ScaleMode {
    LB, PS
}
