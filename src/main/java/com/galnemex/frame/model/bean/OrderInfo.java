/*
 * Models a rental order's prices, deposits, dates, oil-cost mode and insurance type. Money fields
 * hold integer amounts that the getters divide by 100, so a stored 12345 reads as 123.45; the Show
 * fields are separate display amounts read the same way. genJson turns the fields into form
 * parameters for an HTTP request, and copyJsonFileds copies values from a parsed instance. Null
 * numeric fields read as 0 through the getters.
 */
package com.galnemex.frame.model.bean;

import com.galnemex.frame.model.base.Base;
import com.galnemex.frame.utils.DateTime;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;

public class OrderInfo extends Base implements Serializable {
	/**
	 * 时租车价
	 * */
	private Integer hourRent;
	/**
	 * 天租车价
	 * */
	private Integer dayRent;
	/**
	 * 周租车价
	 * */
	private Integer weekRent;
	/**
	 * 取车时间
	 * */
	private Long borrowCarDate;
	/**
	 * 还车时间
	 * */
	private Long returnCarDate;
	/**
	 * 保险费用
	 * */
	private Integer insuranceCost;
	
	private Long carId;
	
	/**
	 * 违章保证金
	 * */
	private Integer violationDeposit;
	
	/**
	 * 还车模式(油费类型)
	 * */
	private Integer oilCostType;
	
	/**
	 * 租车费用
	 * */
	private Integer rentPay;
	
	/**
	 * 租期
	 * */
	private String rentDay;

	/**
	 * 车押金
	 * */
	private Integer carDeposit;
	
	/**
	 * 预付费用
	 * */
	private Integer advePay;
	
	/**
	 * 补充预付押金
	 * */
	private Integer advePaySup;
	
	/**
	 * 租用保险类型
	 * */
	private Integer insuranceType;
	
	/**
	 * 展示的预付费用
	 * */
	private Integer advePayShow;
	
	/**
	 * 补充预付押金
	 * */
	private Integer advePaySupShow;
	
	/**
	 * 展示的租车费用
	 * */
	private Integer rentPayShow;
	
	/**
	 * 展示给车主的车辆押金
	 * */
	private Integer rentCarMoneyShow;
	
	
	/**
	 * 生成订单Json
	 * @return  RequestParams对象
	 * */
	public RequestParams genJson(){
		// Each numeric field is sent as text through String.valueOf under an orderUnion key,
		// except the two dates; the term is sent as the raw string.
		RequestParams params = new RequestParams();
		try{
			params.put("orderUnion.hourRentMoney", String.valueOf(hourRent));
			params.put("orderUnion.dayRentMoney", String.valueOf(dayRent));
			params.put("orderUnion.weekRentMoney", String.valueOf(weekRent));
			params.put("borrowCarDate", String.valueOf(borrowCarDate));
			params.put("returnCarDate", String.valueOf(returnCarDate));
			params.put("orderUnion.insuranceMoney",String.valueOf(insuranceCost));
			params.put("orderUnion.violationDepositMoney", String.valueOf(violationDeposit));
			params.put("orderUnion.oilCostType", String.valueOf(oilCostType));
			params.put("orderUnion.carRentMoney",String.valueOf(rentPay));
			params.put("orderUnion.term", rentDay);
			params.put("orderUnion.advePay",String.valueOf(advePay));
			params.put("orderUnion.advePaySup",String.valueOf(advePaySup));
			params.put("orderUnion.carDepositMoney", String.valueOf(carDeposit));
			params.put("orderUnion.insuranceType", String.valueOf(insuranceType));
		}catch (Exception e) {
			e.printStackTrace();
			// On any exception the method returns null instead of partly filled params, so callers
			// must check for null.
			params = null;
		}
		return params;
	}
	
	/**
	 * 只复写能复写的成员变量
	 * <br/>注: 特殊的变量，子类没有父类就去完成
	 * <br/>            没有值为null
	 * */
	public void copyJsonFileds(OrderInfo data) throws NullPointerException{
		if(data == null){
			throw new NullPointerException();
		}else{
			// The null check happens here because copyFullFrom reads data's fields without one.
			copyFullFrom(data);
		}
	}
	
	/**
	 * 完整的复制data成员到本类中
	 * */
	protected void copyFullFrom(OrderInfo data){
		// Copies every field except carId, borrowCarDate, returnCarDate and oilCostType, which
		// keep their current values.
		this.carDeposit = data.carDeposit;
		this.weekRent = data.weekRent;
		this.dayRent = data.dayRent;
		this.advePaySup = data.advePaySup;
		this.advePay = data.advePay;
		this.rentPay = data.rentPay;
		this.violationDeposit = data.violationDeposit;
		this.hourRent = data.hourRent;
		this.rentDay = data.rentDay;
		this.insuranceCost = data.insuranceCost;
		this.advePayShow = data.advePayShow;
		this.rentPayShow = data.rentPayShow;
		this.insuranceType = data.insuranceType;
		this.advePaySupShow = data.advePaySupShow;
		this.rentCarMoneyShow = data.rentCarMoneyShow;
	}
	
	/**
	 * Empty override of the Base hook; nothing in this class calls it.
	 */
	@Override
	protected void reset() {
		
	}
	
	/**
	 * 获得车辆押金
	 * */
	public double getCarDeposit(){
		// Dividing by 100.00 yields a double: a stored 50000 reads as 500.0.
		return carDeposit == null? 0:carDeposit/100.00;
	}
	
	/**
	 * 周租价格
	 * */
	public double getWeekRentPrice(){
		return weekRent == null? 0:weekRent/100.00;
	}
	
	/**
	 * 日租价格
	 * */
	public double getDayRentPrice(){
		return dayRent == null? 0:dayRent/100.00;
	}
	
	/**
	 * 时租价格
	 * */
	public double getTimeRentPrice(){
		return hourRent == null? 0:hourRent/100.00;
	}
	
	/**
	 * 获得保险费用
	 * */
	public double getInsuranceCost(){
		return insuranceCost == null? 0:insuranceCost/100.00;
	}
	
	/**
	 * 获得违章保证金
	 * */
	public double getPeccancyDeposit(){
		return violationDeposit == null? 0:violationDeposit/100.00;
	}
	
	/**
	 * 获得预付费用
	 * */
	public double getExpectedCost(){
		return advePay == null? 0:advePay/100.00;
	}
	
	/**
	 * Reads the display amount advePayShow, not advePay, which getExpectedCost reads.
	 */
	public double getUIExpectedCost(){
		return advePayShow == null? 0:advePayShow/100.00;
	}
	
	/**
	 * 实际租车费用
	 * */
	public double getRentCost(){
		return rentPay == null? 0:rentPay/100.00;
	}
	
	public float getUIRentCost(){
		// Float division here: a stored 1999 reads as about 19.99 in float precision.
		return rentPayShow == null? 0:rentPayShow/100.00f;
	}
	
	public double getUIHireCarDeposit(){
		// Divides by a float and then widens the result to double.
		return rentCarMoneyShow == null? 0:rentCarMoneyShow/100.00f;
	}
	
	public String getTenancy(){
		return rentDay;
	}
	
	/**
	 * 设置还车模式
	 * @param isOilCost 当不使用油费时传入false表示用车过程中所有费用由租车人承担,当使用油费时传入true
	 * */
	public void setRevertCarMode(boolean isOilCost) {
		// true stores 0, pay by actual mileage; false stores 1, return at the original fuel level.
		this.oilCostType = isOilCost? 0:1;
	}
	
	/**
	 * 设置还车模式
	 * 
	 * * 还车模式
        #按照实际里程付费：oilCostType = 0     不使用内置油卡
        #按照原油位还车：oilCostType = 1     使用内置油卡
	 * */
	public void setRevertCarMode(int oilCostType) {
		this.oilCostType = oilCostType;
	}

	
	/**
	 * 获得还车模式
	 * 
	 * 还车模式
           #按照实际里程付费：oilCostType = 0     不使用内置油卡
           #按照原油位还车：oilCostType = 1     使用内置油卡
	 * */
	public int getRevertCarMode() {
		// A null mode reads as 0, so getUIRevertCarMode shows the mileage label until a mode is
		// set.
		return oilCostType == null? 0:oilCostType;
	}
	
	public String getUIRevertCarMode(){
		return getRevertCarMode() == 0? "按照实际里程付费":"按照原油位还车";
	}
	
	/**
	 * 设置取车时间
	 * */
	public void setObtainCarTime(long time){
		this.borrowCarDate = time;
	}
	
	/**
	 * 设置还车时间
	 * */
	public void setRevertCarTime(long time){
		this.returnCarDate = time;
	}
	
	/**
	 * 获得取车时间
	 * */
	public long getObtainCarTime(){
		return borrowCarDate == null? 0:borrowCarDate;
	}
	
	
	public String getUIObtainCarTime(){
		// A null pickup time gives an empty string; otherwise it is formatted to the minute.
		return borrowCarDate == null? "":new DateTime(borrowCarDate).getStringDate("yyyy/MM/dd HH:mm");
	}
	
	/**
	 * 获得还车时间
	 * */
	public long getRevertCarTime(){
		return returnCarDate == null? 0:returnCarDate;
	}
	
	public long getCarId(){
		// A null car id reads as 0; copyFullFrom never sets this field.
		return carId != null? carId:0;
	}
	
	/**
	 * 获得补充预付押金
	 * */
	public double getAdvanceDeposit(){
		return advePaySup == null? 0:advePaySup/100.00;
	}
	
	public float getUIAdvanceDeposit(){
		return advePaySupShow == null? 0:advePaySupShow/100.00f;
	}
	
	/**
	 * 获得保险类型
	 * @return 0表示未知 1够买了保险， 2为车主未购买
	 * */
	private int getInsuranceType() {
		return insuranceType == null? 0:insuranceType;
	}
	
	/**
	 * 是否为自带保险
	 * @return true表示自带保险false为平台租用保险
	 * */
	public boolean isSelfInsurance(){
		// Only insurance type 1 counts as self insurance; 0 (unknown) and 2 both return false.
		return getInsuranceType() == 1;
	}
}
