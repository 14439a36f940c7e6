/*
 * Provides the control overlay, a FrameLayout holding a full-screen and a normal-screen control
 * node that are shown or hidden by the DisplayStatus state. initDatas binds view id 1 to full
 * screen and id 2 to normal screen. The data-changed listener turns each bound Boolean into
 * VISIBLE or GONE on the matching child. combine must supply both nodes before such a change
 * arrives, because the listener reads them directly. The node also listens for loading changes and
 * reports the start of loading to the observer.
 */
package com.garrimex.gondar.player.player.manipulator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;

import com.garrimex.gondar.player.player.PlayerCallBack;
import com.garrimex.gondar.player.player.UiConcernedNode;
import com.garrimex.gondar.player.player.base.IObserver;
import com.garrimex.gondar.player.player.interfaces.IBaseEnv;
import com.garrimex.gondar.player.player.interfaces.IState;
import com.garrimex.gondar.player.player.state.MediaPlayerStateData;
import com.garrimex.gondar.player.player.state.MediaPlayerStateData.DisplayStatus;
import com.garrimex.gondar.player.player.state.MulDimensionStateData.MulDimensionDataChangedListener;

import java.util.List;

/**
 * 控制浮层
 * 
 */
public class Manipulator extends UiConcernedNode<Boolean> implements PlayerCallBack.LoadingChangedListener {
	// 根视图
	private FrameLayout mContainer;
	// 全屏
	public UiConcernedNode mFullScreenManipulator;
	// 小屏
	public UiConcernedNode mNormoalScreenManipulator;

	public Manipulator(Context context, IObserver observer, IBaseEnv baseEnv) {
		super(context, observer, baseEnv);
		// The container exists from construction, so getView can be handed out before combine adds
		// any children.
		mContainer = new FrameLayout(context);

		// 注册加载状态监听器
		mBaseEnv.getPlayerCallBack().registerListener(PlayerCallBack.LoadingChangedListener.class, this);
	}

	@Override
	protected void fillStateHandler(List<Class<? extends IState>> states) {
		// Adds DisplayStatus as the dimension that this node's bindings below test.
		states.add(DisplayStatus.class);
	}

	@Override
	public View getView() {
		return mContainer;
	}

	@Override
	protected void initDatas(MediaPlayerStateData<Boolean> stateData) {
		// 视图 1 为全屏浮层，视图 2 为小屏浮层
		stateData.attachView(1).condition(DisplayStatus.FullScreen.value()).bindStateInfo(true).condition(~(DisplayStatus.FullScreen.value())).bindStateInfo(false)
				.attachView(2).condition(DisplayStatus.NormalScreen.value()).bindStateInfo(true).condition(~(DisplayStatus.NormalScreen.value())).bindStateInfo(false);

		stateData.setDataChangedListener(new MulDimensionDataChangedListener<Boolean>() {

			@Override
			public void notifyStateChanged(int dimensionValue, Boolean stateInfo) {
				View v = null;
				switch (dimensionValue) {
				case 1:
					v = mFullScreenManipulator.getView();
					break;
				case 2:
					v = mNormoalScreenManipulator.getView();
					break;
				default:
					break;
				}

				// Ids other than 1 or 2, or a null state, leave every view unchanged.
				if (v != null && stateInfo != null) {
					v.setVisibility(stateInfo ? View.VISIBLE : View.GONE);
				}
			}
		});
	}

	public void combine(UiConcernedNode fullScreenManipulator, UiConcernedNode normalScreenManipulator) {
		mFullScreenManipulator = fullScreenManipulator;
		mNormoalScreenManipulator = normalScreenManipulator;

		createViews();
	}

	private void createViews() {
		// 加入播放界面
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Both children fill the whole container and overlap, so only their visibility separates
		// them.
		mContainer.addView(mFullScreenManipulator.getView(), params);
		mContainer.addView(mNormoalScreenManipulator.getView(), params);

		refresh();
	}

	@Override
	public void notifyLoadingChanged(boolean state) {
		// Only the start of loading is reported, as message 30003, the id that HoverHandler's
		// state-independent table maps to HoverOff. The end of loading sends nothing.
		if (state) {
			mObserver.handleMessage(30003, null, null);
		}
	}
}
