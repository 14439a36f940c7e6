/*
 * Detects main-thread messages that run too long and reports them to a listener. The constructor
 * installs a Printer as the main Looper's message logger. The printer stamps _loopTimeStamp when a
 * dispatch begins and zeroes it when the dispatch ends. The thread's loop wakes every
 * intervalTime/2 ms. If a dispatch has been running for at least intervalTime, it clears the stamp
 * and calls onAppNotResponding with the name prefix. When ApplicationIdleMonitor reports idle, a
 * random extra sleep is added. samplingCal turns checking on or off from the beta and sampling
 * flags.
 */
package com.alibaba.motu.watch.mainRunLoop;

import android.content.Context;
import android.os.Looper;
import android.util.Log;
import android.util.Printer;

import com.alibaba.motu.watch.ApplicationIdleMonitor;
import com.alibaba.motu.watch.MotuWatch;
import com.alibaba.motu.watch.WatchConfig;

public class MainLooperMonitor extends Thread {

    private MainLooperListener _mainLooperListener = DEFAULT_ANR_LISTENER;
    private InterruptionListener _interruptionListener = DEFAULT_INTERRUPTION_LISTENER;
    private String _namePrefix = "";
    private final static MainLooperListener DEFAULT_ANR_LISTENER = new MainLooperListener() {
        @Override
        public void onAppNotResponding(String source) {
        }

        @Override
        public void onAppMonitorStat(String s, int i) {

        }
    };
    private final static InterruptionListener DEFAULT_INTERRUPTION_LISTENER = new InterruptionListener() {
        @Override
        public void onInterrupted(InterruptedException e) {
            String message = "Interrupted: " + e.getMessage();
        }
    };

    /**
     * Written by the printer on the main thread and cleared by the run loop after a report.
     */
    public long _loopTimeStamp = 0;
    public long _baseInterval = 0;
    public boolean _isStopMonitor = false;
    public boolean _isCloseSampling = false;
    public boolean _isBetaVersion = false;
    public ApplicationIdleMonitor _applicationIdleMonitor = null;

    /**
     * Written by ApplicationIdleMonitor's lifecycle callbacks while this thread reads it.
     */
    public long intervalTime;
    private static final int DEFAULT_ANR_TIMEOUT = 5000;

    public MainLooperMonitor(Context context) {
        this(DEFAULT_ANR_TIMEOUT, context);
    }

    public MainLooperMonitor(long baseInterval, Context context) {
        _baseInterval = baseInterval;
        intervalTime = _baseInterval;
        // Setting the logger replaces any Printer already installed on the main looper.
        Looper.getMainLooper().setMessageLogging(printer);
    }

    /**
     * Null restores the no-op default. Both setters return this so calls can be chained.
     */
    public MainLooperMonitor setMainLooperListener(final MainLooperListener listener) {
        if (null == listener) {
            _mainLooperListener = DEFAULT_ANR_LISTENER;
            return this;
        }

        _mainLooperListener = listener;
        return this;
    }

    public MainLooperMonitor setInterruptionListener(final InterruptionListener listener) {
        if (null == listener) {
            _interruptionListener = DEFAULT_INTERRUPTION_LISTENER;
            return this;
        }

        _interruptionListener = listener;
        return this;
    }

    /**
     * Sets the thread name prefix passed to the ANR listener; null is stored as an empty prefix.
     */
    public MainLooperMonitor setReportThreadNamePrefix(final String namePrefix) {
        _namePrefix = namePrefix == null ? "" : namePrefix;
        return this;
    }

    /**
     * Clears the thread name prefix passed to the ANR listener.
     */
    public MainLooperMonitor setReportMainThreadOnly() {
        _namePrefix = null;
        return this;
    }

    // Tracks the start and end of each message dispatched on the main looper.
    final Printer printer = new Printer() {

        @Override
        public void println(final String x) {
            // Looper logs a line starting ">>>>> Dispatching to" before each message and "<<<<<
            // Finished to" after it, so the stamp marks the start of the message in flight.
            if (x.startsWith(">>>>> Dispatching to")) {
                _loopTimeStamp = System.currentTimeMillis();
            } else if (x.startsWith("<<<<< Finished to")) {
                _loopTimeStamp = 0;
            }
        }

    };

    public void setiSStopMonitor(boolean is) {
        _isStopMonitor = is;
    }

    @Override
    public void run() {
        setName("MainLooper_Monitor");
        // With both flags at their false defaults, samplingCal sets _isStopMonitor to true, so
        // checks stay off until the flags or setiSStopMonitor change it.
        samplingCal();
        while (!isInterrupted()) {
            try {
                // This config flag is set when the last activity is destroyed, which ends the
                // thread.
                if (MotuWatch.getInstance().getWatchConfig().closeMainLooperMonitor) {
                    break;
                }

                if (!_isStopMonitor) {
                    final long preLooperTimeStamp = _loopTimeStamp;
                    final long delta = Math.abs(System.currentTimeMillis()
                            - preLooperTimeStamp);
                    // For example, with a dispatch started at 10000, a check at 15200 and
                    // intervalTime 5000, the delta is 5200, so a report is made. Zeroing the stamp
                    // means one long message is reported once.
                    if (_loopTimeStamp > 0 && delta >= intervalTime) {
                        _loopTimeStamp = 0;
                        _mainLooperListener.onAppNotResponding(_namePrefix);
                    }

                    if (_applicationIdleMonitor != null && _applicationIdleMonitor.isIdleStatus()) {
                        long randomIntervalTime = 0;
                        // The random value lies between intervalTime and 5000, whichever order
                        // they fall in. With intervalTime 10000 and a draw of 8000, the extra
                        // sleep is 3000. Added to the 5000 below, the total pause equals the draw.
                        if (intervalTime < 5000){
                            randomIntervalTime = getRandomNumber((int) intervalTime,5000);
                        }else {
                            randomIntervalTime = getRandomNumber(5000, (int) intervalTime);
                        }
                        if (randomIntervalTime > intervalTime/2) {
                            Thread.sleep(randomIntervalTime - intervalTime/2);
                        }
                    }
                }
                // Half-interval wakeups mean a stall is reported at most about 1.5 × intervalTime
                // after it begins, when no idle sleep is added.
                Thread.sleep(intervalTime/2);
            } catch (InterruptedException e) {
                // An interrupt during sleep is passed to the listener, and then the loop exits.
                _interruptionListener.onInterrupted(e);
                break;
            }
        }
    }

    public interface MainLooperListener {
        void onAppNotResponding(String source);
        void onAppMonitorStat(final String key, final int value);
    }

    public interface InterruptionListener {
        void onInterrupted(InterruptedException exception);
    }

    /**
     * If sampling is closed, monitoring stays on. Otherwise it runs only when _isBetaVersion is
     * set.
     */
    public void samplingCal() {
        try {
            if (!this._isCloseSampling) {
                if (!_isBetaVersion) {
                    _isStopMonitor = true;
                } else {
                    _isStopMonitor = false;
                }
            } else {
                _isStopMonitor = false;
            }
        } catch (Exception e) {
            Log.e(WatchConfig.TAG, "sampling cal err", e);
        }
    }

    /**
     * Returns a value from minNum to maxNum inclusive, because the range is widened by one before
     * truncation. For example, 5000 to 10000 yields one of 5001 values.
     */
    private int getRandomNumber(int minNum, int maxNum) {
        int result = 0;
        try {
            result = (int) (Math.random() * ((maxNum - minNum) + 1)) + minNum;
        } catch (Exception e) {
            Log.e(WatchConfig.TAG, "get random number err", e);
        }
        return result;
    }
}
