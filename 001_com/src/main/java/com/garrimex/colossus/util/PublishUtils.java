/*
 * Publishes a video and reports the result with a toast. showPublishDialog asks the user to
 * confirm, and confirming calls doPublish. doPublish updates the remote upload info for the video
 * id and registers a listener that waits for that id's status. Once the status arrives, the
 * listener is removed from both the manager and the static list on a later turn of the calling
 * thread's looper.
 */
package com.garrimex.colossus.util;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.garrimex.android.R;
import com.garrimex.base.service.GarrimexService;
import com.garrimex.base.service.upload.IUploadVideoManager;
import com.garrimex.base.ui.RippleDialog;
import com.garrimex.base.ui.YCToast;
import com.garrimex.colossus.data.Page;
import com.garrimex.colossus.log.ColossusUTLog;

import java.util.ArrayList;
import java.util.List;

public class PublishUtils {

    // The upload manager holds its listeners weakly; each publish listener is kept here until it is removed.
    private static final List<IUploadVideoManager.IUploadChangeListener> publishListeners = new ArrayList<>();

    public static void doPublish(final Page page) {
        final IUploadVideoManager uploadVideoManager = GarrimexService.getService(IUploadVideoManager.class);
        uploadVideoManager.updateRemoteUploadInfo(page.video.videoId, 0);
        uploadVideoManager.addUploadChangeListener(new IUploadVideoManager.IUploadChangeListener() {
            {
                // The instance initializer runs when the anonymous listener is constructed, so the
                // listener is in the list before addUploadChangeListener receives it.
                publishListeners.add(this);
            }

            @Override
            public void onUpdateStatus(String taskId, final boolean isSuccesed) {
                // Statuses for other tasks are ignored, and the listener stays registered until
                // one arrives for this video's id.
                if (page.video.videoId.equals(taskId)) {
                    if (isSuccesed) {
                        YCToast.show(R.string.t7_wf_publish_suc);
                    } else {
                        YCToast.show(R.string.t7_wf_publish_fail);
                    }
                    // Kept in a local, because inside run() the word this refers to the Runnable.
                    final IUploadVideoManager.IUploadChangeListener listener = this;
                    // remove outside of the callback dispatch
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            uploadVideoManager.removeUploadChangeListener(listener);
                            publishListeners.remove(listener);
                        }
                    });
                }
            }

            @Override
            public void onDeleteStatus(List<String> deletelist, boolean b) {
                // not care
            }
        });
    }


    public static void showPublishDialog(Context context, final Page page, String name) {
        final RippleDialog dialog = new RippleDialog(context);
        dialog.setMessage(context.getString(R.string.t7_tw_ask_publish_caseb,name));
        dialog.setDialogSureBtn("设为公开", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming logs the click before starting the publish.
                ColossusUTLog.getInstance().clickPublishConfrim();
                PublishUtils.doPublish(page);
            }
        });
        dialog.setDialogCancleBtn(R.string.t7_tw_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling only closes the dialog; nothing is published.
                dialog.cancel();
            }
        });
        dialog.show();
    }

}
