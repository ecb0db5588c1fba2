/*
 * Draws a percentage ring: a full track circle, then a progress arc from the top clockwise, with
 * the number centred inside. setProgress clamps the shared progress field and invalidates, so
 * onDraw only ever sees 0..100.
 */
package com.galnemex.rentCar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环百分比(接单率、回复率): 灰色底环, 蓝色进度弧, 中间显示百分数
 */
public class CircleProgress extends View {

	private int progress;

	private Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF oval = new RectF();

	public CircleProgress(Context context) {
		this(context, null);
	}

	public CircleProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Stroke width and text size are in dp scaled by density, so 4 dp is 8 px at density 2.
		float density = getResources().getDisplayMetrics().density;
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(4 * density);
		textPaint.setColor(Color.parseColor("#333333"));
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(14 * density);
	}

	/**
	 * @param progress 0~100
	 */
	public void setProgress(int progress) {
		// Clamped so the arc never sweeps backwards or past a full turn: 150 becomes 100, -5
		// becomes 0.
		this.progress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The stroke is centred on the oval's edge, so the oval is inset by half its width;
		// otherwise the outer half of the ring would be clipped at the view bounds.
		float half = ringPaint.getStrokeWidth() / 2;
		oval.set(half, half, getWidth() - half, getHeight() - half);
		ringPaint.setColor(Color.parseColor("#DDDDDD"));
		canvas.drawArc(oval, 0, 360, false, ringPaint);
		ringPaint.setColor(Color.parseColor("#52A8FF"));
		// -90 degrees is the top of the circle; progress 25 sweeps 360 * 25 / 100 = 90 degrees.
		canvas.drawArc(oval, -90, 360 * progress / 100f, false, ringPaint);
		// Ascent is negative, so subtracting half of (descent + ascent) moves the baseline down
		// and centres the glyphs vertically.
		float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
		canvas.drawText(progress + "%", getWidth() / 2f, y, textPaint);
	}
}
