/*
 * Describes player state as several independent dimensions, one per IState enum, and forwards it
 * to MulDimensionStateData, which works with dimension indexes and bit values. Each enum
 * constant's value is 1 shifted left by its ordinal, and each enum's ALL is the mask of all its
 * constants. Callers register the dimension classes first, which fixes their indexes. They then
 * build bindings by chaining attachView, an optional concernDimension, condition and
 * bindStateInfo, and later push changes with setState or refresh.
 */
package com.garrimex.gondar.player.player.state;

import com.garrimex.gondar.player.player.interfaces.IState;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 播放器状态数据
 * 
 * 
 * @param <T>
 */
public class MediaPlayerStateData<T> {

	/**
	 * 播放器状态枚举定义
	 */
	public enum PlayStatus implements IState {
		// 初始状态
		Idle,
		// 准备中
		Preparing,
		// 准备完毕
		Prepared,
		// 暂停
		Paused,
		// 停止
		Stopped,
		// 播放
		Playing,
		// 播放完毕
		Completed,
		// 播放出错
		Error;

		/**
		 * getFields returns the public constants plus ALL itself, and minus binds tighter than the
		 * shift. With 8 constants plus ALL this gives (1 << 8) - 1 = 255, one bit for each
		 * constant.
		 */
		public final static int ALL = (1 << PlayStatus.class.getFields().length - 1) - 1;

		private final int mValue;

		private PlayStatus() {
			// Ordinal 0 gets 1 and ordinal 1 gets 2, so the values of one enum can be OR-ed into a
			// mask.
			mValue = 1 << this.ordinal();
		}

		@Override
		public int value() {
			return mValue;
		}
	}

	/**
	 * 扩展状态枚举
	 */
	public enum ExtendStatus implements IState {
		None,
		PlayList;// 播放列表视图

		public final static int ALL = (1 << ExtendStatus.class.getFields().length - 1) - 1;

		private final int mValue;

		private ExtendStatus() {
			mValue = 1 << this.ordinal();
		}

		@Override
		public int value() {

			return mValue;
		}
	}

	/**
	 * 悬浮状态枚举
	 */
	public enum HoverStatus implements IState {
		HoverOn, // 处于悬浮状态打开状态
		HoverOff, // 处于悬浮状态关闭的状态
		HoverNone;

		public final static int ALL = (1 << HoverStatus.class.getFields().length - 1) - 1;

		private final int mValue;

		private HoverStatus() {
			mValue = 1 << this.ordinal();
		}

		@Override
		public int value() {
			return mValue;
		}

	}

	/**
	 * SurfaceView 显示状态枚举
	 *
	 */
	public enum DisplayStatus implements IState {
		NormalScreen, // 普通显示
		FullScreen; // 全屏

		// 全部码值
		public final static int ALL = (1 << DisplayStatus.class.getFields().length - 1) - 1;

		private final int mValue;

		private DisplayStatus() {
			mValue = 1 << this.ordinal();
		}

		@Override
		public int value() {
			return mValue;
		}

	}

	/**
	 * Manipulator 锁定状态枚举
	 *  
	 */
	public enum LockStatus implements IState {
		Locked, // 锁定
		UnLock; // 解锁 

		public final static int ALL = (1 << LockStatus.class.getFields().length - 1) - 1;

		private final int mValue;

		private LockStatus() {
			mValue = 1 << this.ordinal();
		}

		@Override
		public int value() {
			return mValue;
		}

	}

	// ------------------------------- 播放器状态数据描述类 ------------------------------------------//

	private MulDimensionStateData<T> mStateData;

	/**
	 * Maps each registered dimension class to its index in the arrays passed to
	 * MulDimensionStateData.
	 */
	private Map<Class<? extends IState>, Integer> mDimensionMap;

	/**
	 * Holds the indexes of the dimensions named by concernDimension. Null means condition passes
	 * its values straight through.
	 */
	private int[] mConcernDimensionIdArray;

	public MediaPlayerStateData() {
		init();
	}

	private void init() {
		mStateData = new MulDimensionStateData<T>();
		mDimensionMap = new HashMap<Class<? extends IState>, Integer>();
	}

	/**
	 * 注册维度数据
	 * 
	 * @param states
	 * @return
	 */
	public boolean registeDimension(List<Class<? extends IState>> states) {

		boolean isSuccess = false;

		if (states != null && states.size() > 0) {
			// Registering again replaces the previous index assignment. A null or empty list
			// changes nothing and returns false.
			mDimensionMap.clear();

			int[] dimensionSizeArray = new int[states.size()];

			for (int i = 0; i < dimensionSizeArray.length; i++) {
				// Subtracting one drops the ALL field and leaves the constant count; DisplayStatus
				// gives 2.
				int value = states.get(i).getFields().length - 1;
				dimensionSizeArray[i] = value;
				mDimensionMap.put(states.get(i), i);
			}

			isSuccess = mStateData.registeDimension(dimensionSizeArray);
		}

		return isSuccess;
	}
	
	/**
	 * 关注维度
	 * @param states
	 * @return
	 */
	public MediaPlayerStateData<T> concernDimension(Class<? extends IState>... states) {
		if (states != null) {
			mConcernDimensionIdArray = new int[states.length];
			for (int i = 0; i < states.length; i++) {
				// A class that was not registered yields null here, and the unboxing throws
				// NullPointerException.
				int index = mDimensionMap.get(states[i]).intValue();
				mConcernDimensionIdArray[i] = index;
			}
		}
		return this;
	}

	/**
	 * 初始化当前状态
	 * 
	 * @param states
	 * @return
	 */
	public boolean initState(IState... states) {
		boolean isSuccess = false;

		if ((states != null) && states.length > 0) {
			int[] stateArray = new int[states.length];
			for (int i = 0; i < stateArray.length; i++) {
				// Values are passed in the order given, with no lookup in mDimensionMap.
				stateArray[i] = states[i].value();
			}

			isSuccess = mStateData.initState(stateArray);
		}

		return isSuccess;
	}

	/**
	 * 关注视图
	 * @param states
	 * @return
	 */
	public MediaPlayerStateData<T> attachView(int... states) {
		// Clearing the concern list means each attachView starts a binding whose conditions are
		// passed through unchanged until concernDimension is called again.
		mConcernDimensionIdArray = null;
		mStateData.attachView(states);
		return this;
	}

	/**
	 * 添加相关组合条件
	 * 
	 * @param states
	 * @return
	 */
	public MediaPlayerStateData<T> condition(int... states) {
		// 注意：前面的相关视图的维度要和本视图相同

		// 构建指示状态

		if (mConcernDimensionIdArray != null) {
			if (mConcernDimensionIdArray.length != states.length) {
				// A condition whose length differs from the number of concerned dimensions is
				// dropped, and the chain simply continues.
				return this;
			}

			int dimensionSize = mDimensionMap.size();
			int[] conditionStates = new int[dimensionSize];

			for (int i = 0; i < states.length; i++) {
				// Example: with Hover, Play and Display registered as 0, 1 and 2, and
				// concernDimension(DisplayStatus) called, condition(2) becomes {0, 0, 2}. The
				// dimensions that were not named stay 0.
				conditionStates[mConcernDimensionIdArray[i]] = states[i];
			}

			for (int i = 0; i < conditionStates.length; i++) {
				if (conditionStates[i] == 0) {
					conditionStates[i] = 0;
				}
			}

			// 只关注设置的维度的状态，未设置的为 0
			mStateData.condition(conditionStates);
		} else {
			mStateData.condition(states);
		}

		return this;
	}

	/**
	 * 在上一个状态条件组合下，绑定相关的状态数据
	 * 
	 * @param stateInfo
	 * @return
	 */
	public MediaPlayerStateData<T> bindStateInfo(T stateInfo) {
		mStateData.bindStateInfo(stateInfo);
		return this;
	}

	/**
	 * 获得关注维度状态
	 * 
	 * @param dimensionOfStates
	 * @return
	 */
	public T getCurrentStateInfo(int dimensionOfStates) {
		return mStateData.getCurrentStateInfo(dimensionOfStates);
	}

	/**
	 * 设置状态变更监听器
	 * 
	 * @param listener
	 */
	public void setDataChangedListener(MulDimensionStateData.MulDimensionDataChangedListener<T> listener) {
		mStateData.setDataChangedListener(listener);
	}

	/**
	 * 设置状态
	 */
	public void setState(Class<? extends IState> dimensionClass, IState state) {
		Integer index = mDimensionMap.get(dimensionClass);

		// A class that was not registered is ignored, while a null state would throw on value().
		if (index != null) {
			mStateData.setState(index, state.value());
		}
	}

	/**
	 * 刷新状态
	 */
	public void refresh() {
		mStateData.refresh();
	}

}
