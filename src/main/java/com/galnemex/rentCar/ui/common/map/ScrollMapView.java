/*
 * Lets a map view inside a scrolling parent keep its own drags by telling the parent not to
 * intercept touches while a finger is down.
 */
package com.galnemex.rentCar.ui.common.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.baidu.mapapi.map.MapView;

/**
 * 放在ScrollView里的地图: 手指在地图上时不让外层的ScrollView拦截触摸, 地图自己拖动。
 */
public class ScrollMapView extends MapView {

	public ScrollMapView(Context context) {
		super(context);
	}

	public ScrollMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollMapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Up or cancel lifts the request, so the parent can intercept later gestures again.
			getParent().requestDisallowInterceptTouchEvent(false);
			break;
		default:
			break;
		}
		// The event is always forwarded on to the map itself.
		return super.dispatchTouchEvent(ev);
	}
}
