/*
 * Single text-input screen whose title, hint, length limit and button text depend on the
 * "intputType" Intent extra. initData reads the type after the views are found, then
 * setTitleAndHint configures the screen. For the car-description type it also reads the "carInfo"
 * extra and pre-fills the current description. When the save button is pressed with that type, the
 * trimmed text is sent to the server. Success broadcasts an update and closes a page through
 * ActivityStackManager; failure shows the server's error text.
 */
package com.galnemex.rentCar.ui.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.galnemex.frame.model.bean.CarInfo;
import com.galnemex.frame.netapi.INetCallBack;
import com.galnemex.frame.netapi.NetHTTPClient;
import com.galnemex.frame.netapi.ResponseData;
import com.galnemex.rentCar.R;
import com.galnemex.rentCar.uiframe.ActivityStackManager;
import com.galnemex.rentCar.uiframe.BaseActivity;
import com.galnemex.rentCar.utils.Utility;

/**
 * 简单文字输入页
 *
 */
public class SimpleInputActivity extends BaseActivity {

	//反馈类型
	public static final int SUGGEST_FEEDBACK = 0;
	/**
	 * APPRAISE_FOR_HIRE goes to the default branch of setTitleAndHint, so its screen keeps the
	 * layout's own title, hint and button text.
	 */
	public static final int APPRAISE_FOR_HIRE = 1;
	public static final int DESC_ROR_CAR = 2; //车辆描述
	
	private CarInfo carInfo;
	private int messageType; 
	private EditText editText;
	private Button submit;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suggestion_feedback);
		initUI();
		initData();	
	}
	
	
	@Override
	protected void initUI() {
		super.initUI();
		initActionBar();
		editText = (EditText)findViewById(R.id.et_suggestion_feedback);
	}
	
	@Override
	protected void initData() {
		super.initData();
		// A missing extra gives 0, the feedback type. submit is found before setTitleAndHint runs,
		// because that method sets the button's text.
		messageType = getIntent().getIntExtra("intputType", 0);
		submit = (Button) findViewById(R.id.btn_save);
		submit.setOnClickListener(listener);
		
		setTitleAndHint(messageType); 
	}
	
	private void setTitleAndHint(int type)
	{
		switch (type)
		{
			case SUGGEST_FEEDBACK:
				setTitle(R.string.suggest_feedback);
				editText.setHint(R.string.hint_input_appraise);
				editText.setFilters(new InputFilter[] { new LengthFilter(200) });//200长度限制
				submit.setText("提交反馈");
				break;
			case DESC_ROR_CAR:
				setTitle(R.string.title_car_desc);
				carInfo = (CarInfo)getIntent().getSerializableExtra("carInfo");
				editText.setFilters(new InputFilter[] { new LengthFilter(140) });//140长度限制
				// An existing description is put in the field so it can be edited; with none, a
				// hint says what to write.
				if (carInfo == null || TextUtils.isEmpty(carInfo.getCarDesc()))
				{
					editText.setHint("描述你的车辆，对租客的要求以及交车须知，最多140字");
				}
				else
				{
					editText.setText(carInfo.getCarDesc());
				}
				break;
			default:
				break;
		}
	}
	
	
	OnClickListener listener = new OnClickListener() {
		
		@Override
		public void onClick(View view) {
			// Only the save button is handled, and among the types only DESC_ROR_CAR leads to a
			// request.
			switch(view.getId()){	
				case R.id.btn_save:{
					switch (messageType)
					{
						case SUGGEST_FEEDBACK:
							break;
						case APPRAISE_FOR_HIRE:
							break;
						case DESC_ROR_CAR:
							setRentCarDesc();
							break;
						default:
							break;
					}
				}
			}
		}
	};
	
	
	/**
	 * 修改车辆描述
	 */
	public void setRentCarDesc(){
		// Stops before any request when the network check reports that the device is offline.
		if(Utility.isNetWorkOffAndNotify()){
			return;
		}
		// carInfo is only read for the car-description type, and without it there is no car id to
		// send.
		if(carInfo == null){
			return;
		}
		// Leading and trailing spaces are removed, so an entry of only spaces is sent as an empty
		// description.
		String carDesc = editText.getText().toString().trim();
		// The request carries the car's id and the new text; the callback receives the server
		// response.
		NetHTTPClient.getInstance().modifyRentedCarDesc(this, true, "", carInfo.getId(), carDesc, new INetCallBack() {
			@Override
			public void onFinish(ResponseData data) {
				if(data.isSuccess()){
					// Other screens listening for "com.galnemex.rentCar.mycar_update" are told to
					// refresh the car. Then the activity stack manager closes a page.
					LocalBroadcastManager.getInstance(SimpleInputActivity.this).sendBroadcast(new Intent("com.galnemex.rentCar.mycar_update"));
					ActivityStackManager.getInstance().finishActivity();
				}else{
					
					showToast(data.getErrorText());
				}
			}
		});
	}
}
