/*
 * Lets a hirer upload identity-card-front and driving-licence pictures for verification, showing
 * only the panels still needed. initData reads the intent extras and then either uses the prior
 * audit results or fetches them from the server. showNeedUploadAuth uses those results to pick
 * which AuthFragment panels to attach and to set needUploadAuth. authPics is never filled by this
 * class; it is read at submit and handed out through getAuthPics(). Submit uploads only when the
 * picture count equals needUploadAuth, then opens WaitAuthActivity, broadcasts a profile update
 * and finishes.
 */
package com.galnemex.rentCar.ui.common.profile.authstatus;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.galnemex.frame.GlobalInfo;
import com.galnemex.frame.model.bean.AuthPic;
import com.galnemex.frame.model.bean.AuthResult;
import com.galnemex.frame.netapi.INetCallBack;
import com.galnemex.frame.netapi.NetHTTPClient;
import com.galnemex.frame.netapi.ResponseData;
import com.galnemex.frame.types.AuthType;
import com.galnemex.rentCar.R;
import com.galnemex.rentCar.ui.common.profile.auth.AuthFragment;
import com.galnemex.rentCar.uiframe.ActivityStackManager;
import com.galnemex.rentCar.uiframe.BaseActivity;
import com.galnemex.rentCar.utils.Utility;

import java.util.ArrayList;

/**
 * 租客认证界面
 */
public class HirerAuthActivity extends BaseActivity
{
	/**
	 * 身份证正面Fragment
	 */
	private AuthFragment		idcardFrontfragment;

	/**
	 * 驾照Fragment
	 */
	private AuthFragment		driverfragment;

	/**
	 * Becomes true only when showNeedUploadAuth gets a non-empty result list; a successful upload
	 * then also closes RefuseAuthActivity.
	 */
	private boolean				isRefusedRepeatAuth	= false;

	/**
	 * Number of pictures that submit requires; showNeedUploadAuth may lower it from 2.
	 */
	private int					needUploadAuth		= 2;

	/**
	 * Prior audit results, taken from the intent when the hirer was refused and kept across
	 * recreation.
	 */
	private ArrayList<AuthResult>	authResultPics	= new ArrayList<AuthResult>();

	/**
	 * 资料AuthPic
	 */
	private ArrayList<AuthPic>		authPics		= new ArrayList<AuthPic>();

	// 点击监听事件
	View.OnClickListener			listener		= new View.OnClickListener()
												{
													@Override
													public void onClick(View v)
													{
														switch (v.getId())
														{
															case R.id.btn_submit:
																if (Utility.isNetWorkOffAndNotify())
																	return;
																
																//判断未认证前认证资料张数
																if (authPics == null || authPics.size() < needUploadAuth)
																{
																	showToast("请上传全部资料");
																	return;
																}
																
																// The picture count must equal needUploadAuth
																// exactly: fewer shows a toast, more returns
																// silently. For example, with needUploadAuth 1 and
																// two pictures, nothing is sent.
																if(authPics.size() > needUploadAuth)
																	return;

																NetHTTPClient.getInstance().doUploadAuthPics(HirerAuthActivity.this, true, "", authPics, new INetCallBack()
																{
																	@Override
																	public void onFinish(ResponseData responseData)
																	{
																		if(responseData.isSuccess())
																		{
																			if(isRefusedRepeatAuth)
																				ActivityStackManager.getInstance().finishActivity(RefuseAuthActivity.class);
																			
																			Intent intent = new Intent(HirerAuthActivity.this, WaitAuthActivity.class);
																			intent.putExtra("isHirerAuth", true);
																			startActivity(intent);
																			
																			// Local listeners of the profile_update action are
																			// told to refresh before this screen finishes.
																			LocalBroadcastManager.getInstance(HirerAuthActivity.this).sendBroadcast(new Intent("com.galnemex.rentCar.profile_update"));
																			ActivityStackManager.getInstance().finishActivity();
																		}else{
																			showToast(responseData.getErrorText());
																		}
																	}
																});
																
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

		setContentView(R.layout.activity_auth);

		initUI();

		// Restored fragments and lists are assigned before initData, so the add methods reuse
		// those fragments and initFragment skips any that are already added.
		if (savedInstanceState != null)
		{
			idcardFrontfragment = (AuthFragment) getSupportFragmentManager().findFragmentByTag(AuthFragment.class.getName());
			driverfragment = (AuthFragment) getSupportFragmentManager().findFragmentByTag(AuthFragment.class.getCanonicalName());

			authResultPics = (ArrayList<AuthResult>) savedInstanceState.getSerializable("authResultPics");
			authPics = (ArrayList<AuthPic>) savedInstanceState.getSerializable("authPics");
		}

		initData();
	}

	public ArrayList<AuthPic> getAuthPics()
	{
		return this.authPics;
	}

	/**
	 * 根据审核结果显示需要上传的认证资料
	 * 
	 * @param authPics
	 *            审核结果
	 */
	private void showNeedUploadAuth(ArrayList<AuthResult> authPics)
	{
		// Null or empty results mean a first submission: both panels are shown and needUploadAuth
		// stays 2.
		if (authPics != null && !authPics.isEmpty())
		{
			isRefusedRepeatAuth = true;
			
			// With one ID-card or driving-licence result, the other document is always shown and
			// the count starts at 1. The listed document is attached and counted only if it still
			// needs auth; an ID-card result with isNeedAuth true gives 2 and both panels.
			if (authPics.size() == 1)
			{
				needUploadAuth = 1;
				
				AuthResult authResult = authPics.get(0);
				
				if (authResult.getAuthType() == AuthType.eAuthIDCardFront)
				{
					if(authResult.isNeedAuth())
					{
						needUploadAuth++;
						addOrHintIdCardAuth(true);
					}
					
					addOrHintDriverAuth(true);
				}else if (authResult.getAuthType() == AuthType.eAuthDrivingLicence)
				{					
					if(authResult.isNeedAuth())
					{
						needUploadAuth++;
						addOrHintDriverAuth(true);
					}
					
					addOrHintIdCardAuth(true);
				}
			}else 
			{
				// Each result that needs no upload subtracts 1 from the current count and hides
				// its panel. An ID card also counts as done once the user has passed renter auth.
				// Example: ID card not needed and licence needed turns 2 into 1, with only the
				// licence panel shown.
				for (AuthResult authResult : authPics)
				{
					boolean isNeedUpload = authResult.isNeedAuth();
					if (authResult.getAuthType() == AuthType.eAuthIDCardFront)
					{					
						if(!isNeedUpload || GlobalInfo.getInstance().getUser().isDoRenterAuthSuc())
						{
							--needUploadAuth;
							findViewById(R.id.fragment_idcard_front).setVisibility(View.GONE);
						}else 
							addOrHintIdCardAuth(true);
					}else if (authResult.getAuthType() == AuthType.eAuthDrivingLicence)
					{						
						if(!isNeedUpload)
						{
							--needUploadAuth;
							findViewById(R.id.fragment_driver_front_back).setVisibility(View.GONE);
						}else 
							addOrHintDriverAuth(true);
					}
				}
			}
		}else 
		{
			isRefusedRepeatAuth = false;
			addOrHintIdCardAuth(true);
			addOrHintDriverAuth(true);
		}
	}

	/**
	 * Only sets visibility and attaches the fragment, creating it once; needUploadAuth is not
	 * changed here.
	 */
	private void addOrHintIdCardAuth(boolean isAdd)
	{
		findViewById(R.id.fragment_idcard_front).setVisibility(isAdd?View.VISIBLE:View.GONE);
		if(isAdd)
		{
			if(idcardFrontfragment==null)
				idcardFrontfragment = new AuthFragment();

			initFragment(idcardFrontfragment, R.id.fragment_idcard_front, AuthType.eAuthIDCardFront, AuthFragment.class.getName());
		}
	}
	
	private void addOrHintDriverAuth(boolean isAdd)
	{
		findViewById(R.id.fragment_driver_front_back).setVisibility(isAdd?View.VISIBLE:View.GONE);
		if(isAdd)
		{
			if(driverfragment==null)
				driverfragment = new AuthFragment();
			

			initFragment(driverfragment, R.id.fragment_driver_front_back, AuthType.eAuthDrivingLicence, AuthFragment.class.getCanonicalName());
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
		// Arguments are set only before attaching, since an active fragment rejects new arguments;
		// the authType value tells the fragment which document it handles.
		if (!fragment.isAdded())
		{
			Bundle bundle = new Bundle();
			bundle.putInt("authType", authType.getValue());
			fragment.setArguments(bundle);

			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.replace(containerViewId, fragment, tabName);
			transaction.commit();
		}
	}

	@Override
	protected void initUI()
	{
		super.initUI();

		initActionBar();

		setTitle(R.string.title_hirer_auth);
	}

	@Override
	protected void initData()
	{
		super.initData();

		// With isIdCardPassed, the results come from the server and any authData results are not
		// used for the panels.
		boolean isRefuseRenter = getIntent().getBooleanExtra("isRenterRefuse", false);
		boolean isIdCardPassed = getIntent().getBooleanExtra("isIdCardPassed", false);

		if (isRefuseRenter)
			authResultPics = (ArrayList<AuthResult>) getIntent().getSerializableExtra("authData");
		
		if(isIdCardPassed)
			reloadIdCards();
		else 
			showNeedUploadAuth(authResultPics);

		findViewById(R.id.btn_submit).setOnClickListener(listener);

	}

	
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);

		// Null lists are saved as empty ones, so the casts in onCreate get a list back.
		outState.putSerializable("authResultPics", authResultPics == null ? new ArrayList<AuthResult>() : authResultPics);
		outState.putSerializable("authPics", authPics == null ? new ArrayList<AuthPic>() : authPics);
	}
	
	private void reloadIdCards()
	{
		if(Utility.isNetWorkOffAndNotify())
			return;
		final ArrayList<AuthResult> authResult = new ArrayList<AuthResult>();
		// The callback reads the same list that was handed to the query. If the request fails, or
		// the network is off, no panels are set up by this path.
		NetHTTPClient.getInstance().queryHirerAuthStatus(this, true, "", authResult, new INetCallBack()
		{
			@Override
			public void onFinish(ResponseData responseData)
			{
				if(responseData.isSuccess())
				{
					showNeedUploadAuth(authResult);
				}
			}
		});
	}
}
