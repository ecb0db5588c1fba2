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
 * 排量选择 (RentCarFirstFragment 请求 4108): 返回 "carOutputVoluem", 为 R.array.output_volume 的一项.
 */
public class CarOutputVolumeActivity extends BaseActivity {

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
		setTitle("选择排量");
		findViewById(R.id.sidrbar1).setVisibility(View.GONE);
	}

	@Override
	protected void initData() {
		super.initData();
		final String[] items = getResources().getStringArray(R.array.output_volume);
		ListView list = (ListView) findViewById(R.id.pb_listvew);
		list.setAdapter(new ArrayAdapter<String>(this, R.layout.listitem_car_model, R.id.tv_car_name, items));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("carOutputVoluem", items[position]);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}
}
