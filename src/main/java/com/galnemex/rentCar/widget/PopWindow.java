/*
 * Shows a content view in a PopupWindow that drops down under an anchor view and can hold a list.
 * init() measures the view and wires whichever of the outside, root and listview ids are present.
 * Taps on outside or root, or on a list item, all close the window through dissmiss(). Closing
 * goes through NxPopWindow, which slides the view up by its measured height and only then closes
 * the window. isShowShadows must be set before show(), because it picks either a slide-in entry or
 * an immediate reveal of the outside view.
 */
package com.galnemex.rentCar.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.galnemex.rentCar.R;

/**
 * 弹出一个窗体, 顶部向下弹出, 支持显示ListView
 */

@SuppressWarnings("deprecation")
public class PopWindow {

	private Context context;

	private NxPopWindow mPopupWindow;
	private View mPopView;
	private BaseAdapter adapter;
	private OnPopItemClickListener itemClickListener;
	/**
	 * Length in milliseconds of both the entry and exit slides.
	 */
	private long durationMillis = 300;
	private boolean isShowShadows = true;

	/**
	 * Passes the tapped row to the caller first and then closes the window.
	 */
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			itemClickListener.onItemClick(parent, view, position);
			dissmiss();
		}
	};

	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.outside || v.getId() == R.id.root) {
				dissmiss();
			}
		}
	};

	private PopWindow(Context context, View contentView) {
		this.context = context;
		mPopView = contentView;
		init();
	}

	private PopWindow(Context context, View contentView, BaseAdapter adapter, OnPopItemClickListener itemClickListener) {
		this.context = context;
		mPopView = contentView;
		this.adapter = adapter;
		this.itemClickListener = itemClickListener;
		init();
	}

	public static PopWindow createPopWindow(Context context, View contentView) {
		return new PopWindow(context, contentView);
	}

	public static PopWindow createListViewPopWindow(Context context, View contentView, BaseAdapter adapter, OnPopItemClickListener itemClickListener) {
		return new PopWindow(context, contentView, adapter, itemClickListener);
	}

	class NxPopWindow extends PopupWindow {

		public NxPopWindow(View contentView, int width, int height, boolean focusable) {
			super(contentView, width, height, focusable);
		}

		@Override
		public void dismiss() {
			// 关闭动画
			TranslateAnimation outAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, -mPopView.getMeasuredHeight());

			outAnimation.setDuration(durationMillis);
			outAnimation.setRepeatCount(0);
			// fillAfter keeps the view at its slid-up position until the window closes, so it does
			// not jump back for a frame.
			outAnimation.setFillAfter(true);
			outAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					if (isShowShadows) {
						View btn = mPopView.findViewById(R.id.outside);
						if (btn != null) {
							btn.setVisibility(View.GONE);
						}
					}
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					if (isShowShadows) {
						View btn = mPopView.findViewById(R.id.outside);
						if (btn != null) {
							btn.setVisibility(View.GONE);
						}
					}
					// 动画结束后关闭窗体
					NxPopWindow.super.dismiss();
				}
			});
			mPopView.startAnimation(outAnimation);
		}
	}

	private void init() {
		// Measuring here gives getMeasuredHeight() a value before the first show, and both slide
		// animations use that height.
		mPopView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		mPopView.setLayoutParams(lp);
		mPopupWindow = new NxPopWindow(mPopView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
		// 不设置背景会导致PopupWindow不响应点击事件
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
		mPopupWindow.setFocusable(true);
		// 设置可触摸弹出框以外的区域
		mPopupWindow.setOutsideTouchable(true);

		// Each of these ids is optional; a content view that lacks one simply gets no listener for
		// it.
		View btn = mPopView.findViewById(R.id.outside);
		if (btn != null) {
			btn.setOnClickListener(listener);
		}

		View view = mPopView.findViewById(R.id.root);
		if (view != null) {
			view.setOnClickListener(listener);
		}

		ListView listView = (ListView) mPopView.findViewById(R.id.listview);
		if (listView != null) {
			listView.setOnItemClickListener(onItemClickListener);
			listView.setAdapter(adapter);
		}

	}

	public void setIsShowShadows(boolean isShowShadows) {
		this.isShowShadows = isShowShadows;
	}

	/**
	 * Shows the window below the anchor, shifted by xoff and yoff pixels.
	 */
	public void show(View anchor, int xoff, int yoff) {
		mPopupWindow.showAsDropDown(anchor, xoff, yoff);
		mPopupWindow.update();

		// Without shadows the view slides down from minus its height to 0; with shadows it appears
		// in place at once.
		if (!isShowShadows) {
			// 入场动画
			TranslateAnimation enterAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, -mPopView.getMeasuredHeight(),
					Animation.ABSOLUTE, 0);
			enterAnimation.setDuration(durationMillis);
			enterAnimation.setRepeatCount(0);
			enterAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					if (isShowShadows) {
						View btn = mPopView.findViewById(R.id.outside);
						if (btn != null) {
							btn.setVisibility(View.VISIBLE);
						}
					}
				}
			});
			mPopView.startAnimation(enterAnimation);
		} else {
			// Clears any animation left on the view, such as the fillAfter from the last exit
			// slide, so the view shows in place.
			mPopView.clearAnimation();
			View btn = mPopView.findViewById(R.id.outside);
			if (btn != null) {
				btn.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Goes through NxPopWindow.dismiss, so the exit slide always runs before the window closes.
	 */
	public void dissmiss() {
		mPopupWindow.dismiss();
	}

	public interface OnPopItemClickListener {
		public void onItemClick(AdapterView<?> parent, View view, int position);
	}
}
