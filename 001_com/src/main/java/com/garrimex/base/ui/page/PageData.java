/*
 * Holds the list of models shown on a page and keeps it in step with an IDataProvider. refresh()
 * and loadMore() decide whether a request may start, and loadData() notifies onLoadingStart and
 * calls the provider. The receiver installed by initDataProvider routes each result back to
 * onRefreshSuccess, onAddSuccess or onRequestFailed, which update items, renumber positions and
 * notify every DataObserver. The loading flag is set when a load starts and is cleared by any
 * success or error notification.
 */
package com.garrimex.base.ui.page;

import com.garrimex.base.model.FeedHead;
import com.garrimex.base.model.Model;
import com.garrimex.base.ui.page.DataObserver.OpParam;
import com.garrimex.base.ui.page.DataObserver.Operate;
import com.garrimex.base.utils.CardTypeUtils;
import com.garrimex.base.utils.CollectionUtils;
import com.garrimex.base.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PageData {

    public boolean loading;
    /**
     * A copy-on-write list lets an observer add or remove observers from inside a callback without
     * disturbing the loop that is notifying.
     */
    protected List<DataObserver> dataObservers;
    protected IDataProvider dataProvider;
    public List<Model> items;
    private long preLoadTime;

    public PageData() {
        this.preLoadTime = 0;
        this.dataObservers = new CopyOnWriteArrayList<>();
        this.loading = false;
        this.items = new ArrayList<>();
        this.dataProvider = new DataProvider();
        initDataProvider();
    }

    /**
     * Returns null once a provider of another IDataProvider type has been set.
     */
    public DataProvider getDataProvider() {
        return dataProvider instanceof DataProvider ? (DataProvider) dataProvider : null;
    }

    public void setDataProvider(IDataProvider dataProvider) {
        this.dataProvider = dataProvider;
        initDataProvider();
    }

    private void initDataProvider() {
        dataProvider.setDataReceiver(new DataReceiver() {
            @Override
            public void onSuccess(Operate op, FeedHead feedHead, List<Model> data) {
                // Any other op, such as REMOVE, is ignored on success.
                switch (op) {
                    case REFRESH:
                        onRefreshSuccess(feedHead, data);
                        break;
                    case ADD:
                        onAddSuccess(feedHead, data);
                        break;
                }
            }

            @Override
            public void onFailed(Operate op, Exception e) {
                onRequestFailed(op, e);
            }
        });
    }

    protected void onRefreshSuccess(FeedHead feedHead, List<Model> list) {
        items.clear();
        items.addAll(list);
        setNativeModelSuccess(list);
        resetPositionAfter(0);
        resetFeedsVideoPos(items);
        notifyLoadingSuccess(OpParam.buildRefreshParam(feedHead, list.size()));
    }

    protected void onAddSuccess(FeedHead feedHead, List<Model> list) {
        // size is the index where new items start. For example, with 10 items and 5 new ones,
        // positions become 10 to 14 and observers get position 10 with count 5.
        int size = items.size();
        items.addAll(list);
        resetPositionAfter(size);
        resetFeedsVideoPos(items);
        notifyLoadingSuccess(OpParam.buildAddParam(feedHead, size, list.size()));
    }

    protected void onRequestFailed(Operate op, Exception e) {
        notifyLoadingError(OpParam.buildErrorParam(op, e));
    }

    /**
     * Empty hook for subclasses, called only from onRefreshSuccess with the new list before
     * positions are renumbered.
     */
    protected void setNativeModelSuccess(List<Model> data) {

    }

    public void removeCurrentItem(int position) {
        if (!CollectionUtils.isEmpty(items)) {
            // position must be a valid index or List.remove throws. Notifying through
            // notifyLoadingSuccess also sets loading to false.
            items.remove(position);
            resetPositionAfter(0);
            resetFeedsVideoPos(items);
            notifyLoadingSuccess(OpParam.buildRemoveParam(position));
        }
    }

    public final void addObserver(DataObserver observer) {
        // Null observers and observers that are already registered are ignored.
        if (observer != null && !this.dataObservers.contains(observer)) {
            this.dataObservers.add(observer);
        }
    }

    public final void removeObserver(DataObserver observer) {
        if (this.dataObservers.contains(observer)) {
            this.dataObservers.remove(observer);
        }
    }

    private final void notifyLoadingStart(OpParam opParam) {
        this.loading = true;
        for (DataObserver dataObserver : this.dataObservers) {
            dataObserver.onLoadingStart(opParam);
        }
    }

    private final void notifyLoadingSuccess(OpParam opParam) {
        this.loading = false;
        for (DataObserver dataObserver : this.dataObservers) {
            dataObserver.onLoadingSuccess(opParam);
        }
    }

    private final void notifyLoadingError(OpParam opParam) {
        this.loading = false;
        for (DataObserver dataObserver : this.dataObservers) {
            dataObserver.onLoadingError(opParam);
        }
    }

    private final void notifyLoadMore(boolean isAuto, String reason) {
        for (DataObserver dataObserver : this.dataObservers) {
            dataObserver.onLoadMore(isAuto, reason);
        }
    }

    private final void notifyRefresh(boolean isAuto, String reason) {
        for (DataObserver dataObserver : this.dataObservers) {
            dataObserver.onRefresh(isAuto, reason);
        }
    }

    public final void loadMore(boolean isAuto, String reason) {
        // An automatic load skips the hasMore check but never starts while another load is
        // running.
        if (!this.loading && (isAuto || hasMore())) {
            this.loading = true;
            loadData(OpParam
                    .buildOpParam(Operate.ADD, isAuto, reason));
            // Observers see onLoadingStart, sent from loadData, before onLoadMore.
            notifyLoadMore(isAuto, reason);
        }
    }

    public final void refresh(boolean isAuto, String reason) {
        // An automatic refresh skips both the loading check and the time gate; otherwise TimeUtils
        // decides from the current time and the start of the last refresh.
        if (isAuto || (!this.loading && TimeUtils.isTimesAvaiable
                (System.currentTimeMillis(), this.preLoadTime))) {
            // Recorded only when a refresh actually starts.
            this.preLoadTime = System.currentTimeMillis();
            loadData(OpParam
                    .buildOpParam(Operate.REFRESH, isAuto, reason));
            notifyRefresh(isAuto, reason);
        }
    }

    public boolean isEmpty() {
        return CollectionUtils.isEmpty(items);
    }

    private void loadData(OpParam opParam) {
        if (this.dataProvider != null) {
            notifyLoadingStart(opParam);
            this.dataProvider.request(opParam);
        }
    }

    public boolean hasMore() {
        return this.dataProvider != null && this.dataProvider.hasMore();
    }

    public int getCount() {
        return items.size();
    }

    public Model getItem(int position) {
        // An out-of-range position gives null instead of throwing.
        if (position >= 0 && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    protected void resetPositionAfter(int start) {
        // Sets each model's position to its index from start onward, so items must not contain
        // null.
        for (int index = start; index < items.size(); index++) {
            items.get(index).position = index;
        }
    }

    /**
     * Numbers video cards from 1 in list order and skips other cards. For example, video, text,
     * video gives 1 and 2.
     */
    protected void resetFeedsVideoPos(List<Model> infos) {
        int videoPos = 1;
        for (Model info : infos) {
            if (CardTypeUtils.isVideoCard(info.getTemplate())) {
                info.getExposureInfo().feedsVideoPos = videoPos++;
            }
        }
    }
}
