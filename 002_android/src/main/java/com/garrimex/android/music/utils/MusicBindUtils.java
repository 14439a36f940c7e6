/*
 * Binds music list rows and their cut panel to MusicDetial data and drives preview playback
 * through the shared MediaPlayUtils player. bindMusicView fills a row's text and cover.
 * setUseMusicStatus switches a row between its playing and idle look and picks the use or
 * cancel-use label. bindCutMusicView sets up a RangeSeekBar whose listener, from setCutListener,
 * keeps the duration labels current and, on release, stores the cut range in MusicLibraryApi and
 * restarts looped playback. State is shared through the MusicLibraryApi and MusicPlayManager
 * singletons: currentPagePosition decides how lengths are read, beforeMusicPath decides the label,
 * and currentCutStartDuration/EndDuration hold the chosen range.
 */
package com.garrimex.android.music.utils;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.garrimex.android.common.utils.HandlerUtils;
import com.garrimex.android.common.utils.RecorderLogUtils;
import com.garrimex.android.music.manager.MusicPlayManager;
import com.garrimex.android.music.widget.CircleProgressView;
import com.garrimex.android.music.widget.RangeSeekBar;
import com.garrimex.android.player.listener.OnProgressListener;
import com.garrimex.base.RippleApi;
import com.garrimex.base.model.MusicDetial;
import com.garrimex.base.ui.image.ImageBinder;
import com.garrimex.base.ut.UTWidget;
import com.garrimex.base.utils.DPUtils;
import com.garrimex.base.utils.ViewUtils;
import com.garrimex.recorder.R;

public class MusicBindUtils {

    /**
     * Fills title, singer and duration of one row. An empty cover_image shows the default
     * cover. isHasCoverImage is not read.
     */
    public static void bindMusicView(View view, final MusicDetial detail, boolean isHasCoverImage) {
        TextView title = (TextView) view.findViewById(R.id.tv_music_title);
        TextView singer = (TextView) view.findViewById(R.id.tv_music_singer);
        TextView duration = (TextView) view.findViewById(R.id.tv_music_duration);
        // The duration label gets the same top font that bindCutMusicView gives the two cut
        // labels.
        ViewUtils.setTypeface(duration, RippleApi.getInstance().getFontFamily().getTopFont());
        ImageView iv_music_cover = (ImageView) view.findViewById(R.id.iv_music_cover);
        if (!TextUtils.isEmpty(detail.cover_image)) {
            ImageBinder.bindRoundImage(iv_music_cover, detail.cover_image, R.drawable.yc_default_music_cover, 2, null);
        } else {
            iv_music_cover.setImageResource(R.drawable.yc_default_music_cover);
        }
        // The progress circle hides itself when its onEnd callback fires; setUseMusicStatus
        // separately shows or hides it by download position.
        final CircleProgressView music_progress_view = (CircleProgressView) view.findViewById(R.id.music_progress_view);
        music_progress_view.setOnProgressListener(new CircleProgressView.onProgressListener() {
            @Override
            public void onEnd() {
                music_progress_view.setVisibility(View.GONE);
            }
        });
        title.setText(detail.title);
        // An empty author hides the singer line; a non-empty author shows it again.
        if (TextUtils.isEmpty(detail.author)) {
            singer.setVisibility(View.GONE);
        } else {
            singer.setVisibility(View.VISIBLE);
            singer.setText(detail.author);
        }
        // The duration shown is in whole seconds from getDurationSecond, so on the local tab a
        // length of 61501 ms shows as 62 seconds.
        duration.setText(DateUtils.cutMusicTimeParse(getDurationSecond(detail)));
    }

    /**
     * Builds the use form of the flag: 60x27 dp, right-aligned, vertically centred, 12 dp right
     * margin. Unlike setMusicCancelUse it leaves visibility alone, so a flag made INVISIBLE by
     * setUseMusicStatus stays hidden.
     */
    public static void setMusicUse(TextView flag) {
        flag.setBackgroundResource(R.drawable.yc_use_music_background);
        flag.setText("使用");
        // Fresh params are built on each call, so they replace whatever layout params the view
        // had; the rules only take effect inside a RelativeLayout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DPUtils.dp2px(60), DPUtils.dp2px(27));
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.rightMargin = DPUtils.dp2px(12);
        flag.setLayoutParams(params);
    }

    /**
     * Cancel-use form: 75 dp wide instead of 60, and it forces the flag VISIBLE.
     */
    private static void setMusicCancelUse(TextView flag) {
        flag.setVisibility(View.VISIBLE);
        flag.setBackgroundResource(R.drawable.rec_cancel_use_bg);
        flag.setText("取消使用");
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DPUtils.dp2px(75), DPUtils.dp2px(27));
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.rightMargin = DPUtils.dp2px(12);
        flag.setLayoutParams(params);
    }

    /**
     * 设置音乐item的状态
     *
     * @param v                       view
     * @param isPlaying               是否在试听播放
     * @param hasDownLoad             下载等待状态
     * @param currentDownLoadPosition 当前item的position
     * @param musicPath               音乐的保存路径
     */
    public static void setUseMusicStatus(View v, boolean isPlaying, String hasDownLoad, int currentDownLoadPosition, String musicPath) {
        final TextView tv_play_music = (TextView) v.findViewById(R.id.tv_play_music);//使用
        final ImageView iv_play_img = (ImageView) v.findViewById(R.id.iv_play_img);//播放
        TextView tv_normal_line = (TextView) v.findViewById(R.id.tv_normal_line);
        CircleProgressView music_progress_view = (CircleProgressView) v.findViewById(R.id.music_progress_view);
        View ll_cut_music = v.findViewById(R.id.ll_cut_music);
        final ImageView iv_music_status = (ImageView) v.findViewById(R.id.iv_music_status);
        if (isPlaying) {//正在播放的音乐
            tv_play_music.setVisibility(View.VISIBLE);
            iv_play_img.setVisibility(View.VISIBLE);
            tv_normal_line.setVisibility(View.GONE);
            ll_cut_music.setVisibility(View.VISIBLE);
            iv_music_status.setImageResource(R.drawable.yc_pause_music_icon);
            // The animated playing icon is loaded 200 ms later through the duration view's message
            // queue, with disk caching off. It is skipped when RippleApi has no context, and any
            // Glide failure is swallowed.
            final TextView duration = (TextView) v.findViewById(R.id.tv_music_duration);
            if (RippleApi.getInstance().context != null) {
                duration.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Glide.with(RippleApi.getInstance().context).load(R.drawable.yc_music_ing).dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE).into(iv_play_img);
                        } catch (Exception e) {

                        }
                    }
                }, 200);
            }
            final View finalV = v;
            // Registers a listener on the shared player that moves this row's cut seekbar. The
            // seekbar is looked up again on each tick, so a row without music_cut_seekbar is
            // simply ignored.
            MediaPlayUtils.getPlayerInstance().setOnProgressListener(new OnProgressListener() {
                @Override
                public void onProgressChange(long currentDuration, long totalDuration) {
                    if (finalV.findViewById(R.id.music_cut_seekbar) != null) {
                        ((RangeSeekBar) finalV.findViewById(R.id.music_cut_seekbar)).setProgress(DateUtils.getProgressSecond(currentDuration));
                    }
                }
            });
        } else {
            tv_play_music.setVisibility(View.INVISIBLE);
            iv_play_img.setVisibility(View.INVISIBLE);
            tv_normal_line.setVisibility(View.VISIBLE);
            ll_cut_music.setVisibility(View.GONE);
            iv_music_status.setImageResource(R.drawable.yc_play_music_icon);
        }
        // The cancel label is chosen only on page 0, the used tab, when beforeMusicPath equals
        // this row's path. Because setMusicCancelUse forces VISIBLE, the flag then shows even in
        // the idle branch. setMusicUse keeps the INVISIBLE set above.
        if (MusicLibraryApi.getInstance().currentPagePosition == 0 && !TextUtils.isEmpty(MusicLibraryApi.getInstance().beforeMusicPath) && MusicLibraryApi.getInstance().beforeMusicPath.equals(musicPath)) {
            setMusicCancelUse(tv_play_music);
        } else {
            setMusicUse(tv_play_music);
        }
        // Only the row whose position equals MusicPlayManager's currentDownLoadPosition shows the
        // download circle.
        if (MusicPlayManager.getPlayManagerInstance().currentDownLoadPosition == currentDownLoadPosition) {//当前下载
            music_progress_view.setVisibility(View.VISIBLE);
        } else {
            music_progress_view.setVisibility(View.GONE);
        }
        // hasDownLoad is forwarded unchanged; this method does not read it.
        MusicPlayManager.getPlayManagerInstance().setDownloadWaitStatus(hasDownLoad);
    }


    //绑定裁剪信息
    public static void bindCutMusicView(View view, final MusicDetial musicDetial, float cutStart, float cutEnd, int position, String musicPath) {
        TextView beginDurationtextView = (TextView) view.findViewById(R.id.tv_begin_duration);
        TextView endDuraionTextView = (TextView) view.findViewById(R.id.tv_end_duradion);
        ViewUtils.setTypeface(beginDurationtextView, RippleApi.getInstance().getFontFamily().getTopFont());
        ViewUtils.setTypeface(endDuraionTextView, RippleApi.getInstance().getFontFamily().getTopFont());
        final RangeSeekBar music_cut_seekbar = (RangeSeekBar) view.findViewById(R.id.music_cut_seekbar);
        try {
            // The bar's range runs from 0 to the track length in seconds, as computed by
            // getDurationSecond.
            music_cut_seekbar.setRules(0, getDurationSecond(musicDetial), 1, 1);
            music_cut_seekbar.setValue(cutStart, cutEnd);
            MusicLogCatUtil.e("bindCutMusicView start:" + cutStart + " end:" + cutEnd);
            // Values are truncated to long, so a cutStart of 12.7 is stored as 12. If setRules or
            // setValue throws, the stored range keeps its earlier values and the labels below show
            // those instead.
            MusicLibraryApi.getInstance().currentCutStartDuration = (long) (cutStart);
            MusicLibraryApi.getInstance().currentCutEndDuration = (long) (cutEnd);
        } catch (Exception e) {
            MusicLogCatUtil.e("初始化裁剪控件异常" + e.getMessage());
        }
        // The labels read the stored range in MusicLibraryApi, not the cutStart/cutEnd arguments.
        beginDurationtextView.setText(DateUtils.cutMusicTimeParse(MusicLibraryApi.getInstance().currentCutStartDuration));
        endDuraionTextView.setText(DateUtils.cutMusicTimeParse(MusicLibraryApi.getInstance().currentCutEndDuration));
        final TextView flag = (TextView) view.findViewById(R.id.tv_play_music);
        setCutListener(position, music_cut_seekbar, beginDurationtextView, endDuraionTextView, musicDetial, flag, musicPath);
    }

    /**
     * 暂停播放音乐
     */
    public static void pauseAudioPlaying(RangeSeekBar music_cut_seekbar) {
        // Pauses the shared player and clears the seekbar's progress marker; a null seekbar only
        // skips the clearing.
        MediaPlayUtils.getPlayerInstance().pause();
        if (music_cut_seekbar != null) {
            music_cut_seekbar.clearProgress();
        }
    }

    /**
     * On the local tab, and on the used tab for tracks flagged isUsedLoaclMusic, length is read as
     * milliseconds and rounded to seconds, with a remainder above 500 rounding up: 61500 gives 61
     * and 61501 gives 62. Any other case returns length as it is. Because && binds tighter than
     * ||, the flag check applies only to the used tab.
     */
    public static int getDurationSecond(MusicDetial musicDetial) {
        int position = MusicLibraryApi.getInstance().currentPagePosition;
        if (position == MusicLibraryApi.LOCALMUSICTABPOSITION || position == MusicLibraryApi.USEDMUSICTABPOSITION && musicDetial.isUsedLoaclMusic) {
            int duration = musicDetial.length / 1000;
            int remain = musicDetial.length % 1000;
            return remain > 500 ? duration + 1 : duration;
        }
        return musicDetial.length;
    }

    private static void setCutListener(final int position, final RangeSeekBar music_cut_seekbar, final TextView tv_begin_duration, final TextView tv_end_duradion, final MusicDetial musicDetial, final TextView usedMusic, final String musicPath) {
        music_cut_seekbar.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser) {

                // isFromUser is not checked, so the labels also follow programmatic changes such
                // as setValue in bindCutMusicView.
                tv_begin_duration.setText(DateUtils.cutMusicTimeParse(min));

                tv_end_duradion.setText(DateUtils.cutMusicTimeParse(max));
            }

            @Override
            public void onCursorSeekBarClick() {
                Log.e("tango", "call pause function...");
                // Touching a cursor pauses playback; playback only resumes in onCursorSeekbarUp.
                pauseAudioPlaying(music_cut_seekbar);
            }

            @Override
            public void onCursorSeekbarUp(final float min, final float max) {
                if (musicDetial != null) {
                    // On the used tab, when this row is the last used music and the released range
                    // differs from the stored one, the flag switches back to the use form.
                    if (musicPath.equals(MusicLibraryApi.getInstance().beforeMusicPath) && MusicLibraryApi.getInstance().currentPagePosition == MusicLibraryApi.USEDMUSICTABPOSITION) {
                        // Both sides go through the same conversion as the store below: min
                        // seconds times 1000, then DateUtils.getProgressSecond.
                        if (MusicLibraryApi.getInstance().currentCutStartDuration != DateUtils.getProgressSecond(min * 1000f) || MusicLibraryApi.getInstance().currentCutEndDuration != DateUtils.getProgressSecond(max * 1000f)) {
                            setMusicUse(usedMusic);
                        }
                    }
                    // The range is stored on every release, before the posted report runs and
                    // reads it.
                    MusicLibraryApi.getInstance().currentCutStartDuration = DateUtils.getProgressSecond(min * 1000f);
                    MusicLibraryApi.getInstance().currentCutEndDuration = DateUtils.getProgressSecond(max * 1000f);
                    // The report runs later on HandlerUtils and reads the values in their state at
                    // that time. It fires once and then clears isCanReportCutMusicLog, so later
                    // releases send nothing until the flag is true again. Row and page are sent
                    // 1-based. The category name comes from musicTabModel.categorys at
                    // currentPagePosition.
                    HandlerUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            //在裁剪上传埋点
                            if (MusicLibraryApi.getInstance().isCanReportCutMusicLog && MusicLibraryApi.getInstance().currentPagePosition != -1) {
                                RecorderLogUtils.seleteMusicClick(
                                        UTWidget.FeedMucut,
                                        String.valueOf(musicDetial.music_id),
                                        musicDetial.title,
                                        String.valueOf(position + 1),
                                        MusicLibraryApi.getInstance().musicTabModel.categorys.get(MusicLibraryApi.getInstance().currentPagePosition).category.name_cn,
                                        String.valueOf(MusicLibraryApi.getInstance().currentPagePosition + 1),
                                        true,
                                        String.valueOf(MusicLibraryApi.getInstance().currentCutStartDuration),
                                        String.valueOf(MusicLibraryApi.getInstance().currentCutEndDuration),
                                        MusicBindUtils.getDurationSecond(musicDetial) + "");
                                MusicLibraryApi.getInstance().isCanReportCutMusicLog = false;
                            }
                        }
                    });
                    //拖动结束时若未在播放，则从裁剪起点循环播放
                    if (!MediaPlayUtils.getPlayerInstance().isAudioPlayerPlaying) {
                        Log.e("tango", "call resume function...");
                        MediaPlayUtils.getPlayerInstance().start();
                        MediaPlayUtils.getPlayerInstance().setLoopRange((long) (min * 1000), (long) (max * 1000));
                        MediaPlayUtils.getPlayerInstance().seekTo((long) (min * 1000));
                        MediaPlayUtils.getPlayerInstance().setOnProgressListener(new OnProgressListener() {
                            @Override
                            public void onProgressChange(long currentDuration, long totalDuration) {
                                music_cut_seekbar.setProgress(DateUtils.getProgressSecond(currentDuration));
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Both helpers call findViewById directly, so root must contain a view with this id.
     */
    public static void setViewVisible(View root, int id, int visible) {
        root.findViewById(id).setVisibility(visible);
    }

    public static int getViewVisibility(View root, int id) {
        return root.findViewById(id).getVisibility();
    }

}
