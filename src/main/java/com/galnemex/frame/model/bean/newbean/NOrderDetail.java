/*
 * Holds one rental order's details as parsed data and turns its nullable fields into display
 * values. Each wrapper field is read through a getter that maps null to 0, and the UI getters
 * build on those. Amounts stored in hundredths are divided by 100, timestamps are formatted as
 * year/month/day hour:minute, and codes are mapped to fixed labels or string-array resources. The
 * order state drives the status enums, the localized status message and the finished check. The
 * cancelling member id is compared with the logged-in user id from GlobalInfo.
 */
package com.galnemex.frame.model.bean.newbean;

import com.galnemex.frame.Frame;
import com.galnemex.frame.GlobalInfo;
import com.galnemex.frame.R;
import com.galnemex.frame.types.HirerOrderStatus;
import com.galnemex.frame.types.RenterOrderStatus;
import com.galnemex.frame.utils.DateTime;
import com.galnemex.frame.utils.EnumHelp;

public class NOrderDetail {
	private Long id; // 订单ID
    private Long no; // 订单号
    private String renterName; // 租客姓名
    
    private String ownerName; // 车主姓名
    private String brand; // 车型名称
    private String licenseNum; // 车牌号
    
    private Long borrowCarDate; // 提车时间
    private Long returnCarDate; // 还车时间
    private String term; // 租期
    private Integer gearboxType; // 变速箱 0: AT; 1: MT
    
    /**
     * Amounts here and below are whole hundredths; the UI getters divide by 100, so 12345 shows as
     * 123.45.
     */
    private Integer realRentMoney; // 付款金额（用车费用）
    private Integer realOwnMoney; // 车主实际收入金额（用车费用）
    private Integer cheapMoney; // 优惠码
    private Integer insuranceMoney; // 保险费用
    
    private Integer orderStateId; // 订单状态。参考OrderStateId。0、未知状态。1、待确认。2、已确认。3、已领车。4、已交车。6、正常取消。8、已超时。
    private Integer cancelMemberId; // 取消订单的MemberID
    private String cityName; // 租赁城市
    private Integer insuranceType; // 保险种类;0、基本险;1、尊享险
    
    private Integer oilCostType; // 还车方式 0: 按照实际里程付费; 其他: 按照原油位还车
    private Integer carDepositMoney; // 车辆押金
    private Integer violationDepositMoney; // 违章押金
    
    /**
     * Replaces every field with the source's values; a null source throws before any field
     * changes. All fields are Long, Integer or String, so later reassignments in the source do not
     * reach this copy.
     */
    public void copyFullFrom(NOrderDetail data) throws NullPointerException {
        if (data == null) {
            throw new NullPointerException();
        }
        
        this.id = data.id;
        this.no = data.no;
        this.renterName = data.renterName;
        
        this.ownerName = data.ownerName;
        this.brand = data.brand;
        this.licenseNum = data.licenseNum;
        
        this.borrowCarDate = data.borrowCarDate;
        this.returnCarDate = data.returnCarDate;
        this.term = data.term;
        this.gearboxType = data.gearboxType;
        
        this.realRentMoney = data.realRentMoney;
        this.realOwnMoney = data.realOwnMoney;
        this.cheapMoney = data.cheapMoney;
        this.insuranceMoney = data.insuranceMoney;
        
        this.orderStateId = data.orderStateId;
        this.cancelMemberId = data.cancelMemberId;
        this.cityName = data.cityName;
        this.insuranceType = data.insuranceType;
        
        this.oilCostType = data.oilCostType;
        this.carDepositMoney = data.carDepositMoney;
        this.violationDepositMoney = data.violationDepositMoney;
    }
    
    /**
     * Gives the same result as copyFullFrom; this null check throws the same exception one call
     * earlier.
     */
    public void copyJsonFiled(NOrderDetail data) throws NullPointerException {
        if (data == null) {
            throw new NullPointerException();
        }
        this.copyFullFrom(data);
    }
    
    /**
     * A null id gives 0, so a missing id cannot be told apart from id 0.
     */
    public long getOrderInfo() {
        return (id == null ? 0 : id.longValue());
    }
    
    /**
     * A null number becomes the text "0" rather than "null".
     */
    public String getOrderNo() {
        return String.valueOf(no == null ? 0 : no.longValue());
    }
    
    /**
     * Returns the renterName field.
     */
    public String getHirerName() {
        return renterName;
    }
    
    /**
     * Returns the ownerName field, not renterName.
     */
    public String getRenterName() {
        return ownerName;
    }
    
    public String getCarBrand() {
        return brand;
    }
    
    public String getCarPlate() {
        return licenseNum;
    }
    
    private long getObtainCarTime() {
        return (borrowCarDate == null ? 0 : borrowCarDate.longValue());
    }
    
    /**
     * A null pickup date arrives here as 0 and is formatted like any other timestamp, not left
     * blank as in Order.
     */
    public String getUIObtainCarTime() {
        DateTime time = new DateTime(getObtainCarTime());
        return time.getStringDate("yyyy/MM/dd HH:mm");
    }
    
    private long getRevertCarTime() {
        return (returnCarDate == null ? 0 : returnCarDate.longValue());
    }
    
    /**
     * Handles null the same way as the pickup time.
     */
    public String getUIRevertCarTime() {
        DateTime time = new DateTime(getRevertCarTime());
        return time.getStringDate("yyyy/MM/dd HH:mm");
    }
    
    public String getTenancy() {
        return term;
    }
    
    private int getGearBoxType() {
        return (gearboxType == null ? 0 : gearboxType.intValue());
    }
    
    /**
     * Null and 0 both show the automatic label; any other code, not only 1, shows manual.
     */
    public String getUIGearBox() {
        return (getGearBoxType() == 0 ? "自动" : "手动");
    }
    
    private int getRealRentMoney() {
        return (realRentMoney == null ? 0 : realRentMoney.intValue());
    }
    
    /**
     * Example: realRentMoney 25000 gives 250.0, and null gives 0.0.
     */
    public double getUIHirerRentCost() {
        return (double)getRealRentMoney() / 100.0;
    }
    
    private int getRealOwnMoney() {
        return (realOwnMoney == null ? 0 : realOwnMoney.intValue());
    }
    
    /**
     * Gives the owner's income, with the same hundredths conversion as the renter cost.
     */
    public double getUIRenterRentCost() {
        return (double)getRealOwnMoney() / 100.0;
    }
    
    private int getCheapMoney() {
        return (cheapMoney == null ? 0 : cheapMoney.intValue());
    }
    
    /**
     * Returns the discount amount, scaled the same way.
     */
    public double getUIDiscountCode() {
        return (double)getCheapMoney() / 100.0;
    }
    
    private int getInsuranceMoney() {
        return (insuranceMoney == null ? 0 : insuranceMoney.intValue());
    }
    
    public double getUIInsuranceCost() {
        return (double)getInsuranceMoney() / 100.0;
    }
    
    public int getOrderStatus() {
        return (orderStateId == null ? 0 : orderStateId.intValue());
    }
    
    /**
     * This enum and the hirer one below both come from the same raw state through EnumHelp.
     */
    public RenterOrderStatus getRenterOrderStatus() {
        return EnumHelp.getRenterOrderStatus(getOrderStatus());
    }
    
    public HirerOrderStatus getHirerOrderStatus() {
        return EnumHelp.getHirerOrderStatus(getOrderStatus());
    }
    
    /**
     * Picks the hirer or renter status array and indexes it by the enum's value, so each array
     * needs an entry for every value the enum can return.
     */
    public String getUIOrderStatusMessage(boolean isHirerOrder) {
        String result;
        if (isHirerOrder) {
            String[] status = Frame.getInstance().getAppContext().getResources()
                .getStringArray(R.array.hirer_order_status);
            result = status[getHirerOrderStatus().getValue()];
        } else {
            String[] status = Frame.getInstance().getAppContext().getResources()
                .getStringArray(R.array.renter_order_status);
            result = status[getRenterOrderStatus().getValue()];
        }
        return result;
    }
    
    public int getRevertCarMode() {
        return (oilCostType == null ? 0 : oilCostType.intValue());
    }
    
    /**
     * Null and 0 select pay by actual mileage; any other value selects return at the original fuel
     * level.
     */
    public String getUIRevertCarMode() {
        return (getRevertCarMode() == 0 ? "按照实际里程付费" : "按照原油位还车");
    }
    
    public int getCarDepositMoney() {
        return (carDepositMoney == null ? 0 : carDepositMoney.intValue());
    }
    
    public double getUICarDeposit() {
        return (double)getCarDepositMoney() / 100.0;
    }
    
    public int getViolationDepositMoney() {
        return (violationDepositMoney == null ? 0 : violationDepositMoney.intValue());
    }
    
    public double getUIViolationDeposit() {
        return (double)getViolationDepositMoney() / 100.0;
    }
    
    /**
     * True for states 5, 7 and 9 upward; 4 and below, 6 (normal cancel) and 8 (timed out) give
     * false. Example: state 7 gives true, state 8 gives false.
     */
    public boolean isOrderProgressFinish() {
        return (getOrderStatus() > 4 && getOrderStatus() != 6 && getOrderStatus() != 8);
    }
    
    /**
     * A null cancelMemberId gives false; otherwise the id's int value is compared with the current
     * user's id.
     */
    public boolean isSelfCancelOrder() {
        return (cancelMemberId != null && (cancelMemberId.intValue() == GlobalInfo.getInstance().getUserId()));
    }
    
    public String getCityName() {
        return cityName;
    }
    
    public int getInsuranceType() {
        return (insuranceType == null ? 0 : insuranceType.intValue());
    }
    
    /**
     * A null or 0 insurance type reads index 0 of the insurance_type array, because the value is
     * used directly as the index.
     */
    public String getUIInsuranceType() {
        String[] s = Frame.getInstance().getAppContext().getResources().getStringArray(R.array.insurance_type);
        return s[getInsuranceType()];
    }
    
    @Override
    public String toString() {
        return "OrderDetail [id=" + id + ", no=" + no + ", renterName=" + renterName + ", ownerName=" + ownerName
            + ", brand=" + brand + ", licenseNum=" + licenseNum + ", borrowCarDate=" + borrowCarDate
            + ", returnCarDate=" + returnCarDate + ", term=" + term + ", gearboxType=" + gearboxType
            + ", realRentMoney=" + realRentMoney + ", realOwnMoney=" + realOwnMoney + ", cheapMoney=" + cheapMoney
            + ", insuranceMoney=" + insuranceMoney + ", orderStateId=" + orderStateId + "]";
    }
}
