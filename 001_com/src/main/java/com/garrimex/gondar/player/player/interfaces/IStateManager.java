/*
 * Joins command processing and message observation with listeners registered per state class. It
 * also provides state lookup by class, change notification carrying the previous and new state,
 * intercept rules that tie a command id to state classes, and reset.
 */
package com.garrimex.gondar.player.player.interfaces;

import com.garrimex.gondar.player.player.base.ICommandProcessor;
import com.garrimex.gondar.player.player.base.IObserver;

public interface IStateManager extends ICommandProcessor, IObserver {

    void registerListener(Class<? extends IState> classType, StateChangedListener listener);

    void unRegisterListener(Class<? extends IState> classType, StateChangedListener listener);

    void notifyStateChanged(Class<? extends IState> classType, IState preState, IState desState);

    IState getState(Class<? extends IState> classType);

    /**
     * Because the states parameter is varargs, a call may pass zero, one or many state classes for
     * a single command id.
     */
    void addInterceptInfo(int cmdId, Class<? extends IState>... states);

    void reset();
}
