/*
 * Builds a Toast from the passport_toast layout, with a type-dependent icon drawn above the
 * message text and a custom window animation. The constructor records the type and iconSize before
 * calling setView, because setView finds the android.R.id.message TextView and asks createIcon for
 * the current type's drawable. setType later swaps that icon only when the type changes. The
 * animation is set by reaching into the Toast's internal window parameters by reflection.
 */
package com.youku.usercenter.passport.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.annotation.StyleRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.garrimex.android.R;
import com.youku.usercenter.passport.logging.DeviceInfo;
import com.youku.usercenter.passport.logging.PassportLog;

import java.lang.reflect.Field;

/**
 * Customize toast.
 */
public class CustomToast extends Toast {

    /**
     * 默认type 不是error/warn/success
     */
    public static final int TYPE_ALERT = 0;
    /**
     * Any value other than these constants falls to the alert icon in createIcon.
     */
    public static final int TYPE_SUCCESS = 1;
    public static final int TYPE_ERROR = 2;
    public static final int TYPE_NETWORK_ERROR = 3;

    private int type = TYPE_ALERT;
    private int iconSize;
    private TextView messageView;

    public CustomToast(Context context, int type) {
        super(context);
        initView(context, type);
    }

    private void initView(Context context, int type) {
        Resources res = context.getResources();
        // Must be read before setView runs, since createIcon sizes the icon with it.
        iconSize = res.getDimensionPixelSize(R.dimen.passport_toast_icon_size);

        this.type = type;

        @SuppressLint("InflateParams")
        View view = LayoutInflater.from(context).inflate(R.layout.passport_toast, null);
        setView(view);

        setWindowAnimations(R.style.passport_toast_animation);

    }

    /**
     * 创建Icon
     *
     * @param type
     * @return
     */
    private Drawable createIcon(int type) {
        final int resId;
        switch (type) {
            case TYPE_ERROR:
                resId = R.drawable.passport_ic_toast_failure;
                break;
            case TYPE_SUCCESS:
                resId = R.drawable.passport_ic_toast_success;
                break;
            case TYPE_NETWORK_ERROR:
                resId = R.drawable.passport_ic_toast_network;
                break;
            default:
                resId = R.drawable.passport_ic_toast_alert;
                break;

        }
        // With no view set, the drawable stays null and the caller clears the top drawable.
        View mView = getView();
        Drawable drawable = null;
        if (null != mView) {
            drawable = mView.getResources().getDrawable(resId);
        }

        if (drawable != null) {
            // Bounds must be set here because setCompoundDrawables, unlike the WithIntrinsicBounds
            // variant, draws with the drawable's current bounds.
            drawable.setBounds(0, 0, iconSize, iconSize);
        }

        return drawable;
    }

    /**
     * 设置Toast类型并更新图标
     *
     * @param type
     */
    public void setType(int type) {
        if (this.type != type) {
            this.type = type;

            if (messageView != null) {
                Drawable icon = createIcon(this.type);
                messageView.setCompoundDrawables(null, icon, null, null);
            }
        }
    }

    /*
     * 通过反射设置Toast窗口动画
     */
    public void setWindowAnimations(@StyleRes int resId) {

        try {
            Field mTN;
            // Reads the superclass's private mTN field, then its mParams, and sets
            // windowAnimations only when that is a WindowManager.LayoutParams; any failure is
            // caught and logged, and the toast still shows with its default animation.
            mTN = CustomToast.class.getSuperclass().getDeclaredField("mTN");
            mTN.setAccessible(true);
            Object obj = mTN.get(this);

            if (null != obj) {

                Object params = DeviceInfo.getFieldValue(obj, "mParams");

                if (null != params && params instanceof android.view.WindowManager.LayoutParams) {
                    ((android.view.WindowManager.LayoutParams) params).windowAnimations = resId;
                }
            }

        } catch (Throwable e) {

            PassportLog.printTrace(e);
        }
    }

    @Override
    public void setView(View view) {
        super.setView(view);

        if (view != null) {
            // The layout must hold a TextView with this id for an icon to appear; otherwise
            // messageView stays null and setType only records the type.
            messageView = (TextView) view.findViewById(android.R.id.message);
            if (null != messageView) {

                Drawable icon = createIcon(type);
                messageView.setCompoundDrawables(null, icon, null, null);
            }
        }
    }
}
