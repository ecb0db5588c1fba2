/*
 * Holds the car-usage part of an order detail, converting fen to whole units and metres to
 * kilometres.
 */
package com.galnemex.frame.model.bean.newbean;

public class NCarDetail {
    /** 用车补偿金额 单位分 */
    private Integer oilCostMoney;
    /** 实际用车时长 */
    private String realSpendDate;
    /** 行车里程 单位：米 */
    private Integer strokeDistance;

    public String getRealRentTime() {
        return realSpendDate;
    }

    public double getUIOilCost() {
        // -1 marks a missing amount; otherwise fen are divided by 100, so 2550 gives 25.5.
        return oilCostMoney == null ? -1 : oilCostMoney / 100.0;
    }

    /**
     *
     * @return 已使用距离 单位:公里
     */
    public double getDriverDistance() {
        // Converts metres to kilometres, so 12500 gives 12.5; a missing distance gives -1.
        return strokeDistance != null ? strokeDistance / 1000.0 : -1;
    }

    @Override
    public String toString() {
        return "NCarDetail ["
                + "oilCostMoney=" + oilCostMoney
                + ", realSpendDate=" + realSpendDate
                + ", strokeDistance=" + strokeDistance
                + "]";
    }
}
