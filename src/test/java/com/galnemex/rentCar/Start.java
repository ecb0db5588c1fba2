package com.galnemex.rentCar;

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

import com.galnemex.rentCar.ui.main.MainActivity;

/**
 * 程序的启动 (README "Start"): 本机上的替身后台 (AppTestBase 启动) 加上 Robolectric 里从启动界面起的应用,
 * 直到第一个界面显示出来; 打印该界面可见的文字, 并把它的画面写到 target/start.png。
 * 只做宿主的那一份工作。
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTestBase {

	@Test
	public void start() throws Exception {
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final ListView list = (ListView) main.findViewById(android.R.id.list);
		// 第一个界面: 定位、城市列表与车辆列表都已返回
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null
						&& list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount();
			}
		});
		// 图片由图片加载器在它自己的线程上取回: 再让主线程跑一会儿
		final long until = System.currentTimeMillis() + 2000;
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return System.currentTimeMillis() > until;
			}
		});
		View root = main.getWindow().getDecorView();
		System.out.println("---- first screen: " + main.getClass().getName());
		// 抽屉合着: 只打印内容区 (标题栏与列表) 的文字
		printTexts(root.findViewById(net.simonvt.menudrawer.R.id.md__content));
		try {
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			File file = new File("target/start.png");
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("---- picture: " + file.getAbsolutePath());
		} catch (Throwable e) {
			System.out.println("---- no picture (native graphics): " + e);
		}
	}

	private static void printTexts(View v) {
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
