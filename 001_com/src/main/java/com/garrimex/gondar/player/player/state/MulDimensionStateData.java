/*
 * Stores one value of type T for each combination of a view id and one state per registered
 * dimension, like a cell in a table. Dimensions are registered first, and each state is a single
 * bit (1, 2, 4, ...); initState and setState then choose the current bit for each dimension.
 * Values are filled by chaining attachView, condition and bindStateInfo, which enumerates every
 * state combination that passes the condition masks and stores the value under a packed long key.
 * setState or refresh then looks up the entry for the current states of every attached view and
 * hands it to the listener, which gets null where nothing was bound.
 */
package com.garrimex.gondar.player.player.state;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 用于处理依赖多个State的一个对象信息，>经可以实现表中一个cell来的样式
 * */
public class MulDimensionStateData<T> {

    /** 单个State状态的最大个数,允许修改,但不要过大,最大64个 */
    static final int ALL_PLACE = 64;
    /** 单个State占用的bit位,与ALL_PLACE一一对应 */
    static final int BIT_PLACE = 6;
    /** 表示该维度下的所有状态,用于condition */
    public static final int ALL_STATES = 0;
    /** 表示无效的值 */
    public static final int INVALID_VALUE = -1;

    /**
     * Receives, for each attached view, the value bound to the current state combination, or null
     * when none was bound.
     */
    public interface MulDimensionDataChangedListener<T> {
        void notifyStateChanged(int ViewId,T stateData);
    }

    /**
     * Holds one dimension: allStates lists its bits in index order, conditionState is the mask set
     * by condition, and currentState is the single bit chosen now. Both start at INVALID_VALUE.
     */
    private static class DimensionState {
        public int [] allStates;
        public int conditionState;
        public int currentState;
    }

    private boolean mIsRegisted = false;
    /**
     * The index in this list is the dimension number used by every other method and the argument
     * order of initState, condition and getKey.
     */
    private ArrayList<DimensionState> mStates = new ArrayList<>();
    /**
     * Holds the union of all views ever attached, without duplicates; refresh notifies these.
     */
    private ArrayList<Integer> mConcernedViews;
    /**
     * Holds only the views of the most recent attachView call; bindStateInfo stores values for
     * these alone.
     */
    private int[] mViewIds;
    private Map<Long, T> mStateInfoMap = new HashMap<>();
    private MulDimensionDataChangedListener<T> mListener;
    /**
     * Odometer cursor for the enumeration. It is the same array handed back to bindStateInfo, and
     * it is reset to null before each view's pass.
     */
    private int [] mCurrentEnumStateIndexs;

    public boolean registeDimension(int[] dimensions) {
        int n = dimensions.length;
        // 64 / 6 is 10 in integer division, so at most ten dimensions fit below the view id in the
        // key. A second call appends to the dimensions already registered.
        if (ALL_PLACE / BIT_PLACE >= n) {
            for (int i = 0; i < n; i++) {
                int states = dimensions[i];
                // A count of zero or less returns false, but dimensions added earlier in this loop
                // stay in mStates.
                if (0 < states) {
                    DimensionState dimensionState = new DimensionState();
                    dimensionState.currentState = INVALID_VALUE;
                    dimensionState.conditionState = INVALID_VALUE;
                    // For example, a count of 3 gives {1, 2, 4}.
                    dimensionState.allStates = getAllStates(states);
                    mStates.add(dimensionState);
                } else {
                    return false;
                }
            }

            mIsRegisted = true;
            return true;
        } else {
            return false;
        }
    }

    /**
     * 设置所有维度的默认值（要求在这个之前必须registe所有的状态维度）
     * @param args 所有维度默认值的集合{必传基础值，不允许ALL_STATES}
     * @return 设置是否完全成功
     * */
    public boolean initState(int...args) {
        if (mIsRegisted) {
            // A wrong argument count throws, while an unregistered object or a bad value only
            // returns false.
            if (args.length != mStates.size()) {
                throw new IllegalArgumentException("funciton setState(...) must request "+mStates.size()+" args");
            }

            for (int i = 0; i < args.length; i++) {
                int v = args[i];
                // A failing value returns false at once, and the dimensions before it keep their
                // new values.
                if (v >= 0 && checkValidState(v)) {
                    DimensionState state = mStates.get(i);
                    state.currentState = v;
                } else {
                    return false;
                }
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * 用于设置一个State的值
     * @param dimension state的顺序，与registDimension的顺序一致
     * @param state     state值，有效的值必为2的幂
     * */
    public void setState(int dimension, int state) {
        // States that are neither 0 nor a power of two are ignored without any notice.
        if (checkValidState(state)) {
            boolean needRefresh = false;

            //设置该维度下的状态值
            DimensionState dimensionState = mStates.get(dimension);
            // Listeners are notified only when the value actually changes.
            if (dimensionState != null && dimensionState.currentState != state) {
                dimensionState.currentState = state;
                needRefresh = true;
            }

            //刷新可视区域及那些业务context
            if (needRefresh) {
                refresh();
            }
        }
    }

    /** 在其余类调用设置之后使用,一般使用setState已经自动进行了refresh */
    public void refresh() {
        if (mListener != null) {
            // This needs attachView to have run, because mConcernedViews is created there. Views
            // are walked from the last attached to the first.
            for (int i = mConcernedViews.size() - 1; i >= 0; i--) {
                int viewId = mConcernedViews.get(i);
                T stateData = getCurrentStateInfo(viewId);
                mListener.notifyStateChanged(viewId, stateData);
            }
        }
    }

    /**
     * 设置数据变化的监听器
     * @param listener listener
     * */
    public void setDataChangedListener(MulDimensionDataChangedListener<T> listener) {
        mListener = listener;
    }

    /**
     * 绑定控件到所属State的Set中,不需要旧数据
     * @param viewIds 需要控制的Views
     * @return 自己
     * */
    public MulDimensionStateData<T> attachView(int...viewIds) {
        mViewIds = viewIds;
        if (mConcernedViews == null) {
            mConcernedViews = new ArrayList<>();
        }

        for (int i = 0; i < viewIds.length; i++) {
            // contains on a list of boxed Integers compares by value, so attaching a view again
            // keeps a single entry.
            if (!mConcernedViews.contains(viewIds[i])) {
                mConcernedViews.add(viewIds[i]);
            }
        }

        return this;
    }

    /**
     * 绑定控件对于状态的关联条件被处理中的控件/状态会受到影响,允许使用ALL_STATES表示全部绑定
     * @param states 用于维度绑定
     * @return 自己
     * */
    public MulDimensionStateData<T> condition(int...states) {
        // The argument order must match the order given to registeDimension.
        if (states.length == mStates.size()) {
            for (int i = 0; i < states.length; i++) {
                //ALL_STATE表示所有情况,与其他的有效值(2的幂)是不同的
                if (states[i] == ALL_STATES) {
                    // ALL_STATES becomes the OR of every bit, for example 7 for three states. Any
                    // other value is used as a mask as given, so 1 | 4 selects the first and third
                    // states.
                    mStates.get(i).conditionState = getAllStatesDimens(i);
                } else {
                    mStates.get(i).conditionState = states[i];
                }
            }
        } else {
            throw new IllegalArgumentException("function condition(...) must request "+mStates.size()+" args");
        }

        return this;
    }

    /**
     * 用于条件绑定之后,绑定的信息,若已存在,则会更新
     * @param stateInfo 状态信息
     * @return 自己
     * */
    public MulDimensionStateData<T> bindStateInfo(T stateInfo) {
        // Uses the views from the preceding attachView and the masks from condition. A dimension
        // whose condition was never set keeps -1, which has every bit set, so it matches all of
        // its states.
        for (int i = 0; i < mViewIds.length; i++) {
            int viewId = mViewIds[i];
            mCurrentEnumStateIndexs = null;

            int[] indexs;
            // Index combinations come with the last dimension changing fastest. A combination is
            // kept only if every dimension's bit intersects its conditionState.
            while ((indexs = getNextEnumStateIndexs()) != null) {
                //处理indexs
                boolean contain = true;
                for (int j = 0; j < indexs.length; j++) {
                    DimensionState state = mStates.get(j);
                    int value = state.allStates[indexs[j]];
                    contain &= (state.conditionState & value) != 0;
                }

                if (contain) {
                    int [] args = new int[indexs.length];
                    for (int j = 0; j < args.length; j++) {
                        args[j] = mStates.get(j).allStates[indexs[j]];
                    }
                    long key = getKey(viewId, args);
                    mStateInfoMap.containsKey(key);

                    // put replaces any value already bound to the same view and states.
                    mStateInfoMap.put(key, stateInfo);
                }
            }
        }
        return this;
    }

    /**
     * 在各个维度状态设置好之后获取当前状态的信息
     * */
    public T getCurrentStateInfo(int viewId) {
        // Builds the key from each dimension's currentState; the map returns null when nothing was
        // bound under that key.
        int[] args = new int[mStates.size()];

        //state key debug log
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < args.length; i++) {
            args[i] = mStates.get(i).currentState;
            stringBuffer.append(args[i]+",");
        }

        long key = getKey(viewId, args);

        return mStateInfoMap.get(key);
    }

    /**
     * 用于验证需要设置的状态是否有效
     * @return 是否是有效的状态(0或2的幂)
     * */
    private boolean checkValidState(int state) {
        // x & (x - 1) clears the lowest set bit, so the result is 0 only for 0 and powers of two.
        // For example, 4 & 3 = 0 passes, while 6 & 5 = 4 fails.
        return (state & (state-1)) == 0;
    }

    /** 获取下一个state集合 */
    private int[] getNextEnumStateIndexs() {
        int[] args;

        // The first call starts at all zeros. Later calls advance the same array in place, and
        // null marks the end.
        if (mCurrentEnumStateIndexs == null) {
            mCurrentEnumStateIndexs = new int[mStates.size()];
            Arrays.fill(mCurrentEnumStateIndexs, 0);
            args = mCurrentEnumStateIndexs;
        } else {
            args = increase(mCurrentEnumStateIndexs) ? mCurrentEnumStateIndexs : null;
        }

        return args;
    }

    /**
     * 按照{@link #getNextEnumStateIndexs()}的顺序自增
     * @param casePos 自增的基准位置
     * @return 是否存在下一个，用于控制停顿
     * */
    private boolean increase(int[] casePos) {
        if (casePos.length != mStates.size()) {
            throw new IllegalArgumentException("function increase(...) must request "+mStates.size()+" args");
        }

        // Works like an odometer that carries toward index 0. With sizes {2,3}, [0,2] becomes
        // [1,0]; from [1,2] every digit wraps, height reaches -1, and the method returns false
        // with the array back at [0,0].
        int height = casePos.length - 1;
        while (height >= 0) {
            int nowPos = casePos[height] + 1;
            int tmpMax = mStates.get(height).allStates.length;
            casePos[height] = nowPos % tmpMax;
            if(nowPos < tmpMax) {
                break;
            }
            height--;
        }

        return height >= 0;
    }

    /**
     * 获取一个关键key
     * @param viewId    View的唯一标示
     * @param args      维度信息
     * @return 联合key
     * */
    private long getKey(int viewId, int...args) {
        if (args.length == mStates.size()) {
            long result = 0L;
            for (int i = args.length - 1; i >= 0; i--) {
                // Dimension i fills the 6-bit slot at (n - 1 - i) * 6, so the last dimension takes
                // the lowest bits. For example, two dimensions with args {2,1} and viewId 5 give 1
                // + (2 << 6) + (5 << 12) = 1 + 128 + 20480 = 20609.
                result |= (long) compress(args[i]) << ((args.length - i - 1) * BIT_PLACE);
            }
            // The view id sits above all the dimension slots.
            result |= (long) viewId << (args.length * BIT_PLACE);
            return result;
        } else {
            throw new IllegalArgumentException("function condition(...) must request "+mStates.size()+" args");
        }
    }

    /**
     * 将一个2的幂单位整型压缩为其2的幂的指数形式
     * @param unit 2的幂的整数
     * @return      unit不是2的幂则返回-1,否则返回其指数加1
     * */
    private int compress(int unit) {
        if ((unit & (unit-1)) != 0) {
            return INVALID_VALUE;
        }

        // Counts shifts until the value reaches zero, which gives the exponent plus one: 1 gives
        // 1, and 4 gives 3 (4>>1=2, 4>>2=1, 4>>3=0).
        int i = 0;
        do {
            i++;
        } while (unit >> i > 0);
        return i;
    }

    /**
     * 获取某维度下所有的STATE值，用于枚举
     * @return      该维度下所有状态支持的值
     * */
    private int[] getAllStates(int states) {
        int [] ret = new int[states];
        for (int i = 0; i < states; i++) {
            ret[i] = 1 << i;
        }

        return ret;
    }

    /**
     * 获取该维度所有State的集合
     * @param dimension 维度
     * @return          所有维度状态的集合
     * */
    private int getAllStatesDimens(int dimension) {
        int ret = 0;
        int[] states = mStates.get(dimension).allStates;

        for (int i = 0; i < states.length; i++) {
            // For example, {1, 2, 4} ORs to 7.
            ret |= states[i];
        }

        return ret;
    }
}
