// Stand-in for the uploader SDK's task result (com.brinoro.export).
package com.brinoro.export;

public interface ITaskResult {

    /** 上传后文件的地址 */
    String getFileUrl();
}
