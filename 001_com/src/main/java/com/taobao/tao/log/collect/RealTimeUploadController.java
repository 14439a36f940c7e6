package com.taobao.tao.log.collect;

import android.content.Context;

import com.taobao.tao.log.TLogInitializer;
import com.taobao.tao.log.TLogUtils;

import java.util.Map;

public class RealTimeUploadController {
	private static final String TAG = RealTimeUploadController.class
			.getSimpleName();
	/**
	 * 上传间隔时间设置的容错范围
	 */
	private final static int MAX_INTERVAL = 120;
	private final static int MIN_INTERVAL = 10;
	/**
	 * 单批次上传日志条数的取值范围
	 */
	private final static int MAX_LOGNUM = 100;
	/**
	 * 单批次上传日志大小的取值范围
	 */
	private final static int MIN_LOGSIZE = 100;
	private final static int MAX_LOGSIZE = 200;

	public String[] networkCondition;
	private int interval = 30;
	private int logNum = 30;
	private int logSize = 200;
	/**
	 * logSize的默认值，单位是KB
	 */
	private static final int DEFAULT_LOGSIZE = 200;
	private static final int DEFAULT_LOGNUM = 30;
	private static final int DEFAULT_INTERVAL = 30;
	/**
	 * 1小时
	 */
	private final static int MAX_DURATOIN = 1*60*60;

	private Map<String, String> mParams;

	private Map<String, Integer> mStrategy;
	/**
	 * realtime upload over time
	 */
	private long mDuration = -1;
	private long mEndTime = -1;

	/**
	 * the time which the log had been sent to handlerthread
	 */
	private long mPreUploadTime = -1;
	/**
	 * record the retry times
	 */
	private int mRetryTimes = 1;

	private boolean isStop = true;

	/**
	 * record the log num which is to be sent to handler thread
	 */
	private int currentLogNum;
	private static RealTimeUploadController mInstance = new RealTimeUploadController();

	public static RealTimeUploadController getInstance(){
		return mInstance;
	}

	public void setDuration(long duration) {
		if(duration>0)
			if(duration>MAX_DURATOIN)
				mDuration = MAX_DURATOIN*1000;
			else
				mDuration = duration*1000;
	}

	public void setParams(Map<String, String> param) {
		mParams = param;
	}

	public Map<String, String> getParams() {
		return mParams;
	}

	public void setRetryTimes(int times) {
		mRetryTimes = times;
	}

	public void setStrategy(Map<String, Integer> strategy) {
		mStrategy = strategy;
		if (mStrategy.containsKey("interval")) {
			interval = mStrategy.get("interval").intValue();
			// Out-of-range values fall back to the default rather than being clamped: 5 or 200
			// both become 30.
			if (interval > MAX_INTERVAL || interval < MIN_INTERVAL)
				interval = DEFAULT_INTERVAL;

		} else {
			interval = DEFAULT_INTERVAL;
		}
		// Converts seconds to milliseconds; with no "interval" key the default in seconds is
		// converted, so repeated calls do not multiply the stored value again.
		interval *= 1000;

		if (mStrategy.containsKey("logNum")) {
			logNum = mStrategy.get("logNum").intValue();
			if (logNum > MAX_LOGNUM || logNum <= 0)
				logNum = DEFAULT_LOGNUM;
		}

		if (mStrategy.containsKey("logSize")) {
			logSize = mStrategy.get("logSize").intValue();
			if (logSize > MAX_LOGSIZE || logSize < MIN_LOGSIZE)
				logSize = DEFAULT_LOGSIZE;
		} else {
			logSize = DEFAULT_LOGSIZE;
		}
		// Converts KB to bytes by shifting 10 bits, 200 becomes 204800; like interval, a missing
		// key starts again from the default in KB.
		logSize <<= 10;

	}

	public void start() {
		isStop = false;
		// With no duration set mDuration is -1, so the end time is already in the past and
		// isStop() reports stopped on its first check.
		mEndTime = System.currentTimeMillis() +mDuration;
		mPreUploadTime = System.currentTimeMillis();
	}

	public void stop() {
		this.networkCondition = null;
		isStop = true;
		mEndTime = -1;
		mPreUploadTime = -1;
	}

	public void reset() {
		mDuration = -1;
		mEndTime = -1;
	}

	public boolean isFitToUpload(int length) {
		if (isStop) {
			return false;
		}
		currentLogNum++;
		long diffTime = System.currentTimeMillis() - mPreUploadTime;
		// Any one limit triggers an upload: count reached, buffered length reached, or interval
		// elapsed since the last upload.
		if ((logNum > 0 && currentLogNum >= logNum)
				|| (logSize > 0 && length >= logSize)
				|| (interval > 0 && diffTime >= interval)) {

			currentLogNum = 0;
			mPreUploadTime = System.currentTimeMillis();
			return true;
		}

		return false;
	}
	
	/**
	 * Stateless variant used by the manager, which keeps its own count and timer; unlike the other
	 * overload it ignores isStop.
	 */
	public boolean isFitToUpload(int length,int currentNum,long diffTime) {
		return (logNum > 0 && currentNum >= logNum)
				|| (logSize > 0 && length >= logSize)
				|| (interval > 0 && diffTime >= interval);
	}

	public boolean isSatisfyNetworkCondition() {
		// Only stop() clears the end time; a session that has just expired still checks the
		// network, so its completion reply can be sent.
		if(this.isStop && mEndTime == -1)
			return false;
		String netWorkType = getNetworkType(TLogInitializer.getContext());
		// A null or empty condition list accepts every network type, including a null type when no
		// context is available.
		if (networkCondition == null || networkCondition.length <= 0) {
			// without a configured condition every network type is accepted
			return true;
		} else {
			for (String type : networkCondition) {
				if (type.equalsIgnoreCase(netWorkType)) {
					return true;
				}
			}

			return false;
		}

	}

	private String getNetworkType(Context context) {
		if (context == null)
			return null;
		return TLogUtils.getNetWorkType(context);
	}

	public int getRetryTimes() {
		return mRetryTimes;
	}

	/**
	 * Lazily expires the session: once the end time passes, the stop flag is latched so later
	 * calls return immediately.
	 */
	public boolean isStop() {
		if (isStop)
			return true;

		long currentTime = System.currentTimeMillis();
		if (currentTime < mEndTime)
			return false;
		else {
			isStop = true;
			return true;
		}
	}

	public long getEndtime() {
		return mEndTime;
	}

}
