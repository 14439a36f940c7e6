/*
 * Routes player messages to one state handler per dimension (hover, play, display and lock) and
 * relays the commands those handlers issue to the command processor given at construction. Each
 * handler is built with this manager as both its processor and its state manager. Handler commands
 * therefore pass through processCommand, and handler state changes come back through
 * notifyStateChanged to the listeners registered for each dimension class. A message id goes to
 * every handler unless an intercept list was registered for it. In that case only the listed
 * handlers are asked, in order, until one accepts the message.
 */
package com.garrimex.gondar.player.player.state;

import android.util.SparseArray;

import com.garrimex.gondar.player.player.base.ICommandProcessor;
import com.garrimex.gondar.player.player.base.UcParams;
import com.garrimex.gondar.player.player.interfaces.AbstractStateHandler;
import com.garrimex.gondar.player.player.interfaces.IState;
import com.garrimex.gondar.player.player.interfaces.IStateManager;
import com.garrimex.gondar.player.player.interfaces.StateChangedListener;
import com.garrimex.gondar.player.player.state.MediaPlayerStateData.DisplayStatus;
import com.garrimex.gondar.player.player.state.MediaPlayerStateData.HoverStatus;
import com.garrimex.gondar.player.player.state.MediaPlayerStateData.LockStatus;
import com.garrimex.gondar.player.player.state.MediaPlayerStateData.PlayStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * @see IStateManager
 * 
 *
 */
public class MediaPlayerStateManager implements IStateManager {

	// 命令处理者
	private ICommandProcessor mProcessor;

	// 状态处理者
	private Map<Class<? extends IState>, AbstractStateHandler> mHandles;
	
	// 消息拦截者
	private SparseArray<Class<? extends IState>[]> mInterceptInfos;

	// 状态变更监听表
	private Map<Class<?>, List<StateChangedListener>> mListenerMap;
	
	// 默认状态
	private Map<Class<? extends IState>, IState> mDefaultStates;
	
	/**
	 * @param processor
	 * 			命令处理者
	 * @param defaultStates
	 *          默认状态，HoverStatus, PlayStatus, DisplayStatus, LockStatus 不能为空
	 */
	public MediaPlayerStateManager(ICommandProcessor processor, Map<Class<? extends IState>, IState> defaultStates) {
		mProcessor = processor;
		mDefaultStates = defaultStates;
		
		mInterceptInfos = new SparseArray<Class<? extends IState>[]>();
		
		initHandles(defaultStates);
	}
	
	//初始化处理者
	private void initHandles(Map<Class<? extends IState>, IState> defaultStates) {
		if (defaultStates == null || defaultStates.size() <= 0 || !defaultStates.containsKey(HoverStatus.class) || !defaultStates.containsKey(PlayStatus.class) || !defaultStates.containsKey(DisplayStatus.class) || !defaultStates.containsKey(LockStatus.class) ) {
			// Only these four keys are checked. Other entries in the map are kept but get no
			// handler.
			throw new IllegalArgumentException("defaultStates must contains HoverStatus, PlayStatus, DisplayStatus, LockStatus, ExtendStatus");
		}
		
		mHandles = new HashMap<Class<? extends IState>, AbstractStateHandler>();
		
		// 添加状态处理器
		mHandles.put(HoverStatus.class, new HoverHandler(this, this, defaultStates.get(HoverStatus.class)));
		mHandles.put(PlayStatus.class, new PlayHandler(this, this, defaultStates.get(PlayStatus.class)));
		mHandles.put(DisplayStatus.class, new DisplayHandler(this, this, defaultStates.get(DisplayStatus.class)));
		mHandles.put(LockStatus.class, new LockHandler(this, this, defaultStates.get(LockStatus.class)));
	}

	@Override
	public void reset() {
		if (mHandles != null) {
			// Only hover and play go back to their defaults, while display and lock keep their
			// current handler and state.
			mHandles.put(HoverStatus.class, new HoverHandler(this, this, mDefaultStates.get(HoverStatus.class)));
			mHandles.put(PlayStatus.class, new PlayHandler(this, this, mDefaultStates.get(PlayStatus.class)));
		}
	}


	@Override
	public boolean processCommand(int id, UcParams param, UcParams ext) {
		return mProcessor.processCommand(id, param, ext);
	}

	
	@Override
	public boolean handleMessage(int id, UcParams param, UcParams ext) {
		// 拦截处理
		Class<? extends IState> []intercepts = mInterceptInfos.get(id);
		
		if (intercepts == null) {
			// 正常处理
			return handleMessageBroadcast(id, param, ext);
		}
		else {
			// 拦截处理
			return handleMessageIntercept(id, param, ext, intercepts);
		}
	}

	// 正常广播发送
	private boolean handleMessageBroadcast(int id, UcParams param, UcParams ext) {
		boolean handle = false;
		// HashMap order is unspecified, so no handler can rely on seeing a message before or after
		// another one.
		Iterator<Entry<Class<? extends IState>, AbstractStateHandler>> iterator = mHandles.entrySet().iterator();
		while (iterator.hasNext()) {
			Entry<Class<? extends IState>, AbstractStateHandler> entry = iterator.next();

			// |= always evaluates its right side, so every handler sees the message even after one
			// has accepted it.
			handle |= entry.getValue().handleMessage(id, param, ext);
		}

		return handle;
	}
	
	// 拦截消息处理
	private boolean handleMessageIntercept(int id, UcParams param, UcParams ext, Class<?> ...interceptDimensions) {
		boolean handle = false;
		
		for (int i = 0; i < interceptDimensions.length; ++i) {
			AbstractStateHandler handler = mHandles.get(interceptDimensions[i]);
			
			// Classes that have no handler, such as ExtendStatus, are skipped.
			if (handler != null) {
				if (handler.handleMessage(id, param, ext)) {
					handle = true;
					break;
				}
			}
		}
		
		return handle;
	}

	@Override
	public void addInterceptInfo(int id, Class<? extends IState>... states) {
		// A later call for the same id replaces the earlier list, and the varargs array is stored
		// as given.
		mInterceptInfos.put(id, states);
	}

	@Override
	public IState getState(Class<? extends IState> dimension) {
		AbstractStateHandler handle = mHandles.get(dimension);
		
		// Returns null for a dimension that has no handler.
		return handle != null ? handle.getState() : null;
	}

	// ------------------------------------- 状态变更监听器注册 -----------------------------------------//
	@Override
	public void registerListener(Class<? extends IState> key, StateChangedListener l) {
		if (mListenerMap == null) {
			mListenerMap = new HashMap<Class<?>, List<StateChangedListener>>();
		}

		List<StateChangedListener> listeners = mListenerMap.get(key);

		if (listeners == null) {
			listeners = new ArrayList<StateChangedListener>();
			mListenerMap.put(key, listeners);
		}

		// A listener is added only once per class, and a second registration is ignored.
		if (!listeners.contains(l)) {
			listeners.add(l);
		}

	}

	@Override
	public void unRegisterListener(Class<? extends IState> key, StateChangedListener l) {
		if (mListenerMap != null) {
			List<StateChangedListener> listeners = mListenerMap.get(key);
			if (listeners != null && listeners.size() > 0) {
				if (listeners.contains(l)) {
					listeners.remove(l);
				}
			}
		}
	}

	// 通知状态改变
	@Override
	public void notifyStateChanged(Class<? extends IState> classKey, IState oldState, IState newSate) {
		if (mListenerMap != null) {
			List<StateChangedListener> listeners = mListenerMap.get(classKey);
			if (listeners != null) {
				// Walks the live list by index, so a listener registered for the same class during
				// this call also runs.
				for (int i = 0; i < listeners.size(); i++) {
					StateChangedListener listener = listeners.get(i);
					listener.notifyStateChanged(classKey, oldState, newSate);
				}
			}
		}

	}

	public void clear() {
		if (mListenerMap != null) {
			Iterator<Entry<Class<?>, List<StateChangedListener>>> iterator = mListenerMap.entrySet().iterator();
			while (iterator.hasNext()) {
				Entry<Class<?>, List<StateChangedListener>> entry = iterator.next();
				// The lists are emptied as well as the map, so code that still holds a list
				// reference sees it empty. Handlers and intercept entries are not touched.
				entry.getValue().clear();
			}
			mListenerMap.clear();
		}
	}


	
}
