/*
 * Keeps one process-wide list of open activities, with the newest at the end, used as a stack. The
 * single finishActivity(Activity) removes an activity and then finishes it. The other finish
 * methods go through it while looping over a copy of the list, because each call changes the real
 * list.
 */
package com.galnemex.rentCar.uiframe;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Activity栈管理: BaseActivity.onCreate 入栈, onDestroy 出栈。
 */
public class ActivityStackManager {

	private static ActivityStackManager instance;

	/**
	 * The last element is the top.
	 */
	private Stack<Activity> activityStack = new Stack<Activity>();

	private ActivityStackManager() {
	}

	public static synchronized ActivityStackManager getInstance() {
		if (instance == null) {
			instance = new ActivityStackManager();
		}
		return instance;
	}

	/**
	 * 添加Activity到栈顶
	 */
	public void addActivity(Activity activity) {
		// Null and repeated adds are ignored, so an activity is listed at most once.
		if (activity != null && !activityStack.contains(activity)) {
			activityStack.add(activity);
		}
	}

	/**
	 * 栈中Activity的个数
	 */
	public int activityCount() {
		return activityStack.size();
	}

	/**
	 * 当前(栈顶)Activity, 栈为空时返回null
	 */
	public Activity currentActivity() {
		return activityStack.isEmpty() ? null : activityStack.lastElement();
	}

	/**
	 * 结束当前(栈顶)Activity
	 */
	public void finishActivity() {
		finishActivity(currentActivity());
	}

	/**
	 * 结束指定的Activity并移出栈
	 */
	public void finishActivity(Activity activity) {
		if (activity != null) {
			activityStack.remove(activity);
			// Skipping activities already finishing avoids calling finish twice.
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/**
	 * 结束指定类名的所有Activity
	 */
	public void finishActivity(Class<?>... classes) {
		// The copy protects the loop from the removals made by finishActivity. Classes must match
		// exactly, so subclasses are not finished.
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			for (Class<?> cls : classes) {
				if (activity.getClass().equals(cls)) {
					finishActivity(activity);
					break;
				}
			}
		}
	}

	/**
	 * 获取栈中指定类名的Activity(最近打开的), 没有时返回null
	 */
	public Activity getActivity(Class<?> cls) {
		// Searches from the top, so with two instances of the class the newer one is returned.
		for (int i = activityStack.size() - 1; i >= 0; i--) {
			Activity activity = activityStack.get(i);
			if (activity.getClass().equals(cls)) {
				return activity;
			}
		}
		return null;
	}

	/**
	 * 结束所有Activity
	 */
	public void finishAllActivity() {
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			finishActivity(activity);
		}
		// Any activity left after the loop is dropped from the list as well.
		activityStack.clear();
	}

	/**
	 * 结束除指定类以外的所有Activity
	 */
	public void finishAllActivityExcept(Class<?> cls) {
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			if (!activity.getClass().equals(cls)) {
				finishActivity(activity);
			}
		}
	}
}
