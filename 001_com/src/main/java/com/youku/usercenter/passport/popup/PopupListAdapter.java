/*
 * Feeds a list of strings to the dialog's ListView, one PopupListItemView per row. A null list
 * counts as empty. Only the first row draws a top line, and every row draws its bottom line, so
 * each boundary between rows is drawn once.
 */
package com.youku.usercenter.passport.popup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public class PopupListAdapter extends BaseAdapter {

    private Context context;
    private List<String> items;

    public PopupListAdapter(Context aContext) {
        this.context = aContext;
    }

    public void setItems(List<String> aItems) {
        items = aItems;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int aPosition) {
        return items == null ? null : items.get(aPosition);
    }

    @Override
    public long getItemId(int aPosition) {
        // Rows have no stable ids; every item reports 0.
        return 0;
    }

    @Override
    public View getView(int aPosition, View aConvertView, ViewGroup aParent) {
        PopupListItemView view = null;
        // A recycled view is reused only when it is a PopupListItemView; otherwise a new one is
        // built.
        if (aConvertView != null && aConvertView instanceof PopupListItemView) {
            view = (PopupListItemView) aConvertView;
        } else {
            view = new PopupListItemView(context);
        }
        view.setDrawTopLine(aPosition == 0);
        view.setText(items.get(aPosition));
        return view;
    }
}
