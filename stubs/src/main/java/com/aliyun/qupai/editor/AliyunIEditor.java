// Stand-in for the short-video SDK's (com.aliyun) editor of one project.
package com.aliyun.qupai.editor;

import android.view.SurfaceView;

import com.aliyun.struct.effect.EffectBean;

public interface AliyunIEditor {

    int init(SurfaceView surfaceView);

    /** Background music (or a voice-over); a null path removes it. */
    int applyMusic(EffectBean music);

    /** Share of the music in the mix, 0-100. */
    int applyMusicMixWeight(int weight);

    void onPause();

    void onResume();

    void onDestroy();

    AliyunIPlayer createAliyunPlayer();
}
