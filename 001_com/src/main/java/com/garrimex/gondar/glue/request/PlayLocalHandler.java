/*
 * Plays a local video given by requestInfo.m3u8. With a network it first runs a source request and
 * plays when that succeeds. Without a network, or when the request fails, it builds a source
 * record from the request itself. Both paths store the source in the play model, tell every
 * observer the request succeeded, set the player's path from tryToGetM3U8, announce the start and
 * then call startPlay.
 */
package com.garrimex.gondar.glue.request;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.garrimex.android.R;
import com.garrimex.gondar.base.player.module.VideoRequestInfo;
import com.garrimex.gondar.base.player.module.VideoSourceInfo;
import com.garrimex.gondar.base.player.util.NetworkUtil;
import com.garrimex.gondar.glue.IPlayManager;
import com.garrimex.gondar.glue.IPlayManagerObserver;
import com.garrimex.gondar.player.player.TailorPlayer;
import com.garrimex.gondar.request.api.RequestListener;
import com.garrimex.gondar.request.api.RequestManager;
import com.garrimex.gondar.request.request.AbsRequest;
import com.garrimex.gondar.request.request.RequestException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

public class PlayLocalHandler extends AbsPlayHandler {

    private static final String M3U8_SUFFIX = ".m3u8";

    public PlayLocalHandler(Context context, IPlayManager playManager,
                      TailorPlayer mediaPlayerInstance, List<IPlayManagerObserver> playManagerObserverList) {
        super(context, playManager, mediaPlayerInstance, playManagerObserverList);
    }

    @Override
    public void requestPlay(VideoRequestInfo requestInfo) {
        // An empty path stops here with a toast; no request runs and observers hear nothing.
        if (TextUtils.isEmpty(requestInfo.m3u8)) {
            Toast.makeText(mContext, R.string.invalid_local_file_path, Toast.LENGTH_LONG).show();
            return;
        }

        if (NetworkUtil.hasInternet(mContext)) {
            // 有网时请求一次。
            fetchAndPlay(requestInfo);
        } else {
            // 离线直接播放
            playDirectly(requestInfo);
        }
    }

    private void fetchAndPlay(final VideoRequestInfo requestInfo) {
        AbsRequest absRequest = createRequest(requestInfo);

        absRequest.request(new RequestListener() {
            @Override
            public void onResponse(VideoSourceInfo videoSourceInfo) {
                // Here the lifecycle is ended before observers are told, whereas playDirectly ends
                // it just before startPlay.
                mPlayManager.getRequestLifeCycleManager().onRequestEnd();
                PlayLocalHandler.this.mPlayManager.getPlayModel().setVideoSourceInfo(videoSourceInfo);

                for (IPlayManagerObserver playManagerObserver : mPlayManagerObserverList) {
                    playManagerObserver.onVideoRequestResult(true,
                            mPlayManager.getPlayModel().getVideoSourceInfo(),
                            mPlayManager.getPlayModel().getVideoStatusInfo(),
                            mPlayManager.getPlayModel().getPlayerSetting());
                }

                // For a path ending in .m3u8, the player receives the playlist text rather than
                // the path.
                mMediaPlayerInstance.setVideoPath(PlayLocalHandler.tryToGetM3U8(requestInfo.m3u8));
                for (IPlayManagerObserver playManagerObserver : mPlayManagerObserverList) {
                    playManagerObserver.onVideoStart();
                }
                mPlayManager.startPlay();
            }

            @Override
            public void onError(RequestException error) {
                // 请求失败, 则进行离线播放
                PlayLocalHandler.this.playDirectly(requestInfo);
            }
        });
    }

    private AbsRequest createRequest(VideoRequestInfo videoRequestInfo) {
        // The request works on a new VideoRequestInfo built from the given one, with a handler
        // that uses the play model's settings.
        VideoRequestInfo requestInfo = new VideoRequestInfo(videoRequestInfo);
        RequestHandlerAdapter requestHandler = new RequestHandlerAdapter(mContext, mPlayManager.getPlayModel().getPlayerSetting());
        return RequestManager.getInstance().newRequest(requestInfo, requestHandler, mContext);
    }

    public void playDirectly(VideoRequestInfo requestInfo) {
        VideoSourceInfo videoSourceInfo = new VideoSourceInfo();
        videoSourceInfo.setVid(requestInfo.vid);
        // The source record holds only the vid, playType 1 and the local path as its url.
        videoSourceInfo.getSourceInfo().playType = 1;
        videoSourceInfo.getSourceInfo().url = requestInfo.m3u8;
        mPlayManager.getPlayModel().setVideoSourceInfo(videoSourceInfo);

        for (IPlayManagerObserver playManagerObserver : mPlayManagerObserverList) {
            playManagerObserver.onVideoRequestResult(true,
                    mPlayManager.getPlayModel().getVideoSourceInfo(),
                    mPlayManager.getPlayModel().getVideoStatusInfo(),
                    mPlayManager.getPlayModel().getPlayerSetting());
        }
        mMediaPlayerInstance.setVideoPath(PlayLocalHandler.tryToGetM3U8(requestInfo.m3u8));
        for (IPlayManagerObserver playManagerObserver : mPlayManagerObserverList) {
            playManagerObserver.onVideoStart();
        }

        // Ending the request lifecycle here covers both the offline path and the fallback after a
        // failed request.
        mPlayManager.getRequestLifeCycleManager().onRequestEnd();
        mPlayManager.startPlay();
    }

    /**
     * 读取本地 m3u8 文件的内容。
     *
     * @param item local file path
     * @return file content, or empty string on error
     */
    private static String readM3u8File(String item) {
        File file = new File(item);
        BufferedReader reader = null;
        FileInputStream inputStream = null;
        // Stays empty unless the whole file is read, so a failure part-way discards any lines read
        // so far.
        String result = "";
        try {
            inputStream = new FileInputStream(file);
            // InputStreamReader uses the platform default charset.
            reader = new BufferedReader(new InputStreamReader(inputStream));
            String tempString;
            StringBuilder sb = new StringBuilder();
            while ((tempString = reader.readLine()) != null) {
                // readLine strips line endings, so a CRLF ending becomes a single newline, and a
                // final newline is added even when the file lacks one.
                sb.append(tempString).append("\n");
            }
            result = sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException e1) {
            e1.printStackTrace();
        } finally {
            // Closing the reader also closes the stream it wraps, so the later close on
            // inputStream does no harm.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        return result;
    }

    public static String tryToGetM3U8(String item) {
        String result = "";
        if (TextUtils.isEmpty(item)) {
            // Null or empty input yields an empty string.
            return result;
        }
        // The suffix test ignores case: "/sdcard/a.M3U8" is read as a file, while "/sdcard/a.mp4"
        // is returned as given.
        if (item.toLowerCase().endsWith(M3U8_SUFFIX)) {
            result = readM3u8File(item);
        } else {
            result = item;
        }
        return result;
    }
}
