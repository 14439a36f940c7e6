// Stand-in for the short-video SDK's (com.aliyun) display modes of an imported clip.
package com.aliyun.struct.common;

public enum AliyunDisplayMode {
    DEFAULT
}
