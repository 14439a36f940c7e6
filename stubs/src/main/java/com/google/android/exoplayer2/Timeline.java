// Stand-in for ExoPlayer 2.x (not on Maven Central): timeline; the stand-in plays one item, so one window and one period.
package com.google.android.exoplayer2;

/**
 * Window and period counts are fixed at one here; ExoPlayer's timeline counts the source's own.
 */
public class Timeline {

    public int getWindowCount() {
        return 1;
    }

    public int getPeriodCount() {
        return 1;
    }
}
