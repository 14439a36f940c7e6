/*
 * Pairs a finished-audio path with its raw pcm working file and creates their directory on
 * construction; for example, a.wav gets a.wav.pcm beside it.
 */
package com.garrimex.android.audio.core;

import java.io.File;

/**
 * 一次配音的文件：成品音频和录制中的原始 PCM 数据（成品路径 + ".pcm"）
 */
public class RecFiles {

    public final File audioFile;
    public final File pcmFile;

    public RecFiles(String audioPath) {
        audioFile = new File(audioPath);
        pcmFile = new File(audioPath + ".pcm");
        File dir = audioFile.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
    }

    /**
     * 删除成品和 PCM 数据
     */
    public void clearFiles() {
        audioFile.delete();
        pcmFile.delete();
    }
}
