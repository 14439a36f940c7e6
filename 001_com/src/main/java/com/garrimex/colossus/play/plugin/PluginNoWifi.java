/*
 * No-Wi-Fi plugin that inflates its layout, returns it from getView and reports type code 1012.
 * Its continue button is the only way out through the StateManager passed to the constructor: a
 * click sends MOBILE_NETWORK_CONTINUE to that manager. The StateManager then decides what happens
 * next. canResponseNetwork returns false, so this plugin does not claim network changes.
 */
package com.garrimex.colossus.play.plugin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.garrimex.android.R;
import com.garrimex.colossus.play.StateManager;

public class PluginNoWifi implements BasePlugin {
    private Context context;
    private View noWifiView;
    private View btnContinue;
    public PluginNoWifi(Context context, final StateManager stateManager){
        this.context = context;
        noWifiView = LayoutInflater.from(context).inflate(R.layout.t7_wf_plugin_no_wifi,null);
        btnContinue = noWifiView.findViewById(R.id.btn_continue);
        // The anonymous listener holds stateManager, so the manager must stay valid for as long as
        // this view can be clicked.
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stateManager.performAction(StateManager.ActionType.MOBILE_NETWORK_CONTINUE);
            }
        });
    }

    @Override
    public View getView() {
        return noWifiView;
    }


    @Override
    public boolean canResponseNetwork() {
        return false;
    }

    @Override
    public int getType() {
        return 1012;
    }



}
