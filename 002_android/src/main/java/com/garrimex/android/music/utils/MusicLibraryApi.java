/*
 * Holds, in one process-wide instance, the music-library state that MusicBindUtils reads and
 * writes: the tab list, current tab, cut range, last used path and the list of used tracks.
 * getMusictab always starts the tab list with the fixed used and local tabs. When the network is
 * up it appends the server categories before passing the model to the LoadListener; offline it
 * answers at once. Used tracks are kept most recent first and saved as JSON in SharedPreferences;
 * getUsedModel reloads them and drops entries whose files are gone. releaseApi clears the
 * instance, so the next getInstance builds a new one and registers the provider again.
 */
package com.garrimex.android.music.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.garrimex.android.common.utils.RecFileUtils;
import com.garrimex.android.music.entity.MusicTabDetial;
import com.garrimex.android.music.entity.MusicTabEntity;
import com.garrimex.android.music.entity.MusicTabModel;
import com.garrimex.android.music.entity.MusicUsedModel;
import com.garrimex.android.music.provider.MusicProvider;
import com.garrimex.base.RippleApi;
import com.garrimex.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.garrimex.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.garrimex.base.model.MusicDetial;
import com.garrimex.base.utils.NetUtils;

import java.io.File;
import java.util.ArrayList;

public class MusicLibraryApi {

    private static MusicLibraryApi mInstance;

    private static final String MUSIC_SP_NAME = "music_tab_config";

    public int startSource;//开始时的来源

    public LoadListener loadListenr;


    public static final int NORMAL_MUSIC_TYPE = 1101;

    public static final int CUT_MUSIC_TYPE = 1102;

    private static final String SP_KEY_USEDMODEL = "yc_music_used";

    public MusicTabModel musicTabModel;

    public String currentPlayName_cn = "";

    public String currentPlayPath;

    public boolean isAutoPlayed;//在开始录制之前是否有播放音乐

    public int currentPagePosition; //点击的是哪个tab下的音乐

    public static final String UsedTabName = "用过";

    public static final String LocalTabName = "本地";

    public static final int USEDMUSICTABPOSITION = 0;

    public static final int LOCALMUSICTABPOSITION = 1;

    public MusicUsedModel musicUsedModel;

    public long videoDuration;//当前视频的时长

    public long currentCutStartDuration;//当前裁剪开始的时间

    public long currentCutEndDuration;//当前裁剪的结束时间

    public long beforeCutStartDuration;//上次打开裁剪的时间

    public long beforeCutEndDuration;//上次裁剪的结束时间

    public boolean isCanReportCutMusicLog;//是否可以上传裁剪的埋点

    public static final String DISMISS_CUT_VIEW = "DISMISS_CUT_VIEW";

    public String beforeMusicPath;//上次使用的音乐

    public final String CANCELMUSICTAG = "cancel_music";

    public interface LoadListener {
        void onDataLoadEnd(MusicTabModel musicTabModel);
    }

    private MusicLibraryApi() {
    }

    /**
     * The provider is registered each time a new instance is created, which after releaseApi
     * happens again.
     */
    public static MusicLibraryApi getInstance() {
        if (mInstance == null) {
            synchronized (MusicLibraryApi.class) {
                if (mInstance == null) {
                    mInstance = new MusicLibraryApi();
                    MusicProvider.registerMusicCardProvider();
                }

            }
        }
        return mInstance;
    }


    //获取配置列表，
    public void getMusictab(LoadListener loadListener) {
        // The listener is kept so an async response can reach it. cancelGetMusic nulls it, and a
        // late response is then not delivered.
        loadListenr = loadListener;
        //判断网络是否连接
        if (NetUtils.isNetworkAvailable()) {
            requestTabUrl();
        } else {
            // Offline, the listener is called synchronously and without a null check, unlike the
            // asynchronous path.
            buildBaseMusictabs();
            loadListener.onDataLoadEnd(musicTabModel);
        }
    }

    /**
     * Each call replaces musicTabModel. Index 0 holds the used tab (id 10) and index 1 the local
     * tab (id 11), matching USEDMUSICTABPOSITION and LOCALMUSICTABPOSITION.
     */
    public void buildBaseMusictabs() {
        musicTabModel = new MusicTabModel();
        musicTabModel.categorys = new ArrayList<>();
        //第一个tab 用过
        MusicTabDetial usedMusic = new MusicTabDetial();
        usedMusic.id = 10;
        usedMusic.name_encoded = "55So6L+H";
        usedMusic.rank_weight = 0;
        usedMusic.name_cn = "用过";
        usedMusic.name = "used";

        //第二个tab 本地
        MusicTabDetial localMusic = new MusicTabDetial();
        localMusic.id = 11;
        localMusic.name = "local";
        localMusic.name_cn = "本地";
        localMusic.name_encoded = "5pys5Zyw";
        localMusic.rank_weight = 0;
        MusicTabEntity usedMusicEntity = new MusicTabEntity();
        usedMusicEntity.category = usedMusic;
        MusicTabEntity localMusicEntity = new MusicTabEntity();
        localMusicEntity.category = localMusic;
        //默认第二个是本地
        musicTabModel.categorys.add(0, usedMusicEntity);
        musicTabModel.categorys.add(1, localMusicEntity);
    }

    public void cancelGetMusic() {
        // Any response still in flight then builds the model but notifies no one.
        loadListenr = null;
    }

    public void initCurrentVideoDuration(long duration) {
        videoDuration = duration;
    }


    public void requestTabUrl() {
        // Success and error both rebuild the base tabs first, so server categories always follow
        // the two fixed tabs. A null or empty response leaves only those two.
        DefaultHttpManager.getInstance().callForJsonData(1, "http://apis.music-app.example/material/bgm/v1/cates/get", null, new DefaultHttpCallback<MusicTabModel>() {
            @Override
            public void handleResponse(MusicTabModel response) {
                buildBaseMusictabs();
                if (response != null && response.categorys.size() != 0) {
                    musicTabModel.categorys.addAll(response.categorys);
                }
                if (loadListenr != null) {
                    loadListenr.onDataLoadEnd(musicTabModel);
                }
            }

            public void onResponseError(Throwable throwable) {
                buildBaseMusictabs();
                if (loadListenr != null) {
                    loadListenr.onDataLoadEnd(musicTabModel);
                }
            }
        });
    }

    //删除用过的列表中本地文件已不存在的音乐
    private void removeNoExistsMusic(MusicUsedModel musicUsedModel) {
        // An entry is kept if its file_name exists either under RecFileUtils.MusicPATH or as a
        // path of its own.
        if (musicUsedModel != null && musicUsedModel.usedModelList != null && musicUsedModel.usedModelList.size() != 0) {
            for (int i = 0; i < musicUsedModel.usedModelList.size(); i++) {
                File lastVersionFile = new File(RecFileUtils.MusicPATH, musicUsedModel.usedModelList.get(i).file_name);
                File oldVersionFile = new File(musicUsedModel.usedModelList.get(i).file_name);
                if (!lastVersionFile.exists() && !oldVersionFile.exists()) {
                    musicUsedModel.usedModelList.remove(i);
                    // Stepping i back rechecks slot i, which now holds the next entry. After
                    // removing index 2 of 5, the former index 3 is checked next.
                    i--;
                }
            }
        }
    }

    private static SharedPreferences getPreference(Context context) {
        SharedPreferences sp = context.getSharedPreferences(MUSIC_SP_NAME, Context.MODE_PRIVATE);
        return sp;
    }

    //将使用的音乐model加入到列表中
    public void addUsedMusicEntry(MusicDetial musicDetial) {
        if (musicUsedModel == null) {
            musicUsedModel = new MusicUsedModel();
            musicUsedModel.usedModelList = new ArrayList<>();
        }
        if (musicUsedModel.usedModelList.size() != 0) {
            for (int i = 0; i < musicUsedModel.usedModelList.size(); i++) {
                // A duplicate is an entry with equal title and music_id. It is moved to index 0
                // and saved, so the list never holds two copies of it.
                if (musicDetial != null && musicUsedModel.usedModelList.get(i) != null && musicDetial.title.equals(musicUsedModel.usedModelList.get(i).title) && musicDetial.music_id == musicUsedModel.usedModelList.get(i).music_id) {
                    musicUsedModel.usedModelList.add(0, musicUsedModel.usedModelList.remove(i));
                    //更新原有的使用过的到第一个
                    saveUsedModel();
                    return;
                }
            }
        }
        // A new entry goes to the front. A null musicDetial matches nothing in the loop, so it is
        // inserted as is.
        musicUsedModel.usedModelList.add(0, musicDetial);
        //不存在，往list中存放
        saveUsedModel();
    }

    private void saveUsedModel() {
        SharedPreferences preference = getPreference(RippleApi.getInstance().context);
        if (preference != null) {
            String usedModel = JSON.toJSONString(musicUsedModel);
            // The JSON is written with apply(), so the write finishes in the background.
            preference.edit().putString(SP_KEY_USEDMODEL, usedModel).apply();
        }
    }

    public MusicUsedModel getUsedModel() {
        SharedPreferences preference = getPreference(RippleApi.getInstance().context);
        String usedModel = preference.getString(SP_KEY_USEDMODEL, null);
        try {
            // On a JSONException, null is returned and musicUsedModel keeps its previous value.
            musicUsedModel = JSON.parseObject(usedModel, MusicUsedModel.class);
            removeNoExistsMusic(musicUsedModel);
            return musicUsedModel;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;

    }

    public void releaseApi() {
        if (mInstance != null) {
            mInstance = null;
        }
    }
}
