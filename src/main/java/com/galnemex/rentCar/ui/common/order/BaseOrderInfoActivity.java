/*
 * Base screen for one order. getOrderInfo asks NetHTTPClient to fill the shared orderInfo, and on
 * success setValue fills the layout from it. setValue inflates one of two ViewStubs, either an
 * interrupt view showing the refusal reason or the normal order view, and wires its rows to one
 * click listener. That listener opens the profile, order detail, car detail or map screens.
 * isHirerOrderInfo comes from the launching intent and picks which profile screen opens and
 * whether the rating is filled. A cancel goes through a confirm dialog, a cancel request, a local
 * list-update broadcast and a reload.
 */
package com.galnemex.rentCar.ui.common.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.galnemex.frame.model.bean.newbean.Car;
import com.galnemex.frame.model.bean.newbean.CarLocationInfo;
import com.galnemex.frame.model.bean.newbean.MyOrderInfo;
import com.galnemex.frame.model.bean.newbean.Order;
import com.galnemex.frame.model.bean.newbean.UserInfo;
import com.galnemex.frame.netapi.INetCallBack;
import com.galnemex.frame.netapi.NetHTTPClient;
import com.galnemex.frame.netapi.ResponseData;
import com.galnemex.frame.types.HirerOrderStatus;
import com.galnemex.rentCar.R;
import com.galnemex.rentCar.ui.common.dialog.CustomAlertDialog;
import com.galnemex.rentCar.ui.common.dialog.SingleButtonDialog;
import com.galnemex.rentCar.ui.common.map.MapDetailActivity;
import com.galnemex.rentCar.ui.hirer.detail.CarInfoDetailActivity;
import com.galnemex.rentCar.ui.hirer.profile.HirerInfoActivity;
import com.galnemex.rentCar.ui.renter.profile.RenterInfoActivity;
import com.galnemex.rentCar.uiframe.BaseActivity;
import com.galnemex.rentCar.utils.Utility;
import com.nostra13.universalimageloader.core.ImageLoader;

public class BaseOrderInfoActivity extends BaseActivity {

	private ImageView avatar;
	private TextView nickName;
	private TextView obtainCarTime;
	private TextView revertCarTime;
	private TextView tenancy;
	private TextView carModel;
	private TextView carPlate;
	private TextView carGearBox;
	private TextView obtainAddrs;
	private TextView drivieAge;
	private RatingBar ratingBar;
	/**
	 * Sent in the click intents and the cancel request, and used for the reload after a cancel;
	 * while it keeps its default 0 that reload sends nothing, because getOrderInfo needs an id
	 * above 0.
	 */
	protected long orderId;
	/**
	 * Created empty in onCreate and passed to every getOrderInfo request; setValue and the click
	 * handler read this same instance.
	 */
	protected MyOrderInfo orderInfo;
	private boolean isInflated=false;//普通订单信息是否已加载
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		orderInfo = new MyOrderInfo();
		// Defaults to false when the intent lacks the extra. The field initializer runs before
		// onCreate, so the value set here is the one in effect.
		isHirerOrderInfo=getIntent().getBooleanExtra("isHirerOrder", false);
	}
	protected boolean isHirerOrderInfo=false;
	/**
	 * Returns true only when the normal order view was filled. A null info, an interrupted order
	 * (even after its reason is shown) or a missing stub all give false.
	 */
	protected boolean setValue(MyOrderInfo info){
		if (info==null) {
			return false;
		}
		//订单异常中断
		if (info.isSystemInterruptOrder()) {
			ViewStub interruptOrderView=(ViewStub) findViewById(R.id.vs_system_interrupt);
			// ViewStub.inflate removes the stub from the layout, so a later call for an
			// interrupted order returns here without updating the reason text.
			if(interruptOrderView==null){
				return false;
			}else {
				interruptOrderView.inflate();
			}
			TextView tv=(TextView) findViewById(R.id.tv_interrupt_reason);
			tv.setText(info.getRefuseReason());
			return false;
		}else {
			ViewStub orderInfoView=(ViewStub) findViewById(R.id.vs_normal_order);
			if (!isInflated) {
				// The flag lets repeated calls, such as the reload after a cancel, refresh views
				// already inflated instead of looking for a stub that is gone. It is set before
				// the null check, so a stub missing the first time is never looked for again.
				isInflated=true;
				if (orderInfoView==null) {
					return false;
				}else {
					orderInfoView.inflate();
				}
			}
			 // Views are looked up again on every call, so a reload rewrites the same inflated
			 // layout.
			 avatar=(ImageView) findViewById(R.id.avatar);
			 nickName=(TextView) findViewById(R.id.tv_nick_name);
			 UserInfo userInfo=info.getUserInfo();
			 if (userInfo!=null) {
				 nickName.setText(userInfo.getFullName());
				 ImageLoader.getInstance().displayImage(userInfo.getThumbAvatarUrl(), avatar, Utility.getAvatarThumbOptions());
				 // The rating is filled only outside hirer mode; in hirer mode ratingBar is never
				 // assigned.
				 if (!isHirerOrderInfo) {
					 drivieAge=(TextView) findViewById(R.id.tv_drive_age);
					 ratingBar = (RatingBar) findViewById(R.id.ratingbar);
					 ratingBar.setRating(userInfo.getHirerAppraiseScore());
				}
			}
			 
			 obtainCarTime=(TextView) findViewById(R.id.tv_obtain_car_time);
			 revertCarTime=(TextView) findViewById(R.id.tv_revert_car_time);
			 tenancy=(TextView) findViewById(R.id.tv_tenancy);
			 carModel=(TextView) findViewById(R.id.tv_car_model);

			carPlate=(TextView) findViewById(R.id.tv_car_plate);
			 carGearBox=(TextView) findViewById(R.id.tv_car_gearbox);
			 obtainAddrs=(TextView) findViewById(R.id.tv_obtain_addrs);
			 findViewById(R.id.ll_use_info).setOnClickListener(listener);
			 findViewById(R.id.ll_order_info).setOnClickListener(listener);
			 findViewById(R.id.ll_car_info).setOnClickListener(listener);
			 // For a finished order the address row is hidden and gets no click listener, so the
			 // map screen cannot be opened from it.
			 if (info.isOrderProgressFinish()) {
				findViewById(R.id.ll_obtain_addrs).setVisibility(View.GONE);
			}else {
				findViewById(R.id.ll_obtain_addrs).setVisibility(View.VISIBLE);
				findViewById(R.id.ll_obtain_addrs).setOnClickListener(listener);
			}
			 Order order=info.getOrder();
			 // A null order, car or location part leaves its text views showing what they showed
			 // before.
			 if (order!=null) {
				 obtainCarTime.setText(order.getUIObtainCarTime());
				 revertCarTime.setText(order.getUIRevertCarTime());
				 tenancy.setText(order.getHireDuration());
			}
			 Car car=info.getCar();
			 if (car!=null) {
				carModel.setText(car.getCarBrand());
				carPlate.setText(car.getCarPlate());
				carGearBox.setText(car.getUIGearbox());
			}
			 CarLocationInfo carLocationInfo=info.getCarLocationInfo();
			 if (carLocationInfo!=null) {
				obtainAddrs.setText(carLocationInfo.getObtainCarAddrs());
			}
		}
		return true;
	}

	/**
	 * One listener serves every row; each case reads orderInfo as last filled by a request.
	 */
	View.OnClickListener listener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_use_info:
				Intent intentInfo=new Intent();
				// Outside hirer mode the profile opened is HirerInfoActivity; in hirer mode it is
				// RenterInfoActivity with the phone flag worked out below.
				if (!isHirerOrderInfo){
					intentInfo.setClass(BaseOrderInfoActivity.this, HirerInfoActivity.class);
				}
				else {
					intentInfo.setClass(BaseOrderInfoActivity.this, RenterInfoActivity.class);
					boolean isShowRenterInfo=true;
					// The renter's phone is hidden while the order waits for payment, and for
					// cancelled orders the system cancelled or the customer cancelled without a
					// violation. A customer cancel with a violation keeps it shown.
					if (orderInfo.getHirerOrderStatus()==HirerOrderStatus.eStatusWaitPay) {
						isShowRenterInfo=false;
					}
					if (orderInfo.getHirerOrderStatus()==HirerOrderStatus.eStatusCancel) {
						if (orderInfo.isSystemAutoCancel()) {//系统自动取消
							isShowRenterInfo=false;
						}else if (orderInfo.isSelfCancelOrder()&&!orderInfo.isHasViolation()) {//客户主动取消，未产生违约
							isShowRenterInfo=false;
						}
					}
					intentInfo.putExtra("isShowRenterPhone", isShowRenterInfo);
				}
				intentInfo.putExtra("id", orderId);
				// When orderInfo holds no user info, the profile is not opened.
				if (orderInfo.getUserInfo()==null) {
					break;
				}
				intentInfo.putExtra("userId", orderInfo.getUserInfo().getUserId());
				startActivity(intentInfo);
				break;
			case R.id.ll_order_info:
				Intent intentOrder=new Intent(BaseOrderInfoActivity.this, OrderDetailActivity.class);
				intentOrder.putExtra("id", orderId);
				intentOrder.putExtra("isHirerOrder", isHirerOrderInfo);
				startActivity(intentOrder);
				break;
			case R.id.ll_car_info:
				// With no car in orderInfo the tap does nothing.
				if (orderInfo.getCar()==null) {
					break;
				}
				Intent intentCar=new Intent(BaseOrderInfoActivity.this, CarInfoDetailActivity.class);
				intentCar.putExtra("id", orderInfo.getCar().getCarId());
				startActivity(intentCar);
				break;
			case R.id.ll_obtain_addrs:
				Intent intentMap=new Intent(BaseOrderInfoActivity.this, MapDetailActivity.class);
				// The whole Order goes under the key "object", so putExtra needs it to be
				// Serializable or Parcelable.
				intentMap.putExtra("object", orderInfo.getOrder());
				startActivity(intentMap);
				break;
			default:
				break;
			}
		}
	};
	
	private void doSubmitCancelOrder(final boolean isHirerCancel){
		// The request is sent only when isNetWorkOffAndNotify returns false, and carries the
		// order's current status value.
		if (!Utility.isNetWorkOffAndNotify()) {
			NetHTTPClient.getInstance().doCancelOrder(this, true, "",
					isHirerCancel, orderId,
					orderInfo.getHirerOrderStatus().getValue(),
					new INetCallBack() {

				@Override
				public void onFinish(ResponseData response) {
					// On success a local broadcast tells listening screens to refresh their lists,
					// then this order is fetched again so the view shows its new state.
					if (response.isSuccess()) {
						LocalBroadcastManager.getInstance(BaseOrderInfoActivity.this).sendBroadcast(new Intent("com.galnemex.rentCar.listview_update"));
						loadData(orderId);
					}else {
						showToast(response.getErrorText());
					}
				}
			});
		}
	}
	/**
	 * Only the OK button of the confirm dialog submits the cancel; isHirerCancel is passed through
	 * unchanged.
	 */
	protected void doCancelOrder(final boolean isHirerCancel){
		CustomAlertDialog alertDialog=CustomAlertDialog.newInstance(this, new CustomAlertDialog.OnButtonClickListener() {
			
			@Override
			public void onButtonCilck(View view, boolean isOk) {
				if (isOk) {
					doSubmitCancelOrder(isHirerCancel);
				}
			}
		});
		alertDialog.setCustomeTitle("取消订单？");
		alertDialog.setContent("车主将不再收到提醒，押金预授权将取消");
		alertDialog.show();
	}

	/**
	 * The cancel flow also reloads through this method, so an override changes that reload too.
	 */
	protected void loadData(long mOrderId){
		getOrderInfo(mOrderId);
	}
	/**
	 * The button callback does nothing. An empty or null title or content leaves that part of the
	 * dialog as the dialog class sets it.
	 */
	protected void showDialog(String title,String content){
		SingleButtonDialog singleButtonDialog=SingleButtonDialog.newInstance(this, new SingleButtonDialog.OnButtonClickListener() {
			
			@Override
			public void onButtonCilck(View view) {
			}
		});
		if (!TextUtils.isEmpty(title)) {
			singleButtonDialog.setTitle(title);
		}
		if (!TextUtils.isEmpty(content)) {
			singleButtonDialog.setCustomeTitle(content);
		}
		singleButtonDialog.show();
	}
	protected void getOrderInfo(final long mOrderId){
		// When offline or with an id of 0 or less no request is made and nothing is called back.
		if (!Utility.isNetWorkOffAndNotify() && mOrderId>0) {
			NetHTTPClient.getInstance().getOrderInfo(this, true, "", mOrderId, orderInfo, new INetCallBack() {
				
				@Override
				public void onFinish(ResponseData response) {
					if (response.isSuccess()) {
						// setValue reads the same orderInfo instance that was handed to the
						// request, so the response is expected to land in it; the return value of
						// setValue is ignored.
						setValue(orderInfo);
					}else {
						showToast(response.getErrorText());
					}
				}
			});
		}
	}
}
