/*
 * Fills the about page: a title bar from a string resource, and a version line formatted from a
 * resource with the app's version name as its argument.
 */
package com.garrimex.usercenter.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.garrimex.android.R;
import com.garrimex.base.utils.SystemUtils;

/**
 * 关于：应用图标、名称和版本号
 */
public class AboutActivity extends UCBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_about_activity);
        initTitleBar(getString(R.string.uc_setting_about));
        ((TextView) findViewById(R.id.uc_about_version)).setText(
                getString(R.string.uc_about_version, SystemUtils.getVersionName(this)));
    }
}
