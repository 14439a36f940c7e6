/*
 * Queues log entries onto one background HandlerThread and handles them there: normal entries are
 * formatted and written to a file or sent to the real-time uploader, and other scenes are passed
 * to ProfessionLogCache. put() calls init() lazily, and init() creates the thread, the Handler and
 * a first "start to record" entry. mMessageQueueSize rises by each entry's length when it is
 * posted and falls when the handler takes it, and isMemoryLimit() checks it. Flush and rename
 * requests jump to the front of the queue. stopLogRecording() drops pending writes and quits the
 * looper.
 */
package com.taobao.tao.log.file;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Printer;

import com.taobao.tao.log.LogLevel;
import com.taobao.tao.log.TLogConstant;
import com.taobao.tao.log.TLogEntity;
import com.taobao.tao.log.TLogFileSaveStrategy;
import com.taobao.tao.log.TLogInitializer;
import com.taobao.tao.log.TLogUtils;
import com.taobao.tao.log.collect.LogFileUploadManager;
import com.taobao.tao.log.collect.RealTimeUploaderManager;
import com.taobao.tao.log.profession.ProfessionLogCache;

import java.util.Formatter;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 支持缓存的log记录器，所有的文件写入操作都保证在同一个非主线程中串行执行，不阻塞主线程
 */
public class LogCache {

	/**
	 * Null until init() runs, so every method except put and getMemoryLog checks it before
	 * posting.
	 */
	public Handler mHandler;

	public HandlerThread mHandlerThread;

	private static final String TAG = "TLog.LogCache";

	private volatile boolean isInited = false;
	/**
	 * Running total of the length of entries posted but not yet handled, in the units
	 * TLogUtils.countLengthOfLog returns.
	 */
	public long mMessageQueueSize = 0;
	private long mMemoryLimit = 512000L;
	/** 默认日志缓冲长度 */
	private static final int DEFAULT_LOG_LENGTH = 512;
	/**
	 * Reused by every formatTLog call, so the finished line is copied out with substring before
	 * the next call clears it.
	 */
	private StringBuilder mBuffer = new StringBuilder(DEFAULT_LOG_LENGTH);

	/** format 时自备的StringBuilder */
	private StringBuilder mFormatBuffer = new StringBuilder(DEFAULT_LOG_LENGTH);
	/**
	 * The Formatter appends into mFormatBuffer, which is why that buffer is cleared before each
	 * format call.
	 */
	private Formatter mFormatter = new Formatter(mFormatBuffer,
			Locale.getDefault());
	// cache log saver thread priority
	private int mPriority = 19;
	/**
	 * Used as a message code alongside the other constants, not as a priority value.
	 */
	private static final int PRIORITY = 5;

	private static final int WRITE_FILE = 1;

	private static final int FLUSH_BUFFER = 2;

	private static final int RENAME_FILE = 3;

	private static final int REAL_TIME = 4;

	private static final int PROFESSION_LOG = 9;

	/**
	 * Counts "normal" put calls since the last getAPIInvorkCountAndClear.
	 */
	private static AtomicInteger API_INVORK_COUNT = new AtomicInteger();

	/**
	 * Created lazily on the handler thread by the first WRITE_FILE message.
	 */
	public LogFileManager mFileWriter;

	public static LogCache instance = new LogCache();

	private LogCache() {
	}

	/**
	 * Joins level name, timestamp, type, "clientID,serverID", serial number, tag and content with
	 * DELIMITER and ends with SEPARATOR. It returns null for a null entry or if anything throws.
	 */
	public String formatTLog(TLogEntity log) {
		String l = null;
		if (log != null) {
			try {
				mBuffer.setLength(0);
				if (log.logLevel != null) {
					mBuffer.append(log.logLevel.name);
				}
				mBuffer.append(TLogConstant.DELIMITER);
				mBuffer.append(log.timestamp);
				mBuffer.append(TLogConstant.DELIMITER);
				mBuffer.append(log.type);
				mBuffer.append(TLogConstant.DELIMITER);
				// 支持单个客户端ID
				mBuffer.append(log.clientID);
				mBuffer.append(",");
				mBuffer.append(log.serverID);
				mBuffer.append(TLogConstant.DELIMITER);
				mBuffer.append(log.serialnumber);
				mBuffer.append(TLogConstant.DELIMITER);
				mBuffer.append(log.tag);
				mBuffer.append(TLogConstant.DELIMITER);
				// With no format string, the content parts are joined by single spaces, e.g.
				// {"a","b"} gives "a b". Otherwise the content is used as the format arguments.
				if(TextUtils.isEmpty(log.format)){
					for (int i = 0; log.content != null && i < log.content.length; i++) {
						mBuffer.append(log.content[i]);
						if (i != log.content.length - 1) {
							mBuffer.append(" ");
						}
					}
				}else{
					mFormatBuffer.setLength(0);
					mBuffer.append(mFormatter.format(log.format, log.content)
							.toString());
				}
				mBuffer.append(TLogConstant.SEPARATOR);

				l = mBuffer.substring(0);

			} catch (Exception e) {
			}
		}
		return l;
	}

	/**
	 * Synchronized so two first callers cannot start two threads. The flag is checked again
	 * inside.
	 */
	public synchronized void init() {
		if (!isInited) {
			mHandlerThread = new HandlerThread("LogCache", mPriority);
			mHandlerThread.start();
			mHandler = new Handler(mHandlerThread.getLooper()) {

				@Override
				public void handleMessage(Message msg) {
					String file_name = null;
					switch (msg.what) {
					case WRITE_FILE:
						TLogEntity tlg = (TLogEntity) msg.obj;
						// The length leaves the queued total as soon as the message is taken, even
						// when formatting returns null.
						mMessageQueueSize -= tlg.length;
						String l = formatTLog(tlg);
						if (l != null) {
							if (mFileWriter != null) {
								mFileWriter.writeLog(l);
							} else {

								// Under the MOREFILE strategy, the file name stored for this
								// process in the default SharedPreferences is reused. When none is
								// stored, a fresh absolute file name is built.
								if(TLogInitializer.getStrategy() == TLogFileSaveStrategy.MOREFILE){
									SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(TLogInitializer.getContext());
									String key = "tlog_current_file_name" + TLogUtils.getProcessName(TLogInitializer.getContext());
									file_name = sp.getString(key, null);
									if(TLogInitializer.isDebugable()){
										String message = "The preFileName is : "+file_name;
									}
								}

								if(TextUtils.isEmpty(file_name)){
									String fileName = TLogUtils
											.getAbsoluteFileName(TLogInitializer
													.getContext(),null);
									mFileWriter = new LogFileManager(fileName);
								}else{
									mFileWriter = new LogFileManager(file_name);
								}


								// If the writer cannot initialise, the looper quits. put() and the
								// other posters then see a dead thread and stop sending.
								if (mFileWriter.init()) {
									mFileWriter.writeLog(l);
								} else {
									mHandler.getLooper().quit();
								}

							}
						}
						break;
					case REAL_TIME:
						TLogEntity tle = (TLogEntity) msg.obj;
						if (tle != null) {
							mMessageQueueSize -= tle.length;
							String log = formatTLog(tle);
							if (log != null) {
								RealTimeUploaderManager.getInstance().sendLog(
										log);
							}
						}
						break;
					// Tells LogFileUploadManager whether a flush really happened: true after
					// flushing, false when no writer exists yet.
					case FLUSH_BUFFER:
						if (mFileWriter != null) {
							mFileWriter.flushBuffer();
							LogFileUploadManager.getInstances(
									TLogInitializer.getContext()).flushFinish(
									true);
						} else {
							LogFileUploadManager.getInstances(
									TLogInitializer.getContext()).flushFinish(
									false);
						}
						break;
					case RENAME_FILE:
						if (mFileWriter != null) {
							mFileWriter.renameFile();
						}
						break;
					// Applies msg.arg1 as the priority of the handler's own thread. Invalid values
					// are caught and printed.
					case PRIORITY:
						try {
							int proiroty = msg.arg1;
							android.os.Process.setThreadPriority(
									mHandlerThread.getThreadId(), proiroty);
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						}
						break;
					// Profession entries are not formatted here. The whole entry is handed on.
					case PROFESSION_LOG:
						TLogEntity tleg = (TLogEntity) msg.obj;
						mMessageQueueSize -= tleg.length;
						ProfessionLogCache.getInstance().put(tleg);
						break;
					}
				}
			};
			// Set only after mHandler exists, so put() never sees the flag without a handler.
			isInited = true;
			Message m = mHandler.obtainMessage();
			TLogEntity log = new TLogEntity();
			log.logLevel = LogLevel.W;
			log.tag = "StartRecordLog";
			log.type = "C";
			log.clientID = "";
			log.serverID = "";
			log.timestamp = System.currentTimeMillis();
			log.serialnumber = 0;
			log.content = new String[]{"start to record tlog!"};
			// The start record is counted like any other entry, so the WRITE_FILE subtraction
			// balances it.
			log.length = TLogUtils.countLengthOfLog(log);
			mMessageQueueSize += log.length;
			m.obj = log;
			m.what = WRITE_FILE;
			mHandler.sendMessage(m);
		}

	}

	/**
	 * A "normal" scene goes to WRITE_FILE when the real-time channel reports over, and to
	 * REAL_TIME otherwise. Any other scene goes to PROFESSION_LOG. A null scene throws at equals.
	 */
	public void put(TLogEntity log,String scene) {
		if (!isInited) {
			init();
		}
		if (isInited && log != null) {
			mMessageQueueSize += log.length;
			if(scene.equals("normal")){
				API_INVORK_COUNT.incrementAndGet();
				Message m = mHandler.obtainMessage();
				m.obj = log;
				if (RealTimeUploaderManager.getInstance().isRealTimeChannalOver()) {
					if (mHandler.getLooper().getThread().isAlive()) {
						m.what = WRITE_FILE;
						mHandler.sendMessage(m);
					}
				} else {
					if (mHandler.getLooper().getThread().isAlive()) {
						m.what = REAL_TIME;
						mHandler.sendMessage(m);
					}
				}
			}else{
				Message m = mHandler.obtainMessage();
				m.obj = log;
				if (mHandler.getLooper().getThread().isAlive()) {
					m.what = PROFESSION_LOG;
					mHandler.sendMessage(m);
				}
			}
		}
	}

	/**
	 * Reads and resets the counter atomically, so no increment is lost between the two steps.
	 */
	public int getAPIInvorkCountAndClear() {
		return API_INVORK_COUNT.getAndSet(0);
	}

	/**
	 * The live thread's priority is changed by a message, so setThreadPriority runs on that
	 * thread.
	 */
	public void setThreadPriority(int pri) {
		mPriority = pri;
		if (mHandler != null) {
			if (mHandler.getLooper().getThread().isAlive()) {
				Message m = mHandler.obtainMessage();
				m.what = PRIORITY;
				m.arg1 = pri;
				mHandler.sendMessage(m);
			}
		}
	}

	/**
	 * Strictly greater, e.g. with the default 512000 limit, a total of exactly 512000 returns
	 * false.
	 */
	public boolean isMemoryLimit() {
		return mMessageQueueSize > mMemoryLimit;
	}

	public void setMemoryLimit(long limit) {
		mMemoryLimit = limit;
	}

	/**
	 * Clearing the flag makes the next put() call init() again, which builds a new thread.
	 */
	public void stopLogRecording() {
		isInited = false;
		if (mHandler != null) {
			mHandler.removeMessages(WRITE_FILE);// 丢弃尚未处理的写文件消息
			mHandler.getLooper().quit();// 会遗失
		}
		if (mFileWriter != null) {
			mFileWriter.close();
		}
	}

	/**
	 * Posted at the front, so the flush runs ahead of writes already waiting in the queue.
	 */
	public void flushBuffer() {
		if (mHandler != null) {
			if (mHandler.getLooper().getThread().isAlive()) {
				Message m = mHandler.obtainMessage();
				m.what = FLUSH_BUFFER;
				mHandler.sendMessageAtFrontOfQueue(m);// flush操作优先级提到最高
			}
		}
	}

	/**
	 * Null until the first WRITE_FILE message has created the writer.
	 */
	public String getCurrentFileName() {
		if (null != mFileWriter) {
			return mFileWriter.getCurrentFileName();
		}
		return null;
	}

	/**
	 * Rename the current log file on the log thread.
	 */
	public void renameLogFile() {
		// Like flush, the rename is posted ahead of pending writes.
		if (mHandler != null) {
			if (mHandler.getLooper().getThread().isAlive()) {
				Message m = Message.obtain();
				m.what = RENAME_FILE;
				mHandler.sendMessageAtFrontOfQueue(m);// 最高级操作
			}
		}
	}

	/**
	 * Dumps the handler's queue state line by line into a string. mHandler must exist, so init()
	 * has to have run first.
	 */
	public String getMemoryLog(){
		StringBuilder sb = new StringBuilder();
		MemoryPrinter memoryPrinter = new MemoryPrinter(sb);
		mHandler.dump(memoryPrinter , "");

		if(TLogInitializer.isDebugable()){
			String message = "The message queue log is : " + sb;
		}

		return sb.toString();
	}

	/**
	 * Appends each dumped line followed by CRLF to the shared builder.
	 */
	class MemoryPrinter implements Printer{

		StringBuilder mStringBuilder;

		MemoryPrinter(StringBuilder sb){
			super();
			this.mStringBuilder = sb;
		}

		@Override
		public void println(String x) {
			if(mStringBuilder!=null){
				mStringBuilder.append(x);
				mStringBuilder.append("\r\n");
			}
		}

	}

}
