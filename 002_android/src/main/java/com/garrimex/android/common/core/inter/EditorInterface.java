/*
 * Contract for an editor that previews a Uri on a SurfaceView, follows host pause, resume and
 * destroy, and mixes in music with an adjustable weight.
 */
package com.garrimex.android.common.core.inter;

import android.net.Uri;
import android.view.SurfaceView;

import com.aliyun.struct.effect.EffectBean;

/**
 * 编辑
 */
public interface EditorInterface {
    void init(Uri uri, SurfaceView displayView);
    void onPause();
    void onResume();
    void onDestroy();
    void addMusic(EffectBean music);
    void updateMusicMixWeight(int recordMixWeight);
}
