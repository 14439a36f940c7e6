/*
 * Shows a spinner while the SNSAuthHandler chosen by the tl_site intent extra runs retryAuth on a
 * background thread. Any result delivered to onActivityResult is passed on to that handler, and
 * the activity then closes. If the activity is destroyed before such a result arrives, the handler
 * is cancelled. The spinner is a RotateDrawable animated through its level and tinted with the
 * theme's main colour, except for the Youku theme.
 */
package com.youku.usercenter.passport.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.RotateDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrimex.android.R;
import com.youku.usercenter.passport.PassportConfig;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.PassportTheme;
import com.youku.usercenter.passport.handler.SNSAuthHandler;
import com.youku.usercenter.passport.logging.ToastUtil;

public class LoadingActivity extends Activity implements OnClickListener{

    private ObjectAnimator rotateAnimator;
    private SNSAuthHandler resultHandler;
    private ImageView closeButton;
    /**
     * Set when onActivityResult runs. onDestroy reads it to decide whether to cancel the handler.
     */
    private boolean hasResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!PassportManager.getInstance().isInitialized()) {
            ToastUtil.showNotInitialized(this);
            finish();
            return;
        }

        Intent intent = getIntent();
        if (intent != null) {
            String tl_site = intent.getStringExtra("tl_site");
            // The handler stays null when the intent is missing and may also be null from
            // getHandler. Every later use checks for null.
            resultHandler = PassportManager.getInstance().getAuthManager().getHandler(tl_site);
        }

        setContentView(R.layout.passport_loading_layout);
        closeButton = (ImageView) findViewById(R.id.passport_loading_close);
        closeButton.setOnClickListener(this);

        PassportConfig config= PassportManager.getInstance().getConfig();
        View loadingView = findViewById(R.id.passport_loading_text);
        TextView textView = (TextView) loadingView;
        // Relies on the layout giving the loading text a RotateDrawable as its left compound
        // drawable. Any other drawable in that position makes this cast fail.
        RotateDrawable rotateDrawable = (RotateDrawable) textView.getCompoundDrawables()[0];
        if (!PassportTheme.THEME_YOUKU.equals(config.mTheme)) {
            rotateDrawable.setColorFilter(config.mTheme.getMainColor(), PorterDuff.Mode.MULTIPLY);
        }
        // With one target value, the animator runs the level from its current value up to 10000,
        // the drawable level maximum. That sweeps the drawable's rotation range every 1000 ms and
        // restarts indefinitely.
        rotateAnimator = ObjectAnimator.ofInt(rotateDrawable, "level", 10000);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setDuration(1000);
        rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);

        // The handler is copied into a final local before posting. The runnable therefore keeps
        // its reference even after onDestroy sets the field to null.
        notifyHandlerAsync();
    }

    @Override
    public void onClick(View v) {
       if (closeButton == v) {
           finish();
       }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is marked first so onDestroy does not cancel a handler that has already been
        // given its result. The activity closes whatever the result code is.
        hasResult = true;
        if (resultHandler != null) {
            resultHandler.onActivityResult(requestCode, resultCode, data);
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (rotateAnimator != null) {
            rotateAnimator.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (rotateAnimator != null) {
            // The animator is ended on stop and restarted from onResume. onDestroy ends it once
            // more and drops the reference.
            rotateAnimator.end();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (rotateAnimator != null) {
            rotateAnimator.end();
            rotateAnimator = null;
        }
        // Closing without a result, through the close button or the back key, cancels the pending
        // handler.
        if (! hasResult && resultHandler != null) {
            resultHandler.cancel();
        }
        resultHandler = null;
    }

    private void notifyHandlerAsync() {
        final SNSAuthHandler handler = resultHandler;
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                if (handler != null) {
                    handler.retryAuth(LoadingActivity.this);
                }
            }
        });
    }
}
