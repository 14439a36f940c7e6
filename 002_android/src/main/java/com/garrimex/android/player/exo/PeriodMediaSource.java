/*
 * Implements ExoPlayer's MediaSource with every method empty. Preparing it never reports a
 * timeline to the listener, and release does nothing.
 */
package com.garrimex.android.player.exo;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.source.MediaPeriod;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.Allocator;

import java.io.IOException;

/**
 * 单时长媒体源
 */

public class PeriodMediaSource implements MediaSource {

    @Override
    public void prepareSource(ExoPlayer player, boolean isTopLevelSource, Listener listener) {

    }

    @Override
    public void maybeThrowSourceInfoRefreshError() throws IOException {

    }

    @Override
    public MediaPeriod createPeriod(MediaPeriodId id, Allocator allocator) {
        // Returns null for any period id, and the allocator is never used.
        return null;
    }

    @Override
    public void releasePeriod(MediaPeriod mediaPeriod) {

    }

    @Override
    public void releaseSource() {

    }
}
