/*
 * Shows a fixed layout of legal text under the shared title bar, whose back and close buttons
 * finish the page.
 */
package com.garrimex.usercenter.activity;

import android.os.Bundle;

import com.garrimex.android.R;

/**
 * 法律条款：用户协议与隐私政策的静态文本
 */
public class LawActivity extends UCBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_law_activity);
        initTitleBar(getString(R.string.uc_setting_legal_document));
    }
}
