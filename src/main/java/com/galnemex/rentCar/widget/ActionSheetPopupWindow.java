/*
 * Wraps a caller-supplied view in a full-width popup that takes focus and closes on an outside
 * touch. The constructor wires the select, take-photo and cancel buttons to one shared click
 * handler. setIsShowPreview shows and wires the optional preview button, and setTitle fills the
 * title view. Each click sends a fixed index to the caller's listener and then posts the
 * dismissal.
 */
package com.galnemex.rentCar.widget;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galnemex.rentCar.R;

/**
 * Sheet with take photo, select, optional preview and cancel buttons; each reports its index and
 * then closes the popup.
 */
public class ActionSheetPopupWindow extends PopupWindow {

	private Context context;

	private View popupView;

	private TextView textView;

	private OnClickListener clicklistener;

	/**
	 * The view must contain btn_select, btn_take_photo, cancel and title, because init looks each
	 * one up and uses it without a null check.
	 */
	public ActionSheetPopupWindow(final Context context, View view, OnClickListener l) {
		// The final true makes the popup focusable; the width spans the parent and the height
		// wraps the content.
		super(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.context = context;
		this.popupView = view;
		this.clicklistener = l;
		init();
	}

	private void init() {
		this.setTouchable(true);  
		this.setOutsideTouchable(true);
		this.getContentView().setFocusableInTouchMode(true);
		this.getContentView().setFocusable(true);  
		popupView.findViewById(R.id.btn_select).setOnClickListener(listener);
		popupView.findViewById(R.id.btn_take_photo).setOnClickListener(listener);
		popupView.findViewById(R.id.cancel).setOnClickListener(listener);
		textView = (TextView) popupView.findViewById(R.id.title);
	}

	/**
	 * 设置标题内容
	 *
	 * @param title
	 */
	public void setTitle(String title)
	{
		// A null or empty title shows the default prompt instead.
		if (!TextUtils.isEmpty(title))
			textView.setText(title);
		else
			textView.setText("请选择");
	}

	/**
	 * 设置是否显示预览按钮
	 *
	 * @param isShowPreview
	 */
	public void setIsShowPreview(boolean isShowPreview) {
		// The preview button only gets a click handler here, so it stays inactive until this
		// method is called with true.
		if (isShowPreview) {
			popupView.findViewById(R.id.btn_photo_preview).setVisibility(View.VISIBLE);
			popupView.findViewById(R.id.btn_photo_preview).setOnClickListener(listener);
		}
		else
			popupView.findViewById(R.id.btn_photo_preview).setVisibility(View.GONE);
	}

	private void dismissPop()
	{
		// new Handler() binds to the calling thread's Looper, which the click handler's UI thread
		// provides. Posting with no delay still defers dismiss until the current click handling
		// has returned.
		Handler handler = new Handler();

		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				ActionSheetPopupWindow.this.dismiss();
			}
		}, 0);
	}

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

				case R.id.btn_select:
					// Indexes: 0 take photo, 1 select, 2 preview, 3 cancel; the callback runs
					// before dismissal.
					clicklistener.onClick(ActionSheetPopupWindow.this, 1);
					dismissPop();
					break;

				case R.id.btn_take_photo:
					clicklistener.onClick(ActionSheetPopupWindow.this, 0);
					dismissPop();
					break;

				case R.id.btn_photo_preview:
					clicklistener.onClick(ActionSheetPopupWindow.this, 2);
					dismissPop();
					break;

				case R.id.cancel:
					clicklistener.onClick(ActionSheetPopupWindow.this, 3);
					dismissPop();
					break;

				default:
					break;
			}
		}
	};

	/**
	 * 选中按钮监听器
	 */
	public interface OnClickListener {

		/**
		 * buttonIndex is 0 to 3, as assigned in the shared click handler.
		 */
		void onClick(ActionSheetPopupWindow sheetPopupWindow, int buttonIndex);
	}

	/**
	 * 退出监听器
	 */
	public interface OnDismissListener {

		public void onDismiss(ActionSheetPopupWindow sheetPopupWindow);
	}

}
