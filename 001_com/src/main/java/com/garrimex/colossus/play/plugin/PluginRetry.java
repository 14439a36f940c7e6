/*
 * Error/retry plugin that inflates the error layout and picks its title from the error code given
 * to the constructor. It reports type code 1011 and answers false to canResponseNetwork.
 */
package com.garrimex.colossus.play.plugin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.garrimex.android.R;
import com.garrimex.colossus.play.StateManager;

public class PluginRetry implements BasePlugin{
    private Context context;
    private View retryView;
    private TextView tvErrorText;
    private int error;

    public PluginRetry(Context context, StateManager stateManager,int error){
        this.context = context;
        this.context = context;
        this.error = error;
        retryView = LayoutInflater.from(context).inflate(R.layout.t7_wf_plugin_error ,null);
        TextView tvTitle = (TextView) retryView.findViewById(R.id.title);
        // Only two codes change the title: -1001 shows the video-reviewing text and 0 shows the
        // network-error text. Any other code, for example 404, keeps whatever title the layout
        // defines.
        if (error == -1001){
            tvTitle.setText(R.string.t7_tw_video_reviewing);
        }else if (error == 0){
            tvTitle.setText(R.string.t7_wf_net_error);
        }
    }

    @Override
    public View getView() {
        return retryView;
    }

    @Override
    public boolean canResponseNetwork() {
        return false;
    }

    @Override
    public int getType() {
        return 1011;
    }
}
