/*
 * Singleton that turns the string action keys of settings rows into effects. It reads switch
 * states from SettingPreferenceManager, and for each action logs a click through UtLogUtils, then
 * opens a screen, starts an update check, stores a switch, clears the image cache or shows the
 * logout dialog. Several paths cast the passed Context to SettingActivity, so those actions must
 * be called with that activity.
 */
package com.garrimex.usercenter.common.manager;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.taobao.tao.update.Updater;
import com.garrimex.android.R;
import com.garrimex.base.manager.SettingPreferenceManager;
import com.garrimex.base.service.IDataSource;
import com.garrimex.base.service.ILaunch;
import com.garrimex.base.service.GarrimexService;
import com.garrimex.base.service.refresh.RefreshManager;
import com.garrimex.base.ui.RippleDialog;
import com.garrimex.base.ui.YCToast;
import com.garrimex.base.ut.UTWidget;
import com.garrimex.usercenter.activity.AboutActivity;
import com.garrimex.usercenter.activity.LawActivity;
import com.garrimex.usercenter.activity.ProfileSettingActivity;
import com.garrimex.usercenter.activity.SettingActivity;
import com.garrimex.usercenter.common.model.SettingItem;
import com.garrimex.usercenter.utils.GlideCacheUtil;
import com.garrimex.usercenter.utils.UtLogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingManager {

	private SettingManager() {
	}

	public static SettingManager instance = new SettingManager();
	
	public RippleDialog logoutDialog;
    /**
     * Request code sent with both login launches here, so the caller can match the login result.
     */
    public static final int LOGIN_REQUESTCODE = 789;

	/**
	 * Only "accept_push" and "upload_4g" are backed by stored preferences; any other action
	 * returns false.
	 */
	public boolean getSettingCheckBoxState(String action) {

		boolean isChecked = false;
		switch (action) {
			case "accept_push":
				isChecked = SettingPreferenceManager.ALLOW_PUSH.getBoolean();
				break;
			case "upload_4g":
				isChecked = SettingPreferenceManager.ALLOW_4G_UPLOAD.getBoolean();
				break;
		}

		return isChecked;

	}

	/**
	 * Label follows the login state, matching what the "logout" action does when tapped.
	 */
	public String getSettingLoginState(Context context) {

		return GarrimexService.getService(IDataSource.class).isLogined() ?
				context.getResources().getString(R.string.setting_title_logout_account) :
				context.getResources().getString(R.string.setting_title_login_account);

	}

	/**
	 * Passes isChecked as false, so the two switch actions would store off through this overload.
	 */
	public void observeSettingAction(Context context, String action) {

		observeSettingAction(context, action, false);

	}


	/**
	 * Unknown actions do nothing, not even log a click.
	 */
	public void observeSettingAction(Context context, String action, boolean isChecked) {

		switch (action) {
			case "user_info":
				UtLogUtils.click(UTWidget.OptProfile);
				if (!GarrimexService.getService(IDataSource.class).isLogined()) {
					// Not logged in leads to the login flow instead of the profile screen.
					GarrimexService.getService(ILaunch.class).goLoginForResult((SettingActivity) context, LOGIN_REQUESTCODE, false);
				} else {
					Intent intent = new Intent(context, ProfileSettingActivity.class);
					context.startActivity(intent);
				}
				break;
			case "check_update":
				UtLogUtils.click(UTWidget.OptUpdate);
				Updater.getInstance(context.getApplicationContext()).update(false);
				break;
			case "accept_push":

				Map<String, String> pushMap = getSwitchMap(isChecked);

				UtLogUtils.click(UTWidget.OptPushswt,pushMap);
				// The click is logged with the new state before that state is stored.
				SettingPreferenceManager.ALLOW_PUSH.setBoolean(isChecked);

				break;
			case "logout":
				UtLogUtils.click(UTWidget.OptQuit);
				loginOrLogout(context);
				break;
			case "clear_cache":
				UtLogUtils.click(UTWidget.OptCacheclr);
				clearCache(context);
				break;
			case "upload_4g":
				Map<String, String> uploadMap = getSwitchMap(isChecked);

				UtLogUtils.click(UTWidget.OptWifiswt,uploadMap);
				SettingPreferenceManager.ALLOW_4G_UPLOAD.setBoolean(isChecked);
				break;
			case "legal_document":
				UtLogUtils.click(UTWidget.OptLaw);
				context.startActivity(new Intent(context,LawActivity.class));
				break;
			case "about":
				UtLogUtils.click(UTWidget.OptAbout);
				context.startActivity(new Intent(context,AboutActivity.class));
				break;
		}

	}

	private Map<String, String> getSwitchMap(boolean isChecked) {

		Map<String, String> map = new HashMap<>();
		// Example: isChecked true gives {"click_status": "on"}.
		map.put("click_status", isChecked ? "on" : "off");
		return map;
	}

	private void clearCache(final Context context) {

		// The listener is set before clearing starts so the result is caught; both outcomes
		// refresh the settings list and then unregister it by setting null.
		GlideCacheUtil.getInstance().setIClearCacheLister(new GlideCacheUtil.IClearCache() {
			@Override
			public void success() {

				((SettingActivity) context).notifyDataChanged();
				YCToast.show(context.getResources().getString(R.string.uc_toast_chahe_cleared));
				RefreshManager.getInstance().refreshHomeData();
				GlideCacheUtil.getInstance().setIClearCacheLister(null);
			}

			@Override
			public void fail() {

				((SettingActivity) context).notifyDataChanged();
				Log.e("SettingManager", "清除缓存失败");
				GlideCacheUtil.getInstance().setIClearCacheLister(null);

			}
		});
		GlideCacheUtil.getInstance().clearImageAllCache(context);

	}

	/**
	 * When logged in, the confirm dialog is kept in logoutDialog; its sure button calls
	 * logoutRefresh, dismisses it and clears the field, while cancel only dismisses it. When
	 * logged out, it opens the same login flow as "user_info".
	 */
	private void loginOrLogout(final Context context) {
		//退出登录
		if (GarrimexService.getService(IDataSource.class).isLogined()) {
			//退出登录的弹窗
			logoutDialog = new RippleDialog(context);
			logoutDialog.setMessage(context.getResources().getString(R.string.dialog_logout_message));
			logoutDialog.setDialogCancleBtn(context.getResources().getString(R.string.dialog_logout_cancle), logoutCancleListener);
			logoutDialog.setDialogSureBtn(context.getResources().getString(R.string.dialog_logout_sure), new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					((SettingActivity) context).logoutRefresh();

					logoutDialog.dismiss();
					logoutDialog = null;
				}
			});
			logoutDialog.show();
		} else {//去登录
			GarrimexService.getService(ILaunch.class).goLoginForResult((SettingActivity) context, LOGIN_REQUESTCODE, false);
		}

	}

	/**
	 * Dismisses whatever dialog logoutDialog holds when tapped.
	 */
	private View.OnClickListener logoutCancleListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			logoutDialog.dismiss();
		}
	};

	/**
	 * Collects settings rows in call order; build returns the same list, so later addSettingItem
	 * calls still change it.
	 */
	public static class Builder {
		private List<SettingItem> list = new ArrayList<>();

		/**
		 * SettingItem takes the display text first and the action second.
		 */
		public Builder addSettingItem(String action, String string, int textColor) {

			list.add(new SettingItem(string, action, textColor));
			return this;
		}

        public List<SettingItem> build() {
            return list;
        }

    }

}
