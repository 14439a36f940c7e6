// Stand-in for the remote-log SDK's upload listener (com.taobao.tao.log.collect).
package com.taobao.tao.log.collect;

public interface FileUploadListener {

    void onError(String code, String subcode, String info);

    /** 原名如此 */
    void onSucessed(String filePath, String fileUrl);
}
