/*
 * Shows a dialog-style page for a third-party account whose binding conflicts with a passport
 * account, with two error types, 589 and 690, that change the text, tracking and actions.
 * loadArguments fills the shared fields from the fragment arguments and a nested request bundle
 * while attaching, and initView then builds the texts, theme and portrait from those fields. In
 * onClick, the main button reports success at once for 589; for 690 it asks for confirmation,
 * deletes the existing binding and re-adds it with the request credentials. The secondary button
 * runs unbindAccount, and the close icon or back key opens a give-up dialog. Results are reported
 * through sendBindResult as a local broadcast, which also closes the fragment, while waitingView
 * covers the page during requests.
 */
package com.youku.usercenter.passport.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ali.auth.third.core.MemberSDK;
import com.ali.auth.third.login.LoginService;
import com.ali.auth.third.login.callback.LogoutCallback;
import com.taobao.tlog.adapter.AdapterForTLog;
import com.garrimex.android.R;
import com.youku.passport.result.AbsResult;
import com.youku.usercenter.passport.PassportConfig;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.PassportTheme;
import com.youku.usercenter.passport.callback.ICallback;
import com.youku.usercenter.passport.data.SNSAddBindData;
import com.youku.usercenter.passport.data.SNSDeleteBindData;
import com.youku.usercenter.passport.data.SNSLoginData;
import com.youku.usercenter.passport.logging.DeviceInfo;
import com.youku.usercenter.passport.logging.PassportButtonStyle;
import com.youku.usercenter.passport.logging.PassportLog;
import com.youku.usercenter.passport.logging.PassportUiUtils;
import com.youku.usercenter.passport.net.ImageDownloader;
import com.youku.usercenter.passport.popup.PopupDialog;
import com.youku.usercenter.passport.result.Result;
import com.youku.usercenter.passport.result.UserInfo;
import com.youku.usercenter.passport.statistics.PassportTracker;
import com.youku.usercenter.passport.view.LoadingButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * 第三方账号绑定页面
 */
public class SnsBindFragment extends BaseFragment implements View.OnClickListener, ImageDownloader.ImageLoadCallback {
    /**
     * Close icon in the title bar; onClick disables it and the give-up dialog's dismiss listener
     * enables it again.
     */
    private ImageView titleBarRight;
    /**
     * Set from two places: the default rounded portrait loaded on a pool thread in initView, and
     * the downloaded third-party portrait in onImageLoaded. Both post to the UI thread, so
     * whichever posts last is shown.
     */
    private ImageView portraitView;

    // 第三方账号昵称
    private String thirdpartyNickName;
    // 第三方平台头像
    private String thirdpartyPortrait;
    // 已绑定的手机/邮箱/优酷账号
    private String bindedPassportNickname;
    // 已绑定的优酷账号ID
    private String bindedYtid;
    // 已绑定的优酷账号昵称
    private String bindedYkNickName;

    /**
     * Read from requestData "tlsite" and used in the resource names passport_tl_<tlSite> and
     * passport_icon_tl_<tlSite>, as the "tlSite" tracking property and as the site for snsLogin.
     * It stays null when requestData is absent.
     */
    private String tlSite;
    /**
     * Display name resolved by getTlString; it is an empty string when no matching resource
     * exists.
     */
    private String tlSiteName;
    /**
     * Nickname of the logged-in user, or the "needBindYkNickName" argument when that nickname is
     * missing or blank.
     */
    private String userNickName;

    /**
     * For error type 690, chooses the "page2" tracking ids, the shorter unbind warning and the
     * visible help tips when true, and the "page1" ids and the four-name unbind tips when false.
     */
    private boolean noOtherLoginMethod;
    /**
     * Nested argument bundle carrying tlsite, ytid, tuid, opensid, accessToken and authCode.
     * buildUnbindData and buildAddBindData copy from it, and they leave their data objects at
     * defaults when it is null.
     */
    private Bundle requestData;

    /**
     * Main action button; for 690 it stays disabled from the click until the confirm dialog is
     * dismissed.
     */
    private LoadingButton bindButton;
    /**
     * Secondary action; it is disabled on click, and this class never enables it again.
     */
    private TextView bindOtherView;

    /**
     * Full-page overlay shown by showWaiting; its touch listener consumes every touch, so the
     * buttons underneath cannot be pressed while it is visible.
     */
    private FrameLayout waitingView;
    // 绑定错误类型：589 或 690
    private int snsBindErrorType = 589;

    /**
     * Posted by showWaiting with a 10 second delay, so the overlay disappears even when a request
     * never calls back.
     */
    private Runnable hideWaitingRunnable = new Runnable() {
        @Override
        public void run() {
            // The view can be null if the runnable fires before initView has assigned it.
            if (waitingView != null) {
                waitingView.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Colours only the first occurrence of host and reuses the span object when it is already a
     * SpannableString. That lets two calls be chained to colour two names, as initView does. A
     * null text becomes an empty string, and an empty or absent host leaves the text uncoloured.
     */
    private SpannableString highlightText(CharSequence text, String host, int color) {
        SpannableString ss;
        if (text instanceof SpannableString) {
            ss = (SpannableString) text;
        } else {
            ss = new SpannableString(text == null ? "" : text);
        }

        // Example: for the text "A bound to Bob" with host "Bob", start is 11 and end is 14, so
        // only those three characters get the colour span.
        if (!TextUtils.isEmpty(host)) {
            int start = ss.toString().indexOf(host);
            if (start >= 0) {
                int end = start + host.length();
                ss.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return ss;
    }

    @UiThread
    private void showGiveUpDialog(final String from) {
        // The dialog needs a live Activity, so nothing is tracked or shown once the fragment is
        // detached.
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        // The same property map is reused for the appear, give-up and wait events, and "from"
        // records whether the back key or the close button opened the dialog.
        final HashMap<String, String> properties = new HashMap<String, String>();
        properties.put("tlSite", tlSite);
        properties.put("from", from);
        // The noOtherLoginMethod flag selects the page2 (a2h21.10261374) or page1 (a2h21.10261367)
        // tracking ids here and in both button handlers.
        if (noOtherLoginMethod) {
            PassportTracker.trackEvent("a2h21.10261374", "Ykreplacebindpage2BindGiveupAppear", "a2h21.10261374.2.4", properties);
        } else {
            PassportTracker.trackEvent("a2h21.10261367", "Ykreplacebindpage1BindGiveupAppear", "a2h21.10261367.2.4", properties);
        }

        final PopupDialog dialog = new PopupDialog(activity);
        dialog.setTitle((String) null);
        dialog.setMessage(activity.getString(R.string.passport_bind_cancel_message));
        // The cancel side is "give up" and ends the flow, while the OK side is "think again" and
        // only closes the dialog.
        dialog.setCancelText(activity.getString(R.string.passport_bind_giveup));
        dialog.setOkText(activity.getString(R.string.passport_think_again));
        dialog.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noOtherLoginMethod) {
                    PassportTracker.trackEvent("a2h21.10261374", "Ykreplacebindpage2BindGiveupClick", "a2h21.10261374.2.5", properties);
                } else {
                    PassportTracker.trackEvent("a2h21.10261367", "Ykreplacebindpage1BindGiveupClick", "a2h21.10261367.2.5", properties);
                }

                AdapterForTLog.loge("SNSBindFragment", "User give up binding");
                // Reports code -50 with the user-cancel message; sendBindResult also closes this
                // fragment.
                sendBindResult(-50, getString(R.string.passport_err_msg_user_cancel_bind));
            }
        });
        dialog.setOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noOtherLoginMethod) {
                    PassportTracker.trackEvent("a2h21.10261374", "Ykreplacebindpage2BindBindWaitClick", "a2h21.10261374.2.6", properties);
                } else {
                    PassportTracker.trackEvent("a2h21.10261367", "Ykreplacebindpage1BindWaitClick", "a2h21.10261367.2.6", properties);
                }

                AdapterForTLog.loge("SNSBindFragment", "User give up canceling");
                // Dismissing runs the dismiss listener below, which enables the close icon again.
                dialog.dismiss();
            }
        });
        // onClick disabled titleBarRight before opening this dialog, so every way the dialog
        // closes must enable it again.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (titleBarRight != null) {
                    titleBarRight.setEnabled(true);
                }
            }
        });
        dialog.show();
    }

    /**
     * Looks a display name up by resource name; for example tlSite "abc" looks for the string
     * "passport_tl_abc". getIdentifier returns 0 when there is no such resource, so the empty
     * default is kept.
     */
    private String getTlString(String tlSite) {
        String name = "";
        Resources resources = getResources();
        if (resources != null) {
            // getActivity() can be null when detached; the resulting exception is caught and the
            // empty name is returned.
            try {
                int resId = resources.getIdentifier("passport_tl_" + tlSite, "string", getActivity().getPackageName());
                if (resId > 0) {
                    name = resources.getString(resId);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return name;
    }

    /**
     * Same lookup as getTlString, but for a drawable named "passport_icon_tl_" + tlSite. It
     * returns null when nothing matches, which leaves the icon view empty.
     */
    private Drawable getTlIcon(String tlSite) {
        Drawable icon = null;
        Resources resources = getResources();
        if (resources != null) {
            try {
                int resId = resources.getIdentifier("passport_icon_tl_" + tlSite, "drawable", getActivity().getPackageName());
                if (resId > 0) {
                    icon = resources.getDrawable(resId);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return icon;
    }

    /**
     * Codes used in this class are 0 for success, -50 for a user cancel, or the code from a failed
     * request or logout. When the fragment is already detached, neither the broadcast nor
     * closeFragment happens.
     */
    private void sendBindResult(int code, String message) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        Intent intent = new Intent("com.youku.passport.BIND_RESULT");
        intent.putExtra("bindResultCode", code);
        intent.putExtra("bindResultMsg", message);
        // LocalBroadcastManager delivers the intent only to receivers in this process that
        // registered for "com.youku.passport.BIND_RESULT".
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);

        closeFragment();
    }

    /**
     * Runs from onAttach, so every field is ready before initView reads them. The nickname of the
     * logged-in user wins, and the "needBindYkNickName" argument is used only when that nickname
     * is null or blank.
     */
    private void loadArguments() {
        // Read before the arguments, so the check below can fall back to the argument nickname.
        UserInfo userInfo = PassportManager.getInstance().getUserInfo();
        if (userInfo != null) {
            userNickName = userInfo.mNickName;
        }

        Bundle args = getArguments();
        // With no arguments, every argument-based field stays null, noOtherLoginMethod stays false
        // and snsBindErrorType keeps its default of 589.
        if (args == null || args.size() <= 0) {
            return;
        }

        bindedYtid = args.getString("bindedYtid");
        bindedYkNickName = args.getString("bindedYkNickName");
        thirdpartyNickName = args.getString("thirdpartyNickName");
        bindedPassportNickname = args.getString("bindedPassportNickname");
        thirdpartyPortrait = args.getString("thirdpartyPortrait");

        noOtherLoginMethod = args.getBoolean("isNoOtherLoginMethodPassport");
        requestData = args.getBundle("requestData");
        if (userNickName == null || TextUtils.isEmpty(userNickName.trim())) {
            userNickName = args.getString("needBindYkNickName");
        }

        // tlSite and tlSiteName are set only when the nested request bundle is present.
        if (requestData != null) {
            tlSite = requestData.getString("tlsite");
            tlSiteName = getTlString(tlSite);
        }

        // getInt yields 0 when the key is missing; any value other than 589 or 690 leaves the
        // default 589 in place.
        int errType = args.getInt("snsBindErrorType");
        if (589 == errType) {
            snsBindErrorType = 589;
        } else if (690 == errType) {
            snsBindErrorType = 690;
        }
    }

    @Nullable
    private SNSDeleteBindData buildUnbindData() {
        SNSDeleteBindData unbindData = new SNSDeleteBindData();
        if (requestData != null) {
            unbindData.mTlsite = requestData.getString("tlsite");
            unbindData.mNeedBindPassport = false;
            // The ytid to unbind comes from the request bundle for 589 and from the "bindedYtid"
            // argument for 690.
            if (589 == snsBindErrorType) {
                unbindData.mYtid = requestData.getString("ytid");
            } else if (690 == snsBindErrorType) {
                unbindData.mYtid = bindedYtid;
            }
        }

        return unbindData;
    }

    @Nullable
    private SNSAddBindData buildAddBindData() {
        SNSAddBindData addBindData = new SNSAddBindData();
        if (requestData != null) {
            addBindData.mTlsite = requestData.getString("tlsite");
            addBindData.mYtid = requestData.getString("ytid");
            addBindData.mTuid = requestData.getString("tuid");
            addBindData.mOpenSid = requestData.getString("opensid");
            addBindData.mAccessToken = requestData.getString("accessToken");
            addBindData.mAuthCode = requestData.getString("authCode");
            addBindData.mNeedInteractive = true;
        }
        return addBindData;
    }

    /**
     * Runs only after the user confirms in showUnbindConfirm, which appears only for 690. A
     * successful delete goes straight on to rebindAccount, and a failure reports the server code
     * and message.
     */
    private void unbindSns() {
        showWaiting();
        PassportManager.getInstance().getPassport().deleteSnsBind(new ICallback() {
            public void onSuccessResult(Result result) {
                trackRelieveSuccess();
                rebindAccount();
            }

            public void onFailureResult(Result result) {
                trackRelieveFailure();
                int resultCode = result.getResultCode();
                String resultMsg = result.getResultMsg();
                AdapterForTLog.logd("SNSBindFragment", "Unbind sns fail " + resultCode + " " + resultMsg);
                sendBindResult(resultCode, resultMsg);
            }

            @Override
            public void onFailure(AbsResult result) {
                onFailureResult((Result) result);
            }

            @Override
            public void onSuccess(AbsResult result) {
                onSuccessResult((Result) result);
            }
        }, buildUnbindData());
    }

    /**
     * Runs when the secondary button is tapped. For 589, deleting the binding reports -50 "user
     * cancelled" even when the delete succeeds. For 690, the user is sent to a new third-party
     * login, after a Taobao logout when the site is Taobao.
     */
    private void unbindAccount() {
        if (589 == snsBindErrorType) {
            PassportManager.getInstance().getPassport().deleteSnsBind(new ICallback() {
                public void onSuccessResult(Result result) {
                    sendBindResult(-50, getString(R.string.passport_err_msg_user_cancel_bind));
                }

                public void onFailureResult(Result result) {
                    int resultCode = result.getResultCode();
                    String resultMsg = result.getResultMsg();
                    AdapterForTLog.logd("SNSBindFragment", "Unbind youku fail " + resultCode + " " + resultMsg);
                    sendBindResult(resultCode, resultMsg);
                }

                @Override
                public void onFailure(AbsResult result) {
                    onFailureResult((Result) result);
                }

                @Override
                public void onSuccess(AbsResult result) {
                    onSuccessResult((Result) result);
                }
            }, buildUnbindData());
        } else if (690 == snsBindErrorType) {
            // 淘宝账号需先退出淘宝登录，再绑定其他账号
            if (SNSLoginData.TLSITE_TAOBAO.equals(tlSite)) {
                try {
                    MemberSDK.getService(LoginService.class)
                            .logout(new LogoutCallback() {
                                @Override
                                public void onSuccess() {
                                    // The tokens are synced after the logout whether it succeeds
                                    // or fails, before anything else in each callback.
                                    PassportUiUtils.syncTokens(getActivity(), PassportManager.getInstance().getSToken(), PassportManager.getInstance().getYktk());
                                    bindOtherAccount();
                                }

                                @Override
                                public void onFailure(int code, String msg) {
                                    PassportUiUtils.syncTokens(getActivity(), PassportManager.getInstance().getSToken(), PassportManager.getInstance().getYktk());
                                    AdapterForTLog.logd("SNSBindFragment", "Bind other logout fail " + code + " " + msg);
                                    sendBindResult(code, msg);
                                }
                            });
                } catch (Throwable e) {
                    // A thrown error here is only logged, so no result is broadcast; the overlay
                    // still hides after its 10 second timeout.
                    PassportLog.printTrace(e);
                }
            } else {
                bindOtherAccount();
            }
        }
    }

    /**
     * Offers two items: position 0 dials the service phone number and position 1 opens the
     * configured online-service page.
     */
    private void showCustomerServiceDialog() {
        final PopupDialog dialog = new PopupDialog(getActivity(), 1);
        dialog.setTitle(getString(R.string.passport_contact_customer_service));
        dialog.setOkText(getString(R.string.passport_dialog_close));

        ArrayList<String> items = new ArrayList<String>();
        final String phoneService = getString(R.string.passport_service_phone_bind);
        final String onlineService = getString(R.string.passport_online_service);
        items.add(phoneService);
        items.add(onlineService);
        dialog.setItems(items);
        dialog.setOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        try {
                            // The tel: URI is built from the displayed phone text itself, so that
                            // string resource must hold a diallable number. A missing dialer or
                            // any other failure is caught and logged.
                            Uri uri = Uri.parse("tel:" + phoneService);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        } catch (Throwable e) {
                            PassportLog.printTrace(e);
                        }
                        break;
                    case 1:
                        PassportConfig config = PassportManager.getInstance().getConfig();
                        // Passes the configured mOnlineService together with the item label to
                        // DeviceInfo.openWebPage.
                        DeviceInfo.openWebPage(getActivity(), config.mOnlineService, onlineService);
                        break;
                }
                // Closes the dialog after either item, including when the dial attempt failed.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The help tips string must contain the contact-service text, because indexOf returns -1
     * otherwise and setSpan would reject the range.
     */
    private SpannableString buildHelpTips() {
        final int color = getResources().getColor(R.color.passport_theme_youku_button);
        SpannableString ss = new SpannableString(getString(R.string.passport_help_tips));
        final String customerService = getString(R.string.passport_contact_customer_service);
        int start = ss.toString().indexOf(customerService);
        int end = start + customerService.length();
        // The clickable range opens the customer-service dialog; initView sets LinkMovementMethod
        // so the TextView passes taps to this span.
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                showCustomerServiceDialog();
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Recolours the same range with the theme button colour and turns the underline off.
        ss.setSpan(new UnderlineSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(color);
                ds.setUnderlineText(false);
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return ss;
    }

    @UiThread
    private void showWaiting() {
        if (waitingView != null) {
            // Removes any pending hide first, so repeated calls restart the 10 second timer
            // instead of letting an earlier timer hide the overlay early.
            waitingView.removeCallbacks(hideWaitingRunnable);
            waitingView.setVisibility(View.VISIBLE);
            // 最长10秒
            waitingView.postDelayed(hideWaitingRunnable, 10 * 1000L);
        }
    }

    /**
     * Shown only for 690 from the main button. Confirming dismisses the dialog and calls
     * unbindSns, while cancelling only dismisses it.
     */
    @UiThread
    private void showUnbindConfirm() {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        String leftText;
        String rightText = getString(R.string.passport_bind_continue);
        String message;

        final HashMap<String, String> properties = new HashMap<String, String>();
        properties.put("tlSite", tlSite);
        if (noOtherLoginMethod) {
            leftText = getString(R.string.passport_think_again);
            // The warning format takes site name, user nickname and bound passport name; the tips
            // format below adds the bound passport account nickname as a fourth argument.
            message = getString(R.string.passport_unbind_warning, tlSiteName, userNickName, bindedPassportNickname);
            PassportTracker.trackEvent("a2h21.10261374", "Ykreplacebindpage2BindConfirmAppear", "a2h21.10261374.2.1", properties);
        } else {
            leftText = getString(R.string.passport_cancel);
            message = getString(R.string.passport_unbind_tips, tlSiteName, userNickName, bindedPassportNickname, bindedYkNickName);
            PassportTracker.trackEvent("a2h21.10261367", "Ykreplacebindpage1BindConfirmAppear", "a2h21.10261367.2.1", properties);
        }

        final PopupDialog dialog = new PopupDialog(activity);
        dialog.setTitle((String) null);
        dialog.setMessage(message);
        dialog.setOkText(rightText);
        dialog.setCancelText(leftText);
        dialog.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noOtherLoginMethod) {
                    PassportTracker.trackEvent("a2h21.10261374", "Ykreplacebindpage2BindCancelClick", "a2h21.10261374.2.2", properties);
                } else {
                    PassportTracker.trackEvent("a2h21.10261367", "Ykreplacebindpage1BindCancelClick", "a2h21.10261367.2.2", properties);
                }

                AdapterForTLog.loge("SNSBindFragment", "User think again");
                dialog.dismiss();
            }
        });
        dialog.setOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noOtherLoginMethod) {
                    PassportTracker.trackEvent("a2h21.10261374", "Ykreplacebindpage2BindContinueClick", "a2h21.10261374.2.3", properties);
                } else {
                    PassportTracker.trackEvent("a2h21.10261367", "Ykreplacebindpage1BindContinueClick", "a2h21.10261367.2.3", properties);
                }

                AdapterForTLog.loge("SNSBindFragment", "User confirm binding");
                dialog.dismiss();
                unbindSns();
            }
        });
        // The dismiss listener also runs on confirm, so the main button is enabled again while the
        // waiting overlay covers it.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (bindButton != null) {
                    bindButton.setEnabled(true);
                }
            }
        });
        dialog.show();
    }

    /**
     * Called from onResume, so the page is tracked again on every resume; for 690 the page name
     * depends on noOtherLoginMethod.
     */
    private void trackPageShow() {
        HashMap<String, String> properties = new HashMap<String, String>();
        properties.put("tlSite", tlSite);
        if (589 == snsBindErrorType) {
            PassportTracker.trackPage(getActivity(), "page_ykAtbBbind", "a2h21.10261339", properties);
        } else if (690 == snsBindErrorType) {
            if (noOtherLoginMethod) {
                PassportTracker.trackPage(getActivity(), "page_lykAtbA-ykBbindpage2", "a2h21.10261374", properties);
            } else {
                PassportTracker.trackPage(getActivity(), "page_lykAtbA-ykBbindpage1", "a2h21.10261367", properties);
            }
        }
    }

    /**
     * The tracking helpers from here to trackBindFailure share one pattern: a "tlSite" property
     * plus event ids chosen by error type and, for 690, by noOtherLoginMethod.
     */
    private void trackClose() {
        HashMap<String, String> properties = new HashMap<String, String>();
        properties.put("tlSite", tlSite);
        if (589 == snsBindErrorType) {
            PassportTracker.trackEvent("page_ykAtbBbind", "YkaBindTbaobaoBpage1CloseClick", "a2h21.10261339.1.1", properties);
        } else if (690 == snsBindErrorType) {
            if (noOtherLoginMethod) {
                PassportTracker.trackEvent("page_lykAtbA-ykBbindpage2", "Ykreplacebindpage2CloseClick", "a2h21.10261374.1.1", properties);
            } else {
                PassportTracker.trackEvent("page_lykAtbA-ykBbindpage1", "Ykreplacebindpage1CloseClick", "a2h21.10261367.1.1", properties);
            }
        }
    }

    private void trackConfirm() {
        HashMap<String, String> properties = new HashMap<String, String>();
        properties.put("tlSite", tlSite);
        if (589 == snsBindErrorType) {
            PassportTracker.trackEvent("page_ykAtbBbind", "YkaBindTbaobaoBpageContinueClick", "a2h21.10261339.1.2", properties);
        } else if (690 == snsBindErrorType) {
            if (noOtherLoginMethod) {
                PassportTracker.trackEvent("page_lykAtbA-ykBbindpage2", "Ykreplacebindpage2confirmClick", "a2h21.10261374.1.2", properties);
            } else {
                PassportTracker.trackEvent("page_lykAtbA-ykBbindpage1", "Ykreplacebindpage1confirmClick", "a2h21.10261367.1.2", properties);
            }
        }
    }

    private void trackOther() {
        HashMap<String, String> properties = new HashMap<String, String>();
        properties.put("tlSite", tlSite);
        if (589 == snsBindErrorType) {
            PassportTracker.trackEvent("page_ykAtbBbind", "YkaBindTbaobaoBpagerRleaseClick", "a2h21.10261339.1.3", properties);
        } else if (690 == snsBindErrorType) {
            if (noOtherLoginMethod) {
                PassportTracker.trackEvent("page_lykAtbA-ykBbindpage2", "Ykreplacebindpage2bingotherClick", "a2h21.10261374.1.3", properties);
            } else {
                PassportTracker.trackEvent("page_lykAtbA-ykBbindpage1", "Ykreplacebindpage1bingotherClick", "a2h21.10261367.1.3", properties);
            }
        }
    }

    /**
     * The relieve and bind events are tracked only for 690; their callers run only on the
     * confirmed 690 path.
     */
    private void trackRelieveSuccess() {
        if (690 == snsBindErrorType) {
            HashMap<String, String> properties = new HashMap<String, String>();
            properties.put("tlSite", tlSite);
            if (noOtherLoginMethod) {
                PassportTracker.trackEvent("page_lykAtbA-ykBbindpage2", "Ykreplacebindpage2RelieveSuccess", "a2h21.10261374.1.4", properties);
            } else {
                PassportTracker.trackEvent("page_lykAtbA-ykBbindpage1", "Ykreplacebindpage1RelieveSuccess", "a2h21.10261367.1.4", properties);
            }
        }
    }

    private void trackRelieveFailure() {
        if (690 == snsBindErrorType) {
            HashMap<String, String> properties = new HashMap<String, String>();
            properties.put("tlSite", tlSite);
            if (noOtherLoginMethod) {
                PassportTracker.trackEvent("page_lykAtbA-ykBbindpage2", "Ykreplacebindpage2RelieveFailure", "a2h21.10261374.1.5", properties);
            } else {
                PassportTracker.trackEvent("page_lykAtbA-ykBbindpage1", "Ykreplacebindpage1RelieveFailure", "a2h21.10261367.1.5", properties);
            }
        }
    }

    private void trackBindSuccess() {
        if (690 == snsBindErrorType) {
            HashMap<String, String> properties = new HashMap<String, String>();
            properties.put("tlSite", tlSite);
            if (noOtherLoginMethod) {
                PassportTracker.trackEvent("page_lykAtbA-ykBbindpage2", "Ykreplacebindpage2BindSuccess", "a2h21.10261374.1.6", properties);
            } else {
                PassportTracker.trackEvent("page_lykAtbA-ykBbindpage1", "Ykreplacebindpage1BindSuccess", "a2h21.10261367.1.6", properties);
            }
        }
    }

    private void trackBindFailure() {
        if (690 == snsBindErrorType) {
            HashMap<String, String> properties = new HashMap<String, String>();
            properties.put("tlSite", tlSite);
            if (noOtherLoginMethod) {
                PassportTracker.trackEvent("page_lykAtbA-ykBbindpage2", "Ykreplacebindpage2BindFailure", "a2h21.10261374.1.7", properties);
            } else {
                PassportTracker.trackEvent("page_lykAtbA-ykBbindpage1", "Ykreplacebindpage1BindFailure", "a2h21.10261367.1.7", properties);
            }
        }
    }

    @Override
    public void onBack() {
        // While a request is waiting, the back key does not open the give-up dialog.
        if (waitingView == null || waitingView.getVisibility() != View.VISIBLE) {
            showGiveUpDialog("backKey");
        }
    }

    @Override
    public void onError(int responseCode) {
        // Only logs; the default portrait stays in place.
        AdapterForTLog.logd("SNSBindFragment", "Request portrait fail");
    }

    /**
     * The rounded drawable is built on the calling thread and then set on the UI thread; nothing
     * happens if the fragment has already detached.
     */
    @Override
    public void onImageLoaded(Map<String, List<String>> headerFields, byte[] imageBytes) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        final RoundedBitmapDrawable portrait = DeviceInfo.createRoundedDrawable(getResources(), imageBytes);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (portraitView != null) {
                    portraitView.setImageDrawable(portrait);
                }
            }
        });
    }

    @Override
    protected void initView() {
        // Reads fields that loadArguments filled during onAttach and views from the
        // passport_sns_bind layout.
        super.initView();
        TextView titleText = (TextView) rootView.findViewById(R.id.passport_titlebar_title);
        titleText.setText(R.string.passport_dialog_title);

        titleBarRight = (ImageView) rootView.findViewById(R.id.passport_titlebar_right);
        titleBarRight.setOnClickListener(this);
        portraitView = (ImageView) rootView.findViewById(R.id.passport_bind_portrait);
        ImageView bindIcon = (ImageView) rootView.findViewById(R.id.passport_bind_tl_icon);
        TextView title = (TextView) rootView.findViewById(R.id.passport_bind_target);
        TextView desc = (TextView) rootView.findViewById(R.id.passport_bind_status);
        TextView helpTips = (TextView) rootView.findViewById(R.id.passport_help_tips);

        bindIcon.setImageDrawable(getTlIcon(tlSite));
        bindButton = (LoadingButton) rootView.findViewById(R.id.passport_bind_btn);
        bindButton.setOnClickListener(this);
        bindOtherView = (TextView) rootView.findViewById(R.id.passport_bind_other);
        bindOtherView.setOnClickListener(this);
        waitingView = (FrameLayout) rootView.findViewById(R.id.passport_bind_waiting);
        // Returning true consumes all touch events, so while the overlay is visible taps do not
        // reach the views below it.
        waitingView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        int highlightColor = getResources().getColor(R.color.passport_text_color_highlight);

        // Without a third-party nickname, the title falls back to the site's account text built
        // from tlSiteName.
        if (TextUtils.isEmpty(thirdpartyNickName)) {
            String name = getString(R.string.passport_tl_account, tlSiteName);
            title.setText(name);
        } else {
            title.setText(thirdpartyNickName);
        }

        // Any type other than 589 reaches the else branch; loadArguments only ever stores 589 or
        // 690.
        if (snsBindErrorType == 589) {
            String s = getString(R.string.passport_bound_status, tlSiteName, thirdpartyNickName);
            desc.setText(highlightText(s, thirdpartyNickName, highlightColor));
            bindButton.setText(getString(R.string.passport_keep_bound, tlSiteName));
            bindOtherView.setText(R.string.passport_unbind_sns);
        } else {
            String s = getString(R.string.passport_bound_youku, bindedPassportNickname, userNickName);
            // The inner call colours the bound passport name and the outer call colours the user
            // nickname in the same span object. If both names are equal, both spans land on the
            // first occurrence.
            desc.setText(highlightText(highlightText(s, bindedPassportNickname, highlightColor), userNickName, highlightColor));
            bindButton.setText(R.string.passport_unbind_then_bind);
            bindOtherView.setText(getString(R.string.passport_bind_other, tlSiteName));
            // Only the 690 page without another login method shows the clickable customer-service
            // tips.
            if (noOtherLoginMethod) {
                helpTips.setMovementMethod(LinkMovementMethod.getInstance());
                helpTips.setVisibility(View.VISIBLE);
                helpTips.setText(buildHelpTips());
            }
        }

        // The theme from the passport config supplies the bottom background visibility, both
        // button styles and the close icon.
        PassportTheme theme = PassportManager.getInstance().getConfig().mTheme;
        rootView.findViewById(R.id.passport_bottom_bg).setVisibility(theme.withBottomBg() ? View.VISIBLE : View.GONE);
        PassportButtonStyle.setPrimaryBackground(bindButton, theme.getPrimaryBtnBgColor());
        bindButton.setTextColor(theme.getPrimaryBtnTextColor());
        PassportButtonStyle.setSecondaryBackground(bindOtherView, theme.getSecondaryBtnBgColor());
        bindOtherView.setTextColor(theme.getSecondaryBtnTextColor());
        titleBarRight.setImageResource(theme.getIconClose());

        // Decodes the default portrait on a pool thread and posts it back only while an activity
        // is still attached.
        final Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Drawable portrait = DeviceInfo.loadRoundedDrawable(getResources(), R.drawable.passport_sns_portrait_default);
                final Activity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            portraitView.setImageDrawable(portrait);
                        }
                    });
                }
            }
        });

        Context context = getActivity().getApplicationContext();
        // The download callback is this fragment, through onImageLoaded on success and onError on
        // failure.
        ImageDownloader imageDownloader = new ImageDownloader(context);
        imageDownloader.load(thirdpartyPortrait, this);
    }

    /**
     * Re-adds the binding with the credentials from requestData after unbindSns has removed the
     * old one. Success reports 0 "Success", and failure reports the server code.
     */
    void rebindAccount() {
        PassportManager.getInstance().getPassport().addSnsBind(new ICallback() {
            public void onSuccessResult(Result result) {
                trackBindSuccess();
                sendBindResult(0, "Success");
            }

            public void onFailureResult(Result result) {
                trackBindFailure();
                int resultCode = result.getResultCode();
                String resultMsg = result.getResultMsg();
                AdapterForTLog.logd("SNSBindFragment", "Rebind fail " + resultCode + " " + resultMsg);
                sendBindResult(resultCode, resultMsg);
            }

            @Override
            public void onFailure(AbsResult result) {
                onFailureResult((Result) result);
            }

            @Override
            public void onSuccess(AbsResult result) {
                onSuccessResult((Result) result);
            }
        }, buildAddBindData());
    }

    /**
     * Closes the fragment first and then starts a third-party login for tlSite; the outcome is
     * reported through sendBindResult, which broadcasts only while getActivity() is non-null.
     */
    void bindOtherAccount() {
        closeFragment();
        PassportManager.getInstance().getPassport().snsLogin(getActivity(), new ICallback() {
            public void onSuccessResult(Result result) {
                sendBindResult(0, "Success");
            }

            public void onFailureResult(Result result) {
                int resultCode = result.getResultCode();
                String resultMsg = result.getResultMsg();
                AdapterForTLog.logd("SNSBindFragment", "Bind other fail " + resultCode + " " + resultMsg);
                sendBindResult(resultCode, resultMsg);
            }

            @Override
            public void onFailure(AbsResult result) {
                onFailureResult((Result) result);
            }

            @Override
            public void onSuccess(AbsResult result) {
                onSuccessResult((Result) result);
            }
        }, tlSite, true);
    }

    @Override
    public void onAttach(Activity activity) {
        // loadArguments runs after super.onAttach, so getArguments and getResources are available.
        super.onAttach(activity);
        loadArguments();
    }

    @Override
    public void onClick(View v) {
        // Each button disables itself before acting, so a second tap cannot start a second dialog
        // or request.
        if (bindButton == v) {
            bindButton.setEnabled(false);
            trackConfirm();
            if (690 == snsBindErrorType) {
                showUnbindConfirm();
            } else if (589 == snsBindErrorType) {
                // For 589, keeping the existing binding needs no request and reports success at
                // once.
                sendBindResult(0, "Success");
            }
        } else if (bindOtherView == v) {
            bindOtherView.setEnabled(false);
            // The overlay is shown before unbindAccount starts its request or logout, so the page
            // is blocked during the call.
            showWaiting();
            trackOther();
            unbindAccount();
        } else if (titleBarRight == v) {
            titleBarRight.setEnabled(false);
            trackClose();
            showGiveUpDialog("closeButton");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // inflateView loads passport_sns_bind, whose ids initView looks up.
        return inflateView(inflater, container, R.layout.passport_sns_bind);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page view is tracked on every resume, not just the first.
        trackPageShow();
    }
}
