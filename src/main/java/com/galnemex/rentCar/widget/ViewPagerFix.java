/*
 * A ViewPager whose touch and intercept handling catch IllegalArgumentException from the
 * superclass and report that event as not handled or not intercepted, instead of letting the
 * exception propagate.
 */
package com.galnemex.rentCar.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 多点缩放图片时 ViewPager 会抛出 IllegalArgumentException (pointerIndex out of range), 这里忽略它
 */
public class ViewPagerFix extends ViewPager {

	public ViewPagerFix(Context context) {
		super(context);
	}

	public ViewPagerFix(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			return super.onTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}
}
