// Stand-in for ExoPlayer 2.x (not on Maven Central): adaptive track selection factory (MediaPlayer picks its tracks itself).
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.BandwidthMeter;

public class AdaptiveTrackSelection implements TrackSelection {

    public static class Factory implements TrackSelection.Factory {
        /**
         * Ignores bandwidthMeter; ExoPlayer's adapts to it.
         */
        public Factory(BandwidthMeter bandwidthMeter) {
        }
    }
}
