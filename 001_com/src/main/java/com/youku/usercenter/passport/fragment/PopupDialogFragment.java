/*
 * Shows a borderless popup dialog that spans the screen width and wraps its content height, and
 * ties it into the host activity's back handling. When attached to an activity that implements
 * BaseFragment.FragmentCallback, it registers itself there as a BackCallback and unregisters on
 * detach. A back press that reaches onBack then removes the fragment through a transaction that
 * tolerates state loss.
 */
package com.youku.usercenter.passport.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.garrimex.android.R;
import com.youku.usercenter.passport.logging.PassportLog;
import com.youku.usercenter.passport.logging.ToastUtil;

public class PopupDialogFragment extends DialogFragment implements View.OnTouchListener, BackCallback {

    /**
     * Host activity, cast at attach time. It stays null when the activity does not implement the
     * callback, and both helpers below then do nothing.
     */
    private BaseFragment.FragmentCallback listener;

    private void registerListener(BackCallback handler) {
        if (listener != null) {
            listener.addFragment(handler);
        }
    }

    private void unregisterListener(BackCallback handler) {
        if (listener != null) {
            listener.removeFragment(handler);
        }
    }

    @Override
    public void onBack() {
        dismiss();
    }

    @Override
    public void dismiss() {
        // Removes the fragment with its own transaction instead of the base dismissal.
        // commitAllowingStateLoss lets this run after the activity has saved its state, and any
        // IllegalStateException from the manager is only logged.
        try {
            FragmentManager manager = getFragmentManager();
            if(manager != null){
                FragmentTransaction ft = manager.beginTransaction();
                ft.remove(this);
                ft.commitAllowingStateLoss();
            }
        } catch (IllegalStateException e) {
            PassportLog.printTrace(e);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof BaseFragment.FragmentCallback) {
            listener = (BaseFragment.FragmentCallback) activity;
            registerListener(this);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = getActivity();

        Dialog dialog = new Dialog(activity, R.style.passport_popup_dialog);
        Window window = dialog.getWindow();

        View decor = window.getDecorView();
        // Zero decor padding together with MATCH_PARENT width lets the content reach both screen
        // edges.
        decor.setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        return dialog;
    }

    @Override
    public void onDetach() {
        unregisterListener(this);
        super.onDetach();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any touch cancels a visible toast, and returning true consumes the event.
        ToastUtil.cancel(getActivity());
        return true;
    }
}
