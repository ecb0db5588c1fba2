package com.galnemex.rentCar.ui.setting;

import android.os.Bundle;

import com.galnemex.rentCar.R;
import com.galnemex.rentCar.uiframe.BaseActivity;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);

		initUI();
	}

	@Override
	protected void initUI() {
		super.initUI();
		initActionBar();
		setTitle(R.string.title_setting);
	}
}
