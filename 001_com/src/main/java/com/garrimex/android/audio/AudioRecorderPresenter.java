/*
 * Runs a screen where the user records a voice track over a muted video, and keeps the video
 * position, the seek bar and the confirm and delete buttons in step. Holding the record button
 * starts the video and flags the helper as pressing. Letting go pauses the video. The constructor
 * either starts from a fresh temp mp3 path, or first copies the given audio to a new temp path on
 * an io thread and then calls init and bindClick on the main thread. bindClick must follow init,
 * because it uses the views and helper that init sets up. When resuming a recording, the first
 * prepare seeks the video to the length of the existing audio, so recording continues where that
 * audio ends.
 */
package com.garrimex.android.audio;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.garrimex.android.R;
import com.garrimex.android.audio.common.FileUtils;
import com.garrimex.android.audio.core.RecFiles;
import com.garrimex.android.audio.log.AudioRecUTLog;
import com.garrimex.android.audio.widget.AudioRecordButton;
import com.garrimex.android.player.exo.ExoPlayerVideoView;
import com.garrimex.android.player.listener.OnCompletionListener;
import com.garrimex.android.player.listener.OnPreparedListener;
import com.garrimex.android.player.listener.OnProgressListener;
import com.garrimex.base.ui.RippleDialog;
import com.garrimex.base.ui.YCToast;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;

@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
public class AudioRecorderPresenter {
    private RecFiles recFiles;
    public AudioRecordHelper audioRecordHelper;
    private View popupGuide;
    public AudioRecordButton audioRecordButton;
    public ExoPlayerVideoView videoView;
    private View okButton;
    private View delButton;
    private View btnBack;
    public SeekBar seekBar;
    public Activity activity;
    private View view;
    /**
     * Set true on the first RECORDING state. Together with a nonzero seek bar progress, it makes
     * the back button and onBackPressed ask before leaving.
     */
    public boolean modified = false;

    /**
     * The view's context is cast to Activity, so it must belong to one. A null or empty audioPath
     * starts a new recording.
     */
    public AudioRecorderPresenter(View view, @Nullable String audioPath, @NonNull String videoPath) {
        activity = ((Activity)view.getContext());
        this.view = view;
        if (TextUtils.isEmpty(audioPath)) {
            init(audioPath, videoPath);
            bindClick();
        } else {
            // The helper is given the copy at a fresh temp path and never the file at audioPath.
            // If the copy fails, a toast is shown and the activity finishes, so init never runs.
            Single.just(audioPath)
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String audioPath) throws Exception {
                        String mp3FilePath = getMp3FilePath();
                        FileUtils.copyFile(new File(audioPath), new File(mp3FilePath));
                        return mp3FilePath;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String mp3FilePath) throws Exception {
                        init(mp3FilePath, videoPath);
                        bindClick();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        YCToast.show("文件复制出错");
                        activity.finish();
                    }
                });
        }
    }

    /**
     * A non-empty mp3FilePath means continuing existing audio (fillData true). Otherwise a new
     * temp path is made and recFiles.clearFiles() runs, but only for that new path.
     */
    public void init(String mp3FilePath, String videoPath) {
        boolean fillData = !TextUtils.isEmpty(mp3FilePath);
        if (!fillData) {
            mp3FilePath = getMp3FilePath();
            recFiles = new RecFiles(mp3FilePath);
            audioRecordHelper = new AudioRecordHelper(activity, recFiles);
            recFiles.clearFiles();
        }
        else {
            recFiles = new RecFiles(mp3FilePath);
            audioRecordHelper = new AudioRecordHelper(activity, recFiles);
        }
        popupGuide = view.findViewById(R.id.pop_audio_record);
        // The guide stays visible on each init until the first RECORDING state stores the shown
        // flag.
        if (!AudioRecSp.HasShownAudioPopupGuide.get()) {
            popupGuide.setVisibility(View.VISIBLE);
        }
        audioRecordHelper.init(recFiles, fillData);
        audioRecordButton = (AudioRecordButton) view.findViewById(R.id.audio_button);
        videoView = (ExoPlayerVideoView)view.findViewById(R.id.video_view);
        okButton = view.findViewById(R.id.ok_button);
        delButton = view.findViewById(R.id.del_button);
        btnBack = view.findViewById(R.id.imgBack);
        seekBar = (SeekBar) view.findViewById(R.id.seek_bar);
        // Returning true consumes every touch, so the seek bar only displays progress and cannot
        // be dragged.
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        videoView.init(videoView.getContext());
        videoView.setResizeMode(3);
        videoView.setVideoUri(Uri.parse(videoPath), false);
        videoView.setMute(true);

        // A final copy is needed because the anonymous listener captures it and mp3FilePath may
        // have been reassigned above.
        final String finalMp3FilePath = mp3FilePath;
        videoView.setOnPreparedListener(new OnPreparedListener() {
            // The flag is per listener, so restoreProgress runs only on the first prepare. Any
            // later prepare just refreshes the helper and the progress.
            boolean firstPrepared = true;
            @Override
            public void onPrepared() {
                audioRecordHelper.videoPrepared();
                if(firstPrepared){
                    restoreProgress(finalMp3FilePath);
                    firstPrepared = false;
                }
                updateProgress(videoView.getCurrentPosition(), videoView.getDuration());
            }
        });
        videoView.setOnProgressListener(new OnProgressListener() {
            @Override
            public void onProgressChange(long currentPot, long duration) {
                updateProgress(currentPot, duration);
            }
        });

        videoView.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion() {
                // Only acts while the button is RECORDING or PENDING. It hands the full video
                // duration to the helper and logs an automatic end.
                if (audioRecordButton.state == AudioRecordButton.State.RECORDING || audioRecordButton.state == AudioRecordButton.State.PENDING) {
                    audioRecordHelper.videoPlayComplete(videoView.getDuration());
                    AudioRecUTLog.customEnd(true);
                }
            }
        });
    }

    /**
     * Measures the existing audio with a MediaPlayer and seeks the video to that many
     * milliseconds. For example, a 4200 ms audio file puts the video at 4200 ms. On IOException
     * the stack trace is printed and the video is not moved.
     */
    public void restoreProgress(String audioTempFilePath){
            String[] sb = new String[2];
            sb[0] = "video duration: " + videoView.getDuration();
        try {
            MediaPlayer mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(audioTempFilePath);
            mediaPlayer.prepare();
            int audioDuration = mediaPlayer.getDuration();
            sb[1] = "audio duration: " + audioDuration;
            videoView.seekTo(audioDuration);
            mediaPlayer.release();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }


    /**
     * Positions under 50 ms count as zero. For example, 30 ms of 15000 gives max 15000 and
     * progress 0, and hides the confirm and delete buttons. 1200 gives progress 1200 and shows
     * them. Both values are cast to int.
     */
    public void updateProgress(long currentPosition, long totalPosition){
        if(currentPosition < 50){
            currentPosition = 0;
        }
        seekBar.setMax((int) totalPosition);
        seekBar.setProgress((int)currentPosition);
        if(currentPosition != 0){
            okButton.setVisibility(View.VISIBLE);
            delButton.setVisibility(View.VISIBLE);
        }else{
            okButton.setVisibility(View.INVISIBLE);
            delButton.setVisibility(View.INVISIBLE);
        }

    }
    public void bindClick() {
        audioRecordButton.onStateChangeListener = new AudioRecordButton.OnStateChangeListener() {
            @Override
            public void onStateChange(AudioRecordButton.State state) {
                onButtonStateChange(state);
            }
        };
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the full video length, then asks the helper to stop and finish at the
                // current video position.
                AudioRecUTLog.recConfirm((int)videoView.getDuration());
                audioRecordHelper.stopAndFinish(videoView.getCurrentPosition());
            }
        });

        delButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AudioRecUTLog.recDel();
                showDeleteRecordDialog();
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule as onBackPressed: only unsaved, nonzero progress asks for
                // confirmation. Otherwise the activity finishes at once.
                if (seekBar.getProgress() != 0 && modified) {
                    showCancelRecordDialog();
                } else {
                    activity.finish();
                }

            }
        });
    }

    /**
     * updateProgress(0, 0) sets the bar to zero and hides the confirm and delete buttons. That
     * also stops the back actions from prompting until recording moves the video again.
     */
    public void resetState() {
        videoView.seekTo(0);
        updateProgress(0, 0);
         //and Clear Audio
        audioRecordHelper.reset();
    }

    /**
     * Only RECORDING and NONE are handled. Any other state leaves the video and helper as they
     * are.
     */
    public void onButtonStateChange(AudioRecordButton.State state) {
        switch (state) {
            case RECORDING:
                modified = true;
                popupGuide.setVisibility(View.GONE);
                // Storing the flag keeps the guide hidden on later inits.
                AudioRecSp.HasShownAudioPopupGuide.set(true);
                {
                    String[] sb = new String[1];
                    sb[0] = "button recording: " + System.currentTimeMillis();
                }
                // The helper learns the press state before the video starts. On release it learns
                // it before the pause.
                audioRecordHelper.setButtonPressing(true);
                videoView.start();
                AudioRecUTLog.recStart((int)videoView.getDuration());
                break;
            case NONE:
                {
                    String[] sb = new String[1];
                    sb[0] = "button none: " + System.currentTimeMillis();
                }
                audioRecordHelper.setButtonPressing(false);
                videoView.pause();
                AudioRecUTLog.recEnd((int)videoView.getDuration());
                break;
        }
    }

    /**
     * The name ends in the current time in milliseconds, so calls made in different milliseconds
     * give different files under external storage.
     */
    public String getMp3FilePath() {
        return Environment.getExternalStorageDirectory() + "/Garrimex/temp/audiotemp/audio_temp_"+System.currentTimeMillis()+".mp3";
    }

    public void onResume() {

    }

    /**
     * Only the video is paused. Recording state in the helper is left to the button and helper.
     */
    public void onPause() {
        videoView.pause();
    }

    /**
     * Releases the player and the helper. Neither is usable afterwards.
     */
    public void onDestroy() {
        videoView.release();
        audioRecordHelper.destroy();
    }

    /**
     * Returns true when it handled back by showing the dialog. Returns false so the caller
     * performs its default back action.
     */
    public boolean onBackPressed() {
        if (seekBar.getProgress() != 0 && modified) {
            showCancelRecordDialog();
            return true;
        }
        return false;
    }


    /**
     * Give up finishes the activity. Cancel only dismisses the dialog and keeps the recording.
     */
    public void showCancelRecordDialog() {
        final RippleDialog dialog = new RippleDialog(view.getContext());
        dialog.setDialogSureBtn(R.string.upload_giveup, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });

        dialog.setDialogCancleBtn(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setMessage("确定放弃本次编辑的录音吗？");
        dialog.show();
    }


    /**
     * Confirming logs the delete with the video length, shows a toast and calls resetState, which
     * seeks to zero and clears the audio through the helper.
     */
    public void showDeleteRecordDialog() {
        final RippleDialog dialog = new RippleDialog(view.getContext());
        dialog.setDialogSureBtn(R.string.upload_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AudioRecUTLog.recDelConfirm((int)videoView.getDuration());
                YCToast.show("已经删除");
                resetState();
            }
        });
        dialog.setDialogCancleBtn(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setMessage("确定要删除录音吗？");
        dialog.show();
    }
}
