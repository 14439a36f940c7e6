// Stand-in for the short-video SDK's (com.aliyun) video quality levels.
package com.aliyun.struct.common;

public enum VideoQuality {
    SSD, HD
}
