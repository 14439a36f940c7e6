/*
 * Hosts a web page inside the passport flow and lets pages on approved hosts call back into the
 * login code. onAttach reads the url, the optional title and the extraStrings arguments. initView
 * then configures the WebView, its two clients and the HYPassportJSBridge object before loading
 * the url. PassportWebViewClient records each starting page in currentUrl, which JsBridge checks
 * against trusted domains before acting. Bridge calls reach native login through PassportManager
 * and answer the page with a javascript: call built in callJavascript; back walks the WebView
 * history before closing the fragment.
 */
package com.youku.usercenter.passport.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garrimex.android.R;
import com.youku.passport.result.AbsResult;
import com.youku.usercenter.passport.AccountSession;
import com.youku.usercenter.passport.IPassportJSBridge;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.PassportTheme;
import com.youku.usercenter.passport.activity.MiscActivity;
import com.youku.usercenter.passport.callback.ICallback;
import com.youku.usercenter.passport.result.BypassResult;
import com.youku.usercenter.passport.logging.PassportLog;
import com.youku.usercenter.passport.logging.PassportUiUtils;
import com.youku.usercenter.passport.logging.ToastUtil;
import com.youku.usercenter.passport.view.ProgressBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class WebViewFragment extends BaseFragment implements View.OnClickListener {

    protected WebView webView;

    private ImageView closeButton, backButton;

    private String url, title;

    private TextView titleView;

    /**
     * URL of the page most recently started. It is set in onPageStarted and read by
     * JsBridge.checkHost to decide whether bridge calls are honoured.
     */
    private String currentUrl;

    private ProgressBar progressBar;

    /**
     * Optional argument list. When it holds at least two entries, entry 0 is the type passed to
     * the bypass request and entry 1 is the login type stored on success; with fewer entries both
     * stay null.
     */
    private ArrayList<String> extraStrings;

    /**
     * Bridge methods run on a WebView background thread, so the script call is posted to the
     * WebView's own thread. The JSON text is spliced in as the argument: callback "cb" with
     * {"a":1} becomes javascript:cb({"a":1}). Nothing happens if the WebView has not been created
     * yet.
     */
    private void callJavascript(final String callback, final String json) {
        if (webView != null)
            webView.post(new Runnable() {
                @Override
                public void run() {
                    String call = "javascript:" + callback + "(" + json + ")";
                    try {
                        webView.loadUrl(call);
                    } catch (Throwable e) {
                        PassportLog.printTrace(e);
                    }
                }
            });
    }

    @Override
    protected void initView() {

        backButton = (ImageView) rootView.findViewById(R.id.passport_back);
        backButton.setOnClickListener(this);

        closeButton = (ImageView) rootView.findViewById(R.id.passport_close);
        closeButton.setOnClickListener(this);

        titleView = (TextView) rootView.findViewById(R.id.passport_webview_title);
        titleView.setText(title);

        PassportUiUtils.setTranslucent(getActivity());
        webView = (WebView) rootView.findViewById(R.id.passport_webview);

        // JavaScript must be on for the bridge to be callable. DOM storage is enabled for page
        // scripts, and saving form passwords is turned off.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setSavePassword(false);

        // Drops interfaces that some older platform WebViews expose by default, leaving
        // HYPassportJSBridge as the only object this code adds for page script.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.addJavascriptInterface(new JsBridge(), "HYPassportJSBridge");

        webView.setWebViewClient(new PassportWebViewClient());
        webView.setWebChromeClient(new PassportWebChromeClient());

        progressBar = (ProgressBar) rootView.findViewById(R.id.passport_webview_progressbar);
        PassportTheme theme = PassportManager.getInstance().getConfig().mTheme;
        progressBar.setColor(theme.getMainColor());
        backButton.setImageResource(theme.getIconBack());
        closeButton.setImageResource(theme.getIconClose());
        // Nothing is loaded when no url was read; the header and buttons still show.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        Bundle bundle = getArguments();
        if (bundle == null || TextUtils.isEmpty(bundle.getString("url"))) {

            PassportLog.error("arguments not enough from server");
            closeFragment();
            return;
        }

        url = bundle.getString("url");
        title = bundle.getString("title");
        extraStrings = bundle.getStringArrayList("extraStrings");
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            // Back steps through the WebView history first and closes the fragment only when there
            // is nothing left to go back to.
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                closeFragment();
            }
        } else if (v == closeButton) {
            closeFragment();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        inflateView(inflater, container, R.layout.passport_webview);
        rootView.setLayerType(View.LAYER_TYPE_SOFTWARE, null); // disable hardware acceleration
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Destroying the WebView releases its native resources before the fragment goes away.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    protected class PassportWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            progressBar.setFinish();
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Records the URL before any script on the page can call the bridge, and restarts the
            // progress bar. The chrome client then advances the bar, and onPageFinished completes
            // it.
            currentUrl = url;
            progressBar.setStart();
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // tel: links are handed to the system dialer via ACTION_VIEW instead of being loaded,
            // and a missing handler is only logged. Returning true stops the WebView from loading
            // them.
            if (url.startsWith("tel:")) {
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(i);
                } catch (Exception e) {
                    PassportLog.printTrace(e);
                }
                return true;
            } else if (PassportManager.getInstance().shouldOverrideUrlLoading(view, url)) {
                closeFragment();
                return true;
            }

            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    private class PassportWebChromeClient extends WebChromeClient {
        @Override
        public void onCloseWindow(WebView window) {
            closeFragment();
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            progressBar.setProcess(newProgress);
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // A page title replaces the header only when no title argument was given.
            if (TextUtils.isEmpty(WebViewFragment.this.title)) {
                titleView.setText(title);
            }
            super.onReceivedTitle(view, title);
        }

    }

    private class JsBridge implements IPassportJSBridge {

        /**
         * Trusted domains from the session, fetched lazily on the first host check. If the session
         * yields null, they are fetched again on later checks.
         */
        private List<String> mTrustDomains;

        // only pages from trusted hosts may use the bridge
        private boolean checkHost() {
            if (mTrustDomains == null) {
                mTrustDomains = AccountSession.getInstance(getActivity()).getTrustDomains();
            }
            // With a non-empty list only its entries count; with a null or empty list the two
            // fixed hosts below are used instead.
            if (mTrustDomains != null && mTrustDomains.size() > 0) {
                String host = Uri.parse(currentUrl).getHost();
                for (int i = 0; i < mTrustDomains.size(); i++) {
                    if (matchesDomain(host, mTrustDomains.get(i))) {
                        return true;
                    }
                }
            } else {
                String host = Uri.parse(currentUrl).getHost();
                if (matchesDomain(host, "passport.example") || matchesDomain(host, "sso.example")) {
                    return true;
                }
            }

            return false;
        }

        /**
         * A domain with a leading dot matches by suffix only, so ".example" accepts "a.example"
         * but not "example". Otherwise the host must equal the domain or end with a dot plus the
         * domain, so "passport.example" accepts "m.passport.example" but not "xpassport.example".
         * A null host or an empty domain gives false.
         */
        private boolean matchesDomain(String host, String domain) {
            if (host == null || TextUtils.isEmpty(domain)) {
                return false;
            }
            if (domain.startsWith(".")) {
                return host.endsWith(domain);
            }
            return host.equals(domain) || host.endsWith("." + domain);
        }

        @Override
        @JavascriptInterface
        public String nativeBypass(String bypassType, String bypassUrl, boolean shouldFinish, String jumpUrl, final String callback) {
            try {
                // A failed host check answers the page with the fallback message from doCallback
                // and makes no request.
                if (!checkHost()) {
                    doCallback(callback, null);
                } else {
                    String type = null;
                    if (extraStrings != null && extraStrings.size() > 1) {
                        type = extraStrings.get(0);
                    }
                    // bypassUrl is parsed as a JSON object. Text that is not a JSON object throws
                    // JSONException, which the catch below turns into a fallback callback.
                    JSONObject param_data = new JSONObject(bypassUrl);
                    final boolean finishOnSuccess = shouldFinish;
                    final String jumpInternalUrl = jumpUrl;
                    PassportManager.getInstance().getBypassHandler().bypass(
                            new ICallback() {

                                public void handleSuccess(BypassResult result) {
                                    final Activity activity = WebViewFragment.this.getActivity();
                                    if (activity != null) {
                                        // With shouldFinish the flow ends natively: an optional
                                        // toast, the login type from extraStrings entry 1,
                                        // RESULT_OK, and then the activity finishes without
                                        // calling the page's callback. Without shouldFinish the
                                        // server result goes back to the page.
                                        if (finishOnSuccess) {
                                            if(PassportManager.getInstance().getConfig().mSuccessToast) {
                                                ToastUtil.show(activity, result.getResultMsg(), Toast.LENGTH_LONG);
                                            }
                                            String type = null;
                                            if (extraStrings != null && extraStrings.size() > 1) {
                                                type = extraStrings.get(1);
                                            }
                                            AccountSession.getInstance(activity).setLoginType(type);
                                            activity.setResult(Activity.RESULT_OK);
                                            // A non-empty jumpUrl opens in a new MiscActivity web
                                            // view before this activity finishes.
                                            if (!TextUtils.isEmpty(jumpInternalUrl)) {
                                                Intent intent = new Intent();
                                                intent.setClass(activity, MiscActivity.class);
                                                intent.putExtra("type", "webview");
                                                intent.putExtra("url", jumpInternalUrl);
                                                startActivity(intent);
                                                activity.finish();
                                                //let transition animation playable
                                                final Resources r=activity.getResources();
                                                final String p=activity.getPackageName();
                                                // Animations are looked up by name in the host app's
                                                // package first. getIdentifier returns 0 when there
                                                // is no match, and the library's own resource is
                                                // used instead.
                                                final int a=r.getIdentifier("passport_slide_in_right","anim",p);
                                                final int b=r.getIdentifier("passport_stay_out","anim",p);
                                                activity.overridePendingTransition(
                                                        a==0?R.anim.passport_slide_in_right:a,
                                                        b==0?R.anim.passport_stay_out:b);
                                            } else {
                                                activity.finish();
                                            }
                                        } else {
                                            doCallback(callback, result.mBypassResult);
                                        }
                                    }
                                }

                                public void handleFailure(BypassResult result) {
                                    // Failures always go back to the page, and a null
                                    // mBypassResult becomes the fallback message.
                                    doCallback(callback, result.mBypassResult);
                                }

                                @Override
                                public void onSuccess(AbsResult r) {
                                    handleSuccess((BypassResult) r);
                                }

                                @Override
                                public void onFailure(AbsResult r) {
                                    handleFailure((BypassResult) r);

                                }

                            }, bypassType, param_data, shouldFinish, type);
                }
            } catch (Exception e) {
                PassportLog.printTrace(e);
                doCallback(callback, null);
            }

            // Always returns an empty string; results reach the page only through the callback
            // function.
            return "";
        }


        /**
         * Sends the result to the named page function, substituting an object with a single fixed
         * resultMsg when the result is null. JSON errors are only logged.
         */
        public void doCallback(final String callback, JSONObject result) {
            try {
                if (null == result) {
                    result = new JSONObject();
                    result.put("resultMsg", "系统开小差，请重试");
                }
                callJavascript(callback, result.toString());
            } catch (Exception e) {
                PassportLog.printTrace(e);
            }
        }

        @Override
        @JavascriptInterface
        public void onBindMobileSuccess() {
            if (!checkHost()) {
                return;
            }
            // Marks the mobile as bound and sets RESULT_OK without finishing the activity, so the
            // page stays open until it is closed separately.
            PassportManager.getInstance().setMobileBound(true);
            Activity activity = WebViewFragment.this.getActivity();
            if (activity != null) {
                activity.setResult(Activity.RESULT_OK);
            }
            PassportLog.debug("WebViewFragment", "onBindMobileSuccess");
        }

        @Override
        @JavascriptInterface
        public void onCloseWindow() {
            closeFragment();
        }

    }

}
