/*
 * Batches log text in memory and ships each batch, encrypted and gzip-compressed, as a multipart
 * POST from a background thread. sendLog(String) appends entries to mBuffer and asks the shared
 * RealTimeUploadController whether count, size or elapsed time calls for a flush. A flush posts
 * the buffered text as a message to a handler thread, which checks the controller's session and
 * network state, then zips and uploads with retries. mCount, which sendLog raises and the handler
 * lowers, caps how many batches may be waiting. When the session is over, the handler sends a
 * completion or failure reply through TLogResponseUtils and stops the controller.
 */
package com.taobao.tao.log.collect;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.garrimex.base.http.consts.HttpConsts;
import com.taobao.tao.log.TLogInitializer;
import com.taobao.tao.log.TLogResponseUtils;
import com.taobao.tao.log.TLogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.util.zip.GZIPOutputStream;

import okhttp3.HttpUrl;

public class RealTimeUploaderManager {
	private static final int DEFAULT_SIZE = 8;
	private static final int SEND_LOG = 1;
	public static final String TAG = RealTimeUploaderManager.class.getName();
	private String mPath = "https://upload.example/push2.do";
	/**
	 * Batches posted to the handler but not yet finished; raised in sendLog(String), lowered once
	 * per handled message.
	 */
	public int mCount = 0;

	private boolean isInited = false;

	/**
	 * Start of the current batch, reset on each flush or drop; -1 until the first non-empty entry
	 * arrives.
	 */
	private long mPreTime = -1;

	/**
	 * record the log num
	 */
	private int mCurrentNum = 0;

	/**
	 * buffer the message
	 */
	private StringBuilder mBuffer = new StringBuilder();

	public RealTimeUploadController mController;

	/**
	 * to compress and upload the log
	 */
	private Handler mHandler;

	private HandlerThread mHandlerThread;

	/**
	 * The nested holder class is loaded on the first getInstance() call, so the instance is built
	 * lazily, and the JVM's class initialisation builds it only once.
	 */
	private static class SingletonHolder {
		public final static RealTimeUploaderManager INSTANCE = new RealTimeUploaderManager();
	}

	private RealTimeUploaderManager() {
		mController = RealTimeUploadController.getInstance();

	}

	public static RealTimeUploaderManager getInstance() {
		return SingletonHolder.INSTANCE;
	}

	private HttpURLConnection mConnection;

	/**
	 * Runs once, from the first non-empty sendLog(String) call. After that, every zip and network
	 * call runs on this lowest-priority thread, not on the caller's.
	 */
	private void init() {

		mHandlerThread = new HandlerThread("realtime-uploader",
				Process.THREAD_PRIORITY_LOWEST);
		mHandlerThread.start();

		mHandler = new Handler(mHandlerThread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case SEND_LOG:
					String content = (String) msg.obj;
					// isStop() also ends the session once its end time has passed. Only while the
					// session is live is the batch uploaded. Otherwise the batch is dropped.
					if (!mController.isStop()
							&& mController.isSatisfyNetworkCondition()) {
						// zip runs again on every try. A null result makes sendLog(byte[]) return
						// false, which counts as a failed try. With a retry count of 0, the loop
						// is skipped and the failure reply is sent.
						for (int i = 0; i < mController.getRetryTimes(); i++) {
							byte[] bs = zip(content);
							boolean flag = sendLog(bs);
							if (flag) {
								mCount--;
								return;
							}
						}
						mController.stop();
						TLogResponseUtils.sendResponse(
								12,
								"Three time retry failed", "9",
								mController.getParams(), false, null);
					} else if (mController.isSatisfyNetworkCondition()) {
						TLogResponseUtils.sendResponse(
								12, "", "0",
								mController.getParams(), true, null);
						mController.stop();
					}
					mCount--;

					break;
				default:
					break;
				}
			}

		};

	}

	/**
	 * Opens a new connection for each upload (an HttpURLConnection carries one request), to the
	 * host HttpConsts routes mPath to.
	 */
	private boolean openConnection() {
		try {
			// Each call replaces mConnection; sendLog(byte[]) uses it straight after, on the same
			// handler thread.
			mConnection = (HttpURLConnection) HttpConsts.route(HttpUrl.parse(mPath)).url().openConnection();
			mConnection.setDoInput(true);
			mConnection.setDoOutput(true);
			mConnection.setRequestMethod("POST");
			mConnection.setUseCaches(false);
			mConnection.setConnectTimeout(30 * 1000);
			mConnection.setReadTimeout(30 * 1000);
			return true;
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	public boolean isRealTimeChannalOver() {
		return mController.isStop();
	}

	/**
	 * Returns false only when a due batch is discarded because the queue is full. Empty content
	 * returns true and is not buffered.
	 */
	public boolean sendLog(String content) {
		boolean flag = true;
		if (TextUtils.isEmpty(content)) {
			return flag;
		} else {
			if (!isInited) {
				init();
				isInited = true;
				mPreTime = System.currentTimeMillis();
			}
			long currentTime = System.currentTimeMillis();
			// The check uses the buffer as it stands before this entry is added; the entry then
			// starts the next batch.
			if (mController.isFitToUpload(mBuffer.length(), mCurrentNum,
					currentTime - mPreTime)) {
				// With DEFAULT_SIZE 8, mCount values 0 to 8 still post. At 8 the post raises it to
				// 9, and the next due batch is dropped until the handler lowers the count.
				if (mCount <= DEFAULT_SIZE) {
					Message msg = Message.obtain();
					msg.what = RealTimeUploaderManager.SEND_LOG;
					msg.obj = mBuffer.toString();
					mHandler.sendMessage(msg);
					mCount++;
					mBuffer.setLength(0);
					mCurrentNum = 0;
					mPreTime = System.currentTimeMillis();
				} else {
					flag = false;
					Log.e(TAG, "delete mseeage!");
					mCurrentNum = 0;
					mPreTime = System.currentTimeMillis();
					mBuffer.setLength(0);
				}

			}
			// Entries are joined with no separator, so any line break must already be in the
			// content.
			mBuffer.append(content);
			mCurrentNum++;

		}
		return flag;

	}

	private static final String PRESTR = "--";

	private static final String BOUNDARY = "****************fD4fH3gL0hK7aI6";

	private static final String LINE_END = "\r\n";

	/**
	 * Returns true only for HTTP 200 after reading the whole response body. A null payload, a
	 * failed connection, another status code or any exception gives false.
	 */
	public boolean sendLog(byte[] b) {
		boolean result = false;
		if (b != null && openConnection()) {
			mConnection.setRequestProperty("Content-Type",
					"multipart/form-data" + "; boundary=" + BOUNDARY);
			ByteArrayOutputStream out = null;
			try {
				out = new ByteArrayOutputStream();
				// app key
				StringBuilder boundarySb1 = new StringBuilder();
				// Each text part is "--boundary", a Content-Disposition header, a blank line, the
				// URL-encoded UTF-8 value and CRLF; the four parts below repeat this layout.
				boundarySb1.append(PRESTR).append(BOUNDARY).append(LINE_END);
				StringBuilder headerSb1 = new StringBuilder();
				headerSb1
						.append("Content-Disposition: form-data; name=\"appkey\"")
						.append(LINE_END);
				StringBuilder dataSb1 = new StringBuilder();
				dataSb1.append("\r\n").append(
						URLEncoder.encode(TLogInitializer.getAppkey(), "utf-8"))
						.append(LINE_END);
				out.write((boundarySb1.toString() + headerSb1.toString()
						+ dataSb1.toString()).getBytes());

				// appversion
				StringBuilder boundarySb2 = new StringBuilder();
				boundarySb2.append(PRESTR).append(BOUNDARY).append(LINE_END);
				StringBuilder headerSb2 = new StringBuilder();
				headerSb2
						.append("Content-Disposition: form-data; name=\"appversion\"")
						.append(LINE_END);
				StringBuilder dataSb2 = new StringBuilder();
				dataSb2.append("\r\n")
						.append(URLEncoder.encode(
								TLogInitializer.getAppVersion(), "utf-8"))
						.append(LINE_END);
				out.write((boundarySb2.toString() + headerSb2.toString()
						+ dataSb2.toString()).getBytes());

				// platform
				StringBuilder boundarySb3 = new StringBuilder();
				boundarySb3.append(PRESTR).append(BOUNDARY).append(LINE_END);
				StringBuilder headerSb3 = new StringBuilder();
				headerSb3
						.append("Content-Disposition: form-data; name=\"platform\"")
						.append(LINE_END);
				StringBuilder dataSb3 = new StringBuilder();
				dataSb3.append("\r\n")
						.append(URLEncoder.encode("Android", "utf-8"))
						.append(LINE_END);
				out.write((boundarySb3.toString() + headerSb3.toString()
						+ dataSb3.toString()).getBytes());

				// utdid
				StringBuilder boundarySb4 = new StringBuilder();
				boundarySb4.append(PRESTR).append(BOUNDARY).append(LINE_END);
				StringBuilder headerSb4 = new StringBuilder();
				headerSb4
						.append("Content-Disposition: form-data; name=\"utdid\"")
						.append(LINE_END);
				StringBuilder dataSb4 = new StringBuilder();
				dataSb4.append("\r\n")
						.append(URLEncoder.encode(TLogInitializer.getUTDID(),
								"utf-8")).append(LINE_END);
				out.write((boundarySb4.toString() + headerSb4.toString()
						+ dataSb4.toString()).getBytes());

				// user
				StringBuilder boundarySb5 = new StringBuilder();
				boundarySb5.append(PRESTR).append(BOUNDARY).append(LINE_END);
				StringBuilder headerSb5 = new StringBuilder();
				headerSb5
						.append("Content-Disposition: form-data; name=\"user\"")
						.append(LINE_END);
				StringBuilder dataSb5 = new StringBuilder();
				dataSb5.append(LINE_END);
				String userNick = TLogInitializer.getUserNick();
				// URLEncoder.encode rejects a null string, so a missing nick is sent as an empty
				// value.
				if (TextUtils.isEmpty(userNick)) {
					userNick = "";
				}
				dataSb5.append(URLEncoder.encode(userNick, "utf-8")).append(
						LINE_END);
				out.write((boundarySb5.toString() + headerSb5.toString()
						+ dataSb5.toString()).getBytes());

				// file
				StringBuilder boundarySb6 = new StringBuilder();
				boundarySb6.append(PRESTR).append(BOUNDARY).append(LINE_END);
				StringBuilder headerSb6 = new StringBuilder();
				headerSb6
						.append("Content-Disposition: form-data; name=\"content\"; filename=\"")
						.append("1.log").append("\"")
						.append(LINE_END).append("Content-Type: ")
						.append("application/octet-stream").append(LINE_END)
						.append(LINE_END);
				// The file part adds a Content-Type line, and its blank line is already in the
				// header. The raw zipped bytes follow, so they are not URL-encoded.
				out.write((boundarySb6.toString() + headerSb6).getBytes());
				out.write(b);
				out.write(LINE_END.getBytes());
				StringBuilder tailSb = new StringBuilder();
				// The closing boundary takes "--" at both ends, ending the multipart body.
				tailSb.append(PRESTR).append(BOUNDARY).append(PRESTR)
						.append(LINE_END);
				byte[] boundary_bytes = tailSb.toString().getBytes();
				out.write(boundary_bytes);

				// The body is built fully in memory first, then written in one call.
				OutputStream outputSteam = mConnection.getOutputStream();
				outputSteam.write(out.toByteArray());
				outputSteam.flush();
				outputSteam.close();

				int statusCode = mConnection.getResponseCode();
				if (statusCode == 200) {
					// read the response body before reporting success
					getStringFromInputStream(mConnection.getInputStream());
					result = true;
				} else {
					result = false;
				}

			} catch (Exception e) {
				if (e != null) {
					e.printStackTrace();
				}
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
					}
				}
			}
		}
		return result;
	}

	public static final byte[] zip(String str) {
		if (str == null)
			return null;
		GZIPOutputStream gzip = null;
		ByteArrayOutputStream out = null;
		byte[] data = null;
		try {
			// Encrypts first, then gzip-compresses the encrypted bytes. str.getBytes() uses the
			// platform default charset.
			byte[] bs = TLogUtils.encryptNoB64(str.getBytes());
			if (null == bs) {
				return null;
			}
			out = new ByteArrayOutputStream();
			gzip = new GZIPOutputStream(out);
			gzip.write(bs);
			gzip.finish();
			data = out.toByteArray();
		} catch (IOException e) {
			// Any I/O failure gives null, which the handler counts as a failed try.
			data = null;
		} finally {
			if (gzip != null) {
				try {
					gzip.close();
				} catch (IOException e) {
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}

		return data;
	}

	/**
	 * Reads the stream to its end in 1 KB chunks, closes it and decodes the bytes with the default
	 * charset.
	 */
	private static String getStringFromInputStream(InputStream is)
			throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = -1;
		while ((len = is.read(buffer)) != -1) {
			baos.write(buffer, 0, len);
		}
		is.close();
		String text = baos.toString();
		baos.close();
		return text;
	}
}
