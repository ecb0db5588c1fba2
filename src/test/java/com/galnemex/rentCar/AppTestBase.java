package com.galnemex.rentCar;

import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.net.URI;
import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitor;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.galnemex.frame.netapi.BaseHTTPClient;
import com.galnemex.frame.netapi.NetHTTPClient;
import com.galnemex.frame.utils.RegKeys;
import com.galnemex.frame.utils.RegUtils;
import com.galnemex.rentCar.app.AppContext;
import com.galnemex.rentCar.uiframe.ActivityStackManager;
import com.galnemex.rentCar.vendor.lbs.BDLocationManager;
import com.galnemex.server.Backend;
import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Base of the job tests: a fresh replacement backend on the port of the app's domain setting for
 * each test, and a wait that lets the app's HTTP threads finish and their callbacks run.
 * <p>
 * Each test is one run of the app, as if in its own process: the tests share one JVM, so after
 * each test the base waits for the app's requests and their callbacks, takes every screen through
 * onDestroy (which unregisters its broadcast receivers), clears the app's static singletons and
 * only then stops the backend.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/** Runs the app's requests, as the HTTP client's own cached pool would. */
	private static final CountingPool HTTP = new CountingPool(0, Integer.MAX_VALUE, new SynchronousQueue<Runnable>());
	/** Runs the app's AsyncTasks (parse and upload) one at a time, as AsyncTask.execute does. */
	private static final CountingPool TASKS = new CountingPool(1, 1, new LinkedBlockingQueue<Runnable>());

	protected Backend backend;

	@Before
	public void startBackend() throws Exception {
		// The previous test's backend is gone, and so are the connections it left in the pool.
		AsyncHttpClient client = httpClient();
		client.getHttpClient().getConnectionManager().closeIdleConnections(0, TimeUnit.MILLISECONDS);
		String domain = RuntimeEnvironment.getApplication().getString(R.string.server_domain);
		backend = new Backend().start(URI.create(domain).getPort());
		client.setThreadPool(HTTP);
		ShadowPausedAsyncTask.overrideExecutor(TASKS);
		// A returning user: the first-run guide was seen (Start and the guide's test start as a new install).
		RegUtils.putLong(RegKeys.KEY_IS_FIRST_INSTALL, 0);
	}

	@After
	public void closeApp() throws Exception {
		try {
			waitForRequests();
			destroyScreens();
			waitForRequests();
		} finally {
			ActivityStackManager.getInstance().finishAllActivity();
			AppContext.exit();
			BDLocationManager.destroy();
			ImageLoader.getInstance().destroy();
			backend.stop();
		}
	}

	/** Runs the main looper until the condition holds (background requests included), or fails after 10 s. */
	protected void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in 10 s");
			}
			Thread.sleep(20);
		}
	}

	/** A finger swipes leftwards across the view (a pager turns to its next page), then the page settles. */
	protected void swipeLeft(View v) {
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() - 10, y = v.getHeight() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x - i * 25, y, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x - 250, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/**
	 * Waits until every request of the app (with its parse or upload task) has ended and its callback has
	 * run on the main looper, as a user waits for a screen to finish loading.
	 */
	protected void waitForRequests() throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return HTTP.pending.get() == 0 && TASKS.pending.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle();
			}
		});
	}

	/** Takes every screen that is not yet destroyed through onPause, onStop and onDestroy, as the system does. */
	private static void destroyScreens() {
		Instrumentation in = InstrumentationRegistry.getInstrumentation();
		ActivityLifecycleMonitor monitor = ActivityLifecycleMonitorRegistry.getInstance();
		for (Activity a : monitor.getActivitiesInStage(Stage.RESUMED)) {
			in.callActivityOnPause(a);
		}
		for (Stage s : new Stage[] { Stage.STARTED, Stage.RESTARTED, Stage.PAUSED }) {
			for (Activity a : monitor.getActivitiesInStage(s)) {
				in.callActivityOnStop(a);
			}
		}
		for (Activity a : monitor.getActivitiesInStage(Stage.CREATED)) {
			in.callActivityOnDestroy(a);
		}
		for (Activity a : monitor.getActivitiesInStage(Stage.STOPPED)) {
			in.callActivityOnDestroy(a);
		}
	}

	/** The app's HTTP client, the one in the NetHTTPClient singleton. */
	private static AsyncHttpClient httpClient() throws Exception {
		Field f = BaseHTTPClient.class.getDeclaredField("client");
		f.setAccessible(true);
		return (AsyncHttpClient) f.get(NetHTTPClient.getInstance());
	}

	/**
	 * A pool that counts each task from its submission until its run has ended. (ThreadPoolExecutor's
	 * own counts miss a task that a worker has taken from the queue but not yet started.)
	 */
	private static class CountingPool extends ThreadPoolExecutor {
		final AtomicInteger pending = new AtomicInteger();

		CountingPool(int threads, int maxThreads, BlockingQueue<Runnable> queue) {
			super(threads, maxThreads, 60, TimeUnit.SECONDS, queue);
		}

		@Override
		public void execute(Runnable task) {
			pending.incrementAndGet();
			super.execute(task);
		}

		@Override
		protected void afterExecute(Runnable task, Throwable thrown) {
			pending.decrementAndGet();
		}
	}
}
