/*
 * Tracks whether the player is in normal or full screen and turns incoming message ids into
 * display switches and commands. handleMessage picks a per-state method from the current
 * DisplayStatus. Each switch goes through switchState, which notifies the state manager's
 * listeners before the matching command is sent to the processor.
 */
package com.garrimex.gondar.player.player.state;

import com.garrimex.gondar.player.player.base.ICommandProcessor;
import com.garrimex.gondar.player.player.base.UcParams;
import com.garrimex.gondar.player.player.interfaces.AbstractStateHandler;
import com.garrimex.gondar.player.player.interfaces.IState;
import com.garrimex.gondar.player.player.interfaces.IStateManager;
import com.garrimex.gondar.player.player.state.MediaPlayerStateData.DisplayStatus;

/**
 * 播放界面的状态切换处理
 * 
 */
public class DisplayHandler extends AbstractStateHandler {

	public DisplayHandler(ICommandProcessor stateProcess, IStateManager stateManager, IState state) {
		super(stateProcess, stateManager, state);
	}

	@Override
	public void switchState(IState state) {
		// This is an identity comparison on enum constants, so switching to the current state
		// sends no notification.
		if (mState != state) {
			IState oldState = mState;
			mState = state;
			mStateManager.notifyStateChanged(DisplayStatus.class, oldState, state);
		}
	}

	@Override
	public boolean handleMessage(int id, UcParams param, UcParams ext) {
		// 处理各个状态的处理消息
		boolean handle = false;
		// The cast assumes the state given at construction or by switchState is a DisplayStatus.
		DisplayStatus state = (DisplayStatus) mState;

		switch (state) {
		case NormalScreen:

			handle = handleMessageStateMiniScreen(id, param, ext);

			break;

		case FullScreen:
			handle = handleMessageStateFullScreen(id, param, ext);
			break;

		default:
			break;
		}

		return handle;
	}

	@Override
	public boolean processCommand(int id, UcParams param, UcParams ext) {
		// Always returns false, because this handler sends commands through mProcessor and
		// executes none itself.
		return false;
	}

	// 全屏状态消息处理
	private boolean handleMessageStateFullScreen(int id, UcParams param, UcParams ext) {
		boolean handle = true;
		switch (id) {
		case 30001:
		case 40006:
		case 40007:
		// These four ids leave full screen. The state is switched and listeners are told first,
		// then command 4 is sent.
		case 40011:
			// 切回小屏
			switchState(DisplayStatus.NormalScreen);
			mProcessor.processCommand(4, null, null);
			break;
		default:
			handle = false;
		}
		return handle;
	}

	// 小窗状态消息处理
	private boolean handleMessageStateMiniScreen(int id, UcParams param, UcParams ext) {
		boolean handle = true;
		switch (id) {
		case 30000:
		case 40002:
			// 全屏
			switchState(DisplayStatus.FullScreen);
			mProcessor.processCommand(3, null, null);
			break;
		// 40003 sends command 9 but stays in normal screen, and it still counts as handled.
		case 40003:
			mProcessor.processCommand(9, null, null);
			break;
		default:
			handle = false;
		}
		return handle;
	}

}
