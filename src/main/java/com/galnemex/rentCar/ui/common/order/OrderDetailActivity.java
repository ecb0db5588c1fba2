/*
 * Shows one rental order's details, drawn for either the hirer's or the renter's side of the deal.
 * initData reads two intent extras: a role flag and an order id. For a positive id it starts a
 * network request whose callback passes the filled MyOrderDetail to setValue. setValue writes the
 * text fields and then shows or hides row groups (ll_* containers) according to the role and that
 * role's order status. The isHirerOrder field is the shared state that decides which prices, rows
 * and labels appear, so it must be set before the response arrives.
 */
package com.galnemex.rentCar.ui.common.order;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galnemex.frame.model.bean.newbean.MyOrderDetail;
import com.galnemex.frame.model.bean.newbean.NCarDetail;
import com.galnemex.frame.model.bean.newbean.NOrderDetail;
import com.galnemex.frame.model.bean.newbean.NSumDetail;
import com.galnemex.frame.model.bean.newbean.NViolateDetail;
import com.galnemex.frame.netapi.INetCallBack;
import com.galnemex.frame.netapi.NetHTTPClient;
import com.galnemex.frame.netapi.ResponseData;
import com.galnemex.frame.types.HirerOrderStatus;
import com.galnemex.frame.types.RenterOrderStatus;
import com.galnemex.rentCar.R;
import com.galnemex.rentCar.uiframe.BaseActivity;
import com.galnemex.rentCar.utils.Utility;

/**
 * Holds one TextView per displayed value, each looked up once in initUI and written by setValue.
 * The ll_* row containers are not stored; they are looked up again each time their visibility
 * changes.
 */
public class OrderDetailActivity extends BaseActivity
{
    private TextView orderNum;
    private TextView orderStatus;
    private TextView hirerNickName;
    private TextView renterNickName;
    private TextView carModel;
    private TextView carPlate;
    private TextView obtainCarTime;
    private TextView revertCarTime;
    private TextView revertCarMode;
    private TextView discountCode;
    private TextView hireDate;
    private TextView insuranceCost;
    private TextView insuranceType;
    private TextView carDeposit;
    private TextView carPeccancyDeposit;
    private TextView hireCost;
    private TextView oilCost;
    private TextView realHireTime;
    private TextView totalDistance;
    private TextView timeout;
    private TextView timeoutCost;
    private TextView hirerViolationCost;
    private TextView renterViolationCost;
    private TextView expectCostOrIncome;
    private TextView incomeOrCost;
    private TextView orderTip;
    private TextView city;

    /**
     * True draws the hirer's figures (discount, insurance, deposits, hirer costs); false hides
     * those rows and uses the renter's figures. initData assigns it before any request starts, so
     * setValue always sees the final value.
     */
    private boolean isHirerOrder = true;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The order matters: the request started in initData ends in setValue, which writes to the
        // fields that initUI assigns, so the views are looked up first.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        initUI();
        initData();
    }


    @Override
    protected void initUI()
    {
        super.initUI();
        initActionBar();
        setTitle("订单详情");

        // Each lookup is cast to TextView, so the layout must declare these ids as TextViews or
        // the cast throws ClassCastException.
        orderNum = (TextView) findViewById(R.id.tv_order_num);
        orderStatus = (TextView) findViewById(R.id.tv_order_status);
        hirerNickName = (TextView) findViewById(R.id.tv_hirer_nick_name);
        renterNickName = (TextView) findViewById(R.id.tv_renter_nick_name);
        carModel = (TextView) findViewById(R.id.tv_car_model);
        carPlate = (TextView) findViewById(R.id.tv_car_plate);
        obtainCarTime = (TextView) findViewById(R.id.tv_obtain_car_time);
        revertCarTime = (TextView) findViewById(R.id.tv_revert_car_time);
        revertCarMode = (TextView) findViewById(R.id.tv_revert_car_mode);
        discountCode = (TextView) findViewById(R.id.tv_discount_code);
        hireDate = (TextView) findViewById(R.id.tv_hire_date);
        insuranceCost = (TextView) findViewById(R.id.tv_insurance_cost);
        insuranceType = (TextView) findViewById(R.id.tv_insurance_type);
        insuranceCost = (TextView) findViewById(R.id.tv_insurance_cost);
        carDeposit = (TextView) findViewById(R.id.tv_car_deposit);
        carPeccancyDeposit = (TextView) findViewById(R.id.tv_car_peccancy_deposit);
        hireCost = (TextView) findViewById(R.id.tv_hire_price);
        oilCost = (TextView) findViewById(R.id.tv_oil_cost);
        realHireTime = (TextView) findViewById(R.id.tv_real_hire_time);
        totalDistance = (TextView) findViewById(R.id.tv_total_distance);
        timeout = (TextView) findViewById(R.id.tv_time_out);
        timeoutCost = (TextView) findViewById(R.id.tv_time_out_cost);
        hirerViolationCost = (TextView) findViewById(R.id.tv_hirer_violation_cost);
        renterViolationCost = (TextView) findViewById(R.id.tv_renter_violation_cost);
        expectCostOrIncome = (TextView) findViewById(R.id.tv_expect_cost_or_income);
        incomeOrCost = (TextView) findViewById(R.id.tv_income_or_cost);
        orderTip = (TextView)findViewById(R.id.tv_order_tip);
        city = (TextView)findViewById(R.id.tv_city);
    }



    @Override
    protected void initData()
    {
        super.initData();
        // A missing extra defaults to the hirer view.
        isHirerOrder = getIntent().getBooleanExtra("isHirerOrder",true);
        // A missing id yields 0, which the check below treats as no order: no request is made and
        // every field keeps its layout text.
        long orderId = getIntent().getLongExtra("id", 0);

        if (orderId > 0)
        {
            getOrderDetailInfo(orderId);
        }
    }

    /**
     * Nothing is written when the order part is null. Otherwise the common fields are set first. A
     * role-specific switch then toggles rows by status. After that come the payment label, the
     * total, the car-usage figures and the timeout figures, and each sub-part is skipped when it
     * is null.
     */
    private void setValue(MyOrderDetail data)
    {
        NOrderDetail order = data.getOrderDetail();
        if (order != null)
        {
            orderNum.setText(order.getOrderNo());
            orderStatus.setText(order.getUIOrderStatusMessage(isHirerOrder));
            hirerNickName.setText(order.getHirerName());
            renterNickName.setText(order.getRenterName());
            carModel.setText(order.getCarBrand());
            carPlate.setText(order.getCarPlate());
            obtainCarTime.setText(order.getUIObtainCarTime());
            revertCarTime.setText(order.getUIRevertCarTime());
            revertCarMode.setText(order.getUIRevertCarMode());
            hireDate.setText(order.getTenancy());
            city.setText(order.getCityName());
            // The rent figure is chosen by role, so the same order shows the hirer's cost or the
            // renter's cost, formatted as currency.
            hireCost.setText(Utility.formatDoubleToRMB(isHirerOrder ? order.getUIHirerRentCost() : order.getUIRenterRentCost()));

            NCarDetail carDetail = data.getCarDetail();
            NViolateDetail violateDetail = data.getViolateDetail();
            NSumDetail sumDetail = data.getSumDetail();

            if (isHirerOrder)
            {
                findViewById(R.id.ll_discount_code).setVisibility(View.VISIBLE);
                // A positive discount is shown as a negative amount, for example 20 becomes "-"
                // plus the formatted 20; zero or less shows the no-coupon text instead.
                discountCode.setText(order.getUIDiscountCode() > 0 ? "-"+Utility.formatDoubleToRMB(order.getUIDiscountCode()) : "未使用优惠券");
                insuranceCost.setText(Utility.formatDoubleToRMB(order.getUIInsuranceCost()));
                insuranceType.setText(order.getUIInsuranceType());
                carDeposit.setText(Utility.formatDoubleToRMB(order.getUICarDeposit()));
                carPeccancyDeposit.setText(Utility.formatDoubleToRMB(order.getUIViolationDeposit()));

                // The deposit rows appear while the order is still in progress. The cancel and
                // refuse cases below run afterwards and hide them again.
                if (!order.isOrderProgressFinish())
                {
                    findViewById(R.id.ll_car_deposit).setVisibility(View.VISIBLE);
                    findViewById(R.id.ll_car_peccancy_deposit).setVisibility(View.VISIBLE);
                }

                // Each case toggles only the rows it names. Rows it does not name keep their
                // layout default or the state set earlier in this method.
                HirerOrderStatus orderStatus = order.getHirerOrderStatus();
                switch (orderStatus)
                {
                    // In these three waiting states no trip has happened, so the usage and
                    // violation sections are hidden.
                    case eStatusWaitPay:
                    case eStatusWaitResponse:
                    case eStatusWaitObtainCar:
                        findViewById(R.id.ll_user_car_info).setVisibility(View.GONE);
                        findViewById(R.id.ll_violation_info).setVisibility(View.GONE);
                        break;
                    case eStatusUsing:
                        findViewById(R.id.ll_violation_info).setVisibility(View.GONE);
                        findViewById(R.id.ll_user_car_info).setVisibility(View.VISIBLE);
                        break;
                    // For a cancelled order the deposit rows are hidden and a default cancellation
                    // tip is set first. The checks below may then hide that tip or replace its
                    // text.
                    case eStatusCancel:
                        findViewById(R.id.ll_car_deposit).setVisibility(View.GONE);
                        findViewById(R.id.ll_car_peccancy_deposit).setVisibility(View.GONE);
                        orderTip.setText("订单已取消，未产生费用，如有优惠券将退还");

                        // Violation details are shown only when the system did not cancel the
                        // order on its own and a violation is recorded. In every other case the
                        // default tip stays visible and the violation section is hidden.
                        if (!violateDetail.isSystemAutoCancel() && violateDetail.isHasViolation())
                        {
                            orderTip.setVisibility(View.GONE);
                            // The tip is hidden first, then shown again only where a message
                            // applies. When the hirer cancelled, the tip and section appear only
                            // for a positive penalty, so a recorded penalty of 0 leaves both
                            // hidden.
                            if (violateDetail.isSelfCancelOrder())
                            {
                                boolean isHasVio = violateDetail.getUIHirerViolationCost() > 0;
                                if (isHasVio)
                                {
                                    orderTip.setVisibility(View.VISIBLE);
                                    orderTip.setText("订单已取消，违约金已支付");
                                    hirerViolationCost.setText(Utility.formatDoubleToRMB(violateDetail.getUIHirerViolationCost()));
                                    findViewById(R.id.ll_violation_info).setVisibility(View.VISIBLE);
                                    findViewById(R.id.ll_hirer_violation_cost).setVisibility(View.VISIBLE);
                                }
                                else
                                {
                                    findViewById(R.id.ll_violation_info).setVisibility(View.GONE);
                                }
                            }
                            else
                            {
                                // The other party cancelled. The tip says their penalty was
                                // received, and the renter's penalty amount is shown.
                                orderTip.setVisibility(View.VISIBLE);
                                orderTip.setText("订单已取消，未产生费用，收到对方违约金，如有优惠券将退还");
                                renterViolationCost.setText(Utility.formatDoubleToRMB(violateDetail.getUIRenterViolationCost()));
                                findViewById(R.id.ll_violation_info).setVisibility(View.VISIBLE);
                                findViewById(R.id.ll_renter_violation_cost).setVisibility(View.VISIBLE);
                            }
                        }
                        else
                        {
                            findViewById(R.id.ll_violation_info).setVisibility(View.GONE);
                            orderTip.setVisibility(View.VISIBLE);

                        }

                        break;
                    // An overdue order shows the usage and violation sections together with the
                    // timeout duration and cost rows.
                    case eStatusOutTime:
                        findViewById(R.id.ll_violation_info).setVisibility(View.VISIBLE);
                        findViewById(R.id.ll_user_car_info).setVisibility(View.VISIBLE);

                        findViewById(R.id.ll_time_out).setVisibility(View.VISIBLE);
                        findViewById(R.id.ll_time_out_cost).setVisibility(View.VISIBLE);
                        break;
                    case eStatusRefuse:
                        orderTip.setVisibility(View.VISIBLE);
                        orderTip.setText("求租被拒绝，未产生费用，如有优惠券将退还");

                        findViewById(R.id.ll_user_car_info).setVisibility(View.GONE);
                        findViewById(R.id.ll_violation_info).setVisibility(View.GONE);
                        findViewById(R.id.ll_car_deposit).setVisibility(View.GONE);
                        findViewById(R.id.ll_car_peccancy_deposit).setVisibility(View.GONE);
                        break;
                    // This matches the overdue case, but it also hides both penalty rows
                    // explicitly, because a normal return carries no cancellation penalty.
                    case eStatusRevertCar:
                        findViewById(R.id.ll_violation_info).setVisibility(View.VISIBLE);
                        findViewById(R.id.ll_user_car_info).setVisibility(View.VISIBLE);

                        findViewById(R.id.ll_time_out).setVisibility(View.VISIBLE);
                        findViewById(R.id.ll_time_out_cost).setVisibility(View.VISIBLE);

                        findViewById(R.id.ll_hirer_violation_cost).setVisibility(View.GONE);
                        findViewById(R.id.ll_renter_violation_cost).setVisibility(View.GONE);
                        break;
                    // A completed trade shows the same sections as the overdue case and leaves the
                    // penalty rows untouched.
                    case eStatusTradeDone:
                        findViewById(R.id.ll_violation_info).setVisibility(View.VISIBLE);
                        findViewById(R.id.ll_user_car_info).setVisibility(View.VISIBLE);

                        findViewById(R.id.ll_time_out).setVisibility(View.VISIBLE);
                        findViewById(R.id.ll_time_out_cost).setVisibility(View.VISIBLE);

                        break;
                    default:
                        break;
                }
            }
            else
            {
                // The renter never sees the discount, insurance or deposit rows, so they are
                // hidden before the status switch whatever the status is.
                findViewById(R.id.ll_discount_code).setVisibility(View.GONE);
                findViewById(R.id.ll_insurance_cost).setVisibility(View.GONE);
                findViewById(R.id.ll_insurance_type).setVisibility(View.GONE);
                findViewById(R.id.ll_car_deposit).setVisibility(View.GONE);
                findViewById(R.id.ll_car_peccancy_deposit).setVisibility(View.GONE);

                RenterOrderStatus orderStatus = order.getRenterOrderStatus();
                switch (orderStatus)
                {
                    case eStatusWaitAccept:
                    case eStatusWaitOfferCar:
                        findViewById(R.id.ll_user_car_info).setVisibility(View.GONE);
                        findViewById(R.id.ll_violation_info).setVisibility(View.GONE);
                        break;
                    case eStatusRenting:
                        findViewById(R.id.ll_user_car_info).setVisibility(View.VISIBLE);
                        findViewById(R.id.ll_violation_info).setVisibility(View.GONE);
                        break;
                    // On the renter side the cancellation tip is always visible. A system
                    // auto-cancel hides the violation section. Otherwise the section shows exactly
                    // one penalty row: the renter's own penalty if the renter cancelled, or else
                    // the hirer's penalty received.
                    case eStatusCancel:
                        findViewById(R.id.ll_user_car_info).setVisibility(View.GONE);
                        orderTip.setVisibility(View.VISIBLE);

                        if (violateDetail.isSystemAutoCancel())
                        {
                            findViewById(R.id.ll_violation_info).setVisibility(View.GONE);
                            orderTip.setText("未及时处理，订单已取消");
                        }
                        else
                        {
                            findViewById(R.id.ll_violation_info).setVisibility(View.VISIBLE);
                            if (violateDetail.isSelfCancelOrder())
                            {
                                orderTip.setText("订单已取消，违约金已支付");
                                findViewById(R.id.ll_renter_violation_cost).setVisibility(View.VISIBLE);
                                findViewById(R.id.ll_hirer_violation_cost).setVisibility(View.GONE);
                                renterViolationCost.setText(Utility.formatDoubleToRMB(violateDetail.getUIRenterViolationCost()));
                            }
                            else
                            {
                                orderTip.setText("订单已取消，收到对方违约金");
                                findViewById(R.id.ll_renter_violation_cost).setVisibility(View.GONE);
                                findViewById(R.id.ll_hirer_violation_cost).setVisibility(View.VISIBLE);
                                hirerViolationCost.setText(Utility.formatDoubleToRMB(violateDetail.getUIHirerViolationCost()));
                            }
                        }

                        break;
                    // These three statuses fall through to the same display: usage, violation and
                    // timeout rows all visible.
                    case eStatusOutTime:
                    case eStatusRetrieveCar:
                    case eStatusTradeDone:
                        findViewById(R.id.ll_violation_info).setVisibility(View.VISIBLE);
                        findViewById(R.id.ll_user_car_info).setVisibility(View.VISIBLE);

                        findViewById(R.id.ll_time_out).setVisibility(View.VISIBLE);
                        findViewById(R.id.ll_time_out_cost).setVisibility(View.VISIBLE);
                        break;

                    // A refused request has no trip, so the usage and violation sections are
                    // hidden and only the tip explains the state.
                    case eStatusRefuse:
                        orderTip.setVisibility(View.VISIBLE);
                        orderTip.setText("已拒绝对方求租");

                        findViewById(R.id.ll_user_car_info).setVisibility(View.GONE);
                        findViewById(R.id.ll_violation_info).setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }

            // Before the order finishes, the label reads as an expected payment. Once it finishes,
            // the label reads as a received penalty only when a violation exists and the other
            // side cancelled; otherwise it reads as paid. For example, if the renter cancelled a
            // finished hirer order with a violation, the label shows the received penalty.
            if (isHirerOrder)
            {
                incomeOrCost.setText(order.isOrderProgressFinish() ? ((violateDetail.isHasViolation() && !violateDetail.isSelfCancelOrder()) ? "收到对方违约金" : "支付") : "预计支付");
            }
            else
            {
                // This mirrors the hirer label. A finished order where the renter cancelled with a
                // violation reads as a penalty paid out; other finished orders read as income, and
                // unfinished ones as expected income.
                incomeOrCost.setText(order.isOrderProgressFinish() ? ((violateDetail.isHasViolation() && violateDetail.isSelfCancelOrder()) ? "支出违约金" : "收入") : "预计收入");
            }

            // The total is written only when a summary is present; otherwise the field keeps its
            // layout text.
            if (sumDetail != null)
            {
                expectCostOrIncome.setText(Utility.formatDoubleToRMB(sumDetail.getFinishPayOrIncome()));
            }

            if (carDetail != null)
            {
                // A negative oil cost or distance marks the value as unknown and shows N/A. For
                // example, a distance of -1 shows N/A, while 120 shows 120 followed by the
                // kilometre unit.
                oilCost.setText(carDetail.getUIOilCost() < 0 ?  "N/A" : Utility.formatDoubleToRMB(carDetail.getUIOilCost()));
                realHireTime.setText(carDetail.getRealRentTime());
                totalDistance.setText(carDetail.getDriverDistance() < 0  ? "N/A" : carDetail.getDriverDistance() + "公里");
            }
            if (violateDetail != null)
            {
                timeout.setText(violateDetail.getTimeOutDuration());
                // The timeout cost uses the renter's figure for the renter view and the hirer's
                // figure otherwise, while the duration text is shared by both roles.
                timeoutCost.setText(!isHirerOrder ? Utility.formatDoubleToRMB(violateDetail.getUIRenterTimeOutCost()) : Utility.formatDoubleToRMB(violateDetail.getUIHirerTimeOutCost()));
            }
        }
    }

    /**
     * No request is made when Utility.isNetWorkOffAndNotify reports the network is off. outInfo is
     * declared final because the anonymous callback captures it, and the callback reads back the
     * same object that was handed to the client.
     */
    private void getOrderDetailInfo(long orderId)
    {
        if (Utility.isNetWorkOffAndNotify()) return;

        final MyOrderDetail outInfo = new MyOrderDetail();
        NetHTTPClient.getInstance().getOrderdetailInfo(this,
                true,
                "",
                orderId,
                outInfo,
                new INetCallBack()
                {

                    @Override
                    public void onFinish(ResponseData response)
                    {
                        // On success the response object is bound to the views. On failure only a
                        // toast with the error text appears, and the views keep whatever they
                        // showed before.
                        if (response.isSuccess())
                        {
                            setValue(outInfo);
                        }
                        else
                        {
                            showToast(response.getErrorText());
                        }
                    }
                }
        );
    }
}
