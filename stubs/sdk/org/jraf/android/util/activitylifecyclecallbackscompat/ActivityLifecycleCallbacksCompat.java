/*
 * 替身(stand-in): android-activitylifecyclecallbacks-compat 库的 ActivityLifecycleCallbacksCompat。
 * 原库为旧系统补上 Application.ActivityLifecycleCallbacks; 这里直接继承平台的接口,
 * 所以实现者可以用 Application.registerActivityLifecycleCallbacks 注册。
 */
package org.jraf.android.util.activitylifecyclecallbackscompat;

import android.app.Application;

public interface ActivityLifecycleCallbacksCompat extends Application.ActivityLifecycleCallbacks {
}
