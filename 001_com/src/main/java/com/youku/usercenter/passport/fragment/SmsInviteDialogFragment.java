/*
 * Shows a dialog that collects a mobile number and region and sends an SMS captcha through
 * RelationManager as part of a relation invite. onCreateDialog looks up the views, then
 * initArguments pre-fills the mobile number, the hint text and a default region from the
 * arguments. Tapping the region row registers a one-shot local broadcast receiver and opens
 * RegionSelectFragment in MiscActivity. The picked region returns through that broadcast into
 * onRegionSelected, the only place selectedRegion is assigned. Before sending, the confirm button
 * checks the number with DeviceInfo.checkMobile. Every outcome callback only stops the button's
 * loading state on the UI thread.
 */
package com.youku.usercenter.passport.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garrimex.android.R;
import com.youku.passport.result.AbsResult;
import com.youku.usercenter.passport.RelationManager;
import com.youku.usercenter.passport.activity.MiscActivity;
import com.youku.usercenter.passport.callback.CaptchaCallback;
import com.youku.usercenter.passport.logging.DeviceInfo;
import com.youku.usercenter.passport.logging.FileUtils2;
import com.youku.usercenter.passport.result.CaptchaResult;
import com.youku.usercenter.passport.result.SMSResult;
import com.youku.usercenter.passport.statistics.PassportTracker;
import com.youku.usercenter.passport.view.ClearableEditText;
import com.youku.usercenter.passport.view.LoadingButton;

import java.util.HashMap;
import java.util.List;

public class SmsInviteDialogFragment extends PopupDialogFragment implements View.OnClickListener, CaptchaCallback,
        RegionSelectFragment.OnRegionSelectedListener {

    /**
     * This stays null until a region matches, either from the arguments or from a broadcast pick.
     */
    private RegionSelectFragment.RegionInfo selectedRegion = null;

    private View closeButton;

    private View regionView;

    private TextView regionNameText;

    private TextView regionCodeText;

    private TextView inviteHintText;

    private ClearableEditText mobileInput;

    private LoadingButton loginButton;

    /**
     * This is non-null only while registered; setting it to null marks that no receiver is
     * listening.
     */
    private BroadcastReceiver regionReceiver;

    // Waits for the region picked in RegionSelectFragment, then stops listening.
    private void registerRegionReceiver() {

        final Activity activity = getActivity();

        // The guard prevents double registration when the region row is tapped again before a pick
        // arrives.
        if (regionReceiver == null) {
            regionReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Unregistering first makes the receiver handle exactly one pick, and a later
                    // tap on the region row registers a fresh one.
                    unregisterRegionReceiver();

                    RegionSelectFragment.RegionInfo regionInfo = intent.getParcelableExtra("region");
                    onRegionSelected(regionInfo);
                }
            };
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.youku.passport.ACTION_PICK_REGION");
            LocalBroadcastManager.getInstance(activity).registerReceiver(regionReceiver, intentFilter);
        }
    }

    private void unregisterRegionReceiver() {
        Activity activity = getActivity();

        // When the fragment is detached, the activity is null, so nothing is unregistered and the
        // reference is kept.
        if (regionReceiver != null && activity != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(regionReceiver);
            regionReceiver = null;
        }
    }

    private void hideLoading() {
        // The stop is posted through the local runOnUiThread, which drops it if the activity is
        // gone or finishing.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loginButton != null) {
                    loginButton.stopLoading();
                }
            }
        });
    }

    private void selectRegionByCode(String region) {
        Activity activity = getActivity();

        // This scans the loaded list in order and selects the first entry whose region code equals
        // the argument. If nothing matches, selectedRegion and the labels are left unchanged.
        if (!TextUtils.isEmpty(region) && activity != null) {
            List<RegionSelectFragment.RegionInfo> regions = FileUtils2.loadRegions(activity.getApplicationContext());

            for (int i=0; i<regions.size(); i++) {
                RegionSelectFragment.RegionInfo regionInfo = regions.get(i);

                if (regionInfo.region.equals(region)) {
                    onRegionSelected(regionInfo);
                    break;
                }
            }
        }
    }

    private void initArguments() {

        String region = null;
        String role = "";
        Bundle bundle = getArguments();

        if (bundle != null) {
            // The "CN" default here covers only a missing key. A stored null or empty value is
            // caught by the check below, as is a missing bundle, since region then stays null.
            region = bundle.getString("region", "CN");
            mobileInput.setText(bundle.getString("mobile"));
            role = bundle.getString("role", "");
        }

        if (TextUtils.isEmpty(region)) {
            region = "CN";
        }

        // A non-empty role is wrapped with the passport_quote format before going into the hint;
        // an empty role is passed through as is.
        if (!TextUtils.isEmpty(role)) {
            role = getString(R.string.passport_quote, role);
        }

        inviteHintText.setText(getString(R.string.passport_sms_invite_login, role));

        // This can call onRegionSelected, so it depends on the region text views having been
        // looked up first.
        selectRegionByCode(region);
    }

    private void runOnUiThread(Runnable runnable) {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(runnable);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setContentView(R.layout.passport_sms_invite_dialog);

        closeButton = dialog.findViewById(R.id.passport_close);
        closeButton.setOnClickListener(this);

        regionView = dialog.findViewById(R.id.passport_region);
        regionView.setOnClickListener(this);

        regionNameText = (TextView) dialog.findViewById(R.id.passport_region_name);
        regionCodeText = (TextView) dialog.findViewById(R.id.passport_region_code);
        inviteHintText = (TextView) dialog.findViewById(R.id.passport_sms_invite_login);

        mobileInput = (ClearableEditText) dialog.findViewById(R.id.passport_invite_mobile);
        mobileInput.setOnClickListener(this);

        loginButton = (LoadingButton) dialog.findViewById(R.id.passport_invite_login);
        loginButton.setDefaultText(loginButton.getText().toString());
        loginButton.setOnClickListener(this);

        // This must follow the lookups above, because it writes into mobileInput and
        // inviteHintText and updates the region labels.
        initArguments();

        return dialog;
    }

    @Override
    public void onClick(View v) {
        if (closeButton == v) {
            HashMap<String, String> map = new HashMap<>();
            map.put("from", RelationManager.getInstance().getFrom());
            
            PassportTracker.trackEvent("page_RelationMeassageInvitveBindMobile", 
                    "page_RelationMeassageInvitveBindMobileClickClose", "a2h21.11121512.1.2", map);
            dismiss();
        } else if (regionView == v) {
            registerRegionReceiver();

            Bundle bundle = new Bundle();
            // The simple class name of this dialog is passed under returnToTag to the region
            // picker.
            bundle.putString("returnToTag", SmsInviteDialogFragment.class.getSimpleName());
            MiscActivity.startFragment(getActivity(), RegionSelectFragment.class, bundle);
        } else if (loginButton == v && !loginButton.isLoading()) {

            // Loading starts before validation. It stops at once if checkMobile rejects the
            // number; otherwise it lasts until one of the captcha callbacks calls hideLoading.
            loginButton.startLoading();
            
            HashMap<String, String> map = new HashMap<>();
            map.put("from", RelationManager.getInstance().getFrom());
            
            PassportTracker.trackEvent("page_RelationMeassageInvitveBindMobile", 
                    "page_RelationMeassageInvitveBindMobileClickConfirm", "a2h21.11121512.1.1", map);
            String mobile = mobileInput.getText().toString();

            if (DeviceInfo.checkMobile(getActivity(), mobile, selectedRegion)) {
                // Passing this registers the dialog as the callback, so the results come back
                // through onSuccess, onFailure, onCaptchaRequired or onSliderRequired.
                RelationManager.getInstance().sendSmsCaptcha(this, mobile, selectedRegion.region);
            } else {
                loginButton.stopLoading();
            }

        } else if (mobileInput == v) {
            HashMap<String, String> map = new HashMap<>();
            map.put("from", RelationManager.getInstance().getFrom());
            
            PassportTracker.trackEvent("page_RelationMeassageInvitveBindMobile", 
                    "page_RelationMeassageInvitveBindMobileClickInput", "a2h21.11121512.1.3", map);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A receiver registered for a pick that never arrived is dropped here when the view is
        // destroyed.
        unregisterRegionReceiver();
    }

    @Override
    public void onRegionSelected(RegionSelectFragment.RegionInfo region) {
        // A null region is ignored and the previous selection kept; each label is updated only if
        // its view has been looked up.
        if (region != null) {
            selectedRegion = region;

            if (regionNameText != null) {
                regionNameText.setText(region.name);
            }

            if (regionCodeText != null) {
                regionCodeText.setText(region.code);
            }
        }
    }

    /**
     * All four outcome handlers behave the same: they only end the loading state and leave the
     * dialog open.
     */
    public void onSmsSuccess(SMSResult result) {
        hideLoading();

    }

    public void onSmsFailure(SMSResult result) {
        hideLoading();

    }

    public void onCaptchaPending(SMSResult result) {
        hideLoading();
    }

    public void onSliderPending(SMSResult result) {
        hideLoading();
    }

    /**
     * These casts assume the manager reports SMSResult instances through the generic callback
     * types.
     */
    @Override
    public void onSuccess(AbsResult result) {
        onSmsSuccess((SMSResult) result);
    }

    @Override
    public void onFailure(AbsResult result) {
        onSmsFailure((SMSResult) result);
    }

    @Override
    public void onCaptchaRequired(CaptchaResult result) {
        // A CaptchaResult is cast to SMSResult here, so the captcha and slider paths also expect
        // SMSResult objects.
        onCaptchaPending((SMSResult) result);
    }

    @Override
    public void onSliderRequired(CaptchaResult result) {
        onSliderPending((SMSResult) result);
    }

    @Override
	public void onStart() {
		super.onStart();
		HashMap<String, String> map = new HashMap<>();
		map.put("from", RelationManager.getInstance().getFrom());
        // The page is tracked on each start with the current "from" value.
        PassportTracker.trackPage(getActivity(), "page_RelationMeassageInvitveBindMobile", "a2h21.11121512",map);
	}
}
