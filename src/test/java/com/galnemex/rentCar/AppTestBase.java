package com.galnemex.rentCar;

import static org.robolectric.Shadows.shadowOf;

import java.net.URI;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.os.Looper;

import com.galnemex.server.Backend;

/**
 * Base of the job tests: a fresh replacement backend on the port of the app's domain setting for
 * each test, and a wait that lets the app's HTTP threads finish and their callbacks run.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected Backend backend;

	@Before
	public void startBackend() throws Exception {
		String domain = RuntimeEnvironment.getApplication().getString(R.string.server_domain);
		backend = new Backend().start(URI.create(domain).getPort());
	}

	@After
	public void stopBackend() {
		backend.stop();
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
}
