/*
 * Handles the step of listing a car in which the renter uploads pictures of their ID card front,
 * vehicle licence and compulsory insurance. initData attaches all three AuthFragment panels, and
 * each attach adds 1 to needUploadAuth. isCarHasAllPassed then hides and uncounts every item the
 * recovery audit data shows as approved or waiting. On submit, authPics must hold exactly
 * needUploadAuth pictures; each is tagged with carId and uploaded. On success, WaitAuthActivity
 * opens and the other activities except MainActivity are closed.
 */
package com.galnemex.rentCar.ui.renter.rentcar;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galnemex.frame.GlobalInfo;
import com.galnemex.frame.model.bean.AuthResult;
import com.galnemex.frame.model.bean.CarAuthPic;
import com.galnemex.frame.model.bean.MyOnAuditCarInfo;
import com.galnemex.frame.netapi.INetCallBack;
import com.galnemex.frame.netapi.NetHTTPClient;
import com.galnemex.frame.netapi.ResponseData;
import com.galnemex.frame.types.AuthType;
import com.galnemex.frame.types.PicAuthStatus;
import com.galnemex.rentCar.R;
import com.galnemex.rentCar.ui.common.profile.auth.AuthFragment;
import com.galnemex.rentCar.ui.common.profile.authstatus.WaitAuthActivity;
import com.galnemex.rentCar.ui.main.MainActivity;
import com.galnemex.rentCar.uiframe.ActivityStackManager;
import com.galnemex.rentCar.uiframe.BaseActivity;
import com.galnemex.rentCar.utils.Utility;

import java.util.ArrayList;

/**
 * 车辆上架的第五步，上传车辆相关资料图片
 * */
public class RentCarFiveStepActivity extends BaseActivity
{
	/*记录车辆ID*/
	private long carId;
	
	/*记录是否是恢复*/
	private boolean isRecovery;
	/**
	 * 身份证正面Fragment
	 */
	private AuthFragment		idcardFrontfragment;
	
	/**
	 * 车辆行驶证Fragment
	 */
	private AuthFragment		carAuthfragment;
	/**
	 * 交强险信息Fragment
	 */
	private AuthFragment    	trafficInsurancefragment;

    /*car audit info*/
    private MyOnAuditCarInfo auditCarInfo = new MyOnAuditCarInfo();
    
	/**
	 * 需上传资料数及资料AuthPic
	 */
	private int						needUploadAuth	= 0;
	/**
	 * Only read here and restored from saved state; exposed through getAuthPics(), and every entry
	 * gets carId set just before upload.
	 */
	private ArrayList<CarAuthPic>	authPics		= new ArrayList<CarAuthPic>();


	// 点击监听事件
	View.OnClickListener			listener		= new View.OnClickListener()
													{
														@Override
														public void onClick(View v)
														{
															switch (v.getId())
															{
																case R.id.btn_submit:
																	submitAuthPics();
																	break;

																default:
																	break;
															}
														}
													};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_rent_car_five_step);

		initUI();

		if (savedInstanceState != null)
		{
			// The ID-card fragment is looked up again only for users who have not passed renter
			// auth.
			if (!GlobalInfo.getInstance().getUser().isDoRenterAuthSuc())
			{
				idcardFrontfragment = (AuthFragment) getSupportFragmentManager().findFragmentByTag(AuthFragment.class.getName());
			}
			carAuthfragment = (AuthFragment) getSupportFragmentManager().findFragmentByTag(AuthFragment.class.getCanonicalName());
			trafficInsurancefragment = (AuthFragment) getSupportFragmentManager().findFragmentByTag("trafficInsurancefragment");

			authPics = (ArrayList<CarAuthPic>) savedInstanceState.getSerializable("authPics");
		}

		initData();
	}

	@Override
	protected void initUI()
	{
		super.initUI();

		initActionBar();

		setTitle(R.string.title_rent_submit_auth);
	}

	@Override
	protected void initData()
	{
		super.initData();

		carId = getIntent().getLongExtra("id", 0);
		
        //提交审核失败车辆恢复标志
        isRecovery = getIntent().getBooleanExtra("isRecovery", false);
        
        //提交审核失败车辆资料
        if(isRecovery)
        {
        	auditCarInfo = (MyOnAuditCarInfo) getIntent().getSerializableExtra("myOnAuditCarInfo");
        }

		// Each add call with true adds 1, so the three calls give needUploadAuth 3 before
		// isCarHasAllPassed subtracts items already approved or waiting.
		addIDCardAuth(true);
		addCarAuth(true);
		addTrafficInsuranceAuth(true);
		
		// Without a recovery intent, the default MyOnAuditCarInfo created with the field is
		// checked.
		isCarHasAllPassed(auditCarInfo);
		
		findViewById(R.id.btn_submit).setOnClickListener(listener);

	}
	
	private void isCarHasAllPassed(MyOnAuditCarInfo auditCarInfo)
	{
		// Counts results that are approved or waiting among the three handled types; each one also
		// lowers needUploadAuth and hides its panel. Example: licence approved and insurance
		// waiting give a count of 2, turning 3 into 1, so only the ID-card panel stays.
		int isAllAuthed = 0;
		
		ArrayList<AuthResult> arrayList = auditCarInfo.getCarAuthPic();
		
		if(arrayList !=null)
		{
			for(AuthResult authResult: arrayList)
			{
				PicAuthStatus authStatus = authResult.getAuthStatus();
				
				if(authStatus == PicAuthStatus.eStatusAuthed || authStatus == PicAuthStatus.eStatusWaitAuth)
				{
					switch (authResult.getAuthType())
					{
						case eAuthIDCardFront:
							
							++isAllAuthed;
							--needUploadAuth;
							findViewById(R.id.fragment_idcard_front).setVisibility(View.GONE);
							
							break;
							
						case eAuthCarLicence:
							
							++isAllAuthed;
							--needUploadAuth;
							findViewById(R.id.fragment_car_front_back).setVisibility(View.GONE);
							
							break;
							
						case eAuthInsurance:
							
							++isAllAuthed;
							--needUploadAuth;
							findViewById(R.id.fragment_traffic_insurance).setVisibility(View.GONE);
							
						break;

						default:
							break;
					}
				}
			}
			
			// When three results were counted, needUploadAuth reaches 0, so an empty authPics list
			// passes both checks in submitAuthPics and is uploaded.
			if(isAllAuthed==3)
			{
				//更改显示TextView
				TextView tvTips = (TextView) findViewById(R.id.tv_tips);

				tvTips.setGravity(Gravity.CENTER);
				tvTips.setText("车辆资料已通过,无需再次上传.");
				
				((Button)findViewById(R.id.btn_submit)).setText("提交");
			}
		}
	}

	public ArrayList<CarAuthPic> getAuthPics()
	{
		return this.authPics;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);

		outState.putSerializable("authPics", authPics == null ? new ArrayList<CarAuthPic>() : authPics);
	}
	
	/**
	 * 设置认证Fragment
	 * 
	 * @param outData 审核结果，类型 eAuthIDCardFront:身份认证正面；eAuthCarLicence:车辆行驶证；eAuthInsurance:交强险
	 */
	private void setAuthTypeFragment(ArrayList<AuthResult> outData)
	{
		if (outData.size() == 1)
		{
			addCarAuth(true);
			addTrafficInsuranceAuth(true);
		}
		
		for (AuthResult authResult : outData)
		{
			boolean isNeedAuth = authResult.isNeedAuth();
			if (AuthType.eAuthIDCardFront == authResult.getAuthType())
			{
				// 身份证正面
				addIDCardAuth(isNeedAuth && !GlobalInfo.getInstance().getUser().isDoRenterAuthSuc());

			}else if (AuthType.eAuthCarLicence == authResult.getAuthType())
			{
				// 车辆行驶证
				addCarAuth(isNeedAuth);

			}else if (AuthType.eAuthInsurance == authResult.getAuthType())
			{
				// 交强险照
				addTrafficInsuranceAuth(isNeedAuth);
			}
		}
	}
	
	/**
	 * 添加或隐藏交强险
	 * @param isAdd
	 */
	private void addTrafficInsuranceAuth(boolean isAdd)
	{
		// Each call with true adds 1 even if the fragment is already attached, so the count relies
		// on every panel being added once.
		if (isAdd)
		{
			++needUploadAuth;
			
			if (trafficInsurancefragment == null)
				trafficInsurancefragment = new AuthFragment();

			findViewById(R.id.fragment_traffic_insurance).setVisibility(View.VISIBLE);
			initFragment(trafficInsurancefragment, R.id.fragment_traffic_insurance, AuthType.eAuthInsurance, "trafficInsurancefragment");
		}else 
			findViewById(R.id.fragment_traffic_insurance).setVisibility(View.GONE);
	}
	
	/**
	 * 添加或隐藏车辆行驶照
	 * @param isAdd
	 */
	private void addCarAuth(boolean isAdd)
	{
		// Same counting rule as the insurance panel: every true call adds 1.
		if (isAdd)
		{
			++needUploadAuth;
			
			findViewById(R.id.fragment_car_front_back).setVisibility(View.VISIBLE);
			
			if (carAuthfragment == null)
				carAuthfragment = new AuthFragment();


			initFragment(carAuthfragment, R.id.fragment_car_front_back, AuthType.eAuthCarLicence, AuthFragment.class.getCanonicalName());
		}else 
			findViewById(R.id.fragment_car_front_back).setVisibility(View.GONE);
	}
	
	/**
	 * 添加或隐藏身份证信息
	 * @param isAdd 
	 */
	private void addIDCardAuth(boolean isAdd)
	{
		// Same counting rule as the insurance panel: every true call adds 1.
		if(isAdd)
		{
			++needUploadAuth;
			
			if (idcardFrontfragment == null)
				idcardFrontfragment = new AuthFragment();


			findViewById(R.id.fragment_idcard_front).setVisibility(View.VISIBLE);
			initFragment(idcardFrontfragment, R.id.fragment_idcard_front, AuthType.eAuthIDCardFront, AuthFragment.class.getName());
		}
		else {
			findViewById(R.id.fragment_idcard_front).setVisibility(View.GONE);
		}
		
	}

	/**
	 * 初始化fragment
	 * 
	 * @param fragment
	 * @param containerViewId
	 * @param authType
	 * @param tabName
	 */
	private void initFragment(AuthFragment fragment, int containerViewId, AuthType authType, String tabName)
	{
		// Uses the same guard as the hirer screen, but also passes isHirerAuth false to the
		// fragment.
		if (!fragment.isAdded())
		{
			Bundle bundle = new Bundle();
			bundle.putInt("authType", authType.getValue());
			bundle.putBoolean("isHirerAuth", false);
			fragment.setArguments(bundle);

			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.replace(containerViewId, fragment, tabName);
			transaction.commit();
		}
	}

	/**
	 * 点击提交流程
	 */
	private void submitAuthPics()
	{
		if (Utility.isNetWorkOffAndNotify())
			return;

		// 判断未认证前认证资料张数
		if (authPics == null || authPics.size() < needUploadAuth)
		{
			showToast("请上传全部资料");
			return;
		}
		
		// Exactly needUploadAuth pictures are required: fewer shows a toast, more returns without
		// any message.
		if(authPics.size() > needUploadAuth)
			return;

		// Tags each picture with the car id from the intent, which is 0 when the id extra was
		// absent.
		for (CarAuthPic authPic : authPics)
		{
			authPic.setCarId(carId);
		}

		NetHTTPClient.getInstance().doUploadCarAuthPics(this, true, "", authPics, new INetCallBack()
		{
			@Override
			public void onFinish(ResponseData responseData)
			{
				if (responseData.isSuccess())
				{
					Intent intent = new Intent(RentCarFiveStepActivity.this, WaitAuthActivity.class);
					startActivity(intent);
					// On success, finishes every activity except MainActivity through the stack
					// manager.
					ActivityStackManager.getInstance().finishAllActivityExcept(MainActivity.class);
				} else
				{
					showToast(responseData.getErrorText());
				}
			}
		});

	}
}
