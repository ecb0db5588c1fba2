/*
 * Builds a styled dialog with a text input and two buttons, which newInstance shows at once.
 * Confirm closes it and passes the typed text to the listener, and cancel closes it without a
 * callback.
 */
package com.galnemex.rentCar.ui.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.galnemex.rentCar.R;

/**
 * 输入密码的对话框。newInstance 会直接显示; 点确定时关闭并把输入的文字回调, 点取消只关闭。
 */
public class CusAlertDialog extends Dialog {

	private EditText input;
	private OnButtonClickListener listener;

	private CusAlertDialog(Context context, OnButtonClickListener listener) {
		super(context, R.style.AppbaseDialog);
		this.listener = listener;
		setContentView(R.layout.dialog_cus_alert);
		input = (EditText) findViewById(R.id.et_dialog_input);
		findViewById(R.id.btn_dialog_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		findViewById(R.id.btn_dialog_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissal comes first and happens whether or not there is a listener, and the
				// input is passed even when it is empty.
				dismiss();
				if (CusAlertDialog.this.listener != null) {
					CusAlertDialog.this.listener.onButtonCilck(v, input.getText().toString());
				}
			}
		});
	}

	/**
	 * Returns the dialog already showing, so callers need not call show().
	 */
	public static CusAlertDialog newInstance(Context context, OnButtonClickListener listener) {
		CusAlertDialog dialog = new CusAlertDialog(context, listener);
		dialog.show();
		return dialog;
	}

	public interface OnButtonClickListener {
		/**
		 * @param inputStr 输入的文字
		 */
		public void onButtonCilck(View view, String inputStr);
	}
}
