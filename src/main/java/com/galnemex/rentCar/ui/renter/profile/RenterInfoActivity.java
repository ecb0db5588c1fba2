/*
 * Shows a car owner's profile: name, age, registration time, avatar thumbnail, acceptance and
 * reply rates, and a call option. initData reads the "userId" and "id" extras from the launching
 * intent. When userId is positive and the network check passes, it asks NetHTTPClient to fill a
 * RenterInfo. On success the callback hands that object to setValue, which fills the views and
 * keeps the phone number and full-size avatar URL in fields. The shared click listener reads those
 * fields to preview the avatar or place a call.
 */
package com.galnemex.rentCar.ui.renter.profile;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnemex.frame.model.bean.newbean.RenterInfo;
import com.galnemex.frame.model.bean.newbean.UserInfo;
import com.galnemex.frame.netapi.INetCallBack;
import com.galnemex.frame.netapi.NetHTTPClient;
import com.galnemex.frame.netapi.ResponseData;
import com.galnemex.rentCar.R;
import com.galnemex.rentCar.ui.common.dialog.PhotoPreviewDialog;
import com.galnemex.rentCar.uiframe.BaseActivity;
import com.galnemex.rentCar.utils.Utility;
import com.galnemex.rentCar.widget.CircleProgress;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * @ClassName: RenterInfoActivity
 * @Description:查看车主身份信息，电话等
 */
public class RenterInfoActivity extends BaseActivity {

	private ImageView avatar; // 头像
	private TextView briefName; // 姓名
	private TextView age; // 年龄
	private TextView registerDate; // 注册时间

	private CircleProgress receptanceRate; // 接单率
	private CircleProgress reversionRate; // 回复率

	/**
	 * Taken from the "userId" extra, defaulting to 0; at 0 or below no request is made.
	 */
	private long userId; // 车主登陆Id

	/**
	 * Both fields are written only by setValue when the response carries user info, so a click
	 * that comes before the data loads passes null.
	 */
	private String phoneNum = null;//车主手机号
	private String oraginalUrl = null;//车主头像图片链接地址

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_renter_info);
		initUI();
		// Runs after initUI because the request callback writes into the views that initUI looks
		// up.
		initData();
	}

	@Override
	protected void initUI() {
		super.initUI();
		initActionBar();
		setTitle("车主信息");

		avatar = (ImageView) findViewById(R.id.avatar);
		briefName = (TextView) findViewById(R.id.tv_brief_name);
		age = (TextView) findViewById(R.id.tv_age);
		registerDate = (TextView) findViewById(R.id.tv_date_register);
		reversionRate = (CircleProgress) findViewById(R.id.cp_reversion_rate);
		reversionRate.setVisibility(View.VISIBLE);
		receptanceRate = (CircleProgress) findViewById(R.id.cp_receptance_rate);
		receptanceRate.setVisibility(View.VISIBLE);
	}

	@Override
	protected void initData() {
		super.initData();
		userId = getIntent().getLongExtra("userId", 0);
		// The order id defaults to 0 and is only forwarded to the request, alongside the user id.
		final long orderId = getIntent().getLongExtra("id", 0);
		if (userId > 0) {
			getRenterInfo(userId, orderId);
		}
		// Attached even when no request runs, so tapping the avatar can open a preview with a null
		// URL.
		findViewById(R.id.avatar).setOnClickListener(listener);//查看车主头像
	}

	/**
	 * 设置车主显示信息
	 */
	private void setValue(final RenterInfo renterInfo) {
		final UserInfo user = renterInfo.getUserInfo();
		if (user != null) {
			// 车主姓名
			briefName.setText(user.getFullName());
			// 年龄，注册时间:
			if (user.getUserAge() > 0 && user.getUserAge() < 80) {
				age.setText(String.format("%d岁", user.getUserAge()));
			} else {
				age.setVisibility(View.GONE);
			}
			registerDate.setText(String.format("注册时间:%s",
					user.getUIRegisterTime()));

			// 车主 头像
            final DisplayImageOptions options = Utility.getAvatarThumbOptions();
            ImageLoader.getInstance().displayImage(
                    user.getThumbAvatarUrl(), avatar,
                    options);

            // Kept for the click listener, which dials this number and previews this full-size
            // image rather than the thumbnail shown here.
            phoneNum = user.getUserPhoneNum();
            oraginalUrl = user.getOriginalAvatarUrl();

		}
		// 接单率，回复率
		receptanceRate.setProgress(renterInfo.getOrderAccept());
		reversionRate.setProgress(renterInfo.getOrderReply());

		// The call button and row stay as the layout defines them unless a non-empty number
		// arrived; only then are they shown and given the listener.
		if (!TextUtils.isEmpty(phoneNum)) {
			findViewById(R.id.btn_call_phone).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_call_phone).setVisibility(View.VISIBLE);
			findViewById(R.id.btn_call_phone).setOnClickListener(listener);
			findViewById(R.id.ll_call_phone).setOnClickListener(listener);
		}
	}

	/**
	 * View点击事件监听
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
				// Both call views share one case, so either of them triggers the same call.
				case R.id.avatar://查看车主头像
					PhotoPreviewDialog.newInstance(RenterInfoActivity.this, oraginalUrl);
					break;
				case R.id.ll_call_phone:
				case R.id.btn_call_phone://打电话
					callPhone("", "", phoneNum);
					break;
				default:
					break;
			}
		}
	};

	/**
	 * 根据车主登陆ID请求车主信息
	 *
	 * @param userId
	 * @param orderId
	 */
	private void getRenterInfo(final long userId, final long orderId) {
		// When the check reports no network, the method returns at once and no view changes.
		if (Utility.isNetWorkOffAndNotify()) {
			return;
		}
		// The callback reads back this same instance it passed to the client, so the loaded data
		// reaches setValue through it.
		final RenterInfo renterInfo = new RenterInfo();
		NetHTTPClient.getInstance().getRenterInfo(this, false, "", userId,
				orderId, renterInfo, new INetCallBack() {
					public void onFinish(ResponseData response) {
						if (response.isSuccess()) {
							setValue(renterInfo);
						} else {
							// On failure only the response's error text is shown, and the views
							// keep their layout defaults.
							showToast(response.getErrorText());
						}
					}
				});
	}

}
