package com.garrimex.colossus.play;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.garrimex.gondar.player.player.UiConcernedNode;
import com.garrimex.gondar.player.player.base.IObserver;
import com.garrimex.gondar.player.player.interfaces.IBaseEnv;
import com.garrimex.gondar.player.player.interfaces.IState;
import com.garrimex.gondar.player.player.state.MediaPlayerStateData;

import java.util.List;

/**
 * Node with Boolean state data whose getView returns a new empty FrameLayout on every call, so
 * each caller gets a separate view. It adds no state classes to the handler list and ignores the
 * data passed to initDatas.
 */
public class LoadingNode extends UiConcernedNode<Boolean> {

    public LoadingNode(Context mContext, IObserver observer, IBaseEnv baseEnv) {
        super(mContext, observer, baseEnv);
    }

    @Override
    public View getView() {
        FrameLayout loadingFrame = new FrameLayout(mContext);
        return loadingFrame;
    }


    @Override
    protected void fillStateHandler(List<Class<? extends IState>> states) {

    }


    @Override
    protected void initDatas(MediaPlayerStateData<Boolean> datas) {

    }
}
