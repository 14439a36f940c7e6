package com.garrimex.colossus.play;

import android.content.Context;

import com.garrimex.gondar.player.player.UiConcernedNode;
import com.garrimex.gondar.player.player.base.IObserver;
import com.garrimex.gondar.player.player.interfaces.IBaseEnv;
import com.garrimex.gondar.player.player.interfaces.IUiConcernedNodeCreator;

/**
 * Chooses the UI node for a module type. Type 3 gets a LoadingNode built with the caller's
 * context, observer and environment; every other type gets null.
 */
public class ColossusNodeCreator implements IUiConcernedNodeCreator {

    @Override
    public UiConcernedNode createNode(int predictModuleType, Context mContext, IObserver
            observer, IBaseEnv baseEnv) {
        UiConcernedNode uiNode = null;
        switch (predictModuleType) {
            case 3:
                uiNode = new LoadingNode(mContext, observer, baseEnv);
                break;
            default:
                break;
        }
        return uiNode;
    }
}
