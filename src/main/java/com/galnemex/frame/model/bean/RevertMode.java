/*
 * Holds one return-mode option with a checked flag and maps the mode to a label from the
 * revert_mode string array.
 */
package com.galnemex.frame.model.bean;

import com.galnemex.frame.Frame;
import com.galnemex.frame.R;

import java.io.Serializable;

public class RevertMode implements Serializable {
	private Integer mode = 0;
	private int isChecked = 0;
	
	public String getModeName(){
		String[] arrays = Frame.getInstance().getAppContext().getResources().getStringArray(R.array.revert_mode);
		// The mode is used directly as the array index, so it must lie within the array's bounds.
		return arrays[getMode()];
	}
	
	public int getMode(){
		// A null mode reads as 1, while a new object starts at 0, which reads as 0.
		return mode != null? 
				mode:1;
	}
	
	public void setMode(int mode){
		this.mode = mode;
	}
	
	public boolean isChecked() {
		return isChecked == 1;
	}

	public void setChecked(boolean isChecked) {
		// Stored as 1 or 0, which toString prints as a number.
		this.isChecked = isChecked?1:0;
	}

	@Override
	public String toString() {
		return "RevertMode [mode=" + mode + ", isChecked=" + isChecked + "]";
	}
}
