/*
 * Contract for a list of Page items filled by refresh and loadMore, with a listener reporting each
 * load's start, success or failure.
 */
package com.garrimex.colossus.data;

import java.util.List;

public interface DataLoader {

    int getCount();

    void refresh();

    void loadMore();

    Page getItem(int index);

    List<Page> getList();

    boolean isLoadingMore();

    void setOnLoadingStateListener(OnLoadingStateListener loadingStateListener);


    interface OnLoadingStateListener {
        void onLoadingStart();
        void onLoadingSuccess();
        void onLoadingFailed();
    }

    void destroy();
}
