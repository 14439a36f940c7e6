/*
 * Coordinates image uploads through one process-wide instance. It starts an UploadImageStarter
 * thread per task, keeps the threads by task ID in threadMap and relays their status callbacks to
 * weakly held listeners on the main thread. Completion, pause and cancel become status values
 * written through BaseImageStarter, which also tracks the task holding the upload slot and starts
 * the next one. The constructor registers a connectivity receiver, so UploadConfig's context must
 * be set before the first getInstance call. Status values used here are -1 on restart, 1 for
 * success, 3 for waiting on the network, 4 for cancelled and 5 for paused.
 */
package com.garrimex.android.service.upload.image;

import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.garrimex.android.service.upload.image.base.BaseImageStarter;
import com.garrimex.android.service.upload.image.receiver.UploadImageNetworkReceiver;
import com.garrimex.android.service.upload.image.starter.UploadImageStarter;
import com.garrimex.android.service.upload.util.UploadUtil;
import com.garrimex.base.service.upload.IUploadImageManager;
import com.garrimex.base.service.upload.config.UploadConfig;
import com.garrimex.base.service.upload.model.UploadImageInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UploadImageManager implements IUploadImageManager {

    /**
     * Created lazily under the class lock in getInstance.
     */
    private static UploadImageManager instance;
    /**
     * Maps a task ID to its upload thread. Start and restart put entries, replacing any earlier
     * thread for the same ID, and the status callback and cancelOrPause read them.
     */
    public static Map<String, Thread> threadMap = new HashMap<String, Thread>();

    /**
     * Weak references, so a listener is not kept alive by this list alone. Cleared references are
     * dropped during notify, add and remove.
     */
    public List<WeakReference<IUploadImageChangeListener>> uploadListeners = new ArrayList<WeakReference<IUploadImageChangeListener>>();

    private Handler mainHandler;

    /*
     * 上传线程的状态回调，转发给所有监听者
     */
    private IUploadImageChangeListener mUploadImageChangeListener = new IUploadImageChangeListener() {
        @Override
        public void onUploadStatus(UploadImageInfo info) {
            // 上传结束时 UploadImageStarter.uploadEnd 只把进度置为 UPLOAD_IMAGE_END，
            // 在这里标记成功、释放上传位，并开始下一个任务
            if (info.status == 0 && info.progress == UploadConfig.UploadImagePregress.UPLOAD_IMAGE_END.progress()) {
                info.status = 1;
                BaseImageStarter.setUploadingTask(null);
                BaseImageStarter.updateDB(info);
                UploadImageStarter starter = (UploadImageStarter) threadMap.get(info.taskId);
                if (starter != null) {
                    starter.setSuccessOrFailToast(info);
                }
                // Called after the slot is freed, so the next pending task can take it.
                BaseImageStarter.startUploadTask(null);
            }
            // Every status, whether final or not, reaches the listeners.
            notifyUploadImageStatus(info);
        }
    };

    private UploadImageManager() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Registered on UploadConfig's context, and because the singleton is built once, this
        // happens once per process.
        UploadConfig.getContext().registerReceiver(new UploadImageNetworkReceiver(), filter);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static UploadImageManager getInstance() {
        // Checks and creates under the class lock, so concurrent first calls still make only one
        // instance.
        synchronized (UploadImageManager.class) {
            if (instance == null) {
                instance = new UploadImageManager();
            }
        }
        return instance;
    }

    /**
     * 断网等待中的当前任务（状态 3）在网络恢复后重新开始
     */
    public void startCurrentUploadInfo() {
        UploadImageInfo uploadInfo = BaseImageStarter.getUploadingTask();
        // Only a task in state 3 is resumed, and any other state of the current task is left
        // alone.
        if (uploadInfo != null && uploadInfo.status == 3) {
            // A clone is restarted after the slot is cleared, so restartUploadImageInfo starts a
            // fresh thread with the copy.
            UploadImageInfo info = uploadInfo.clone();
            BaseImageStarter.setUploadingTask(null);
            restartUploadImageInfo(info);
        }
    }

    public void notifyUploadImageStatus(final UploadImageInfo uploadInfo) {
        // Delivery is posted to the main thread, so listeners run there in registration order.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Iterator<WeakReference<IUploadImageChangeListener>> iterator = uploadListeners.iterator();
                    while (iterator.hasNext()) {
                        IUploadImageChangeListener listener = iterator.next().get();
                        if (listener != null) {
                            listener.onUploadStatus(uploadInfo);
                        } else {
                            // Cleared references are pruned during delivery.
                            iterator.remove();
                        }
                    }
                } catch (Exception e) {
                    // If the list changes during delivery, the exception is caught and logged, and
                    // the rest of this round is skipped.
                    UploadUtil.outImageE("ConcurrentModificationException");
                }
            }
        });
    }

    /**
     * 上传新的任务，保存到数据库成功后开始上传
     */
    @Override
    public boolean startNewUploadImageInfo(UploadImageInfo info) {
        boolean result = false;
        if (info != null) {
            // add decides whether the task is accepted. On false, no thread starts and the method
            // returns false.
            if (UploadImageStarter.add(info)) {
                UploadImageStarter thread = new UploadImageStarter(info, mUploadImageChangeListener);
                thread.start();
                threadMap.put(info.taskId, thread);
                result = true;
            }
        }
        return result;
    }

    /**
     * 重新开始任务
     */
    @Override
    public void restartUploadImageInfo(UploadImageInfo info) {
        if (info != null) {
            // -1 marks the task as restarted and is written to the database before the new thread
            // starts.
            info.status = -1;
            BaseImageStarter.updateDB(info);
            UploadImageStarter thread = new UploadImageStarter(info, mUploadImageChangeListener);
            thread.start();
            threadMap.put(info.taskId, thread);
        }
    }

    /**
     * 暂停任务
     */
    @Override
    public void stopUploadingTask(UploadImageInfo info) {
        if (info != null) {
            cancelOrPause(info, 5);
        }
    }

    /**
     * 取消任务
     */
    @Override
    public void cancelUploadingTask(UploadImageInfo info) {
        if (info != null) {
            cancelOrPause(info, 4);
        }
    }

    /**
     * Pause and cancel share this path and differ only in status, 5 for pause and 4 for cancel.
     * With a tracked thread, that thread's own info gets the status and is written to the
     * database. Otherwise the passed info is changed and written by updateAll with the manager's
     * listener.
     */
    private void cancelOrPause(UploadImageInfo info, int status) {
        UploadImageStarter thread = (UploadImageStarter) threadMap.get(info.taskId);
        if (thread != null && thread.getInfo() != null) {
            // 先写库，轮巡下一个任务时不会再选中这个任务
            thread.getInfo().status = status;
            BaseImageStarter.updateDB(thread.getInfo());
            thread.setSuccessOrFailToast(thread.getInfo());
        } else {
            info.status = status;
            BaseImageStarter.updateAll(info, mUploadImageChangeListener);
        }
    }

    @Override
    public void addUploadChangeListener(IUploadImageChangeListener listener) {
        // Prunes cleared references while looking for a duplicate.
        Iterator<WeakReference<IUploadImageChangeListener>> iterator = uploadListeners.iterator();
        while (iterator.hasNext()) {
            IUploadImageChangeListener tmpListener = iterator.next().get();
            if (tmpListener == null) {
                iterator.remove();
            } else if (tmpListener == listener) {
                // 已经存在
                return;
            }
        }
        // Reached only when the listener, compared by identity, is not already present.
        uploadListeners.add(new WeakReference<IUploadImageChangeListener>(listener));
    }

    @Override
    public void removeUploadChangeListener(IUploadImageChangeListener listener) {
        Iterator<WeakReference<IUploadImageChangeListener>> iterator = uploadListeners.iterator();
        while (iterator.hasNext()) {
            IUploadImageChangeListener tmpListener = iterator.next().get();
            // Removes by identity and prunes cleared references in the same pass.
            if (tmpListener == null || tmpListener == listener) {
                iterator.remove();
            }
        }
    }
}
