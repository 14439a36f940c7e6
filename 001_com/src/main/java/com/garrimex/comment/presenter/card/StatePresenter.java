/*
 * Shows the one view mapped to the current data-loading state and hides the rest. Callers chain
 * mappingStateView to pair states with views, then call setDataType for each event type to follow.
 * Incoming events are filtered by the listener and passed to setState. Inside setState, a FAIL
 * while the network is down is shown as NET_ERROR.
 */
package com.garrimex.comment.presenter.card;

import android.content.Context;
import android.view.View;

import com.garrimex.base.utils.NetUtils;
import com.garrimex.comment.CommentManager;
import com.garrimex.comment.data.CommentDataProvider;
import com.garrimex.comment.event.DataEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据层加载状态的提示View封装
 */
public class StatePresenter {
    private Context context;
    private CommentManager commentManager;
    /**
     * START events are ignored. Fake comment or reply events always count as LOADED, whatever
     * state they carry. A failed request for more keeps the current view, so a list already on
     * screen is not swapped for the error view.
     */
    private CommentDataProvider.DataEventListener dataEventListener = new CommentDataProvider.DataEventListener() {
        @Override
        public void onEvent(DataEvent dataEvent) {
            if (dataEvent.state != DataEvent.State.START) {

                if(dataEvent.type == DataEvent.Type.FAKE_COMMENT || dataEvent.type == DataEvent.Type.FAKE_REPLY) {
                    setState(DataEvent.State.LOADED);
                } else {

                    // 主动拉取更多时，即使拉取失败也不切换状态
                    if (dataEvent.state == DataEvent.State.FAIL && dataEvent.isRequestMore) {

                    } else {
                        setState(dataEvent.state);
                    }

                }
            }
        }
    };

    public StatePresenter(Context context, CommentManager commentManager) {
        this.context = context;
        this.commentManager = commentManager;
    }

    private Map<DataEvent.State, View> viewMap = new HashMap<DataEvent.State, View>();

    /**
     * Can be called once per type. Each call adds the same listener for that type.
     */
    public void setDataType(DataEvent.Type type) {
        commentManager.getDataProvider().addDataEventListener(type, dataEventListener);
    }

    public StatePresenter mappingStateView(DataEvent.State state, View view) {
        viewMap.put(state, view);
        return this;
    }

    /**
     * Every mapped view is hidden first, so at most one is visible afterwards. A state with no
     * mapped view leaves all of them hidden. With no network, FAIL shows the NET_ERROR view, and
     * if no view is mapped for NET_ERROR nothing shows.
     */
    public void setState(DataEvent.State state) {
        for (Map.Entry<DataEvent.State, View> entry : viewMap.entrySet()) {
            entry.getValue().setVisibility(View.GONE);
        }

        if (state == DataEvent.State.FAIL && !NetUtils.isNetworkAvailable()) {
            state = DataEvent.State.NET_ERROR;
        }

        View currView = viewMap.get(state);
        if (currView != null) {
            currView.setVisibility(View.VISIBLE);
        }
    }
}
