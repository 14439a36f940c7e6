// Stand-in for ExoPlayer 2.x (not on Maven Central): a media source; the stand-in player reads the Uri of an ExtractorMediaSource.
package com.google.android.exoplayer2.source;

public interface MediaSource {
}
