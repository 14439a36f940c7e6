// Stand-in for the short-video SDK's (com.aliyun) editor player "prepared" listener.
package com.aliyun.qupai.editor;

public interface OnPreparedListener {
    void onPrepared();
}
