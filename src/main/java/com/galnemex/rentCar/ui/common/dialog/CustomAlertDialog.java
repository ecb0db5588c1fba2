/*
 * Builds a two-button confirmation dialog whose title, content and confirm text can be set before
 * the caller shows it. Both buttons share one click listener. That listener dismisses the dialog
 * and tells the callback which button was pressed by comparing the view id with the confirm
 * button's id.
 */
package com.galnemex.rentCar.ui.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galnemex.rentCar.R;

/**
 * 确认对话框: 标题、内容、取消和确定两个按钮。两个按钮都会关闭对话框并回调, 确定时 isPositive 为 true。
 * newInstance 不显示对话框, 由调用者 show()。
 */
public class CustomAlertDialog extends Dialog {

	private TextView title;
	private TextView content;
	private Button notarize;
	private OnButtonClickListener listener;

	private CustomAlertDialog(Context context, OnButtonClickListener listener) {
		super(context, R.style.AppbaseDialog);
		this.listener = listener;
		setContentView(R.layout.dialog_custom_alert);
		title = (TextView) findViewById(R.id.tv_dialog_title);
		content = (TextView) findViewById(R.id.tv_dialog_content);
		notarize = (Button) findViewById(R.id.btn_dialog_ok);
		// clickListener is a field initializer, so it is already assigned when the constructor
		// body runs and attaches it to both buttons.
		notarize.setOnClickListener(clickListener);
		findViewById(R.id.btn_dialog_cancel).setOnClickListener(clickListener);
	}

	public static CustomAlertDialog newInstance(Context context, OnButtonClickListener listener) {
		return new CustomAlertDialog(context, listener);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			dismiss();
			if (listener != null) {
				// Any view id other than the confirm button's, which here means only cancel,
				// reports isPositive as false.
				listener.onButtonCilck(v, v.getId() == R.id.btn_dialog_ok);
			}
		}
	};

	public void setCustomeTitle(String text) {
		title.setText(text);
	}

	public void setCustomeTitle(int resId) {
		title.setText(resId);
	}

	public void setContent(CharSequence text) {
		content.setText(text);
	}

	public void setContent(int resId) {
		content.setText(resId);
	}

	/**
	 * 确定按钮的文字
	 */
	public void setNotarizeText(String text) {
		notarize.setText(text);
	}

	public interface OnButtonClickListener {
		/**
		 * @param isPositive 点击的是确定按钮
		 */
		public void onButtonCilck(View view, boolean isPositive);
	}
}
