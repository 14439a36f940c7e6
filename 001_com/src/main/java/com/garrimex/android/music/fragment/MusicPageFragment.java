/*
 * Shows one music tab's tracks in a RecyclerView. The page position from the arguments picks the
 * source: position 1 scans device audio through LocalMediaLoader, and any other position reads
 * MusicLibraryApi.getMusicList. When a track is chosen, its end is clipped to the video duration.
 * In the publish flow a range shorter than the track is cropped into RecFileUtils.CropMusicPath,
 * and the result is returned after the crop completes; otherwise the original path is returned at
 * once. A receiver registered in onCreate and removed in onDestroy handles "music_tab_change" by
 * pausing playback and resetting the list. Page-view logs fire on show or resume, but the local
 * tab waits until its track count is known.
 */
package com.garrimex.android.music.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aliyun.crop.AliyunCropCreator;
import com.aliyun.crop.supply.AliyunICrop;
import com.aliyun.crop.supply.CropCallback;
import com.garrimex.android.R;
import com.garrimex.android.common.utils.RecFileUtils;
import com.garrimex.android.common.utils.RecorderLogUtils;
import com.garrimex.android.localvideo.config.PictureMimeType;
import com.garrimex.android.localvideo.entity.LocalMedia;
import com.garrimex.android.localvideo.entity.LocalMediaFolder;
import com.garrimex.android.localvideo.mediaload.LocalMediaLoader;
import com.garrimex.android.music.adapter.MusicListAdapter;
import com.garrimex.android.music.config.MusicConfig;
import com.garrimex.android.music.entity.MusicEntry;
import com.garrimex.android.music.musicinterface.MusicUseClickCallBack;
import com.garrimex.android.music.utils.MediaPlayUtils;
import com.garrimex.android.music.utils.MusicLibraryApi;
import com.garrimex.base.ui.YCLoadingDialog;
import com.garrimex.base.ui.fragment.BasePageFragment;
import com.garrimex.base.ui.widget.TDEmptyErrorPage;
import com.garrimex.base.ut.UTPageInfoBuilder;
import com.garrimex.base.utils.NetUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 音乐选择页面
 */

public class MusicPageFragment extends BasePageFragment {
    private RecyclerView     musicRecyclerView;
    public  int              pagePosition;
    public  MusicListAdapter musicListAdapter;
    public static final int USEDMUSICTABPOSITION = 0;
    public static final int LOCALMUSICTABPOSITION = 1;
    private static final String  MUSIC_PAGE_POS = "music_page_pos";
    /**
     * Range after clipping to the video length. The crop callback reads it because the crop
     * finishes asynchronously.
     */
    public  long                 cutStartDuration;//裁剪开始时间
    public  long                 cutEndDuration;
    private View                 music_fragment_net_error_view;
    public  TDEmptyErrorPage     music_fragment_no_music;
    public static final  String  MUSIC_TAB_CHANGE = "music_tab_change";
    /**
     * Set after the first page-view log, so the end of a local scan logs only when nothing has
     * been logged yet.
     */
    public                     boolean     isMusicLocalPvShow;
    /**
     * Stays -1 until a local scan completes. It gates the local tab's page-view log and is passed
     * as the count, so server tabs pass -1.
     */
    public                     int         localMusicNum = -1;
    public YCLoadingDialog loadingDialog;
    /**
     * Kept from the use callback so the asynchronous crop completion can put it in the result, as
     * are musicId and cateId.
     */
    public String musicName;
    private TextView no_music_view;
    public int musicId;

    public int cateId;

    /**
     * 获得 MusicPageFragment 对象
     *
     * @param pagePosition 音乐tab标签位置
     */
    public static MusicPageFragment newInstance(int pagePosition) {
        // The position goes into the arguments and is read back in initData, so a fragment rebuilt
        // by the framework keeps its tab.
        MusicPageFragment musicPageFragment = new MusicPageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(MUSIC_PAGE_POS, pagePosition);
        musicPageFragment.setArguments(bundle);
        return musicPageFragment;
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the fragment receives tab-change
        // broadcasts for its whole lifetime.
        registerReceive();
    }

    private void registerReceive() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MUSIC_TAB_CHANGE);
        getContext().registerReceiver(musicReceiver, intentFilter);
    }

    /**
     * 前一个纵向列表的切换Fragment关闭播放的广播
     */
    private BroadcastReceiver musicReceiver = new BroadcastReceiver() {
        @Override public void onReceive(Context context, Intent intent) {
            // Pauses if audio is playing, drops the cut item and resets both play positions to -1.
            // The local tab is then rescanned.
            if (intent.getAction().equals(MUSIC_TAB_CHANGE)) {
                if (MediaPlayUtils.getPlayerInstance().isAudioPlayerPlaying) {
                    musicListAdapter.pauseAudioPlaying();
                }
                if (musicListAdapter != null) {
                    musicListAdapter.removeCutMusicItem();
                    musicListAdapter.currentPlayPosition = -1;
                    musicListAdapter.beforePlayPosition = -1;
                }
                if (pagePosition == LOCALMUSICTABPOSITION) {
                    buildLocalMusicList();
                }

            }
        }
    };//广播接收
    public boolean isPageShowing = false;
    private LocalMediaLoader localMediaLoader;

    public void buildLocalMusicList() {
        // The empty or network-error page is shown first and hidden only if the scan finds tracks.
        music_fragment_no_music.setHintMessageResourceId(R.string.no_local_music_discover);
        music_fragment_no_music.setHintDrawableResourceId(R.drawable.t7_rip2_error_no_content);
        setEmptyShow();
        localMediaLoader = new LocalMediaLoader(getActivity(), PictureMimeType.ofAudio(), false, Long.MAX_VALUE, Long.MIN_VALUE);
        localMediaLoader.loadAllMedia(new LocalMediaLoader.LocalMediaLoadListener() {
            @Override public void loadComplete(List<LocalMediaFolder> folders) {
                if (folders.size() == 0) {
                    music_fragment_no_music.setHintMessageResourceId(R.string.no_local_music_discover);
                    music_fragment_no_music.setHintDrawableResourceId(R.drawable.t7_rip2_error_no_content);
                    setEmptyShow();
                } else {
                    // Only the first folder's entries are turned into tracks.
                    List<LocalMedia> allImages = folders.get(0).getImages();
                    List<MusicEntry> musicModelList = new ArrayList<>();
                    for (int i = 0; i < allImages.size(); i++) {
                        MusicEntry musicEntry = new MusicEntry();
                        musicEntry.author = allImages.get(i).artist;
                        musicEntry.length = allImages.get(i).musicDuration;
                        musicEntry.title = allImages.get(i).musicTitle;
                        musicEntry.file_name = allImages.get(i).musicpath;
                        // Local tracks get fixed type, id and category values, and carry their
                        // path in file_name with no download_url.
                        musicEntry.musicType = 1101;
                        musicEntry.music_id = 0;
                        musicEntry.cate_id = 1;
                        musicModelList.add(musicEntry);
                    }
                    // The count is recorded even when it is 0, which allows local page-view
                    // logging; it is logged here only if the page is visible and has not been
                    // logged yet.
                    localMusicNum = musicModelList.size();
                    if (isPageShowing && pagePosition == LOCALMUSICTABPOSITION && !isMusicLocalPvShow) {
                        setShowPv();
                    }
                    if (musicModelList.size() == 0) {
                        music_fragment_no_music.setHintMessageResourceId(R.string.no_local_music_discover);
                        music_fragment_no_music.setHintDrawableResourceId(R.drawable.t7_rip2_error_no_content);
                        setEmptyShow();
                    } else {
                        setEmptyDismiss();
                        // The list is replaced only while no audio is playing.
                        if (!MediaPlayUtils.getPlayerInstance().isAudioPlayerPlaying) {
                            musicListAdapter.setList(musicModelList);
                        }
                    }

                }
            }
        });
    }

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Each new view also builds a fresh adapter and reloads its data through initData.
        View view = inflater.inflate(R.layout.music_page_frament, container, false);
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        musicRecyclerView = (RecyclerView) view.findViewById(R.id.music_fragment_recycler_view);
        music_fragment_no_music = (TDEmptyErrorPage) view.findViewById(R.id.no_music_view);
        music_fragment_net_error_view = view.findViewById(R.id.music_fragment_net_error_view);
        // Default hint for server tabs; buildLocalMusicList switches it to the local-music hint.
        music_fragment_no_music.setHintDrawableResourceId(R.drawable.t7_rip2_error_noused_music);
        music_fragment_no_music.setHintMessageResourceId(R.string.no_used_music);
    }

    private void initData() {
        pagePosition = getArguments().getInt(MUSIC_PAGE_POS);

        musicListAdapter = new MusicListAdapter(getContext());
        musicListAdapter.setPagePosition(pagePosition);


        musicRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        musicRecyclerView.setAdapter(musicListAdapter);
        loadingDialog = new YCLoadingDialog(getContext());
        loadingDialog.setMsg("正在裁剪");
        if (pagePosition != LOCALMUSICTABPOSITION)
            buildServersMusic();
        else {
            buildLocalMusicList();
        }
        musicListAdapter.setMusicClick(new MusicUseClickCallBack() {
            @Override public void onMusicUseClick(String param, String musicTitle, long startDuration, long endDuration, long musicLength, int musicId,int cateId) {

                MusicPageFragment.this.musicId = musicId;
                MusicPageFragment.this.cateId = cateId;
                musicName = musicTitle;
                // A video duration of 0 means no clipping. Example: video 15000, start 2000, end
                // 30000 gives 28000 > 15000, so end becomes 17000.
                if(MusicLibraryApi.getInstance().videoDuration != 0) {
                    if(endDuration - startDuration > MusicLibraryApi.getInstance().videoDuration){
                        endDuration = startDuration + MusicLibraryApi.getInstance().videoDuration;
                    }
                }
                // 裁剪完成后返回的是这两个值，须为限定到视频长度后的范围
                MusicPageFragment.this.cutStartDuration = startDuration;
                MusicPageFragment.this.cutEndDuration = endDuration;


                Log.e("flag","--------------------开始startDuration："+startDuration + "---endDuration："+ endDuration + "---video:"+MusicLibraryApi.getInstance().videoDuration);


                // In the publish flow, a range shorter than the track, for example 15000 of
                // 200000, is cropped; the full length returns the original path. The recorder flow
                // always returns the path with the range, uncropped.
                if (MusicLibraryApi.getInstance().startSource == MusicConfig.START_SOURCE_PUBLISH) {//发布页进入，裁剪并直接关闭
                    if (endDuration - startDuration < musicLength) {
                        Log.e("flag", "\u526a\u88c1");
                        loadingDialog.show();
                        cropMusic(param, startDuration, endDuration);
                    } else {
                        Log.e("flag", "\u65e0\u526a\u88c1\uff1a" + param);
                        setResultPublish(param, musicTitle, startDuration, endDuration);
                    }

                } else {
                        Log.e("flag", "\u65e0\u526a\u88c1\uff1a" + param);
                        setResultPublish(param, musicTitle, startDuration, endDuration);

                }

            }
        });


    }

    /**
     * 裁剪音频
     *
     * @param param            音频路径
     * @param startDuration    裁剪开始时间
     * @param endDuration      裁剪结束时间
     */
    public void cropMusic(String param, long startDuration, long endDuration) {

        // Output goes to RecFileUtils.CropMusicPath, and start and end are multiplied by 1000 for
        // the crop call.
        AliyunICrop dropper = AliyunCropCreator.getCropInstance(getContext());
        dropper.setCropCallback(cropCallback);

        dropper.startCropAudio(param, RecFileUtils.CropMusicPath, startDuration * 1000, endDuration * 1000);
    }

    private CropCallback cropCallback = new CropCallback() {
        @Override public void onProgress(int progress) {

        }

        @Override public void onError(int errorCode) {
            // On a crop error the dialog is closed and no result is set, so the picker stays open.
            if (loadingDialog.isShowing()) loadingDialog.dismiss();
        }

        @Override public void onComplete(long outDuration) {
            if (loadingDialog.isShowing()) loadingDialog.dismiss();
            // Returns the cropped file together with the clipped range and the track data saved in
            // the use callback.
            setResultPublish(RecFileUtils.CropMusicPath, musicName, cutStartDuration, cutEndDuration);

        }

        @Override public void onCancelComplete() {
        }
    };

    /**
     * 裁剪完之后或者不裁剪时，将结果返回给上一页面
     *
     * @param musicPath       音频路径
     * @param musicTitle      音频名称
     * @param startDuration   开始时间
     * @param endDuration     结束时间
     */
    public void setResultPublish(String musicPath, String musicTitle, long startDuration, long endDuration) {

        Intent intent = new Intent();
        // The first four keys match the empty result set by SelectMusicActivity's back path;
        // music_id and cate_id are added here.
        intent.putExtra("music_path", musicPath);
        intent.putExtra("music_name", musicTitle);
        intent.putExtra("start_duration", startDuration);
        intent.putExtra("end_duration", endDuration);
        intent.putExtra("music_id",musicId);
        intent.putExtra("cate_id",cateId);
        // Without an attached activity, nothing is returned.
        if (getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

    /**
     * 加载音乐tab标签下的音乐列表
     */
    private void buildServersMusic() {

        // Null or empty lists show the empty or error page instead.
        if(MusicLibraryApi.getInstance().getMusicList(pagePosition) != null &&  MusicLibraryApi.getInstance().getMusicList(pagePosition).size() != 0) {
            setEmptyDismiss();
            musicListAdapter.setList(MusicLibraryApi.getInstance().getMusicList(pagePosition));
        }else {
            setEmptyShow();
        }

    }
    /**
     * 展示异常页面
     */
    public void setEmptyShow() {
        // Offline shows the network-error view, otherwise the no-music hint; setEmptyDismiss hides
        // both.
        if (!NetUtils.isNetworkAvailable()) {
            music_fragment_net_error_view.setVisibility(View.VISIBLE);
        } else {
            music_fragment_no_music.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏异常页面
     */
    public void setEmptyDismiss() {
        music_fragment_net_error_view.setVisibility(View.GONE);
        music_fragment_no_music.setVisibility(View.GONE);
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override public void onResume() {
        super.onResume();
        // Marks the adapter visible and asks it to continue at its current play position, which is
        // -1 after a tab change.
        musicListAdapter.isFragmenShow = true;
        musicListAdapter.initGoOnPlay(musicListAdapter.currentPlayPosition, false);
        // Logs a page view only if the page is showing; the local tab waits until localMusicNum is
        // known.
        if (isPageShowing && pagePosition != LOCALMUSICTABPOSITION) {
            setShowPv();
        }else if(isPageShowing && pagePosition == LOCALMUSICTABPOSITION && localMusicNum != -1) {
            setShowPv();
        }
    }



    public void setShowPv() {
        // Uses the spm value that the activity sets, the Base64-decoded tab name and a 1-based
        // position.
        RecorderLogUtils.onMusicSeletePageShow(getActivity(),
                RecorderLogUtils.SELECTMUSICTABSPMURL,
                new String(Base64.decode(MusicLibraryApi.getInstance().tabListEntry.bgm.get(pagePosition).name_encoded.getBytes(),Base64.DEFAULT)),
                pagePosition + 1,
                UTPageInfoBuilder.PageType.PAGE_TYPE_REC_AFTER_BGM,
                localMusicNum);
        isMusicLocalPvShow = true;
    }

    @Override public void onPause() {
        super.onPause();
        // Pauses the shared player and marks the adapter as not visible.
        MediaPlayUtils.getPlayerInstance().pause();
        musicListAdapter.isFragmenShow = false;
    }

    @Override
    protected void onPageShow() {
        super.onPageShow();
        isPageShowing = true;
        // Same gating as onResume: server tabs log at once, and the local tab only after its scan.
        if (pagePosition != LOCALMUSICTABPOSITION) {
            setShowPv();
        }else if(pagePosition == LOCALMUSICTABPOSITION && localMusicNum != -1) {
            setShowPv();
        }
    }

    @Override
    protected void onPageHide() {
        super.onPageHide();
        isPageShowing = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (musicReceiver != null) {
            // Pairs with registerReceive in onCreate.
            getContext().unregisterReceiver(musicReceiver);
        }
    }

}
