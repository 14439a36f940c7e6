package com.garrimex.android.service.upload.image.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garrimex.android.service.upload.image.UploadImageManager;
import com.garrimex.android.service.upload.util.UploadUtil;
import com.garrimex.base.utils.NetUtils;

/**
 * Restarts the current image upload when a connectivity change broadcast reports that the network
 * is available again.
 */
public class UploadImageNetworkReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Availability is read and logged for every intent, before the action is checked.
        boolean isNetAvailable = NetUtils.isNetworkAvailable();
        UploadUtil.outD("network changed : " + isNetAvailable);
        if("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())){
            // When the network is lost, this branch only logs; it does not call
            // UploadImageManager.
            if(!isNetAvailable){
                UploadUtil.outD("no network~~ stop all cache task");
            }else{
               UploadImageManager.getInstance().startCurrentUploadInfo();
            }
        }
    }
}
