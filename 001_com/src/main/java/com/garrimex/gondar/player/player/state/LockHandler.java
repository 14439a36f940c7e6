/*
 * Keeps the locked or unlocked state of the controls and toggles it on message 40004. It sends
 * command 10 when locking and command 11 when unlocking, before the state switch and its listener
 * notification. While locked it claims ids 30001 and 40011 without acting on them.
 */
package com.garrimex.gondar.player.player.state;

import com.garrimex.gondar.player.player.base.ICommandProcessor;
import com.garrimex.gondar.player.player.base.UcParams;
import com.garrimex.gondar.player.player.interfaces.AbstractStateHandler;
import com.garrimex.gondar.player.player.interfaces.IState;
import com.garrimex.gondar.player.player.interfaces.IStateManager;
import com.garrimex.gondar.player.player.state.MediaPlayerStateData.LockStatus;

/**
 * 锁定状态处理器
 * 
 */
public class LockHandler extends AbstractStateHandler {

	public LockHandler(ICommandProcessor stateProcess, IStateManager stateManager, IState state) {
		super(stateProcess, stateManager, state);
	}

	@Override
	public void switchState(IState state) {
		if (mState != state) {
			IState oldState = mState;
			mState = state;
			mStateManager.notifyStateChanged(LockStatus.class, oldState, state);
		}
	}

	@Override
	public boolean handleMessage(int id, UcParams param, UcParams ext) {
		// 处理各个状态的处理消息
		boolean handle = false;
		// The cast assumes the state given at construction or by switchState is a LockStatus.
		LockStatus state = (LockStatus) mState;

		switch (state) {
		case Locked:
			handle = handleMessageStateLocked(id, param, ext);
			break;
		case UnLock:
			handle = handleMessageStateUnLocked(id, param, ext);
			break;
		default:
			break;
		}

		return handle;
	}

	@Override
	public boolean processCommand(int id, UcParams param, UcParams ext) {
		// Never handles commands itself and returns false for every id.
		return false;
	}

	// ------------------------------- 各状态处理方法 --------------------------//

	/**
	 * 锁定模式时的消息处理
	 * 
	 * @param id
	 * @param param
	 * @param ext
	 * @return 是否处理消息
	 */
	private boolean handleMessageStateLocked(int id, UcParams param, UcParams ext) {
		boolean handle = true;

		switch (id) {
		case 30001:
		case 40011:
			// 锁定时吞掉这些消息
			break;
		case 40004:
			mProcessor.processCommand(11, null, null);
			switchState(LockStatus.UnLock);

			break;
		default:
			handle = false;
			break;
		}

		return handle;

	}

	/**
	 * 普通模式时的消息处理
	 * 
	 * @param id
	 * @param param
	 * @param ext
	 * @return 是否处理消息
	 */
	private boolean handleMessageStateUnLocked(int id, UcParams param, UcParams ext) {
		boolean handle = true;

		switch (id) {
		case 40004:
			mProcessor.processCommand(10, null, null);
			switchState(LockStatus.Locked);
			break;
		default:
			handle = false;
			break;
		}

		return handle;
	}

}
