/*
 * Reports the soft keyboard through the layout's height changes: shrinking means shown and growing
 * means hidden. It works only when the window resizes for the keyboard. With no listener set, size
 * changes are ignored.
 */
package com.galnemex.rentCar.uiframe;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 根布局: 根据自身高度的变化判断软键盘的弹出与收起(窗口需为adjustResize)。
 */
public class KeyboardLayout extends RelativeLayout {

	/** 已初始化 */
	public static final int KEYBOARD_STATE_INIT = 1;
	/** 软键盘收起 */
	public static final int KEYBOARD_STATE_HIDE = 2;
	/** 软键盘弹出 */
	public static final int KEYBOARD_STATE_SHOW = 3;

	private onKeyboardChangeListener listener;

	public KeyboardLayout(Context context) {
		super(context);
	}

	public KeyboardLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KeyboardLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setListener(onKeyboardChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (listener == null) {
			return;
		}
		// The first layout reports an old height of 0, so it is treated as the initial state
		// rather than a change.
		if (oldh == 0) {
			listener.onKeyBoardStateChange(KEYBOARD_STATE_INIT);
		} else if (h < oldh) {
			listener.onKeyBoardStateChange(KEYBOARD_STATE_SHOW);
		} else if (h > oldh) {
			listener.onKeyBoardStateChange(KEYBOARD_STATE_HIDE);
		}
	}

	public interface onKeyboardChangeListener {
		public void onKeyBoardStateChange(int state);
	}
}
