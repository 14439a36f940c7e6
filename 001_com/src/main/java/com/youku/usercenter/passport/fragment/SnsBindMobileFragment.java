/*
 * Asks a user who signed in with a third-party account to bind that account to a phone number that
 * arrives in the fragment arguments. onAttach reads the arguments, initView shows the masked
 * number, and the bind button sends the full number through PassportManager.SNSLoginBind. On
 * success it stores the login type and finishes the activity with RESULT_OK. The other-number link
 * opens BindNewMobileFragment, while back and close open a give-up dialog before the fragment is
 * removed.
 */
package com.youku.usercenter.passport.fragment;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garrimex.android.R;
import com.youku.passport.result.AbsResult;
import com.youku.usercenter.passport.AccountSession;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.PassportTheme;
import com.youku.usercenter.passport.callback.ICallback;
import com.youku.usercenter.passport.data.SNSLoginBindData;
import com.youku.usercenter.passport.popup.PopupDialog;
import com.youku.usercenter.passport.result.BindMobileResult;
import com.youku.usercenter.passport.statistics.PassportTracker;
import com.youku.usercenter.passport.logging.DeviceInfo;
import com.youku.usercenter.passport.logging.PassportButtonStyle;
import com.youku.usercenter.passport.logging.PassportLog;
import com.youku.usercenter.passport.logging.ToastUtil;
import com.youku.usercenter.passport.view.LoadingButton;

public class SnsBindMobileFragment extends BaseFragment implements View.OnClickListener {

    private ImageView closeButton;

    private TextView mobileView, otherMobileView;

    private LoadingButton bindButton;

    /**
     * Read from the arguments in onAttach. key, mobile and maskMobile must be non-empty, while
     * region and login_type may be null. mobile is what gets sent to the server; maskMobile is
     * only displayed.
     */
    private String userInfoKey, mobile, maskMobile, region, loginType;

    public SnsBindMobileFragment() {
    }

    /**
     * Starts the button spinner, then asks PassportManager to bind the third-party key to the
     * given number. The callback either finishes the activity with RESULT_OK or reports the error
     * through showError.
     */
    private void bindSnsAccount() {
        bindButton.startLoading();

        SNSLoginBindData data = new SNSLoginBindData();
        data.mTuserInfoKey = userInfoKey;
        data.mMobile = mobile;
        data.mRegion = region;
        // False here; choosing a different number goes through BindNewMobileFragment instead.
        data.mBindNewMobile = false;

        PassportManager.getInstance().SNSLoginBind(new ICallback() {

            public void handleSuccess(BindMobileResult result) {
                Activity activity = getActivity();
                // The reply can arrive after the fragment has been detached, when getActivity
                // returns null, and the success is then dropped.
                if (activity == null) {
                    return;
                }
                if(PassportManager.getInstance().getConfig().mSuccessToast) {
                    ToastUtil.show(activity, result.getResultMsg(), Toast.LENGTH_LONG);
                }
                // Stores the login type from the arguments, which may be null, on the session. It
                // then returns RESULT_OK and closes the whole activity, not just this fragment.
                AccountSession.getInstance(activity).setLoginType(loginType);
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }

            public void handleFailure(BindMobileResult result) {
                SnsBindMobileFragment.this.showError(result.getResultCode(), result.getResultMsg());
            }

            @Override
            public void onSuccess(AbsResult r) {
                handleSuccess((BindMobileResult) r);
            }

            @Override
            public void onFailure(AbsResult r) {
                handleFailure((BindMobileResult) r);

            }

        }, data);
    }

    private void openOtherMobileLogin() {
        Bundle bundle = new Bundle();
        // Forwards only the key and the login type; neither form of the number shown here is
        // passed on.
        bundle.putString("key", userInfoKey);
        bundle.putString("login_type", loginType);
        DeviceInfo.showFragment(getActivity(), BindNewMobileFragment.class, bundle);
    }

    @Override
    public void onBack() {
        // Back does not close the screen directly; the user must confirm giving up in the dialog.
        showGiveUpDialog();
    }

    @Override
    protected void initView() {
        // Hides the left side of the title bar and shows a close icon on the right. Leaving
        // therefore goes through close or back, and both open the give-up dialog.
        rootView.findViewById(R.id.passport_titlebar_left_image).setVisibility(View.GONE);
        rootView.findViewById(R.id.passport_titlebar_left).setVisibility(View.GONE);

        closeButton = (ImageView) rootView.findViewById(R.id.passport_titlebar_right);
        closeButton.setVisibility(View.VISIBLE);
        closeButton.setOnClickListener(this);

        ((TextView) rootView.findViewById(R.id.passport_titlebar_title)).setText(R.string.passport_bind_mobile);

        mobileView = (TextView) rootView.findViewById(R.id.passport_bind_mobile);
        mobileView.setText(maskMobile);
        bindButton = (LoadingButton) rootView.findViewById(R.id.passport_button);
        bindButton.setDefaultText(getString(R.string.passport_login_and_bind));
        bindButton.setOnClickListener(this);

        otherMobileView = (TextView) rootView.findViewById(R.id.passport_bind_other_mobile);
        otherMobileView.setOnClickListener(this);

        // The button colours and the close icon come from the configured theme and override the
        // layout defaults.
        PassportTheme theme = PassportManager.getInstance().getConfig().mTheme;
        PassportButtonStyle.setPrimaryBackground(bindButton, theme.getPrimaryBtnBgColor());
        bindButton.setTextColor(theme.getPrimaryBtnTextColor());
        closeButton.setImageResource(theme.getIconClose());
    }


    @Override
    protected void onRequestFailed(int code, String msg) {
        // Clears the loading state set in bindSnsAccount, so the isLoading guard in onClick lets
        // the user retry.
        bindButton.stopLoading();
        super.onRequestFailed(code, msg);
    }

    @Override
    public void closeFragment() {
        // Removes the fragment with a slide-out animation. A plain commit throws
        // IllegalStateException if it is called after the activity has saved its state.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.animator.passport_slide_in_right, R.animator.passport_slide_out_right,
                R.animator.passport_slide_in_right, R.animator.passport_slide_out_right);
        ft.remove(this);
        ft.commit();
    }

    public void showGiveUpDialog() {
        // The OK button keeps the user here and only dismisses the dialog. The cancel button means
        // giving up and also closes this fragment. Each choice logs its own tracking event.
        final PopupDialog dialog = new PopupDialog(getActivity());
        dialog.setOkText(getResources().getString(R.string.passport_bind_no_giveup));
        dialog.setCancelText(getResources().getString(R.string.passport_bind_and_login_giveup));
        dialog.setMessage(getResources().getString(R.string.passport_login_cancel_message));
        dialog.setOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                PassportTracker.trackEvent("page_thirdpartloginrecommendbind", "YKRecommendNotGiveUpClick", "a2h21.8281907.5.1");

            }
        });

        dialog.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                closeFragment();
                PassportTracker.trackEvent("page_thirdpartloginrecommendbind", "YKRecommendGiveUpClick", "a2h21.8281907.4.1");

            }
        });
        dialog.show();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        Bundle bundle = getArguments();
        // Without key, mobile or maskMobile the screen has nothing to bind, so it logs an error
        // and removes itself before any field is set.
        if (bundle == null || TextUtils.isEmpty(bundle.getString("key")) || TextUtils.isEmpty(bundle.getString("mobile")) || TextUtils.isEmpty(bundle.getString("maskMobile"))) {

            PassportLog.error("arguments not enough from server");
            closeFragment();
            return;
        }

        userInfoKey = bundle.getString("key");
        mobile = bundle.getString("mobile");
        maskMobile = bundle.getString("maskMobile");
        region = bundle.getString("region");
        loginType = bundle.getString("login_type");

    }

    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            showGiveUpDialog();
            PassportTracker.trackEvent("page_thirdpartloginrecommendbind", "YKRecommendCancelClick", "a2h21.8281907.3.1");

        } else if (v == bindButton) {
            // Ignores taps while a request is in flight, so one click sends one bind request; the
            // click is tracked either way.
            if (!bindButton.isLoading()) {
                bindSnsAccount();
            }

            PassportTracker.trackEvent("page_thirdpartloginrecommendbind", "YKRecommendLoginBindButtonClick", "a2h21.8281907.1.1");

        } else if (v == otherMobileView) {
            openOtherMobileLogin();

            PassportTracker.trackEvent("page_thirdpartloginrecommendbind", "YKRecommendAnotherPhoneClick", "a2h21.8281907.2.1");

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflateView(inflater, container, R.layout.passport_bind_mobile);
    }

    @Override
    public void onResume() {
        super.onResume();
        PassportTracker.trackPage(getActivity(), "page_thirdpartloginrecommendbind", "a2h21.8281907", null);
    }
}
