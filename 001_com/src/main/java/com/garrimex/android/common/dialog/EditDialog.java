/*
 * Shows a dialog anchored to the bottom of the screen for editing a title of at most 20
 * characters. onCreate inflates the layout, then sets up the window, looks up the views and wires
 * the listeners, in that order, because addListener uses the views that initViews finds. A text
 * watcher keeps a live character count, the tooLong flag and the confirm button's enabled state in
 * step. Confirming with the button or with the keyboard action trims the text and hands it to the
 * TitleEditListener held in the public listener field.
 */
package com.garrimex.android.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.garrimex.android.R;
import com.garrimex.base.ui.YCToast;

public class EditDialog extends Dialog implements View.OnClickListener {
    private Context mCtx;
    public EditText titleEdittext;
    public TextView lastTextCount;
    public TextView makeSureBtn;
    /**
     * Set by the text watcher once the text passes 20 characters and read by the editor action to
     * block submission; it is left unchanged when the text becomes empty.
     */
    public boolean tooLong = false;
    /**
     * Assigned by the caller; while it is null, onClick returns without confirming.
     */
    public TitleEditListener listener;

    public EditDialog(@NonNull Context context) {
        super(context, R.style.TudouDialog);
        mCtx = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.rec_publish_edit_title_layout);

        initWindow();
        initViews();
        addListener();
    }

    private void initWindow() {
        Window window = getWindow();

        if (window != null) {
            // Shows the keyboard when the dialog opens and resizes the window around it, so the
            // input at the bottom stays visible above the keyboard.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // Clears the decor padding so that the MATCH_PARENT width set below spans the window
            // edge to edge.
            window.getDecorView().setPadding(0, 0, 0, 0);

            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.dimAmount = 0.1f;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }
    }

    private void initViews() {
        titleEdittext = findViewById(R.id.titleEdittext);
        lastTextCount = findViewById(R.id.lastTextCount);
        makeSureBtn = findViewById(R.id.makeSureBtn);
    }

    private void addListener() {
        makeSureBtn.setOnClickListener(this);
        titleEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String currentText = s.toString();
                lastTextCount.setText(String.valueOf(currentText.length()));
                // The count uses the raw text, including spaces that trimming later removes: 21
                // characters turn the count red and disable confirm, while exactly 20 is accepted.
                if (currentText.length() > 20) {
                    tooLong = true;
                    lastTextCount.setTextColor(Color.parseColor("#FFED364A"));
                    makeSureBtn.setEnabled(false);
                } else if (currentText.length() == 0) {
                    makeSureBtn.setEnabled(false);
                } else {
                    tooLong = false;
                    lastTextCount.setTextColor(Color.parseColor("#888888"));
                    makeSureBtn.setEnabled(true);
                }
            }
        });

        titleEdittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // When the text is too long, it is written back through setOldTitle, which runs
                // the watcher again and moves the cursor to the end, and then a toast is shown.
                if (!tooLong) {
                    //发布标题
                    makeSureTitle();
                } else {
                    setOldTitle(titleEdittext.getText().toString().trim());
                    YCToast.show("输入的标题过长～");
                }
                // Returning false leaves the action unconsumed, so the default handling of the
                // editor action still runs.
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.makeSureBtn:
                makeSureTitle();
                break;
        }
    }

    public void makeSureTitle() {
        // Trimming first means a title made only of spaces counts as empty and shows a toast
        // instead of reaching the listener.
        String title = titleEdittext.getText().toString().trim();
        if (!TextUtils.isEmpty(title)) {
            listener.makeSure(title);
        } else {
            YCToast.show("标题不能为空");
        }
    }

    /**
     * 重置edittext的text
     */
    public void setOldTitle(String oldTitle) {
        // An empty value disables confirm here; setText then runs the watcher, which also keeps it
        // disabled for empty text.
        if (TextUtils.isEmpty(oldTitle)) {
            makeSureBtn.setEnabled(false);
        }
        titleEdittext.setText(oldTitle);
        // Puts the cursor after the last character of the restored text.
        titleEdittext.setSelection(titleEdittext.getText().length());
    }

    public interface TitleEditListener {
        void makeSure(String title);
    }
}
