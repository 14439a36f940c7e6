/*
 * Shows the splash layout for SPLASH_TIME milliseconds (one second), then opens the home screen
 * with a home URI and a source extra that marks the splash as the origin. It then finishes itself
 * so that Back does not return here. onDestroy removes the pending jump, so leaving the splash
 * early does not open the home screen afterwards.
 */
package com.garrimex.android.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.garrimex.android.R;
import com.garrimex.android.manager.HomeIntentManger;

/**
 * 启动页：展示片刻后进入首页。
 */
public class SplashActivity extends Activity {

    private static final long SPLASH_TIME = 1000;

    private final Handler handler = new Handler();

    private final Runnable goHome = new Runnable() {
        @Override
        public void run() {
            Intent intent = new Intent(SplashActivity.this, HomePageActivity.class);
            intent.setData(Uri.parse("garrimex://home"));
            intent.putExtra("source", HomeIntentManger.INTENT_FROM_SPLASH);
            startActivity(intent);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        handler.postDelayed(goHome, SPLASH_TIME);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(goHome);
        super.onDestroy();
    }
}
