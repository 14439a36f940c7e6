/*
 * A singleton that listens for the passport login and logout broadcasts and updates the home Mine
 * tab label. On login it sets the label to 我的 and asks IRedPointNotify to check red points; on
 * logout it sets 登录. The label changes only after a caller has stored the tab view in tabView.
 * Each registerReceiver must come before unRegisterReceiver on the same context.
 */
package com.garrimex.android.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.garrimex.android.R;
import com.garrimex.base.service.GarrimexService;
import com.garrimex.base.service.redpoint.IRedPointNotify;
import com.garrimex.base.utils.ViewUtils;

public class LoginBroadcastManager {
	public static LoginBroadcastManager instance = null;
	public static LoginBroadcastManager getInstance() {
		if (instance == null) {
            synchronized (LoginBroadcastManager.class) {
				if (instance == null) {
                    instance = new LoginBroadcastManager();
				}
			}
		}
		return instance;
	}
	
    private LoginBroadcastManager() {
    }
    
	/**
	 * Set by the owner of the home tabs; while it is null, broadcasts change no label, but login
	 * still triggers the red point check.
	 */
	public View tabView;
	
	/**
     * register 广播
     */
    public void registerReceiver(Context context) {
    	IntentFilter filter = new IntentFilter();
    	filter.addAction("com.garrimex.passport.event.login");
    	filter.addAction("com.garrimex.passport.event.logout");
        // The same receiver object is registered every time, so each registration should be paired
        // with one unRegisterReceiver on the same context.
        context.registerReceiver(broadcastReceiver, filter);
    }

    /**
     * unregister 广播
     */
    public void unRegisterReceiver(Context context) {
    	// Android throws IllegalArgumentException if this receiver is not currently registered
    	// with the context.
    	context.unregisterReceiver(broadcastReceiver);
    }
       
    /**
     * 广播接受者
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			 // 注册的时候，过滤某一Action
            if ("com.garrimex.passport.event.login".equals(intent.getAction())) {
            	updateHomeMineTabTxt(true);
    			GarrimexService.getService(IRedPointNotify.class).checkRedPoint();
            } else if ("com.garrimex.passport.event.logout".equals(intent.getAction())) {
            	updateHomeMineTabTxt(false);
            }
		}
    };
	
    public void updateHomeMineTabTxt(boolean logined) {
    	if (tabView != null) {
    		ViewUtils.setText(tabView, R.id.home_tab_mine_text, logined ? "我的" : "登录");
    	}
    }
}
