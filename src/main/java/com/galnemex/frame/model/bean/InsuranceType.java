/*
 * Holds one insurance option as a numeric type plus a checked flag. It maps the type to a label
 * from the insurance_type string array and to the InsuranceType enum in the types package.
 */
package com.galnemex.frame.model.bean;

import com.galnemex.frame.Frame;
import com.galnemex.frame.R;

import java.io.Serializable;

public class InsuranceType implements Serializable {
	private int type = 0;
	/**
	 * Stored as 1 or 0 and exposed as a boolean by isChecked and setChecked.
	 */
	private int isChecked = 0;
	
	public String getModeName(){
		String[] arrays = Frame.getInstance().getAppContext().getResources().getStringArray(R.array.insurance_type);
		// The type is used directly as the array index, so it must lie within the array's bounds;
		// the default 0 picks the first label.
		return arrays[getType()];
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public com.galnemex.frame.types.InsuranceType getInsuranceType(){
		// Only type 1 maps to eCarHaveInsurance; 0 and every other value map to
		// eHirerBuyInsurance.
		return getType() == 1?
				com.galnemex.frame.types.InsuranceType.eCarHaveInsurance :
					com.galnemex.frame.types.InsuranceType.eHirerBuyInsurance;
	}
	
	public boolean isChecked() {
		return isChecked == 1;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked?1:0;
	}
}
