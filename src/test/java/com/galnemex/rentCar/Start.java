/*
 * Drives a first launch under Robolectric with native graphics. It marks the install as new,
 * builds the home screen, follows the guide screen that it starts, renders the guide, swipes
 * through it, then waits for list rows and images. Finally it prints the visible texts of the
 * content area and renders the home screen. The two helpers only read the view tree: picture draws
 * a view into a PNG file, and printTexts walks the tree depth first.
 */
package com.galnemex.rentCar;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galnemex.frame.utils.RegKeys;
import com.galnemex.frame.utils.RegUtils;
import com.galnemex.rentCar.ui.main.MainActivity;
import com.galnemex.rentCar.uiframe.IntroduceActivity;

/**
 * 程序的启动 (README "Start"): 本机上的替身后台 (AppTestBase 启动) 加上 Robolectric 里从启动界面起的应用,
 * 如新装后的首次启动: 引导页 (画面写到 target/guide.png), 划过它之后是首页; 打印首页可见的文字,
 * 并把它的画面写到 target/start.png。
 * 只做宿主的那一份工作。
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTestBase {

	@Test
	public void start() throws Exception {
		// Marks a fresh install, so building MainActivity starts the guide, which
		// getNextStartedActivity then hands to the next controller.
		RegUtils.putLong(RegKeys.KEY_IS_FIRST_INSTALL, 1); // 新装的应用
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// 首次启动先是引导页: 画下它的第一页, 再像用户那样划过它的三页, 回到首页
		IntroduceActivity guide = Robolectric.buildActivity(IntroduceActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		System.out.println("---- first screen: " + guide.getClass().getName());
		picture(guide.getWindow().getDecorView(), "target/guide.png");
		// Each swipe turns one guide page; the third, from the last page, closes the guide and
		// leaves the home screen in front.
		for (int i = 0; i < 3; i++) {
			swipeLeft(guide.findViewById(R.id.pager));
		}
		final ListView list = (ListView) main.findViewById(android.R.id.list);
		// 第一个界面: 定位、城市列表与车辆列表都已返回
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The adapter count includes header and footer views, so data rows exist only when
				// it exceeds their sum; with one header and nothing loaded it is 1 > 1 + 0, false.
				return list.getAdapter() != null
						&& list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount();
			}
		});
		// 图片由图片加载器在它自己的线程上取回: 再让主线程跑一会儿
		final long until = System.currentTimeMillis() + 2000;
		// The condition only turns true once the deadline passes, so this waits a fixed two
		// seconds however fast the list filled.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return System.currentTimeMillis() > until;
			}
		});
		View root = main.getWindow().getDecorView();
		System.out.println("---- then: " + main.getClass().getName());
		// 抽屉合着: 只打印内容区 (标题栏与列表) 的文字
		printTexts(root.findViewById(net.simonvt.menudrawer.R.id.md__content));
		picture(root, "target/start.png");
	}

	private static void picture(View root, String name) {
		try {
			// A view with zero width or height makes createBitmap throw; the catch below prints
			// that, like any native graphics failure, instead of failing the test.
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			File file = new File(name);
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("---- picture: " + file.getAbsolutePath());
		} catch (Throwable e) {
			System.out.println("---- no picture (native graphics): " + e);
		}
	}

	private static void printTexts(View v) {
		// Hidden views are skipped with their whole subtree, so a GONE section prints nothing.
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println(((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				printTexts(g.getChildAt(i));
			}
		}
	}
}
