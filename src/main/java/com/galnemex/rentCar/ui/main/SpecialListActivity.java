/*
 * Shows cars for one special offer in a CarInfoListFragment, identified by the id from the
 * "carSpecial" extra. initData runs before the fragment is built, so specialId is set when it is
 * put into the "id" argument. A delayed task then loads the list, either unfiltered or for the
 * "city" extra.
 */
package com.galnemex.rentCar.ui.main;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;

import com.galnemex.frame.dao.DbOpenCity;
import com.galnemex.frame.model.bean.CarSpecial;
import com.galnemex.rentCar.R;
import com.galnemex.rentCar.ui.hirer.fragment.CarInfoListFragment;
import com.galnemex.rentCar.uiframe.BaseActivity;

public class SpecialListActivity extends BaseActivity {
    private CarInfoListFragment fragment;

    private long specialId;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_special_list);
        initUI();
        initData();
        final DbOpenCity city = (DbOpenCity) getIntent().getSerializableExtra("city");


        // A new fragment is added only on a fresh start. After recreation the restored one is
        // found by its class-name tag, which avoids stacking duplicates.
        if (savedInstanceState == null) {

            fragment = new CarInfoListFragment();
            Bundle bundle = new Bundle();
            bundle.putLong("id", specialId);
            fragment.setArguments(bundle);

            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fragment, fragment, CarInfoListFragment.class.getName());
            fragmentTransaction.commit();
        } else {
            fragment = (CarInfoListFragment) getSupportFragmentManager().findFragmentByTag(CarInfoListFragment.class.getName());
        }
        // The 10 ms post runs the load after onCreate returns, so the fragment committed above can
        // attach first.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                 if (city == null) {
                    fragment.loadData(true);
                } else {
                    // Passes false as the second argument, where AirportSpecialListActivity passes
                    // true.
                    fragment.reSetCurrentLocation(city, false);
                }
            }
        }, 10);

    }

    @Override
    protected void initUI() {
        super.initUI();
        initActionBar();
    }

    @Override
    protected void initData() {
        super.initData();

        CarSpecial carSpecial = (CarSpecial) getIntent().getSerializableExtra("carSpecial");

        // With no "carSpecial" extra the fragment receives id 0 and the title is not changed.
        if (carSpecial != null) {
            specialId = carSpecial.getId();
            setTitle(carSpecial.getTitleName());
        }
    }
}
