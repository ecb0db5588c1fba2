/*
 * Confirms that authentication documents were submitted and are awaiting review. The title is
 * chosen from the isHirerAuth intent extra.
 */
package com.galnemex.rentCar.ui.common.profile.authstatus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galnemex.rentCar.R;
import com.galnemex.rentCar.ui.main.MainActivity;
import com.galnemex.rentCar.uiframe.ActivityStackManager;
import com.galnemex.rentCar.uiframe.BaseActivity;

public class WaitAuthActivity extends BaseActivity {

	private TextView textTips;
	private boolean isHirerAuth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_auth_complete);
		initUI();
		initData();
	}

	@Override
	protected void initUI() {
		super.initUI();
		preListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no MainActivity on the stack, back starts a new one and finishes every
				// stacked activity. Otherwise only the current activity is finished, returning to
				// the existing stack.
				if(ActivityStackManager.getInstance().getActivity(MainActivity.class) == null){
					Intent mainIntent = new Intent(WaitAuthActivity.this, MainActivity.class);
					startActivity(mainIntent);
					ActivityStackManager.getInstance().finishAllActivity();
				}else{
					ActivityStackManager.getInstance().finishActivity();
				}
			}
		};
		initActionBar();

		textTips = (TextView) findViewById(R.id.tv_content);
		textTips.setText(R.string.explain_auth_wait_complete);
	}

	@Override
	protected void initData() {
		super.initData();
		
		isHirerAuth = getIntent().getBooleanExtra("isHirerAuth", false);
		
		// The extra defaults to false, so a missing flag shows the general submit title.
		if(isHirerAuth){
			setTitle(R.string.title_hirer_auth); 
		}else{
			setTitle(R.string.title_submit_auth);
		}
	}
}
