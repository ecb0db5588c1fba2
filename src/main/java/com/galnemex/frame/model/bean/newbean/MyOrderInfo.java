/*
 * Describes one entry of the hire and rental order lists. It holds the other party, order, car and
 * location, plus status, delay, timing, comment, cancel and money fields as the server sends them.
 * copyJsonFileds overwrites every field from another instance. The getters turn raw nullable
 * values into display data: fen amounts are divided by 100, second counts become day-hour-minute
 * text through FrameHelp, and status codes map to enums through EnumHelp. The single orderStateId
 * feeds both the renter and the hirer status views.
 */
package com.galnemex.frame.model.bean.newbean;

import android.text.TextUtils;

import com.galnemex.frame.GlobalInfo;
import com.galnemex.frame.types.DelayStatus;
import com.galnemex.frame.types.HirerOrderStatus;
import com.galnemex.frame.types.InsuranceType;
import com.galnemex.frame.types.RenterOrderStatus;
import com.galnemex.frame.utils.DateTime;
import com.galnemex.frame.utils.EnumHelp;
import com.galnemex.frame.utils.FrameHelp;

import java.io.Serializable;

/**
 * 中间出租和中间租车列表
 */
public class MyOrderInfo implements Serializable {
    /** 用户, 车辆, 位置实体信息 */
    private UserInfo member;
    private Order order;
    private Car car;
    private CarLocationInfo location;
    /** 对方电话号码 */
    private String phone;

    /** 订单状态id */
    private Integer orderStateId;

    /** 延时状态 */
    private Integer delayState;
    /** 延时时长(时) */
    private Integer delayHour;
    /** 延时后的还车时间 */
    private Long delayEndDate;

    /** 服务器日期 */
    private Long serverDate;

    /** 租客/车主是否已评论 1 是 */
    private Integer renterIsCommented, ownerIsCommented;

    /** 拒绝理由 */
    private String ownerOpinion;

    /** 用车时间/还车时间(秒数) */
    private Long secondsLeft, secondsExceed;

    /** 订单价格 单位 分 */
    private Integer money;

    /** 时租金额 （分为单位） */
    private Integer hourRentMoney;
    /** 托管车判断，值 1：表示托管；其他：表示普通（非托管）车 */
    private Integer isTrusteeship;

    /** 违章信息  1、待支付违章费用，0、无需操作*/
    private Integer needPayViolation;

    public boolean isCarTrusteeship() {
        // Only 1 marks a managed car; null or any other value means a normal car.
        return isTrusteeship != null && isTrusteeship == 1;
    }

    /**
     * 时租金额
     */
    public double getTimeRentPrice() {
        // Converts fen to whole units, so 2550 becomes 25.5; null gives 0.
        return hourRentMoney != null ? hourRentMoney / 100.0 : 0;
    }

    /** 取消订单的用户id, -2 表示系统中断订单 */
    private Long cancelMemberId;

    /** 保险类型 0 租客购买 其他 车辆自带 */
    private Integer insuranceType;

    /**
     * 是否系统中断订单
     * @return true:系统中断订单
     */
    public boolean isSystemInterruptOrder() {
        // True only for the exact value -2. By contrast, isSystemAutoCancel below also counts null
        // and every other non-positive id.
        return cancelMemberId != null && cancelMemberId == -2;
    }

    public void copyJsonFileds(MyOrderInfo data) throws NullPointerException {
        // A null source throws with a message; otherwise copyFullFrom assigns all 21 fields,
        // sharing the nested member, order, car and location objects with the source.
        if (data == null) throw new NullPointerException("MyOrderInfo is null");
        copyFullFrom(data);
    }

    private void copyFullFrom(MyOrderInfo data) {
        this.member = data.member;
        this.order = data.order;
        this.car = data.car;
        this.location = data.location;
        this.phone = data.phone;
        this.orderStateId = data.orderStateId;
        this.delayState = data.delayState;
        this.delayHour = data.delayHour;
        this.delayEndDate = data.delayEndDate;
        this.cancelMemberId = data.cancelMemberId;
        this.needPayViolation = data.needPayViolation;
        this.serverDate = data.serverDate;
        this.renterIsCommented = data.renterIsCommented;
        this.ownerIsCommented = data.ownerIsCommented;
        this.secondsLeft = data.secondsLeft;
        this.secondsExceed = data.secondsExceed;
        this.money = data.money;
        this.hourRentMoney = data.hourRentMoney;
        this.ownerOpinion = data.ownerOpinion;
        this.insuranceType = data.insuranceType;
        this.isTrusteeship = data.isTrusteeship;
    }

    private int getinsuranceType() {
        return insuranceType == null ? 0 : insuranceType;
    }

    public InsuranceType getInsuranceType() {
        // Only 0 or a missing value means the hirer buys insurance; any other code means the car
        // comes with insurance.
        return getinsuranceType() == 0 ? InsuranceType.eHirerBuyInsurance : InsuranceType.eCarHaveInsurance;
    }

    public boolean isHirerBuyInsurance() {
        return getInsuranceType() == InsuranceType.eHirerBuyInsurance;
    }

    public UserInfo getUserInfo() {
        // Each missing nested object gives a new empty instance on every call, and that instance
        // is not stored back.
        return member == null ? new UserInfo() : member;
    }

    public Order getOrder() {
        return order == null ? new Order() : order;
    }

    public Car getCar() {
        return car == null ? new Car() : car;
    }

    public CarLocationInfo getCarLocationInfo() {
        return location == null ? new CarLocationInfo() : location;
    }

    /**
     * 显示：x天x小时x分钟
     *
     * @return
     */
    public String getOrderTimeOut() {
        // Formats the overdue seconds, with null treated as 0.
        return FrameHelp.getDaysHoursMinutes(getSecondsExceed());
    }

    private long getSecondsExceed() {
        return secondsExceed == null ? 0 : secondsExceed;
    }

    public long getSecondsLeft() {
        return secondsLeft == null ? 0 : secondsLeft;
    }

    /**
     * UI显示：x天x小时x分钟
     */
    public String getUIDateTime() {
        return FrameHelp.getDaysHoursMinutes(getSecondsLeft());
    }

    /**
     * 订单详情显示：yyyy/MM/dd HH:mm
     */
    public String getUILeftTime() {
        // Passes the same secondsLeft value to DateTime and formats it with the date pattern; null
        // becomes 0.
        return new DateTime(getSecondsLeft()).getStringDate("yyyy/MM/dd HH:mm");
    }

    private long getServerTime() {
        return serverDate == null ? System.currentTimeMillis() : serverDate;
    }

    private int getNeedPayViolation() {
        return needPayViolation == null ? 0 : needPayViolation;
    }

    public boolean isHasViolation() {
        // Only 1 means a violation fee is waiting; null reads as 0.
        return getNeedPayViolation() == 1;
    }

    private long getCancelMemberId() {
        // A missing canceller id reads as -1.
        return cancelMemberId == null ? -1 : cancelMemberId.longValue();
    }

    public boolean isSystemAutoCancel() {
        // Counts null (read as -1), the system value -2 and any other id up to 0 as a system
        // cancel.
        return getCancelMemberId() <= 0;
    }

    public boolean isSelfCancelOrder() {
        // Compares the canceller with the signed-in user's id from GlobalInfo.
        return getCancelMemberId() == GlobalInfo.getInstance().getUserId();
    }

    /**
     * 获取订单金额
     * @return
     */
    public double getUIOrderMoney() {
        // Converts fen to whole units, so 12345 becomes 123.45; null gives 0.
        return money != null ? money / 100.0 : 0;
    }

    /**
     * 延时时长
     * @return
     */
    public int getDelayTimeDuration() {
        return delayHour == null ? 0 : delayHour;
    }

    /**
     * 延时时长文案
     * @return
     */
    public String getUIDelayTimeDuration() {
        // delayHour 3 gives 3小时, and null gives 0小时.
        return String.format("%s小时", getDelayTimeDuration());
    }

    private int getDelayState() {
        return delayState == null ? 0 : delayState;
    }

    /**
     * 获取延时状态
     * @return
     */
    public DelayStatus getDelayStatus() {
        // A missing delay state passes 0 to EnumHelp.
        return EnumHelp.getDelayStatus(getDelayState());
    }

    /**
     * 是否提交了延时还车
     * @return
     */
    public boolean isAplayDelayRevertCar() {
        boolean result = false;
        try {
            // Comparing the Integer with 1 unboxes it, so a null state throws and the catch leaves
            // the result false.
            result = (delayState == 1);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 延时后的还车时间
     * @return 时间戳
     */
    public long getDelayedRevertCarTime() {
        // Returns 0 when no delayed return time was sent, and getUIDelayedRevertCarTime formats
        // that 0 as it stands.
        return delayEndDate == null ? 0 : delayEndDate;
    }

    /**
     * 延时还车时间
     * @return 格式：yyyy/MM/dd HH:mm
     */
    public String getUIDelayedRevertCarTime() {
        return new DateTime(getDelayedRevertCarTime()).getStringDate("yyyy/MM/dd HH:mm");
    }

    /**
     * 延时费用或者收益
     * @return
     */
    public double getDelayCostOrIncome() {
        // Reads the same money field as getUIOrderMoney and applies the same division by 100.
        return money == null ? 0 : money / 100.0;
    }

    /**
     * 出租人(车主)是否评论 是true否false
     *
     * @return
     */
    public boolean isRenterAppraised() {
        // The renter view reads the owner's comment flag, and the hirer view below reads the
        // renter's; only 1 means commented.
        return ownerIsCommented != null && ownerIsCommented == 1;
    }

    /**
     * 租客是否评论
     *
     * @return
     */
    public boolean isHirerAppraised() {
        return renterIsCommented != null && renterIsCommented == 1;
    }

    public int getOrderStatus() {
        return orderStateId == null ? 0 : orderStateId;
    }

    public RenterOrderStatus getRenterOrderStatus() {
        return EnumHelp.getRenterOrderStatus(getOrderStatus());
    }

    public HirerOrderStatus getHirerOrderStatus() {
        // Both status views map the same orderStateId, with null read as 0.
        return EnumHelp.getHirerOrderStatus(getOrderStatus());
    }

    /**
     * 订单使用中 进度完毕跳转到详情界面
     * @return
     */
    public boolean isOrderProgressFinish() {
        // True for statuses numerically past eStatusUsing, except eStatusOutTime and
        // eStatusRevertCar; a status equal to eStatusUsing returns false.
        return getOrderStatus() > HirerOrderStatus.eStatusUsing.getValue()
                && getOrderStatus() != HirerOrderStatus.eStatusOutTime.getValue()
                && getOrderStatus() != HirerOrderStatus.eStatusRevertCar.getValue();
    }

    public String getPhoneNum() {
        return phone;
    }

    /**
     * 获取拒绝理由
     * @return
     */
    public String getRefuseReason() {
        // Never returns null; a missing or empty reason becomes an empty string.
        return TextUtils.isEmpty(ownerOpinion) ? "" : ownerOpinion;
    }
}
