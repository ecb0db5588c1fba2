/*
 * Contract for detectors that turn touch events into gestures reported to a listener.
 */
package com.galnemex.rentCar.widget.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

	public boolean onTouchEvent(MotionEvent ev);

	public boolean isScaling();

	public void setOnGestureListener(OnGestureListener listener);

}
