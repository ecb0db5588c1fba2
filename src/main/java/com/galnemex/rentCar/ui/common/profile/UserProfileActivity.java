/*
 * Shows the user's profile menu: one click listener sends each row to its own screen or to logout,
 * and a label shows the account balance fetched from the server. A local broadcast on the
 * account-update action only raises a flag. onResume sees that flag, fetches the balance again and
 * clears it, so changes made elsewhere show when this screen returns. Logout asks the server,
 * clears the global session whatever the response, announces the profile change and closes every
 * activity but MainActivity. The receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.galnemex.rentCar.ui.common.profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galnemex.frame.GlobalInfo;
import com.galnemex.frame.model.bean.AccountBalance;
import com.galnemex.frame.netapi.INetCallBack;
import com.galnemex.frame.netapi.NetHTTPClient;
import com.galnemex.frame.netapi.ResponseData;
import com.galnemex.rentCar.R;
import com.galnemex.rentCar.ui.main.MainActivity;
import com.galnemex.rentCar.ui.setting.AboutUsActivity;
import com.galnemex.rentCar.ui.setting.SettingActivity;
import com.galnemex.rentCar.ui.setting.ShareActivity;
import com.galnemex.rentCar.ui.setting.WebActivity;
import com.galnemex.rentCar.uiframe.ActivityStackManager;
import com.galnemex.rentCar.uiframe.BaseActivity;
import com.galnemex.rentCar.utils.Utility;

/**
 * 个人中心
 */

public class UserProfileActivity extends BaseActivity {

	/**
	 * Balance label, found in initUI and written only from the getAccountBalance callback, so
	 * initUI has to run before any balance request.
	 */
	private TextView textAccount;

    /**
     * Set by the receiver and consumed in onResume; it starts false because initData already
     * fetches the balance once.
     */
    private boolean isReLoadAccount = false;
    /**
     * The broadcast can arrive while the activity is in the background, so it only records that a
     * refresh is needed and touches no views.
     */
    private BroadcastReceiver receiver  = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            isReLoadAccount = true;
        }
    };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_profile);
		// initUI comes first because initData starts a balance request whose callback writes
		// textAccount.
		initUI();
        initData();

        // Listens on the app-local bus for the account-update action only; it must stay paired
        // with the unregister in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver,new IntentFilter("com.galnemex.rentCar.myaccount_update"));
	}

    @Override
    protected void onDestroy() {
        // Matches the registration in onCreate so the local broadcast manager drops its reference
        // to this receiver.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
	protected void initUI() {
		super.initUI();
		initActionBar();
		setTitle(R.string.self);
		setNextTitleBackground(R.drawable.btn_exit);

        textAccount = (TextView)this.findViewById(R.id.tv_my_account);
	}

    @Override
    protected void initData() {
        super.initData();

        // Every row and the logout button share one listener, and onClick tells them apart by view
        // id, so a new row needs both a line here and a case there.
        findViewById(R.id.tv_basic_profile).setOnClickListener(listener);
        findViewById(R.id.tv_setting).setOnClickListener(listener);
        findViewById(R.id.tv_discount_code).setOnClickListener(listener);
        findViewById(R.id.tv_my_follow).setOnClickListener(listener);
        findViewById(R.id.tv_how_to_use).setOnClickListener(listener);
        findViewById(R.id.tv_how_to_hire).setOnClickListener(listener);
        findViewById(R.id.tv_how_to_make_meony).setOnClickListener(listener);
        findViewById(R.id.tv_term_service).setOnClickListener(listener);
        findViewById(R.id.ll_my_account).setOnClickListener(listener);
        findViewById(R.id.btn_login_out).setOnClickListener(listener);
        findViewById(R.id.tv_about).setOnClickListener(listener);
        findViewById(R.id.tv_share).setOnClickListener(listener);

        TextView textView = (TextView)findViewById(R.id.btn_login_out);
        // If the user has no mobile number, the logout button keeps the text from the layout;
        // otherwise the number is shown in parentheses.
        String phone = GlobalInfo.getInstance().getUser().getUIMobile();
        if(!TextUtils.isEmpty(phone))
            textView.setText(String.format("登出(%s)", phone));

        //查询账户余额
        getAccountBalance();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches only when an update broadcast arrived since the last refresh, then clears the
        // flag so later resumes do not repeat the request.
        if(isReLoadAccount){
            getAccountBalance();
            isReLoadAccount = false;
        }
    }

    /**
     * 查询账户余额
     */
    private void getAccountBalance() {
        // When the network check returns true, no request is sent and the label keeps its last
        // value.
        if(!Utility.isNetWorkOffAndNotify()){
            // Filled by the client before onFinish and read only when the response reports
            // success; otherwise the error text is toasted.
            final AccountBalance balance = new AccountBalance();
            NetHTTPClient.getInstance().getAccountBalance(this, false, "", balance, new INetCallBack() {
                @Override
                public void onFinish(ResponseData responseData) {
                    if(responseData.isSuccess()){
                        textAccount.setText(Utility.formatDoubleToRMB(balance.getBalance()));
                    }else{
                        showToast(responseData.getErrorText());
                    }
                }
            });
        }
    }

    View.OnClickListener listener = new View.OnClickListener() {
            @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_basic_profile://基本资料
                    Intent profileIntent = new Intent(UserProfileActivity.this, UserAvatarActivity.class);
                    profileIntent.putExtra("isRegister", false);
                    startActivity(profileIntent);
                    break;
                case R.id.tv_setting://设置
                    Intent settingIntent = new Intent(UserProfileActivity.this, SettingActivity.class);
                    startActivity(settingIntent);
                    break;
                case R.id.ll_my_account://我的账户
                    Intent myAccountIntet = new Intent(UserProfileActivity.this, MyAccountActivity.class);
                    startActivity(myAccountIntet);
                    break;
                case R.id.tv_discount_code://我的优惠券
                    Intent discountIntent = new Intent(UserProfileActivity.this, MyDiscountCodeActivity.class);
                    discountIntent.putExtra("isCanUseDiscountCode", false);
                    startActivity(discountIntent);
                    break;
                case R.id.tv_my_follow://我的关注
                    Intent followIntent = new Intent(UserProfileActivity.this, MyFollowActivity.class);
                    startActivity(followIntent);
                    break;
                case R.id.tv_term_service://服务条款
                    Intent termServiceIntent = new Intent(UserProfileActivity.this, WebActivity.class);
                    startActivity(termServiceIntent);
                    break;
                case R.id.tv_how_to_use://APP使用教程
                    Intent howToUse = new Intent(UserProfileActivity.this, WebActivity.class);
                    startActivity(howToUse);
                    break;
                case R.id.tv_how_to_hire://APP说明-如何租车
                    Intent howToRentCar = new Intent(UserProfileActivity.this, WebActivity.class);
                    startActivity(howToRentCar);
                    break;

                case R.id.tv_how_to_make_meony://APP说明-如何赚钱
                    Intent howToMakeMoney = new Intent(UserProfileActivity.this, WebActivity.class);
                    startActivity(howToMakeMoney);
                    break;
                case R.id.btn_login_out://登出
                    logOut();
                    break;
                case R.id.tv_about://关于
                    Intent aboutActivity = new Intent(UserProfileActivity.this,AboutUsActivity.class);
                    startActivity(aboutActivity);
                    break;
                case R.id.tv_share:
                    Intent shareIntent = new Intent(UserProfileActivity.this,ShareActivity.class);
                    startActivity(shareIntent);
                    break;
                // Ids not listed here are ignored.
                default:
                    break;
            }
        }
    };

    /**
     * 退出登录
     */
    private void logOut(){
        if(!Utility.isNetWorkOffAndNotify()){
            // onFinish does not check isSuccess, so the local session is cleared and the screens
            // are closed for any response.
            NetHTTPClient.getInstance().doLogout(this, true, "", new INetCallBack() {
                @Override
                public void onFinish(ResponseData responseData) {
                    GlobalInfo.getInstance().logOut();
                    //发送登录信息发生变化的广播
                    LocalBroadcastManager.getInstance(UserProfileActivity.this).sendBroadcast(
                            new Intent("com.galnemex.rentCar.profile_update"));
                    // Closes every activity except MainActivity, this one included, so the main
                    // screen is where the user lands after logout.
                    ActivityStackManager.getInstance().finishAllActivityExcept(MainActivity.class);
                }
            });
        }
    }

}
