/*
 * Bundles the four parts of an order detail: order, car usage, violation and income details.
 * copyJsonFileds replaces all four references from another instance. Each getter hands back a
 * fresh empty part when its field is null, so callers can chain calls without null checks.
 */
package com.galnemex.frame.model.bean.newbean;

public class MyOrderDetail {
    /** 用户, 车辆, 位置实体信息 */
    private NOrderDetail orderDetail;

    /** 用车补偿 */
    private NCarDetail carDetail;

    /** 违章相关实体信息 */
    private NViolateDetail violateDetail;

    /** 收益相关实体信息 */
    private NSumDetail sumDetail;

    public MyOrderDetail() {
    }

    public MyOrderDetail(NOrderDetail orderDetail, NCarDetail carDetail,
            NViolateDetail violateDetail, NSumDetail sumDetail) {
        super();
        this.orderDetail = orderDetail;
        this.carDetail = carDetail;
        this.violateDetail = violateDetail;
        this.sumDetail = sumDetail;
    }
    
    /**
     * 全部字段进行拷贝
     * @param data
     */
    private void copyFullFrom(MyOrderDetail data) {
        // A null source throws with a message before any field changes; copyJsonFileds relies on
        // this check and does not test the argument itself.
        if (data == null) throw new NullPointerException("MyOrderDetail is null");

        this.orderDetail = data.orderDetail;
        this.carDetail = data.carDetail;
        this.violateDetail = data.violateDetail;
        this.sumDetail = data.sumDetail;
    }
    
    public void copyJsonFileds(MyOrderDetail data) {
        copyFullFrom(data);
    }

    public NOrderDetail getOrderDetail() {
        // The empty fallback is created on each call and never stored, so two calls on a missing
        // part return different objects, and writes to them are lost.
        return orderDetail == null ? new NOrderDetail() : orderDetail;
    }

    public NCarDetail getCarDetail() {
        return carDetail == null ? new NCarDetail() : carDetail;
    }

    public NViolateDetail getViolateDetail() {
        return violateDetail == null ? new NViolateDetail() : violateDetail;
    }

    public NSumDetail getSumDetail() {
        return sumDetail == null ? new NSumDetail() : sumDetail;
    }

    @Override
    public String toString() {
        return "MyOrderDetail ["
                + "orderDetail=" + orderDetail + ", "
                + "carDetail=" + carDetail + ", "
                + "violateDetail=" + violateDetail + ", "
                + "sumDetail=" + sumDetail
                + "]";
    }
}
