/*
 * Progress dialog with a custom layout that shows an optional message in a text view; when there
 * is no message, it centers the progress bar instead.
 */
package com.galnemex.frame.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnemex.frame.R;

public class CusProgressDialog extends ProgressDialog {

	private TextView text;
	private String message;

	public CusProgressDialog(Context context , int resId) {
		super(context, resId);
	}
	
	/**
	 * The message is only stored here; it is applied in onCreate, once the layout exists.
	 */
	public CusProgressDialog(Context context, int resId , String msg) {
		this(context , resId);
		this.message = msg;
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_progress_dialog);
		// initUI must run before initData, which writes into the text view that initUI looks up.
		initUI();
		initData();
		
		//当没有msg时，将进度条置于中间
		if( message== null || message.equals("")){
			LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) findViewById(R.id.progressBar).getLayoutParams();
			params.gravity = Gravity.CENTER;
			findViewById(R.id.progressBar).setLayoutParams(params);
			Log.i("progressbar", "set center1");
		}
	}
	
	private void initUI() {
		text = (TextView) findViewById(R.id.tv_msg);
	}

	private void initData() {
		if(message != null && ! message.equals("")){
			text.setVisibility(View.VISIBLE);
			text .setText(message);
		}
	}

}
