/*
 * A title-editing dialog anchored to the bottom of the screen. onCreate inflates the layout, sets
 * up the window, finds the views and then wires the listeners. A text watcher keeps a live
 * character count and enables the confirm button only for 1 to 20 characters. Confirming by the
 * button or by the keyboard's editor action trims the text and passes it to TitleEditListener
 * unless it is empty. The views exist only after onCreate, so setOldTitle must be called after the
 * dialog has been created or shown.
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

import com.garrimex.base.ui.YCToast;
import com.garrimex.recorder.R;

public class EditDialog extends Dialog implements View.OnClickListener{

	public EditText titleEdittext;
	public TextView lastTextCount;
	public TextView makeSureBtn;
	private Context mCtx;
	/**
	 * Receives the trimmed, non-empty title on confirm; assign it before the user can confirm.
	 */
	public TitleEditListener listener; 
	/**
	 * Set by the text watcher once the text passes 20 characters and cleared when it is back
	 * within 1 to 20; read by the editor-action handler.
	 */
	public boolean tooLong = false;

	public interface TitleEditListener{
		public void makeSure(String title);
	}
	
	public EditDialog(@NonNull Context context) {
		super(context,R.style.TudouDialog);
		mCtx =context; 
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rec_publish_edit_title_layout);
		// Listeners are added only after initViews, because they reference the views it looks up.
		initWindow();
		initViews();
		addListener();
	}

	/**
	 * Init dialog window attributes.
	 */
	private void initWindow() {
		Window win = getWindow();
		if (win != null) {
			// Shows the keyboard as the dialog opens and resizes the window so the bottom-anchored
			// dialog stays above it.
			win.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
					| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			// Zero decor padding together with MATCH_PARENT width lets the dialog span the full
			// screen width.
			win.getDecorView().setPadding(0, 0, 0, 0);
			WindowManager.LayoutParams lp = win.getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			lp.dimAmount = 0.1f;
			lp.gravity = Gravity.BOTTOM;
			win.setAttributes(lp);
		}
	}


	private void initViews() {
		titleEdittext =(EditText)findViewById(R.id.titleEdittext);
		lastTextCount = (TextView)findViewById(R.id.lastTextCount);
		makeSureBtn =(TextView)findViewById(R.id.makeSureBtn);
	}
	
	private void addListener(){
		makeSureBtn.setOnClickListener(this);
		titleEdittext.addTextChangedListener(new TextWatcher(){
					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
					}

					@Override
					public void afterTextChanged(Editable editable) {
						// The untrimmed text is counted, so spaces count toward the limit. For
						// example, 21 characters disables the button and sets tooLong, and 20
						// enables it again.
						String s = editable.toString();
				    	lastTextCount.setText(String.valueOf(s.length()));
				    	if (s.length()> 20) {
				    		tooLong = true;
				    		lastTextCount.setTextColor(Color.parseColor("#FFED364A"));
				    		makeSureBtn.setEnabled(false);
				    	} else if (s.length() == 0) {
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
				if (!tooLong) {
					makeSureTitle();
				} else {
					// When the text is too long, the field is rewritten with its trimmed text, the
					// caret moves to the end and a toast is shown instead of confirming.
					setOldTitle(titleEdittext.getText().toString().trim());
					YCToast.show("输入的标题过长～");
				}
				return false;
			}
			
		});
	}
	
	/**
	 * Deal OnClickListener in here.
	 *
	 * @param view    the view which clicked
	 */
	@Override
	public void onClick(View view){
		// Clicks are ignored entirely while no listener is set.
		if (listener !=null) {
			int id = view.getId();
			if (id == R.id.makeSureBtn) {
				makeSureTitle();
			}
		}
	}

	public void makeSureTitle() {
		String title = titleEdittext.getText().toString().trim();
		// Input made only of whitespace trims to empty and produces a toast instead of a callback.
		if (!TextUtils.isEmpty(title)) {
			listener.makeSure(title);
		} else {
			YCToast.show("标题不能为空");
		}
	}
	
    public void setOldTitle(String oldTitle) {
    	// An empty old title disables the button up front. setText then fires the text watcher,
    	// which recomputes the count and the button state.
    	if(TextUtils.isEmpty(oldTitle)){
    		makeSureBtn.setEnabled(false);
    	}
    	titleEdittext.setText(oldTitle);
    	titleEdittext.setSelection(titleEdittext.getText().length());
	}
}
