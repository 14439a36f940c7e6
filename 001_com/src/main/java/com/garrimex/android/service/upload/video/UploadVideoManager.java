/*
 * Acts as the single entry point for video upload tasks: it starts, restarts, pauses, cancels and
 * deletes tasks and sends status changes to weakly held listeners on the main thread. Task state
 * lives in the static helpers of BaseVideoStarter, while each running upload is an
 * UploadVideoStarter thread recorded in the static threadMap under its taskId. Pause, cancel and
 * delete requests change the status on the mapped thread's own UploadInfo when one exists, and
 * otherwise write the status to the database and notify directly. Remote deletion and privacy
 * updates run as AsyncTasks whose outcome comes back through notifyUploadVideoStatus with codes 6
 * and 7. UploadConfig must already hold a context when getInstance first runs, because the
 * constructor registers a receiver with it.
 */
package com.garrimex.android.service.upload.video;

import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.garrimex.android.service.upload.JsonParseManager;
import com.garrimex.android.service.upload.util.UploadUtil;
import com.garrimex.android.service.upload.video.api.UploadApi;
import com.garrimex.android.service.upload.video.base.BaseVideoStarter;
import com.garrimex.android.service.upload.video.model.ResultInfo;
import com.garrimex.android.service.upload.video.receiver.UploadVideoNetworkReceiver;
import com.garrimex.android.service.upload.video.starter.UploadVideoStarter;
import com.garrimex.base.service.IDataSource;
import com.garrimex.base.service.GarrimexService;
import com.garrimex.base.service.login.YCUserInfo;
import com.garrimex.base.service.upload.IUploadVideoManager;
import com.garrimex.base.service.upload.config.UploadConfig;
import com.garrimex.base.service.upload.model.UploadInfo;
import com.garrimex.base.utils.FileUtils;
import com.garrimex.base.utils.HttpRequestParamUtils;
import com.garrimex.base.utils.NetUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class UploadVideoManager implements IUploadVideoManager {

	/**
	 * Created lazily in getInstance and never reset afterwards.
	 */
	private static UploadVideoManager instance;
	/**
	 * Maps taskId to the thread started for it. Entries are put by startNewUploadInfo and
	 * restartUploadInfo and removed by the pause, cancel and delete paths, and every lookup casts
	 * the value back to UploadVideoStarter.
	 */
	public static Map<String, Thread> threadMap = new HashMap<String, Thread>();

	/**
	 * Receives delete and update results. Entries are held weakly, so a collected listener is
	 * pruned on the next notify, add or remove pass.
	 */
	public List<WeakReference<IUploadChangeListener>> uploadListeners = new ArrayList<WeakReference<IUploadChangeListener>>();
	/**
	 * Receives per-task upload status. These listeners are held weakly under the same pruning
	 * rules as uploadListeners.
	 */
	public List<WeakReference<IUploadingChangeListener>> uploadingListeners = new ArrayList<WeakReference<IUploadingChangeListener>>();

	/**
	 * Bound to the main looper, so every listener callback runs on the UI thread whatever thread
	 * reported the change.
	 */
	private Handler mainHandler;

	/*
	 * 上传线程的状态回调，转发给所有上传中监听者
	 */
	private IUploadingChangeListener mUploadingChangeListener = new IUploadingChangeListener() {
		@Override
		public void onUploadStatus(UploadInfo info) {
			notifyUploadingVideoStatus(info);
		}
	};

	private UploadVideoManager() {
		// The receiver hears logout, login and connectivity changes, and it is registered once for
		// the life of the singleton.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.garrimex.passport.event.logout");
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		filter.addAction("com.garrimex.passport.event.login");
		UploadVideoNetworkReceiver broadcastReceiver = new UploadVideoNetworkReceiver();
		UploadConfig.getContext().registerReceiver(broadcastReceiver, filter);
		mainHandler = new Handler(Looper.getMainLooper());
	}

	public static UploadVideoManager getInstance() {
		// The null check and the construction both run under the class lock, so concurrent first
		// calls build one instance and register one receiver.
		synchronized (UploadVideoManager.class) {
			if (instance == null) {
				instance = new UploadVideoManager();
			}
		}
		return instance;
	}

	public void startCurrentUploadInfo() {
		UploadInfo uploadInfo = BaseVideoStarter.getUploadingTask();
		// Only a current task in status 3 is restarted. Because the clone is restarted and the
		// shared current-task slot is cleared first, the status -1 written by restartUploadInfo
		// lands on the copy and not on the stored object.
		if (uploadInfo != null && uploadInfo.status == 3) {
			UploadInfo info = uploadInfo.clone();
			BaseVideoStarter.setUploadingTask(null);
			restartUploadInfo(info);
		}
	}

	public boolean pauseAllUploadingTask() {
		// Returns true if at least one mapped task was paused, and false when the map is empty or
		// no entry has info.
		boolean updateDb = false;
		if(threadMap == null || threadMap.isEmpty()) {
			return false;
		}
		
		// 遍历副本，暂停时可能会从threadMap中移除任务
		for (String key : new ArrayList<String>(threadMap.keySet())) {
			UploadVideoStarter thread = (UploadVideoStarter) threadMap.get(key);
			if (thread != null && thread.getInfo() != null) {
				// Sets the CHECKING flag before each stop, and startAllUploadVideo clears it
				// again.
				BaseVideoStarter.CHECKING = true;
				// Goes through cancelOrPause with status 5. For a task that is not the current
				// one, that call removes its entry from threadMap while this loop is still
				// running.
				UploadVideoManager.getInstance().stopUploadingTask(thread.getInfo());
				updateDb =  true;
			}
		}
		return updateDb;
	}
	
	/**
	 * 开启全部，需要先取得列表中所有的任务
	 */
	public void startAllUploadVideo() {
		// Does nothing while the user is logged out.
		if (!GarrimexService.getService(IDataSource.class).isLogined()) {
			return;
		}
		List<UploadInfo> beans = getUploadingTasks();
		if (beans != null && !beans.isEmpty()) {
			BaseVideoStarter.CHECKING = false;
			// Only the first eligible task is restarted, because of the break at the end. Example:
			// statuses [4, 2 with code -300, 5, 5] skip the first two entries and restart only the
			// third.
			for (int i = 0; i < beans.size(); i++) {
				UploadInfo bean = beans.get(i);
				// Status 4 is what cancelUploadingTask writes and 6 is what the delete path
				// writes, so cancelled and deleted tasks are never resumed here.
				if (bean.status == 4 || bean.status == 6) {
					continue;
				}
				if (bean.status == 2) {
					// A task in status 2 is skipped only for these four exception codes. With any
					// other code it is restarted.
					if (bean.exceptionCode == 1006 || bean.exceptionCode == -300 || bean.exceptionCode == -301
							|| bean.exceptionCode == -303) {
						continue;
					}
				}
				getInstance().restartUploadInfo(bean);
				break;
			}
		}
	}

	public void notifyUploadVideoStatus(final int status, final boolean isState, final ResultInfo info) {
		// Status 6 sends a delete result with the returned ids, and 7 sends an update result with
		// the returned id. Any other status reaches no callback, although collected references are
		// still pruned.
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					Iterator<WeakReference<IUploadChangeListener>> iterator = uploadListeners.iterator();
					while (iterator.hasNext()) {
						WeakReference<IUploadChangeListener> l = iterator.next();
						IUploadChangeListener listener = l.get();
						if (listener != null) {
							switch (status) {
							case 6:
								if (info != null) {
									listener.onDeleteStatus(info.ids, isState);
								} else {
									listener.onDeleteStatus(null, isState);
								}
								break;
							case 7:
								if (info != null) {
									listener.onUpdateStatus(info.id, isState);
								} else {
									listener.onUpdateStatus(null, isState);
								}
								break;
							}
						} else {
							iterator.remove();
						}
					}
				} catch (Exception e) {
					// Any exception during dispatch is logged under this message and ends the
					// pass, so listeners after the failing one miss this event.
					UploadUtil.outE("ConcurrentModificationException");
				}
			}
		});
	}

	public void notifyUploadingVideoStatus(final UploadInfo uploadInfo) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					Iterator<WeakReference<IUploadingChangeListener>> iterator = uploadingListeners.iterator();
					while (iterator.hasNext()) {
						WeakReference<IUploadingChangeListener> l = iterator.next();
						IUploadingChangeListener listener = l.get();
						if (listener != null) {
							// The database write runs once for each live listener, so with no live
							// listener nothing is written here.
							listener.onUploadStatus(uploadInfo);
							BaseVideoStarter.updateDB(uploadInfo);
						} else {
							iterator.remove();
						}
					}
				} catch (Exception e) {
					UploadUtil.outE("ConcurrentModificationException");
				}
			}
		});
	}

	/*
	 * 外界调用接口
	 */
	/**
	 * 是否是上传中的任务
	 */
	@Override
	public boolean isUploadingTask(UploadInfo info) {
		// These queries all read BaseVideoStarter's static state, the same state the upload
		// threads update.
		return BaseVideoStarter.isUploadingTask(info);
	}

	/**
	 * 获取全部任务列表
	 */
	@Override
	public List<UploadInfo> getAllTasks() {
		return BaseVideoStarter.getAllTasks();
	}

	/**
	 * 获取上传任务列表
	 */
	@Override
	public List<UploadInfo> getUploadingTasks() {
		return BaseVideoStarter.getUploadingTasks();
	}

	/**
	 * 获取正在上传的任务
	 */
	@Override
	public UploadInfo getUploadingTask() {
		return BaseVideoStarter.getUploadingTask();
	}

	@Override
	public void addUploadingChangeListener(IUploadingChangeListener listener) {
		// Collected entries are dropped while scanning. The method returns early if the same
		// object, compared by identity, is already registered, so adding it twice leaves one
		// entry.
		Iterator<WeakReference<IUploadingChangeListener>> iterator = uploadingListeners.iterator();
		while (iterator.hasNext()) {
			WeakReference<IUploadingChangeListener> cr = (WeakReference<IUploadingChangeListener>) iterator.next();
			IUploadingChangeListener tmpListener = cr.get();
			if (tmpListener == null) {
				iterator.remove();
			} else if (tmpListener == listener) {
				// 已经存在
				return;
			}
		}
		// Only a weak reference is kept, so the caller must hold its own strong reference or the
		// listener disappears.
		uploadingListeners.add(new WeakReference<IUploadingChangeListener>(listener));
	}

	@Override
	public void removeUploadingChangeListener(IUploadingChangeListener listener) {
		// Removes every entry for this listener together with any collected entries.
		Iterator<WeakReference<IUploadingChangeListener>> iterator = uploadingListeners.iterator();
		while (iterator.hasNext()) {
			WeakReference<IUploadingChangeListener> cr = (WeakReference<IUploadingChangeListener>) iterator.next();
			IUploadingChangeListener tmpListener = cr.get();
			if (tmpListener == null || tmpListener == listener) {
				iterator.remove();
			}
		}
	}
	
	@Override
	public void addUploadChangeListener(IUploadChangeListener listener) {
		// Follows the same identity and pruning rules as addUploadingChangeListener.
		Iterator<WeakReference<IUploadChangeListener>> iterator = uploadListeners.iterator();
		while (iterator.hasNext()) {
			WeakReference<IUploadChangeListener> cr = (WeakReference<IUploadChangeListener>) iterator.next();
			IUploadChangeListener tmpListener = cr.get();
			if (tmpListener == null) {
				iterator.remove();
			} else if (tmpListener == listener) {
				// 已经存在
				return;
			}
		}
		uploadListeners.add(new WeakReference<IUploadChangeListener>(listener));
	}

	@Override
	public void removeUploadChangeListener(IUploadChangeListener listener) {
		Iterator<WeakReference<IUploadChangeListener>> iterator = uploadListeners.iterator();
		while (iterator.hasNext()) {
			WeakReference<IUploadChangeListener> cr = (WeakReference<IUploadChangeListener>) iterator.next();
			IUploadChangeListener tmpListener = cr.get();
			if (tmpListener == null || tmpListener == listener) {
				iterator.remove();
			}
		}
	}

	/**
	 * 上传新的任务，加入任务列表并开始上传
	 */
	@Override
	public boolean startNewUploadInfo(UploadInfo info) {
		boolean result = false;
		if (info != null) {
			// UploadVideoStarter.add decides whether the task is accepted. When it returns false,
			// no thread starts and the result stays false, just as for null info.
			if (UploadVideoStarter.add(info)) {
				UploadVideoStarter thread = new UploadVideoStarter(info, mUploadingChangeListener);
				thread.start();
				if (threadMap != null) {
					// Because the map is keyed by taskId, a second start with the same taskId
					// replaces the earlier thread's entry.
					threadMap.put(info.taskId, thread);
				}
				result = true;
			}
		}

		return result;
	}

	/**
	 * 重新开始任务
	 */
	@Override
	public void restartUploadInfo(UploadInfo info) {
		if (info != null) {
			// Status -1 is written and saved through updateUploadInfo before the thread starts.
			info.setStatus(-1);
			UploadVideoStarter.updateUploadInfo(info);
			// Unlike startNewUploadInfo, this path runs no add check, and any thread already
			// mapped to this taskId is replaced in threadMap.
			UploadVideoStarter thread = new UploadVideoStarter(info, mUploadingChangeListener);
			thread.start();
			if (threadMap != null) {
				threadMap.put(info.taskId, thread);
			}
		}
	}

	/**
	 * 暂停任务
	 */
	@Override
	public void stopUploadingTask(UploadInfo info) {
		if (info != null) {
			cancelOrPause(info, 5);
		}
	}

	/**
	 * 取消任务
	 */
	@Override
	public void cancelUploadingTask(UploadInfo info) {
		if (info != null) {
			cancelOrPause(info, 4);
		}
	}

	private void cancelOrPause(UploadInfo info, int status) {
		// Works in three cases. For the current task in status 3, the new status is set on its
		// thread's info and the toast call follows. For the current task in any other status, only
		// the thread's info changes, with nothing saved or removed. For a non-current task, the
		// status is set, saved, announced and removed from threadMap right here. Example: pausing
		// a queued mapped task sets status 5, writes the database, notifies listeners and drops
		// the entry.
		UploadInfo uploadInfo = BaseVideoStarter.getUploadingTask();
		// The current task's taskId must be non-null for this comparison.
		if (uploadInfo != null && uploadInfo.taskId.equals(info.taskId)) {
			if (uploadInfo.status == 3) {
				if (threadMap != null && !threadMap.isEmpty()) {
					UploadVideoStarter thread = (UploadVideoStarter) threadMap.get(info.taskId);
					if (thread != null) {
						thread.getInfo().setStatus(status);
						thread.setSuccessOrFailToast(thread.getInfo());
					}
				}
			} else {
				if (threadMap != null && !threadMap.isEmpty()) {
					UploadVideoStarter thread = (UploadVideoStarter) threadMap.get(info.taskId);
					if (thread != null) {
						thread.getInfo().setStatus(status);
					}
				}
			}
		} else {
			if (threadMap != null && !threadMap.isEmpty()) {
				UploadVideoStarter thread = (UploadVideoStarter) threadMap.get(info.taskId);
				if (thread != null) {
					thread.getInfo().setStatus(status);
					BaseVideoStarter.updateDB(thread.getInfo());
					notifyUploadingVideoStatus(thread.getInfo());
					threadMap.remove(info.taskId);
				} else {
					// With no mapped thread, the caller's own object is changed and saved instead.
					info.setStatus(status);
					BaseVideoStarter.updateDB(info);
					notifyUploadingVideoStatus(info);
				}
			} else {
				info.setStatus(status);
				BaseVideoStarter.updateDB(info);
				notifyUploadingVideoStatus(info);
			}
		}
	}

	/**
	 * 删除本地所有的cancel和delete状态数据，且删除这些云端视频
	 */
	public void deleteVideos() {
		// Tasks are re-filtered to statuses 6 and 4, and all their vids go out in one request with
		// notifications off, so listeners hear nothing about this batch.
		List<UploadInfo> beans = BaseVideoStarter.getDeleteAndCancelTasks();
		if (beans != null && !beans.isEmpty()) {
			List<String> vids = new ArrayList<String>();
			for (int i = 0; i < beans.size(); i++) {
				UploadInfo bean = beans.get(i);
				if (bean.status == 6 || bean.status == 4) {
					vids.add(bean.vid);
				}
			}
			if (!vids.isEmpty()) {
				DeleteRemoteIdAsyncTask task = new DeleteRemoteIdAsyncTask(vids);
				task.setNotified(false);
				task.execute();
			}
		}
	}

	/**
	 * 将本地任务标记为删除状态
	 */
	@Override
	public void deleteUploadingVideosFromLocal(UploadInfo info) {
		// The public form always notifies listeners.
		deleteUploadingVideosFromLocal(info, true);
	}

	/**
	 * 将本地任务标记为删除状态
	 * 
	 * @param notify
	 *            是否通知监听者
	 */
	private void deleteUploadingVideosFromLocal(UploadInfo info, boolean notify) {
		if (info != null) {
			// For the current task, status 3 is handled through its thread, a missing current task
			// returns early, and otherwise the outcome depends on progress. Any other task is
			// marked 6, saved, announced with the database outcome and removed from threadMap.
			if (BaseVideoStarter.isUploadingTask(info)) {
				UploadInfo uploadInfo = BaseVideoStarter.getUploadingTask();
				if (uploadInfo != null && uploadInfo.status == 3) {
					if (threadMap != null && !threadMap.isEmpty()) {
						UploadVideoStarter thread = (UploadVideoStarter) threadMap.get(info.taskId);
						if (thread != null && thread.getInfo() != null) {
							thread.getInfo().setStatus(6);
							thread.setSuccessOrFailToast(thread.getInfo());
						}
					}
				} else if (BaseVideoStarter.getUploadingTask() == null) {
					return;
				} else {
					// Example: at progress 93 the current task is marked 6 and unmapped, with no
					// database write or notification. At progress 94 or more its status is left
					// unchanged, and a failed delete is reported when notify is true.
					if (BaseVideoStarter.getUploadingTask().progress < 94) {
						BaseVideoStarter.getUploadingTask().setStatus(6);
						if (threadMap != null && !threadMap.isEmpty()) {
							threadMap.remove(info.taskId);
						}
					} else {
						if (notify) {
							UploadVideoManager.getInstance().notifyUploadVideoStatus(6, false, null);
						}
					}
				}
			} else {
				if (threadMap != null && !threadMap.isEmpty()) {
					UploadVideoStarter thread = (UploadVideoStarter) threadMap.get(info.taskId);
					if (thread != null) {
						thread.getInfo().setStatus(6);
						// The boolean returned by updateDB becomes the success flag of the delete
						// notification.
						boolean updateDb = BaseVideoStarter.updateDB(thread.getInfo());
						if (notify) {
							UploadVideoManager.getInstance().notifyUploadVideoStatus(6, updateDb, null);
							UploadVideoManager.getInstance().notifyUploadingVideoStatus(thread.getInfo());
						}
						threadMap.remove(info.taskId);
					} else {
						info.setStatus(6);
						boolean updateDb = BaseVideoStarter.updateDB(info);
						if (notify) {
							UploadVideoManager.getInstance().notifyUploadVideoStatus(6, updateDb, null);
							UploadVideoManager.getInstance().notifyUploadingVideoStatus(info);
						}
					}
				} else {
					info.setStatus(6);
					boolean updateDb = BaseVideoStarter.updateDB(info);
					if (notify) {
						UploadVideoManager.getInstance().notifyUploadVideoStatus(6, updateDb, null);
						UploadVideoManager.getInstance().notifyUploadingVideoStatus(info);
					}
				}
			}
		}
	}

	/**
	 * 按任务id删除本地任务；已有vid时一并删除云端数据
	 */
	@Override
	public void deleteUploadingFromLocal(String fid) {
		if (TextUtils.isEmpty(fid)) {
			// An empty id is reported as a failed delete straight away.
			notifyUploadVideoStatus(6, false, null);
		} else {
			UploadInfo info = BaseVideoStarter.getItem(fid);
			if (info != null) {
				// Without a vid there is nothing remote to remove. The task is marked deleted, its
				// temporary file is removed when isTempFile is set, and the row is deleted
				// locally. With a vid, the work passes to deleteUploadInfo.
				if (TextUtils.isEmpty(info.vid)) {
					deleteUploadingVideosFromLocal(info);
					if (info.isTempFile) {
						FileUtils.deleteFile(info.filePath);
					}
					BaseVideoStarter.delete(info);
				} else {
					deleteUploadInfo(info.vid);
				}
			}
		}
	}

	/**
	 * 删除数据库和网络
	 */
	@Override
	public void deleteUploadInfo(String vid) {

		if (TextUtils.isEmpty(vid)) {
			// An empty vid is reported as a failed delete.
			notifyUploadVideoStatus(6, false, null);
		} else {
			UploadInfo uploadInfo = BaseVideoStarter.getVidItem(vid);
			if (uploadInfo != null) {
				// When offline, the task is only marked deleted locally and listeners are
				// notified, with no request sent. When online, it is marked without notifying,
				// because the AsyncTask reports the outcome.
				if (!NetUtils.isNetworkAvailable()) {
					deleteUploadingVideosFromLocal(uploadInfo, true);
					return;
				} else {
					// cancel或者delete任务更新为delete状态
					deleteUploadingVideosFromLocal(uploadInfo, false);
				}
			}
			// The request is sent even when no local row matches this vid.
			DeleteRemoteIdAsyncTask task = new DeleteRemoteIdAsyncTask(vid);
			task.execute();
		}
	}

	/**
	 * 删除云端数据
	 */
	private class DeleteRemoteIdAsyncTask extends AsyncTask<Void, Void, JSONObject> {
		/**
		 * Set for a single delete, and it takes precedence over mVids in doInBackground.
		 */
		private String mVid;
		private List<String> mVids;
		/**
		 * Defaults to true. deleteVideos turns it off so batch results stay silent.
		 */
		private boolean mIsNotified = true;

		public DeleteRemoteIdAsyncTask(String vid) {
			mVid = vid;
		}

		public DeleteRemoteIdAsyncTask(List<String> vids) {
			mVids = vids;
		}

		public void setNotified(boolean notified) {
			mIsNotified = notified;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected JSONObject doInBackground(Void... params) {
			JSONObject result = null;
			YCUserInfo userInfo = GarrimexService.getService(IDataSource.class).getCachedYCUserInfo();
			// With no cached user the result is null, which becomes a failed-delete notice when
			// notifications are on.
			if (userInfo == null) {
				return null;
			}
			String ids = "";
			if (TextUtils.isEmpty(mVid)) {
				if (mVids != null && !mVids.isEmpty()) {
					// Example: vids ["a","b"] become "a,b". If neither mVid nor mVids has content,
					// ids stays empty.
					ids = TextUtils.join(",", mVids);
				}
			} else {
				ids = mVid;
			}
			String url = "https://api.upload.example/upload/v1/batch/delete";

			StringBuffer sb = new StringBuffer();
			// The body is built as name=value pairs joined by ampersands, with the caller value
			// followed directly by the common parameter string.
			sb.append("vids=").append(ids);
			sb.append("&uid=").append(userInfo == null ? "" : userInfo.encoderUserId);
			sb.append("&caller=").append("garrimex").append(HttpRequestParamUtils.getCommonParamAsString());
			result = UploadApi.post(url, sb.toString());
			return result;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			// Runs on the main thread. Local rows and temp files are removed only for ids the
			// server returns, so a vid missing from the response keeps its local row.
			if (result != null) {
				try {
					String resultString = result.toString();
					ResultInfo info = JsonParseManager.parseResultInfo(resultString);
					UploadInfo uploadInfo = null;
					if (info != null && !UploadUtil.isNull(info.ids)) {
						for (String id : info.ids) {
							if (!TextUtils.isEmpty(id)) {
								uploadInfo = BaseVideoStarter.getVidItem(id);
								if (uploadInfo != null) {
									if (uploadInfo.isTempFile) {
										FileUtils.deleteFile(uploadInfo.filePath);
									}
									BaseVideoStarter.delete(uploadInfo);
								}
							}
						}
						if (mIsNotified) {
							UploadVideoManager.getInstance().notifyUploadVideoStatus(6, true, info);
						}
					} else {
						if (mIsNotified) {
							UploadVideoManager.getInstance().notifyUploadVideoStatus(6, false, null);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (mIsNotified) {
						UploadVideoManager.getInstance().notifyUploadVideoStatus(6, false, null);
					}
				}
			} else {
				if (mIsNotified) {
					UploadVideoManager.getInstance().notifyUploadVideoStatus(6, false, null);
				}
			}
			// Clears both fields once the result has been handled.
			mVids = null;
			mVid = null;
		}
	}

	/**
	 * 更新云端视频的隐私设置
	 */
	@Override
	public void updateRemoteUploadInfo(String vid, int privacy) {
		// Any vid is accepted here. An empty one leads to a null result, which is reported as a
		// failed update with code 7.
		UpdateVideoIdAsyncTask task = new UpdateVideoIdAsyncTask(vid, privacy);
		task.execute();
	}

	/**
	 * 更新视频信息
	 */
	private class UpdateVideoIdAsyncTask extends AsyncTask<Void, Void, JSONObject> {
		private String mVid;
		private int mPrivacy;

		public UpdateVideoIdAsyncTask(String vid, int privacy) {
			mVid = vid;
			mPrivacy = privacy;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected JSONObject doInBackground(Void... params) {
			JSONObject result = null;
			YCUserInfo userInfo = GarrimexService.getService(IDataSource.class).getCachedYCUserInfo();
			// A missing cached user gives a null result, which is reported as a failed update.
			if (userInfo == null) {
				return null;
			}

			if (!TextUtils.isEmpty(mVid)) {
				String url = "https://api.upload.example/upload/v1/update";
				StringBuffer sb = new StringBuffer();
				sb.append("video_id=").append(mVid);
				sb.append("&uid=").append(userInfo == null ? "" : userInfo.encoderUserId);
				// The privacy value is converted through UploadConfig.getPrivacyCode before it is
				// sent.
				sb.append("&privacy=").append(UploadConfig.getPrivacyCode(mPrivacy));
				sb.append("&caller=").append("garrimex").append(HttpRequestParamUtils.getCommonParamAsString());

				result = UploadApi.post(url, sb.toString());
			}
			return result;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			if (result != null) {
				try {
					String resultString = result.toString();
					ResultInfo info = JsonParseManager.parseResultInfo(resultString);
					// Success requires a parsed id, and listeners then get onUpdateStatus with
					// that id.
					if (info != null && !UploadUtil.isNull(info.id)) {
						UploadVideoManager.getInstance().notifyUploadVideoStatus(7, true, info);
					} else {
						UploadVideoManager.getInstance().notifyUploadVideoStatus(7, false, null);
					}
				} catch (Exception e) {
					e.printStackTrace();
					UploadVideoManager.getInstance().notifyUploadVideoStatus(7, false, null);
				}
			} else {
				UploadVideoManager.getInstance().notifyUploadVideoStatus(7, false, null);
			}
			mVid = null;
		}
	}

}
