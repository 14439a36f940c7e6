/*
 * Hosts passport fragments chosen by intent extras or by the last path segment of the intent data
 * URI. onCreate builds a Bundle with buildBundle and passes it to dispatchRequest. dispatchRequest
 * maps the type value to a web view, mobile binding, device verification, QQ authorization,
 * SnsBindFragment, or any Fragment class named by the caller. Fragments are shown through
 * DeviceInfo.showFragment or showDialog. Because onStackEmpty finishes the activity, it closes
 * once the last registered fragment removes itself. startFragment builds the intent for the
 * generic common type.
 */
package com.youku.usercenter.passport.activity;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.garrimex.android.R;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.UrlConfig;
import com.youku.usercenter.passport.fragment.SnsBindFragment;
import com.youku.usercenter.passport.fragment.SnsBindMobileFragment;
import com.youku.usercenter.passport.fragment.BindNewMobileFragment;
import com.youku.usercenter.passport.fragment.QQLoginWebFragment;
import com.youku.usercenter.passport.fragment.VerifyDeviceFragment;
import com.youku.usercenter.passport.fragment.WebViewFragment;
import com.youku.usercenter.passport.logging.DeviceInfo;
import com.youku.usercenter.passport.logging.ToastUtil;

public class MiscActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!PassportManager.getInstance().isInitialized()) {
            ToastUtil.showNotInitialized(this);
            finish();
            return;
        }
        Intent intent = getIntent();
        if (null != intent) {
            Bundle bundle = buildBundle(intent);
            if (null != bundle) {
                dispatchRequest(bundle);
            } else {
                finish();
            }
        }
    }

    private Bundle buildBundle(Intent intent) {
        // The intent extras are the starting point. A data URI adds type webview and the resolved
        // url on top of them, so it replaces any type extra.
        Bundle bundle = null;
        if (null != intent) {
            bundle = intent.getExtras();
            Uri data = intent.getData();
            if (null != data) {
                // Example: a URI whose last segment names an entry known to UrlConfig yields type
                // webview with that entry's URL. An unknown name makes the whole bundle null, even
                // when extras were present, and onCreate then finishes.
                String name = data.getLastPathSegment();
                String url = UrlConfig.getUrl(name);
                if (!TextUtils.isEmpty(url)) {
                    if (null == bundle) {
                        bundle = new Bundle();
                    }
                    bundle.putString("type", "webview");
                    bundle.putString("url", url);
                } else {
                    bundle = null;
                }
            }
        }
        return bundle;
    }

    private void dispatchRequest(Bundle bundle) {
        // Types are compared with TextUtils.equals or with a constant-first equals, so a missing
        // type falls through to the final finish.
        String type = bundle.getString("type");
        if (TextUtils.equals(type, "webview")) {
            String url = bundle.getString("url");
            if (TextUtils.isEmpty(url)) {
                finish();
            } else {
                openWebView(url, null);
            }
        } else if (TextUtils.equals(type, "bindmobile")) {
            String mobile = bundle.getString("mobile");
            String maskMobile = bundle.getString("maskMobile");
            Class<? extends Fragment> targetFragment;
            // SnsBindMobileFragment is used only when both the real and the masked number are
            // present. If either is empty, BindNewMobileFragment is shown with the same bundle.
            if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(maskMobile)) {
                targetFragment = BindNewMobileFragment.class;
            } else {
                targetFragment = SnsBindMobileFragment.class;
            }
            DeviceInfo.showFragment(this, targetFragment, bundle, false);
        } else if (TextUtils.equals(type, "verifydevice")) {
            DeviceInfo.showFragment(this, VerifyDeviceFragment.class, bundle, false);
        } else if (TextUtils.equals(type, "qq_oauth")) {
            String url = bundle.getString("url");
            if (TextUtils.isEmpty(url)) {
                finish();
            } else {
                openQQAuth(url, getResources().getString(R.string.passport_qq_auth));
            }
        } else if ("bind_sns".equals(type)) {
            DeviceInfo.showFragment(this, SnsBindFragment.class, bundle, false);
        } else if ("common".equals(type)) {
            // The target is resolved by name with Class.forName. A failure is only printed and
            // leaves clazz null, so nothing is shown. Only Fragment subclasses are accepted, and
            // DialogFragment subclasses go through showDialog.
            String target = bundle.getString("target");
            Class clazz = null;
            try {
                clazz = Class.forName(target);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            if (clazz != null && Fragment.class.isAssignableFrom(clazz)) {
                // Only the nested argument bundle reaches the target, not the outer extras that
                // hold type and target.
                Bundle arguments = bundle.getBundle("argument");
                if (DialogFragment.class.isAssignableFrom(clazz)) {
                    DeviceInfo.showDialog(this, clazz, arguments);
                } else {
                    DeviceInfo.showFragment(this, clazz, arguments);
                }
            }
        } else {
            finish();
        }
    }

    private void openWebView(String url, String title) {
        // Skipped when the activity is already finishing or the url is empty. The title is null
        // for plain web view requests, while openQQAuth receives a title from resources.
        if (!isFinishing() && !TextUtils.isEmpty(url)) {
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putString("title", title);
            DeviceInfo.showFragment(this, WebViewFragment.class, bundle);
        }
    }

    private void openQQAuth(String url, String title) {
        if (!isFinishing() && !TextUtils.isEmpty(url)) {
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putString("title", title);
            DeviceInfo.showFragment(this, QQLoginWebFragment.class, bundle);
        }
    }

    @Override
    public void onStackEmpty() {
        super.onStackEmpty();
        finish();
    }

    public static <T extends Fragment> void startFragment(Context context, Class<T> clazz, Bundle bundle) {
        if (context != null && clazz != null) {
            Intent intent = new Intent(context, MiscActivity.class);
            intent.putExtra("type", "common");
            intent.putExtra("target", clazz.getName());
            // The caller's bundle travels as the nested argument extra, which dispatchRequest
            // reads back for the common type.
            intent.putExtra("argument", bundle);
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
