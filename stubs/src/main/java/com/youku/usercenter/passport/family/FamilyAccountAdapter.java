// Stand-in for the sign-in SDK's core (not rebuilt): lists the family accounts by role name.
package com.youku.usercenter.passport.family;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.youku.passport.family.Relation;

import java.util.ArrayList;

public class FamilyAccountAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<Relation> relations;

    public FamilyAccountAdapter(Context context, ArrayList<Relation> relations) {
        this.context = context;
        this.relations = relations;
    }

    @Override
    public int getCount() {
        return relations == null ? 0 : relations.size();
    }

    @Override
    public Object getItem(int position) {
        return relations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int padding = (int) (context.getResources().getDisplayMetrics().density * 12);
        view.setPadding(padding, padding, padding, padding);
        view.setText(relations.get(position).relationRoleName);
        return view;
    }
}
