/*
 * Shows a list of dial-code regions read from the "region.dat" asset and reports the one tapped.
 * loadRegions flattens a JSON array of groups into header rows and region rows. RegionAdapter
 * renders the two row types and tags each view with its position. The fragment is the click
 * listener for region rows, and onClick turns the tag back into a row. It hands that RegionInfo to
 * the host activity if the activity implements OnRegionSelectedListener, or sends it as a local
 * broadcast otherwise, and then closes the fragment.
 */
package com.youku.usercenter.passport.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garrimex.android.R;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.PassportTheme;
import com.youku.usercenter.passport.logging.FileUtils2;
import com.youku.usercenter.passport.logging.PassportLog;
import com.youku.usercenter.passport.statistics.PassportTracker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RegionSelectFragment extends BaseFragment implements
        View.OnClickListener {

    /**
     * Parcelable so it can travel as the "region" extra; the Parcel constructor reads name, code
     * and region in the same order writeToParcel writes them, and changing one order without the
     * other would swap the fields.
     */
    public static class RegionInfo implements Parcelable{
        public String name;
        public String code;
        public String region;

        public static final Parcelable.Creator<RegionInfo> CREATOR = new Parcelable.Creator<RegionInfo>() {
            @Override
            public RegionInfo createFromParcel(Parcel parcel) {
                return new RegionInfo(parcel);
            }

            @Override
            public RegionInfo[] newArray(int size) {
                return new RegionInfo[size];
            }
        };

        public RegionInfo(){

        }
        protected RegionInfo(Parcel parcel){
            name=parcel.readString();
            code=parcel.readString();
            region=parcel.readString();
        }
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(code);
            dest.writeString(region);
        }
    }

    /**
     * Region rows use the inherited name, code and region fields and header rows use group;
     * because it extends RegionInfo, the row object itself is what onClick delivers as the
     * selection.
     */
    private static class RegionListItem extends RegionInfo {
        // 1 marks a group header row
        public int type = 0;
        public String group;
        public boolean showDivider;
    }

    private class RegionAdapter extends BaseAdapter {
        private List<RegionListItem> items;
        private Context context;

        public RegionAdapter(Context context,
                List<RegionListItem> items) {
            this.context = context;
            this.items = items;
        }

        /**
         * There is no bounds check on a non-null list, so the position must come from a bound
         * row's tag.
         */
        public RegionListItem getRegion(int position) {
            return items == null ? null : items.get(position);
        }

        /** {@inheritDoc} */
        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        /** {@inheritDoc} */
        @Override
        public Object getItem(int position) {
            return getRegion(position);
        }

        /** {@inheritDoc} */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Two view types match the type values 0 and 1, so ListView only hands a recycled header
         * view to a header and a region view to a region; getView relies on this when it reuses
         * convertView without checking its layout.
         */
        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position).type;
        }

        /** {@inheritDoc} */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                if (items.get(position).type == 1) {
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.passport_region_des, parent, false);

                } else {
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.passport_region_item, parent, false);
                }

            }
            // The position tag is rewritten on every bind because a recycled view moves between
            // positions, and onClick reads it back.
            convertView.setTag(position);

            RegionListItem item = items.get(position);
            bindItem(convertView, item);
            return convertView;
        }

        private void bindItem(View convertView,
                RegionListItem item) {
            if (item.type == 1) {
                TextView tv = (TextView) convertView
                        .findViewById(R.id.passport_region_desc);
                tv.setText(item.group);
                // Headers get no click listener, so only region rows reach onClick.
                convertView.setClickable(false);

            } else {
                TextView nameText = (TextView) convertView
                        .findViewById(R.id.passport_region_name);
                TextView dialCodeText = (TextView) convertView
                        .findViewById(R.id.passport_region_dialcode);

                View divider = convertView.findViewById(R.id.passport_region_divider);
                // showDivider is false only for the last region row of each group.
                if (item.showDivider) {
                    divider.setVisibility(View.VISIBLE);
                } else {
                    divider.setVisibility(View.GONE);
                }

                nameText.setText(item.name);
                dialCodeText.setText(item.code);

                // All region rows share the fragment as their listener, and the row is told apart
                // by its position tag.
                convertView.setOnClickListener(RegionSelectFragment.this);
            }
        }

    }

    public static interface OnRegionSelectedListener {
        void onRegionSelected(RegionInfo region);
    }

    private ImageView backButton;
    private ListView regionList;

    private RegionAdapter adapter;
    private OnRegionSelectedListener listener;

    private void initRegionList() {
        List<RegionListItem> items = loadRegions();
        adapter = new RegionAdapter(getActivity(),
                items);
        regionList.setAdapter(adapter);
    }

    /**
     * The expected shape is an array of objects, each with "group" and "countries", where each
     * country has "name", "code" and "region". For two groups with 2 and 0 countries the result is
     * header, region, region, because a group with no countries adds no header. Any parse error
     * ends the loop and returns the rows built so far, which may be an empty list.
     */
    private List<RegionListItem> loadRegions() {
        List<RegionListItem> items = new ArrayList<RegionListItem>();

        String strData = FileUtils2.readAsset(getActivity(),"region.dat");
        try {
            JSONArray data = new JSONArray(strData);
            for (int i = 0; i < data.length(); i++) {
                JSONObject id = data.getJSONObject(i);
                RegionListItem entry = new RegionListItem();
                entry.type = 1;
                entry.group = id.getString("group");
                JSONArray countries = id.getJSONArray("countries");
                if (countries.length() > 0) {
                    items.add(entry);
                }
                for (int j = 0; j < countries.length(); j++) {
                    JSONObject country = countries.getJSONObject(j);
                    entry = new RegionListItem();
                    entry.name = country.getString("name");
                    entry.code = country.getString("code");
                    entry.region = country.getString("region");
                    entry.showDivider = true;
                    items.add(entry);
                }
                // After the inner loop, entry is the group's last region, so this clears its
                // divider; for a group with no countries it is the unadded header instead.
                entry.showDivider = false;
            }

        } catch (Exception e) {
            PassportLog.printTrace(e);
        }

        return items;
    }

    @Override
    protected void initView() {
        backButton = (ImageView) rootView.findViewById(R.id.passport_back);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                closeFragment();

            }
        });

        regionList = (ListView) rootView.findViewById(R.id.passport_region_list);
        initRegionList();

        // The back icon comes from the configured theme.
        PassportTheme theme = PassportManager.getInstance().getConfig().mTheme;
        backButton.setImageResource(theme.getIconBack());
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Only an activity that implements OnRegionSelectedListener gets direct delivery;
        // otherwise listener stays null and onClick falls back to the broadcast.
        if (activity instanceof OnRegionSelectedListener) {
            listener = (OnRegionSelectedListener) activity;
        }
    }

    @Override
    public void onClick(View v) {
        // Only region rows carry this listener, and getView always sets the Integer tag, so the
        // cast and lookup resolve to a region row.
        int position = (Integer) v.getTag();
        RegionListItem region = adapter.getRegion(position);
        if (listener != null) {
            listener.onRegionSelected(region);

            closeFragment();
        } else {
            // Receivers of this local broadcast read the selection from the "region" extra as a
            // Parcelable.
            Intent data=new Intent("com.youku.passport.ACTION_PICK_REGION");
            data.putExtra("region",region);
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(data);
            closeFragment();

        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflateView(inflater, container, R.layout.passport_region_list);
    }


    @Override
    public void onResume() {
        super.onResume();
        PassportTracker.trackPage(getActivity(), "page_phoneregioncode",
                "a2h21.8281895",
                null);
    }
}
