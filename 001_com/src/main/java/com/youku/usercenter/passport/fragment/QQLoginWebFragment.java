package com.youku.usercenter.passport.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;

import com.youku.usercenter.passport.PassportManager;

/**
 * Web login that catches the OAuth redirect and returns the token to the hosting Activity as its
 * result.
 */
public class QQLoginWebFragment extends WebViewFragment {

	@Override
	protected void initView() {
		super.initView();
		webView.setWebViewClient(new QQOAuthWebViewClient());
	}

	private class QQOAuthWebViewClient extends PassportWebViewClient {
		private String mRredirectUrl = PassportManager.getInstance().getConfig().mQQLoginOAuthRedirectUrl;

		/** {@inheritDoc} */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// The redirect URL is matched by prefix. Every other URL goes to the default handling.
			if (url.startsWith(mRredirectUrl)) {
				Intent result = new Intent();

				// The token is read from the URL fragment after "#", as "key=value" pairs joined
				// by "&". For example "#access_token=abc&expires_in=7776000" gives both extras. A
				// redirect with no "#" gives a cancelled result; a pair with no "=" throws here.
				String[] urls = url.split("#");
				String[] valuePairs = urls.length > 1 ? urls[1].split("&") : new String[0];
				String key;
				for (String valuePair : valuePairs) {
					String[] keyValue = valuePair.split("=");
					key = keyValue[0];

					if ("access_token".equals(key)
							&& !TextUtils.isEmpty(keyValue[1])) {
                        result.putExtra("access_token", keyValue[1]);
					}

					if ("expires_in".equals(key) && !TextUtils.isEmpty(keyValue[1])) {
                        result.putExtra("expires_in", keyValue[1]);
					}
				}

                Activity parent = getActivity();
                if (parent != null) {
                    parent.setResult(urls.length > 1 ? Activity.RESULT_OK : Activity.RESULT_CANCELED, result);
                    parent.finish();
                }
			} else {
				return super.shouldOverrideUrlLoading(view, url);
			}

			// Returning true keeps the WebView from loading the redirect URL itself.
			return true;
		}

	}

}
