/*
 * Presents one row of a music picker list: it binds a MusicDetial to the row's views, plays,
 * pauses or downloads the track on row clicks, and on the use button returns the chosen track,
 * optionally cropped, to the calling Activity. State is shared through the MusicLibraryApi
 * singleton. currentPlayName_cn identifies the row now playing, currentPagePosition the tab, and
 * the currentCut and beforeCut fields hold the selected range. A row click goes through
 * InitPlayMusic and goPlayMusic, which register this presenter as the current cut listener with
 * MusicPlayManager, and onCutMusicChanage then switches the row's playing UI. Download progress
 * and completion come back through updataLoadProgress and onMusicLoadComplete.
 */
package com.garrimex.android.music.presenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.crop.AliyunCropCreator;
import com.aliyun.crop.supply.AliyunICrop;
import com.aliyun.crop.supply.CropCallback;
import com.garrimex.android.common.utils.HandlerUtils;
import com.garrimex.android.common.utils.RecFileUtils;
import com.garrimex.android.common.utils.RecorderLogUtils;
import com.garrimex.android.music.fragment.MusicPageFragment;
import com.garrimex.android.music.manager.MusicPlayManager;
import com.garrimex.android.music.utils.DateUtils;
import com.garrimex.android.music.utils.MediaPlayUtils;
import com.garrimex.android.music.utils.MusicBindUtils;
import com.garrimex.android.music.utils.MusicLibraryApi;
import com.garrimex.android.music.utils.MusicLogCatUtil;
import com.garrimex.android.music.widget.CircleProgressView;
import com.garrimex.android.music.widget.RangeSeekBar;
import com.garrimex.android.player.listener.OnProgressListener;
import com.garrimex.base.RippleApi;
import com.garrimex.base.model.Model;
import com.garrimex.base.model.MusicDetial;
import com.garrimex.base.ui.YCLoadingDialog;
import com.garrimex.base.ui.presenter.BasePresenter;
import com.garrimex.base.ut.UTWidget;
import com.garrimex.recorder.R;

public class MusicPresenter extends BasePresenter implements MusicPlayManager.CutMusicChanaged {


    /**
     * Set in bind from the model; the handlers dereference it, and initListener only attaches them
     * when bind found a non-null detail.
     */
    public MusicDetial musicDetial;
    /**
     * Zero-based row index; the log calls send itemPosition + 1.
     */
    public int itemPosition;
    /**
     * Row click handler, attached in initListener. A local file that is the current track toggles
     * between pause and resume, and any other local file starts fresh through InitPlayMusic. A
     * missing file is downloaded, and its completion arrives in onMusicLoadComplete.
     */
    private View.OnClickListener musicClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (RecFileUtils.isExistsMusic(musicDetial, MusicLibraryApi.getInstance().currentPagePosition)) { //包含本地音乐
                // The row counts as the current track when its cate_name_cn tag, set in
                // controlCutViewVisible, equals the shared currentPlayName_cn.
                if (MediaPlayUtils.getPlayerInstance().isAudioPlayerPlaying && MusicLibraryApi.getInstance().currentPlayName_cn.equals(musicDetial.cate_name_cn)) {
                    MediaPlayUtils.getPlayerInstance().pause();
                    ((ImageView) view().findViewById(R.id.iv_music_status)).setImageResource(R.drawable.yc_play_music_icon);
                    view().findViewById(R.id.iv_play_img).setVisibility(View.GONE);
                } else if (!MediaPlayUtils.getPlayerInstance().isAudioPlayerPlaying && MusicLibraryApi.getInstance().currentPlayName_cn.equals(musicDetial.cate_name_cn)) {
                    MediaPlayUtils.getPlayerInstance().start();
                    ((ImageView) view().findViewById(R.id.iv_music_status)).setImageResource(R.drawable.yc_pause_music_icon);
                    view().findViewById(R.id.iv_play_img).setVisibility(View.VISIBLE);
                } else {
                    InitPlayMusic();
                }
            } else {//不包含
                // Page 1 holds local library tracks, so a missing file there is not downloaded and
                // the click does nothing.
                if (MusicLibraryApi.getInstance().currentPagePosition != 1) { //要下载音乐
                    MusicPlayManager.getPlayManagerInstance().downLoadMusic(itemPosition, view(), musicDetial.download_url, musicDetial.file_name, MusicPresenter.this);
                }
            }
        }
    };

    /**
     * Acts only when the current tab is the one this row was bound under, since page_position is
     * stamped in bind; after a tab switch the click is ignored.
     */
    public void InitPlayMusic() {
        if (musicDetial.page_position == MusicLibraryApi.getInstance().currentPagePosition) {
            // Preview event: item and page indices are sent one-based, with the category name
            // looked up by the current page index.
            RecorderLogUtils.seleteMusicClick(UTWidget.FeedMupreview, String.valueOf(musicDetial.music_id), musicDetial.title, String.valueOf(itemPosition + 1)
                    , MusicLibraryApi.getInstance().musicTabModel.categorys.get(MusicLibraryApi.getInstance()
                            .currentPagePosition).category.name_cn, String.valueOf(MusicLibraryApi.getInstance().currentPagePosition + 1),
                    false, "", "", "");
            // Pauses the previous track and resets the cut seekbar progress before the new track
            // is loaded.
            MediaPlayUtils.getPlayerInstance().pause();
            if (view().findViewById(R.id.music_cut_seekbar) != null) {
                ((RangeSeekBar) view().findViewById(R.id.music_cut_seekbar)).clearProgress();
            }
            boolean canNotUserBeforeCutMusic = false;
            // When this row is the remembered track, isAutoPlayed is cleared and the earlier cut
            // range is reused; controlCutViewVisible sets isAutoPlayed back to true on that path.
            if (isCurrentRecordUsed()) {//如果当前正好是使用的音乐,并且上次播放过（或者说截过一次），则使用上次截取音乐进行播放
                MusicLibraryApi.getInstance().isAutoPlayed = false;
                canNotUserBeforeCutMusic = true;
            }
            goPlayMusic(((RangeSeekBar) view().findViewById(R.id.music_cut_seekbar)), canNotUserBeforeCutMusic);
        }
    }

    /**
     * True only on page 0 when the remembered beforeMusicPath is non-empty and equals this row's
     * resolved path.
     */
    public boolean isCurrentRecordUsed() {
        return (MusicLibraryApi.getInstance().currentPagePosition == 0 && !TextUtils.isEmpty(MusicLibraryApi.getInstance().beforeMusicPath)
                && MusicLibraryApi.getInstance().beforeMusicPath.equals(getMusicPath(musicDetial)));
    }

    /**
     * Download progress ring, looked up in bind and shown by updataLoadProgress.
     */
    private CircleProgressView music_progress_view;

    @Override
    protected void bind(Model model) {
        MusicLogCatUtil.e("MusicPresenter当前position曝光:" + model.getExposureInfo().feedsVideoPos + "实际position：" + model.position);
        musicDetial = model.entity.musicDetail;
        itemPosition = model.position;
        // A model without musicDetail leaves the row without listeners or playback UI.
        if (musicDetial != null) {
            // Stamps the tab this row was bound under; InitPlayMusic checks it on click.
            musicDetial.page_position = MusicLibraryApi.getInstance().currentPagePosition;
            initListener();
            music_progress_view = (CircleProgressView) view().findViewById(R.id.music_progress_view);
            MusicBindUtils.bindMusicView(view(), musicDetial, musicDetial.cate_name_cn.equals(MusicLibraryApi.getInstance().currentPlayName_cn));
            setMusicPlayUi(musicDetial.cate_name_cn.equals(MusicLibraryApi.getInstance().currentPlayName_cn));
            // The row that is still the current track rebinds its cut panel from the shared
            // currentCut range and registers again as the current listener.
            if (musicDetial.cate_name_cn.equals(MusicLibraryApi.getInstance().currentPlayName_cn)) {
                MusicBindUtils.bindCutMusicView(view(), musicDetial, MusicLibraryApi.getInstance().currentCutStartDuration, MusicLibraryApi.getInstance().currentCutEndDuration,
                        itemPosition, getMusicPath(musicDetial));
                MusicPlayManager.getPlayManagerInstance().addCurrentCutListener(this);
            }
            canPlayBeforeSeleteMusic();
        }
    }


    /**
     * Auto-plays the remembered track once. This happens only for row 0 of page 0, only when its
     * path equals beforeMusicPath, and only while isAutoPlayed is false, so rebinding the same row
     * does not restart playback.
     */
    private void canPlayBeforeSeleteMusic() {
        if (MusicLibraryApi.getInstance().currentPagePosition == 0 && itemPosition == 0
                && !TextUtils.isEmpty(MusicLibraryApi.getInstance().beforeMusicPath) && getMusicPath(musicDetial).equals(MusicLibraryApi.getInstance().beforeMusicPath)) {
            if (!MusicLibraryApi.getInstance().isAutoPlayed) {
                goPlayMusic(((RangeSeekBar) view().findViewById(R.id.music_cut_seekbar)), true);
                MusicLibraryApi.getInstance().isAutoPlayed = true;
            }
        }
    }

    private void initListener() {
        view().findViewById(R.id.tv_play_music).setOnClickListener(useMusicClick);
        view().setOnClickListener(musicClick);
    }

    /**
     * Handler for the use/cancel button. The button's text decides the branch: the local_music_use
     * label means use, and any other text means cancel.
     */
    private View.OnClickListener useMusicClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A new loading dialog is created on every click; onMusicClickBack and cropCallback
            // rely on it being non-null.
            ycLoadingDialog = new YCLoadingDialog(view().getContext());
            ycLoadingDialog.setMsg((view().getContext()).getString(R.string.yc_croping_music));
            TextView tv_music_use = (TextView) v;
            if (tv_music_use.getText().toString().equals(RippleApi.getInstance().context.getString(R.string.local_music_use))) {//使用音乐
                if (MediaPlayUtils.getPlayerInstance().isAudioPlayerPlaying) {
                    MediaPlayUtils.getPlayerInstance().pause();
                }
                if (MusicLibraryApi.getInstance().currentPagePosition == 1) {
                    //从本地音乐库使用的音乐,可能从[最近使用、收藏、本地音乐]进来，这里特意加一个判断直接设置isUsedLoaclMusic为true，保证不是【本地歌曲】进来，也能知道使用的是本地歌曲
                    musicDetial.isUsedLoaclMusic = true;
                }
                // Records the track as used, then hands over the shared cut range and the full
                // track length, each scaled by 1000, so onMusicClickBack can tell whether cropping
                // is needed.
                MusicLibraryApi.getInstance().addUsedMusicEntry(musicDetial);
                onMusicClickBack(getMusicPath(musicDetial),MusicLibraryApi.getInstance().currentCutStartDuration * 1000L,MusicLibraryApi.getInstance().currentCutEndDuration * 1000L,MusicBindUtils.getDurationSecond(musicDetial) * 1000L);
                RecorderLogUtils.seleteMusicClick(UTWidget.FeedMuselect, String.valueOf(musicDetial.music_id), musicDetial.title, String.valueOf(itemPosition + 1)
                        , MusicLibraryApi.getInstance().musicTabModel.categorys.get(MusicLibraryApi.getInstance().currentPagePosition).category.name_cn,
                        String.valueOf(MusicLibraryApi.getInstance().currentPagePosition + 1), false, "", "", "");
            } else {//取消音乐
                // Replaces the remembered path with a marker string so isCurrentRecordUsed and
                // canPlayBeforeSeleteMusic stop matching the earlier selection.
                MusicLibraryApi.getInstance().beforeMusicPath = "cancel_music";
                MusicBindUtils.setMusicUse(tv_music_use);
                if (!MusicLibraryApi.getInstance().currentPlayName_cn.equals(musicDetial.cate_name_cn)) { //非当前播放音乐
                    tv_music_use.setVisibility(View.GONE);
                } else {//取消的是当前播放音乐
                    MediaPlayUtils.getPlayerInstance().pause();
                    setMusicPlayUi(false);
                    tv_music_use.setVisibility(View.GONE);
                }
                // Clearing the tag leaves no row as the current track, so the next click on any
                // row starts fresh through InitPlayMusic.
                MusicLibraryApi.getInstance().currentPlayName_cn = "";
            }
        }
    };

    public YCLoadingDialog ycLoadingDialog;

    /**
     * Trims the range to the shared videoDuration, then either crops or returns directly. Example:
     * with videoDuration 15000, start 10000 and end 40000 give a span of 30000, which is above
     * 15000, so end becomes 25000. A videoDuration of 0 skips the trim.
     */
    public void onMusicClickBack(String musicPath, long startDuration, long endDuration, long durationSecond) {
        if (MusicLibraryApi.getInstance().videoDuration != 0 && endDuration - startDuration > MusicLibraryApi.getInstance().videoDuration) {//截取音乐是否大于 剩余拍摄时间
            endDuration = startDuration + MusicLibraryApi.getInstance().videoDuration;
        }
        MusicLogCatUtil.e("SelectMusicActivity  click 开始startDuration：" + startDuration + "-endDuration-" + endDuration + "-拍摄videoDuration:-" + MusicLibraryApi.getInstance().videoDuration);
        // Cropping happens only when startSource is 1 and the range is shorter than the track. For
        // a track length of 60000, a range of 0 to 15000 crops, while 0 to 60000 returns the
        // original file with its range. ycLoadingDialog must already exist here, which
        // useMusicClick ensures.
        if (MusicLibraryApi.getInstance().startSource == 1) {
            if (endDuration - startDuration < durationSecond) {
                MusicLogCatUtil.e("剪裁");
                ycLoadingDialog.show();
                cropMusic(musicPath, startDuration, endDuration);
            } else {
                MusicLogCatUtil.e("无剪裁：" + musicPath);
                setMusicResult(musicPath, startDuration, endDuration);
            }
        } else {//不裁剪
            MusicLogCatUtil.e("无剪裁：" + musicPath);
            setMusicResult(musicPath, startDuration, endDuration);
        }
    }

    /***
     * 裁剪音频
     */
    private void cropMusic(String sourcePath, long startDuration, long endDuration) {
        // The outcome is reported through cropCallback. Start and end are scaled by a further
        // 1000, and the output goes to the fixed RecFileUtils.CropMusicPath.
        AliyunICrop mCrop = AliyunCropCreator.getCropInstance(view().getContext());
        mCrop.setCropCallback(cropCallback);
        mCrop.startCropAudio(sourcePath, RecFileUtils.CropMusicPath, startDuration * 1000L, endDuration * 1000L);
    }

    /**
     * Progress and cancel are ignored. An error only hides the dialog, leaving the picker open
     * with no result set.
     */
    private CropCallback cropCallback = new CropCallback() {
        @Override
        public void onProgress(int i) {

        }

        @Override
        public void onError(int i) {
            if (ycLoadingDialog.isShowing()) {
                ycLoadingDialog.dismiss();
            }
        }

        @Override
        public void onComplete(long l) {
            if (ycLoadingDialog.isShowing()) {
                ycLoadingDialog.dismiss();
            }
            // The result points at the cropped file, with the range read again from the shared
            // currentCut fields scaled by 1000.
            setMusicResult(RecFileUtils.CropMusicPath, MusicLibraryApi.getInstance().currentCutStartDuration * 1000L, MusicLibraryApi.getInstance().currentCutEndDuration * 1000L);
        }

        @Override
        public void onCancelComplete() {

        }
    };

    /**
     * After a 100 ms delay posted through HandlerUtils, builds the result Intent from the path,
     * range and track fields and finishes the hosting screen. The row's context must be an
     * Activity for the casts to succeed.
     */
    public void setMusicResult(final String musicPath, final long startDuration, final long endDuration) {
        HandlerUtils.postDelay(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.putExtra("music_path", musicPath);
                intent.putExtra("music_name", musicDetial.title);
                intent.putExtra("start_duration", startDuration);
                intent.putExtra("end_duration", endDuration);
                intent.putExtra("music_id", musicDetial.music_id);
                intent.putExtra("cate_id", musicDetial.cate_id);
                intent.putExtra("music_cover", musicDetial.cover_image);
                MusicLogCatUtil.e("music   to   recorder,startDuration:" + startDuration + "--endDuration:" + endDuration + "--musicCover-" + musicDetial.cover_image);
                ((Activity) view().getContext()).setResult(Activity.RESULT_OK, intent);
                ((Activity) view().getContext()).finish();
            }
        }, 100);
    }

    /**
     * Marks this row as the current track and binds its cut panel to either the remembered range
     * or the whole track.
     */
    private void controlCutViewVisible(boolean canNotUserBeforeCutMusic) {
        // isCanReportCutMusicLog is raised only when the cut panel was not already visible.
        if (MusicBindUtils.getViewVisibility(view(), R.id.ll_cut_music) != View.VISIBLE) {
            MusicLibraryApi.getInstance().isCanReportCutMusicLog = true;
        }
        // Example: title Song on page 0 at position 3 gives the tag Song03, so the same song in
        // two rows or tabs still gets distinct tags.
        musicDetial.cate_name_cn = musicDetial.title + MusicLibraryApi.getInstance().currentPagePosition + model().position;//区分播放裁剪时间
        MusicLibraryApi.getInstance().currentPlayName_cn = musicDetial.cate_name_cn;
        // notifyCutMusicView receives the new tag; onCutMusicChanage below compares such a tag
        // against this row's own.
        MusicPlayManager.getPlayManagerInstance().notifyCutMusicView(musicDetial.cate_name_cn);
        if (canNotUserBeforeCutMusic) {//使用上次截取的区间
            // The remembered end is divided by 1000f, so 30000 becomes 30.0; an end of 0 or less
            // falls back to the full track length.
            float endDuration = MusicLibraryApi.getInstance().beforeCutEndDuration <= 0 ? MusicBindUtils.getDurationSecond(musicDetial) : MusicLibraryApi.getInstance().beforeCutEndDuration / 1000f;
            MusicBindUtils.bindCutMusicView(view(), musicDetial, MusicLibraryApi.getInstance().beforeCutStartDuration / 1000L,
                    endDuration, itemPosition, getMusicPath(musicDetial));
            MusicLibraryApi.getInstance().isAutoPlayed = true;
        } else {
            MusicBindUtils.bindCutMusicView(view(), musicDetial, 0, MusicBindUtils.getDurationSecond(musicDetial), itemPosition, getMusicPath(musicDetial));
        }
    }

    /**
     * Hands over listener registration, marks the row current, loads and starts the track,
     * restores the loop range when asked, and then wires progress to the seekbar.
     */
    private void goPlayMusic(RangeSeekBar music_cut_rangeseekbar, boolean cannotUserBeforeCutMusic) {
        // The object held by the previous current listener, if there is one, is moved into the
        // before slot of MusicPlayManager before this presenter replaces it.
        if (MusicPlayManager.getPlayManagerInstance().currentCutListener != null) {
            final MusicPlayManager.CutMusicChanaged cutMusicChanaged = MusicPlayManager.getPlayManagerInstance().currentCutListener.get();
            MusicPlayManager.getPlayManagerInstance().addBeforeCutListener(cutMusicChanaged);
        }
        MusicPlayManager.getPlayManagerInstance().addCurrentCutListener(MusicPresenter.this);
        controlCutViewVisible(cannotUserBeforeCutMusic);
        MediaPlayUtils.getPlayerInstance().setVideoUri(Uri.parse(getMusicPath(musicDetial)), true);
        // currentPlayPath records the resolved path of the track now loaded.
        MusicLibraryApi.getInstance().currentPlayPath = getMusicPath(musicDetial);
        MediaPlayUtils.getPlayerInstance().start();
        if (cannotUserBeforeCutMusic) {
            // The current fields are the before values divided by 1000. A remembered range of
            // 12000 to 30000 becomes 12 to 30, while setLoopRange gets 12000 and 30000.
            MusicLibraryApi.getInstance().currentCutStartDuration = MusicLibraryApi.getInstance().beforeCutStartDuration / 1000L;
            // An end of 0 or less is replaced by the track duration before it is divided into seconds
            // and handed to setLoopRange, so the loop never gets a negative end.
            if (MusicLibraryApi.getInstance().beforeCutEndDuration <= 0L) {
                MusicLibraryApi.getInstance().beforeCutEndDuration = MusicBindUtils.getDurationSecond(musicDetial) * 1000L;
            }
            MusicLibraryApi.getInstance().currentCutEndDuration = MusicLibraryApi.getInstance().beforeCutEndDuration / 1000L;
            MusicLogCatUtil.e("goPlayMusic  setLoopRange " + " startDuration:" + MusicLibraryApi.getInstance().beforeCutStartDuration + "--endDuration:" + MusicLibraryApi.getInstance().beforeCutEndDuration);
            MediaPlayUtils.getPlayerInstance().setLoopRange(MusicLibraryApi.getInstance().beforeCutStartDuration, MusicLibraryApi.getInstance().beforeCutEndDuration);
        }
        // Each progress tick moves the seekbar to DateUtils.getProgressSecond(current), and when
        // current equals max the seekbar is set from max. A null seekbar, as when the row has no
        // cut view, skips the update.
        MediaPlayUtils.getPlayerInstance().setOnProgressListener(new OnProgressListener() {
            @Override
            public void onProgressChange(long current, long max) {
                if (music_cut_rangeseekbar != null) {
                    music_cut_rangeseekbar.setProgress(DateUtils.getProgressSecond(current));
                    if (max == current) {
                        music_cut_rangeseekbar.setProgress(DateUtils.getProgressSecond(max));
                    }
                }
            }
        });
    }

    /**
     * Passes the download url, row index and resolved path to MusicBindUtils along with the
     * playing flag.
     */
    public void setMusicPlayUi(boolean isPlay) {
        MusicBindUtils.setUseMusicStatus(view(), isPlay, musicDetial.download_url, itemPosition, getMusicPath(musicDetial));
    }

    /**
     * Resolves where the file lives. Pages other than 1 use RecFileUtils.MusicPATH plus file_name,
     * except page 0 for a track flagged isUsedLoaclMusic. Page 1 and that page 0 case use
     * file_name as it stands. Example: page 2 with file a.mp3 gives MusicPATH followed by a.mp3.
     */
    public String getMusicPath(MusicDetial musicDetial) {
        return (MusicLibraryApi.getInstance().currentPagePosition != 1 && !(MusicLibraryApi.getInstance().currentPagePosition == 0
                && musicDetial.isUsedLoaclMusic)) ?
                RecFileUtils.MusicPATH + musicDetial.file_name : musicDetial.file_name;
    }

    @Override
    protected void unbind() {
        super.unbind();
    }

    /**
     * Receives the tag of the new current track: a matching row shows the playing state, and any
     * other row shows the stopped state.
     */
    @Override
    public void onCutMusicChanage(String title) {
        if (title.equals(musicDetial.cate_name_cn)) {//更改当前Item样式，播放音乐
            setMusicPlayUi(true);
            MusicLogCatUtil.e("setMusicPlayUi  true clickTitle:" + title + "-当前的-" + musicDetial.cate_name_cn);
        } else {
            setMusicPlayUi(false);
            MusicLogCatUtil.e("setMusicPlayUi  false clickTitle:" + title + "-当前的-" + musicDetial.cate_name_cn);
        }
    }

    @Override
    public void onMusicLoadComplete(String title) {
        // Downloads are matched by url rather than by tag. Playback starts only while
        // MusicPageFragment reports the page showing, and InitPlayMusic then also checks the tab.
        if (title.equals(musicDetial.download_url) && MusicPageFragment.isPageShowing) {//需要修改状态(比较url)
            InitPlayMusic();
        }
    }

    @Override
    public void updataLoadProgress(String url, int progressLength) {
        // Shows and advances the ring only for the row whose url matches and whose ring was found
        // in bind.
        if (url.equals(musicDetial.download_url) && (music_progress_view != null)) {
            music_progress_view.setVisibility(View.VISIBLE);
            music_progress_view.setProgress(progressLength);
        }
    }

}
