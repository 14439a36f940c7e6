/*
 * A passport-styled dialog that shows either a text message (type 0) or a clickable list of
 * strings (any other type). It has a title or icon at the top and one or two buttons. The type is
 * fixed at construction, and only list dialogs get a PopupListAdapter, so setItems affects only
 * them. The title and icon share the header: setIconResource hides the title and setTitle hides
 * the icon, so whichever is called last wins.
 */
package com.youku.usercenter.passport.popup;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garrimex.android.R;

import java.util.ArrayList;

public class PopupDialog extends Dialog {
    public PopupDialog(Context aContext) {
        // Defaults to type 0, the message dialog.
        this(aContext, 0);
    }

    public PopupDialog(Context aContext, int aType) {
        super(aContext, R.style.passport_popup_dialog);
        initViews(aContext, aType);
    }

    private TextView okButton;
    private TextView cancelButton;
    private TextView titleView;
    private View dividerView;
    private View buttonDivider;
    private ImageView iconView;
    private TextView messageView;
    private ListView listView;
    private PopupListAdapter adapter;

    /**
     * Finds the views in the passport_dialog layout. The casts require those ids to be a TextView,
     * ImageView or ListView there.
     */
    private void initViews(Context aContext, int aType) {
        this.setContentView(R.layout.passport_dialog);
        okButton = (TextView) findViewById(R.id.passport_button_ok);
        cancelButton = (TextView) findViewById(R.id.passport_button_cancel);
        buttonDivider = findViewById(R.id.passport_button_split_line);
        titleView = (TextView) findViewById(R.id.passport_dialog_title);
        iconView = (ImageView) findViewById(R.id.passport_dialog_icon);
        dividerView = findViewById(R.id.passport_dialog_divider);
        messageView = (TextView) findViewById(R.id.passport_dialog_message);
        listView = (ListView) findViewById(R.id.passport_dialog_list);

        // type 0 shows a plain message, any other type shows a list
        if (aType == 0) {
            messageView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            messageView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            adapter = new PopupListAdapter(aContext);
            listView.setAdapter(adapter);
        }
        // Only touches outside the dialog are kept from cancelling it; setCancelable is left
        // unchanged.
        setCanceledOnTouchOutside(false);
    }

    public void setIconResource(int aResId) {
        iconView.setImageResource(aResId);
        iconView.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.GONE);
    }

    /**
     * LinkMovementMethod makes ClickableSpans in the text respond to taps. The transparent
     * highlight hides the colored flash on a pressed span.
     */
    public void setSpannableMessage(SpannableString aString) {
        messageView.setText(aString);
        messageView.setHighlightColor(Color.TRANSPARENT);
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
    }
    
    public void setOkClickListener(View.OnClickListener aListener) {
        okButton.setOnClickListener(aListener);
    }

    public void setItemClickListener(AdapterView.OnItemClickListener aListener) {
        if (listView != null) {
            listView.setOnItemClickListener(aListener);
        }
    }

    public void setTitle(String aTitle) {
        if (TextUtils.isEmpty(aTitle)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(aTitle);
            titleView.setVisibility(View.VISIBLE);
        }
        iconView.setVisibility(View.GONE);
    }

    /**
     * Does nothing on a message dialog, where adapter is null. For a list it hides dividerView,
     * which setMessage shows again.
     */
    public void setItems(ArrayList<String> aItems) {
        if (adapter != null) {
            adapter.setItems(aItems);
            adapter.notifyDataSetChanged();
            dividerView.setVisibility(View.GONE);
        }
    }

    /**
     * With one button, the cancel button and its separator are hidden and OK takes the
     * passport_dialog_sb_selector background. With two buttons, both are shown again and OK takes
     * passport_dialog_lb_selector.
     */
    public void setSingleButton(boolean aSingleButton) {
        if (aSingleButton) {
            cancelButton.setVisibility(View.GONE);
            buttonDivider.setVisibility(View.GONE);
            okButton.setBackgroundResource(R.drawable.passport_dialog_sb_selector);
        } else {
            cancelButton.setVisibility(View.VISIBLE);
            buttonDivider.setVisibility(View.VISIBLE);
            okButton.setBackgroundResource(R.drawable.passport_dialog_lb_selector);
        }
    }
    
    public void setCancelClickListener(View.OnClickListener aListener) {
        cancelButton.setOnClickListener(aListener);
    }

    /**
     * Also shows dividerView, which undoes the hide done by setItems.
     */
    public void setMessage(String aMessage) {
        messageView.setText(aMessage);
        dividerView.setVisibility(View.VISIBLE);
    }

    public void setOkText(String aText) {
        okButton.setText(aText);
    }

    public void setCancelText(String aText) {
        cancelButton.setText(aText);
    }
}
