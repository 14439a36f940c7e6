/*
 * Base for a UI element that follows selected player state dimensions. The constructor asks the
 * subclass for its dimensions and subscribes this node to the environment's state manager for each
 * one. It then seeds a MediaPlayerStateData with the current states and calls initDatas and
 * initListeners, in that order. Later state changes arrive through notifyStateChanged and are
 * written into the same state data. Messages are passed up to the observer, and commands are
 * declined unless a subclass overrides processCommand.
 */
package com.garrimex.gondar.player.player;

import android.content.Context;
import android.view.View;

import com.garrimex.gondar.player.player.base.ICommandProcessor;
import com.garrimex.gondar.player.player.base.IObserver;
import com.garrimex.gondar.player.player.base.UcParams;
import com.garrimex.gondar.player.player.interfaces.IBaseEnv;
import com.garrimex.gondar.player.player.interfaces.IState;
import com.garrimex.gondar.player.player.interfaces.StateChangedListener;
import com.garrimex.gondar.player.player.state.MediaPlayerStateData;

import java.util.ArrayList;
import java.util.List;

public abstract class UiConcernedNode<T> implements ICommandProcessor, IObserver, StateChangedListener {
    public static final String TAG = "UiConcernedNode";
    protected IObserver mObserver;
    protected IBaseEnv mBaseEnv;
    protected Context mContext;
    private MediaPlayerStateData<T> mStateData;

    /**
     * register, initDatas and initListeners run inside this superclass constructor, before any
     * subclass constructor body, so overrides must not rely on fields the subclass sets in its own
     * constructor.
     */
    public UiConcernedNode(Context context, IObserver observer, IBaseEnv env) {
        mContext = context;
        mObserver = observer;
        mBaseEnv = env;
        mStateData = new MediaPlayerStateData<>();
        register();
        initDatas(mStateData);
        initListeners();
    }

    @Override
    public void notifyStateChanged(Class<? extends IState> dimen, IState prestate, IState curState) {
        String log = "[" + this.getClass().getSimpleName() + "] notifyStateChanged: dimension[" + dimen.getSimpleName()
                + "], prestate[" + prestate.value() + "], curstate[" + curState.value() + "]";
        // Only curState is stored, keyed by its dimension.
        mStateData.setState(dimen, curState);
    }

    public void refresh() {
        mStateData.refresh();
    }


    @Override
    public boolean handleMessage(int event, UcParams param1, UcParams param2) {
        return mObserver.handleMessage(event, param1, param2);
    }

    @Override
    public boolean processCommand(int business, UcParams param1, UcParams param2) {
        return false;
    }

    private void register() {
        final List<Class<? extends IState>> list = new ArrayList<>();
        fillStateHandler(list);
        // With no dimensions the node subscribes to nothing and initState is never called.
        if (list.size() > 0) {
            mStateData.registeDimension(list);
            for (int i = list.size() - 1; i >= 0; i--) {
                mBaseEnv.getStateManager().registerListener(list.get(i), this);
            }


            // states[i] holds the current state of list.get(i), matching the order already passed
            // to registeDimension.
            IState[] states = new IState[list.size()];
            for (int i = 0; i < states.length; i++) {
                states[i] = mBaseEnv.getStateManager().getState(list.get(i));
            }

            mStateData.initState(states);
        }
    }

    /**
     * <br>description: 如想处理状态，则将状态维度放入参数中返回即可
     *
     * @param dimensions
     */
    protected abstract void fillStateHandler(List<Class<? extends IState>> dimensions);

    /**
     * <br>description: 初始化相应的数据
     *
     * @param stateData
     */
    protected abstract void initDatas(MediaPlayerStateData<T> stateData);

    protected void initListeners() {
    }

    public abstract View getView();
}
