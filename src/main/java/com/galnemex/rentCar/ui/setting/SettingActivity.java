/*
 * Shows the settings screen. initUI sets up the action bar and title, then connects the feedback
 * row to SimpleInputActivity, started without extras. No other control on this screen gets a
 * listener.
 */
package com.galnemex.rentCar.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galnemex.rentCar.R;
import com.galnemex.rentCar.ui.common.SimpleInputActivity;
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
		findViewById(R.id.ll_suggest_feedback).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 不带 intputType: 意见反馈
				startActivity(new Intent(SettingActivity.this, SimpleInputActivity.class));
			}
		});
	}
}
