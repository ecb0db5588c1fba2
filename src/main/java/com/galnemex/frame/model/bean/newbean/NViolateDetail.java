/*
 * Carries an order's overtime and violation charges for both parties, plus who cancelled it.
 * Amounts are nullable hundredths that become display values by dividing by 100, with null shown
 * as 0.0. The cancelling member id feeds the system-cancel check and the self-cancel check; the
 * self-cancel check compares it with the logged-in user id from GlobalInfo.
 */
package com.galnemex.frame.model.bean.newbean;

import com.galnemex.frame.GlobalInfo;

public class NViolateDetail {
    private String timeoutDate;        // 超时时长
    private Integer timeoutOwnMoney;   // 超时费用（车主应收或已收）
    private Integer timeoutRentMoney;  // 超时费用（租客应付或已付）
    private Integer violationOwnerMoney;  // 违章赔付金额（车主）
    private Integer violationRenterMoney; // 违章罚款金额（租客）
    private Long    cancelMemberId; // 取消订单操作人。如果系统自动取消订单，则为0。
    private Integer needPayViolation; // 是否已经产生违章费用。0:未产生，1:已经产生
    
    public String getTimeOutDuration() {
        return timeoutDate;
    }

    public double getUIHirerTimeOutCost() {
        return (timeoutRentMoney != null ? (double)timeoutRentMoney.intValue() / 100.0 : 0.0);
    }

    public double getUIRenterTimeOutCost() {
        return (timeoutOwnMoney != null ? (double)timeoutOwnMoney.intValue() / 100.0 : 0.0);
    }

    public double getUIHirerViolationCost() {
        return (violationRenterMoney != null ? (double)violationRenterMoney.intValue() / 100.0 : 0.0);
    }

    public double getUIRenterViolationCost() {
        return (violationOwnerMoney != null ? (double)violationOwnerMoney.intValue() / 100.0 : 0.0);
    }

    private long getCancelOrder() {
        return (cancelMemberId == null ? 0 : cancelMemberId.longValue());
    }

    /**
     * Null, and any id of 0 or below, count as a system cancel.
     */
    public boolean isSystemAutoCancel() {
        return (getCancelOrder() <= 0);
    }

    /**
     * A null cancelMemberId is compared as 0.
     */
    public boolean isSelfCancelOrder() {
        return (getCancelOrder() == GlobalInfo.getInstance().getUserId());
    }

    private int getNeedPayViolation() {
        return (needPayViolation == null ? 0 : needPayViolation.intValue());
    }

    /**
     * Only the value 1 means a violation fee exists; null, 0 and any other value give false.
     */
    public boolean isHasViolation() {
        return (getNeedPayViolation() == 1);
    }
}
