/*
 * Singleton that keeps the background-music tab model, loads it from shared preferences, refreshes
 * it from a remote BGM endpoint and persists it back as fastjson. getMusictab reads the cached
 * copy into tabListEntry and then requests the server; the response replaces it only when the
 * cache is invalid or its version differs, after which two local tabs, used at index 0 and local
 * at index 1, are prepended and the result saved. The used tab is updated by addUsedMusicItem and
 * pruned of missing files by getMusicList. Saving strips CUT_MUSIC_TYPE entries, so they are never
 * stored.
 */
package com.garrimex.android.music.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.garrimex.android.common.utils.RecFileUtils;
import com.garrimex.android.music.entity.MusicEntry;
import com.garrimex.android.music.entity.MusicTabEntry;
import com.garrimex.android.music.entity.TabListEntry;
import com.garrimex.base.RippleApi;
import com.garrimex.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.garrimex.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.garrimex.base.utils.CollectionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MusicLibraryApi {
    public int startSource;
    public String beforeMuiscName;
    /**
     * Set by initCurrentVideoDuration; filterMusic keeps only tracks whose length is at least this
     * value.
     */
    public long videoDuration;
    /**
     * Receives the result of the pending tab request; cancelGetMusic nulls it so a late response
     * is not delivered.
     */
    public LoadListener loadListenr;
    private static final String MUSIC_KEY_TABS = "music_tab";
    private static final String MUSIC_SP_NAME = "music_tab_config";
    private static final String BGMMUSIC = "http://apis.musicapp.example/material/bgm/v1/get";
    private static MusicLibraryApi mInstance;
    /**
     * Shared tab model; after buildMusictabs index 0 is the used tab and index 1 the local tab,
     * and the saved copy keeps them.
     */
    public TabListEntry tabListEntry;
    public boolean isAutoPlayed;
    public boolean isDownLoadNewMusic;
    /**
     * Tags stored in MusicEntry.musicType: server tracks get NORMAL_MUSIC_TYPE, and CUT_MUSIC_TYPE
     * entries are kept out of storage and the used tab.
     */
    public static final int NORMAL_MUSIC_TYPE = 1101;
    public static final int CUT_MUSIC_TYPE = 1102;
    public final String CANCELMUSICTAG = "cancel_music";
    public long cutStartMusic;
    public long cutEndMusic;

    private MusicLibraryApi(){

    }
    /**
     * The cached tabs are read synchronously first, so tabListEntry is usable before the reply;
     * the listener then gets the final model, or null on a network error.
     */
    public void getMusictab(LoadListener dataLoadListener){
        this.loadListenr=dataLoadListener;
        tabListEntry=getTabPrefs();
        requestTabUrl();
    }

    public void cancelGetMusic(){
        loadListenr=null;
    }

    /**
     * Called here only on a freshly received model, so the fixed pair is added once per model; a
     * second call on the same model would add another pair. Needs tabListEntry.bgm to be non-null.
     */
    public void buildMusictabs(){
        //两个写死的列表添加到集合最前面
        MusicTabEntry useMusic=new MusicTabEntry();
        useMusic.music_list=new ArrayList<MusicEntry>();
        useMusic.id=1000;
        useMusic.name="用过";
        useMusic.name_encoded="55So6L+H";
        MusicTabEntry sdcardMusic=new MusicTabEntry();
        sdcardMusic.music_list=new ArrayList<MusicEntry>();
        sdcardMusic.id=999;
        sdcardMusic.name="本地";
        sdcardMusic.name_encoded="5pys5Zyw";
        tabListEntry.bgm.add(0,useMusic);
        tabListEntry.bgm.add(1,sdcardMusic);
    }

    public void initCurrentVideoDuration(long videoDuration){
        this.videoDuration=videoDuration;
    }

    /**
     * Valid means non-null, at least one tab, a version, and every tab non-null with a non-zero id
     * and a name; any failure makes requestTabUrl take the server copy.
     */
    public static boolean checkValid(TabListEntry model) {
        if (model == null || CollectionUtils.isEmpty(model.bgm) || TextUtils.isEmpty(model.version)) {
            return false;
        }

        for (MusicTabEntry entry : model.bgm) {
            if (entry == null || entry.id == 0 || TextUtils.isEmpty(entry.name)) {
                return false;
            }
        }

        return true;
    }

    public static MusicLibraryApi getInstance(){
        if(mInstance==null){
            synchronized (MusicLibraryApi.class) {
                if (mInstance == null) {
                    mInstance=new MusicLibraryApi();
                }
            }
        }
        return mInstance;
    }

    public void requestTabUrl(){
        DefaultHttpManager.getInstance().callForJsonData(1, BGMMUSIC, null,
                new DefaultHttpCallback<TabListEntry>() {
                    @Override
                    public void handleResponse(TabListEntry response) {
                        // The version comparison runs only after checkValid passed, so
                        // tabListEntry is non-null there; a null response leaves the cache as it
                        // was.
                        if(!checkValid(tabListEntry)||(tabListEntry.version!=null&&!tabListEntry.version.equals(response.version))){
                            if (response != null && response.bgm != null) {
                                for (int i = 0; i < response.bgm.size(); i++) {
                                    if (response.bgm.get(i).music_list != null && response.bgm.get(i).music_list.size() != 0) {
                                        for (int j = 0; j < response.bgm.get(i).music_list.size(); j++) {
                                            // Every server track is tagged NORMAL_MUSIC_TYPE
                                            // before the model is stored.
                                            response.bgm.get(i).music_list.get(j).musicType = NORMAL_MUSIC_TYPE;
                                        }
                                    }
                                }
                                tabListEntry=response;
                                buildMusictabs();
                                saveTabModelPrefs(tabListEntry);
                            }
                        }

                        // Runs whether or not the cache was replaced, so the listener gets the
                        // current model, which is null if neither preferences nor the server gave
                        // one.
                        if(loadListenr!=null){
                            loadListenr.onDataLoadEnd(tabListEntry);
                        }

                    }

                    @Override
                    public void onResponseError(Throwable t) {
                        if(loadListenr!=null){
                            loadListenr.onDataLoadEnd(null);
                        }
                    }
                });
    }

    /**
     * Prunes the used tab first; a tabIndex beyond the tab count throws, and null comes back only
     * when no model is loaded.
     */
    public List<MusicEntry> getMusicList(int tabIndex){
        removeNoExistsMusic(tabIndex);
        return tabListEntry!=null?tabListEntry.bgm.get(tabIndex).music_list:null;
    }

    private void removeNoExistsMusic(int tabIndex){
        // Only tab 0 is pruned. A track survives if file_name exists under RecFileUtils.MusicPATH
        // or as a path of its own; the i-- keeps the loop from skipping the entry that slides into
        // the removed slot.
        if(tabIndex==0&&tabListEntry!=null) {
            for (int i = 0; i < tabListEntry.bgm.get(tabIndex).music_list.size(); i++) {
                File fileOnline = new File(RecFileUtils.MusicPATH, tabListEntry.bgm.get(tabIndex).music_list.get(i).file_name);
                File fileOffOnline = new File(tabListEntry.bgm.get(tabIndex).music_list.get(i).file_name);
                if (!fileOnline.exists() && !fileOffOnline.exists()) {
                    tabListEntry.bgm.get(tabIndex).music_list.remove(i);
                    i--;
                }
            }

        }
    }

    /**
     * Returns null for a null list, otherwise a new list, leaving the input unchanged; with
     * videoDuration 15000 a track of length 14000 is dropped and one of 15000 kept.
     */
    public List<MusicEntry> filterMusic(List<MusicEntry> list) {
        List<MusicEntry> musics = null;
        if (list != null) {
            musics = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).length >= videoDuration) {
                    musics.add(list.get(i));
                }
            }
        }
        return musics;
    }

    private TabListEntry getTabPrefs() {
        TabListEntry tabListEntry=null;
        try {
            SharedPreferences preferences = getPreference(RippleApi.getInstance().context);
            String json = preferences.getString(MUSIC_KEY_TABS, null);
            // Malformed stored JSON is caught below and gives null, which checkValid then rejects.
            tabListEntry = JSON.parseObject(json,TabListEntry.class);
        }catch (JSONException e){
            e.printStackTrace();
        }
        return tabListEntry;
    }

    /**
     * Mutates the given model: CUT_MUSIC_TYPE entries are removed in place from every tab, not
     * just from the saved JSON, and apply then writes asynchronously.
     */
    public void saveTabModelPrefs(TabListEntry model) {
        for(int i =0;i<model.bgm.size();i++){
            for(int j = 0;model.bgm.get(i).music_list!=null&&j< model.bgm.get(i).music_list.size();j++){
                if(model.bgm.get(i).music_list.get(j).musicType==CUT_MUSIC_TYPE){
                    model.bgm.get(i).music_list.remove(j);
                    j--;
                }
            }
        }
        SharedPreferences preference = getPreference(RippleApi.getInstance().context);
        if(preference==null){
            return;
        }
        String json = JSON.toJSONString(model);
        preference.edit()
                .putString(MUSIC_KEY_TABS,json)
                .apply();
    }

    private static SharedPreferences getPreference(Context context){
        return context.getSharedPreferences(MUSIC_SP_NAME,Context.MODE_PRIVATE);
    }

    /**
     * Cut entries and an empty model are ignored; otherwise a match on equal music_id and title is
     * moved to the front, or the new entry is inserted there, and the model is saved.
     */
    public void addUsedMusicItem(MusicEntry dataEntry){
        if(tabListEntry==null||tabListEntry.bgm==null||tabListEntry.bgm.size()==0) return;
        if(dataEntry.musicType==CUT_MUSIC_TYPE){
            return;
        }
        Log.e("flag","-----------------addMusicEntry type:"+dataEntry.musicType+"----title:"+dataEntry.title);
        if(tabListEntry.bgm.get(0).music_list.size()!=0) {
            for (int i = 0; i < tabListEntry.bgm.get(0).music_list.size(); i++) {
                if (tabListEntry.bgm.get(0).music_list.get(i).music_id == dataEntry.music_id && tabListEntry.bgm.get(0).music_list.get(i).title.equals(dataEntry.title)) {
                    // remove(i) returns the matched entry, which add(0, ...) reinserts at the
                    // head, so the list size stays the same.
                    tabListEntry.bgm.get(0).music_list.add(0,tabListEntry.bgm.get(0).music_list.remove(i));
                    saveTabModelPrefs(tabListEntry);
                    return;
                }
            }

        }
        Log.e("flag","----------下边-------addMusicEntry type:"+dataEntry.musicType);
        tabListEntry.bgm.get(0).music_list.add(0,dataEntry);
        saveTabModelPrefs(tabListEntry);
    }

    /**
     * Marker entry with only musicType set; addUsedMusicItem ignores it and saving strips it.
     */
    public static MusicEntry getCutMusicEntry(){
        MusicEntry musicEntry_cut=new MusicEntry();
        musicEntry_cut.musicType= CUT_MUSIC_TYPE;
        return musicEntry_cut;
    }

    public interface LoadListener {
        void onDataLoadEnd(TabListEntry entry);
    }
}
