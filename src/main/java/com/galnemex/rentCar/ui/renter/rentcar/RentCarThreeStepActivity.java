/*
 * Third step of the listing flow: hosts SetRentCarPriceFragment and hands it the car and recovery
 * data from the intent. On first creation the fragment is added with its class name as tag, and
 * after recreation the existing one is looked up by that tag. The next button passes the work to
 * the fragment's setRentCarPrice.
 */
package com.galnemex.rentCar.ui.renter.rentcar;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.galnemex.frame.model.bean.CarInfo;
import com.galnemex.frame.model.bean.MyOnAuditCarInfo;
import com.galnemex.rentCar.R;
import com.galnemex.rentCar.ui.renter.fragment.SetRentCarPriceFragment;
import com.galnemex.rentCar.uiframe.BaseActivity;

/**
 * 3.车辆置办-填写车辆信息-设置租车条件
 */
public class RentCarThreeStepActivity extends BaseActivity {
    private SetRentCarPriceFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rent_car_three_step);
        initUI();
        if (savedInstanceState == null) {
            fragment = new SetRentCarPriceFragment();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.fragment, fragment, SetRentCarPriceFragment.class.getName());
            ft.commit();
        } else {
            // Reusing the tagged instance avoids adding a second fragment on top of the one the
            // FragmentManager restored.
            fragment = (SetRentCarPriceFragment)
                    getSupportFragmentManager().findFragmentByTag(SetRentCarPriceFragment.class.getName());
        }
        initData();
    }

    @Override
    protected void initUI() {
        super.initUI();
        initActionBar();
        setTitle(R.string.title_rent_set_condition);
    }

    @Override
    protected void initData() {
        super.initData();
        CarInfo carInfo = (CarInfo) getIntent().getSerializableExtra("carInfo");
        MyOnAuditCarInfo myOnAuditCarInfo;
        boolean isRecovery = getIntent().getBooleanExtra("isRecovery", false);
        // The bundle always carries isRecovery and carInfo, and adds the audit info only when
        // recovering, matching the extras the second step puts in the intent.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isRecovery", isRecovery);
        if (isRecovery) {
            myOnAuditCarInfo = (MyOnAuditCarInfo) getIntent().getSerializableExtra("myOnAuditCarInfo");
            bundle.putSerializable("myOnAuditCarInfo", myOnAuditCarInfo);
        }
        bundle.putSerializable("carInfo", carInfo);
        if (fragment != null && fragment.getArguments() == null) {
            // The fragment may be missing if the tag lookup finds nothing, and a restored
            // fragment already keeps its arguments, so arguments are skipped then.
            fragment.setArguments(bundle);
        }
        findViewById(R.id.btn_next_step).setOnClickListener(listener);
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_next_step:
                    fragment.setRentCarPrice();
                    break;
            }
        }
    };
}
