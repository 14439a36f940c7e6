/*
 * Callback with the same arguments as IStateManager.notifyStateChanged, registered per state
 * class.
 */
package com.garrimex.gondar.player.player.interfaces;

public interface StateChangedListener {
    void notifyStateChanged(Class<? extends IState> classType, IState preState, IState desState);
}
