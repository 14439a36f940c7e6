/*
 * Shows the settings as a RecyclerView of SettingItem rows and hands every row tap or switch
 * change to SettingManager.instance. notifyDataChanged rebuilds the whole list and rebinds every
 * row, so the login label is read again and the cache size recomputed. It runs at start and when
 * the login request returns. Each layoutType maps to its own row layout, and the row's optional
 * value and switch views decide how it binds and reacts to a tap.
 */
package com.garrimex.usercenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.garrimex.android.R;
import com.garrimex.base.service.GarrimexService;
import com.garrimex.base.service.ILaunch;
import com.garrimex.usercenter.common.manager.SettingManager;
import com.garrimex.usercenter.common.model.SettingItem;
import com.garrimex.usercenter.utils.GlideCacheUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置页：个人资料、检查更新、推送开关、移动网络上传开关、清除缓存、法律条款、关于、登录/退出登录。
 * 各项的动作都交给 SettingManager。
 */
public class SettingActivity extends UCBaseActivity {

    private RecyclerView mSettingList;
    private SettingAdapter mAdapter;
    /**
     * Replaced rather than changed in place by notifyDataChanged; the adapter reads it by
     * position.
     */
    private List<SettingItem> mSettingItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_setting_activity);
        initTitleBar(getString(R.string.uc_setting_title));

        mSettingList = (RecyclerView) findViewById(R.id.uc_setting_list);
        mSettingList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new SettingAdapter();
        mSettingList.setAdapter(mAdapter);
        // Fills the list, which starts out empty, and refreshes the adapter.
        notifyDataChanged();
    }

    /**
     * 重新生成设置项（登录状态、缓存大小会变）并刷新列表
     */
    public void notifyDataChanged() {
        // Row order here is the order on screen; the last row's title is read from SettingManager
        // at each rebuild.
        mSettingItems = new SettingManager.Builder()
                .addSettingItem(SettingItem.ItemType.USER_INFO, getString(R.string.uc_setting_user_info), SettingItem.ENTANCE_LAYOUT)
                .addSettingItem(SettingItem.ItemType.CHECK_UPDATE, getString(R.string.uc_setting_check_update), SettingItem.ENTANCE_LAYOUT)
                .addSettingItem(SettingItem.ItemType.ACCEPT_PUSH, getString(R.string.uc_setting_accept_push), SettingItem.CHECKBOX_LAYOUT)
                .addSettingItem(SettingItem.ItemType.UPLOAD_4G, getString(R.string.uc_setting_upload_4g), SettingItem.CHECKBOX_LAYOUT)
                .addSettingItem(SettingItem.ItemType.CACHE_CLEAR, getString(R.string.uc_setting_clear_cache), SettingItem.EXECUTE_LAYOUT)
                .addSettingItem(SettingItem.ItemType.LEGAL_DOCUMENT, getString(R.string.uc_setting_legal_document), SettingItem.ENTANCE_LAYOUT)
                .addSettingItem(SettingItem.ItemType.ABOUT, getString(R.string.uc_setting_about), SettingItem.ENTANCE_LAYOUT)
                .addSettingItem(SettingItem.ItemType.LOGOUT, SettingManager.instance.getSettingLoginState(this), SettingItem.LOGOUT_LAYOUT)
                .build();
        // This also rebinds every row, which reads the cache size again for the value views.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 确认退出登录后：退出账号，回到首页第一个 tab
     */
    public void logoutRefresh() {
        // Logs out, opens home with tab 0 and source "logout", then finishes, so going back from
        // home doesn't return to settings.
        GarrimexService.getService(ILaunch.class).justLogout();
        Bundle bundle = new Bundle();
        bundle.putInt("tab", 0);
        bundle.putString("source", "logout");
        GarrimexService.getService(ILaunch.class).goHome(this, bundle);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 从登录页回来，“登录”要变成“退出登录”
        if (requestCode == SettingManager.LOGIN_REQUESTCODE) {
            notifyDataChanged();
        }
    }

    private class SettingAdapter extends RecyclerView.Adapter<SettingHolder> {

        @Override
        public int getItemViewType(int position) {
            // The view type is the item's layoutType constant, which onCreateViewHolder maps to a
            // layout.
            return mSettingItems.get(position).layoutType;
        }

        @Override
        public SettingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int layoutId;
            switch (viewType) {
                case SettingItem.CHECKBOX_LAYOUT:
                    layoutId = R.layout.uc_setting_item_checkbox;
                    break;
                case SettingItem.LOGOUT_LAYOUT:
                    layoutId = R.layout.uc_setting_item_logout;
                    break;
                case SettingItem.EXECUTE_LAYOUT:
                    layoutId = R.layout.uc_setting_item_execute;
                    break;
                case SettingItem.ENTANCE_LAYOUT:
                // Unknown types fall back to the entrance layout.
                default:
                    layoutId = R.layout.uc_setting_item_entrance;
                    break;
            }
            return new SettingHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
        }

        @Override
        public void onBindViewHolder(final SettingHolder holder, int position) {
            final SettingItem item = mSettingItems.get(position);
            holder.title.setText(item.title);
            // Any row whose layout has the value id shows the Glide cache size, which is computed
            // on the main thread by walking the cache folder on each bind.
            if (holder.value != null) {
                holder.value.setText(GlideCacheUtil.getInstance().getCacheSize(SettingActivity.this));
            }
            if (holder.switchView != null) {
                // The listener is removed before setChecked, so restoring a recycled row's state
                // doesn't fire a settings action.
                holder.switchView.setOnCheckedChangeListener(null);
                // The checked state comes from SettingManager by item type, not from the view.
                holder.switchView.setChecked(SettingManager.instance.getSettingCheckBoxState(item.type));
                holder.switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The captured item belongs to this bind, so a recycled switch reports the
                        // right type.
                        SettingManager.instance.observeSettingAction(SettingActivity.this, item.type, isChecked);
                    }
                });
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // toggle fires the listener set above, so a row tap and a direct flip both
                    // reach observeSettingAction with the new state.
                    if (holder.switchView != null) {
                        // 点整行等于拨动开关
                        holder.switchView.toggle();
                    } else {
                        // Rows without a switch call the form without a checked value.
                        SettingManager.instance.observeSettingAction(SettingActivity.this, item.type);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mSettingItems.size();
        }
    }

    private static class SettingHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView value;
        /**
         * value and switchView stay null when the inflated layout lacks their ids, and the adapter
         * branches on that.
         */
        Switch switchView;

        SettingHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.uc_setting_item_title);
            value = (TextView) itemView.findViewById(R.id.uc_setting_item_value);
            switchView = (Switch) itemView.findViewById(R.id.uc_setting_item_switch);
        }
    }
}
