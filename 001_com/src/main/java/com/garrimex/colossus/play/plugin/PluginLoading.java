/*
 * Loading-state plugin that inflates its layout once in the constructor and returns that same view
 * from every getView call. It reports type code 1013 and, unlike the no-Wi-Fi and retry plugins,
 * answers true to canResponseNetwork.
 */
package com.garrimex.colossus.play.plugin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.garrimex.android.R;

public class PluginLoading implements BasePlugin {
    private Context context;
    private View view;

    public PluginLoading(Context context){
        this.context = context;
        // The view is inflated with no parent and attachToRoot false, so whoever calls getView has
        // to add it to a container.
        view = LayoutInflater.from(context).inflate(R.layout.t7_wf_plugin_loading,null,false);

    }
    @Override
    public View getView() {
        return view;
    }

    @Override
    public boolean canResponseNetwork() {
        return true;
    }

    @Override
    public int getType() {
        return 1013;
    }
}
