/*
 * Builds a one-button dialog from a layout and decorates three text rows, each with a fixed-size
 * light icon and white text, on a rounded gradient background. Clicking the confirm view dismisses
 * the dialog. Each time the dialog starts, a page view is reported carrying the "from" value kept
 * by RelationManager.
 */
package com.youku.usercenter.passport.fragment;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garrimex.android.R;
import com.youku.usercenter.passport.RelationManager;
import com.youku.usercenter.passport.drawable.RoundGradientDrawable;
import com.youku.usercenter.passport.statistics.PassportTracker;

import java.util.HashMap;

/**
 * 介绍亲情账号的弹层
 */
public class FamilyWelcomeDialog extends PopupDialogFragment implements View.OnClickListener {

    /**
     * Registered only on the confirm view, so any click that reaches here closes the dialog.
     */
    @Override
    public void onClick(View view) {
        dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setContentView(R.layout.passport_family_welcome_dialog);
        dialog.findViewById(R.id.passport_confirm).setOnClickListener(this);
        Resources resources = getResources();
        int iconSize = resources.getDimensionPixelSize(R.dimen.passport_family_icon_size);
        TextView textView = (TextView) dialog.findViewById(R.id.passport_member);
        Drawable icon = resources.getDrawable(R.drawable.passport_icon_priority_light);
        // setCompoundDrawables draws with the drawable's current bounds, so each icon is sized to
        // passport_family_icon_size before it is attached; without bounds it would not be drawn.
        icon.setBounds(0, 0, iconSize, iconSize);
        textView.setCompoundDrawables(icon, null, null, null);
        textView.setTextColor(Color.WHITE);
        textView = (TextView) dialog.findViewById(R.id.passport_priority);
        icon = resources.getDrawable(R.drawable.passport_icon_priority_light);
        icon.setBounds(0, 0, iconSize, iconSize);
        textView.setCompoundDrawables(icon, null, null, null);
        textView.setTextColor(Color.WHITE);
        textView = (TextView) dialog.findViewById(R.id.passport_favorite);
        icon = resources.getDrawable(R.drawable.passport_icon_favorite_light);
        icon.setBounds(0, 0, iconSize, iconSize);
        textView.setCompoundDrawables(icon, null, null, null);
        textView.setTextColor(Color.WHITE);
        dialog.findViewById(R.id.passport_dialog_bg).setBackgroundDrawable(new RoundGradientDrawable
                (getResources()));
        return dialog;
    }

    @Override
    public void onStart() {
        // onStart runs each time the dialog becomes visible, so the page view can be reported more
        // than once per instance.
        super.onStart();
        HashMap<String, String> map = new HashMap<>();
        map.put("from", RelationManager.getInstance().getFrom());
        PassportTracker.trackPage(getActivity(), "page_RelationInvitveLoginAlreadyLogin2", "a2h21" +
                ".11125614", map);
    }
}
