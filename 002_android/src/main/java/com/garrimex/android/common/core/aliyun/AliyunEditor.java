/*
 * Wraps an Aliyun editor that is created for one video URI. init must run first, because it
 * creates the editor and binds it to a SurfaceView; every other method forwards music, mix weight
 * or lifecycle calls to that editor.
 */
package com.garrimex.android.common.core.aliyun;

import android.net.Uri;
import android.view.SurfaceView;

import com.aliyun.qupai.editor.AliyunIEditor;
import com.aliyun.qupai.editor.impl.AliyunEditorFactory;
import com.aliyun.struct.effect.EffectBean;
import com.garrimex.android.common.core.inter.EditorInterface;

/**
 * 阿里云
 */

public class AliyunEditor implements EditorInterface {
    public AliyunIEditor aliyunEditor;

    @Override
    public void init(Uri videoUri, SurfaceView surfaceView) {
        // A second init replaces the editor without calling onDestroy on the previous one.
        aliyunEditor = AliyunEditorFactory.creatAliyunEditor(videoUri);
        aliyunEditor.init(surfaceView);
    }

    @Override
    public void addMusic(EffectBean effectBean) {
        aliyunEditor.applyMusic(effectBean);
    }

    @Override
    public void updateMusicMixWeight(int musicWeight) {
        aliyunEditor.applyMusicMixWeight(musicWeight);
    }

    @Override
    public void onPause() {
        aliyunEditor.onPause();
    }

    @Override
    public void onResume() {
        aliyunEditor.onResume();
    }

    @Override
    public void onDestroy() {
        aliyunEditor.onDestroy();
    }
}
