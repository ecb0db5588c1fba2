/*
 * Hosts RentCarFirstFragment for editing the basic information of a car from the garage. The
 * activity passes in the car taken from the myCarInfo extra, marked as a modification, and the
 * submit button calls the fragment's submitData.
 */
package com.galnemex.rentCar.ui.renter.mycar;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.galnemex.frame.model.bean.MyCarInfo;
import com.galnemex.rentCar.R;
import com.galnemex.rentCar.ui.renter.fragment.RentCarFirstFragment;
import com.galnemex.rentCar.uiframe.BaseActivity;

/**
 * 我的车库 - 编辑车主信息界面
 */
public class EditMyCarFirstActivity extends BaseActivity {
	
	private RentCarFirstFragment fragment;
	private MyCarInfo myCarInfo;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_car_first_step);

		initUI();
		// On a fresh start a new fragment is added under its class-name tag. After recreation, the
		// tag is used to find the fragment the FragmentManager restored instead of adding a second
		// one.
		if (null == savedInstanceState) {
			fragment = new RentCarFirstFragment();
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.replace(R.id.fragment, fragment, RentCarFirstFragment.class.getName());
			ft.commit();
		} else {
			fragment = (RentCarFirstFragment) getSupportFragmentManager().findFragmentByTag(RentCarFirstFragment.class.getName());
		}
		
		// Runs after the fragment reference is set, because initData writes that fragment's
		// arguments.
		initData();
	}

	/**
	 * 初始化UI。
	 */
	@Override
	protected void initUI() {
		super.initUI();
		initActionBar();
		setTitle(R.string.title_modify_basic_info);
	}

	/**
	 * 初始化Model数据。
	 */
	@Override
	protected void initData() {
		super.initData();
		
		// The myCarInfo extra is required; without it getCar() fails.
		myCarInfo = (MyCarInfo) getIntent().getSerializableExtra("myCarInfo");
		//模拟一步开始参数
		Bundle bundle = new Bundle();
		bundle.putSerializable("carInfo", myCarInfo.getCar());
		bundle.putBoolean("isModify", true);
		// A restored fragment keeps the arguments it had before, so they are only set the first
		// time.
		if (null == fragment.getArguments()) {
			fragment.setArguments(bundle);
		}
		
		findViewById(R.id.btn_submit_and_next).setOnClickListener(listener);
	}
	
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_submit_and_next:
				fragment.submitData();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Returns the info read in initData, which is null until initData has run.
	 */
	public MyCarInfo getMyCarInfo() {
		return myCarInfo;
	}
	
}
