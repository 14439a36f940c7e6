/*
 * Offers login through one third-party site, named by the "tlsite" entry in the LoginArgument's
 * extInfo. onAttach reads "login_args", "from" and that site, and dismisses if the site is
 * missing. onCreateDialog builds the layout, and bindContent fills in text from a site-specific
 * string resource and starts the portrait download. The confirm button runs SNSLoginHandler with
 * this dialog as its ICallback, so results come back through onSuccess or onFailure: success
 * dismisses and saves a login record, while failure shows a toast. onDestroyView cancels the
 * download and clears the view fields and the site.
 */
package com.youku.usercenter.passport.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrimex.android.R;
import com.youku.passport.libs.LoginArgument;
import com.youku.passport.libs.LoginRecord;
import com.youku.passport.result.AbsResult;
import com.youku.usercenter.passport.AccountSession;
import com.youku.usercenter.passport.callback.ICallback;
import com.youku.usercenter.passport.handler.SNSLoginHandler;
import com.youku.usercenter.passport.logging.DeviceInfo;
import com.youku.usercenter.passport.logging.ToastUtil;
import com.youku.usercenter.passport.net.ImageDownloader;
import com.youku.usercenter.passport.result.SNSLoginResult;
import com.youku.usercenter.passport.statistics.PassportTracker;
import com.youku.usercenter.passport.view.LoadingButton;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThirdPartyLoginDialog extends PopupDialogFragment implements View.OnClickListener, ICallback,
        ImageDownloader.ImageLoadCallback {

    /**
     * The "from" argument, sent with each click and page event and passed to
     * SNSLoginHandler.Login.
     */
    private String fromPage;

    private ImageView closeButton;
    private ImageView portraitView;
    private TextView contentView;
    private LoadingButton confirmButton;
    private LoginArgument loginArgument;
    /**
     * The site key taken from extInfo; it selects both the "passport_tl_" string resource and the
     * site given to SNSLoginHandler.
     */
    private String tlSite;

    private ImageDownloader portraitLoader;//头像加载

    /**
     * Looks up a string resource by name at run time, so a site key of "qq" looks for
     * passport_tl_qq. An unknown name gives id 0 and the result stays "", and any exception is
     * caught and also gives "".
     */
    private String getPassportString(String tlSite2) {
        String tl = "";
        Resources res = getResources();
        if (res != null) {
            try {
                int resId = res.getIdentifier("passport_tl_" + tlSite2,
                                "string", getActivity().getPackageName());
                if (resId > 0) {
                    tl = res.getString(resId);
                }

            } catch (Throwable e) {
                e.printStackTrace();
            }

        }
        return tl;
    }

    private void bindContent() {
        // Repeats the onAttach check so no text is built from a missing argument or site.
        if (loginArgument == null || TextUtils.isEmpty(tlSite)) {
            dismiss();
        } else {
            String alias = "";
            if (!TextUtils.isEmpty(loginArgument.nickname)) {
                alias = getString(R.string.passport_quote, loginArgument.nickname);
            }
            String tl = getPassportString(tlSite);
            // The format takes the site label and the quoted nickname, which is "" when there is
            // no nickname; the button text appends the confirm suffix to the same label, so a
            // label that is not found leaves only the suffix.
            String content = getString(R.string.passport_recommend_third_part_login, tl, alias);
            String confirm = tl + getString(R.string.passport_auth_confirm);
            contentView.setText(content);
            confirmButton.setText(confirm);
            // The download starts after the text is set, and its result arrives through
            // onImageLoaded.
            portraitLoader = new ImageDownloader(getActivity().getApplicationContext());
            portraitLoader.load(loginArgument.portrait, this);
        }
    }

    @Override
    public void onError(int errorCode) {
    }

    /**
     * A result code of 0 counts as success here: the dialog is dismissed and a LoginRecord with
     * the current time and loginArgument's login type is saved. Any other code shows the result
     * message as a toast.
     */
    public void handleLoginResult(SNSLoginResult result) {
        if (result.getResultCode() == 0) {
            dismiss();
            // onDestroyView clears loginArgument, so a result that arrives after teardown saves no
            // record.
            if (loginArgument != null) {
                Activity context = getActivity();
                AccountSession session = AccountSession.getInstance(context);
                LoginRecord lr = new LoginRecord();
                lr.loginTime = System.currentTimeMillis();
                lr.loginType = loginArgument.loginType;
                session.saveLoginRecord(lr);
            }
        } else {
            Activity context = getActivity();
            // 登录失败，显示错误提示
            if (context != null) {
                ToastUtil.show(context.getApplicationContext(), result.getResultMsg(),
                        2);
            }
        }
    }

    @Override
    public void onImageLoaded(Map<String, List<String>> headers, byte[] data) {
        Activity context = getActivity();
        if (context != null) {
            final RoundedBitmapDrawable drawable = DeviceInfo.createRoundedDrawable(
                    getResources(), data);

            context.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (portraitView != null) {
                        portraitView.setImageDrawable(drawable);
                    }

                }
            });
        }
    }

    /**
     * Reached through onFailure; the toast is shown only while the fragment is attached.
     */
    public void showLoginError(SNSLoginResult result) {
        Activity context = getActivity();
        if (context != null) {
            ToastUtil.show(context.getApplicationContext(), result.getResultMsg(),
                    2);
        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        Bundle args = getArguments();
        if (args == null) {
            dismiss();
        } else {
            loginArgument = args.getParcelable("login_args");
            fromPage = args.getString("from");
            // get the tlsite from ext info.
            if (loginArgument != null && loginArgument.extInfo != null) {
                Object obj = loginArgument.extInfo.get("tlsite");
                if (obj instanceof String) {
                    tlSite = (String) obj;
                }
            }

            if (TextUtils.isEmpty(tlSite)) {
                dismiss();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (closeButton == v) {
            // The dismiss happens before the close event is tracked; fromPage is still available
            // because onDestroyView does not clear it.
            dismiss();
            //log
            HashMap<String,String> args=new HashMap<String, String>();
            args.put("from",fromPage);
            PassportTracker.trackEvent("page_RelationInvitveLoginDesignatedThirdparty",
                    "page_RelationInvitveLoginDesignatedThirdpartyClickClose",
                    "a2h21.11121519.1.2",
                    args);
        } else if (confirmButton == v) {
            //log
            HashMap<String,String> args=new HashMap<String, String>();
            args.put("from",fromPage);
            PassportTracker.trackEvent("page_RelationInvitveLoginDesignatedThirdparty",
                    "page_RelationInvitveLoginDesignatedThirdpartyClickLogin",
                    "a2h21.11121519.1.1",
                    args);

            // A new handler is built on each tap, and this dialog is passed as the callback, so
            // the outcome returns through onSuccess or onFailure.
            SNSLoginHandler handler = new SNSLoginHandler(getActivity(), tlSite);
            handler.Login(fromPage, this);

        }

    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setContentView(R.layout.passport_jump_thirdpart_dialog);
        // A tap outside the dialog does not close it.
        dialog.setCanceledOnTouchOutside(false);

        closeButton = (ImageView) dialog.findViewById(R.id.passport_close);
        closeButton.setOnClickListener(this);

        portraitView = (ImageView) dialog.findViewById(R.id.passport_portrait);
        contentView = (TextView) dialog.findViewById(R.id.passport_content);

        confirmButton = (LoadingButton) dialog.findViewById(R.id.passport_confirm);
        confirmButton.setOnClickListener(this);

        Resources res = getResources();
        int size = res.getDimensionPixelSize(R.dimen.passport_family_icon_size);

        TextView memberText = (TextView) dialog.findViewById(R.id.passport_member);
        // The icon setup matches the tips dialog but uses the non-light drawables and keeps the
        // layout's own text colour; setBounds is needed because setCompoundDrawables draws with
        // the drawable's bounds.
        Drawable drawable = res.getDrawable(R.drawable.passport_icon_priority);
        drawable.setBounds(0, 0, size, size);
        memberText.setCompoundDrawables(drawable, null, null, null);

        TextView priorityText = (TextView) dialog.findViewById(R.id.passport_priority);
        drawable = res.getDrawable(R.drawable.passport_icon_priority);
        drawable.setBounds(0, 0, size, size);
        priorityText.setCompoundDrawables(drawable, null, null, null);

        TextView favoriteText = (TextView) dialog.findViewById(R.id.passport_favorite);
        drawable = res.getDrawable(R.drawable.passport_icon_favorite);
        drawable.setBounds(0, 0, size, size);
        favoriteText.setCompoundDrawables(drawable, null, null, null);

        bindContent();

        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (portraitLoader != null) {
            // The callback is detached before cancel so that a late result cannot reach
            // onImageLoaded after the views are cleared.
            portraitLoader.setCallback((ImageDownloader.ImageLoadCallback) null);
            portraitLoader.cancel();
            portraitLoader = null;
        }
        contentView = null;
        portraitView = null;
        confirmButton = null;
        loginArgument = null;
        tlSite=null;
    }


    /**
     * Assumes the handler reports an SNSLoginResult, because the cast is unchecked.
     */
    @Override
    public void onFailure(AbsResult result) {
        //callback for third part login failure
        showLoginError((SNSLoginResult) result);
    }


    @Override
    public void onStart() {
        super.onStart();
        HashMap<String,String> args=new HashMap<String, String>();
        args.put("from", fromPage);
        PassportTracker.trackPage(getActivity(),"page_RelationInvitveLoginDesignatedThirdparty",
                "a2h21.11121519",
                args);
    }

    @Override
    public void onSuccess(AbsResult result) {
        //callback for third part login success
        handleLoginResult((SNSLoginResult) result);
    }
}
