// Stand-in for the sign-in SDK's core (not rebuilt): screen helpers of the sign-in module (fragments, dialogs,
// mobile check, voice-code text, portraits, device ids).
package com.youku.usercenter.passport.logging;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.alibaba.verificationsdk.ui.IActivityCallback;
import com.alibaba.verificationsdk.ui.VerifyActivity;
import com.alibaba.verificationsdk.ui.VerifyType;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.callback.CaptchaCallback;
import com.youku.usercenter.passport.data.SMSData;
import com.youku.usercenter.passport.fragment.BindNewMobileFragment;
import com.youku.usercenter.passport.fragment.RegionSelectFragment;
import com.youku.usercenter.passport.fragment.WebViewFragment;
import com.youku.usercenter.passport.popup.PopupDialog;
import com.youku.usercenter.passport.result.LoginResult;
import com.youku.usercenter.passport.result.SMSResult;
import com.youku.usercenter.passport.result.SNSLoginResult;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.Map;

public final class DeviceInfo {

    // ---- 页面 ----

    public static void showFragment(Activity activity, Class<? extends Fragment> clazz, Bundle args) {
        showFragment(activity, clazz, args, true);
    }

    /** 以类名为 tag 把页面盖在当前界面上；addToBackStack 时 BaseFragment.closeFragment 出栈 */
    public static void showFragment(Activity activity, Class<? extends Fragment> clazz, Bundle args, boolean addToBackStack) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        try {
            Fragment fragment = clazz.newInstance();
            fragment.setArguments(args);
            String tag = clazz.getSimpleName();
            android.app.FragmentTransaction ft = activity.getFragmentManager().beginTransaction()
                    .add(android.R.id.content, fragment, tag);
            if (addToBackStack) {
                ft.addToBackStack(tag);
            }
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            PassportLog.printTrace(e);
        }
    }

    public static void showDialog(Activity activity, Class<? extends DialogFragment> clazz, Bundle args) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        try {
            DialogFragment dialog = clazz.newInstance();
            dialog.setArguments(args);
            activity.getFragmentManager().beginTransaction().add(dialog, clazz.getSimpleName()).commitAllowingStateLoss();
        } catch (Exception e) {
            PassportLog.printTrace(e);
        }
    }

    public static void removeFragment(Activity activity, Class<? extends Fragment> clazz) {
        if (activity == null) {
            return;
        }
        FragmentManager fm = activity.getFragmentManager();
        Fragment fragment = fm.findFragmentByTag(clazz.getSimpleName());
        if (fragment != null) {
            fm.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    public static void openWebPage(Activity activity, String url, String title) {
        if (!TextUtils.isEmpty(url)) {
            Bundle args = new Bundle();
            args.putString("url", url);
            args.putString("title", title);
            showFragment(activity, WebViewFragment.class, args);
        }
    }

    /** 需要补全手机号：在当前界面打开绑定手机页 */
    public static void startBindMobile(Activity activity, LoginResult result, String loginType) {
        Bundle args = new Bundle();
        args.putString("userInfoToken", result.mUserInfoToken);
        args.putString("ytid", result.mYtid);
        if (result instanceof SNSLoginResult) {
            args.putString("key", ((SNSLoginResult) result).mTuserInfoKey);
        }
        args.putString("login_type", loginType);
        args.putInt("bindType", 2);
        showFragment(activity, BindNewMobileFragment.class, args);
    }

    // ---- 提示框 ----

    private static void showOneButtonDialog(final Activity activity, String message, final boolean finish) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final PopupDialog dialog = new PopupDialog(activity);
        dialog.setSingleButton(true);
        dialog.setOkText("知道了");
        dialog.setMessage(message);
        dialog.setOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (finish) {
                    activity.finish();
                }
            }
        });
        dialog.show();
    }

    /** 账号被锁定（590）；finish 为 true 时关闭提示后结束页面 */
    public static void onAuthFailed(Activity activity, boolean finish) {
        showOneButtonDialog(activity, LoginResult.ERROR_MSG_USER_FORBIDDEN, finish);
    }

    public static void showErrorDialog(Activity activity, String message) {
        showOneButtonDialog(activity, message, false);
    }

    /** 登录超出限制（799）：提示重设密码 */
    public static void showTipDialog(final Activity activity, String message) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final PopupDialog dialog = new PopupDialog(activity);
        dialog.setOkText("重设密码");
        dialog.setCancelText("取消");
        dialog.setMessage(message);
        dialog.setOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                openWebPage(activity, PassportManager.getInstance().getConfig().mForgetPasswordUrl, "重设密码");
            }
        });
        dialog.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    // ---- 手机号与验证码 ----

    /**
     * 检查手机号，不合格时提示并返回 false：中国大陆为 1 开头的 11 位数字，其它地区为 5 到 15 位数字。
     */
    public static boolean checkMobile(Context context, String mobile, RegionSelectFragment.RegionInfo region) {
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.show(context, "请输入手机号");
            return false;
        }
        boolean valid;
        if (region == null || TextUtils.isEmpty(region.region) || "CN".equals(region.region)) {
            valid = mobile.matches("1\\d{10}");
        } else {
            valid = mobile.matches("\\d{5,15}");
        }
        if (!valid) {
            ToastUtil.show(context, "请输入正确的手机号");
        }
        return valid;
    }

    /** 发过一次短信后提供语音验证码 */
    public static boolean shouldShowVoiceSms(int sentCount) {
        return sentCount >= 1;
    }

    /**
     * "收不到验证码？试试语音验证码"；highlight 时"语音验证码"用主题色，disabled 时整句变灰。
     */
    public static SpannableString getVoiceSmsText(Context context, boolean highlight, boolean disabled) {
        String prefix = "收不到验证码？试试";
        String link = "语音验证码";
        SpannableString text = new SpannableString(prefix + link);
        int color = disabled ? Color.GRAY : PassportManager.getInstance().getConfig().mTheme.getMainColor();
        if (highlight || disabled) {
            text.setSpan(new ForegroundColorSpan(color), disabled ? 0 : prefix.length(), text.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }

    /**
     * 发送短信需要滑块验证：滑块通过后带上会话号重发；滑块被取消时只关闭它。
     */
    public static void startSliderVerify(Activity activity, final CaptchaCallback<SMSResult> callback, final SMSData data) {
        VerifyActivity.startSimpleVerifyUI(activity, VerifyType.NOCAPTCHA, "", null, new IActivityCallback() {
            @Override
            public void onResult(int resultCode, Map<String, String> result) {
                if (resultCode == 1) {
                    data.mSlideCaptchaSessionId = result.get("sessionID");
                    PassportManager.getInstance().sendSMS(callback, data);
                } else {
                    VerifyActivity.finishVerifyUI();
                }
            }

            @Override
            public void onNotifyBackPressed() {
            }
        });
    }

    // ---- 设备 ----

    /** 设备安全标识；替身没有安全组件，返回 null */
    public static String getUmid(Context context) {
        return null;
    }

    public static String getWua(Context context) {
        return null;
    }

    // ---- 图片 ----

    public static RoundedBitmapDrawable createRoundedDrawable(Resources res, byte[] data) {
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(res,
                BitmapFactory.decodeByteArray(data, 0, data.length));
        drawable.setCircular(true);
        return drawable;
    }

    public static RoundedBitmapDrawable loadRoundedDrawable(Resources res, int resId) {
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(res, BitmapFactory.decodeResource(res, resId));
        drawable.setCircular(true);
        return drawable;
    }

    // ---- 其它 ----

    /** 服务端下发的配置；替身没有可调的配置项 */
    public static void updateConfig(JSONObject config) {
    }

    public static Object getFieldValue(Object owner, String fieldName) {
        try {
            Field field = owner.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(owner);
        } catch (Exception e) {
            return null;
        }
    }
}
