/*
 * Shows a fixed list of choices and returns the tapped one under a result key with RESULT_OK. The
 * title, items and key come from three overridable methods, so subclasses change only those.
 */
package com.galnemex.rentCar.ui.renter.carconfigure;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.galnemex.rentCar.R;
import com.galnemex.rentCar.uiframe.BaseActivity;

/**
 * 变速箱选择 (RentCarFirstFragment 请求 4107): 返回 "carGearBox", "自动" 为自动挡, 其余为手动挡.
 * 排量、行驶里程的选择页沿用它, 只换标题、选项和返回的键.
 */
public class CarGearBoxActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 与品牌、型号列表同一个布局, 不用侧边字母栏
		setContentView(R.layout.activity_car_model_list);
		initUI();
		initData();
	}

	protected void initUI() {
		super.initUI();
		initActionBar();
		setTitle(getPickTitle());
		// Hides the side letter bar that comes with the shared layout.
		findViewById(R.id.sidrbar1).setVisibility(View.GONE);
	}

	@Override
	protected void initData() {
		super.initData();
		// getItems is called once here, so the list and the click handler see the same array even
		// if an override builds a new one on each call.
		final String[] items = getItems();
		ListView list = (ListView) findViewById(R.id.pb_listvew);
		list.setAdapter(new ArrayAdapter<String>(this, R.layout.listitem_car_model, R.id.tv_car_name, items));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// For example, tapping row 1 returns "手动" under carGearBox.
				intent.putExtra(getResultKey(), items[position]);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	protected String getPickTitle() {
		return "选择变速箱";
	}

	protected String[] getItems() {
		return new String[] { "自动", "手动" };
	}

	protected String getResultKey() {
		return "carGearBox";
	}
}
