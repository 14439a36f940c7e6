// Stand-in for ExoPlayer 2.x (not on Maven Central): a source that plays its child over and over.
package com.google.android.exoplayer2.source;

public class LoopingMediaSource implements MediaSource {

    public final MediaSource childSource;

    public LoopingMediaSource(MediaSource childSource) {
        this.childSource = childSource;
    }
}
