// Stand-in for ExoPlayer 2.x (not on Maven Central): data source and its factory.
package com.google.android.exoplayer2.upstream;

public interface DataSource {

    interface Factory {
    }
}
