/*
 * 替身(stand-in): android-activitylifecyclecallbacks-compat 库的 ActivityLifecycleCallbacksCompat。
 * 原库为旧系统补上 Application.ActivityLifecycleCallbacks; 这里直接继承平台的接口,
 * 所以实现者可以用 Application.registerActivityLifecycleCallbacks 注册。
 */
package org.jraf.android.util.activitylifecyclecallbackscompat;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public interface ActivityLifecycleCallbacksCompat extends Application.ActivityLifecycleCallbacks {
	void onActivityCreated(Activity activity, Bundle savedInstanceState);

	void onActivityStarted(Activity activity);

	void onActivityResumed(Activity activity);

	void onActivityPaused(Activity activity);

	void onActivityStopped(Activity activity);

	void onActivitySaveInstanceState(Activity activity, Bundle outState);

	void onActivityDestroyed(Activity activity);
}
