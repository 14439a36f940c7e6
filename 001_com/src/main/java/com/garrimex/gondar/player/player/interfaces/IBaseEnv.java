/*
 * Gives access to three shared objects: a state manager, a data source and a callback.
 */
package com.garrimex.gondar.player.player.interfaces;

import com.garrimex.gondar.player.player.PlayerCallBack;
import com.garrimex.gondar.player.player.PlayerDataSource;

public interface IBaseEnv {
    IStateManager getStateManager();
    PlayerDataSource getPlayerDataSource();
    PlayerCallBack getPlayerCallBack();
}
