// Stand-in for the uploader SDK's manager interface (com.brinoro.export).
package com.brinoro.export;

import android.content.Context;
import android.os.Handler;

import com.brinoro.portal.UploaderDependencyImpl;

public interface IUploaderManager {

    boolean isInitialized();

    boolean initialize(Context context, UploaderDependencyImpl dependency);

    /** 回调在 handler 的线程上；handler 为 null 时在上传线程上 */
    boolean uploadAsync(IUploaderTask task, ITaskListener listener, Handler handler);

    boolean cancelAsync(IUploaderTask task);
}
