/*
 * Times recording segments. startRecord marks when a segment begins; startTime starts a repeating
 * tick that reports the current segment's elapsed milliseconds to the listener. stopTime ends the
 * tick and stores the segment's length. Lengths are kept in a list so deleteLast can undo the
 * newest one, and their sum is kept as the total.
 */
package com.garrimex.android.common.utils;

import java.util.ArrayList;

public class TempRecordingManager {

    public boolean timing = false;
    private long start;

    private ArrayList<Long> splitDuration = new ArrayList<Long>();
    private long totelDuration = 0L;

    public RecordingListener listener;

    public interface RecordingListener {
        void getDuration(int duration);
    }

    /**
     * While timing is true, each run calls startTime, which posts this runnable again with a delay
     * of 50, so the tick repeats. Once timing is false, it clears itself instead.
     */
    public Runnable runnable = new Runnable() {

        @Override
        public void run() {
            if (timing) {
                startTime();
                duration();
            } else {
                HandlerUtils.clearRunnable(runnable);
            }
        }

    };

    public void startTime() {
        timing = true;
        HandlerUtils.postDelay(runnable, 50);

    }

    /**
     * 拍摄当前段时长
     */
    public void duration() {
        // Nothing is reported until startRecord has set start.
        if (start != 0) {
            long end = System.currentTimeMillis();
            if (listener != null) {
                listener.getDuration((int) (end - start));
            }
        }
    }

    /**
     * 获取所有拍摄时长
     */
    public long getTotalDuration() {
        return totelDuration;
    }

    /**
     * 删除上一段视频耗时
     */
    public long deleteLast() {
        long duration = 0l;
        if (splitDuration != null && splitDuration.size() > 0) {
            duration = splitDuration.get(splitDuration.size() - 1);
            splitDuration.remove(splitDuration.size() - 1);
            // The total is clamped at zero below. Example: segments 3000 and 2000 give a total of
            // 5000; deleteLast returns 2000 and leaves 3000, and a call on an empty list returns
            // 0.
            totelDuration -= duration;
        }
        if (totelDuration <= 0) {
            totelDuration = 0;
        }
        return duration;
    }

    /**
     * 停止计时
     */
    public void stopTime() {
        // Clears timing first so a tick already queued stops instead of posting again. The stored
        // segment runs from the last startRecord to now.
        timing = false;
        HandlerUtils.clearRunnable(runnable);
        long end = System.currentTimeMillis();
        long duration = end - start;
        splitDuration.add(duration);
        totelDuration += duration;
    }

    /**
     * 开始记录拍摄时间
     */
    public void startRecord() {
        start = System.currentTimeMillis();

    }

}
