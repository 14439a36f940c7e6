// Stand-in for ExoPlayer 2.x (not on Maven Central): renderers factory; here it only carries the Context the MediaPlayer needs.
package com.google.android.exoplayer2;

public interface RenderersFactory {
}
