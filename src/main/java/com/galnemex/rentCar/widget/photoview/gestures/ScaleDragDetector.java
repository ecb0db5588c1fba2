/*
 * Turns raw touch events into scale, drag and fling callbacks on one listener. Each event first
 * goes to the platform ScaleGestureDetector, which reports pinches via onScale; the event is then
 * reduced to the average of its pointers, and a drag begins once that point moves beyond the touch
 * slop. Drag callbacks are suppressed while a scale is in progress. A VelocityTracker obtained on
 * ACTION_DOWN gives the fling velocity on ACTION_UP and is recycled on up or cancel.
 */
package com.galnemex.rentCar.widget.photoview.gestures;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * GestureDetector 的实现: 双指缩放交给系统的 ScaleGestureDetector, 单指拖动和抛掷自己跟踪。
 */
public class ScaleDragDetector implements GestureDetector {

	private OnGestureListener listener;
	private final ScaleGestureDetector scaleDetector;
	private final float touchSlop;
	private final float minimumVelocity;

	private VelocityTracker velocityTracker;
	private boolean isDragging;
	private float lastTouchX;
	private float lastTouchY;

	public ScaleDragDetector(Context context) {
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		minimumVelocity = configuration.getScaledMinimumFlingVelocity();
		scaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						float scaleFactor = detector.getScaleFactor();
						// A NaN or infinite factor is dropped without calling the listener.
						if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor)) {
							return false;
						}
						if (listener != null) {
							listener.onScale(scaleFactor, detector.getFocusX(), detector.getFocusY());
						}
						return true;
					}
				});
	}

	@Override
	public void setOnGestureListener(OnGestureListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean isScaling() {
		return scaleDetector.isInProgress();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		scaleDetector.onTouchEvent(ev);
		// 多指时取各触点的平均位置
		float x = 0, y = 0;
		int count = ev.getPointerCount();
		boolean pointerUp = (ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP;
		// On ACTION_POINTER_UP the lifting pointer is still in the event, so it is skipped and the
		// divisor reduced: pointers at x = 0, 30, 60 with the last lifting average to 15.
		int skipIndex = pointerUp ? ev.getActionIndex() : -1;
		for (int i = 0; i < count; i++) {
			if (i == skipIndex) {
				continue;
			}
			x += ev.getX(i);
			y += ev.getY(i);
		}
		int div = pointerUp ? count - 1 : count;
		x /= div;
		y /= div;

		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			velocityTracker = VelocityTracker.obtain();
			velocityTracker.addMovement(ev);
			lastTouchX = x;
			lastTouchY = y;
			isDragging = false;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_POINTER_UP:
			// 触点数变化时重新取起点, 避免平均位置跳变被当作拖动
			lastTouchX = x;
			lastTouchY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = x - lastTouchX, dy = y - lastTouchY;
			if (!isDragging) {
				// Once the distance from the last point reaches the slop the gesture stays a drag
				// until the next ACTION_DOWN; dx 3, dy 4 gives 5.
				isDragging = Math.sqrt(dx * dx + dy * dy) >= touchSlop;
			}
			if (isDragging) {
				if (!isScaling() && listener != null) {
					// dx and dy are measured from the last reported point, so each call carries
					// only the increment since the previous one.
					listener.onDrag(dx, dy);
				}
				lastTouchX = x;
				lastTouchY = y;
				if (velocityTracker != null) {
					velocityTracker.addMovement(ev);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (isDragging && velocityTracker != null) {
				velocityTracker.addMovement(ev);
				// Units of 1000 give pixels per second, the same units as the minimum fling
				// velocity.
				velocityTracker.computeCurrentVelocity(1000);
				float vX = velocityTracker.getXVelocity(), vY = velocityTracker.getYVelocity();
				if (Math.max(Math.abs(vX), Math.abs(vY)) >= minimumVelocity && listener != null) {
					// Velocities are negated before reaching the listener, so a finger moving
					// right reports a negative x velocity.
					listener.onFling(lastTouchX, lastTouchY, -vX, -vY);
				}
			}
			// fall through
		case MotionEvent.ACTION_CANCEL:
			// The tracker is nulled after recycling so later moves cannot add to a recycled
			// tracker.
			if (velocityTracker != null) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
			break;
		default:
			break;
		}
		return true;
	}
}
