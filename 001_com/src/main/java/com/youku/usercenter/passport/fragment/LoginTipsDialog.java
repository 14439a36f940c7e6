/*
 * Shows a login-recommendation dialog built from a LoginArgument parcel stored under "login_args"
 * and a "from" string, both taken from the fragment arguments. onAttach reads the arguments and
 * dismisses if they are missing. onCreateDialog then inflates and styles the layout and calls
 * bindContent, which picks the account label, sets the text for the logged-in or logged-out state
 * and starts the portrait download. The downloader reports back through onImageLoaded, which posts
 * the rounded image to the UI thread. onDestroyView cancels the download and clears the view and
 * argument fields. onClick records a different tracking event depending on whether the login type
 * is "authcode_login".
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.tlog.adapter.AdapterForTLog;
import com.garrimex.android.R;
import com.youku.passport.libs.LoginArgument;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.RelationManager;
import com.youku.usercenter.passport.drawable.RoundGradientDrawable;
import com.youku.usercenter.passport.logging.DeviceInfo;
import com.youku.usercenter.passport.net.ImageDownloader;
import com.youku.usercenter.passport.statistics.PassportTracker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Recommends logging in to an existing account. When a user is already logged in, confirming logs
 * them out first. The "authcode_login" type logs in directly with the auth code, and other types
 * hand the original arguments to RelationManager.handleRecommendLogin.
 */
public class LoginTipsDialog extends PopupDialogFragment implements View.OnClickListener,
        ImageDownloader.ImageLoadCallback {

    /**
     * These view references are assigned in onCreateDialog and cleared in onDestroyView, which is
     * why code running after a download re-checks portraitView for null.
     */
    private ImageView portraitView;
    private ImageView closeButton;
    private Button confirmButton;
    private TextView contentView;
    private TextView descView;

    /**
     * Read from the "login_args" parcelable in onAttach; bindContent, onClick and onStart read its
     * loginType, authCode, portrait and masked account fields.
     */
    private LoginArgument loginArgument;

    /**
     * Created in bindContent and kept so onDestroyView can detach the callback and cancel a
     * download that has not finished.
     */
    private ImageDownloader portraitLoader;
    /**
     * The "from" argument, sent with each click event; onStart uses RelationManager.getFrom
     * instead for page tracking.
     */
    private String fromPage;

    /**
     * Called from onCreateDialog after the views are found, so contentView and confirmButton are
     * non-null here; a null argument dismisses without binding anything.
     */
    private void bindContent() {
        if (loginArgument == null) {
            dismiss();

        } else {
            portraitLoader = new ImageDownloader(
                    getActivity().getApplicationContext());
            // The result comes back through this dialog's onImageLoaded or onError callbacks.
            portraitLoader.load(loginArgument.portrait, this);

            // The label falls back from masked mobile to masked email to masked nickname and takes
            // the first non-empty one; for example, an empty mobile and an email of "a***@b.com"
            // gives the email. If all three are empty the quoted label is "" rather than quote
            // marks around nothing.
            String account = loginArgument.maskMobile;
            if (TextUtils.isEmpty(account)) {
                account = loginArgument.maskEmail;
            }
            if (TextUtils.isEmpty(account)) {
                account = loginArgument.maskNickname;
            }
            String quotedAccount = TextUtils.isEmpty(account) ? "" : getString(
                    R.string.passport_quote, account);
            // Both the wording and the button text follow the current login state, matching
            // onClick, which logs the current user out first on confirm.
            if(PassportManager.getInstance().isLogin()) {
                contentView.setText(getString(
                        R.string.passport_recommend_login_tips2, quotedAccount));
                confirmButton.setText(R.string.passport_switch_account2);

            } else {
                contentView.setText(getString(
                        R.string.passport_recommend_login_tips, quotedAccount));
                confirmButton.setText(R.string.passport_login_immediately);
            }

        }

    }

    @Override
    public void onError(int errorCode) {

    }


    /**
     * May run off the UI thread, so the bitmap is built here and only setImageDrawable is posted
     * with runOnUiThread; when the fragment is detached (null activity) the image is dropped.
     */
    @Override
    public void onImageLoaded(Map<String, List<String>> headers, byte[] data) {
        Activity context = getActivity();
        if (context != null) {
            final RoundedBitmapDrawable drawable = DeviceInfo.createRoundedDrawable(
                    getResources(), data);

            context.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // portraitView is checked inside the Runnable because onDestroyView may clear
                    // it between posting and running.
                    if (portraitView != null) {
                        portraitView.setImageDrawable(drawable);
                    }
                }
            });
        }
    }

    /**
     * The arguments are read here, before onCreateDialog, so bindContent sees loginArgument; a
     * missing bundle or a missing "login_args" parcel dismisses the dialog.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        Bundle args = getArguments();
        if (args == null) {
            dismiss();
        } else {
            loginArgument = args.getParcelable("login_args");
            fromPage = args.getString("from");
            if (loginArgument == null) {
                dismiss();
            }

        }
    }

    /**
     * Close only tracks and dismisses. Confirm logs out any current user, then either logs in with
     * the auth code (authcode_login type) or hands the whole argument bundle to RelationManager
     * and dismisses; the auth-code branch has no dismiss call here.
     */
    @Override
    public void onClick(View v) {
        if (closeButton == v) {
            if ("authcode_login".equals(loginArgument.loginType)) {
                //log
                HashMap<String, String> args = new HashMap<String, String>();
                args.put("from", fromPage);
                PassportTracker.trackEvent("page_RelationInvitveLoginPassVerify",
                        "page_RelationInvitveLoginPassVerifyClickClose", "a2h21.11121516.1.2", args);

            } else {
                //log
                HashMap<String, String> args = new HashMap<String, String>();
                args.put("from", fromPage);
                PassportTracker.trackEvent("page_RelationInvitveLoginAlreadyLogin1",
                                "page_RelationInvitveLoginAlreadyLogin1Close",
                                "a2h21.11121520.1.2",
                                args);
            }
            dismiss();

        } else if (confirmButton == v) {
            // Logout runs before either login branch, so both branches start from a logged-out
            // session.
            if (PassportManager.getInstance().isLogin()) {
                PassportManager.getInstance().logout();
            }

            if ("authcode_login".equals(loginArgument.loginType)) {
                //log
                HashMap<String, String> args = new HashMap<String, String>();
                args.put("from", fromPage);
                PassportTracker.trackEvent("page_RelationInvitveLoginPassVerify",
                                "page_RelationInvitveLoginPassVerifyClickConfirm",
                                "a2h21.11121516.1.1",
                                args);

                // An empty auth code skips the login call and only writes an error log line, and
                // the dialog stays shown.
                if (!TextUtils.isEmpty(loginArgument.authCode)) {
                    PassportManager.getInstance().getLoginService().loginByAuthCode(
                            RelationManager.getInstance().getSnsLoginHandler(),
                            loginArgument.authCode);

                } else {
                    AdapterForTLog.loge("LoginTipsDialog","Recommend login fail, authCode is empty");
                }

            } else {
                //log
                HashMap<String, String> args = new HashMap<String, String>();
                args.put("from", fromPage);
                PassportTracker.trackEvent("page_RelationInvitveLoginAlreadyLogin1",
                        "page_RelationInvitveLoginAlreadyLogin1ClickConfirm",
                        "a2h21.11121520.1.1",
                        args);
                // The full argument bundle is passed, so RelationManager sees the same
                // "login_args" and "from" values this dialog read.
                RelationManager.getInstance().handleRecommendLogin(getArguments());
                dismiss();
            }

        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setContentView(R.layout.passport_login_tips_dialog);
        // A tap outside the dialog does not close it.
        dialog.setCanceledOnTouchOutside(false);

        portraitView = (ImageView) dialog.findViewById(R.id.passport_portrait);

        closeButton = (ImageView) dialog.findViewById(R.id.passport_close);
        // The close icon is tinted opaque white (0xffffffff), and the three perk labels below use
        // the same colour for their text.
        closeButton.setColorFilter(0xffffffff);
        closeButton.setOnClickListener(this);

        confirmButton = (Button) dialog.findViewById(R.id.passport_confirm);
        confirmButton.setOnClickListener(this);

        contentView = (TextView) dialog.findViewById(R.id.passport_content);
        descView = (TextView) dialog.findViewById(R.id.passport_desc);

        Resources res = getResources();
        // One pixel size is used for all three perk icons; setBounds is required because
        // setCompoundDrawables, unlike the WithIntrinsicBounds variant, draws with the drawable's
        // own bounds.
        int size = res.getDimensionPixelSize(R.dimen.passport_family_icon_size);

        TextView memberText = (TextView) dialog.findViewById(R.id.passport_member);
        Drawable drawable = res.getDrawable(R.drawable.passport_icon_priority_light);
        drawable.setBounds(0, 0, size, size);
        memberText.setCompoundDrawables(drawable, null, null, null);
        memberText.setTextColor(0xffffffff);

        TextView priorityText = (TextView) dialog.findViewById(R.id.passport_priority);
        // Each row gets its own Drawable from getDrawable, so setting bounds on one row's icon
        // does not change another's.
        drawable = res.getDrawable(R.drawable.passport_icon_priority_light);
        drawable.setBounds(0, 0, size, size);
        priorityText.setCompoundDrawables(drawable, null, null, null);
        priorityText.setTextColor(0xffffffff);

        TextView favoriteText = (TextView) dialog.findViewById(R.id.passport_favorite);
        drawable = res.getDrawable(R.drawable.passport_icon_favorite_light);
        drawable.setBounds(0, 0, size, size);
        favoriteText.setCompoundDrawables(drawable, null, null, null);
        favoriteText.setTextColor(0xffffffff);

        final View bgView = dialog.findViewById(R.id.passport_dialog_bg);
        bgView.setBackgroundDrawable(
                new RoundGradientDrawable(getResources()));
        // bindContent runs last because it writes into contentView and confirmButton, which are
        // found above.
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
        closeButton = null;
        confirmButton = null;
        contentView = null;
        descView = null;
        loginArgument = null;
        portraitView = null;

    }

    /**
     * Page views are tracked on every start, and both pages can be recorded in one start when a
     * user is logged in and the type is authcode_login. The null check covers the case where
     * onAttach found no parcel.
     */
    @Override
    public void onStart() {
        super.onStart();
        if(PassportManager.getInstance().isLogin()){
            //log
            HashMap<String, String> args = new HashMap<String, String>();
            args.put("from", RelationManager.getInstance().getFrom());
            PassportTracker.trackPage(getActivity(), "page_RelationInvitveLoginAlreadyLogin1",
                    "a2h21.11121520",
                    args);
        }
        if(loginArgument!=null
                && "authcode_login".equals(loginArgument.loginType)){
            //log
            HashMap<String, String> args = new HashMap<String, String>();
            args.put("from", RelationManager.getInstance().getFrom());
            PassportTracker.trackPage(getActivity(), "page_RelationInvitveLoginPassVerify",
                    "a2h21.11121516",
                    args);
        }
    }
}
