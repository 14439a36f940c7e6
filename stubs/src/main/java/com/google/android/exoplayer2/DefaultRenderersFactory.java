// Stand-in for ExoPlayer 2.x (not on Maven Central): the default renderers factory; keeps the Context for the MediaPlayer.
package com.google.android.exoplayer2;

import android.content.Context;

public class DefaultRenderersFactory implements RenderersFactory {

    final Context context;

    public DefaultRenderersFactory(Context context) {
        this.context = context;
    }
}
