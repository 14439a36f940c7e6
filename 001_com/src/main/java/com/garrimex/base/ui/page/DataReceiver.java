/*
 * Callback a provider uses to hand back the models of a finished request, or its failure.
 */
package com.garrimex.base.ui.page;

import com.garrimex.base.model.FeedHead;
import com.garrimex.base.model.Model;

import java.util.List;

public interface DataReceiver {

    void onSuccess(DataObserver.Operate op, FeedHead feedHead, List<Model> data);

    void onFailed(DataObserver.Operate op, Exception e);
}
