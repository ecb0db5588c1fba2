/*
 * Stand-in for Baidu location SDK's LocationClientOption: the options are not used; the stand-in
 * LocationClient reports the configured position whatever they are.
 */
package com.baidu.location;

public class LocationClientOption {
	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
	}
}
