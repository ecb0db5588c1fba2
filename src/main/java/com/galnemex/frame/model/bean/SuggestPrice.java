/*
 * Holds a suggested price and shows it in whole units by integer division by 100: a stored 9950
 * reads as 99, and an unset price reads as 0.
 */
package com.galnemex.frame.model.bean;

public class SuggestPrice {
	private Integer price;
	
	public int getUIPrice(){
		return price != null? price/100:0;
	}
	
	public void setPrice(int price){
		this.price = price;
	}

	@Override
	public String toString() {
		return "SuggestPrice [price=" + price + "]";
	}
}
