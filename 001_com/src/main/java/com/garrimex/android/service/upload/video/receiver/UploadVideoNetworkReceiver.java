/*
 * Reacts to connectivity changes and to passport login and logout broadcasts by driving the
 * UploadVideoManager singleton. When the network comes back it resumes the current upload and then
 * calls deleteVideos. When the network is lost it only logs. Logout pauses uploading tasks and
 * login restarts all of them.
 */
package com.garrimex.android.service.upload.video.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.garrimex.android.service.upload.util.UploadUtil;
import com.garrimex.android.service.upload.video.UploadVideoManager;
import com.garrimex.base.utils.NetUtils;

public class UploadVideoNetworkReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Availability is read before the action is checked, so it is logged for every broadcast,
        // including login and logout.
        final boolean isNetAvailable = NetUtils.isNetworkAvailable();
        UploadUtil.outD("network changed : " + isNetAvailable);
        String action = intent.getAction();
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            if (!isNetAvailable) {
                UploadUtil.outE("no network~~ stop all cache task");
            } else {
                UploadVideoManager.getInstance().startCurrentUploadInfo();
                UploadVideoManager.getInstance().deleteVideos();
            }
        } else if ("com.garrimex.passport.event.logout".equals(action)) {
            //Video--退出
            UploadVideoManager.getInstance().pauseAllUploadingTask();
        } else if ("com.garrimex.passport.event.login".equals(action)) {
            //Video--再次登陆后自启动缓存中的任务
            UploadVideoManager.getInstance().startAllUploadVideo();
        }
    }
}
