/*
 * Letter index strip: onDraw splits the height into equal rows, one per key, and highlights the
 * chosen row. dispatchTouchEvent maps the finger's y to a row and, on each change of row, calls
 * the listener and shows the letter in the optional TextView. Lifting or cancelling clears the
 * choice and hides that TextView.
 */
package com.galnemex.rentCar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 列表右侧的字母索引条, 触摸时在 TextView 中显示当前字母并回调
 */
public class SideBar extends View {

	private String[] keys = new String[0];
	/**
	 * Index of the highlighted key, or -1 while no finger is down.
	 */
	private int choose = -1;
	private TextView textDialog;
	private OnTouchingLetterChangedListener listener;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SideBar(Context context) {
		this(context, null);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(12 * getResources().getDisplayMetrics().density);
	}

	public void setSideBarKey(String[] keys) {
		// A null array becomes an empty one so drawing and touch code can read keys.length without
		// a null check.
		this.keys = keys == null ? new String[0] : keys;
		invalidate();
	}

	public void setTextView(TextView textDialog) {
		this.textDialog = textDialog;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (keys.length == 0) {
			return;
		}
		float itemHeight = (float) getHeight() / keys.length;
		for (int i = 0; i < keys.length; i++) {
			paint.setColor(i == choose ? Color.parseColor("#52A8FF") : Color.parseColor("#666666"));
			canvas.drawText(keys[i], getWidth() / 2f, itemHeight * i + itemHeight / 2
					- (paint.descent() + paint.ascent()) / 2, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// The touch is not consumed when there are no keys or the view is unmeasured, which also
		// keeps the division below from using a zero height.
		if (keys.length == 0 || getHeight() == 0) {
			return false;
		}
		// The y fraction times the key count gives the row: y = 250 on a 500 px strip with 26 keys
		// gives 13. A finger dragged above or below the strip gives an index out of range, which
		// the check below ignores.
		int index = (int) (event.getY() / getHeight() * keys.length);
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			choose = -1;
			if (textDialog != null) {
				textDialog.setVisibility(View.INVISIBLE);
			}
			invalidate();
			break;
		default:
			// Reacts only when the row changes, so the listener gets each letter once per pass
			// rather than on every move.
			if (index != choose && index >= 0 && index < keys.length) {
				choose = index;
				if (listener != null) {
					listener.onTouchingLetterChanged(keys[index]);
				}
				if (textDialog != null) {
					textDialog.setText(keys[index]);
					textDialog.setVisibility(View.VISIBLE);
				}
				invalidate();
			}
			break;
		}
		return true;
	}

	public interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(String s);
	}
}
