/*
 * Final screen of the car-rental submission, showing one of two tips depending on whether the
 * user's city is served. Its back action closes every stacked activity except MainActivity through
 * ActivityStackManager.
 */
package com.galnemex.rentCar.ui.renter.rentcar;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galnemex.rentCar.R;
import com.galnemex.rentCar.ui.main.MainActivity;
import com.galnemex.rentCar.uiframe.ActivityStackManager;
import com.galnemex.rentCar.uiframe.BaseActivity;

/**
 * @ClassName: RentCarCompleteActivity
 * @Description:租车信息完善完成界面
 */
public class RentCarCompleteActivity extends BaseActivity {

    private TextView tip;// 提示文本

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rent_car_complete);
        initUI();
        initData();
    }

    @Override
    protected void initUI() {
        super.initUI();
        // Replaces the inherited preListener so that this action clears the activity stack down to
        // MainActivity.
        preListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 关闭除主界面外的所有界面
                ActivityStackManager.getInstance().finishAllActivityExcept(MainActivity.class);
            }
        };
        initActionBar();
        setTitle("出租车辆");

        tip = (TextView) findViewById(R.id.tv_tip);
    }

    @Override
    protected void initData() {
        super.initData();
        // Intent传递的数据:
        final boolean isCurrentCityOpen = getIntent().getBooleanExtra(
                "isCurrentCityOpen", false);
        if (isCurrentCityOpen) {// 所在城市开通业务，信息提交成功
            tip.setText("信息已提交，工作人员会在1天内联系您");
        } else {// 所在城市尚未开通业务,未开城市信息提交成功
            tip.setText("您所在的城市尚未开通业务\n我们正在努力的扩张");
        }
    }
}
