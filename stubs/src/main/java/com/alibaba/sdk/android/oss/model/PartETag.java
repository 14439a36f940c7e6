// Stand-in for the OSS SDK's record of one uploaded part, listed in the complete call.
package com.alibaba.sdk.android.oss.model;

public class PartETag {
    public int partNumber;
    public String eTag;

    public PartETag(int partNumber, String eTag) {
        this.partNumber = partNumber;
        this.eTag = eTag;
    }
}
