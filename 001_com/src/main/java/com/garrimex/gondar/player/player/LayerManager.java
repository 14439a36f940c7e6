/*
 * Builds the player's stacked views. initLayer asks the layer factory for an ordered list of ids
 * and creates one view per id: a Manipulator that combines the fullscreen and normal-screen nodes,
 * a loading node, a gesture layer wired to the GestureDelegate, or a view from the factory. Each
 * non-null view is added full-size in list order, so later ids sit on top. Each view is kept by id
 * with the visibility it had when added. reset restores those visibilities and turns gestures back
 * on, and processCommand shows or hides the loading layer. If the list holds the gesture id,
 * setGestureDelegate must be called before initLayer, because that branch uses the delegate.
 */
package com.garrimex.gondar.player.player;

import android.content.Context;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garrimex.gondar.player.player.base.ICommandProcessor;
import com.garrimex.gondar.player.player.base.IObserver;
import com.garrimex.gondar.player.player.base.UcParams;
import com.garrimex.gondar.player.player.interfaces.IBaseEnv;
import com.garrimex.gondar.player.player.interfaces.ILayerFactory;
import com.garrimex.gondar.player.player.interfaces.ILayerManager;
import com.garrimex.gondar.player.player.interfaces.IUiConcernedNodeCreator;
import com.garrimex.gondar.player.player.manipulator.Manipulator;
import com.garrimex.gondar.player.player.util.GestureDelegate;

import java.util.List;

/**
 * 图层管理：按 ILayerFactory 给出的顺序把各图层叠加到播放器上。
 * 3 为控制浮层（全屏 + 小屏节点），4 为加载节点，9 为手势层，其余图层由工厂创建。
 */
public class LayerManager implements ILayerManager, ICommandProcessor {

    /**
     * Parent that receives every layer; its Context is used to build all of them.
     */
    private ViewGroup mContainer;
    private Context mContext;
    private IObserver mObserver;
    private IBaseEnv mBaseEnv;
    private GestureDelegate mGestureDelegate;
    /**
     * Read on every touch of the gesture layer. When false, the listener returns false and the
     * touch is not consumed; reset sets it back to true.
     */
    private boolean mGestureEnabled = true;

    // 图层 id -> 图层视图
    private SparseArray<View> mLayers = new SparseArray<>();
    // 图层 id -> 创建时的可见性，reset 时恢复
    private SparseIntArray mInitVisibility = new SparseIntArray();

    /**
     * Only stores references; no view exists until initLayer runs.
     */
    public LayerManager(ViewGroup container, IObserver observer, IBaseEnv baseEnv) {
        mContainer = container;
        mContext = container.getContext();
        mObserver = observer;
        mBaseEnv = baseEnv;
    }

    /**
     * This delegate gets the gesture layer's touch events and is given that layer as its view
     * parent in initLayer.
     */
    public void setGestureDelegate(GestureDelegate gestureDelegate) {
        mGestureDelegate = gestureDelegate;
    }

    @Override
    public void initLayer(IUiConcernedNodeCreator creator, ILayerFactory layerFactory) {
        // The factory's order is the stacking order, because each layer is added on top of those
        // before it.
        List<Integer> layerIds = layerFactory.createSortedLayers();
        for (int layerId : layerIds) {
            View layer;
            switch (layerId) {
                // Both screen nodes are created with the Manipulator as their observer, so their
                // events pass through it rather than going straight to mObserver.
                case LAYER_MANIPULATOR: {
                    Manipulator manipulator = new Manipulator(mContext, mObserver, mBaseEnv);
                    manipulator.combine(
                            creator.createNode(IUiConcernedNodeCreator.NODE_FULLSCREEN, mContext, manipulator, mBaseEnv),
                            creator.createNode(IUiConcernedNodeCreator.NODE_NORMALSCREEN, mContext, manipulator, mBaseEnv));
                    layer = manipulator.getView();
                    break;
                }
                case LAYER_LOADING: {
                    // The loading node gets the player observer. A null node means no loading
                    // layer is added, and commands 5 and 6 then only return true.
                    UiConcernedNode loadingNode = creator.createNode(IUiConcernedNodeCreator.NODE_LOADING, mContext, mObserver, mBaseEnv);
                    layer = loadingNode != null ? loadingNode.getView() : null;
                    break;
                }
                case LAYER_GESTURE: {
                    // The factory may supply a custom gesture view; if not, a plain FrameLayout is
                    // used so there is still a view to receive touches.
                    layer = layerFactory.createLayer(layerId);
                    if (layer == null) {
                        layer = new FrameLayout(mContext);
                    }
                    // 手势层的触摸事件统一交给 GestureDelegate
                    layer.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // Short-circuit: when gestures are off, the delegate is not called at
                            // all and the event is left unconsumed.
                            return mGestureEnabled && mGestureDelegate.dispatchTouchEvent(event);
                        }
                    });
                    mGestureDelegate.setViewParent(layer);
                    break;
                }
                default:
                    layer = layerFactory.createLayer(layerId);
                    break;
            }
            // Null views are skipped and never recorded, so getLayer returns null for their ids.
            if (layer != null) {
                addLayer(layerId, layer);
            }
        }
    }

    private void addLayer(int layerId, View layer) {
        // Every layer fills the container; stacking comes only from the order of addView calls.
        mContainer.addView(layer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mLayers.put(layerId, layer);
        // Visibility is captured at add time, so reset returns each layer to its created state,
        // which is not necessarily VISIBLE.
        mInitVisibility.put(layerId, layer.getVisibility());
    }

    @Override
    public View getLayer(int layerId) {
        // Returns null for ids that were never added.
        return mLayers.get(layerId);
    }

    public void enableGesture(boolean enable) {
        mGestureEnabled = enable;
    }

    /**
     * 恢复各图层创建时的可见性，并重新打开手势
     */
    public void reset() {
        // Both maps are filled together in addLayer, so every key in mLayers also has a stored
        // visibility.
        for (int i = 0; i < mLayers.size(); i++) {
            mLayers.valueAt(i).setVisibility(mInitVisibility.get(mLayers.keyAt(i)));
        }
        mGestureEnabled = true;
    }

    /**
     * 5：显示加载图层，6：隐藏加载图层
     */
    @Override
    public boolean processCommand(int id, UcParams params, UcParams result) {
        // Looked up on each command. Both handled ids return true even with no loading layer, so
        // the command still counts as processed.
        View loadingLayer = getLayer(LAYER_LOADING);
        switch (id) {
            case 5:
                if (loadingLayer != null) {
                    loadingLayer.setVisibility(View.VISIBLE);
                }
                return true;
            case 6:
                if (loadingLayer != null) {
                    loadingLayer.setVisibility(View.GONE);
                }
                return true;
            // Any other id is reported unhandled.
            default:
                return false;
        }
    }
}
