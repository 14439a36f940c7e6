/*
 * Listens for connectivity changes and, once the network is back, hides a network-aware plugin and
 * restarts playback. The receiver is registered on construction and unregistered in onDestroy. The
 * paused flag, set by onPause and cleared by onResume, keeps the receiver from acting while
 * paused. Resuming also needs video info with an empty m3u8 and a working connection.
 */
package com.garrimex.colossus.play.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.garrimex.colossus.play.PluginViewManager;
import com.garrimex.colossus.play.PortraitPlayer;
import com.garrimex.colossus.util.NetworkUtil;

/**
 * 移动网络展示插件
 */
public class MobileNetworkTrafficHandler {

    private BroadcastReceiver netReceiver;
    private Context context;
    public PluginViewManager pluginViewManager;
    public boolean paused = false;

    /**
     * Static, so one value is shared by every instance and outlasts any single player.
     */
    public static boolean hasShowPluginOnPlay = false;
    public PortraitPlayer portraitPlayer;

    public MobileNetworkTrafficHandler(PluginViewManager mPluginViewManager, PortraitPlayer mPortraitPlayer, Context mContext) {
        this.pluginViewManager = mPluginViewManager;
        this.context = mContext;
        this.portraitPlayer = mPortraitPlayer;
        registerNetWorkReceiver();

    }

    private void registerNetWorkReceiver() {
        // The null check means a second call does not register a second receiver.
        if (netReceiver == null) {
            netReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Acts only when not paused, video info exists, m3u8 is empty and the network
                    // is reachable.
                    if (!paused && portraitPlayer.tdVideoInfo != null && TextUtils.isEmpty(portraitPlayer.tdVideoInfo.m3u8) && NetworkUtil.hasInternet()) {
                        // Playback restarts only if a plugin is showing and that plugin accepts
                        // network-driven dismissal.
                        if (!MobileNetworkTrafficHandler.this.paused && pluginViewManager.isShowingPlugin() && pluginViewManager.canCurrentPlugunResponseNetwork()) {
                            pluginViewManager.hide();
                            portraitPlayer.gondar.getVideoViewControl().start();
                        }
                    }
                }

            };
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            // Registered with the constructor's context, and onDestroy must unregister it with
            // that same context.
            context.registerReceiver(netReceiver, filter);
        }

    }

    private void unRegisterNetWorkReceiver() {
        try {
            // Any exception is swallowed, such as the one thrown for a receiver that is not
            // registered, so a repeated onDestroy does not throw.
            context.unregisterReceiver(netReceiver);
        } catch (Exception e) {
        }
    }

    public void onPause() {
        paused = true;
    }

    public void onResume() {
        paused = false;
    }

    public void onDestroy() {
        unRegisterNetWorkReceiver();
    }
}
