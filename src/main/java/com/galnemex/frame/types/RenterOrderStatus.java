package com.galnemex.frame.types;

/**
 * 车主看到的订单状态 (值即 orderStateId, 也是 renter_order_status 数组的下标)
 */
public enum RenterOrderStatus {
    eStatusWaitAccept(2), //等待接受
    eStatusWaitOfferCar(3), //等待交车
    eStatusRenting(4), //出租中
    eStatusCancel(5), //已取消
    eStatusOutTime(6), //已超时
    eStatusRefuse(7), //已拒绝
    eStatusRetrieveCar(8), //等待收车
    eStatusTradeDone(9), //交易完成
    eStatusFreeze(10); //已冻结

    private int value;

    RenterOrderStatus(int newValue) {
        this.value = newValue;
    }

    public int getValue() {
        return this.value;
    }
}
