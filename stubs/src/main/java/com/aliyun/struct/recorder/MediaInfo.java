// Stand-in for the short-video SDK's (com.aliyun) recording size.
package com.aliyun.struct.recorder;

public class MediaInfo {
    public int videoWidth;
    public int videoHeight;
}
