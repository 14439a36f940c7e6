// Stand-in for the uploader SDK's task (com.brinoro.export): what to upload and for which business.
package com.brinoro.export;

import java.util.Map;

public interface IUploaderTask {

    String getBizType();

    String getFilePath();

    String getFileType();

    Map<String, String> getMetaInfo();
}
