/*
 * Holds a list of share targets and offers count and positional lookup over it. setData replaces
 * the list only when it is given a non-null one.
 */
package com.garrimex.share.sdk.adapter;

import com.garrimex.share.sdk.bean.ShareResolveInfo;

import java.util.ArrayList;
import java.util.List;

public class ChooserAdapter {
    public List<ShareResolveInfo> data = new ArrayList<>();


    public int getCount() {
        return data == null ? 0 : data.size();
    }


    public ShareResolveInfo getItem(int position) {
        return data == null ? null : data.get(position);
    }


    public void setData(List<ShareResolveInfo> shareResolveInfoList) {
        if (shareResolveInfoList != null) {
            // Keeps the caller's list object itself, so later changes to it show through here.
            this.data = shareResolveInfoList;
        }
    }
}
