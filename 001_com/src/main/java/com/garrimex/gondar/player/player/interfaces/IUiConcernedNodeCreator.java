/*
 * Builds a UiConcernedNode from a type code (1, 2 or 3), a Context, an observer and the shared
 * environment.
 */
package com.garrimex.gondar.player.player.interfaces;

import android.content.Context;

import com.garrimex.gondar.player.player.UiConcernedNode;
import com.garrimex.gondar.player.player.base.IObserver;

public interface IUiConcernedNodeCreator {
    int NODE_FULLSCREEN = 1;
    int NODE_NORMALSCREEN = 2;
    int NODE_LOADING = 3;
    UiConcernedNode createNode(int type, Context context, IObserver observer, IBaseEnv baseEnv);
}
