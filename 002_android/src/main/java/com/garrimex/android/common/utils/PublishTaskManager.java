/*
 * Runs the three publishing steps as a cycle. Each next() runs the step at the current index,
 * advances the index modulo 3 and calls back into the listener. cancel stops every later step for
 * good.
 */
package com.garrimex.android.common.utils;

/**
 * 发布任务队列：合成 -> 移动到输出目录 -> 生成封面并上传。
 * 每一步完成后由调用方再调用 next() 进入下一步。
 */
public class PublishTaskManager {

    private static final int STEP_COMPOSE = 0;
    private static final int STEP_MOVE = 1;
    private static final int STEP_UPLOAD = 2;

    public TaskListener listener;

    /**
     * 下一步的序号；上传一步之后回到合成，重新发布时从头开始。cancel 后不再执行任何一步
     */
    private int step = STEP_COMPOSE;
    private boolean canceled = false;

    public interface TaskListener {
        void compostVideo();

        void moveVideo();

        void uploadVideo();
    }

    /**
     * 执行队列中的下一步
     */
    public void next() {
        // A missing listener also returns without advancing, so the same step runs once a listener
        // is set.
        if (canceled || listener == null) {
            return;
        }
        int current = step;
        // Advanced before the callback, so a listener that calls next() from inside its callback
        // reaches the following step; after upload (2) it wraps to compose (0).
        step = (step + 1) % 3;
        switch (current) {
            case STEP_COMPOSE:
                listener.compostVideo();
                break;
            case STEP_MOVE:
                listener.moveVideo();
                break;
            case STEP_UPLOAD:
                listener.uploadVideo();
                break;
        }
    }

    /**
     * 清空队列
     */
    public void cancel() {
        canceled = true;
        // Dropping the listener also releases the reference to whoever registered it.
        listener = null;
    }
}
