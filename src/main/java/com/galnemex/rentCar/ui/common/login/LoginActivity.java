/*
 * Login screen built on the shared login base. It reuses the base's common views and adds a phone
 * field. The action bar's right button calls the call center, the register button is hidden, and
 * the login button sends the typed phone and password to the base's login method.
 */
package com.galnemex.rentCar.ui.common.login;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.galnemex.rentCar.R;
import com.galnemex.rentCar.utils.DisplayUtil;

/***
 * 登录
 */
public class LoginActivity extends LoginBaseActivity{
	protected EditText phoneNum;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void initUI() {
		super.initUI();
		initCommonUI();

		// The right action-bar button dials the call center instead of moving to a next step.
		nextListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				callCallCenter();
			}
		};

		initActionBar();
		setNextTitleBackground(R.drawable.btn_call_center);
		setTitle(R.string.login);
		findViewById(R.id.btn_register).setVisibility(View.GONE);
		findViewById(R.id.et_phone).setVisibility(View.VISIBLE);
		phoneNum = (EditText) findViewById(R.id.et_phone);
	}

	@Override
	protected void initData() {
		super.initData();
		// Read here so that the base's login knows whether to check auth status after a successful
		// login.
		isNeedToAuth = getIntent().getBooleanExtra("isNeedToAuth", false);

		findViewById(R.id.btn_login).setOnClickListener(listener);
	}

	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.btn_login:
					login(phoneNum.getText().toString(),
							password.getText().toString());
					break;
				default:
					break;
			}
		}
	};

	@Override
	protected void dealWithLayout() {
		// This acts only when the password field has focus and the keyboard is up. For example, a
		// scrollY of 0 below a requestY of 120 scrolls to 120, while a scrollY of 200 is left
		// alone.
		if (isFocus && isModeKeyboard) {
			int y = scrollView.getScrollY();
			int requestY = DisplayUtil.dip2px((int) getResources().getDimension(R.dimen.login_y_offset));
			if (y < requestY) {
				scrollView.smoothScrollTo(0, requestY);
			}

		}
	}

}
