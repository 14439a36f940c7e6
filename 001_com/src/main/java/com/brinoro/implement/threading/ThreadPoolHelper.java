package com.brinoro.implement.threading;

import android.os.Build;
import android.os.Process;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Thread Pool Helper
 * a Helper will provide a threadpool which is build by concurrent.ThreadPoolExecutor
 * and lets its core threads time out when idle
 */
public class ThreadPoolHelper {
    // number of core threads
    private static final int CORE_POOL_SIZE = 2;
    // maximum number of threads
    private static final int MAXMUM_POOL_SIZE = 4;

    private static final int KEEP_ALIVE_SECONDS = 30;// idle keep-alive time in seconds

    public static final int CORE_QUEUE_SIZE = 128;// capacity of the work queue

    /**
     * volatile lets the unlocked null check see a fully built executor.
     */
    private static volatile ThreadPoolExecutor sharedExecutor;

    private static int threadPriority = Process.THREAD_PRIORITY_BACKGROUND;

    public static ThreadPoolExecutor getExecutor() {
        if (sharedExecutor == null) {

            synchronized (ThreadPoolHelper.class) {
                //tow ways invoking getExecutor() created sharedExcutor on the same time, the latter one will not to create Excutor
                if (sharedExecutor == null) {
                    sharedExecutor = createExecutor(
                            CORE_POOL_SIZE,
                            MAXMUM_POOL_SIZE,
                            KEEP_ALIVE_SECONDS,
                            CORE_QUEUE_SIZE,
                            new PriorityThreadFactory(threadPriority));
                    //allowCoreThreadTimeOut is available from API 9
                    if (Build.VERSION.SDK_INT > 8) {
                        // Core threads also exit after 30 idle seconds, so an idle pool holds no
                        // threads.
                        sharedExecutor.allowCoreThreadTimeOut(true);
                    }
                }
            }
        }
        return sharedExecutor;
    }

    /**
     * Returns null instead of throwing if the task is rejected, e.g. with 4 threads busy and 128
     * tasks queued, so callers must check for null.
     */
    public static Future<?> submit2(Runnable runnable) {
        Future<?> future = null;
        try {
            future = getExecutor().submit(runnable);
        } catch (Throwable e) {
        }
        return future;
    }

    public static ThreadPoolExecutor createExecutor(int corePoolSize, int maximumPoolSize, int keepAlive, int queueSize, ThreadFactory threadFactory) {
        // Threads past the core count start only when this queue is full, so the pool grows beyond
        // 2 only once 128 tasks wait. Zero or less gives an unbounded queue, which never grows
        // past the core size.
        BlockingQueue<Runnable> workQueue = queueSize > 0 ? new LinkedBlockingQueue<Runnable>(queueSize) : new
                LinkedBlockingQueue<Runnable>();
        return new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAlive, TimeUnit.SECONDS, workQueue,
                threadFactory);
    }

    private static class PriorityThreadFactory implements ThreadFactory {

        private int priority = Process.THREAD_PRIORITY_BACKGROUND;
        private final AtomicInteger threadCounter = new AtomicInteger();

        public PriorityThreadFactory(int priority) {
            this.priority = priority;
        }

        @Override
        public Thread newThread(Runnable r) {
            int counter = threadCounter.getAndIncrement();
            return new Thread(r, "arup thread:" + counter) {
                @Override
                public void run() {
                    // setThreadPriority acts on the calling thread, so it must run here on the new
                    // thread, not in newThread.
                    Process.setThreadPriority(PriorityThreadFactory.this.priority);
                    super.run();
                }
            };
        }
    }
}
