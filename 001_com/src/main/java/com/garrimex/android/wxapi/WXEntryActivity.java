/*
 * Receives the WeChat SDK's replies and handles them as either a login result or a share result.
 * onCreate builds the IWXAPI and passes it the launching intent, and onNewIntent does the same for
 * later intents; the SDK then calls onReq or onResp on this activity. onResp splits on the error
 * code, then on whether the reply is a SendAuth.Resp (login) or anything else (share). Login
 * outcomes go to PassportServiceManager, while share outcomes show a toast, are logged through
 * LogUtil and, on success, are reported to ShareManager.
 */
package com.garrimex.android.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.garrimex.android.R;
import com.garrimex.android.manager.PassportServiceManager;
import com.garrimex.base.service.GarrimexService;
import com.garrimex.base.service.share.IShare;
import com.garrimex.base.service.share.ShareInfo;
import com.garrimex.base.ui.YCToast;
import com.garrimex.base.utils.KeyboardUtils;
import com.garrimex.share.sdk.manager.ShareManager;
import com.garrimex.share.sdk.util.LogUtil;
import com.garrimex.share.sdk.util.ShareConfig;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	
	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// onNewIntent reuses this instance, so it depends on onCreate having run first.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// An intent delivered to the running activity goes through here instead of onCreate, so
		// replies arriving this way are handled too.
		api.handleIntent(intent, this);
	}

	public void onReq(BaseReq req) {
		// Requests coming from WeChat are not processed; the activity just closes.
		finish();
	}
	
	/**
	 * The cast requires the registered IShare service to be a ShareManager; both ShareInfo fields
	 * are read from static ShareConfig values.
	 */
	public void shareCallBack() {
		IShare iShare = GarrimexService.getService(IShare.class);
		ShareInfo shareInfo = new ShareInfo();
		//目前只需要videoId和分享平台的id
		shareInfo.videoId = ShareConfig.SHARE_VIDEOID;
		shareInfo.sharePlatformId = ShareConfig.SHAREPLATFORMID;
		((ShareManager)iShare).notifyShareSuccess(shareInfo);
	}

	public void onResp(BaseResp resp) {
		// Error codes other than success and user cancel are handled as a failure, and the activity
		// closes in every case.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			// A SendAuth.Resp carries the login authorization code; any other successful reply is
			// treated as a completed share.
			if(resp instanceof SendAuth.Resp) {
				SendAuth.Resp res = (SendAuth.Resp) resp;
				PassportServiceManager.getInstance().handleMMAuth(res.code);
				finish();
			} else {
				YCToast.show(R.string.share_success);
				shareCallBack();
				LogUtil.logShareClickResult(true);
				//延迟100毫秒后finish
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						finish();
					}
				}, 100);
			}
			break;
			
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			if(resp instanceof SendAuth.Resp) {
				PassportServiceManager.getInstance().handleMMAuthFail();
				if(KeyboardUtils.isSoftKeyboardActive(this)){
					KeyboardUtils.toggleSoftKeyboard(this);
				}
				finish();
			} else {
				// A cancelled share closes with no toast and no logging, unlike a failed share
				// below.
				finish();
			}
			break;
			
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
		default:
			if(resp instanceof SendAuth.Resp) {
				PassportServiceManager.getInstance().handleMMAuthFail();
				if(KeyboardUtils.isSoftKeyboardActive(this)){
					KeyboardUtils.toggleSoftKeyboard(this);
				}
				finish();
			} else {
				YCToast.show(R.string.share_failed);
				LogUtil.logShareClickResult(false);
				finish();
			}
			break;
		}
	}
}
