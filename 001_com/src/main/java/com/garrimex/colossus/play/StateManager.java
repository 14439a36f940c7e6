/*
 * Routes user actions and player state around the portrait player through two callback registries,
 * both keyed by ActionType. setState notifies the state listeners and performAction notifies the
 * action performers. The constructor builds three handlers that hook themselves to the player's
 * gondar, so building a StateManager is enough to start error, loading and network handling.
 * Loading view and data loader calls go on to the loading handler, and lifecycle calls go on to
 * the network handler only.
 */
package com.garrimex.colossus.play;

import android.content.Context;
import android.view.View;

import com.garrimex.colossus.data.DataLoader;
import com.garrimex.colossus.play.handler.ErrorHandler;
import com.garrimex.colossus.play.handler.LoadingHandler;
import com.garrimex.colossus.play.handler.MobileNetworkTrafficHandler;
import com.garrimex.gondar.glue.Gondar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StateManager {
    /**
     * Lists are made on first add or remove for a type, so a type can map to an empty list and
     * setState then does nothing for it.
     */
    private Map<ActionType, List<Action>> stateListener = new HashMap<>();
    /**
     * Called by performAction; kept apart from stateListener, so the same ActionType can have
     * different callbacks for "perform" and "state".
     */
    private Map<ActionType, List<Action>> actionPerformer = new HashMap<>();
    private MobileNetworkTrafficHandler mobileNetworkTrafficHandler;
    private ErrorHandler errorHanlder;
    private LoadingHandler loadingHandler;
    private Gondar gondar;
    private PluginViewManager pluginViewManager;

    public interface Action {
        /**
         * The fired type is passed in, so one Action registered under both RETRY and
         * MOBILE_NETWORK_CONTINUE can tell which one fired.
         */
        public void onAction(ActionType mActionType);
    }

    public enum ActionType {
        RETRY,
        MOBILE_NETWORK_CONTINUE;
    }

    public StateManager(PluginViewManager mPluginViewManager, PortraitPlayer mPortraitPlayer, Context context) {
        this.pluginViewManager = mPluginViewManager;
        // gondar must be read before the handlers are built, because ErrorHandler receives it and
        // registers its callbacks on it.
        gondar = mPortraitPlayer.gondar;
        //移动网络处理
        mobileNetworkTrafficHandler = new MobileNetworkTrafficHandler(mPluginViewManager, mPortraitPlayer, context);
        //错误监听, 展示error视图
        errorHanlder = new ErrorHandler(mPluginViewManager, gondar, mPortraitPlayer);
        //loading状态的处理, 可以理解为loading页面的管理
        loadingHandler = new LoadingHandler(mPortraitPlayer);
    }

    public void setState(ActionType mActionType) {
        if (!stateListener.containsKey(mActionType)) return;
        // Listeners run in the order they were registered. Adding or removing a listener of the
        // same type from inside a callback changes the ArrayList during the loop and throws
        // ConcurrentModificationException.
        for (Action action : stateListener.get(mActionType)) {
            action.onAction(mActionType);
        }
    }

    public void performAction(ActionType mActionType) {
        if (!actionPerformer.containsKey(mActionType)) return;
        for (Action action : actionPerformer.get(mActionType)) {
            action.onAction(mActionType);
        }
    }

    public void addActionPerformer(ActionType mActionType, Action mAction) {
        List<Action> list = actionPerformer.get(mActionType);
        if (list == null) {
            list = new ArrayList<>();
            actionPerformer.put(mActionType, list);
        }
        // Duplicates are not checked: adding the same Action twice makes it run twice per
        // performAction.
        list.add(mAction);
    }

    public void addStateListener(ActionType mActionType, Action mAction) {
        List<Action> list = stateListener.get(mActionType);
        if (list == null) {
            list = new ArrayList<>();
            stateListener.put(mActionType, list);
        }
        list.add(mAction);
    }

    public void removeActionPerformer(ActionType mActionType, Action mAction) {
        List<Action> list = actionPerformer.get(mActionType);
        if (list == null) {
            list = new ArrayList<>();
            actionPerformer.put(mActionType, list);
        }
        // List.remove drops only the first matching entry. If the type had no list, an empty one
        // is stored first, so later calls find the key but run nothing.
        list.remove(mAction);
    }

    public void removeStateListener(ActionType mActionType, Action mAction) {
        List<Action> list = stateListener.get(mActionType);
        if (list == null) {
            list = new ArrayList<>();
            stateListener.put(mActionType, list);
        }
        list.remove(mAction);
    }

    //暴露loading状态管理,针对data的loading状态
    public void setDataLoader(DataLoader loader) {
        loadingHandler.setDataLoader(loader);
    }

    //设置loading视图,由LoadingHandler根据loading状态显示或隐藏
    public void setLoadingView(View loadingView) {
        // Assigned directly with no refresh, so the view's visibility changes only on the next
        // loading event. It must be set before any event arrives, because LoadingHandler.refresh
        // dereferences it.
        loadingHandler.loadingView = loadingView;
    }


    public void onPause() {
        // Only the network handler gets lifecycle calls. While paused, its receiver will not
        // resume playback.
        mobileNetworkTrafficHandler.onPause();
    }

    public void onResume() {
        mobileNetworkTrafficHandler.onResume();
    }

    public void onDestroy() {
        // Unregisters only the network broadcast receiver. The error and loading handlers stay
        // registered with gondar.
        mobileNetworkTrafficHandler.onDestroy();
    }

}
