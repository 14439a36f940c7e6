/*
 * Supplies the music list pages with models: page 1 lists audio found on the device and page 0
 * lists recently used music held by MusicLibraryApi. A caller sets a DataReceiver, then calls
 * request, which stores the OpParam and builds the list for that page; results go back through
 * dataReceiver.onSuccess with the stored op. Each item is wrapped as an Entity tagged
 * BGM_MUSIC_TYPE, the key MusicProvider registers a card for. setDataReceiver must come before
 * request, since both paths call the receiver without a null check.
 */
package com.garrimex.android.music.provider;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.garrimex.android.localvideo.config.PictureMimeType;
import com.garrimex.android.localvideo.entity.LocalMedia;
import com.garrimex.android.localvideo.entity.LocalMediaFolder;
import com.garrimex.android.localvideo.mediaload.LocalMediaLoader;
import com.garrimex.android.music.entity.MusicUsedModel;
import com.garrimex.android.music.utils.MediaPlayUtils;
import com.garrimex.android.music.utils.MusicLibraryApi;
import com.garrimex.base.TemplateType;
import com.garrimex.base.model.Entity;
import com.garrimex.base.model.Model;
import com.garrimex.base.model.MusicDetial;
import com.garrimex.base.ui.page.DataObserver;
import com.garrimex.base.ui.page.DataReceiver;
import com.garrimex.base.ui.page.IDataProvider;

import java.util.ArrayList;
import java.util.List;

public class MusicDataProvider implements IDataProvider {
    private Context context;
    private int pagePosition;
    public DataReceiver dataReceiver;
    public DataObserver.OpParam opParam;

    public MusicDataProvider(Context context,int pagePosition){
        this.context=context;
        this.pagePosition=pagePosition;
    }

    @Override
    public void setDataReceiver(DataReceiver dataReceiver) {
        this.dataReceiver=dataReceiver;
    }

    /**
     * Always false: a page delivers its whole list in one onSuccess call, so there is no paging.
     */
    @Override
    public boolean hasMore() {
        return false;
    }

    @Override
    public void request(DataObserver.OpParam opParam) {
        // Kept in a field because the local path answers later from the loader callback and still
        // needs op.
        this.opParam=opParam;
        // A position other than 0 or 1 builds nothing and never calls the receiver.
        if(pagePosition==1){//本地音乐
            buildLocalMusic();
        }else if(pagePosition==0){//最近使用
            buildUsedMusic();
        }
    }

    /**
     *  构建本地音乐model--->
     */
    private void buildLocalMusic() {
        // The cast requires context to be a FragmentActivity; any other Context throws
        // ClassCastException here.
        new LocalMediaLoader((FragmentActivity) context, PictureMimeType.ofAudio(), false, Long.MAX_VALUE, Long.MIN_VALUE).loadAllMedia(new LocalMediaLoader.LocalMediaLoadListener() {

            @Override
            public void loadComplete(List<LocalMediaFolder> folders) {
                if (folders.size() == 0) {
                    //没有找到本地音乐
                    dataReceiver.onSuccess(opParam.op, null, new ArrayList<>());
                    return;
                }
               // Only the first folder's items become models; any other folders are ignored.
               List<LocalMedia> images = folders.get(0).getImages();
                List<Model> datas = new ArrayList<>();
               for (int i = 0; i < images.size(); i++) {
                    Entity entity = new Entity();
                   MusicDetial musicDetial=new MusicDetial();
                    musicDetial.author=images.get(i).artist;
                    musicDetial.length=images.get(i).musicDuration;
                    musicDetial.title=images.get(i).musicTitle;
                    // download_url stays empty and file_name holds the local path, since these
                    // files are already on the device.
                    musicDetial.download_url="";
                    musicDetial.file_name=images.get(i).musicpath;
                   musicDetial.cate_name_cn="本地";
                   entity.musicDetail= musicDetial;
                    entity.templateType = TemplateType.BGM_MUSIC_TYPE.toString();
                   datas.add(new Model(entity));
               }
               //正在播放时不回调列表数据
                if(!MediaPlayUtils.getPlayerInstance().isAudioPlayerPlaying)
                    dataReceiver.onSuccess(opParam.op,null, datas);
            }
        });
    }


    /**
     *  构建最近使用音乐model
     */
    private void buildUsedMusic() {
        List<Model> usedMusicList = buildModel(MusicLibraryApi.getInstance().musicUsedModel);
        // buildModel returns null, not an empty list, when nothing is stored, so both cases end as
        // an empty result here.
        if (usedMusicList == null || usedMusicList.size() == 0) {
            //没有找到最近使用音乐
            dataReceiver.onSuccess(opParam.op, null, new ArrayList<>());
            return;
        }
        dataReceiver.onSuccess(opParam.op, null, usedMusicList);
    }


    /**
     * 构建最近使用音乐实体model列表，没有数据时返回null
     */
    private List<Model> buildModel(MusicUsedModel usedModel) {
        List<Model> datas = null;
        if (usedModel != null && usedModel.usedModelList != null && usedModel.usedModelList.size() != 0) {
            datas = new ArrayList<>();
            for (int i = 0; i < usedModel.usedModelList.size(); i++) {
                Entity entity = new Entity();
                // This sets the category on the stored MusicDetial objects themselves, since the
                // same instances become entity.musicDetail.
                usedModel.usedModelList.get(i).cate_name_cn = "用过";
                entity.musicDetail = usedModel.usedModelList.get(i);
                entity.templateType = TemplateType.BGM_MUSIC_TYPE.toString();
                datas.add(new Model(entity));
            }
        }
        return datas;
    }
}
