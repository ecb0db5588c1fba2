/*
 * Builds a notice dialog with a title, content and a single button that dismisses it and notifies
 * an optional listener. The caller sets the texts and then calls show().
 */
package com.galnemex.rentCar.ui.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galnemex.rentCar.R;

/**
 * 单按钮提示框: 只能点按钮关闭(不可取消), 点击后回调。newInstance 不显示对话框, 由调用者 show()。
 */
public class SingleButtonDialog extends Dialog {

	private TextView title;
	private TextView content;
	private OnButtonClickListener listener;

	private SingleButtonDialog(Context context, OnButtonClickListener listener) {
		super(context, R.style.AppbaseDialog);
		this.listener = listener;
		setContentView(R.layout.dialog_single_button);
		// With cancelable turned off, back presses and touches outside the dialog do not close it,
		// so the button is the only way out unless code dismisses it.
		setCancelable(false);
		title = (TextView) findViewById(R.id.tv_dialog_title);
		content = (TextView) findViewById(R.id.tv_dialog_content);
		findViewById(R.id.btn_dialog_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (SingleButtonDialog.this.listener != null) {
					SingleButtonDialog.this.listener.onButtonCilck(v);
				}
			}
		});
	}

	public static SingleButtonDialog newInstance(Context context, OnButtonClickListener listener) {
		return new SingleButtonDialog(context, listener);
	}

	public void setCustomeTitle(String text) {
		title.setText(text);
	}

	public void setContent(String text) {
		content.setText(text);
	}

	/**
	 * This resource-id overload lets callers pass a string resource instead of text.
	 */
	public void setContent(int resId) {
		content.setText(resId);
	}

	public interface OnButtonClickListener {
		public void onButtonCilck(View view);
	}
}
