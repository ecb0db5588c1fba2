/*
 * Shows a badge by wrapping the target view in a new FrameLayout and adding itself above the
 * target. The constructor swaps the container into the target's place, keeping its index and
 * layout params. Later position and margin setters rebuild the badge's layout params. The badge
 * starts hidden until show is called.
 */
package com.galnemex.rentCar.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 角标: 把目标控件包进一个 FrameLayout, 在其角上显示圆角背景的文字
 */
public class BadgeView extends TextView {

	public static final int POSITION_TOP_LEFT = 1;
	public static final int POSITION_TOP_RIGHT = 2;
	public static final int POSITION_BOTTOM_LEFT = 3;
	public static final int POSITION_BOTTOM_RIGHT = 4;
	public static final int POSITION_CENTER = 5;

	private int badgePosition = POSITION_TOP_RIGHT;
	private int badgeMarginH;
	private int badgeMarginV;
	private GradientDrawable background = new GradientDrawable();

	public BadgeView(Context context, View target) {
		super(context);
		float density = getResources().getDisplayMetrics().density;
		// 8dp corner radius, converted with the screen density.
		background.setCornerRadius(8 * density);
		background.setColor(Color.RED);
		setBackgroundDrawable(background);
		setTextColor(Color.WHITE);
		int padding = (int) (4 * density);
		setPadding(padding, 0, padding, 0);
		// Hidden until show is called.
		setVisibility(View.GONE);

		// 用 FrameLayout 替换目标控件在父布局中的位置
		FrameLayout container = new FrameLayout(context);
		ViewGroup parent = (ViewGroup) target.getParent();
		// A target with no parent goes only into the new container, which is not attached to
		// anything, so the caller must add it.
		if (parent != null) {
			int index = parent.indexOfChild(target);
			ViewGroup.LayoutParams lp = target.getLayoutParams();
			parent.removeView(target);
			// The container takes the target's own layout params, so it sits where the target did.
			parent.addView(container, index, lp);
		}
		container.addView(target);
		// Added after the target, so the badge is drawn on top.
		container.addView(this);
		applyLayoutParams();
	}

	public void setBadgeBackgroundColor(int color) {
		background.setColor(color);
		invalidate();
	}

	public void setBadgePosition(int position) {
		this.badgePosition = position;
		applyLayoutParams();
	}

	public void setBadgeMargin(int horizontal, int vertical) {
		this.badgeMarginH = horizontal;
		this.badgeMarginV = vertical;
		applyLayoutParams();
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	private void applyLayoutParams() {
		// Fresh params on each call, so position and margins always reflect both current fields.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		switch (badgePosition) {
		case POSITION_TOP_LEFT:
			lp.gravity = Gravity.LEFT | Gravity.TOP;
			break;
		case POSITION_BOTTOM_LEFT:
			lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
			break;
		case POSITION_BOTTOM_RIGHT:
			lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
			break;
		case POSITION_CENTER:
			lp.gravity = Gravity.CENTER;
			break;
		// Covers POSITION_TOP_RIGHT and any unknown value.
		default:
			lp.gravity = Gravity.RIGHT | Gravity.TOP;
			break;
		}
		// The horizontal and vertical margins each apply to both opposite sides.
		lp.setMargins(badgeMarginH, badgeMarginV, badgeMarginH, badgeMarginV);
		setLayoutParams(lp);
	}
}
