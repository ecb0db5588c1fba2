package com.galnemex.frame.types;

/**
 * 租客看到的订单状态 (值即 orderStateId, 也是 hirer_order_status 数组的下标)
 */
public enum HirerOrderStatus {
    eStatusWaitPay(1), //等待支付
    eStatusWaitResponse(2), //等待车主回应
    eStatusWaitObtainCar(3), //等待取车
    eStatusUsing(4), //使用中
    eStatusCancel(5), //已取消
    eStatusOutTime(6), //已超时
    eStatusRefuse(7), //车主已拒绝
    eStatusRevertCar(8), //已还车
    eStatusTradeDone(9), //交易完成
    eStatusFreeze(10); //已冻结

    private int value;

    HirerOrderStatus(int newValue) {
        this.value = newValue;
    }

    public int getValue() {
        return this.value;
    }
}
