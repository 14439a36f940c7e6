/*
 * Source of feed pages that takes requests, reports to a DataReceiver and says whether more pages
 * exist.
 */
package com.garrimex.base.ui.page;

import com.garrimex.base.ui.page.DataObserver.OpParam;

/**
 * desc: 数据提供者接口
 */

public interface IDataProvider {
    void setDataReceiver(DataReceiver dataReceiver);

    boolean hasMore();

    void request(OpParam opParam);
}
