/*
 * Records a voice-over while a button is held: each press starts a worker thread that appends
 * microphone PCM to the pcm file, and each release joins that thread. init must run first to empty
 * or reload the file, and videoPrepared gates recording so nothing is captured before the video
 * can play. Finishing stops recording and writes a 44-byte WAV header plus exactly the video's
 * duration of audio, trimmed or padded with silence, then returns the path and range to the
 * calling Activity. The pcm file is shared between the recording thread and writeAudio, so
 * recording must stop before the write.
 */
package com.garrimex.android.audio;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.garrimex.android.audio.core.RecFiles;
import com.garrimex.base.ui.YCToast;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

/**
 * 配音录制：按住按钮时从麦克风录 PCM 追加到 RecFiles.pcmFile，松开暂停；
 * 完成时按视频进度把 PCM 截断或补静音到相同时长，写成 WAV 音频并把结果返回给发布页。
 */
public class AudioRecordHelper {

    /**
     * One format serves both capture and the WAV header: 44.1 kHz mono 16-bit, so one second of
     * audio is 88200 bytes.
     */
    private static final int SAMPLE_RATE = 44100;
    private static final int CHANNELS = 1;
    private static final int BYTES_PER_SAMPLE = 2;
    private static final int WAV_HEADER_SIZE = 44;

    private Activity activity;
    private RecFiles recFiles;
    private AudioRecord audioRecord;
    private Thread recordThread;
    /**
     * Volatile because the recording thread polls it to know when to stop, while the UI thread
     * sets it.
     */
    private volatile boolean recording = false;
    /**
     * 视频准备好之前不录音，保证声音和画面从同一位置开始
     */
    private boolean videoReady = false;

    public AudioRecordHelper(Activity activity, RecFiles recFiles) {
        this.activity = activity;
        this.recFiles = recFiles;
    }

    /**
     * @param fillData true 时 recFiles 里已有上次的配音，新录的声音接在它后面
     */
    public void init(RecFiles recFiles, boolean fillData) {
        this.recFiles = recFiles;
        // Starts from an empty pcm file so this session never appends to an earlier take; if
        // loading fails, the file is deleted again so a partial copy is not kept.
        recFiles.pcmFile.delete();
        if (fillData) {
            try {
                loadPcmFromAudio();
            } catch (IOException e) {
                e.printStackTrace();
                recFiles.pcmFile.delete();
            }
        }
    }

    /**
     * 把已有的 WAV 音频去掉文件头作为 PCM 数据
     */
    private void loadPcmFromAudio() throws IOException {
        if (!recFiles.audioFile.exists() || recFiles.audioFile.length() <= WAV_HEADER_SIZE) {
            return;
        }
        InputStream in = new FileInputStream(recFiles.audioFile);
        OutputStream out = new FileOutputStream(recFiles.pcmFile);
        try {
            byte[] header = new byte[WAV_HEADER_SIZE];
            // Only a file that yields a full header beginning with RIFF is treated as WAV; the
            // remaining bytes are copied unchanged as PCM, matching the 44-byte layout wavHeader
            // writes.
            if (in.read(header) != WAV_HEADER_SIZE || header[0] != 'R' || header[1] != 'I' || header[2] != 'F' || header[3] != 'F') {
                return;
            }
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
        } finally {
            in.close();
            out.close();
        }
    }

    public void videoPrepared() {
        videoReady = true;
    }

    /**
     * 按下开始录，松开暂停
     */
    public void setButtonPressing(boolean pressing) {
        // Releasing, or pressing before videoPrepared, goes to stopRecording, which does nothing
        // when nothing is recording.
        if (pressing && videoReady) {
            startRecording();
        } else {
            stopRecording();
        }
    }

    private void startRecording() {
        if (recording) {
            return;
        }
        // The recorder is created once and reused across presses until destroy releases it; its
        // buffer is at least 4096 bytes, the same size as each read chunk.
        if (audioRecord == null) {
            int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(bufferSize, 4096));
        }
        try {
            audioRecord.startRecording();
        } catch (IllegalStateException e) {
            // On failure recording stays false, so the next press tries to start the microphone
            // again.
            YCToast.show("无法使用麦克风");
            return;
        }
        recording = true;
        final AudioRecord record = audioRecord;
        recordThread = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[4096];
                try {
                    // The file is opened in append mode so every press adds to what earlier
                    // presses and loadPcmFromAudio left in it.
                    OutputStream out = new FileOutputStream(recFiles.pcmFile, true);
                    try {
                        while (recording) {
                            int len = record.read(buffer, 0, buffer.length);
                            if (len > 0) {
                                out.write(buffer, 0, len);
                            } else {
                                // A zero or negative result from read is skipped with a short
                                // sleep instead of a busy loop.
                                Thread.sleep(10);
                            }
                        }
                    } finally {
                        out.close();
                    }
                } catch (IOException | InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        recordThread.start();
    }

    private void stopRecording() {
        if (!recording) {
            return;
        }
        // Clearing the flag and then joining lets the thread leave its loop and close the file, so
        // the pcm is complete before audioRecord.stop() and before writeAudio reads it.
        recording = false;
        try {
            recordThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        recordThread = null;
        audioRecord.stop();
    }

    /**
     * 视频播完时自动结束
     *
     * @param duration 视频时长 ms
     */
    public void videoPlayComplete(long duration) {
        stopAndFinish(duration);
    }

    /**
     * 结束录制，写出时长为 duration（ms）的音频，返回 mp3_path、start_duration、end_duration 给发布页
     */
    public void stopAndFinish(long duration) {
        stopRecording();
        try {
            writeAudio(duration);
        } catch (IOException e) {
            e.printStackTrace();
            YCToast.show("保存录音失败");
            return;
        }
        Intent data = new Intent();
        data.putExtra("mp3_path", recFiles.audioFile.getPath());
        // The returned range always starts at 0 and ends at the requested duration in ms.
        data.putExtra("start_duration", 0L);
        data.putExtra("end_duration", duration);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

    /**
     * PCM 截断或补静音到 duration，加上 WAV 文件头写到 recFiles.audioFile
     */
    private void writeAudio(long duration) throws IOException {
        // Milliseconds are converted to whole samples first and then to bytes, so the size is
        // always a whole number of 16-bit samples; for example, 1500 ms gives 1500*44100/1000 =
        // 66150 samples, times 2 = 132300 bytes.
        long dataSize = duration * SAMPLE_RATE / 1000 * CHANNELS * BYTES_PER_SAMPLE;
        RandomAccessFile out = new RandomAccessFile(recFiles.audioFile, "rw");
        try {
            // Truncating first means a longer earlier file leaves no trailing bytes after the new
            // data.
            out.setLength(0);
            out.write(wavHeader(dataSize));
            long written = 0;
            if (recFiles.pcmFile.exists()) {
                InputStream in = new FileInputStream(recFiles.pcmFile);
                try {
                    byte[] buffer = new byte[8192];
                    int len;
                    // PCM is copied only up to dataSize, so recorded audio that runs past the
                    // video length is dropped.
                    while (written < dataSize && (len = in.read(buffer)) > 0) {
                        int count = (int) Math.min(len, dataSize - written);
                        out.write(buffer, 0, count);
                        written += count;
                    }
                } finally {
                    in.close();
                }
            }
            // 录到的比视频短时用静音补齐
            byte[] silence = new byte[8192];
            while (written < dataSize) {
                int count = (int) Math.min(silence.length, dataSize - written);
                out.write(silence, 0, count);
                written += count;
            }
        } finally {
            out.close();
        }
    }

    private static byte[] wavHeader(long dataSize) {
        // 44100 * 1 * 2 = 88200 bytes per second for this format.
        long byteRate = SAMPLE_RATE * CHANNELS * BYTES_PER_SAMPLE;
        byte[] header = new byte[WAV_HEADER_SIZE];
        header[0] = 'R';
        header[1] = 'I';
        header[2] = 'F';
        header[3] = 'F';
        // The RIFF size counts everything after its own 8-byte tag and size field, which is
        // dataSize plus the remaining 36 header bytes.
        writeInt(header, 4, dataSize + 36);
        header[8] = 'W';
        header[9] = 'A';
        header[10] = 'V';
        header[11] = 'E';
        header[12] = 'f';
        header[13] = 'm';
        header[14] = 't';
        header[15] = ' ';
        writeInt(header, 16, 16);
        // Two-byte header fields set only their low byte; the zero-filled array supplies the high
        // byte.
        header[20] = 1; // PCM
        header[22] = CHANNELS;
        writeInt(header, 24, SAMPLE_RATE);
        writeInt(header, 28, byteRate);
        header[32] = CHANNELS * BYTES_PER_SAMPLE;
        header[34] = BYTES_PER_SAMPLE * 8;
        header[36] = 'd';
        header[37] = 'a';
        header[38] = 't';
        header[39] = 'a';
        writeInt(header, 40, dataSize);
        return header;
    }

    /**
     * Writes the low 32 bits of value in little-endian order, as WAV requires: 88200 (0x00015888)
     * becomes 0x88, 0x58, 0x01, 0x00.
     */
    private static void writeInt(byte[] buffer, int offset, long value) {
        buffer[offset] = (byte) (value & 0xff);
        buffer[offset + 1] = (byte) ((value >> 8) & 0xff);
        buffer[offset + 2] = (byte) ((value >> 16) & 0xff);
        buffer[offset + 3] = (byte) ((value >> 24) & 0xff);
    }

    /**
     * 删除已录的声音，从头再录
     */
    public void reset() {
        stopRecording();
        // Both the finished audio and the pcm are removed, so the next finish holds only what is
        // recorded after this call, padded with silence.
        recFiles.clearFiles();
    }

    public void destroy() {
        stopRecording();
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
        // Only the intermediate pcm is deleted; an audio file already written by stopAndFinish is
        // kept for the caller.
        recFiles.pcmFile.delete();
    }
}
