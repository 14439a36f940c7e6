// Stand-in for the sign-in SDK's core (not rebuilt): the base of the sign-in pages shown over an activity
// (DeviceInfo.showFragment); registers itself for the back key with the activity.
package com.youku.usercenter.passport.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.youku.usercenter.passport.logging.ToastUtil;

public abstract class BaseFragment extends Fragment implements BackCallback {

    /** 宿主 Activity：页面出现时登记返回键处理，关闭时注销 */
    public interface FragmentCallback {
        void addFragment(BackCallback backCallback);

        void removeFragment(BackCallback backCallback);
    }

    protected View rootView;
    private FragmentCallback fragmentCallback;

    /** 加载布局并调用 initView */
    protected View inflateView(LayoutInflater inflater, ViewGroup container, int layoutId) {
        rootView = inflater.inflate(layoutId, container, false);
        rootView.setClickable(true);
        initView();
        return rootView;
    }

    protected void initView() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof FragmentCallback) {
            fragmentCallback = (FragmentCallback) activity;
            fragmentCallback.addFragment(this);
        }
    }

    @Override
    public void onDetach() {
        if (fragmentCallback != null) {
            fragmentCallback.removeFragment(this);
            fragmentCallback = null;
        }
        super.onDetach();
    }

    @Override
    public void onBack() {
        closeFragment();
    }

    /** 关闭本页：在返回栈中则出栈，否则直接移除 */
    public void closeFragment() {
        FragmentManager fm = getFragmentManager();
        if (fm == null) {
            return;
        }
        for (int i = fm.getBackStackEntryCount() - 1; i >= 0; i--) {
            if (getTag() != null && getTag().equals(fm.getBackStackEntryAt(i).getName())) {
                fm.popBackStack(getTag(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                return;
            }
        }
        fm.beginTransaction().remove(this).commitAllowingStateLoss();
    }

    /** 请求失败的提示；子类可先复位自己的控件 */
    protected void onRequestFailed(int code, String msg) {
        ToastUtil.show(getActivity(), msg, 2);
    }

    /** 可在任意线程调用，在主线程交给 onRequestFailed */
    protected void showError(final int code, final String msg) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isAdded()) {
                        onRequestFailed(code, msg);
                    }
                }
            });
        }
    }
}
