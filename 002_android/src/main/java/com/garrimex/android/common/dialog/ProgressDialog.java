/*
 * A dimmed progress dialog that cannot be cancelled. It shows a message, a percentage label with a
 * bar, and two bottom buttons. Button clicks are forwarded to the public cancelListener and
 * sureListener fields. Everything is built in the constructor, so the setters work right after
 * construction, before show(). Callers enable or disable the buttons with setCancelEnable and
 * setPublishBackEnable and can hide the button row with setBottomLayoutVisibility.
 */
package com.garrimex.android.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrimex.base.RippleApi;
import com.garrimex.recorder.R;

public class ProgressDialog extends Dialog {

    private LinearLayout dialogBtnCancel;
    private LinearLayout dialogBtnSure;
    private TextView dialogMsg;
    private TextView progressText;
    private ProgressBar progressBar;
    private TextView publishCancel;
    private TextView publishBack;
    private RelativeLayout bottomLayout;
    /**
     * Read at click time, so it can be assigned or replaced after construction; while it is null
     * the click does nothing.
     */
    public View.OnClickListener cancelListener;
    public View.OnClickListener sureListener;

    public ProgressDialog(@NonNull Context context) {
        super(context, R.style.TudouDialog);
        // Content is set in the constructor rather than in onCreate, so findViewById works at once
        // and the setters can be used before show().
        setContentView(R.layout.rec_publish_progress_dialog);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // FLAG_DIM_BEHIND must be added for the 0.7 dimAmount to take effect.
        lp.dimAmount = 0.7f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        initViews();
        addListener();
        // Neither outside touches nor the back key dismiss the dialog; closing is left to the
        // callers' listeners or to dismiss().
        this.setCanceledOnTouchOutside(false);//不可点击外面
        this.setCancelable(false);
    }
    
    
    private void addListener(){
        dialogBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	if(cancelListener != null){
            		cancelListener.onClick(view);
            	}
            }
        });
        
        dialogBtnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	if(sureListener != null){
            		sureListener.onClick(view);
            	}
            }
        });
    }

    private void initViews(){
        progressText = (TextView)findViewById(R.id.progressText);
        publishCancel = (TextView)findViewById(R.id.publishCancel);
        publishBack = (TextView)findViewById(R.id.publishBack);
        dialogMsg = (TextView)findViewById(R.id.dialogMsg);
        dialogBtnCancel = (LinearLayout)findViewById(R.id.dialogBtnCancel);
        dialogBtnSure = (LinearLayout)findViewById(R.id.dialogBtnSure);
        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        bottomLayout = (RelativeLayout) findViewById(R.id.layout_normal_dialog_bottom);
        // The percentage text uses the top font from RippleApi's font family.
        Typeface tf = RippleApi.getInstance().getFontFamily().getTopFont();
        progressText.setTypeface(tf);
    }
    
	public void setCancelEnable(boolean isEnable) {
		// The label's selected state is the inverse of isEnable, while the container's
		// clickability follows isEnable directly.
		publishCancel.setSelected(!isEnable);
		dialogBtnCancel.setClickable(isEnable);
	}
    
	public void setPublishBackEnable(boolean isEnable) {
		publishBack.setSelected(!isEnable);
		dialogBtnSure.setClickable(isEnable);
	}
	
	
	/**
	 * Takes a View visibility constant such as View.GONE.
	 */
	public void setBottomLayoutVisibility(int visibility){
		bottomLayout.setVisibility(visibility);
	}
	
    public void setMsg(String msg){
        dialogMsg.setText(msg);
    }
    
	public void setMsgFromId(int resId) {
		dialogMsg.setText(this.getContext().getResources().getText(resId));
	}

    public void setProgress(int progress){
    	// Label and bar get the same value; for example, 45 shows "45%" and sets the bar to 45.
    	// The bar clamps the value to its range, but the label does not.
    	progressText.setText(progress + "%");
        progressBar.setProgress(progress);
    }
    
	public int getProgress(){
		// Read back from the bar, so it returns the clamped value rather than the label text.
		return progressBar.getProgress();
	}
}
