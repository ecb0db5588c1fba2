/*
 * Displays the fee breakdown of one order that the caller passes as a serialized OrderInfo extra
 * under the key "orderInfo". initUI has to run before initData, because initData writes into the
 * TextViews that initUI looks up. Every amount is rendered through Utility.formatDoubleToRMB. The
 * insurance note changes with whether the car owner supplies the insurance.
 */
package com.galnemex.rentCar.ui.hirer.order;

import android.os.Bundle;
import android.widget.TextView;

import com.galnemex.frame.model.bean.OrderInfo;
import com.galnemex.rentCar.R;
import com.galnemex.rentCar.uiframe.BaseActivity;
import com.galnemex.rentCar.utils.Utility;

public class OrderPayDetailActivity extends BaseActivity {
    /**
     * Read from the launching intent in initData and used only there to fill the views.
     */
    private OrderInfo orderInfo;
    private TextView hireCarDeposit;//提车保证金
    private TextView hirePrice;//租金
    private TextView insuranceCost;//保险费
    private TextView carDeposit;//车损押金
    private TextView peccancyDeposit;//违章押金
    private TextView totalPeccancyDeposit;
    private TextView insuranceExplain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_pay_detail);

        initUI();
        initData();
    }

    @Override
    protected void initUI() {
        super.initUI();
        initActionBar();
        setTitle(R.string.title_order_pay_detail);

        hirePrice = (TextView) findViewById(R.id.tv_hire_price);
        hireCarDeposit = (TextView) findViewById(R.id.tv_hire_car_deposit);
        insuranceCost = (TextView) findViewById(R.id.tv_insurance_cost);
        carDeposit = (TextView) findViewById(R.id.tv_car_deposit);
        peccancyDeposit = (TextView) findViewById(R.id.tv_peccancy_deposit);
        totalPeccancyDeposit = (TextView) findViewById(R.id.tv_total_peccancy_deposit);
        insuranceExplain = (TextView)findViewById(R.id.tv_insurance_explain);
    }

    @Override
    protected void initData() {
        super.initData();
        // If the extra is absent the cast yields null, and every view keeps whatever text the
        // layout gives it.
        orderInfo = (OrderInfo)getIntent().getSerializableExtra("orderInfo");
        if (orderInfo != null){
            hireCarDeposit.setText(Utility.formatDoubleToRMB(orderInfo.getUIHireCarDeposit()));
            hirePrice.setText(Utility.formatDoubleToRMB(orderInfo.getUIRentCost()));
            insuranceCost.setText(Utility.formatDoubleToRMB(orderInfo.getInsuranceCost()));
            carDeposit.setText(Utility.formatDoubleToRMB(orderInfo.getCarDeposit()));
            peccancyDeposit.setText(Utility.formatDoubleToRMB(orderInfo.getPeccancyDeposit()));
            // The total line is filled from the same peccancy deposit getter as the line above it.
            totalPeccancyDeposit.setText(Utility.formatDoubleToRMB(orderInfo.getPeccancyDeposit()));

            // True selects the owner-supplied insurance wording; false selects the platform's
            // custom insurance wording.
            if (orderInfo.isSelfInsurance()){
                insuranceExplain.setText("车主提供随车保险");
            }else {
                insuranceExplain.setText("示例平台定制保险，保费由保险公司收取，出险不影响来年保费");
            }
        }
    }
}
