/*
 * Layer ids 3 to 10, one per named layer. initLayer takes a node creator and a layer factory, and
 * getLayer looks up a View by id.
 */
package com.garrimex.gondar.player.player.interfaces;

import android.view.View;

public interface ILayerManager {

    /**
     * The ids run one after another from 3 to 10, and values 1 and 2 are not used here.
     */
    int LAYER_MANIPULATOR = 3;
    int LAYER_LOADING = 4;
    int LAYER_FULL_BOTTOM_CONTAINER = 5;
    int LAYER_FULL_TOP_CONTAINER = 6;
    int LAYER_NORMAL_BOTTOM_CONTAINER = 7;
    int LAYER_NORMAL_TOP_CONTAINER = 8;
    int LAYER_GESTURE = 9;
    int LAYER_EXTERNAL = 10;

    void initLayer(IUiConcernedNodeCreator creator, ILayerFactory layerFactory);
    View getLayer(int layerId);
}
