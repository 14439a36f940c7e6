/*
 * Creates a View for each layer id, returns the ordered list of layer ids, and receives the
 * TailorPlayer.
 */
package com.garrimex.gondar.player.player.interfaces;

import android.view.View;

import com.garrimex.gondar.player.player.TailorPlayer;

import java.util.List;

public interface ILayerFactory {
    View createLayer(int layerId);
    List<Integer> createSortedLayers();
    void combineMediaPlayer(TailorPlayer player);
}
