/*
 * Base for objects that both process commands and observe messages. The constructor stores a
 * processor, a state manager and a state, and getState returns the stored state. Subclasses supply
 * switchState plus the two handling methods.
 */
package com.garrimex.gondar.player.player.interfaces;

import com.garrimex.gondar.player.player.base.ICommandProcessor;
import com.garrimex.gondar.player.player.base.IObserver;

public abstract class AbstractStateHandler implements ICommandProcessor, IObserver {
    protected ICommandProcessor mProcessor;//处理器
    protected IStateManager mStateManager;//状态管理器
    protected IState mState;

    public AbstractStateHandler(ICommandProcessor processor, IStateManager stateManager, IState state) {
        mProcessor = processor;
        mStateManager = stateManager;
        mState = state;
    }

    public IState getState() {
        return mState;
    }

    /**
     * The base class sets mState only in its constructor, so any later state change comes from
     * subclass code.
     */
    public abstract void switchState(IState obj);
}
