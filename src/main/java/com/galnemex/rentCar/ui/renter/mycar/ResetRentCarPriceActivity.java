/*
 * Hosts the price-setting fragment in reset mode for the car from the "carInfo" extra, and
 * forwards the submit button to it. On first creation it adds a new fragment under its class-name
 * tag. After recreation it finds the restored fragment by that tag instead of adding a second one.
 * initData reads the fragment field, so the fragment must be resolved in onCreate before initData
 * runs.
 */
package com.galnemex.rentCar.ui.renter.mycar;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.galnemex.frame.model.bean.CarInfo;
import com.galnemex.rentCar.R;
import com.galnemex.rentCar.ui.renter.fragment.SetRentCarPriceFragment;
import com.galnemex.rentCar.uiframe.BaseActivity;

/**
 * 重新定义租车价格
 */
public class ResetRentCarPriceActivity extends BaseActivity
{
    private SetRentCarPriceFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_price);

        if (savedInstanceState == null)
        {
            fragment = new SetRentCarPriceFragment();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.fragment, fragment, SetRentCarPriceFragment.class.getName());
            ft.commit();
        }
        else
        {
            // Relies on the fragment having been restored under the same tag; a null here would
            // fail in initData when its arguments are read.
            fragment = (SetRentCarPriceFragment) getSupportFragmentManager().findFragmentByTag
                    (SetRentCarPriceFragment.class.getName());
        }

        initUI();
        initData();
    }

    @Override
    protected void initUI()
    {
        super.initUI();
        initActionBar();
        setTitle(R.string.reset_price);

    }

    @Override
    protected void initData()
    {
        super.initData();
        findViewById(R.id.btn_submit).setOnClickListener(listener);

        // The fragment receives carInfo and isResetPrice = true through its arguments, set once
        // on first creation and restored by the framework afterwards.
        CarInfo carInfo = (CarInfo) getIntent().getSerializableExtra("carInfo");
        Bundle bundle = new Bundle();
        bundle.putSerializable("carInfo",carInfo);
        bundle.putBoolean("isResetPrice", true);
        if (fragment.getArguments() == null)
        {
            fragment.setArguments(bundle);
        }
    }

    View.OnClickListener listener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            if (v.getId() == R.id.btn_submit)
            {
                // Saving is left entirely to the fragment; the activity only routes the click.
                fragment.setRentCarPrice();
            }
        }
    };

}
