/*
 * Downloads a music file over HTTP through one shared OkHttpClient and reports progress, success
 * and failure to a DownLoadMusicCallBack. getInstance lazily creates the single instance, and its
 * constructor builds the client with a 30 s connect timeout and 60 s read and write timeouts.
 * downloadMusic writes the body into a tmp_ file beside the target. It renames that file to the
 * final name only after the whole body is written, so the final name never holds a partial file
 * from this download.
 */
package com.garrimex.android.common.utils;

import android.util.Log;

import com.garrimex.android.music.musicinterface.DownLoadMusicCallBack;
import com.garrimex.base.http.consts.HttpConsts;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OKHttpUtils {
    private final static int CONNECT_TIMEOUT = 30;
    private final static int READ_TIMEOUT = 60;
    private final static int WRITE_TIMEOUT = 60;
    public static final String TAG = OKHttpUtils.class.getSimpleName();
    private static OKHttpUtils mInstance;
    private static OkHttpClient okHttpClient;

    private OKHttpUtils() {
        okHttpClient = new OkHttpClient.Builder().connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS).
                readTimeout(READ_TIMEOUT, TimeUnit.SECONDS).writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Double-checked: the unsynchronized test skips the lock once the instance exists, and the
     * second test inside the lock stops two threads that both saw null from building two
     * instances.
     */
    public static OKHttpUtils getInstance() {
        if (mInstance == null) {
            synchronized (OKHttpUtils.class) {
                if (mInstance == null) {  
                    mInstance = new OKHttpUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * Paths are joined by plain concatenation, so savePath must end with a separator. For example,
     * savePath music/ and fileName a.mp3 give the temp file music/tmp_a.mp3 and the target
     * music/a.mp3.
     */
    public void downloadMusic(final String MusicUrl, final String savePath, final String fileName, final DownLoadMusicCallBack downLoadMusicCallBack) {
//创建保存目录
        Log.e(TAG, "create VideoThumbnail imgUrl: " + MusicUrl);
        File filePath = new File(savePath);
        if (!filePath.exists()) {
            filePath.mkdirs();
        }
//下载用的临时文件路径
        File tmpFile = new File(savePath + String.format("tmp_%s", fileName));
        // If a non-empty tmp file already exists, it is deleted before the download starts.
        if (tmpFile.exists() && tmpFile.length() != 0) {
            tmpFile.delete();
        }
//          异步发起下载请求
        // 经 HttpConsts 发往替代服务器（未设置时按原地址）
        Request request = new Request.Builder()
                .url(HttpConsts.route(HttpUrl.parse(MusicUrl)))
                .build();
        // enqueue returns at once and OkHttp runs these callbacks on its own background thread, so
        // every DownLoadMusicCallBack method is called off the caller's thread and must hand any
        // UI work over itself.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "download VideoThumbnail Error. imgUrl: " + MusicUrl); // 打印出下载地址
                downLoadMusicCallBack.onDownLoadFailed();
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    // A reply other than 2xx (e.g. 404 for a removed track) is an error, not the track.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
//                                创建临时文件
                    File file = new File(savePath + String.format("tmp_%s", fileName));
                    // Opening the stream replaces any existing content in the temp file, so a
                    // leftover from an earlier attempt is overwritten rather than appended to.
                    fos = new FileOutputStream(file);
//                                将网络响应的数据转化成流 赋值到is
                    is = response.body().byteStream();
                    long sum = 0;
//                                响应报文的内容长度
                    long contentLength = response.body().contentLength();
//                                1024字节的读取缓冲区
                    byte[] buf = new byte[1024];
                    int len = 0;
//                                读取到数据时循环写入文件
                    while ((len = is.read(buf)) > 0) {
                        fos.write(buf, 0, len);// 将buf数组从0开始到len结尾的字节写入输出流。
                        sum += len;//已经读取到的字节数
                        // The percent is bytes so far over the declared length, reported after
                        // every read and so often repeated: 512 KB read of 2048 KB gives 25.
                        int progress = (int) ((sum * 1.0f / contentLength) * 100);
                        downLoadMusicCallBack.onDownLoadPercent(progress);
                    }
                    fos.flush();
//                        下载完成后将临时文件重命名为目标文件
                    File file2 = new File(savePath + fileName);
                    // The rename comes after flush, so the target name only appears once all bytes
                    // are written; onDownLoadCompleted follows it.
                    file.renameTo(file2);
                    downLoadMusicCallBack.onDownLoadCompleted();
                } catch (Exception e) {
                    // A read or write error drops the partial temp file and tells the callback.
                    Log.e(TAG, "download VideoThumbnail Error:" + e.getMessage());
                    // tmpFile names the same path as file, so this removes whatever was written so
                    // far.
                    tmpFile.delete();
                    downLoadMusicCallBack.onDownLoadFailed();
                } finally {
                    try {
                        // Both streams are closed whether the copy succeeded or failed; a close
                        // error is only logged and does not change the callback that already ran.
                        if (fos != null)
//                                        关闭输出流
                            fos.close();
//                                    关闭输入流
                        if (is != null)
                            is.close();
                    } catch (IOException e) {
                        Log.e(TAG, e.getMessage());
                    }
                }
            }
        });
    }

}
