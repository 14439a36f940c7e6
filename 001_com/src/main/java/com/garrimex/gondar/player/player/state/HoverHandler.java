/*
 * Keeps the hover state, which is one of HoverOn, HoverOff or HoverNone, and moves between them as
 * message ids arrive. handleMessage first tries the method for the current state. Only if that
 * method declines does it fall back to a state-independent table, so a state-specific entry for an
 * id takes precedence. Every transition goes through switchState, which notifies listeners under
 * the HoverStatus key. No command is ever sent to the processor.
 */
package com.garrimex.gondar.player.player.state;

import com.garrimex.gondar.player.player.base.ICommandProcessor;
import com.garrimex.gondar.player.player.base.UcParams;
import com.garrimex.gondar.player.player.interfaces.AbstractStateHandler;
import com.garrimex.gondar.player.player.interfaces.IState;
import com.garrimex.gondar.player.player.interfaces.IStateManager;
import com.garrimex.gondar.player.player.state.MediaPlayerStateData.HoverStatus;

/**
 * 悬浮状态
 * 
 */
public class HoverHandler extends AbstractStateHandler {

	public HoverHandler(ICommandProcessor stateProcess, IStateManager stateManager, IState state) {
		super(stateProcess, stateManager, state);
	}

	@Override
	public boolean handleMessage(int id, UcParams param, UcParams ext) {
		// 处理各个状态的处理消息
		boolean handle = false;
		HoverStatus state = (HoverStatus) mState;

		switch (state) {
		case HoverOn:
			handle = handleMessageStateHoverOn(id, param, ext);
			break;
		case HoverOff:
			handle = handleMessageStateHoverOff(id, param, ext);
			break;
		case HoverNone:
			handle = handleMessageStateHoverNone(id, param, ext);
			break;
		default:
			break;
		}

		// Example: in HoverNone, id 40010 is in neither the None table nor the default table, so
		// the result is false. In HoverOn the same id switches to HoverOff.
		if (!handle) {
			// 处理状态无关消息
			handle = handleMessageStateHoverDefault(id, param, ext);
		}

		return handle;
	}

	@Override
	public boolean processCommand(int id, UcParams param, UcParams ext) {
		return false;
	}

	// ------------------------------- 各状态处理方法 --------------------------//

	/**
	 * 
	 * Hover状态开时的消息处理
	 * 
	 * @param id
	 * @param param
	 * @param ext
	 * @return 是否处理消息
	 */
	private boolean handleMessageStateHoverOn(int id, UcParams param, UcParams ext) {
		boolean handle = true;

		switch (id) {
		case 40000:
		case 40010:
			// 40000 toggles between HoverOn and HoverOff, while 40010 only turns hover off.
			switchState(HoverStatus.HoverOff);
			break;
		case 10005:
			switchState(HoverStatus.HoverNone);
			break;
		default:
			handle = false;
			break;
		}

		return handle;
	}

	/**
	 * 
	 * Hover状态关时的消息处理
	 * 
	 * @param id
	 * @param param
	 * @param ext
	 * @return 是否处理消息
	 */
	private boolean handleMessageStateHoverOff(int id, UcParams param, UcParams ext) {
		boolean handle = true;

		switch (id) {
		case 40000:
			switchState(HoverStatus.HoverOn);
			break;
		case 10005:
			switchState(HoverStatus.HoverNone);
			break;
		default:
			handle = false;
			break;
		}

		return handle;
	}

	/**
	 * 
	 * Hover状态无时的消息处理
	 * 
	 * @param id
	 * @param param
	 * @param ext
	 * @return 是否处理消息
	 */
	private boolean handleMessageStateHoverNone(int id, UcParams param, UcParams ext) {
		boolean handle = true;

		switch (id) {
		case 40000:
			switchState(HoverStatus.HoverOn);
			break;
		default:
			handle = false;
			break;
		}

		return handle;
	}

	/**
	 * 
	 * Hover状态无关的默认处理
	 * 
	 * @param id
	 * @param param
	 * @param ext
	 * @return 是否处理消息
	 */
	private boolean handleMessageStateHoverDefault(int id, UcParams param, UcParams ext) {
		boolean handle = true;

		switch (id) {
		case 10004:
		case 20001:
		case 30003:
			// These ids return true even when the state is already the target, and switchState
			// then notifies nobody.
			switchState(HoverStatus.HoverOff);
			break;
		case 30002:
			switchState(HoverStatus.HoverOn);
			break;
		case 30004:
			switchState(HoverStatus.HoverNone);
			break;
		default:
			handle = false;
			break;
		}

		return handle;
	}

	@Override
	public void switchState(IState state) {
		// An unchanged state is skipped, so listeners receive only real transitions, with both the
		// old and the new state.
		if (mState != state) {
			IState oldState = mState;
			mState = state;
			mStateManager.notifyStateChanged(HoverStatus.class, oldState, state);
		}
	}

}
