package com.galnemex.rentCar.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.widget.ListView;
import android.widget.TextView;

import com.galnemex.rentCar.AppTestBase;
import com.galnemex.rentCar.R;
import com.galnemex.rentCar.ui.main.MainActivity;

public class HomeJobsTest extends AppTestBase {

	@Test
	public void startShowsTheCityCars() throws Exception {
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final ListView list = (ListView) main.findViewById(android.R.id.list);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() > 3;
			}
		});
		assertEquals("深圳市", ((TextView) main.findViewById(R.id.title)).getText().toString());
		System.out.println(list.getAdapter().getCount());
	}
}
