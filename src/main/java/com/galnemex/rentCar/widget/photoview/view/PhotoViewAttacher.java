/*
 * Adds zoom and pan to an ImageView by switching it to matrix scaling and setting its image
 * matrix. The drawn matrix is baseMatrix, a fit-centre placement recomputed on layout or drawable
 * changes, followed by suppMatrix, which accumulates the user's scales and translations. Touches
 * go to ScaleDragDetector for pinch, drag and fling, and to a platform GestureDetector for single
 * and double taps. Each change to suppMatrix passes through checkAndDisplayMatrix, which corrects
 * the translation against the view bounds before applying it; a fling is a posted FlingRunnable,
 * cancelled by the next finger down.
 */
package com.galnemex.rentCar.widget.photoview.view;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.OverScroller;

import com.galnemex.rentCar.widget.photoview.gestures.GestureDetector;
import com.galnemex.rentCar.widget.photoview.gestures.OnGestureListener;
import com.galnemex.rentCar.widget.photoview.gestures.ScaleDragDetector;

/**
 * 给 ImageView 加上双指缩放、拖动、抛掷和双击缩放; 单击图片时回调 OnPhotoTapListener。
 * 图片先按 FIT_CENTER 放入控件(baseMatrix), 用户的缩放和平移记在 suppMatrix 中。
 */
public class PhotoViewAttacher implements OnGestureListener, View.OnTouchListener,
		ViewTreeObserver.OnGlobalLayoutListener {

	/**
	 * Scales are those of suppMatrix, relative to the fitted image: 1.0 is the fit-centre size,
	 * 3.0 three times it.
	 */
	private static final float MIN_SCALE = 1.0f;
	private static final float MID_SCALE = 1.75f;
	private static final float MAX_SCALE = 3.0f;

	private final ImageView imageView;
	private final GestureDetector scaleDragDetector;
	private final android.view.GestureDetector tapDetector;

	private final Matrix baseMatrix = new Matrix();
	private final Matrix suppMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	private final RectF displayRect = new RectF();
	private final float[] matrixValues = new float[9];

	private int lastWidth, lastHeight;
	private Drawable lastDrawable;
	private OnPhotoTapListener photoTapListener;
	private FlingRunnable currentFling;

	public PhotoViewAttacher(ImageView imageView) {
		this.imageView = imageView;
		imageView.setOnTouchListener(this);
		imageView.getViewTreeObserver().addOnGlobalLayoutListener(this);
		imageView.setScaleType(ImageView.ScaleType.MATRIX);

		scaleDragDetector = new ScaleDragDetector(imageView.getContext());
		scaleDragDetector.setOnGestureListener(this);

		tapDetector = new android.view.GestureDetector(imageView.getContext(),
				new android.view.GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onSingleTapConfirmed(MotionEvent e) {
						RectF rect = getDisplayRect();
						// The reported x and y are fractions of the image's on-screen rectangle: a
						// tap at x = 150 on an image spanning 50..250 gives 0.5.
						if (photoTapListener != null && rect != null
								&& rect.contains(e.getX(), e.getY())) {
							photoTapListener.onPhotoTap(PhotoViewAttacher.this.imageView,
									(e.getX() - rect.left) / rect.width(),
									(e.getY() - rect.top) / rect.height());
							return true;
						}
						return false;
					}

					@Override
					public boolean onDoubleTap(MotionEvent e) {
						// 双击在 1 -> 中 -> 最大 -> 1 之间切换
						float scale = getScale();
						// At scale 1.2 the target is 1.75, so suppMatrix is scaled by 1.75 / 1.2
						// around the tap; from 1.75 it goes to 3.0, and from 3.0 or above back to
						// 1.0.
						float target = scale < MID_SCALE ? MID_SCALE : (scale < MAX_SCALE ? MAX_SCALE : MIN_SCALE);
						suppMatrix.postScale(target / scale, target / scale, e.getX(), e.getY());
						checkAndDisplayMatrix();
						return true;
					}
				});
		updateBaseMatrix();
	}

	public void setOnPhotoTapListener(OnPhotoTapListener listener) {
		this.photoTapListener = listener;
	}

	private float getScale() {
		suppMatrix.getValues(matrixValues);
		// Only the x scale is read; every postScale here uses the same factor on both axes.
		return matrixValues[Matrix.MSCALE_X];
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		if (imageView.getDrawable() == null) {
			return false;
		}
		// A new finger down stops a running fling so the image does not keep moving under the
		// finger.
		if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN && currentFling != null) {
			currentFling.cancel();
			currentFling = null;
		}
		boolean handled = scaleDragDetector.onTouchEvent(ev);
		if (tapDetector.onTouchEvent(ev)) {
			handled = true;
		}
		// 缩放结束后小于最小比例时弹回
		int action = ev.getAction() & MotionEvent.ACTION_MASK;
		// onScale lets a pinch go below 1 (down to about 0.5); on lift suppMatrix is reset so the
		// image returns to its fitted size and position.
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && getScale() < MIN_SCALE) {
			suppMatrix.reset();
			checkAndDisplayMatrix();
		}
		return handled;
	}

	@Override
	public void onDrag(float dx, float dy) {
		suppMatrix.postTranslate(dx, dy);
		checkAndDisplayMatrix();
		// 图片已到边缘时让父控件(如 ViewPager)接手滑动
		RectF rect = getDisplayRect();
		if (rect != null && !scaleDragDetector.isScaling() && imageView.getParent() != null) {
			// Dragging right with the left edge already showing, or left with the right edge
			// showing, lets the parent intercept and take the swipe; otherwise the parent is told
			// not to intercept.
			boolean atEdge = (dx > 0 && rect.left >= 0) || (dx < 0 && rect.right <= imageView.getWidth());
			imageView.getParent().requestDisallowInterceptTouchEvent(!atEdge);
		}
	}

	@Override
	public void onFling(float startX, float startY, float velocityX, float velocityY) {
		currentFling = new FlingRunnable((int) velocityX, (int) velocityY);
		imageView.post(currentFling);
	}

	@Override
	public void onScale(float scaleFactor, float focusX, float focusY) {
		float scale = getScale();
		// Zooming in applies only below MAX_SCALE and zooming out only above half of MIN_SCALE;
		// one step may still pass a limit, e.g. 2.9 times 1.1 gives 3.19.
		if ((scale < MAX_SCALE || scaleFactor < 1f) && (scale > MIN_SCALE / 2 || scaleFactor > 1f)) {
			suppMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
			checkAndDisplayMatrix();
		}
	}

	@Override
	public void onGlobalLayout() {
		// 控件大小或图片(异步加载完成)变化时重新计算
		if (imageView.getWidth() != lastWidth || imageView.getHeight() != lastHeight
				|| imageView.getDrawable() != lastDrawable) {
			lastWidth = imageView.getWidth();
			lastHeight = imageView.getHeight();
			lastDrawable = imageView.getDrawable();
			updateBaseMatrix();
		}
	}

	/**
	 * 按 FIT_CENTER 计算基础矩阵, 并清除用户的缩放
	 */
	private void updateBaseMatrix() {
		Drawable d = imageView.getDrawable();
		baseMatrix.reset();
		if (d != null && imageView.getWidth() > 0 && d.getIntrinsicWidth() > 0) {
			RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			RectF dst = new RectF(0, 0, imageView.getWidth(), imageView.getHeight());
			baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
		}
		suppMatrix.reset();
		checkAndDisplayMatrix();
	}

	private Matrix getDrawMatrix() {
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		return drawMatrix;
	}

	private RectF getDisplayRect() {
		Drawable d = imageView.getDrawable();
		if (d == null) {
			return null;
		}
		displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		getDrawMatrix().mapRect(displayRect);
		return displayRect;
	}

	/**
	 * 限制平移: 图片比控件小时居中, 比控件大时不露出空白
	 */
	private void checkAndDisplayMatrix() {
		RectF rect = getDisplayRect();
		if (rect != null) {
			float deltaX = bound(rect.left, rect.right, imageView.getWidth());
			float deltaY = bound(rect.top, rect.bottom, imageView.getHeight());
			suppMatrix.postTranslate(deltaX, deltaY);
		}
		imageView.setImageMatrix(getDrawMatrix());
	}

	private static float bound(float start, float end, int viewSize) {
		float size = end - start;
		if (size <= viewSize) {
			// An image no larger than the view is centred: spanning 100..300 in a 500 view, the
			// shift is (500 - 200) / 2 - 100 = 50. A larger image is pulled back only if a gap
			// shows at its start or end.
			return (viewSize - size) / 2 - start;
		} else if (start > 0) {
			return -start;
		} else if (end < viewSize) {
			return viewSize - end;
		}
		return 0;
	}

	/**
	 * 抛掷后的惯性滑动
	 */
	private class FlingRunnable implements Runnable {
		private final OverScroller scroller = new OverScroller(imageView.getContext());
		private int currentX, currentY;

		FlingRunnable(int velocityX, int velocityY) {
			RectF rect = getDisplayRect();
			if (rect == null) {
				return;
			}
			// Scroller coordinates are the negated image offset: an image whose left is at -120
			// starts at 120, and 0..maxX is how far the image overhangs the view.
			currentX = Math.round(-rect.left);
			currentY = Math.round(-rect.top);
			int maxX = Math.max(0, Math.round(rect.width() - imageView.getWidth()));
			int maxY = Math.max(0, Math.round(rect.height() - imageView.getHeight()));
			scroller.fling(currentX, currentY, velocityX, velocityY, 0, maxX, 0, maxY, 0, 0);
		}

		void cancel() {
			scroller.forceFinished(true);
		}

		@Override
		public void run() {
			// computeScrollOffset advances the animation; once finished, the runnable stops
			// reposting itself.
			if (scroller.isFinished() || !scroller.computeScrollOffset()) {
				return;
			}
			int newX = scroller.getCurrX(), newY = scroller.getCurrY();
			// The image moves by the change in scroller position since the previous frame, then
			// the runnable reposts for the next animation frame.
			suppMatrix.postTranslate(currentX - newX, currentY - newY);
			checkAndDisplayMatrix();
			currentX = newX;
			currentY = newY;
			imageView.postOnAnimation(this);
		}
	}

	public interface OnPhotoTapListener {
		/**
		 * @param x 点击位置在图片宽度上的比例(0~1)
		 * @param y 点击位置在图片高度上的比例(0~1)
		 */
		public void onPhotoTap(View view, float x, float y);
	}
}
