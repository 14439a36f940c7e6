/*
 * Drives the playback state machine: the current PlayStatus held in the inherited mState picks a
 * per-state handler, and that handler maps message codes to a transition, sometimes sending a
 * numbered command to the processor first. Each handler returns true only for the codes it lists,
 * and false lets the message go unconsumed. Every transition goes through switchState, which
 * reports the old and new state to the state manager.
 */
package com.garrimex.gondar.player.player.state;

import com.garrimex.gondar.player.player.TailorPlayer;
import com.garrimex.gondar.player.player.base.ICommandProcessor;
import com.garrimex.gondar.player.player.base.UcParams;
import com.garrimex.gondar.player.player.interfaces.AbstractStateHandler;
import com.garrimex.gondar.player.player.interfaces.IState;
import com.garrimex.gondar.player.player.interfaces.IStateManager;

/**
 * 处理播放流程控制
 * */
public class PlayHandler extends AbstractStateHandler {

    public PlayHandler(ICommandProcessor processor, IStateManager stateManager, IState initState) {
        super(processor, stateManager, initState);
    }

    @Override
    public void switchState(IState state) {
        // Only a real change updates mState and notifies the manager under the PlayStatus class.
        // Switching to the current state does nothing.
        if (mState != state) {
            IState oldState = mState;
            mState = state;
            mStateManager.notifyStateChanged(
                    MediaPlayerStateData.PlayStatus.class, oldState, state);
        }
    }

    @Override
    public boolean processCommand(int command, UcParams options, UcParams params) {
        // Always returns false, so this handler consumes no commands.
        return false;
    }

    @Override
    public boolean handleMessage(int message, UcParams arg, UcParams params) {
        // mState must hold a PlayStatus value for this cast. Stopped has no case, so in Stopped
        // every message falls to default and is not consumed.
        switch ((MediaPlayerStateData.PlayStatus)mState) {
            case Idle:
                return handleMessageStateIdle(message, arg, params);
            case Preparing:
                return handleMessageStatePreparing(message, arg, params);
            case Prepared:
                return handleMessageStatePrepared(message, arg, params);
            case Playing:
                return handleMessageStatePlaying(message, arg, params);
            case Paused:
                return handleMessageStatePaused(message, arg, params);
            case Completed:
                return handleMessageStateCompleted(message, arg, params);
            default:
                return false;
        }
    }

    //////////////////// 处理Message /////////////////

    private boolean handleMessageStateCompleted(int message, UcParams arg, UcParams params) {
        boolean consume = true;
        switch (message) {
            // 10001 only changes the state, while 40001 and 40005 send command 1 to the processor
            // before switching to Playing.
            case 10001:
                switchState(MediaPlayerStateData.PlayStatus.Playing);
                break;
            case 40001:
            case 40005:
                mProcessor.processCommand(1, null, null);
                switchState(MediaPlayerStateData.PlayStatus.Playing);
                break;
            default:
                consume = false;
                break;
        }

        return consume;
    }

    private boolean handleMessageStateIdle(int message, UcParams arg, UcParams params) {
        boolean consume = true;
        switch (message) {
            case 10000:
                switchState(MediaPlayerStateData.PlayStatus.Preparing);
                break;
            default:
                consume = false;
                break;
        }

        return consume;
    }

    private boolean handleMessageStatePrepared(int message, UcParams arg, UcParams params) {
        boolean consume = true;
        switch (message) {
            case 10001:
                switchState(MediaPlayerStateData.PlayStatus.Playing);
                break;
            default:
                consume = false;
                break;
        }

        return consume;
    }

    private boolean handleMessageStatePreparing(int message, UcParams arg, UcParams params) {
        boolean consume = true;
        switch (message) {
            // Sends two notifications in order, Preparing to Prepared and then Prepared to
            // Playing, with command 1 sent to the processor between them.
            case 10004:
                switchState(MediaPlayerStateData.PlayStatus.Prepared);
                mProcessor.processCommand(1, null, null);
                switchState(MediaPlayerStateData.PlayStatus.Playing);
                break;
            default:
                consume = false;
                break;
        }

        return consume;
    }

    private boolean handleMessageStatePlaying(int message, UcParams arg, UcParams params) {
        boolean consume = true;
        switch (message) {
            // 10002 and 10005 both lead to Paused without a processor command. Stopped, once
            // reached, handles no further messages.
            case 10002:
            case 10005:
                switchState(MediaPlayerStateData.PlayStatus.Paused);
                break;
            case 10003:
                switchState(MediaPlayerStateData.PlayStatus.Completed);
                break;
            case 10007:
                switchState(MediaPlayerStateData.PlayStatus.Stopped);
                break;
            case 40001:
            case 40005:
            case 40012:
                // The processor receives command 2 before the state becomes Paused, so listeners
                // hear of the change only after the command was sent.
                mProcessor.processCommand(2, null, null);
                switchState(MediaPlayerStateData.PlayStatus.Paused);
                break;
            default:
                consume = false;
                break;
        }

        return consume;
    }

    private boolean handleMessageStatePaused(int message, UcParams arg, UcParams params) {
        boolean consume = true;
        switch (message) {
            case 10001:
                switchState(MediaPlayerStateData.PlayStatus.Playing);
                break;
            case 10007:
                switchState(MediaPlayerStateData.PlayStatus.Stopped);
                break;
            case 10006:
            case 40001:
            case 40005:
            case 40012:
                // This resume command carries KEY_CURRENT_PLAY_STATE set to "pre_paused", unlike
                // the command sent from Completed, which passes null.
                UcParams param = UcParams.obtain();
                param.put(TailorPlayer.KEY_CURRENT_PLAY_STATE, "pre_paused");
                mProcessor.processCommand(1, param, null);
                switchState(MediaPlayerStateData.PlayStatus.Playing);
                break;
            default:
                consume = false;
                break;
        }

        return consume;
    }
}
