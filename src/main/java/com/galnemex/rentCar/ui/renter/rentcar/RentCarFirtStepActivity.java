/*
 * Hosts RentCarFirstFragment for the first step of renting out a car. onCreate adds the fragment
 * on a fresh start or finds it by tag after recreation, then initData builds its arguments from
 * intent flags. A modify launch passes the carInfo and shows an explanation. A recovery or ID-card
 * launch sets the recovery flag instead. The submit button delegates to the fragment's submitData,
 * and the next action opens AddMerchantActivity.
 */
package com.galnemex.rentCar.ui.renter.rentcar;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.galnemex.frame.model.bean.CarInfo;
import com.galnemex.rentCar.R;
import com.galnemex.rentCar.ui.renter.fragment.RentCarFirstFragment;
import com.galnemex.rentCar.ui.renter.mycar.AddMerchantActivity;
import com.galnemex.rentCar.uiframe.BaseActivity;

/**
 * @ClassName: RentCarFirtStepActivity
 * @Description:出租车辆，第一步，提交租车信息
 */
public class RentCarFirtStepActivity extends BaseActivity {

    private RentCarFirstFragment fragment;// 租车信息第一步页面

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rent_car_first_step);
        initUI();
        // On recreation the framework restores the fragment, so it is found by the class-name tag
        // given to replace rather than created again.
        if (savedInstanceState == null) {
            fragment = new RentCarFirstFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment, fragment,
                    RentCarFirstFragment.class.getName());
            transaction.commit();
        } else {
            fragment = (RentCarFirstFragment) getSupportFragmentManager().findFragmentByTag(RentCarFirstFragment.class.getName());
        }
        // Must follow the fragment setup because initData reads and changes that fragment's
        // arguments.
        initData();

    }

    @Override
    protected void initUI() {
        super.initUI();
        nextListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1. 跳转商户信息界面
                Intent intent = new Intent(RentCarFirtStepActivity.this,AddMerchantActivity.class);
                // Always true from this screen, so the merchant screen is told the city is open.
                intent.putExtra("isCurrentCityOpen", true);
                startActivity(intent);
            }
        };
        initActionBar();
        setTitle(R.string.title_rent_basic_info);
        setNextTitleBackground(R.drawable.btn_merchant);
    }

    @Override
    protected void initData() {
        super.initData();

        /*
         * 1. 根据启动方式, 不同的启动方式启动, 传到到 Fragment的Bundle数据也有所不同
         * 2. 统一设置监听：
         * 		启动方式包括: 普通启动, 修改租车信息, 待审核界面重新编辑租车信息
         */

        final boolean isModify = getIntent().getBooleanExtra("isModify", false);
        final boolean isRecovery = getIntent().getBooleanExtra("isRecovery", false);
        final boolean isIdCardPassed = getIntent().getBooleanExtra("isIdCardPassed", false);
        // 可能已存在Bundle数据了
        boolean afterUserData = true;
        // Arguments kept from an earlier pass, such as after recreation, are updated in place;
        // only a new bundle needs setArguments.
        Bundle bundle = fragment.getArguments();
        if (bundle == null) {
            bundle = new Bundle();// 页面未保存过数据
            afterUserData = false;
        }
        // isModify wins over the other flags: when it is true, isRecovery and isIdCardPassed are
        // ignored.
        if (isModify) {// 1. 根据启动方式创建Bundle参数
            CarInfo carInfo = (CarInfo) getIntent().getSerializableExtra(
                    "carInfo");
            bundle.putSerializable("carInfo", carInfo);
            bundle.putBoolean("isModify", isModify);

            findViewById(R.id.tv_explain).setVisibility(View.VISIBLE);
        } else if (isRecovery || isIdCardPassed) {
            bundle.putBoolean("isRecovery", true);
            bundle.putSerializable("myOnAuditCarInfo", null);
        }
        if (!afterUserData) {
            fragment.setArguments(bundle);
        }

        // 2. 统一设置监听
        findViewById(R.id.btn_submit_and_next).setOnClickListener(listener);
    }

    /**
     * 监听器：控件点击事件
     */
    View.OnClickListener listener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                /* 提交租车信息(基础信息) */
                case R.id.btn_submit_and_next:
                    // Skips submission if no fragment is held; the fragment itself performs the
                    // actual submit.
                    if (null != fragment) {
                        fragment.submitData();
                    }
                    break;
            }
        }
    };
}
