/*
 * Shows why an authentication was rejected and lets the user resubmit. The rejection is either for
 * a renter's car listing or for a hirer's identity documents. Intent flags read in initData pick
 * the case and start one network request. That request's callback puts the rejected items and
 * their reasons in front of the tip text. The case, kept in refuseType, later decides which screen
 * submit opens and what data it carries; the top-bar action and the bottom button both lead to
 * submit.
 */
package com.galnemex.rentCar.ui.common.profile.authstatus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galnemex.frame.model.bean.AuthResult;
import com.galnemex.frame.model.bean.CarPic;
import com.galnemex.frame.model.bean.MyOnAuditCarInfo;
import com.galnemex.frame.netapi.INetCallBack;
import com.galnemex.frame.netapi.NetHTTPClient;
import com.galnemex.frame.netapi.ResponseData;
import com.galnemex.frame.types.AuthType;
import com.galnemex.frame.types.PicAuthStatus;
import com.galnemex.rentCar.R;
import com.galnemex.rentCar.ui.renter.rentcar.RentCarFirtStepActivity;
import com.galnemex.rentCar.uiframe.BaseActivity;
import com.galnemex.rentCar.utils.Utility;

import java.util.ArrayList;

/**
 * 认证失败页面
 * 租客/出租者
 * 
 */
public class RefuseAuthActivity extends BaseActivity {

	/**
	 * 展示的信息
	 */
	private TextView textTips;

	/**
	 * 车辆数据
	 */
	private MyOnAuditCarInfo myOnAuditCarInfo = new MyOnAuditCarInfo();

	/**
	 * 认证图片数据
	 */
	private ArrayList<AuthResult> arrayAuthPic = new ArrayList<AuthResult>();

	/**
	 * 认证失败的类型
	 */
	private final int refuseTypeRenter = 1;
	private final int refuseTypeHirer = 2;
	/**
	 * Stays 0 until initData sets one of the two codes above; with 0, submit does nothing.
	 */
	private int refuseType = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_auth_reject);
		// initUI must run before initData, because the callbacks started from initData write into
		// textTips, which is found in initUI.
		initUI();
		initData();
	}

	@Override
	protected void initUI() {
		super.initUI();
		initActionBar();

		// The top-bar action goes to the same submit path as the bottom button.
		preListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		};

		setTitle(R.string.title_submit_auth);
		textTips = (TextView) findViewById(R.id.tv_content);
	}

	@Override
	protected void initData() {
		super.initData();

		boolean isRenterRefuse = false;
		boolean isHirerRefuse = false;

		//判断状态
		isRenterRefuse = getIntent().getBooleanExtra("isRenterRefuse", false);
		isHirerRefuse = getIntent().getBooleanExtra("isHirerRefuse", false);
		
		if (isRenterRefuse) {
			refuseType = refuseTypeRenter;
			showRefuseCars();
		}
		
		// The two flags are checked independently. If both are true, both requests start and
		// refuseType ends as the hirer code, so submit takes the hirer path.
		if (isHirerRefuse) {
			refuseType = refuseTypeHirer;
			showRefuseIds();
		}

		findViewById(R.id.btn_submit).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						submit();
					} 
				}); 
	}
	 
	private void showRefuseIds() {
		// Nothing is requested when offline, so the tip keeps its layout text, but refuseType is
		// already set.
		if (!Utility.isNetWorkOffAndNotify()) {
			final ArrayList<AuthResult> authResult = new ArrayList<AuthResult>();
			// The empty list is passed to the request and read back in the callback. It is kept in
			// arrayAuthPic for submit only when the response succeeds.
			NetHTTPClient.getInstance().queryHirerAuthStatus(getApplicationContext(), false, "", authResult, new INetCallBack() {

				@Override
				public void onFinish(ResponseData response) {
					if(response.isSuccess()){
						arrayAuthPic = authResult;
						showRefuseIdsText(authResult);
					}
				}

			});
		}
	}

	private void showRefuseCars() {
		if (!Utility.isNetWorkOffAndNotify()) {
			NetHTTPClient.getInstance().doLastRentCar(getApplicationContext(), false, "", myOnAuditCarInfo, new INetCallBack() {

				@Override
				public void onFinish(ResponseData response) {
					// An id of 0 or less is treated as no car on record, so nothing is shown. Car
					// photo reasons are written first and document reasons second; because each
					// write prepends, the document lines end up on top.
					if (response.isSuccess() && myOnAuditCarInfo.getId() > 0) {

						// 车辆的认证记录
						ArrayList<AuthResult> carAuthPic = myOnAuditCarInfo.getCarAuthPic();

						showRefuseCarsText(myOnAuditCarInfo.getImageList());
						showRefuseIdsText(carAuthPic);
					}
				}
			});
		}
	}

	/**
	 * 显示 身份认证不通过的信息
	 */
	private void showRefuseIdsText(ArrayList<AuthResult> list) {
		// One line is built per rejected entry, as a label plus the refuse reason, and all of them
		// go above the existing text. For example, a rejected driver licence gives "驾驶证 :reason",
		// then the old text. Entries that are not rejected are skipped; a type without a case gets
		// an empty label.
		StringBuilder builder = new StringBuilder();

		for (AuthResult auth : list) {
			PicAuthStatus state = auth.getAuthStatus();

			if (state == PicAuthStatus.eStatusReject) {
				String str = "";
				AuthType type = auth.getAuthType();
				switch (type) {
				case eAuthIDCardFront:					//身份证
					str = "身份证 :";
					break;
				case eAuthDriverFront:					//驾驶证
					str = "驾驶证 :";
					break;
				case eAuthCarAuthFront:					//行驶证
					str = "行驶证 :";
					break;
				case eAuthInsurance:					//交强险
					str = "交强险扫描件 :";
					break;
				default:
					break;
				}

				builder.append(str).append(auth.getRefuseReason()).append("\n");
			}
		}

		// Prepending instead of replacing keeps the text from earlier calls, and each call adds
		// one more trailing newline.
		String orginText = textTips.getText().toString();
		builder.append(orginText);
		builder.append("\n");

		textTips.setText(builder.toString());
	}

	/**
	 * 显示 车辆审核不通过的信息
	 */
	private void showRefuseCarsText(ArrayList<CarPic> carImageList) {
		StringBuilder builder = new StringBuilder();

		for (CarPic carPic : carImageList) {
			// A car photo holds its audit state as an int, so it is compared with the enum's
			// numeric value.
			if (carPic.getAuditType() == PicAuthStatus.eStatusReject.getValue()) {

				// Image types are shown one-based: type 0 is shown as "车辆图片1".
				int index = carPic.getImageType() + 1;
				builder.append("车辆图片").append(index).append(":").append(carPic.getRefuseReason()).append("\n");
			}
		}

		String orginText = textTips.getText().toString();
		builder.append(orginText);
		builder.append("\n");

		textTips.setText(builder.toString());
	}

	private void submit() {
		switch (refuseType) {
		// Reopens identity authentication with the records fetched in showRefuseIds. arrayAuthPic
		// is still empty if that request failed or never ran.
		case refuseTypeHirer:
			Intent intent = new Intent();
			// 租客重新认证
			intent.putExtra("isRenterRefuse", true);
			intent.putExtra("authData", arrayAuthPic);
			intent.setClass(RefuseAuthActivity.this, HirerNewAuthActivity.class);
			startActivity(intent);
			break;
		case refuseTypeRenter:
			// 出租者重新发布
			Intent intentRecovery = new Intent();
			intentRecovery.setClass(RefuseAuthActivity.this, RentCarFirtStepActivity.class);
			intentRecovery.putExtra("isRecovery", true);
			intentRecovery.putExtra("myOnAuditCarInfo", myOnAuditCarInfo);
			startActivity(intentRecovery);
			break;
		default:
			break;
		}
	}
}
