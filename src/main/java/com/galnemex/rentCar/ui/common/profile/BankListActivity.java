/*
 * Lists bank names from the bank_list string array. When one is tapped, it returns the name under
 * the extra "bank" with RESULT_OK and closes the screen through ActivityStackManager.
 */
package com.galnemex.rentCar.ui.common.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galnemex.rentCar.R;
import com.galnemex.rentCar.ui.adapter.PopWindowListAdapter;
import com.galnemex.rentCar.uiframe.ActivityStackManager;
import com.galnemex.rentCar.uiframe.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 选择开户银行: 选中的银行名称以 "bank" 返回给提现页面 (MyEnchashmentActivity)
 */
public class BankListActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bank_list);
		initUI();
		initData();
	}

	@Override
	protected void initUI() {
		super.initUI();
		initActionBar();
		setTitle("选择开户银行");
	}

	@Override
	protected void initData() {
		super.initData();
		// The array is copied into an ArrayList because the adapter takes an ArrayList rather than
		// a plain array.
		ArrayList<String> banks = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.bank_list)));
		ListView listview = (ListView) findViewById(R.id.listview);
		listview.setAdapter(new PopWindowListAdapter(this, banks));
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// The adapter's getItem returns the bank name String, which is what the caller
				// reads back.
				intent.putExtra("bank", (String) parent.getAdapter().getItem(position));
				// The result is set before finishing so that it is delivered to the calling
				// activity.
				setResult(RESULT_OK, intent);
				ActivityStackManager.getInstance().finishActivity();
			}
		});
	}
}
