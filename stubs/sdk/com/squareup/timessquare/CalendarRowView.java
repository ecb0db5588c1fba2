/*
 * 替身(stand-in): times-square 日历库改版中的 CalendarRowView。
 * 一行七格, 每格等宽; 点击一格时把它的 MonthCellDescriptor 交给 Listener。
 */
package com.squareup.timessquare;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class CalendarRowView extends ViewGroup implements View.OnClickListener {
	public interface Listener {
		void handleClick(MonthCellDescriptor cell);
	}

	private Listener listener;

	public CalendarRowView(Context context) {
		super(context);
	}

	void setListener(Listener listener) {
		this.listener = listener;
	}

	/**
	 * 加一个文字格(星期标题用), 颜色为 textColor。
	 */
	TextView addTextCell(CharSequence text, int textColor) {
		TextView tv = new TextView(getContext());
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		int pad = dp(6);
		tv.setPadding(0, pad, 0, pad);
		tv.setText(text);
		tv.setTextColor(textColor);
		addView(tv);
		return tv;
	}

	/**
	 * 加一个日期格; clickable 为 true 且这一天可选时, 点击会交给 Listener。
	 */
	void addDayCell(MonthCellDescriptor cell, boolean clickable) {
		TextView tv = addTextCell(String.valueOf(cell.getValue()), cell.getTextColor());
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		tv.setPadding(0, dp(10), 0, dp(10));
		tv.setBackgroundColor(cell.getBackgroundColor());
		tv.setTag(cell);
		if (clickable && cell.isSelectable()) {
			tv.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			listener.handleClick((MonthCellDescriptor) v.getTag());
		}
	}

	private int dp(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int count = getChildCount();
		int height = 0;
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			int cellWidth = cellRight(i, width) - cellLeft(i, width);
			child.measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			height = Math.max(height, child.getMeasuredHeight());
		}
		// 同一行的格子等高
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			child.measure(MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(cellLeft(i, width), 0, cellRight(i, width), child.getMeasuredHeight());
		}
	}

	private static int cellLeft(int i, int width) {
		return i * width / 7;
	}

	private static int cellRight(int i, int width) {
		return (i + 1) * width / 7;
	}
}
